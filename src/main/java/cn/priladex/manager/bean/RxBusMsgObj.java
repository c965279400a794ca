/*
 * A message for the bus: a tag naming which permission, engine, room or meeting event happened,
 * and an optional untyped body that receivers must cast. Neither part changes after construction.
 */
package cn.priladex.manager.bean;

/**
 * RxBus 上传递的消息：标签与消息体。
 */
public class RxBusMsgObj {
    private MsgTag msgTag;
    private Object msgBody;

    /**
     * Tags share the prefixes Permission, AVDEngine, AVDManager, Room and Meeting; the part after
     * the underscore names the event.
     */
    public enum MsgTag {
        Permission,
        Permission_Write_External_Storage,
        AVDEngine_onInitResult,
        AVDEngine_getRoom,
        AVDEngine_onScheduleRoomResult,
        AVDEngine_onCallOutGoingDevice,
        AVDManager_initCallback,
        Room_obtainFailure,
        Room_onJoinResult,
        Room_onConnectionStatus,
        Room_onLeaveIndication,
        Meeting_initComplete,
        Meeting_setupMeeting,
        Meeting_onUserJoinNotify,
        Meeting_onUserLeaveNotify,
        Meeting_onPublishLocalCameraNotify,
        Meeting_onUnpublishLocalResult,
        Meeting_onPublishCameraNotify,
        Meeting_onUnpublishCameraNotify,
        Meeting_onSubscribeResult,
        Meeting_onUnsubscribeResult,
        Meeting_onPublishScreenNotify,
        Meeting_onUnpublishScreenNotify,
        Meeting_onSubscribeScreenResult,
        Meeting_onUnsubscribeScreenResult,
        Meeting_onOpenMicrophone,
        Meeting_onCloseMicrophone,
        Meeting_onAudioLevelMonitor
    }

    /**
     * For tags that carry no payload; getMsgBody then returns null.
     */
    public RxBusMsgObj(MsgTag msgTag) {
        this.msgTag = msgTag;
    }

    /**
     * The body is stored as given, without a check or a copy.
     */
    public RxBusMsgObj(MsgTag msgTag, Object msgBody) {
        this.msgTag = msgTag;
        this.msgBody = msgBody;
    }

    public MsgTag getMsgTag() {
        return msgTag;
    }

    public Object getMsgBody() {
        return msgBody;
    }
}
