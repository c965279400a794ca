/*
 * Manages one shared room session on the AVD engine. init subscribes once to RxBus and asks the
 * engine to look up the room whose id is held in the static parameters. The bus handler reacts to
 * the lookup result: it joins, asks AVDManager to run its wake-line task, or creates the room
 * first and joins on success. joinRoom obtains the Room, attaches the CallbackManager listeners,
 * applies room options and joins as a User built from the parameters. Because roomParams is static
 * and shared, getInstance(RoomParams) must run before init or joinRoom, and dispose clears it
 * together with the subscription and the room.
 */
package cn.priladex.manager.service;

import android.util.Log;

import cn.priladex.avd.AVDEngine;
import cn.priladex.avd.MAudio;
import cn.priladex.avd.MScreen;
import cn.priladex.avd.MUserManager;
import cn.priladex.avd.MVideo;
import cn.priladex.avd.Room;
import cn.priladex.avd.RoomInfo;
import cn.priladex.avd.User;
import cn.priladex.manager.bean.RxBusMsgObj;
import cn.priladex.manager.util.RxBus;
import cn.priladex.manager.util.StringUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RoomManager implements IBaseService {

    private static final String TAG = RoomManager.class.getSimpleName();

    /**
     * Set by joinRoom from Room.obtain and cleared by dispose; it stays null before a join or
     * after Room.obtain returns null.
     */
    private Room room;
    /**
     * Static, so the value given to getInstance(RoomParams) is the one seen by the single instance
     * and by getRoomParams(); it must be set before init, createRoom or joinRoom run, since they
     * read it directly.
     */
    private static RoomParams roomParams;
    /**
     * Holds the RxBus subscription; init checks it for null so that calling init again does not
     * add a second subscriber.
     */
    private Disposable disposable;


    /**
     * Holder class: INSTANCE is created when Builder is first loaded, which is the first
     * getInstance call, and the same object is returned every time after that.
     */
    public static class Builder {
        private static final RoomManager INSTANCE = new RoomManager();

        private Builder() {
        }
    }

    private RoomManager() {
    }

    public static RoomManager getInstance() {
        return Builder.INSTANCE;
    }

    /**
     * Replaces the shared parameters for the one instance, so a later call overwrites them for
     * every holder of the instance as well.
     */
    public static RoomManager getInstance(RoomParams roomParams) {
        RoomManager.roomParams = roomParams;
        return Builder.INSTANCE;
    }

    /**
     * 拿 Room Info 成功时，才能来 joinRoom();
     */
    private void rxBusMesHandlerInit() {
        // Receives every RxBusMsgObj posted on the bus but acts only on the AVDEngine_getRoom tag.
        disposable = RxBus.getInstance().toObservable(RxBusMsgObj.class).subscribe(new Consumer<RxBusMsgObj>() {
            @Override
            public void accept(RxBusMsgObj rxBusMsgObj) {
                switch (rxBusMsgObj.getMsgTag()) {
                    case AVDEngine_getRoom:
                        // The cast unboxes the body, so for this tag the message body must be an
                        // Integer error code.
                        int errCode = (int) rxBusMsgObj.getMsgBody();
                        // Per the Javadoc above, 0 means the room info was obtained, so the room
                        // is joined directly; any code other than 0, 1014 or 1016 leads to
                        // createRoom, which joins only if creation succeeds.
                        if (errCode == 0) {
                            joinRoom();
                        } else if (errCode == 1016 || errCode == 1014) {
                            // For 1014 or 1016, neither creation nor a join is attempted;
                            // AVDManager's wake-line task is run with true instead.
                            AVDManager.getInstance().wakeLineAsyncTask(true);
                        } else {
                            createRoom();
                        }
                        break;
                }
            }
        });
    }

    public void createRoom() {
        // Builds the RoomInfo from the room id, true and the user id, and joins only in the
        // success callback; the error callback only logs, so no join follows and nothing is posted
        // to the bus here.
        EngineConfigure.getInstance().createRoom(new RoomInfo(roomParams.getRoomId(), true, roomParams.userId), new EngineConfigure.AVDEngineCreateRoomListener() {

            @Override
            public void success(String roomId) {
                LogHelper.getInstance().appendLog("┣  ●  cn.priladex.manager.service :: RoomManager.createRoom() 创建房间 -> 成功").printLog();
                joinRoom();
            }

            @Override
            public void error(String msg) {
                LogHelper.getInstance().appendLog("┣  ○  cn.priladex.manager.service :: RoomManager.createRoom() 创建房间 -> 失败").printLog();
            }
        });
    }

    @Override
    public void dispose() {
        // Locks on the class object, so concurrent dispose calls run one at a time. The bus
        // subscription is released first, so a lookup result that arrives later cannot trigger a
        // join, then the room is destroyed, then the shared parameters are dropped.
        synchronized (RoomManager.class) {
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
            if (room != null) {
                Room.destoryRoom(room);
                room = null;
            }
            // After this, getRoomParams returns null, and parameters must be set again through
            // getInstance(RoomParams) before the next init.
            if (roomParams != null) {
                roomParams = null;
            }
        }
    }

    public Room getRoom() {
        return room;
    }

    @Override
    public String init() {
        if (disposable == null) {
            rxBusMesHandlerInit();
        }
        AVDEngine.instance().getRoomByRoomId(roomParams.getRoomId());

        return "0";
    }

    public void joinRoom() {
        Log.d(TAG, "roomParams -> " + roomParams.toString());
        // If Room.obtain gives null, a Room_obtainFailure message with body -1 is posted and the
        // join stops, leaving room null.
        room = Room.obtain(roomParams.getRoomId());

        if (room == null) {
            RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.Room_obtainFailure, -1));
            return;
        }

        MVideo mVideo = MVideo.getVideo(room);
        MScreen mScreen = MScreen.getScreen(room);
        MAudio mAudio = MAudio.getAudio(room);
        MUserManager mUserManager = MUserManager.getUserManager(room);


        // Each media module is looked up from the room and given its CallbackManager listener only
        // when it is present.
        if (mVideo != null) {
            mVideo.setListener(CallbackManager.getInstance().getMVideoCallback());
        }
        if (mScreen != null) {
            mScreen.setListener(CallbackManager.getInstance().getMScreenCallback());
        }
        if (mUserManager != null) {
            mUserManager.setListener(CallbackManager.getInstance().getMUserManagerCallback());
        }
        if (mAudio != null) {
            mAudio.setListener(CallbackManager.getInstance().getMAudioCallback());
        }

        room.setListener(CallbackManager.getInstance().getRoomCallback());

        // Turns on DTLS for media and sets the rejoin count option to -1 before joining.
        room.setOption(Room.Option.ro_media_use_dtls, "true");
        room.setOption(Room.Option.ro_room_rejoin_times, "-1");

        /*
         * AudioCodecType (优化声音)
         */
        if (roomParams.audioCodecType != null) {
            // The codec defaults to ISAC through RoomParams' initializer, but the constructors
            // that take a codec can set it to null, and in that case this option is skipped.
            room.setOption(Room.Option.ro_audio_option_codec, roomParams.getAudioCodecType().getValue());
        }

        /*
         * DefaultIsAudioAutoSubscribed
         */
        if (!roomParams.isAudioAutoSubscribe()) {
            // Only the false case is sent, so when auto subscribe is true the engine's own setting
            // is left unchanged.
            room.setOption(Room.Option.ro_audio_auto_subscribe, "false");
        }

        room.enableStats(true);

        // An empty or missing name or id is replaced by StringUtils.getUUID(); name and id come
        // from separate calls. For example, userName "" with userId "u1" joins with a generated
        // name and the id "u1".
        String userName = StringUtils.isNotEmpty(roomParams.userName) ? roomParams.userName : StringUtils.getUUID();
        String userId = StringUtils.isNotEmpty(roomParams.userId) ? roomParams.userId : StringUtils.getUUID();

        // userData is null unless a constructor or setter supplied it; the join outcome goes to
        // the room-join callback and is not returned here.
        User user = new User(userId, userName, 0, roomParams.getUserData(), "");
        room.join(user, "", CallbackManager.getInstance().getRoomJoinCallback());
    }

    public static RoomParams getRoomParams() {
        return roomParams;
    }

    /**
     * Pass-through to EngineConfigure: unlike createRoom(), it takes the caller's RoomInfo and
     * listener and does not join on success.
     */
    public void createRoom(RoomInfo roomInfo, EngineConfigure.AVDEngineCreateRoomListener listener) {
        EngineConfigure.getInstance().createRoom(roomInfo, listener);
    }

    /**
     * The instance initializer sets the ISAC codec before any constructor body runs, so only the
     * constructors that take a codec change it. Every constructor except the last sets
     * isAudioAutoSubscribe to true.
     */
    public static class RoomParams {
        private String roomId;
        private String userName;
        private String userId;
        private String userData;
        private AudioCodecType audioCodecType;
        private boolean isAudioAutoSubscribe;

        /**
         * Each constant holds the string passed as the ro_audio_option_codec room option; setValue
         * changes that string for the constant in the whole process, since enum constants are
         * shared.
         */
        public enum AudioCodecType {
            ISAC("isac"),
            OPUS("opus"),
            PCMU("pcmu");

            private String value;

            AudioCodecType(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        {
            audioCodecType = AudioCodecType.ISAC;
        }

        /**
         * Uses the room id as both user name and user id; for example, new RoomParams("r1") joins
         * with name "r1" and id "r1".
         */
        public RoomParams(String roomId) {
            this.roomId = roomId;
            this.userName = roomId;
            this.userId = roomId;
            this.isAudioAutoSubscribe = true;
        }

        /**
         * The user id copies the user name.
         */
        public RoomParams(String roomId, String userName) {
            this.roomId = roomId;
            this.userName = userName;
            this.userId = userName;
            this.isAudioAutoSubscribe = true;
        }

        public RoomParams(String roomId, String userName, String userId) {
            this.roomId = roomId;
            this.userName = userName;
            this.userId = userId;
            this.isAudioAutoSubscribe = true;
        }

        public RoomParams(String roomId, String userName, String userId, String userData) {
            this.roomId = roomId;
            this.userName = userName;
            this.userId = userId;
            this.userData = userData;
            this.isAudioAutoSubscribe = true;
        }

        public RoomParams(String roomId, String userName, String userId, AudioCodecType audioCodecType) {
            this.roomId = roomId;
            this.userName = userName;
            this.userId = userId;
            this.audioCodecType = audioCodecType;
            this.isAudioAutoSubscribe = true;
        }

        public RoomParams(String roomId, String userName, String userId, AudioCodecType audioCodecType, boolean isAudioAutoSubscribe) {
            this.roomId = roomId;
            this.userName = userName;
            this.userId = userId;
            this.audioCodecType = audioCodecType;
            this.isAudioAutoSubscribe = isAudioAutoSubscribe;
        }

        public AudioCodecType getAudioCodecType() {
            return audioCodecType;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getUserData() {
            return userData;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isAudioAutoSubscribe() {
            return isAudioAutoSubscribe;
        }

        public void setAudioAutoSubscribe(boolean audioAutoSubscribe) {
            isAudioAutoSubscribe = audioAutoSubscribe;
        }

        public void setAudioCodecType(AudioCodecType audioCodecType) {
            this.audioCodecType = audioCodecType;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setUserData(String userData) {
            this.userData = userData;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public String toString() {
            return "RoomParams{" +
                    "roomId='" + roomId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userData='" + userData + '\'' +
                    ", audioCodecType=" + audioCodecType +
                    ", isAudioAutoSubscribe=" + isAudioAutoSubscribe +
                    '}';
        }
    }
}
