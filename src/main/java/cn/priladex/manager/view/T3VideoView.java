/*
 * Shows one video stream in a frame layout that stacks a TextureViewRenderer, a background image,
 * a loading animation and an info text, all inflated from one layout. A VideoRenderer built by
 * updateRender draws into that texture view. setVideo then swaps the background and animation for
 * the video once the renderer reports its first frame. Touch handling pans the zoomed view by
 * passing clamped deltas to the renderer, while a nested scale listener changes this view's own
 * scale between 1 and 3. Detaching from the window disposes the renderer, so updateRender must run
 * again before video shows.
 */
package cn.priladex.manager.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priladex.avd.AVDEngine;
import cn.priladex.avd.MVideo;
import cn.priladex.avd.Tlog;
import cn.priladex.avd.VideoRenderer;
import cn.priladex.manager.R;
import cn.priladex.manager.service.MeetingManager;
import cn.priladex.manager.util.RxSyncTask;
import cn.priladex.manager.util.StringUtils;

import tee3.webrtc.EglRenderer;
import tee3.webrtc.RendererCommon;
import tee3.webrtc.TextureViewRenderer;

public class T3VideoView extends FrameLayout {
    private static final String TAG = "T3VideoView";
    private static final float SCALE_MIN = 1.0f;
    private static final float SCALE_MAX = 3.0f;
    /**
     * Divisor that turns a change in finger span, in pixels, into a change in scale: a span growth
     * of 120 px adds 120 / 600 = 0.2.
     */
    private static final int SCALE_FACTOR = 600;
    /**
     * Filled in init from the default display's getWidth and getHeight; the pan limits use the
     * real metrics in screenWidth and screenHeight instead.
     */
    public int width;
    public int height;
    private ImageView ivLoadVideoAnim;
    private ImageView background;
    public TextureViewRenderer glView;
    private boolean enableTouchEvent = true;
    private AnimationDrawable animationDrawable;
    private boolean isShowLoadAnim;
    private boolean isStartLoadAnim;
    private TextView tvVideoInfo;
    private boolean isShowVideoInfo;
    private Bitmap backgroundBitmap;
    private int backgroundResId;

    private MeetingManager.VideoParams videoParams;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;

    private VideoRenderer mRenderer;
    private boolean isDispose;
    private boolean setZOrderOnTop;
    private FirstFrameComingListener firstFrameListener;
    /**
     * True only between an updateRender that built a renderer and the next dispose; false when the
     * engine was not working at the last updateRender.
     */
    private boolean isUpdatedRender;
    private boolean enableMovement = false;
    /**
     * Current zoom factor of this view, kept in [SCALE_MIN, SCALE_MAX] by onScale; panning only
     * happens while it is above 1.
     */
    public float scale = 1.0f;
    /**
     * Per-move pan delta in pixels after slop filtering and clamping, sent to the renderer.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Running pan total since the last pinch began; onScaleBegin hands its negation to the
     * renderer and resets it to zero.
     */
    public float sumOffsetX;
    public float sumOffsetY;
    private int screenWidth;
    private int screenHeight;
    /**
     * Raw screen coordinates of the current event; lastX and lastY hold those of the previous
     * event and are updated at the end of every onTouchEvent.
     */
    public float rawX = 0.0f;
    public float rawY = 0.0f;
    public float lastX = 0.0f;
    public float lastY = 0.0f;
    private float touchSlop;
    /**
     * MODE_DRAG after the first finger goes down, MODE_ZOOM once two or more pointers are down, 0
     * after any pointer or the last finger lifts.
     */
    private int mode;

    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    /**
     * onTouchEvent calls this without a null check whenever movement is enabled, so it must be
     * assigned before setEnableMovement(true).
     */
    public ScaleGestureDetector scaleGestureDetector = null;
    /**
     * Span the last zoom step was measured from; seeded in onScaleBegin and moved forward after
     * each onScale.
     */
    public float preSpan;

    private final Context context;

    public T3VideoView(Context context) {
        // Delegates to the XML constructor with null attributes, so every styled attribute takes
        // its default: loading animation shown and started, info hidden, not on top, aspect fill.
        this(context, (AttributeSet) null);
    }

    /**
     * Each programmatic constructor sets touchSlop, an empty videoParams and the flags before
     * init, because init reads isShowVideoInfo, scalingType, isShowLoadAnim and isStartLoadAnim.
     */
    public T3VideoView(Context context, boolean setZOrderOnTop) {
        super(context);
        touchSlop = ViewConfiguration.getTouchSlop();
        this.videoParams = new MeetingManager.VideoParams("","","");
        this.context = context;
        this.setZOrderOnTop = setZOrderOnTop;
        this.isShowLoadAnim = true;
        this.isStartLoadAnim = true;
        this.isShowVideoInfo = false;
        init(context);
    }

    public T3VideoView(Context context, RendererCommon.ScalingType scalingType, boolean setZOrderOnTop) {
        super(context);
        touchSlop = ViewConfiguration.getTouchSlop();
        this.videoParams = new MeetingManager.VideoParams("","","");
        this.context = context;
        this.setZOrderOnTop = setZOrderOnTop;
        this.isShowLoadAnim = true;
        this.isStartLoadAnim = true;
        this.isShowVideoInfo = false;
        this.scalingType = scalingType;
        init(context);
    }

    public T3VideoView(Context context, RendererCommon.ScalingType scalingType, boolean setZOrderOnTop, boolean isShowLoadAnim, boolean isStartLoadAnim) {
        super(context);
        touchSlop = ViewConfiguration.getTouchSlop();
        this.videoParams = new MeetingManager.VideoParams("","","");

        this.context = context;
        this.setZOrderOnTop = setZOrderOnTop;
        this.isShowLoadAnim = isShowLoadAnim;
        this.isStartLoadAnim = isStartLoadAnim;
        this.isShowVideoInfo = false;
        this.scalingType = scalingType;
        init(context);
    }

    public T3VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public T3VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.getTouchSlop();
        this.videoParams = new MeetingManager.VideoParams("","","");

        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.T3VideoView);
        this.isShowLoadAnim = typedArray.getBoolean(R.styleable.T3VideoView_enableLoadAnim, true);
        this.isStartLoadAnim = typedArray.getBoolean(R.styleable.T3VideoView_startLoadAnim, true);
        this.isShowVideoInfo = typedArray.getBoolean(R.styleable.T3VideoView_showVideoInfo, false);
        this.setZOrderOnTop = typedArray.getBoolean(R.styleable.T3VideoView_setZOrderOnTop, false);
        // Maps the enum attribute 0, 1, 2 to fill, fit and balanced; any other value keeps the
        // field's aspect-fill default.
        int scalingType = typedArray.getInt(R.styleable.T3VideoView_scalingType, 0);

        switch ( scalingType ){
            case 0:
                this.scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
            break;
            case 1:
                this.scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                break;
            case 2:
                this.scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
                break;
        }
        // Recycled before init because every attribute has already been read into fields.
        typedArray.recycle();
        init(context);
    }

    /**
     * Real metrics give the full display size without subtracting system decoration;
     * getRealMetrics needs API 17.
     */
    @TargetApi(17)
    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    private void init(Context context) {
        // Attached to this layout, so the returned view is this frame layout and the lookups below
        // search its children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.t3video_view, this, true);

        glView = (TextureViewRenderer) inflate.findViewById(R.id.gl_view);
        Tlog.w(TAG, "init() -> T3VideoView: " + this.hashCode());

        background = (ImageView) inflate.findViewById(R.id.iv_bg_img);
        ivLoadVideoAnim = (ImageView) inflate.findViewById(R.id.iv_anim);

        tvVideoInfo = (TextView) inflate.findViewById(R.id.tv_video_info);
        // Applies the flag read by the constructor before any caller can change it.
        showVideoInfo(isShowVideoInfo);

        DisplayMetrics dm = getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Builds the renderer now if the engine is running; otherwise mRenderer stays null and
        // isUpdatedRender false until updateRender is called again.
        updateRender();

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        this.width = wm.getDefaultDisplay().getWidth();
        this.height = wm.getDefaultDisplay().getHeight();

        // The layout's animation image must hold an AnimationDrawable or this cast fails.
        animationDrawable = (AnimationDrawable) ivLoadVideoAnim.getDrawable();        //加载加载动画

        // The animation runs only when it is both enabled and set to start; in the other cases it
        // is hidden with GONE and left stopped.
        if( isShowLoadAnim ){
            if( isStartLoadAnim ){
                animationDrawable.start();
                ivLoadVideoAnim.setVisibility(VISIBLE);
            } else {
                ivLoadVideoAnim.setVisibility(GONE);
            }
        } else {
            ivLoadVideoAnim.setVisibility(GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases the renderer before detaching, so a view added back to a window needs
        // updateRender before it shows video again.
        dispose();
        super.onDetachedFromWindow();
    }

    /** 释放渲染器
     */
    public void dispose() {
        Tlog.w(TAG, "dispose() -> T3VideoView: " + this.hashCode() + ", render: " + (mRenderer == null ? "" : mRenderer.hashCode()) + ", glView: " + glView.hashCode());
        // Only the renderer is released; the reference is kept, so getRender and the null checks
        // elsewhere still see a renderer after dispose.
        if (mRenderer != null) {
            mRenderer.dispose();
        }
        isDispose = true;
        isUpdatedRender = false;
    }


    @Override
    public String toString() {
        // Includes the params' identity hash so two views bound to equal params can still be told
        // apart in logs.
        return TAG + ": " + this.hashCode() + " {videoParams: " + this.videoParams.hashCode() + " = " + this.videoParams + "}";
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed so a parent can handle it.
        if (!enableTouchEvent) {
            return false;
        }

        rawX = event.getRawX();
        rawY = event.getRawY();
        // Masking drops the pointer index bits so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // for any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if ( event.getPointerCount() >= 2 ) {
                    mode = MODE_ZOOM;
                }
                break;
            // Lifting any one finger ends both modes, so a drag does not resume with the remaining
            // finger until a fresh ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if ( enableMovement ) {
                    // Panning only applies while zoomed in; at scale 1 the limits below would be
                    // zero.
                    if (mode == MODE_DRAG && scale > SCALE_MIN) {
                        offsetX = 0;
                        offsetY = 0;

                        // A delta under touchSlop is dropped rather than saved up, because lastX
                        // moves on every event; slow drags of a few pixels per event therefore do
                        // not pan.
                        if (Math.abs(rawX - lastX) < touchSlop) {
                            offsetX = 0;
                        } else {
                            offsetX = rawX - lastX;
                        }

                        if (Math.abs(rawY -lastY) < touchSlop) {
                            offsetY = 0;
                        } else {
                            offsetY = rawY - lastY;
                        }

                        // The limit is half the extra size from zooming: with screenWidth 1080 and
                        // scale 2.0 it is 1080 * 1 / 2 = 540. If sumOffsetX is 500 and the new
                        // delta is 100, the total 600 passes the limit, so offsetX becomes 540 -
                        // 500 = 40 and sumOffsetX is pinned at 540.
                        int maxMoveDistanceX = (int) (screenWidth * (scale - 1) / 2);
                        int maxMoveDistanceY = (int) (screenHeight * (scale - 1) / 2);
                        if (Math.abs(sumOffsetX + offsetX) > maxMoveDistanceX) {       //判断是否需要继续移动
                            // Moves only the distance left up to the limit, in the direction of
                            // the new total.
                            float dirX = Math.signum(sumOffsetX + offsetX);
                            offsetX = dirX * maxMoveDistanceX - sumOffsetX;
                            sumOffsetX = dirX * maxMoveDistanceX;
                        } else {
                            sumOffsetX = sumOffsetX + offsetX;
                        }
                        // Same clamp on the vertical axis, using the screen height.
                        if (Math.abs(sumOffsetY + offsetY) > maxMoveDistanceY ) {    //判断是否需要继续移动
                            float dirY = Math.signum(sumOffsetY + offsetY);
                            offsetY = dirY * maxMoveDistanceY - sumOffsetY;
                            sumOffsetY = dirY * maxMoveDistanceY;
                        } else {
                            sumOffsetY = sumOffsetY + offsetY;
                        }

                        // Skips the renderer call when both deltas were filtered or clamped to
                        // zero.
                        if (offsetX != 0 || offsetY != 0) {
                            mRenderer.setOffset(offsetX, offsetY);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mode = 0;
                break;
        }
        // Saved after every action, including ACTION_DOWN, so the first move is measured from the
        // point where the finger landed.
        lastX = rawX;
        lastY = rawY;

        if ( enableMovement ) {
            // With movement enabled the scale detector's result decides whether the event is
            // consumed.
            return scaleGestureDetector.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    public ImageView getBgImageView() {
        return background;
    }

    /**
     * Turns on the background's drawing cache and returns that cached bitmap, which belongs to the
     * ImageView.
     */
    public Bitmap getImageBitmap() {
        background.setDrawingCacheEnabled(true);
        return background.getDrawingCache();
    }

    public VideoRenderer getRender() {
        return mRenderer;
    }

    public RendererCommon.ScalingType getScalingType() {
        return this.scalingType;
    }

    public MeetingManager.VideoParams getVideoParams() {
        return videoParams;
    }

    public boolean getZOrderOnTop() {
        return setZOrderOnTop;
    }

    public boolean isUpdatedRender() {
        return isUpdatedRender;
    }

    /** videoParams是否包含userId
     *
     * @return true is has userId, otherwise return false.
     */
    public boolean hasBindUser() {
        // setVideoParams stores empty strings in place of null, so emptiness marks an unbound
        // view.
        return StringUtils.isNotEmpty(videoParams.getUserId());
    }

    /** videoParams是否包含deviceId
     *
     * @return true is has deviceId, otherwise return false.
     */
    public boolean hasBindDevice() {
        return StringUtils.isNotEmpty(videoParams.getDeviceId());
    }

    /** 是否包含视频id
     *
     * @return true is has videoId, otherwise return false.
     */
    public boolean hasVideo() {
        // False when no renderer exists yet.
        return StringUtils.isNotEmpty(mRenderer == null ? null : mRenderer.getVideoId());
    }

    public void recoverBackground() {
        // A stored resource id wins over a stored bitmap, and neither setter clears the other, so
        // after setImageResource a later setImageBitmap is not restored here; with neither set,
        // the videoView_bg colour is used.
        if (backgroundResId != 0) {
            background.setImageResource(backgroundResId);
        } else if (backgroundBitmap != null){
            background.setImageBitmap(backgroundBitmap);
        } else {
            background.setImageResource(R.color.videoView_bg);
        }
    }

    public void recoverVideoParams() {
        stopLoadAnim();
        // Replaces the object rather than clearing it, so params fetched earlier through
        // getVideoParams no longer follow this view.
        videoParams = new MeetingManager.VideoParams("","");
    }

    /**
     * 设置是否响应触摸事件
     * @param enable 是否响应触摸事件
     */
    public void setEnableTouchEvent(boolean enable) {
        enableTouchEvent = enable;
    }

    public void setEnableMovement(boolean enable) {
        this.enableMovement = enable;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Passes visibility to glView too, so showing this view also shows the texture view even
        // if setVideo had made it invisible.
        glView.setVisibility(visibility);
    }

    public void setImageBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        background.setImageBitmap(bitmap);
    }

    public void setImageResource(int resId) {
        backgroundResId = resId;
        background.setImageResource(resId);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        if (mRenderer != null) {
            // When no renderer exists yet, the type is kept and applied by the next updateRender.
            mRenderer.setScalingType(scalingType);
        }
    }

    public void setShowVideoInfo(boolean isShowVideoInfo) {
        // Only stores the flag; the text view's visibility changes through showVideoInfo.
        this.isShowVideoInfo = isShowVideoInfo;
    }

    /** 设置首帧监听并根据视频id切换显示状态
     *
     * @param id 视频id
     */
    public void setVideo(String id) {
        // Needs a renderer from updateRender; the id is not handed to the renderer here, this
        // method only sets up the callback and the visible layers.
        mRenderer.setFirstFrameCallback(new VideoRenderer.FirstFrameCallback() {
            @Override
            public void onFirstFrameArrived(VideoRenderer renderer) {
                // Views must be changed on the UI thread, so the swap is posted through
                // executeOnMainThread.
                RxSyncTask.getInstance().executeOnMainThread(new RxSyncTask.Task() {
                    @Override
                    public void onTask() {
                        // On the first frame the background and animation give way to the video,
                        // then the listener is told.
                        background.setVisibility(INVISIBLE);
                        ivLoadVideoAnim.setVisibility(INVISIBLE);
                        glView.setVisibility(VISIBLE);
                        animationDrawable.stop();
                        if (firstFrameListener != null) {
                            firstFrameListener.onFirstFrameComingListener();
                        }
                    }
                });
            }
        });
        final String videoId = id;
        if( !StringUtils.isNotEmpty(videoId) ) {
            background.setVisibility(VISIBLE);
        }

        // With an id the background hides and the loading animation runs until the first frame;
        // glView's visibility is left as it was.
        if( StringUtils.isNotEmpty(videoId) ) {
            background.setVisibility(INVISIBLE);
            if (isShowLoadAnim) {
                ivLoadVideoAnim.setVisibility(VISIBLE);
                animationDrawable.start();
            }
        } else {
            // Without an id the renderer is filled black, the texture view hidden and the
            // background shown.
            mRenderer.fillBlack();
            glView.setVisibility(INVISIBLE);
            background.setVisibility(VISIBLE);
            if( isShowLoadAnim )
                ivLoadVideoAnim.setVisibility(INVISIBLE);
        }
    }

    public void setVideoParams(MeetingManager.VideoParams videoParams) {
        Tlog.i(TAG, "setVideoParams: " + videoParams.toString());
        // Copies each field into the existing object, turning null or empty into empty strings, so
        // references returned by getVideoParams see the change; the argument must not be null
        // since it is logged first.
        this.videoParams.setUserId( TextUtils.isEmpty(videoParams.getUserId()) ? "" : videoParams.getUserId());
        this.videoParams.setUserName( TextUtils.isEmpty(videoParams.getUserName()) ? "" : videoParams.getUserName());
        this.videoParams.setDeviceId( TextUtils.isEmpty(videoParams.getDeviceId()) ? "" : videoParams.getDeviceId());
        this.videoParams.setDeviceType( videoParams.getDeviceType() );
    }

    /** 开始播放加载图
     *
     */
    public void startLodaAnim() {
        if ( animationDrawable != null ) {
            ivLoadVideoAnim.setVisibility(VISIBLE);
            animationDrawable.start();
        }
    }

    public void updateRender() {
        // With the engine stopped no renderer is built and any existing one is left as it is.
        if ( !AVDEngine.instance().isWorking() ) {
            isUpdatedRender = false;
            Tlog.i(TAG, "updateRender() -> AVDEngine is not working!");
            return;
        }
        if(mRenderer != null){
            Tlog.i(TAG, "updateRender() -> has disposed!");
            // The old renderer is released before a new one takes over the same glView.
            mRenderer.dispose();
        }
        // Each new renderer gets the current scaling type and the auto-rotation setting from
        // MVideo.
        mRenderer = new VideoRenderer(glView);
        mRenderer.setScalingType(scalingType);
        mRenderer.setAutoRotation(MVideo.isAutoRotation());
        Tlog.w(TAG, "updateRender() -> T3VideoView: " + this.hashCode() + ", render: " + mRenderer.hashCode() + ", glView: " + glView.hashCode());
        isDispose = false;
        isUpdatedRender = true;
    }

    public String getVideoId() {
        return (mRenderer != null && !TextUtils.isEmpty(mRenderer.getVideoId())) ?
                mRenderer.getVideoId() : "";
    }

    public String getBindUserId() {
        return TextUtils.isEmpty(videoParams.getUserId()) ? "" : videoParams.getUserId();
    }

    public String getBindDeviceId() {
        return TextUtils.isEmpty(videoParams.getDeviceId()) ? "" : videoParams.getDeviceId();
    }

    /** 停止播放加载图
     *
     */
    public void stopLoadAnim() {
        // Uses GONE, unlike the INVISIBLE set by the first-frame callback.
        if ( animationDrawable != null ) {
            ivLoadVideoAnim.setVisibility(GONE);
            animationDrawable.stop();
        }
    }

    public void updateVideoInfo(String text){
        tvVideoInfo.setText(text);
    }

    public void showVideoInfo(boolean checked){
        if( checked ){
            tvVideoInfo.setVisibility(VISIBLE);
        } else {
            tvVideoInfo.setVisibility(GONE);
        }
    }

    public void addFirstFrameComingListener(FirstFrameComingListener firstFrameListener) {
        // Holds one listener; each call replaces the previous one and null removes it.
        this.firstFrameListener = firstFrameListener;
    }

    /** 截取一帧画面
     *
     * @param listener 帧回调.
     * @return 是否成功.
     */
    public boolean frameSampleCapture(EglRenderer.FrameListener listener) {
        if (mRenderer != null) {
            return mRenderer.frameSampleCapture(listener);
        }
        // False when no renderer has been built.
        return false;
    }

    public interface FirstFrameComingListener {
        void onFirstFrameComingListener();
    }

    /**
     * Zoom listener that reads and writes the outer view's mode, scale, pan sums and preSpan; its
     * constructor is private, so only the outer class can create it.
     */
    public class simpleScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        private simpleScaleGestureListener() {
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if ( enableMovement ) {
                // Hands the renderer the negated pan total to undo the current pan before a new
                // pinch, then zeroes the sums so later pans start from the centre.
                mRenderer.setOffset(-sumOffsetX, -sumOffsetY);

                sumOffsetX = 0;
                sumOffsetY = 0;
                preSpan = detector.getPreviousSpan();
            }
            // Returning true lets the detector go on to deliver onScale for this gesture.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Only zooms in MODE_ZOOM, which is set when a second pointer goes down.
            if ( mode == MODE_ZOOM && enableMovement) {
                float currentSpan = detector.getCurrentSpan();
                // Adds the span change divided by SCALE_FACTOR: preSpan 300 and currentSpan 420
                // add 120 / 600 = 0.2, taking scale from 1.0 to 1.2, then the result is clamped to
                // [1, 3].
                scale = scale + (currentSpan - preSpan) / SCALE_FACTOR;

                if ( scale < SCALE_MIN ) {
                    scale = SCALE_MIN;
                } else if ( scale > SCALE_MAX ) {
                    scale = SCALE_MAX;
                }

                preSpan = currentSpan;
                // The pivot is half the width and height via the shift, so zoom grows evenly
                // around the middle of this view.
                setPivotX(getWidth() >> 1);
                setPivotY(getHeight() >> 1);
                setScaleX(scale);
                setScaleY(scale);
            }
            // Returning false tells the detector the event is not handled, so it keeps its own
            // previous span; the step size here comes from preSpan instead.
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }
}
