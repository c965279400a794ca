/*
 * Fans out events from the audio/video SDK listeners (engine, room, join result, user manager,
 * camera, microphone and screen) to two places: an optional application listener per category and
 * the RxBus event stream. One shared instance holds the application listeners and builds one
 * forwarding wrapper per SDK interface on first request. Because the wrappers are inner classes,
 * they read the current listener fields each time an event arrives. init subscribes to RxBus so
 * that an AVDManager_initCallback message can mark the room as joined and deliver user-join
 * notices queued before that point. dispose undoes init and drops every listener and wrapper,
 * while reset only clears the join state.
 */
package cn.priladex.manager.service;

import cn.priladex.avd.AVDEngine;
import cn.priladex.avd.Device;
import cn.priladex.avd.MAudio;
import cn.priladex.avd.MScreen;
import cn.priladex.avd.MUserManager;
import cn.priladex.avd.MVideo;
import cn.priladex.avd.Room;
import cn.priladex.avd.RoomInfo;
import cn.priladex.avd.Tlog;
import cn.priladex.avd.User;
import cn.priladex.manager.bean.RxBusMsgObj;
import cn.priladex.manager.bean.ScheduleRoomBean;
import cn.priladex.manager.util.RxBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CallbackManager implements IBaseService {
    /**
     * These are the application listeners, one per SDK category. Each stays null until its setter
     * is called. Every forwarding method checks for null first, so an unset category is skipped,
     * apart from any RxBus post that method makes.
     */
    private AVDEngine.Listener avdEngineListener_user;
    private Room.JoinResultListener roomJoinListener_user;
    private Room.Listener roomListener_user;
    private MVideo.Listener mVideoListener_user;
    private MScreen.Listener mScreenListener_user;
    private MUserManager.Listener mUserManagerListener_user;
    private MAudio.Listener mAudioListener_user;

    /**
     * These are the forwarding wrappers, each created by its getter on first request. dispose
     * nulls them, so the next getter call builds a new instance.
     */
    private MVideoCallback           mVideoCallback;
    private MAudioCallback           mAudioCallback;
    private AVDEngineCallback        avdEngineCallback;
    private MScreenCallback          mScreenCallback;
    private RoomCallback             roomCallback;
    private RoomJoinCallback         roomJoinCallback;
    private MUserManagerCallback     mUserManagerCallback;

    /**
     * Holds the subscription made by RxBusMesHandlerInit. It is null before the first init and
     * after dispose, and init tests this to avoid subscribing twice.
     */
    private Disposable disposable;
    /**
     * Only the AVDManager_initCallback message sets this flag, and reset and dispose clear it.
     * While it is false, onUserJoinNotify queues users instead of delivering them.
     */
    private boolean isRoomJoined;
    /**
     * Holds users whose join notice arrived while isRoomJoined was false, in arrival order.
     * Duplicates are kept, so a user reported twice is delivered twice.
     */
    private List<User> postCallbackUserJoinNotify = new ArrayList<>();
    
    public static class Builder{
        /**
         * Holder idiom: the JVM initializes Builder once, on the first getInstance call, so the
         * single instance is created lazily without explicit locking.
         */
        private final static CallbackManager INSTANCE = new CallbackManager();

        private Builder() {}
    }

    /**
     * The constructor is private, so Builder.INSTANCE is the only instance and every wrapper
     * shares its fields.
     */
    private CallbackManager() {}

    /**
     * Subscribes to every RxBusMsgObj on the bus but acts only on AVDManager_initCallback; any
     * other tag falls to the default branch and is ignored.
     */
    private void RxBusMesHandlerInit(){
        disposable = RxBus.getInstance().toObservable(RxBusMsgObj.class)
                .subscribe(new Consumer<RxBusMsgObj>() {
                    @Override
                    public void accept(RxBusMsgObj o) {
                        switch (o.getMsgTag()){
                            case AVDManager_initCallback:
                                // The flag is set before the queue is flushed, so joins arriving
                                // after this point go straight to the listener instead of into the
                                // queue.
                                isRoomJoined = true;
                                // If no user-manager listener is set, the queue is neither
                                // delivered nor cleared, so those users wait for a later
                                // AVDManager_initCallback. Queued users go only to the listener
                                // here and are not posted to RxBus as Meeting_onUserJoinNotify.
                                if(mUserManagerListener_user != null){
                                    for(User user : postCallbackUserJoinNotify){
                                        mUserManagerListener_user.onUserJoinNotify(user);
                                    }
                                    // Clearing after the loop means a repeated init message does
                                    // not replay the same users.
                                    postCallbackUserJoinNotify.clear();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    public static CallbackManager getInstance(){
        return Builder.INSTANCE;
    }

    @Override
    public void dispose(){
        if(disposable != null){
            disposable.dispose();
            disposable = null;
        }
        isRoomJoined = false;
        postCallbackUserJoinNotify.clear();
        avdEngineListener_user = null;
        roomJoinListener_user = null;
        roomListener_user = null;
        mVideoListener_user = null;
        mScreenListener_user = null;
        mUserManagerListener_user = null;
        mAudioListener_user = null;
        avdEngineCallback = null;
        roomJoinCallback = null;
        roomCallback = null;
        mVideoCallback = null;
        mScreenCallback = null;
        mUserManagerCallback = null;
        mAudioCallback = null;
    }

    /**
     * Lazily creates the engine wrapper; repeated calls return the same object until dispose
     * clears the field. The other getters below follow the same pattern.
     */
    public AVDEngineCallback getAvdEngineCallback() {
        if(avdEngineCallback == null){
            avdEngineCallback = new AVDEngineCallback();
        }
        return avdEngineCallback;
    }


    public MAudioCallback getMAudioCallback() {
        if(mAudioCallback == null){
            mAudioCallback =  new MAudioCallback();
        }
        return mAudioCallback;
    }

    public MScreenCallback getMScreenCallback() {
        if(mScreenCallback == null){
            mScreenCallback =  new MScreenCallback();
        }
        return mScreenCallback;
    }

    public MUserManagerCallback getMUserManagerCallback() {
        if(mUserManagerCallback == null){
            mUserManagerCallback =  new MUserManagerCallback();
        }
        return mUserManagerCallback;
    }


    public MVideoCallback getMVideoCallback() {
        if(mVideoCallback == null){
            mVideoCallback = new MVideoCallback();
        }
        return mVideoCallback;
    }

    /**
     * Returns the Room.Listener wrapper, which is a different object from the join-result wrapper
     * returned by getRoomJoinCallback.
     */
    public RoomCallback getRoomCallback() {

        if(roomCallback == null){
            roomCallback = new RoomCallback();
        }
        return roomCallback;
    }

    public RoomJoinCallback getRoomJoinCallback() {

        if(roomJoinCallback == null){
            roomJoinCallback = new RoomJoinCallback();
        }
        return roomJoinCallback;
    }


    @Override
    public String init() {
        if(disposable == null){
            RxBusMesHandlerInit();
        }
        return "0";
    }

    /**
     * Clears the joined flag and drops queued join notices but keeps the RxBus subscription and
     * all listeners. Later joins therefore queue again until the next AVDManager_initCallback.
     */
    public void reset(){
        isRoomJoined = false;
        postCallbackUserJoinNotify.clear();
    }

    /**
     * Calls the application listener first. For call-out, get-room, init and schedule results it
     * then posts the result on RxBus; cancel, find-rooms and uninit results reach only the
     * application listener.
     */
    public class AVDEngineCallback implements AVDEngine.Listener {

        private AVDEngineCallback() {}

        @Override
        public void onCallOutgoingDeviceResult(int result, String userId) {
            if(avdEngineListener_user != null){
                avdEngineListener_user.onCallOutgoingDeviceResult(result,userId);
            }
            // Only the result code is posted; userId goes only to the application listener.
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.AVDEngine_onCallOutGoingDevice,result));


        }

        @Override
        public void onCancelRoomResult(int result, String roomId) {
            if(avdEngineListener_user != null){
                avdEngineListener_user.onCancelRoomResult(result,roomId);
            }
        }

        @Override
        public void onFindRoomsResult(int result, List<RoomInfo> rooms) {
            if(avdEngineListener_user != null){
                avdEngineListener_user.onFindRoomsResult(result,rooms);
            }
        }

        @Override
        public void onGetRoomResult(int result, RoomInfo roomInfo) {
            if(avdEngineListener_user != null){
                avdEngineListener_user.onGetRoomResult(result,roomInfo);
            }
            // Only the result code is posted; the RoomInfo goes only to the application listener.
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.AVDEngine_getRoom,result));
        }

        @Override
        public void onInitResult(int result) {
            if(avdEngineListener_user != null){
                avdEngineListener_user.onInitResult(result);
            }
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.AVDEngine_onInitResult,result));
        }

        @Override
        public void onScheduleRoomResult(int result, String roomId) {

            if(avdEngineListener_user != null){
                avdEngineListener_user.onScheduleRoomResult(result,roomId);
            }
            // Result and room id are wrapped in a ScheduleRoomBean because the message carries a
            // single payload object.
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.AVDEngine_onScheduleRoomResult,new ScheduleRoomBean(result,roomId)));
        }

        @Override
        public void onUninitResult(int result) {
            if(avdEngineListener_user != null){
                avdEngineListener_user.onUninitResult(result);
            }
        }
    }

    /**
     * Only join notices are held back by isRoomJoined. Leave notices are delivered at once, so a
     * leave can be reported for a user whose join is still queued.
     */
    public class MUserManagerCallback implements MUserManager.Listener {

        private MUserManagerCallback() {}

        @Override
        public void onUserDataNotify(String userId, String data) {
            if(mUserManagerListener_user != null){
                mUserManagerListener_user.onUserDataNotify(userId,data);
            }
        }

        @Override
        public void onUserJoinNotify(User user) {
            // Joins arriving before the room is ready are queued until AVDManager_initCallback
            if(isRoomJoined == false){
                // Example: with isRoomJoined false, users A then B joining are stored as [A, B]
                // and the method returns without posting to RxBus. When the init message arrives,
                // they reach the listener in that order.
                postCallbackUserJoinNotify.add(user);
                return;
            }
            if(mUserManagerListener_user != null){
                mUserManagerListener_user.onUserJoinNotify(user);
            }
            // Unlike queued joins delivered later, joins delivered live are also posted on RxBus.
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_onUserJoinNotify,user));
        }

        @Override
        public void onUserLeaveNotify(User user) {
            if(mUserManagerListener_user != null){
                mUserManagerListener_user.onUserLeaveNotify(user);
            }
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_onUserLeaveNotify,user));

        }

        @Override
        public void onUserStatusNotify(int userId, String status) {
            if(mUserManagerListener_user != null){
                mUserManagerListener_user.onUserStatusNotify(userId,status);
            }

        }

        @Override
        public void onUserUpdateNotify(User user) {
            if(mUserManagerListener_user != null){
                mUserManagerListener_user.onUserUpdateNotify(user);
            }

        }

        /**
         * This overload, which carries a reason code, is forwarded only to the application
         * listener and is not posted on RxBus.
         */
        @Override
        public void onUserLeaveNotify(int reason, User user) {
            if(mUserManagerListener_user != null){
                mUserManagerListener_user.onUserLeaveNotify(reason,user);
            }

        }
    }

    /**
     * Screen status and screen data notices go only to the application listener. Publish,
     * unpublish, subscribe and unsubscribe events are also posted on RxBus.
     */
    public class MScreenCallback implements MScreen.Listener {
        private MScreenCallback() {}

        @Override
        public void onPublishScreenNotify(MScreen.ScreenWindow window) {
            // Records the window id in MeetingManager's deviceMap with FALSE, where published
            // cameras get TRUE. The entry is written before the listener or RxBus is told, so both
            // can already see it.
            MeetingManager.getInstance().deviceMap.put(window.getId(),Boolean.FALSE);
            if(mScreenListener_user != null){
                mScreenListener_user.onPublishScreenNotify(window);
            }
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_onPublishScreenNotify,window));

        }

        @Override
        public void onScreenDataNotify(int level, String description, String screenId) {
            if(mScreenListener_user != null){
                mScreenListener_user.onScreenDataNotify(level,description,screenId);
            }

        }

        @Override
        public void onScreenStatusNotify(Device.DeviceStatus deviceStatus, String screenId) {
            if(mScreenListener_user != null){
                mScreenListener_user.onScreenStatusNotify(deviceStatus,screenId); 
            }

        }

        @Override
        public void onSubscribeResult(int result, String screenId) {
            if(mScreenListener_user != null){
                mScreenListener_user.onSubscribeResult(result,screenId); 
            }
            // Result and screen id are packed into MeetingManager.CallbackParams so they travel as
            // one bus payload.
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_onSubscribeScreenResult,new MeetingManager.CallbackParams(result,screenId)));

        }

        @Override
        public void onUnpublishScreenNotify(MScreen.ScreenWindow window) {
            if(mScreenListener_user != null){
                mScreenListener_user.onUnpublishScreenNotify(window); 
            }
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_onUnpublishScreenNotify,window));

        }

        @Override
        public void onUnsubscribeResult(int result, String screenId) {
            if(mScreenListener_user != null){
                mScreenListener_user.onUnsubscribeResult(result,screenId); 
            }
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_onUnsubscribeScreenResult,new MeetingManager.CallbackParams(result,screenId)));

        }
    }

    /**
     * Raw audio frames, media-play notices and microphone-status notices go only to the
     * application listener. Level-monitor results and microphone open or close results are also
     * posted on RxBus.
     */
    public class MAudioCallback implements MAudio.Listener {
        private MAudioCallback() {}

        @Override
        public void onAudioData(String userId, long timestamp, int sampleRate, int channels, byte[] data, int length) {
            if(mAudioListener_user != null){
                // Data and length are passed through unchanged; no copy is made here.
                mAudioListener_user.onAudioData(userId,timestamp,sampleRate,channels,data,length);
            }

        }

        @Override
        public void onAudioLevelMonitorNotify(MAudio.AudioInfo audioInfo) {
            if(mAudioListener_user != null){
                mAudioListener_user.onAudioLevelMonitorNotify(audioInfo);
            }
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_onAudioLevelMonitor,audioInfo));

        }

        @Override
        public void onCloseMicrophoneResult(int result) {
            if(mAudioListener_user != null){
                mAudioListener_user.onCloseMicrophoneResult(result);
            }
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_onCloseMicrophone,result));

        }

        @Override
        public void onMediaPlayNotify(String userId, String mediaId, String desc, int playStatus) {
            if(mAudioListener_user != null){
                mAudioListener_user.onMediaPlayNotify(userId,mediaId,desc,playStatus);
            }

        }

        @Override
        public void onMediaPlayProgressNotify(int playProgress) {
            if(mAudioListener_user != null){
                mAudioListener_user.onMediaPlayProgressNotify(playProgress);
            }

        }

        @Override
        public void onMicrophoneStatusNotify(Device.DeviceStatus deviceStatus, String userId) {
            if(mAudioListener_user != null){
                mAudioListener_user.onMicrophoneStatusNotify(deviceStatus,userId);
            }

        }

        @Override
        public void onOpenMicrophoneResult(int result) {
            if(mAudioListener_user != null){
                mAudioListener_user.onOpenMicrophoneResult(result);
            }
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_onOpenMicrophone,result));

        }
    }

    /**
     * Camera data and status notices go only to the application listener. Publish, unpublish,
     * subscribe and unsubscribe events are also posted on RxBus, some with a warning log line.
     */
    public class MVideoCallback implements MVideo.Listener {
        private MVideoCallback() {}

        @Override
        public void onCameraDataNotify(int level, String description, String cameraId) {
            if(mVideoListener_user != null){
                mVideoListener_user.onCameraDataNotify(level,description,cameraId);
            }
        }

        @Override
        public void onCameraStatusNotify(Device.DeviceStatus deviceStatus, String cameraId) {
            if(mVideoListener_user != null){
                mVideoListener_user.onCameraStatusNotify(deviceStatus,cameraId);
            }

        }

        @Override
        public void onPublishCameraNotify(MVideo.Camera camera) {
            // Marks the camera id TRUE in deviceMap before the listener, log and RxBus see the
            // notice.
            MeetingManager.getInstance().deviceMap.put(camera.getId(),Boolean.TRUE);
            if(mVideoListener_user != null){
                mVideoListener_user.onPublishCameraNotify(camera);
            }
            Tlog.w("Meeting","onPublishCameraNotify(): cameraId= " + camera.getId());
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_onPublishCameraNotify,camera));

        }

        @Override
        public void onPublishLocalResult(int result, String userId) {
            // Only a zero result records the user id. Example: result 0 for "u1" stores u1 → TRUE,
            // while a nonzero result leaves the map untouched but is still forwarded to the
            // listener and posted on RxBus.
            if(result == 0){
                MeetingManager.getInstance().deviceMap.put(userId,Boolean.TRUE);                
            }

            if(mVideoListener_user != null){
                mVideoListener_user.onPublishLocalResult(result,userId);
            }
            // Result and user id travel together as MeetingManager.CallbackParams.
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_onPublishLocalCameraNotify,new MeetingManager.CallbackParams(result,userId)));
        }

        @Override
        public void onSubscribeResult(int result, String userId) {
            if(mVideoListener_user != null){
                mVideoListener_user.onSubscribeResult(result,userId);
            }
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_onSubscribeResult,new MeetingManager.CallbackParams(result,userId)));
        }

        @Override
        public void onUnpublishCameraNotify(MVideo.Camera camera) {
            if(mVideoListener_user != null){
                mVideoListener_user.onUnpublishCameraNotify(camera);
            }
            Tlog.w("Meeting","onUnpublishCameraNotify(): cameraId= " + camera.getId());
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_onUnpublishCameraNotify,camera));

        }

        @Override
        public void onUnpublishLocalResult(int result, String userId) {
            if(mVideoListener_user != null){
                mVideoListener_user.onUnpublishLocalResult(result,userId);
            }
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_onUnpublishLocalResult,new MeetingManager.CallbackParams(result,userId)));

        }

        @Override
        public void onUnsubscribeResult(int result, String userId) {
            if(mVideoListener_user != null){
                mVideoListener_user.onUnsubscribeResult(result,userId);
            }
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_onUnsubscribeResult,new MeetingManager.CallbackParams(result,userId)));

        }
    }

    /**
     * Connection status and leave indications are also posted on RxBus; every other room event
     * goes only to the application listener.
     */
    public class RoomCallback implements Room.Listener {

        private RoomCallback() {}

        @Override
        public void onAppDataNotify(String fromUserId, String appData) {
            if(roomListener_user != null){
                roomListener_user.onAppDataNotify(fromUserId,appData); 
            }

            
        }

        @Override
        public void onConnectionStatus(Room.ConnectionStatus connectionStatus) {
            if(roomListener_user != null){
                roomListener_user.onConnectionStatus(connectionStatus);
            }
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Room_onConnectionStatus,connectionStatus));

        }

        /**
         * Join results arriving through Room.Listener are forwarded without an RxBus post; the
         * Room_onJoinResult message comes only from RoomJoinCallback.
         */
        @Override
        public void onJoinResult(int result) {
            if(roomListener_user != null){
                roomListener_user.onJoinResult(result);
            }
        }

        @Override
        public void onLeaveIndication(int reason, String roomId) {
            if(roomListener_user != null){
                roomListener_user.onLeaveIndication(reason,roomId);
            }
            // Only the reason code is posted; roomId reaches only the application listener.
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Room_onLeaveIndication,reason));

        }

        @Override
        public void onOutgoingInviteStatusNotify(int reason, String deviceId, String inviteId, int statusCode, String statusMsg) {
            if(roomListener_user != null){
                roomListener_user.onOutgoingInviteStatusNotify(reason,deviceId,inviteId,statusCode,statusMsg);
            }
        }

        @Override
        public void onPrivateData(byte[] data, int dataLen, String userId) {
            if(roomListener_user != null){
                roomListener_user.onPrivateData(data,dataLen,userId);
            }

        }

        @Override
        public void onPublicData(byte[] data, int dataLen, String userId) {
            if(roomListener_user != null){
                roomListener_user.onPublicData(data,dataLen,userId); 
            }

        }

        @Override
        public void onRoomStatusNotify(RoomInfo.RoomStatus roomStatus) {
            if(roomListener_user != null){
                roomListener_user.onRoomStatusNotify(roomStatus);
            }

        }


    }

    /**
     * Has its own application listener, separate from roomListener_user, and is the only source of
     * the Room_onJoinResult bus message.
     */
    public class RoomJoinCallback implements Room.JoinResultListener {

        private RoomJoinCallback() {}

        @Override
        public void onJoinResult(int result) {
            if(roomJoinListener_user != null){
                roomJoinListener_user.onJoinResult(result);
            }
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Room_onJoinResult,result));
            
        }

        
    }

    /**
     * Each setter replaces any earlier listener. Passing null stops forwarding for that category,
     * while RxBus posts continue.
     */
    public void setAvdEngineListener_user(AVDEngine.Listener avdEngineListener_user) {
        this.avdEngineListener_user = avdEngineListener_user;
    }


    public void setRoomJoinListener_user(Room.JoinResultListener roomJoinListener_user) {
        this.roomJoinListener_user = roomJoinListener_user;
    }

    public void setRoomListener_user(Room.Listener roomListener_user) {
        this.roomListener_user = roomListener_user;
    }

    /**
     * Writes the same mUserManagerListener_user field as setMUserManagerListener_user, so
     * whichever of the two is called last takes effect.
     */
    public void setMicrophoneListener_user(MUserManager.Listener mUserManagerListener_user) {
        this.mUserManagerListener_user = mUserManagerListener_user;
    }

    public void setMScreenListener_user(MScreen.Listener mScreenListener_user) {
        this.mScreenListener_user = mScreenListener_user;
    }

    /**
     * The listener set here at the time AVDManager_initCallback arrives is the one that receives
     * the queued joins.
     */
    public void setMUserManagerListener_user(MUserManager.Listener mUserManagerListener_user) {
        this.mUserManagerListener_user = mUserManagerListener_user;
    }

    public void setMVideoListener_user(MVideo.Listener mVideoListener_user) {
        this.mVideoListener_user = mVideoListener_user;
    }

    public void setMAudioListener_user(MAudio.Listener mAudioListener_user) {
        this.mAudioListener_user = mAudioListener_user;
    }

}
