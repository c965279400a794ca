/*
 * Wraps a room's native live-broadcast module. Each public call logs its arguments, may check the
 * live id, then forwards to a native method and returns that method's int result directly. Results
 * come back through one SDKListener, which is registered with native code once. Each SDKListener
 * method packs its code and payload into a Message for a Handler bound to the main looper, and
 * that Handler then calls whatever Listener setListener last stored. VideoItem and MixVideos are
 * plain holders that describe a mixed output layout passed to mixMedia4Live.
 */
package cn.priladex.avd;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;
import java.util.List;

/**
 * 直播管理
 */
public class MSvrLive extends Module {
    private static final String TAG = "MSvrLive";

    /**
     * Message.what codes: each SDKListener method posts one and handleMessage switches on them, so
     * every code must stay distinct from the others.
     */
    private static final int msg_onCreateLive = 1;
    private static final int msg_onSelectMedia4Live = 2;
    private static final int msg_onMixMedia4Live = 3;
    private static final int msg_onPauseResumeLive = 4;
    private static final int msg_onLiveInfo = 5;
    private static final int msg_onDeleteLive = 6;

    /**
     * Handle returned by nativeCreateListener; 0 means none exists, which setListener uses to
     * create it once and dispose uses to skip freeing.
     */
    private long nativeListener = 0;
    /**
     * App callback target, read on the main thread when each message is handled, not when it is
     * posted; null means messages are discarded.
     */
    private Listener listener4cb = null;
    /**
     * Handler on the main looper, built once by initHandler_main; every SDKListener method posts
     * through it.
     */
    private Handler listenerHandler = null;
    /**
     * Object handed to nativeCreateListener as the callback sink; created lazily by initHandler
     * before that call needs it.
     */
    private SDKListener listener4native = null;

    public static MSvrLive getSvrLive(Room room){
        return (MSvrLive)room.getModule(Module.Type.svrlive);
    }

    public MSvrLive(Room room) {
        // 创建MSvrLive
        super(room, Type.svrlive, room.nativegetMSvrLive());

        Tlog.d(TAG, "MSvrLive, nativeSvrLive:" + nativeobj);

        // 创建一个默认Listener
        setListener(null);
    }

    /**
     * Creates listener4native and listenerHandler only when each is still null, so repeated calls
     * leave the existing ones in place; returns true in every case.
     */
    private boolean initHandler(){
        if (null == listener4native)
            // native 的回调监听器
            listener4native = new SDKListener();

        if (null != listenerHandler)
            // 已经创建了，直接返回
            return true;

        // 主线程执行Runnable
        AVDEngine.runOnLoopThreadSync(new Runnable() {
            @Override
            public void run() {
                initHandler_main();
            }
        });

        return true;
    }

    /**
     * handleMessage unpacks each message with arg1 as the result code and obj as the payload, cast
     * to LiveInfo for create and info results and to String for the other four.
     */
    private boolean initHandler_main(){
        // 跳转到主线程后，创建Handler
        listenerHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                Tlog.v(TAG, "handleMessage, msg:" + msg.toString());
                // When no app listener is set at delivery time, the message is dropped, so results
                // arriving after setListener(null) are lost.
                if (null == listener4cb) {
                    super.handleMessage(msg);
                    return;
                }

                // Example: onDeleteLive(0, "a") posts what=6, arg1=0, obj="a", which lands in the
                // msg_onDeleteLive case and calls listener4cb.onDeleteLive(0, "a").
                switch (msg.what){
                    case msg_onCreateLive:
                        listener4cb.onCreateLive(msg.arg1,(AVDLive.LiveInfo)msg.obj);
                        break;

                    case msg_onSelectMedia4Live:
                        listener4cb.onSelectMedia4Live(msg.arg1,(String)msg.obj);
                        break;

                    case msg_onMixMedia4Live:
                        listener4cb.onMixMedia4Live(msg.arg1,(String)msg.obj);
                        break;

                    case msg_onPauseResumeLive:
                        listener4cb.onPauseResumeLive(msg.arg1,(String)msg.obj);
                        break;

                    case msg_onLiveInfo:
                        listener4cb.onLiveInfo(msg.arg1,(AVDLive.LiveInfo)msg.obj);
                        break;

                    case msg_onDeleteLive:
                        listener4cb.onDeleteLive(msg.arg1,(String)msg.obj);
                        break;

                    // Unknown codes are ignored and only passed to the base Handler.
                    default:
                        break;
                }

                super.handleMessage(msg);
            }
        };

        return true;
    }

    // native回调java接口代理
    public class SDKListener implements Listener {
        /**
         * 创建直播结果回调
         * @param code
         * @param liveInfo
         */
        public void onCreateLive(int code, AVDLive.LiveInfo liveInfo){
            // Before initHandler has produced the Handler, the result is dropped rather than
            // queued.
            if (null == listenerHandler)
                return;

            // 发到主线程
            Message msg = Message.obtain(listenerHandler, msg_onCreateLive, code, 0, liveInfo);
            listenerHandler.sendMessage(msg);
        }

        /**
         * 切换观看的媒体回调
         * @param code
         * @param lvbc_id
         */
        public void onSelectMedia4Live(int code, String lvbc_id){
            if (null == listenerHandler)
                return;

            // 发到主线程
            Message msg = Message.obtain(listenerHandler, msg_onSelectMedia4Live, code, 0, lvbc_id);
            listenerHandler.sendMessage(msg);
        }

        /**
         * 切换为混合比例回调
         * @param code
         * @param lvbc_id
         */
        public void onMixMedia4Live(int code, String lvbc_id){
            if (null == listenerHandler)
                return;

            // 发到主线程
            Message msg = Message.obtain(listenerHandler, msg_onMixMedia4Live, code, 0, lvbc_id);
            listenerHandler.sendMessage(msg);
        }

        /**
         * 暂停、恢复直播回调
         * @param code
         * @param lvbc_id
         */
        public void onPauseResumeLive(int code, String lvbc_id){
            if (null == listenerHandler)
                return;

            // 发到主线程
            Message msg = Message.obtain(listenerHandler, msg_onPauseResumeLive, code, 0, lvbc_id);
            listenerHandler.sendMessage(msg);
        }

        /**
         * 查询直播数据结果回调
         * @param code
         * @param liveInfo
         */
        public void onLiveInfo(int code, AVDLive.LiveInfo liveInfo){
            if (null == listenerHandler)
                return;

            // 发到主线程
            Message msg = Message.obtain(listenerHandler, msg_onLiveInfo, code, 0, liveInfo);
            listenerHandler.sendMessage(msg);
        }

        /**
         * 删除直播结果回调
         * @param code
         * @param lvbc_id
         */
        public void onDeleteLive(int code, String lvbc_id){
            if (null == listenerHandler)
                return;

            // 发到主线程
            Message msg = Message.obtain(listenerHandler, msg_onDeleteLive, code, 0, lvbc_id);
            listenerHandler.sendMessage(msg);
        }
    }

    /**
     * 创建新的直播信息
     * @param info：签名等参数在SDK内设置
     * @return 成功返回RESULT_SUCCESS.
     */
    public int createLive(AVDLive.LiveInfo info){
        // info must not be null, since its toString() runs for the log before the native call.
        Tlog.d(TAG,"createLive, info:" + info.toString());

        return nativecreateLive(info);
    }
    private native int nativecreateLive(AVDLive.LiveInfo info);

    /**
     * 删除已有的直播信息
     * @param lvbc_id: 直播的lvbc_id.
     * @return 成功返回RESULT_SUCCESS.
     */
    public int deleteLive(String lvbc_id){
        Tlog.d(TAG,"deleteLive, liveId:" + lvbc_id);

        // A null or empty id is answered with 1008 and never reaches native code; getLiveInfo and
        // pauseResumeLive apply the same check and value.
        if (null == lvbc_id || lvbc_id.isEmpty()){
            Tlog.e(TAG,"deleteLive, invalid liveId.");
            return 1008;
        }

        return nativedeleteLive(lvbc_id);
    }
    private native int nativedeleteLive(String lvbc_id);

    // 析构，释放资源
    @Override
    public void dispose() {

        // Frees the native listener only if one exists. Zeroing the handle afterwards makes a
        // second dispose skip the free and lets a later setListener create a new one.
        if (0 != this.nativeListener) {
            nativeFreeListener(nativeListener);
        }

        this.nativeListener = 0;
        nativeobj = 0;
    }

    /**
     * 查询直播信息
     * @param lvbc_id: 直播的lvbc_id。
     * @return 成功返回RESULT_SUCCESS.
     */
    public int getLiveInfo(String lvbc_id){
        Tlog.d(TAG,"getLiveInfo, liveId:" + lvbc_id);

        if (null == lvbc_id || lvbc_id.isEmpty()){
            Tlog.e(TAG,"getLiveInfo, invalid liveId.");
            return 1008;
        }

        return nativegetLiveInfo(lvbc_id);
    }
    private native int nativegetLiveInfo(String lvbc_id);

    /**
     * 混合视频直播
     * @param lvbc_id
     * @param mixs
     * @param audioUserId
     * @return
     */
    public int mixMedia4Live(String lvbc_id, MixVideos mixs, String audioUserId){
        // mixs must not be null because mixs.toString() runs for the log; lvbc_id is passed on
        // without the empty check used by deleteLive.
        Tlog.d(TAG,"mixMedia4Live, lvbc_id:" + lvbc_id + ",mixs:" + mixs.toString() + ",audioUserId:" + audioUserId);

        return nativemixMedia4Live(lvbc_id,mixs,audioUserId);
    }
    private native int nativemixMedia4Live(String lvbc_id, MixVideos mixs, String audioUserId);

    /**
     * 暂停、恢复直播
     * @param lvbc_id: 直播的lvbc_id。
     * @param isResume: 是否恢复直播。
     * @return 成功返回RESULT_SUCCESS.
     */
    public int pauseResumeLive(String lvbc_id, boolean isResume){
        Tlog.d(TAG,"pauseResumeLive, liveId:" + lvbc_id + ",isResume:" + isResume);

        if (null == lvbc_id || lvbc_id.isEmpty()){
            Tlog.e(TAG,"pauseResumeLive, invalid liveId.");
            return 1008;
        }

        return nativepauseResumeLive(lvbc_id,isResume);
    }
    private native int nativepauseResumeLive(String lvbc_id, boolean isResume);

    /**
     * 直播中切换观看的媒体
     * @param lvbc_id
     * @param userId
     * @param audioUserId
     * @return
     */
    public int selectMedia4Live(String lvbc_id, String userId, String audioUserId){
        // No argument checks here; all three strings go to native code as given.
        Tlog.d(TAG,"selectMedia4Live, lvbc_id:" + lvbc_id + ",selectedVideo:" + userId +",audioUserId:" + audioUserId);

        return nativeselectMedia4Live(lvbc_id,userId,audioUserId);
    }
    private native int nativeselectMedia4Live(String lvbc_id, String userId, String audioUserId);

    /**
     * 设置 Listener
     *
     * @param _listener: Listener.
     * @return
     */
    public boolean setListener(Listener _listener) {
        Tlog.d(TAG, "setListener, listener:" + _listener + ",listener4native=" + listener4native + ",listenerHandler=" + listenerHandler);

        // The callback target is replaced on every call, but native registration happens only
        // while nativeListener is 0, so switching listeners does not re-register.
        this.listener4cb = _listener;

        if (0 == this.nativeListener) {
            // initHandler must run first so listener4native is non-null when handed to
            // nativeCreateListener.
            initHandler();
            this.nativeListener = nativeCreateListener(listener4native);
            Tlog.d(TAG, "setListener, Create nativelistener:" + nativeListener);
        }

        Tlog.v(TAG, "setListener, out:");

        // Returns true in every case; the created native handle is only logged.
        return true;
    }
    private native long nativeCreateListener(Listener listener);

    /**
     * 释放Listener的C++实例
     * @param listener
     * @return
     */
    private native void nativeFreeListener(long listener);

    // 直播回调
    public static interface Listener{
        /**
         * 创建直播结果回调
         * @param code
         * @param liveInfo
         */
        public void onCreateLive(int code, AVDLive.LiveInfo liveInfo);

        /**
         * 删除直播结果回调
         * @param code
         * @param lvbc_id
         */
        public void onDeleteLive(int code, String lvbc_id);

        /**
         * 查询直播数据结果回调
         * @param code
         * @param liveInfo
         */
        public void onLiveInfo(int code, AVDLive.LiveInfo liveInfo);

        /**
         * 暂停、恢复直播回调
         * @param code
         * @param lvbc_id
         */
        public void onPauseResumeLive(int code, String lvbc_id);

        /**
         * 切换为混合比例回调
         * @param code
         * @param lvbc_id
         */
        public void onMixMedia4Live(int code, String lvbc_id);

        /**
         * 切换观看的媒体回调
         * @param code
         * @param lvbc_id
         */
        public void onSelectMedia4Live(int code, String lvbc_id);
    }

    // 参与合流的单个视频
    public static class VideoItem {
        public String id;            // 用户id
        public float x;              // 左上角X坐标
        public float y;              // 左上角Y坐标
        public float width;          // 宽度
        public float height;         // 高度
        public int alpha;            // Alpha通道数据
        public int zorder;           // Z坐标
        /**
         * Scaling mode: the no-argument constructor sets Scale_Aspect_Fit.
         */
        public VideoRenderer.ScalingType render;

        public VideoItem() {
            height = 0f;
            width = 0f;
            y = 0f;
            x = 0f;
            alpha = 0;
            zorder = 0;
            render = VideoRenderer.ScalingType.Scale_Aspect_Fit;
        }
        /**
         * alpha and render are not assigned here, so they keep the Java defaults 0 and null.
         */
        public VideoItem(String id, float x, float y, float width, float height, int zorder) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.zorder = zorder;
        }

        public int getAlpha() {
            return alpha;
        }

        public float getHeight() {
            return height;
        }

        public String getId() {
            return id;
        }

        public VideoRenderer.ScalingType getRenderType() {
            return render;
        }

        public float getWidth() {
            return width;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public int getZorder() {
            return zorder;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        public void setZorder(int zorder) {
            this.zorder = zorder;
        }

        @Override
        public String toString() {
            // The string covers id, position, size, zorder and render, but not alpha.
            StringBuffer sb = new StringBuffer("video--id:" + id + " x:" + x + " y:" + y + " w:" + width +" h:" + height + " z:" + zorder + " r:" +render);
            return sb.toString();
        }
    }

    // 多视频合流
    public static class MixVideos {
        /**
         * Fields start at 0 and videos at null; the three-argument constructor sets only size and
         * bitrate.
         */
        public int mixWidth = 0;    // 输出视频的宽度
        public int mixHeight = 0;   // 输出视频的高度
        public int backgroundColor = 0; // 背景色
        public int outBitrate = 0; // 码率
        public int outFps = 0;     // fps
        /**
         * Read through getVideos; set by assigning this public field directly.
         */
        public List<VideoItem> videos;  // 参与合成的视频

        public MixVideos() {
        }

        public MixVideos(int mixWidth, int mixHeight, int outBitrate) {
            this.mixWidth = mixWidth;
            this.mixHeight = mixHeight;
            this.outBitrate = outBitrate;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public int getMixHeight() {
            return mixHeight;
        }

        public int getMixWidth() {
            return mixWidth;
        }

        public int getOutBitrate() {
            return outBitrate;
        }

        public int getOutFps() {
            return outFps;
        }

        public List<VideoItem> getVideos() {
            return videos;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setMixHeight(int mixHeight) {
            this.mixHeight = mixHeight;
        }

        public void setMixWidth(int mixWidth) {
            this.mixWidth = mixWidth;
        }

        public void setOutBitrate(int outBitrate) {
            this.outBitrate = outBitrate;
        }

        public void setOutFps(int outFps) {
            this.outFps = outFps;
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer("MixVideos mw:" + mixWidth + ",mh:" + mixHeight + ",clr:" + backgroundColor + ",bps:" + outBitrate +",fps:"+ outFps );
            sb.append(" videos: ");

            // Null videos leaves the text ending in " videos: ". Items are appended back to back
            // with no separator, for example "video--id:a ... r:...video--id:b ...".
            if (videos != null) {
                Iterator<VideoItem> it = videos.iterator();
                while (it.hasNext())
                    sb.append(it.next().toString());
            }

            return sb.toString();
        }
    }
}
