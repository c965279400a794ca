/*
 * Keeps one shared controller that connects a room's audio, camera, screen-share, user and
 * whiteboard modules to an ordered list of T3VideoView views. init() takes the modules from the
 * current Room, and setup4Auto() then subscribes to RxBus, picks up streams that are already
 * published and applies the saved camera, microphone and speaker settings. Publish, subscribe and
 * leave notices from the bus then drive subscription and the attaching or detaching of renders in
 * videoViewList. deviceMap decides, per device id, whether the camera module or the screen module
 * renders it. Ids without an entry are not attached. dispose() stops the bus subscription,
 * releases the views and clears the module references.
 */
package cn.priladex.manager.service;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import cn.priladex.avd.MAudio;
import cn.priladex.avd.MScreen;
import cn.priladex.avd.MUserManager;
import cn.priladex.avd.MVideo;
import cn.priladex.avd.MWhiteboard;
import cn.priladex.avd.Room;
import cn.priladex.avd.Tlog;
import cn.priladex.avd.User;
import cn.priladex.avd.VideoDevice;
import cn.priladex.avd.WhiteboardView;
import cn.priladex.manager.bean.RxBusMsgObj;
import cn.priladex.manager.util.RxBus;
import cn.priladex.manager.util.StringUtils;
import cn.priladex.manager.view.T3VideoView;

import com.tbruyelle.rxpermissions2.Permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import tee3.webrtc.RendererCommon;

/**
 * Instances come only from the private constructor, and Builder.INSTANCE is the one shared by
 * every caller, so all fields below are process-wide state until dispose() resets part of them.
 */
public class MeetingManager implements IBaseService {

    private static final String tag = "MeetingManager";
    private static final String TAG = "MeetingManager";
    private MAudio mAudio;
    private MVideo mVideo;
    private MScreen mScreen;
    private MWhiteboard mWhiteboard;
    private MUserManager userManager;
    /**
     * Set true by init() and false by dispose(). getFreeRender, getDevicesByUserId and the other
     * lookup methods return an empty list while it is false.
     */
    private boolean isMeetingInit;
    /**
     * Becomes true when a publish or unpublish call returns 0. The matching RxBus notice or
     * dispose() clears it. While it is true, openCloseCamera, openCamera and closeCamera return at
     * once, so only one local camera change is in flight at a time.
     */
    private boolean isCameraBusying;
    /**
     * Chooses how views and devices are paired: BIND_DEVICE matches a view's stored device id,
     * BIND_USER matches only views bound to the device's owner, and DEFAULT also falls back to any
     * free unbound view.
     */
    public enum BindType {DEFAULT, BIND_USER, BIND_DEVICE}
    private BindType bindType = BindType.DEFAULT;
    /**
     * Holds the RxBus subscription from RxBusMesHandlerInit. dispose() disposes it and sets it to
     * null.
     */
    private Disposable disposable;
    /**
     * Set by setVideoBitrateWithBps. Local camera publishes apply them only when both are above 0,
     * while screen publishes pass them on as they are.
     */
    private int maxBitrate;
    private int minBitrate;
    /**
     * Maps a device id to true when it renders through mVideo and false when it renders through
     * mScreen. Both attachRender overloads skip ids without an entry. detachRender(String) removes
     * an entry and dispose() clears them all.
     */
    public  HashMap<String, Boolean> deviceMap = new HashMap<>();

    private CameraCallback cameraCallback;
    private MicrophoneCallback microphoneCallback;
    private SpeakerCallback speakerCallback;
    private SetupCallback setupCallback;
    /**
     * Used by openCloseCamera() and resetAllVideo when publishing. frontBackCameraSwitch flips it,
     * and setDefaultCamera never stores unknow.
     */
    private MVideo.CameraType defaultCamera = MVideo.CameraType.front;//前后摄像头 默认为前摄像头
    private Activity activity;
    private boolean isAutoMode;

    /**
     * Its order matters: userLeaveRefresh shifts content toward the front, and the free-view
     * searches take the first match.
     */
    private List<T3VideoView> videoViewList = new ArrayList<>();
    /**
     * Cap on subscribed cameras. A camera publish notice that arrives at or above this count is
     * not subscribed.
     */
    private static final int MAX_VIDEO_SUB_NUM = 20;
    /**
     * Logged by the guards below. init() replaces it with the reason for a failure.
     */
    private String initErrorMsg = "MeetingManager 尚未初始化，请调用init()初始化！";

    /**
     * When false, releaseVideo detaches and forgets the views but leaves their own dispose() to
     * the caller.
     */
    private boolean isEnableReleaseVideoView = true;
    /**
     * When true, every newly published camera or screen is subscribed. When false, only those
     * whose owner is in autoSubUserList are subscribed, and subscribeAllVideo() does nothing.
     */
    private boolean enableAutoSub = true;
    /**
     * Read inside the RxBus handler and changed by addAutoSubUser and removeAutoSubUser. All three
     * lock on this list object.
     */
    private List<User> autoSubUserList = new ArrayList<>();
    /**
     * Set when a camera notice was dropped at the cap. The next camera or screen unpublish that
     * brings the count below the cap clears it and calls subscribeAllVideo() to pick up the
     * dropped streams.
     */
    private boolean hasVideoFree;
    private UsbCameraCallback usbCameraCallback;

    /**
     * Subscribes once to the RxBus stream and keeps the Disposable so dispose() can stop delivery.
     * setup4Auto calls this on every run, and a second call disposes the previous Disposable
     * before subscribing again.
     */
    private void RxBusMesHandlerInit() {
        if (disposable != null) disposable.dispose();
        disposable = RxBus.getInstance().toObservable(RxBusMsgObj.class)
                .subscribe(new Consumer<RxBusMsgObj>() {
                    @Override
                    public void accept(RxBusMsgObj rxBusMsgObj) {
                        // The body's runtime type decides what is taken from it. CallbackParams
                        // gives both a result and an id, cameras and screen windows give only an
                        // id, and an Integer gives only a result. Any other body leaves deviceId
                        // null and result 0.
                        Object msgBody = rxBusMsgObj.getMsgBody();
                        String deviceId = null;
                        int result = 0;
                        if (msgBody instanceof CallbackParams) {
                            result = ((CallbackParams) msgBody).getResult();
                            deviceId = ((CallbackParams) msgBody).getFromId();

                        }else if (msgBody instanceof MVideo.Camera) {//发布本地视频时
                            deviceId = ((MVideo.Camera) msgBody).getId();

                        }else if (msgBody instanceof User) {
                            // The leave case below casts msgBody to User again itself, so nothing
                            // is kept from this branch.
                            User user = (User) msgBody;

                        }else if (msgBody instanceof Integer) {
                            result = (Integer) msgBody;
                        }else if (msgBody instanceof MScreen.ScreenWindow) {
                            deviceId = ((MScreen.ScreenWindow) msgBody).getId();
                        }

                        switch (rxBusMsgObj.getMsgTag()) {

                            case Meeting_onPublishLocalCameraNotify:
                                // The publish notice closes the busy window opened by
                                // openCloseCamera or openCamera, so camera toggles are accepted
                                // again from here on.
                                isCameraBusying = false;
                                // A custom rate is applied only when both bounds were set. For
                                // example, setVideoBitrateWithBps(0, 800000) leaves the camera at
                                // its module default.
                                if (minBitrate > 0 && maxBitrate > 0) {//码率自定义
                                    mVideo.setVideoBitrate(deviceId, minBitrate, maxBitrate);
                                }
                                MVideo.Camera camera = mVideo.getCamera(deviceId);

                                // A camera of type unknow is reported to usbCameraCallback and any
                                // other type to cameraCallback. In both cases result 0 becomes
                                // success(true) and any other code becomes error(result).
                                if (camera.getCameraType() == MVideo.CameraType.unknow) { //usb摄像头
                                    if (usbCameraCallback != null){
                                        if (result == 0){
                                            usbCameraCallback.success(true);
                                        }else {
                                            usbCameraCallback.error(result);
                                        }
                                    }
                                }else {
                                    if (cameraCallback != null){
                                        if (result == 0){
                                            cameraCallback.success(true);
                                        }else {
                                            cameraCallback.error(result);
                                        }
                                    }
                                }

                                // On code 1020 the handler calls openCloseCamera() again instead
                                // of attaching. isCameraBusying was already cleared above, so that
                                // call is not stopped by the busy guard. Every other result goes
                                // on to attachRender.
                                if (result == 1020) {
                                    Tlog.w(tag,"发布本地视频失败 code："+result);
                                    openCloseCamera();
                                }else {
                                    attachRender(deviceId);
                                }
                                break;

                            case Meeting_onUnpublishLocalResult:
                                // The render is detached before the callbacks run. The result code
                                // is not checked here: the callback always receives
                                // success(false).
                                isCameraBusying = false;
                                detachRender(deviceId);

                                MVideo.Camera lCamera = mVideo.getCamera(deviceId);
                                if (lCamera.getCameraType() == MVideo.CameraType.unknow) { //usb摄像头
                                    if (usbCameraCallback != null){
                                            usbCameraCallback.success(false);
                                    }
                                }else {
                                    if (cameraCallback != null) cameraCallback.success(false);
                                }
                                break;

                            case Meeting_onPublishCameraNotify:
                                Tlog.w(tag,"发布视频："+"userName = " + userManager.getOwnerName(deviceId)+", userId= "+userManager.getOwnerId(deviceId)+", videoId= "+deviceId);
                                // For example, with 20 cameras already subscribed the notice is
                                // dropped and hasVideoFree is set. The return ends this message,
                                // and since nothing follows the switch it acts like a break.
                                int camerasSubNum = mVideo.getSubscribedCameras().size(); // 当前已订阅的数量
                                if (camerasSubNum >= MAX_VIDEO_SUB_NUM) {//已订阅数量达到上限
                                    hasVideoFree = true;
                                    return;
                                }
                                // The owner is found by going from device id to owner id to User,
                                // so contains() depends on how User defines equality.
                                synchronized (autoSubUserList) {
                                    if (enableAutoSub || autoSubUserList.contains(userManager.getUser(userManager.getOwnerId(deviceId)))) {
                                        mVideo.subscribe(deviceId);
                                    }
                                }
                                break;

                            case Meeting_onUnpublishCameraNotify:
                                // Notices for this client's own devices are ignored here. The
                                // local side is handled by Meeting_onUnpublishLocalResult.
                                if (mVideo.isSelfDevice(deviceId)){
                                    return;
                                }

                                mVideo.unsubscribe(deviceId);
                                detachRender(deviceId);

                                List<MVideo.Camera> subscribedCameras = mVideo.getSubscribedCameras();
                                // Once a slot frees up after an earlier drop, every published
                                // camera and screen is subscribed again. Already subscribed ones
                                // are included in that call.
                                if (subscribedCameras.size() < MAX_VIDEO_SUB_NUM && hasVideoFree ){
                                    hasVideoFree = false;
                                    subscribeAllVideo();
                                }
                                break;

                            // A subscribe result only shows video if deviceMap already has an
                            // entry for the id, because attachRender checks it before attaching.
                            case Meeting_onSubscribeResult:
                            case Meeting_onSubscribeScreenResult:
                                attachRender(deviceId);
                                break;

                            case Meeting_onPublishScreenNotify:
                                // Screen streams get the stored rates even when they are 0. The
                                // rates are set through the video module using the screen's id.
                                mVideo.setVideoBitrate(deviceId, minBitrate, maxBitrate);//定制码率

                                synchronized (autoSubUserList) {
                                    if (enableAutoSub || autoSubUserList.contains(userManager.getUser(userManager.getOwnerId(deviceId)))) {
                                        mScreen.subscribe(deviceId);
                                    }
                                }
                                break;

                            case Meeting_onUnpublishScreenNotify:
                                mScreen.unsubscribe(deviceId);
                                detachRender(deviceId);

                                // Here the cap is compared with the number of published cameras,
                                // whereas the camera unpublish case above compares it with the
                                // number of subscribed cameras.
                                if (mVideo.getPublishedCameras().size() < MAX_VIDEO_SUB_NUM && hasVideoFree ){
                                    hasVideoFree = false;
                                    subscribeAllVideo();
                                }
                                break;
                            // Successful microphone changes are reported only here, from the bus.
                            // Failures can also be reported directly by the calling method, so
                            // callers may see error() from either path.
                            case Meeting_onOpenMicrophone:
                                if (microphoneCallback != null){
                                    if(result == 0){
                                        microphoneCallback.success(true);
                                    }else {
                                        microphoneCallback.error(result);
                                    }
                                }
                                break;
                            case Meeting_onCloseMicrophone:
                                if (microphoneCallback != null){
                                    if(result == 0){
                                        microphoneCallback.success(false);
                                    }else {
                                        microphoneCallback.error(result);
                                    }
                                }
                                break;
                            case Meeting_onUserLeaveNotify:
                                // userLeaveRefresh returns at once if the body is null.
                                userLeaveRefresh((User) msgBody);
                                break;
                        }
                    }
                });
    }


    private MeetingManager() {
    }
    /**
     * Holder idiom: INSTANCE is created when Builder is first loaded by getInstance(). JVM class
     * initialization makes that creation happen once, even across threads.
     */
    public static class Builder {
        private static final  MeetingManager INSTANCE = new MeetingManager();

        private Builder() {
        }
    }
    public static MeetingManager getInstance() {
        return Builder.INSTANCE;
    }

    //-------------------------------------------------------------------------

    /**
     * 打开 支持Camera2
     */
    public MeetingManager enableCamera2API(boolean enable){
        // A static switch on MVideo, so it affects every room. It is set before init() in a
        // builder-style chain.
        MVideo.enableCamera2API(enable);
        return this;
    }
    /**
     * 打开 TextureCodec
     */
    public MeetingManager enableTextureCodec(boolean enable){
        MVideo.enableTexture(enable);
        return this;
    }

    /**
     * 保持屏幕常亮
     */
    public MeetingManager keepScreenOn(Activity activity) {
        // The flag stays on the window until something clears it. Nothing in this class clears it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return this;
    }


    /**
     * @param toolbarVisible   是否显示白板工具栏
     * @param view             白板渲染
     * @return  是否初始化成功
     */
    public boolean initWhiteboard(boolean toolbarVisible, WhiteboardView view) {
        // Returns false when RoomManager has no room or the room gives no whiteboard module. In
        // the second case mWhiteboard is left null, so createWhiteboard and closeWhiteboard do
        // nothing.
        Room room = RoomManager.getInstance().getRoom();
        if (null == room) return false;

        mWhiteboard = MWhiteboard.getWhiteboard(room);
        if (null == mWhiteboard) return false;
        mWhiteboard.showToolbar(toolbarVisible).onAttachView(view);
        return true;
    }
    /**
     * @param toolbarVisible   是否显示白板工具栏
     * @param view             白板渲染
     * @param listener         白板 Listener
     * @return  是否初始化成功
     */
    public boolean initWhiteboard(boolean toolbarVisible, WhiteboardView view, MWhiteboard.Listener listener) {
        // Same steps as the two-argument overload, plus the listener is installed on the
        // whiteboard.
        Room room = RoomManager.getInstance().getRoom();
        if (null == room) return false;
        mWhiteboard = MWhiteboard.getWhiteboard(room);
        if (null == mWhiteboard) return false;
        mWhiteboard.showToolbar(toolbarVisible).onAttachView(view).setListener(listener);

        return true;
    }

    /**
     * 创建本地白板
     * @param id      白板ID
     * @param name    白板名称
     * @param type    白板类型
     */
    public void createWhiteboard(String id, String name, int type) {
        // Does nothing until an initWhiteboard call has succeeded.
        if (null == mWhiteboard) return;
        mWhiteboard.createLocalWhiteboard(id, name, type);
    }

    /**
     * 关闭本地白板
     */
    public void closeWhiteboard() {
        if (null == mWhiteboard) return;
        mWhiteboard.closeLocalBoard();
    }

    @Override
    public String init() {

        // A room must be obtained through RoomManager first. The return value is "0" on success or
        // a message string on failure, and the message is also kept in initErrorMsg.
        Room room = RoomManager.getInstance().getRoom();
        if (room == null) {
            initErrorMsg = "room尚未初始化，请先获取房间，如已获取房间则检查房间是否获取成功！";
            Log.w(tag, "room尚未初始化，请先获取房间，如已获取房间则检查房间是否获取成功！");
            return initErrorMsg;
        }

        mVideo = MVideo.getVideo(room);//获取
        mScreen = MScreen.getScreen(room);//获取
        mAudio = MAudio.getAudio(room);//获取
        userManager = MUserManager.getUserManager(room);//获取

        // This check only logs and does not return, so isMeetingInit is set and "0" is returned in
        // this case as well. mScreen is not part of the check.
        if (this.mVideo == null || this.mAudio == null || this.userManager == null){
            initErrorMsg = "MeetingManager 初始化失败，传入的room异常";
            Log.w(tag, "MeetingManager 初始化失败，传入的room异常");
            LogHelper.getInstance().appendLog("┣  ○  cn.priladex.manager :: MeetingManager.init() -> 失败，获取 mVideo、mAudio 为空").printLog();
        }
        LogHelper.getInstance().appendLog("┗  ●  cn.priladex.manager :: MeetingManager.init() -> 成功").printLog().logBufferClear();

        isMeetingInit = true;
        // Listeners on the bus learn from Meeting_initComplete that the module getters now return
        // values.
        RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_initComplete));
        return "0";
    }

    @Override
    public void dispose() {
        // The bus subscription is stopped first, so no notice acts on modules while they are being
        // torn down.
        Tlog.w(TAG, "dispose(): videoViewList.size = " + videoViewList.size());
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        deviceMap.clear();
        isCameraBusying = false;
        // Must run before mVideo is set to null, because detachRender(view) returns early once
        // mVideo is null.
        releaseVideo();
        mVideo = null;
        mScreen = null;
        mAudio = null;
        userManager = null;
        // bindType, enableAutoSub, the callbacks, the bitrates, autoSubUserList and mWhiteboard
        // are not reset here. They keep their values across dispose() and a later init().
        defaultCamera = MVideo.CameraType.front;
        isMeetingInit = false;
        activity = null;
        hasVideoFree = false;
    }

    //----------------------------------------------------------------------------------------------
    /**
     * 是否初始化完成
     *
     * @return 是否初始化完成
     */
    public boolean isMeetingInit() {
        return isMeetingInit;
    }

    /**
     * 是否开启 TextureCodec
     */
    public boolean isEnableTextureCodec() {
        return MVideo.isEnableTexture();
    }

    public MAudio getMAudio() {
        return mAudio;
    }
    public MVideo getMVideo() {
        return mVideo;
    }
    public MScreen getScreen() {
        return mScreen;
    }
    public MUserManager getMUserManager() {
        return userManager;
    }

    public MWhiteboard getWhiteboard() {
        return mWhiteboard;
    }

    /**
     * 设置前后摄像头
     */
    public MeetingManager setDefaultCamera(MVideo.CameraType defaultCamera) {
        // For example, setDefaultCamera(unknow) stores front.
        this.defaultCamera = (defaultCamera == MVideo.CameraType.unknow) ? MVideo.CameraType.front : defaultCamera;
        return this;
    }

    public MeetingManager enableReleaseVideoViewList(boolean isEnableReleaseVideoView) {
        this.isEnableReleaseVideoView = isEnableReleaseVideoView;
        return this;
    }

    public MeetingManager setEnableAutoSub(boolean enableAutoSub) {
        this.enableAutoSub = enableAutoSub;
        return this;
    }

    public boolean isEnableAutoSub() {
        return enableAutoSub;
    }

    public MeetingManager setCameraCallback(CameraCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
        return this;
    }

    public MeetingManager setUsbCameraCallback(UsbCameraCallback usbCameraCallback) {
        this.usbCameraCallback = usbCameraCallback;
        return this;
    }



    public MeetingManager setMicrophoneCallback(MicrophoneCallback microphoneCallback) {
        this.microphoneCallback = microphoneCallback;
        return this;
    }

    public MeetingManager setSpeakerCallback(SpeakerCallback speakerCallback) {
        this.speakerCallback = speakerCallback;
        return this;
    }

    /**
     * @return 是前摄像头
     */
    public boolean isFrontCamera() {
        if (mVideo == null){
            Log.w(tag, "MeetingManager 尚未初始化，请调用init()初始化！");
            return false;
        }
        // Reads the module's current camera, not the stored defaultCamera, so it reflects any
        // switch made since.
        return mVideo.getCurrentCameraType() == MVideo.CameraType.front;
    }

    /**
     * 返回真为打开免提
     * @return isHandFree()
     */
    public boolean isHandFree() {
        if (mAudio == null){
            Log.w(tag, "MeetingManager 尚未初始化，请调用init()初始化！");
            return false;
        }
        return mAudio.isHandFree();
    }

    /**
     *
     * @return 是否已发布本地视频
     */
    public boolean isOpenCamera(){
        // Returns false before init() or after dispose(), so callers cannot tell "off" apart from
        // "not ready".
        if (null == mVideo) {
            Log.w(tag, initErrorMsg);
            return false;
        }
        return mVideo.ispublishedLocalCamera();
    }
    /**
     *
     * @return 是否已打开麦克风
     */
    public boolean isOpenMicrophone(){
        if (null == mAudio) {
            Log.w(tag, "MeetingManager 尚未初始化，请调用init()初始化！");
            return false;
        }
        return mAudio.isOpenMicrophone();
    }

    public MeetingManager setBindType(BindType bindType) {
        // Only affects later attach and free-device lookups. Views already showing video keep it.
        this.bindType = bindType;
        return this;
    }



    /**
     * 码率设置
     *
     * @param min 最小比特率
     * @param max 最大比特率
     * @return MeetingManager
     */
    public MeetingManager setVideoBitrateWithBps(int min, int max){
        // Stored only. They take effect on the next publish notice handled by the bus, not on
        // streams already published.
        this.maxBitrate = max;
        this.minBitrate = min;
        return this;
    }

    public MeetingManager setVideoRenders(List<T3VideoView> videoRenders) {
        // Appends without checking for duplicates, updating renders or refreshing, unlike
        // addVideoView.
        videoViewList.addAll(videoRenders);
        return this;
    }

    /**
     * 自动初始化设置(使用AVDManager设置中开关及摄像头初始化设置)
     * @return MeetingManager
     */
    public MeetingManager setup4Auto(Activity activity, SetupCallback callback) {

        // A null activity keeps the one stored earlier. If that is also null, the camera and
        // microphone are opened without a permission request.
        if (activity != null) this.activity = activity;

        return setup4Auto(callback);
    }

    /**
     * 自动初始化设置(使用AVDManager设置中开关及摄像头初始化设置)
     * @return MeetingManager
     */
    public MeetingManager setup4Auto(SetupCallback callback) {

        // The order matters. The bus handler is subscribed first so the notices produced by the
        // calls below are handled. subscribeAllVideo then picks up streams published before this
        // point, and only after that are the camera and microphone opened from the AVDManager
        // settings.
        this.setupCallback = callback;
        RxBusMesHandlerInit();

        subscribeAllVideo();

        if (AVDManager.getInstance().getSetting().isOpenCamera()){//打开摄像头
            if (activity != null){
                // With an activity, the CAMERA permission is checked or requested before
                // publishing. Without one, publishing is attempted directly.
                openCloseCamera(activity);
            }else {
                openCloseCamera();
            }
        }

        if (AVDManager.getInstance().getSetting().isOpenMIC()){//打开麦克风
            if (activity != null){
                openCloseMicrophone(activity);
            }else {
                openCloseMicrophone();
            }
        }

        // Both branches set hands-free, so whatever state was there before is overwritten by the
        // setting.
        if (AVDManager.getInstance().getSetting().isOpenSpeaker()){//打开扬声器
            openSpeaker();
        }else {
            closeSpeaker();
        }
        RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_setupMeeting));
        LogHelper.getInstance().appendLog("cn.priladex.manager :: MeetingManager.setup4Auto()").printLog();
        // Success is reported as soon as the calls are issued, before their asynchronous publish
        // or microphone notices arrive.
        if (this.setupCallback != null) this.setupCallback.success("");
        return this;
    }

    public MeetingManager setup4Customize() {
        //开启 自定义模式，需要手动控制 camera、主音频、扬声器
        isAutoMode = false;
        // AVD SDK 已初始化时发出会议设置通知
        if (AVDManager.getInstance().isAVDSDKInit()){
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Meeting_setupMeeting));
        }
        return this;
    }




    /**
     * 释放视频放
     */
    private void releaseVideo() {
        // Each view showing video is detached, then disposed only if allowed, and finally the list
        // is emptied.
        if (videoViewList.isEmpty()) return;

        for (T3VideoView view : videoViewList) {
            if (view.hasVideo()) {
                detachRender(view);
            }
            if (isEnableReleaseVideoView){//是否允许回收VideoView，默认为true回收
                Tlog.i(tag,"MeetingManager dispose videoView: "+view);
                view.dispose();
            }
        }
        videoViewList.clear();
    }

    /**
     * @return 已绑定用户的集合
     */
    public List<String> getBindUserList() {

        // Holds the user ids of user-bound views in list order. A user bound to two views appears
        // twice.
        List<String> userList = new ArrayList<>();
        for (T3VideoView view : videoViewList) {
            if (view.hasBindUser()){
                userList.add(view.getVideoParams().getUserId());
            }
        }
        return userList;
    }


    /**
     * 用户离开时刷新
     * @param user 用户对象
     */
    private void userLeaveRefresh(User user) {
        // The views after the leaving user's view each move one slot toward the front. For
        // example, with views [A,B,C,D] showing users a,b,c,d, if b leaves then B is reset, C and
        // D are backed up and reset, B gets C's params, bitmap and stream, C gets D's, and D stays
        // empty.
        if (user == null) return;

        List<VideoParams> backupParams = new ArrayList<>();
        List<Bitmap> backupBitmap = new ArrayList<>();
        int index = -1;

        for (T3VideoView view : videoViewList) {          //先找出离开用户的视频放，并备份其后视频放的Params
            if (user.getUserId().equals(view.getVideoParams().getUserId())) {
                // indexOf returns the first view equal to this one, which is the slot the shifted
                // content starts from.
                index = videoViewList.indexOf(view);
                view.recoverVideoParams();
                view.recoverBackground();
            } else if (index != -1) {
                backupBitmap.add(view.getImageBitmap());
                backupParams.add(view.getVideoParams().clone());
                detachRender(view);
                view.recoverVideoParams();
                view.recoverBackground();
            }
        }
        // Nothing was backed up when no view matched the user or the match was last in the list,
        // so only the reset above takes effect.
        if (backupParams.size() == 0) return;

        // The last slot has no successor to take content from, so it is detached and reset so that
        // it ends empty after the shift.
        T3VideoView lastView = videoViewList.get(videoViewList.size()-1);//最后的视频检查并清除
        detachRender(lastView);
        lastView.recoverVideoParams();
        lastView.recoverBackground();

        for (int i=0; i<backupParams.size(); i++){
            VideoParams params = backupParams.get(i);
            // Shifting stops at the first backup without a user id, and the views from there on
            // stay reset.
            if (!StringUtils.isNotEmpty(params.getUserId())){
                break;
            }
            // Backup i came from slot index+1+i, so it lands one slot earlier, at index+i.
            T3VideoView view = videoViewList.get(index + i);
            view.setVideoParams(params);
            view.setImageBitmap(backupBitmap.get(i));

            String videoId = params.getDeviceId();
            // Only backups that name a device are reattached, and attachRender(view, id) still
            // needs a deviceMap entry for that id.
            if (StringUtils.isNotEmpty(videoId)) {
                attachRender(view, videoId);
            }
        }
    }

    public void addVideoView(T3VideoView videoView) {
        if (videoView == null) return;

        // The render is updated before the view can be used for attaching. A view already in the
        // list is neither added again nor refreshed.
        if (!videoView.isUpdatedRender()) videoView.updateRender();

        if (!videoViewList.contains(videoView)) {
            videoViewList.add(videoView);
            displayVideoRefresh();
        }
    }

    public List<T3VideoView> getVideoViewList() {
        // Returns the live list, so changes the caller makes also change which views the manager
        // manages.
        return videoViewList;
    }


    public void setMeetingManagerListener(MUserManager.Listener listener) {
        if (null == userManager) {
            Log.w(tag, initErrorMsg);
            return;
        }
        // Only possible after init(). Before that the call is logged and ignored.
        userManager.setListener(listener);
    }

    public void setMVideoListener(MVideo.Listener listener) {
        if (null == mVideo) {
            Log.w(tag, initErrorMsg);
            return;
        }
        mVideo.setListener(listener);
    }

    public List<User> getAutoSubUserList() {
        return autoSubUserList;
    }

    public void addAutoSubUser(User autoSubUser) {
        // Locks the same list object as the bus handler, so a publish notice sees either the old
        // or the new contents.
        synchronized (autoSubUserList) {
            autoSubUserList.add(autoSubUser);
        }
    }

    public void removeAutoSubUser(User autoSubUser) {
        synchronized (autoSubUserList) {
            autoSubUserList.remove(autoSubUser);
        }
    }

    public void setAutoSubUserList(List<User> autoSubUserList) {
        synchronized (autoSubUserList) {
            // The field is replaced by the caller's list itself, so later add and remove calls
            // change that caller's list.
            this.autoSubUserList = autoSubUserList;
        }
    }

    //------------------------------------------------------------------------
    // render
    //------------------------------------------------------------------------

    /**
     * 将 videoId 贴附到可用的视频放
     * @param videoId 位置视频Id
     */
    public void attachRender(String videoId) {
        // Returns without change when the id is already shown in a view that is not bound to a
        // user. A user-bound view showing it does not stop the call.
        if (TextUtils.isEmpty(videoId)) return;

        for (T3VideoView view : videoViewList) {
            if (videoId.equals(view.getVideoId()) && !view.hasBindUser()) {
                //已贴附在未绑定用户的视频放上则不处理
                return;
            }
        }

        //默认
        List<T3VideoView> refreshList = new ArrayList<>();
        // BIND_DEVICE targets views whose stored device id matches. DEFAULT and BIND_USER use
        // getFreeRender, which gives the owner's bound views of the same type or, outside
        // BIND_USER, one free view.
        switch (bindType) {
            case BIND_DEVICE://绑定device
                refreshList = getFreeRenderList4BindDevice(videoId);
                break;
            case DEFAULT:
            case BIND_USER://绑定用户
                refreshList = getFreeRender(videoId);
                break;
            default:
                break;
        }

        for (T3VideoView keepView : refreshList) {

            // The return leaves the whole method, so any targets after a broken view are not
            // processed.
            if (null == keepView) {
                Tlog.w(tag,"videoView is null");
                return;
            }

            if (null == keepView.getRender()) {
                Tlog.w(tag,"render is null");
                return;
            }
            if (null == keepView.getRender().viewRenderer) {
                Tlog.w(tag,"surfaceViewRender is null");
                return;
            }

            // A view already showing this id is skipped. A view showing another id is detached
            // even when videoId has no deviceMap entry, so that view ends up empty.
            if (keepView.hasVideo()) {     //如果被占用先取消占用
                if (keepView.getVideoId().equals(videoId)) {
                    continue;
                }
                detachRender(keepView);
            }

            if (deviceMap.containsKey(videoId)) {
                if (deviceMap.get(videoId)) {
                    mVideo.attachRender(videoId, keepView.getRender());
                }else {
                    mScreen.attachRender(videoId, keepView.getRender());
                }
                keepView.setVideo(videoId);       //更新标识
            }

        }

        Tlog.d(tag,"attachRender(): " + videoId + ", videoList-> " + videoViewList.toString());

    }

    /**
     * videoId 取消贴附
     * @param videoId 位置视频Id
     */
    public void detachRender(String videoId) {
        // Every view showing the id is detached, and only then is the deviceMap entry removed.
        // detachRender(view) reads that entry to choose between mVideo and mScreen.
        if (!StringUtils.isNotEmpty(videoId)) {
            return;
        }
        for (T3VideoView view : videoViewList) {
            if (videoId.equals(view.getVideoId())) {
                detachRender(view);
            }
        }
        deviceMap.remove(videoId);
    }

    /**
     * 打开/关闭 Camera
     * @param type 摄像头类型
     */
    public void openCloseCamera(MVideo.CameraType type){
        // The same warning is logged whether the module is missing or a change is still in flight.
        // The busy flag is set only when the call returned 0, so a failed call can be retried at
        // once.
        if (null == mVideo || isCameraBusying) {
            Log.w(tag, initErrorMsg);
            return;
        }

        int result;
        if (mVideo.ispublishedLocalCamera()) {
            result = mVideo.unpublishLocalCamera();
            LogHelper.getInstance().appendLog("取消发布本地摄像头").printLog();
        }else {
            result = mVideo.publishLocalCamera(type);
            LogHelper.getInstance().appendLog("发布本地摄像头" + " -> type=" + type.name()).printLog();
        }

        isCameraBusying = (result == 0);
    }

    /**
     * 打开/关闭 Camera
     */
    public void openCloseCamera(Activity activity) {
        // When the permission is already granted, the toggle runs at once with defaultCamera.
        // Otherwise it runs only from onGranted. Refusal and "never ask again" do nothing.
        if (RequestPermissions.permissionHelper(activity).isGranted(Manifest.permission.CAMERA)) {
            openCloseCamera();
        }else {
            RequestPermissions.permissionHelper(activity).request(new RequestPermissions.PermissionRequestCallback() {
                @Override
                public void onRequestCallback(Permission permissions) {

                }

                @Override
                public void onRefused(String permission) {

                }

                @Override
                public void onGranted(String permission) {
                    if (permission.equals(Manifest.permission.CAMERA)) {
                        openCloseCamera();
                    }
                }

                @Override
                public void onNoLongerAsk(String permission) {

                }
            }, Manifest.permission.CAMERA);
        }
    }

    /**
     * Returns silently when not ready or busy. A failed publish is reported to cameraCallback
     * right away, while a failed unpublish is only logged.
     */
    public void openCloseCamera() {
        if (null == mVideo || isCameraBusying) {
            return;
        }
        int result;
        if (mVideo.ispublishedLocalCamera()) {
            result = mVideo.unpublishLocalCamera();
            LogHelper.getInstance().appendLog("取消发布本地摄像头" + " -> " + ((result == 0) ? "成功" : "失败:"+result)).printLog();
        }else {
            result = mVideo.publishLocalCamera(defaultCamera);
            LogHelper.getInstance().appendLog("发布本地摄像头" + " -> " + ((result == 0) ? "成功" : "失败:"+result)).printLog();
            if (result!=0){
                if (cameraCallback != null){
                    cameraCallback.error(result);
                }
            }
        }

        isCameraBusying = (result == 0);
    }

    /**
     *  取消发布本地视频
     */
    public void closeCamera() {
        // Does nothing when no local camera is published. On success the busy window stays open
        // until the unpublish notice arrives.
        if (null == mVideo || isCameraBusying) {
            Log.w(tag, initErrorMsg);
            return;
        }
        if (mVideo.ispublishedLocalCamera()) {
            isCameraBusying = (mVideo.unpublishLocalCamera() == 0);
            LogHelper.getInstance().appendLog("取消发布本地摄像头").printLog();
        }
    }

    /**
     * 发布本地视频
     * @param type 摄像头类型
     */
    public void openCamera(MVideo.CameraType type) {
        // Publishes with the given type rather than defaultCamera, and does nothing if a local
        // camera is already published.
        if (null == mVideo || isCameraBusying) {
            Log.w(tag, initErrorMsg);
            return;
        }
        if (!mVideo.ispublishedLocalCamera()) {
            isCameraBusying = (mVideo.publishLocalCamera(type) == 0);
            LogHelper.getInstance().appendLog("发布本地摄像头").printLog();
        }
    }

    /**
     * 前后摄像头切换
     */
    public void frontBackCameraSwitch() {
        if (null == mVideo) {
            Log.w(tag, initErrorMsg);
            return;
        }

        // The stored side flips together with the live switch, so later publishes through
        // openCloseCamera() or resetAllVideo use the new side.
        defaultCamera = defaultCamera == MVideo.CameraType.front ? MVideo.CameraType.back : MVideo.CameraType.front;
        mVideo.switchToLocalCamera();
    }

    public void subscribeAllVideo() {
        // Gated by enableAutoSub. With auto-subscribe off, callers use subscribeAllVideo(users) or
        // subscribeVideo instead.
        if (!isEnableAutoSub()) return;

        if (null == mVideo) {
            Log.w(tag, initErrorMsg);
            return;
        }

        for (MVideo.Camera camera : mVideo.getPublishedCameras()) {
            mVideo.subscribe(camera.getId());
        }

        List<MScreen.ScreenWindow> screenWindows = mScreen.getPublishedScreens();
        for (MScreen.ScreenWindow screenWindow : screenWindows) {
            mScreen.subscribe(screenWindow.getId());
        }

    }

    public void subscribeAllVideo(List<User> users) {
        // Not gated by enableAutoSub. Only cameras and screens whose owner id equals one of the
        // given users' ids are subscribed, and an empty list returns at once.
        if (users.size() == 0) return;

        if (null == mVideo) {
            Log.w(tag, initErrorMsg);
            return;
        }

        for (MVideo.Camera camera : mVideo.getPublishedCameras()) {
            for(User user : users){
                String ownerId = userManager.getOwnerId(camera.getId());
                if (ownerId.equals(user.getUserId())){
                    mVideo.subscribe(camera.getId());
                }
            }
        }

        List<MScreen.ScreenWindow> screenWindows = mScreen.getPublishedScreens();
        for (MScreen.ScreenWindow screenWindow : screenWindows) {
            for(User user : users){
                String ownerId = userManager.getOwnerId(screenWindow.getId());
                if (ownerId.equals(user.getUserId())){
                    mScreen.subscribe(screenWindow.getId());
                }
            }
        }
    }
    /**
     * 取消订阅所有远端视频
     */
    public void resubscribeAllVideo() {
        // Only non-self cameras are unsubscribed. Screens stay subscribed, and nothing is
        // subscribed again by this method.
        if (!isMeetingInit || null == mVideo) {
            return;
        }
        for (MVideo.Camera camera : mVideo.getPublishedCameras()) {
            if (!userManager.isSelfDevice(camera.getId())) {
                mVideo.unsubscribe(camera.getId());
            }
        }

    }

    public void subscribeVideo(String videoId) {
        if (null == mVideo) {
            Log.w(tag, initErrorMsg);
            return;
        }
        // Skips ids that are already subscribed. subscribeScreen below does not make this check.
        if (!mVideo.isCameraSubscribed(videoId)){
            mVideo.subscribe(videoId);
        }
    }

    public void subscribeScreen(String screenId) {
        if (null == mScreen) {
            Log.w(tag, initErrorMsg);
            return;
        }
        mScreen.subscribe(screenId);
    }

    public void unSubscribeVideo(String videoId){
        if (null == mVideo) {
            Log.w(tag, initErrorMsg);
            return;
        }
        mVideo.unsubscribe(videoId);
    }


    /**
     * Unsubscribes every camera and screen and then detaches every view. deviceMap entries are
     * kept, because the view overload does not remove them.
     */
    public void unsubscribeAllVideo() {
        if (null == mVideo) {
            Log.w(tag, initErrorMsg);
            return;
        }

        for (MVideo.Camera camera : mVideo.getPublishedCameras()) {
            mVideo.unsubscribe(camera.getId());
        }

        for (MScreen.ScreenWindow screenWindow : mScreen.getPublishedScreens()) {
            mScreen.unsubscribe(screenWindow.getId());
        }

        for (T3VideoView view : videoViewList) {
            if (view.hasVideo()) {
                detachRender(view);
            }
        }
    }

    /**
     * The own camera is unpublished while remote ones are unsubscribed. Screens, views and
     * isCameraBusying are not touched here.
     */
    public void unsubAndDetachAllVideo() {
        if (null == mVideo) {
            Log.w(tag, initErrorMsg);
            return;
        }
        if (videoViewList == null) return;

        for (MVideo.Camera camera : mVideo.getPublishedCameras()) {
            if (userManager.isSelfDevice(camera.getId())){
                mVideo.unpublishLocalCamera();
            }else {
                mVideo.unsubscribe(camera.getId());
            }
        }
    }

    /**
     * Returns the first user-bound view whose bound user owns the device, or null when there is
     * none or the id is empty.
     */
    public T3VideoView findVideoViewBound2Device(String deviceId) {

        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        for (T3VideoView view : videoViewList) {
            if (view.hasBindUser()) {

                String userId = userManager.getOwnerId(deviceId);
                if (userId.equals(view.getVideoParams().getUserId())) {
                    return view;
                }
            }
        }

        return null;
    }

    //--------------------------------------------------------------------------------------------

    /**
     * 粗略的刷新视频放
     */
    public void displayVideoRefresh() {

        // A view bound to a user and already showing that user's video is left alone. Every other
        // view takes the device returned by getFreeDevice, which replaces whatever it was showing.
        for (T3VideoView view : videoViewList) {

            //已绑定用户且正在显示该用户视频的视频放跳过
            if (view.hasBindUser() && userManager.getOwnerId(view.getVideoId()).equals(view.getVideoParams().getUserId())) {
                continue;
            }

            //所有视频放
            String subscribedVideoId = getFreeDevice(view);
            if (!TextUtils.isEmpty(subscribedVideoId)) {
                attachRender(view, subscribedVideoId);
            }
        }
    }


    //--------------------------------------------------------------------------------------
    // 获取
    //--------------------------------------------------------------------------------------

    /**
     * @param render 将要预留的视频放
     * @return <返回空闲的的deviceId>
     */
    public String getFreeDevice(T3VideoView render) {
        // The candidates are the subscribed cameras, plus the local camera while it is published,
        // plus the published screens. The result is null when there are none or bindType finds no
        // match.
        if (null == mVideo) {
            Log.w(tag, initErrorMsg);
            return null;
        }

        List<MVideo.Camera> subscribedCameras = mVideo.getSubscribedCameras();
        // The local camera is appended so that the local preview competes for views like a remote
        // stream.
        if (mVideo.ispublishedLocalCamera()){ //本地摄像头也加入
            String defaultCameraId = mVideo.getCurrentCameraId();
            MVideo.Camera camera = mVideo.getCamera(defaultCameraId);
            subscribedCameras.add(camera);
        }

        List<MScreen.ScreenWindow> screens = mScreen.getPublishedScreens();
        if (subscribedCameras.size() == 0 && screens.size() == 0) {
            return null;
        }

        //默认
        String targetDeviceId = null;
        switch (bindType) {

            case DEFAULT:
                // When the DEFAULT lookup finds nothing, control falls through to the final return
                // null.
                targetDeviceId = getFreeDeviceDefaultType(subscribedCameras, screens, render);
                if (!TextUtils.isEmpty(targetDeviceId)) {
                    return targetDeviceId;
                }
                break;
            case BIND_USER://绑定用户
                // Only views bound to a user get a device, namely the first candidate of the
                // view's device type owned by that user.
                if (render.hasBindUser()) {

                    String userId = render.getVideoParams().getUserId();
                    if (render.getVideoParams().getDeviceType() == VideoParams.DeviceType.CAMERA) {
                        for (MVideo.Camera camera : subscribedCameras) {
                            String ownerId = userManager.getOwnerId(camera.getId());
                            if (userId.equals(ownerId)) {
                                return camera.getId();
                            }
                        }
                    }else if (render.getVideoParams().getDeviceType() == VideoParams.DeviceType.SCREEN) {
                        for (MScreen.ScreenWindow screen : screens) {
                            String ownerId = userManager.getOwnerId(screen.getId());
                            if (userId.equals(ownerId)) {
                                return screen.getId();
                            }
                        }
                    }
                }
                break;

            case BIND_DEVICE://绑定device
                // Only views that store a device id get one, and only if that exact id is among
                // the candidates of the view's type.
                if (render.hasBindDevice()) {
                    String deviceId = render.getVideoParams().getDeviceId();
                    if (render.getVideoParams().getDeviceType() == VideoParams.DeviceType.CAMERA) {
                        for (MVideo.Camera camera : subscribedCameras) {

                            if (deviceId.equals(camera.getId())) {
                                return camera.getId();
                            }
                        }
                    }else if (render.getVideoParams().getDeviceType() == VideoParams.DeviceType.SCREEN) {
                        for (MScreen.ScreenWindow screen : screens) {

                            if (deviceId.equals(screen.getId())) {
                                return screen.getId();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

        return null;
    }

    /**
     * 默认绑定类型下查找空闲的 deviceId
     * @param cameras 可用的摄像头
     * @param screens 已发布的屏幕
     * @param render 将要预留的视频放
     * @return 空闲的 deviceId
     */
    public String getFreeDeviceDefaultType(List<MVideo.Camera> cameras, List<MScreen.ScreenWindow> screens, T3VideoView render) {
        // A bound view gets the first device of its type owned by its user. An unbound view gets
        // the first camera that no view is showing and whose owner is not bound to any view, and
        // screens are considered only when no camera remains. The given lists are modified.
        if (render.hasBindUser()) {
            if (render.getVideoParams().getDeviceType() == VideoParams.DeviceType.CAMERA) {
                for (MVideo.Camera camera : cameras) {
                    if (render.getVideoParams().getUserId().equals(userManager.getOwnerId(camera.getId()))) {
                        return camera.getId();
                    }
                }
            }else if (render.getVideoParams().getDeviceType() == VideoParams.DeviceType.SCREEN) {
                for (MScreen.ScreenWindow screen : screens) {
                    if (render.getVideoParams().getUserId().equals(userManager.getOwnerId(screen.getId()))) {
                        return screen.getId();
                    }
                }
            }
        }else {
            //去掉已在显示的摄像头
            for (T3VideoView view : videoViewList) {
                if (view.hasVideo()) {
                    for (Iterator<MVideo.Camera> iterator = cameras.iterator(); iterator.hasNext(); ) {
                        MVideo.Camera camera = iterator.next();
                        if (view.getVideoId().equals(camera.getId())) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
            if (cameras.size() > 0) {
                // For example, with cameras c1 (owner u1) and c2 (owner u2), c1 shown in a view
                // and another view bound to u2, c1 is removed and c2 is skipped, so the result is
                // null.
                List<String> bindUserList = getBindUserList();
                if (bindUserList.size() == 0) {
                    return cameras.get(0).getId();
                }
                for (MVideo.Camera camera : cameras) {
                    // A camera is skipped when its owner is any of the bound users.
                    if (!bindUserList.contains(userManager.getOwnerId(camera.getId()))) {
                        return camera.getId();
                    }
                }
            }else {
                //去掉已在显示的屏幕
                for (T3VideoView view : videoViewList) {
                    if (view.hasVideo()) {
                        for (Iterator<MScreen.ScreenWindow> iterator = screens.iterator(); iterator.hasNext(); ) {
                            MScreen.ScreenWindow screen = iterator.next();
                            if (view.getVideoId().equals(screen.getId())) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
                if (screens.size() > 0) {
                    return screens.get(0).getId();
                }
            }
        }
        return null;
    }

    /**
    *
     * @param deviceId 需要预留的视频id
     * @return 返回 预留的视频放
     */
    public List<T3VideoView> getFreeRender(String deviceId) {
        if (!isMeetingInit || (!StringUtils.isNotEmpty(deviceId) && !mVideo.isCameraSubscribed(deviceId))) return new ArrayList<>();

        // The device's kind is found among its owner's subscribed devices (published ones for this
        // client), and an id not found there returns an empty list.
        VideoParams.DeviceType videoType = VideoParams.DeviceType.UNKNOWN;
        List<T3VideoView> videoList = new ArrayList<>();
        String userId = userManager.getOwnerId(deviceId);


        for (VideoDevice device : getSubscribedVideosByUserId(userId, VideoParams.DeviceType.UNKNOWN)){
            if (deviceId.equals(device.getId())){
                if (device instanceof MVideo.Camera){
                    videoType = VideoParams.DeviceType.CAMERA;
                    break;
                }else if (device instanceof MScreen.ScreenWindow){
                    videoType = VideoParams.DeviceType.SCREEN;
                    break;
                }
            }
        }

        if (videoType == VideoParams.DeviceType.UNKNOWN){
            return videoList;
        }

        // All views bound to the owner with a matching device type are returned, so one stream can
        // fill several views.
        for (T3VideoView view : videoViewList) {
            //先查找绑定同一userId的视频放(来者不拒) & 此人的视频
            if (view.hasBindUser() && view.getBindUserId().equals(userId) && view.getVideoParams().getDeviceType() == videoType) {
                videoList.add(view);
            }
        }

        if (bindType != BindType.BIND_USER) { //绑定用户只在相同用户的视频放中添加
            // Outside BIND_USER, when the owner has no bound view, the first view that neither
            // shows video nor is bound is taken, and at most one is taken.
            if (videoList.size() <= 0){// 查找空闲的视频放
                for (T3VideoView view : videoViewList) {
                    if (!view.hasVideo() && !view.hasBindUser()) {
                        videoList.add(view);
                        break;
                    }
                }
            }
        }

        return videoList;
    }

    public List<T3VideoView> getFreeRenderList4BindDevice(String deviceId) {

        // Returns every view whose stored device id equals the given id, whatever it is showing
        // now. An empty id gives an empty list.
        List<T3VideoView> videoList = new ArrayList<>();

        if (TextUtils.isEmpty(deviceId)) {
            return videoList;
        }

        for (T3VideoView view : videoViewList) {  //查找绑定该设备的视频放
            String bindDeviceId = view.getVideoParams().getDeviceId();
            if (!TextUtils.isEmpty(bindDeviceId)) {
                if (bindDeviceId.equals(deviceId)) {
                    videoList.add(view);
                }
            }
        }

        return videoList;
    }

    /**
     * Returns the first subscribed camera, or the published local one, that none of the given
     * views is showing, or null when all are shown.
     */
    public MVideo.Camera getFreeCamera(List<T3VideoView> videoViews) {
        if (null == mVideo) {
            Log.w(tag, initErrorMsg);
            return null;
        }

        List<MVideo.Camera> subscribedCameras = mVideo.getSubscribedCameras();
        if (mVideo.ispublishedLocalCamera()){ //本地摄像头也加入
            String defaultCameraId = mVideo.getCurrentCameraId();
            MVideo.Camera camera = mVideo.getCamera(defaultCameraId);
            subscribedCameras.add(camera);
        }

        for (T3VideoView view : videoViews) {
            if (view.hasVideo()) {
                for (Iterator<MVideo.Camera> iterator = subscribedCameras.iterator(); iterator.hasNext(); ) {
                    MVideo.Camera camera = iterator.next();
                    if (view.getVideoId().equals(camera.getId())) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        return subscribedCameras.size() == 0 ? null : subscribedCameras.get(0);
    }

    public MScreen.ScreenWindow getFreeScreen(List<T3VideoView> videoViews) {
        if (null == mScreen) {
            Log.w(tag, initErrorMsg);
            return null;
        }
        // Same as getFreeCamera but for subscribed screens, with no local entry added.
        List<MScreen.ScreenWindow> subscribedScreens = mScreen.getSubscribedScreens();
        for (T3VideoView window : videoViews) {
            if (window.hasVideo()) {
                for (Iterator<MScreen.ScreenWindow> iterator = subscribedScreens.iterator(); iterator.hasNext(); ) {
                    MScreen.ScreenWindow screen = iterator.next();
                    if (window.getVideoId().equals(screen.getId())) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        return subscribedScreens.size() == 0 ? null : subscribedScreens.get(0);
    }

    //---------------------------------------------------------------------------------------
    /**
     * 打开/关闭 麦克风
     */
    public void openCloseMicrophone(Activity activity) {

        // Follows the same permission flow as openCloseCamera(Activity), but for RECORD_AUDIO.
        if (RequestPermissions.permissionHelper(activity).isGranted(Manifest.permission.RECORD_AUDIO)) {
            openCloseMicrophone();
        }else {
            RequestPermissions.permissionHelper(activity).request(new RequestPermissions.PermissionRequestCallback() {
                @Override
                public void onRequestCallback(Permission permissions) {

                }

                @Override
                public void onRefused(String permission) {

                }

                @Override
                public void onGranted(String permission) {
                    if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                        openCloseMicrophone();
                    }
                }

                @Override
                public void onNoLongerAsk(String permission) {

                }
            }, Manifest.permission.RECORD_AUDIO);
        }
    }


    /**
     * Toggles from the module's current state. Failures go to microphoneCallback.error at once,
     * and successes arrive later through the bus notices.
     */
    public void openCloseMicrophone() {
        if (null == mAudio) {
            Log.w(tag, initErrorMsg);
            return;
        }
        int result;
        if (mAudio.isOpenMicrophone()){
            result = mAudio.closeMicrophone();
            LogHelper.getInstance().appendLog("关闭麦克风").printLog();
        }else {
            result = mAudio.openMicrophone();
            LogHelper.getInstance().appendLog("打开麦克风").printLog();
        }
        if (result!=0){
            if (microphoneCallback != null) microphoneCallback.error(result);
            // Reads the state after the failure: if the microphone is still open, the failed
            // action was a close. For example, a failed close logs "关闭麦克风失败".
            LogHelper.getInstance().appendLog("○  " + (mAudio.isOpenMicrophone() ? "关闭" : "打开") + "麦克风失败").printLog();
        }
    }

    /**
     * 打开麦克风
     */
    public void openMicrophone() {
        if (null == mAudio) {
            Log.w(tag, initErrorMsg);
            return;
        }
        int result = mAudio.openMicrophone();
        LogHelper.getInstance().appendLog("打开麦克风").printLog();
        if (result!=0){
            if (microphoneCallback != null) microphoneCallback.error(result);
            LogHelper.getInstance().appendLog("○  打开麦克风失败").printLog();
        }
    }

    /**
     * 关闭麦克风
     */
    public void closeMicrophone() {
        if (null == mAudio) {
            Log.w(tag, initErrorMsg);
            return;
        }
        int result = mAudio.closeMicrophone();
        LogHelper.getInstance().appendLog("关闭麦克风").printLog();
        if (result!=0){
            if (microphoneCallback != null) microphoneCallback.error(result);
            LogHelper.getInstance().appendLog("○  关闭麦克风失败").printLog();
        }
    }

    /**
     * 打开/关闭 扬声器
     */
    public void openCloseSpeaker() {
        if (null == mAudio) {
            Log.w(tag, initErrorMsg);
            // Before init() the speaker callback receives the error message as a string, unlike
            // the camera and microphone paths, which only log.
            if (speakerCallback != null){
                speakerCallback.error(initErrorMsg);
            }
            return;
        }

        // Flips hands-free and reports the new state to the callback in the same call, with no bus
        // notice involved.
        mAudio.setHandFree(!mAudio.isHandFree());
        LogHelper.getInstance().appendLog("设置免提" + " -> " + !mAudio.isHandFree()).printLog();
        if (speakerCallback != null){
            speakerCallback.success(mAudio.isHandFree());
        }
    }

    /**
     * 打开扬声器
     */
    public void openSpeaker() {
        if (null == mAudio) {
            Log.w(tag, initErrorMsg);
            return;
        }
        // Unlike openCloseSpeaker, no callback is invoked here.
        mAudio.setHandFree(true);
        LogHelper.getInstance().appendLog("打开免提").printLog();
    }

    /**
     * 关闭扬声器
     */
    public void closeSpeaker() {
        if (null == mAudio) {
            Log.w(tag, initErrorMsg);
            return;
        }
        mAudio.setHandFree(false);
        LogHelper.getInstance().appendLog("关闭免提").printLog();
    }
    //---------------------------------------------------------------------------------------



    //---------------------------------------------------------------------------------------
    /**
     * 重置视频放列表
     * @param videoRenders VideoView列表
     */
    public void resetVideoList(List<T3VideoView> videoRenders) {
        // A null or empty list is ignored and the old views stay. Views in the old list are not
        // detached before being replaced.
        if (videoRenders == null) return;
        if (videoRenders.size() == 0) return;

        for (T3VideoView view : videoRenders) {
            if (!view.isUpdatedRender()) view.updateRender();
        }

        videoViewList.clear();
        videoViewList.addAll(videoRenders);
        displayVideoRefresh();
    }
    /**
     * 获取指定用户在线的视频
     * @param userId 用户id
     * @return List<VideoDevice>
     */
    public List<VideoDevice> getDevicesByUserId(String userId) {
        // Collects the published cameras first and then the published screens owned by the user,
        // whether or not they are subscribed.
        ArrayList<VideoDevice> videoDevices = new ArrayList<>();
        if (!isMeetingInit || TextUtils.isEmpty(userId)) return videoDevices;
        List<MVideo.Camera> publishedCameras = mVideo.getPublishedCameras();
        List<MScreen.ScreenWindow> publishedScreens = mScreen.getPublishedScreens();

        for (MVideo.Camera camera : publishedCameras) {
            String tempUserId = userManager.getOwnerId(camera.getId());
            if (userId.equals(tempUserId)) {
                videoDevices.add(camera);
            }
        }

        for (MScreen.ScreenWindow screenWindow : publishedScreens) {
            String tempUserId = userManager.getOwnerId(screenWindow.getId());
            if (userId.equals(tempUserId)) {
                videoDevices.add(screenWindow);
            }
        }

        return videoDevices;
    }

    /**
     * 获取指定用户在线的视频
     * @param userId 用户id
     * @param type 设备类型
     * @return List<VideoDevice>
     */
    public List<VideoDevice> getPublishedVideosByUserId(String userId, VideoParams.DeviceType type) {
        ArrayList<VideoDevice> videoDevices = new ArrayList<>();
        if (TextUtils.isEmpty(userId) || !isMeetingInit) return videoDevices;
        // UNKNOWN selects both cameras and screens, CAMERA only cameras and SCREEN only screens.
        if (type == VideoParams.DeviceType.UNKNOWN || type == VideoParams.DeviceType.CAMERA){
            List<MVideo.Camera> publishedCameras = mVideo.getPublishedCameras();

            for (MVideo.Camera camera : publishedCameras) {
                String tempUserId = userManager.getOwnerId(camera.getId());
                if (tempUserId.equals(userId)) {
                    videoDevices.add(camera);
                }
            }
        }

        if (type == VideoParams.DeviceType.UNKNOWN || type == VideoParams.DeviceType.SCREEN){
            List<MScreen.ScreenWindow> publishedScreens = mScreen.getPublishedScreens();
            for (MScreen.ScreenWindow screenWindow : publishedScreens) {
                String tempUserId = userManager.getOwnerId(screenWindow.getId());
                if (tempUserId.equals(userId)) {
                    videoDevices.add(screenWindow);
                }
            }
        }


        return videoDevices;
    }

    /**
     * 获取指定用户订阅在线的视频
     * @param userId 用户id
     * @param type 设备类型
     * @return List<VideoDevice>
     */
    public List<VideoDevice> getSubscribedVideosByUserId(String userId, VideoParams.DeviceType type) {
        ArrayList<VideoDevice> videoDevices = new ArrayList<>();
        if (TextUtils.isEmpty(userId) || !isMeetingInit) return videoDevices;
        // For this client's own user id, the published lists are searched, since its own streams
        // are not subscribed. For any other user, the subscribed lists are searched.
        boolean isSelfUser = userManager.isSelfUser(userId);

        if (type == VideoParams.DeviceType.UNKNOWN || type == VideoParams.DeviceType.CAMERA){

            if (isSelfUser){
                List<MVideo.Camera> publishedCameras = mVideo.getPublishedCameras();
                for (MVideo.Camera camera : publishedCameras) {
                    String tempUserId = userManager.getOwnerId(camera.getId());
                    String selfUserId = userManager.getSelfUserId();
                    if (tempUserId.equals(selfUserId)) {
                        videoDevices.add(camera);
                    }
                }
            }else {
                List<MVideo.Camera> subscribedCameras = mVideo.getSubscribedCameras();
                for (MVideo.Camera camera : subscribedCameras) {
                    String tempUserId = userManager.getOwnerId(camera.getId());
                    if (tempUserId.equals(userId)) {
                        videoDevices.add(camera);
                    }
                }

            }

        }

        if (type == VideoParams.DeviceType.UNKNOWN || type == VideoParams.DeviceType.SCREEN){

            if (isSelfUser){
                List<MScreen.ScreenWindow> publishedScreens = mScreen.getPublishedScreens();
                for (MScreen.ScreenWindow screenWindow : publishedScreens) {
                    String tempUserId = userManager.getOwnerId(screenWindow.getId());
                    String selfUserId = userManager.getSelfUserId();
                    if (tempUserId.equals(selfUserId)) {
                        videoDevices.add(screenWindow);
                    }
                }
            }else {
                List<MScreen.ScreenWindow> subscribedScreens = mScreen.getSubscribedScreens();
                for (MScreen.ScreenWindow screenWindow : subscribedScreens) {
                    String tempUserId = userManager.getOwnerId(screenWindow.getId());
                    if (tempUserId.equals(userId)) {
                        videoDevices.add(screenWindow);
                    }
                }
            }



        }

        return videoDevices;
    }

    /**
     * @return 获取Meeting中的用户 包含自己
     */
    public List<User> getMeetingUsers() {
        // The self user comes first, followed by all participants from index 0. The list is empty
        // before init().
        List<User> users = new ArrayList<>();
        if (userManager != null) {
            users.add(userManager.getSelfUser());
            users.addAll(userManager.getParticipants(0, userManager.getParticipantsCount()));
        }
        return users;
    }

    //---------------------------------------------------------------------------------------


    /**
     * 重置所有视频
     */
    public void resetAllVideo() {
        // Runs on a new thread so the two 500 ms pauses do not block the caller. The sequence is:
        // unpublish and unsubscribe, pause, resubscribe (only if auto-subscribe is on), then
        // republish with defaultCamera if the local camera was on. An interrupt ends the remaining
        // steps.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isOpenCamera = mVideo.ispublishedLocalCamera();
                    unsubAndDetachAllVideo();
                    Thread.sleep(500);
                    subscribeAllVideo();
                    if (isOpenCamera){
                        Thread.sleep(500);
                        mVideo.publishLocalCamera(defaultCamera);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * 交换两个视频放的内容
     * @param view0 VideoView0
     * @param view1 VideoView1
     */
    public void swapVideoView(T3VideoView view0, T3VideoView view1) {
        Tlog.d(tag,"swapVideoView(): " + view0.toString() + " && " + view1.toString());

        VideoParams params0 = view0.getVideoParams();
        VideoParams params1 = view1.getVideoParams();
        // Fresh copies are built for both views, so neither view ends up sharing a params object
        // with the other.
        VideoParams cloneParams0 = new VideoParams(params0.getUserId(), params0.getUserName(), params0.getDeviceId(), params0.getDeviceType());
        view0.setVideoParams(new VideoParams(params1.getUserId(), params1.getUserName(), params1.getDeviceId(), params1.getDeviceType()));
        view1.setVideoParams(cloneParams0);

        // The ids are read before detaching, because detachRender(view) clears each view's video
        // id.
        String deviceId0 = view0.getVideoId();
        String deviceId1 = view1.getVideoId();

        if (view0.hasVideo()) {
            detachRender(view0);
        }
        if (view1.hasVideo()) {
            detachRender(view1);
        }

        RendererCommon.ScalingType scalingType0 = view0.getScalingType();
        view0.setScalingType(view1.getScalingType());
        view1.setScalingType(scalingType0);

        // For example, view0 showing d0 and view1 showing d1 end with view0 showing d1 and view1
        // showing d0, provided deviceMap has entries for both. A view that showed nothing leaves
        // the other view empty.
        if (StringUtils.isNotEmpty(deviceId1)){
            attachRender(view0, deviceId1);
        }
        if (StringUtils.isNotEmpty(deviceId0)){
            attachRender(view1, deviceId0);
        }
    }

    public void removeVideoView(T3VideoView videoView) {
        // The view is detached but not disposed, so the caller still owns it.
        if (videoView == null) return;

        if (videoView.hasVideo()) {
            detachRender(videoView);
        }

        videoViewList.remove(videoView);
    }

    public void removeVideoList(List<T3VideoView> videoView) {
        for (T3VideoView view : videoView){
            removeVideoView(view);
        }
    }

    /**
     * Ids not in deviceMap are detached through mVideo. The view's video id is cleared either way.
     */
    public void detachRender(T3VideoView view) {
        if (null == mVideo) {
            Log.w(tag, initErrorMsg);
            return;
        }
        // 没有显示就不操作
        if (!view.hasVideo()) {
            return;
        }

        String id = view.getVideoId();
        if (deviceMap.containsKey(id)) {

            if (deviceMap.get(id)) {
                mVideo.detachRender(view.getRender());
            }else {
                mScreen.detachRender(view.getRender());
            }
        }else {
            mVideo.detachRender(view.getRender());
        }
        view.setVideo(null);
    }
    /**
     * Differs from detachRender(view) for ids missing from deviceMap: the render stays attached
     * and the view keeps its video id.
     */
    public void detachRenderNoClearVideoParam(T3VideoView view) {
        if (null == mVideo) {
            Log.w(tag, initErrorMsg);
            return;
        }
        // 没有显示就不操作
        if (!view.hasVideo()) {
            return;
        }

        String id = view.getVideoId();
        if (deviceMap.containsKey(id)) {

            if (deviceMap.get(id)) {
                mVideo.detachRender(view.getRender());
            }else {
                mScreen.detachRender(view.getRender());
            }
            view.setVideo(null);
        }

    }

    /**
     * 将指定视频贴附到视频放
     * @param videoView 视频放
     * @param videoId 视频Id
     */
    public void attachRender(T3VideoView videoView, String videoId) {
        // The view's current video is detached first. When videoId has no deviceMap entry, the
        // view ends up empty.
        if (null == mVideo) {
            Log.w(tag, initErrorMsg);
            return;
        }

        if (videoView.hasVideo()) {     //如果被占用先取消占用
            detachRender(videoView);
        }

        if (deviceMap.containsKey(videoId)) {
            if (deviceMap.get(videoId)) {
                mVideo.attachRender(videoId, videoView.getRender());
            }else {
                mScreen.attachRender(videoId, videoView.getRender());
            }

            videoView.setVideo(videoId);       //更新标识
        }

    }


    //------------------------------------------------------------------------------------------------------

    public interface SetupCallback {
        /**
         * setup4Auto calls success("") once its calls have been issued.
         */
        void success(String desc);

        void error(String desc);
    }

    public interface CameraCallback {
        /**
         * Receives success(true) on a publish notice with result 0, success(false) on every
         * unpublish notice, and error(code) on a failed publish.
         */
        void success(boolean isPublishLocalCamera);

        void error(int code);
    }

    //usb摄像头
    public interface UsbCameraCallback {
        /**
         * Receives the same calls as CameraCallback, but for local cameras whose type is unknow.
         */
        void success(boolean isPublishLocalCamera);

        void error(int code);
    }

    public interface MicrophoneCallback {
        /**
         * Successes arrive from the bus notices. Errors come from both those notices and the
         * direct open and close calls.
         */
        void success(boolean isOpen);
        void error(int code);
    }

    public interface SpeakerCallback {
        /**
         * success carries the new hands-free state. error carries a message string rather than a
         * code.
         */
        void success(boolean isOpen);
        void error(String code);
    }



    /**
     * Describes what a view is tied to: a user, a device id and the device's kind. These fields
     * are what the binding and free-device lookups compare.
     */
    public static class VideoParams implements Cloneable{

        public enum DeviceType {UNKNOWN, CAMERA, SCREEN}

        private String userId;
        private String userName;
        private String deviceId;
        private DeviceType deviceType;

        public VideoParams(String userId, String userName) {
            this.userId = userId;
            this.userName = userName;

            // The two shorter constructors leave deviceId null and set the type to CAMERA.
            this.deviceType = DeviceType.CAMERA;
        }

        public VideoParams(String userId, String userName, String deviceId) {
            this.userId = userId;
            this.userName = userName;
            this.deviceId = deviceId;
            this.deviceType = DeviceType.CAMERA;

        }
        public VideoParams(String userId, String userName, String deviceId, DeviceType deviceType) {
            this.userId = userId;
            this.userName = userName;
            this.deviceId = deviceId;
            this.deviceType = deviceType;
        }
        public String getDeviceId() {
            return deviceId;
        }

        public  DeviceType getDeviceType() {
            return deviceType;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceType( DeviceType deviceType) {
            this.deviceType = deviceType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public String toString() {
            return "VideoParams{" +
                    "userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", deviceType=" + deviceType +
                    '}';
        }

        @Override
        public VideoParams clone() {
            // A shallow copy, which is independent here because every field is a String or an
            // enum. The catch cannot trigger, since the class implements Cloneable.
            VideoParams params = null;
            try {
                params = (VideoParams) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return params;
        }
    }

    /**
     * Carries a result code and a source device id on the bus. The handler reads fromId as the
     * deviceId it acts on.
     */
    public static class CallbackParams {

        private String fromId;
        private int result;

        public CallbackParams(int result, String fromId) {
            this.result = result;
            this.fromId = fromId;
        }

        public String getFromId() {
            return fromId;
        }

        public int getResult() {
            return result;
        }

        public void setFromId(String fromId) {
            this.fromId = fromId;
        }
        public void setResult(int result) {
            this.result = result;
        }
    }


}
