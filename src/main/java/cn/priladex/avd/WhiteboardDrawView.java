/*
 * Shows a whiteboard's annotations and lets the local user draw, erase, point and zoom on it.
 * Annotation JSON is parsed into DrawViewBean objects, and their points are scaled from board
 * units into view pixels with factorZoomX and factorZoomY. The beans are kept in drawViewBeanMap
 * in insertion order, and refreshView repaints all of them onto an offscreen bitmap, which onDraw
 * then draws under the current zoom and pan. Touches go either to the drawing tools or to pinch
 * and pan handling. Finished strokes are stored, painted and sent through
 * IUploadAnnotationInternalListener, with their points scaled back to board units. refreshView
 * does nothing until onMeasure has built the buffer. localDrawViewBeanList holds the ids written
 * by userId, and undo, clear, the eraser and reConnect act only on those.
 */
package cn.priladex.avd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.priladex.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class WhiteboardDrawView extends View {
    private static final String TAG = "WhiteboardDrawView";
    private String userId = "";
    private String boardId = "";
    /**
     * The current tool. It picks the touch handler and supplies the tool code that
     * createAnnotation writes into new annotations.
     */
    private ToolType toolType;

    /**
     * Maps wire tool codes to ToolType. A code that is not present yields null, and refreshView
     * and the eraser skip annotations with such a code.
     */
    public SparseArray<ToolType> annotation2ToolType = new SparseArray<>();

    private Context context;

    /**
     * Offscreen bitmap that holds every committed annotation. initBuffer rebuilds it when the
     * measured size changes, and onDetachedFromWindow recycles it.
     */
    private Bitmap mBufferBitmap;
    private Canvas mBufferCanvas;
    /**
     * Template paint for new strokes. Each DrawViewBean copies it, so a later colour or width
     * change does not alter strokes already made.
     */
    private Paint mPaint;
    private int bgColor;
    /**
     * Annotation id to bean. Iteration order is insertion order, which is the paint order in
     * refreshView, so later annotations cover earlier ones.
     */
    private LinkedHashMap<String, DrawViewBean> drawViewBeanMap = new LinkedHashMap<>();
    /**
     * Ids of annotations whose user id equals userId, in the order they were added. Its last entry
     * is the one undo removes.
     */
    private List<String> localDrawViewBeanList = new ArrayList<>();
    private int lineColor;
    private int lineWidth;
    /**
     * Size in view pixels that onMeasure computes for the drawing area. It is also the base size
     * that onDraw multiplies by scale.
     */
    private int calWidth;
    private int calHeight;

    /**
     * Size the current buffer was built for. onMeasure compares calWidth and calHeight against it
     * to decide whether to rebuild.
     */
    private int curWidth;
    private int curHeight;

    /**
     * When true, touches drive the drawing tools. When false, they drive pinch zoom, panning and
     * tap detection.
     */
    public boolean isDrawToolViewVisible = true;
    /**
     * Length in pixels of each side stroke of an arrowhead.
     */
    private int arrowSize = 30;

    /**
     * Last seen configuration orientation. The initial -1 matches no real value, so the first
     * buffer build counts as an orientation change and resets zoom and pan.
     */
    private int orientation = -1;
    /**
     * Makes the draw helpers rebuild their cached paths. refreshView clears it only after a pass
     * that had at least one annotation.
     */
    private boolean isOrientationChange = false;

    private int boardBackgroundColor = 0x00000000;
    private IUploadAnnotationInternalListener upLoadAnnotationCallback;
    /**
     * Id of the last laser-pen annotation that refreshView painted. The laser handler removes that
     * entry before each repaint.
     */
    private String laserPenId;
    private boolean isLocalWhiteboard = true;

    /**
     * JSON annotations waiting to be loaded. onMeasure consumes and clears them once the scale
     * factors are known.
     */
    private LinkedList<String> annotationList = new LinkedList<>();
    private WhiteboardView whiteboardView;
    private MWhiteboard.Whiteboard whiteboard;
    private WhiteboardView.DrawType drawType = WhiteboardView.DrawType.FOLLOW_SETTING_SIZE;

    /**
     * Aspect ratio (width / height) of the board, used only in the KEEP_WIDTH_HEIGHT_RATIO case.
     */
    private float factor;
    /**
     * Board units per view pixel. Local values are remote values divided by it, and remote values
     * are local values multiplied by it. For example, a board 1920 wide in a view 960 wide gives
     * 2.0, so remote x 400 becomes local x 200.
     */
    private float factorZoomX = 1.0f;
    private float factorZoomY = 1.0f;
    private GestureDetector gestureDetector;
    private MyGestureDetectorListener myGestureDetectorListener;

    private IWhiteboardTouchEventNotify touchEventNotify;

    /**
     * Positions of the first and second finger when they touched down. onDraw uses their midpoint
     * as the zoom pivot.
     */
    private MAnnotationInternal.AnnotationStr.MPoint p1 = new MAnnotationInternal.AnnotationStr.MPoint();
    private MAnnotationInternal.AnnotationStr.MPoint p2 = new MAnnotationInternal.AnnotationStr.MPoint();
    /**
     * Finger distance at the previous pinch move. It is -1 until the first two-finger move after a
     * second finger lands.
     */
    private int distanceOrg = -1;
    /**
     * Set to 1 on first touch and 2 when pointer id 1 lands, and back to 10000 on release or when
     * any other pointer lands.
     */
    private int points = 10000;
    private int pointsNum;
    /**
     * Position of the primary pointer in the current event.
     */
    private int cx;
    private int cy;
    private int curDistance;
    /**
     * Pan offset in canvas units, applied with canvas.translate. It goes back to 0 when scale
     * drops to 1 or the orientation changes.
     */
    private int sumX;
    private int sumY;
    /**
     * Pointer position at the previous pan step. Each one-finger move applies a pan delta measured
     * from it.
     */
    private int lastX;
    private int lastY;

    /**
     * Pivot passed to canvas.scale. onTouchEvent reads the same pivot so that touches map back to
     * canvas coordinates.
     */
    private MAnnotationInternal.AnnotationStr.MPoint scalePoint = new MAnnotationInternal.AnnotationStr.MPoint();

    private boolean isScaleAndTranslate;
    private boolean hasSendStartZoomNotify;
    /**
     * Set during a two-finger move and cleared on ACTION_UP, so one-finger panning stays off for
     * the rest of that gesture.
     */
    private boolean isScaleOperation;
    private ScaleOrTranslate scaleOrTranslate = ScaleOrTranslate.IDLE;

    /**
     * Guard that makes onTouchEventRubber return at once if a previous call has not finished.
     */
    private boolean rubberIsBeasy = false;

    public WhiteboardDrawView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public WhiteboardDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public WhiteboardDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Binds the view to a board in one step. Right after init boardId is empty, so binding happens
     * unless the board id itself is empty. The closing refreshView does nothing because no buffer
     * exists yet.
     */
    public WhiteboardDrawView(Context context, WhiteboardView whiteboardView,
                              MWhiteboard.Whiteboard whiteboard, LinkedList<String> annotationList, boolean isLocalWhiteboard) {
        super(context);
        this.context = context;
        init();
        if (!boardId.equals(whiteboard._boardId)) {
            this.whiteboardView = whiteboardView;
            this.whiteboard = whiteboard;
            boardId = whiteboard._boardId;
            this.isLocalWhiteboard = isLocalWhiteboard;
            drawViewBeanMap.clear();
            localDrawViewBeanList.clear();
            this.annotationList = annotationList;
        }
        refreshView();
    }

    /**
     * Sets up the defaults: a red pen of width 3 with the POLY_LINE tool, the code-to-tool table
     * and a tap detector.
     */
    private void init() {
        this.setDrawingCacheEnabled(true);
        lineColor = getResources().getColor(R.color.cn_priladex_red);
        // The width is converted from sp to pixels, matching the later setToolType path, while
        // lineWidth keeps the unconverted value 3.
        mPaint = getPaint(MWhiteboard.DisplayDimension.sp2px(context, 3), lineColor);
        toolType = ToolType.POLY_LINE;
        lineWidth = 3;
        initAnnotation2ToolType();
        myGestureDetectorListener = new MyGestureDetectorListener();
        gestureDetector = new GestureDetector(context, myGestureDetectorListener);
    }

    private void initAnnotation2ToolType() {
        ToolType[] toolTypes = ToolType.values();
        // only the first 14 types; the local types reuse codes of LINE and POLY_LINE
        for (int i = 0; i < 14; i++) {
            annotation2ToolType.put(toolTypes[i].code, toolTypes[i]);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Recycles the buffer. Because the buffer is now null, the next onMeasure rebuilds it even if
     * the size has not changed.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
            mBufferBitmap.recycle();
            mBufferBitmap = null;
            Tlog.i(TAG, "drawView -> onRecycle() -> mBufferBitmap.recycle()");
        }
    }

    /**
     * Steps run in a fixed order: scale about the finger midpoint, then pan, then the live stroke,
     * then the buffer bitmap. The live path is drawn before the bitmap, so the bitmap is painted
     * over it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBufferBitmap != null) {
            if (p1 != null && p2 != null) {
                scalePoint.setX((p1.getX() + p2.getX()) / 2);
                scalePoint.setY((p1.getY() + p2.getY()) / 2);
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // The layout grows with the zoom. For example, calWidth 800 at scale 1.5 asks for
                // a width of 1200.
                layoutParams.width = (int) (calWidth * scale);
                layoutParams.height = (int) (calHeight * scale);
                setLayoutParams(layoutParams);
                canvas.scale(scale, scale, scalePoint.getX(), scalePoint.getY());
            }
            // The pan is applied when either offset is nonzero, so a pan along a single axis is
            // drawn too.
            if (sumX != 0 || sumY != 0) {
                canvas.translate(sumX, sumY);
            }
            // A stroke still being drawn is not yet in the map or in the buffer, so it is drawn
            // straight from its path. After ACTION_UP stores it, the containsKey check stops a
            // second copy being drawn.
            if (drawViewBean != null) {
                if (!drawViewBeanMap.containsKey(drawViewBean.getId())) {
                    canvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint()); //local real-time drawing
                }
            }
            canvas.drawBitmap(mBufferBitmap, 0, 0, null);
        } else {
            // With no buffer yet, only the board colour is shown.
            canvas.drawColor(boardBackgroundColor);
        }
    }

    /**
     * Works out the drawing size and the board-to-view factors, rebuilds the buffer when the size
     * changes, then loads pending annotations. It also reloads every annotation when the factors
     * change. For KEEP_WIDTH_HEIGHT_RATIO with a board of 1600x900 and a view of 1000x1000,
     * 1600*1000 > 1000*900, so the size is 1000x562, factorX is 1.6 and factorY is about 1.601.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float factorX = 1f;
        float factorY = 1f;

        // Without a host view there is nothing to size against, so the view measures 0x0.
        if (whiteboardView == null) {
            setMeasuredDimension(0, 0);
            return;
        }

        int viewW = whiteboardView.getWidth();
        int viewH = whiteboardView.getHeight();
        // Without a board the view fills its host, and both factors stay 1.
        if (whiteboard == null) {
            calWidth = viewW;
            calHeight = viewH;
        } else {
            int whiteboardWidth = whiteboard._width;
            int whiteboardHeight = whiteboard._height;
            switch (drawType) {
                case KEEP_WIDTH_HEIGHT_RATIO:
                    factor = whiteboardWidth * 1f / whiteboardHeight;
                    // Cross-multiplying compares the two aspect ratios without division. The
                    // larger ratio decides which side is fitted to the view.
                    if ((whiteboardWidth * viewH) > (viewW * whiteboardHeight)) {
                        calWidth = viewW;
                        calHeight = (int) (viewW / factor);
                    } else if ((whiteboardWidth * viewH) < (viewW * whiteboardHeight)) {
                        calHeight = viewH;
                        calWidth = (int) (viewH * factor);
                    } else if ((whiteboardWidth * viewH) == (viewW * whiteboardHeight)) {
                        calWidth = viewW;
                        calHeight = viewH;
                    }
                    factorX = whiteboardWidth * 1f / calWidth;
                    factorY = whiteboardHeight * 1f / calHeight;
                    break;
                case FOLLOW_SETTING_SIZE:
                    calWidth = viewW;
                    calHeight = viewH;

                    factorX = whiteboardWidth * 1f / viewW;
                    factorY = whiteboardHeight * 1f / viewH;
                    break;
                default:
                    break;
            }
        }

        // The size is set here only when it changes or the buffer is missing. Otherwise the size
        // from super.onMeasure stands.
        if (calWidth != curWidth || calHeight != curHeight || mBufferBitmap == null) {
            curWidth = calWidth;
            curHeight = calHeight;
            setMeasuredDimension(calWidth, calHeight);
            // A changed orientation resets zoom and pan, and it makes the draw helpers rebuild
            // their paths on the next refresh.
            isOrientationChange = orientation != context.getResources().getConfiguration().orientation;
            if (isOrientationChange) {
                orientation = context.getResources().getConfiguration().orientation;
                scale = 1.0f;
                sumX = 0;
                sumY = 0;
            }
            // Bitmap.createBitmap rejects a zero dimension, so building the buffer waits for a
            // real size.
            if (calWidth != 0 && calHeight != 0) {
                initBuffer(calWidth, calHeight);
            }
        }
        // The factors must be stored before pointsRemote2Local runs, because it reads factorZoomX
        // and factorZoomY.
        if (annotationList.size() > 0) {
            factorZoomX = factorX;
            factorZoomY = factorY;
            Iterator<String> anListItor = annotationList.iterator();
            while (anListItor.hasNext()) {
                String anJson = anListItor.next();
                DrawViewBean drawViewBean = new DrawViewBean(anJson);
                // Annotations without points cannot be drawn or erased, so they are skipped.
                if (drawViewBean.annotation.points == null
                        || drawViewBean.annotation.points.length == 0)
                    continue;
                MAnnotationInternal.AnnotationStr.MPoint[] mPoints = pointsRemote2Local(drawViewBean.annotation.points);
                drawViewBean.annotation.setPoints(mPoints);
                drawViewBeanMap.put(drawViewBean.getId(), drawViewBean);
                // Annotations written by this user also go into the own list, which makes them
                // undoable and erasable.
                if (userId.equals(drawViewBean.getAnnotation().getAnnotationbase().user_id_)) {
                    localDrawViewBeanList.add(drawViewBean.getId());
                }
            }
            // Clearing the list stops the same JSON from being added again on the next measure
            // pass.
            annotationList.clear();
            bgColor = Color.argb(whiteboard._a, whiteboard._r, whiteboard._g, whiteboard._b);
            refreshView();
        } else {
            // The stored local points were scaled with the old factors, so every line is fetched
            // again from the host view and rescaled.
            if (factorZoomX != factorX || factorZoomY != factorY) {
                if (whiteboardView != null) {
                    LinkedList<String> annotationList = whiteboardView.getLines();
                    factorZoomX = factorX;
                    factorZoomY = factorY;
                    drawViewBeanMap.clear();
                    localDrawViewBeanList.clear();
                    Iterator<String> anListItor = annotationList.iterator();
                    while (anListItor.hasNext()) {
                        String anJson = anListItor.next();
                        DrawViewBean drawViewBean = new DrawViewBean(anJson);
                        if (drawViewBean.annotation.points == null
                                || drawViewBean.annotation.points.length == 0)
                            continue;
                        MAnnotationInternal.AnnotationStr.MPoint[] mPoints = pointsRemote2Local(drawViewBean.annotation.points);
                        drawViewBean.annotation.setPoints(mPoints);
                        drawViewBeanMap.put(drawViewBean.getId(), drawViewBean);
                        if (userId.equals(drawViewBean.getAnnotation().getAnnotationbase().user_id_)) {
                            localDrawViewBeanList.add(drawViewBean.getId());
                        }
                    }
                    refreshView();
                }
            }
        }
    }

    /**
     * Routes a touch. In drawing mode, the screen point is mapped back through zoom and pan into
     * canvas coordinates x and y, then passed to the current tool. For example, with scale 2,
     * pivot (100,100) and no pan, screen x 300 becomes (300 + 100) / 2 = 200, which is the inverse
     * of onDraw's scale then translate.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (isDrawToolViewVisible) {
            //paint
            x = (int) ((event.getX() + scalePoint.getX() * (scale - 1)) / scale - sumX);
            y = (int) ((event.getY() + scalePoint.getY() * (scale - 1)) / scale - sumY);
            switch (toolType) {
                case RUBBER_LINE:
                    onTouchEventRubber(action);
                    break;
                case LASER_PEN:
                    onTouchEventLaserPen(action);
                    break;
                default:
                    onTouchEventLine(action);
                    break;
            }
            // Redrawing on every event keeps the live stroke following the finger.
            invalidate();
        } else {
            //scale or translate
            onTouchScaleAndTranslate(event);
            // The tap detector sees the same events, so a single tap in zoom mode still reaches
            // onSingleClick.
            gestureDetector.onTouchEvent(event);
        }

        // Returning true keeps the following MOVE and UP events coming to this view.
        return true;
    }

    /**
     * Handles pinch zoom and one-finger panning. scale, sumX and sumY are the values that onDraw
     * and onTouchEvent use. Despite its name, the local variable action holds the pointer index of
     * the event.
     */
    private void onTouchScaleAndTranslate(MotionEvent event) {
        int action = event.getActionIndex();
        cx = (int) event.getX();
        cy = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                points = 1;
                p1 = new MAnnotationInternal.AnnotationStr.MPoint((int) event.getX(), (int) event.getY());
                scaleOrTranslate = ScaleOrTranslate.TRANSLATE;
                lastX = cx;
                lastY = cy;
                break;
            case MotionEvent.ACTION_UP:
                if (isScaleOperation) {
                    isScaleOperation = false;
                }
                isScaleAndTranslate = false;
                scaleOrTranslate = ScaleOrTranslate.IDLE;
                points = 10000;
                break;
            // Only a second pointer with id 1 starts a pinch. Any other pointer id returns the
            // gesture to idle.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerId(action) == 1) {
                    p2 = new MAnnotationInternal.AnnotationStr.MPoint((int) event.getX(action), (int) event.getY(action));
                    points = 2;
                    distanceOrg = -1;
                    scaleOrTranslate = ScaleOrTranslate.SCALE;
                } else {
                    points = 10000;
                    scaleOrTranslate = ScaleOrTranslate.IDLE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int pointerCnt = event.getPointerCount();
                switch (pointerCnt) {
                    case 1:
                        // Panning works only while zoomed in and not during a pinch. It is damped
                        // to 60 percent, so a 50 px drag moves the pan by 30. The compound
                        // assignment truncates the result back to int.
                        if (scale != 1 && !isScaleOperation) {
                            sumX += 0.6f * (cx - lastX);
                            sumY += 0.6f * (cy - lastY);
                            lastX = cx;
                            lastY = cy;
                            invalidate();
                        }
                        break;
                    case 2:
                        if (event.getPointerCount() == 2) {
                            isScaleOperation = true;
                            isScaleAndTranslate = true;
                            // Pointer ids 0 and 1 are looked up by id, because the index of each
                            // finger in the event can change as fingers go up and down.
                            int xPointer0 = event.findPointerIndex(0);
                            int xPointer1 = event.findPointerIndex(1);
                            MAnnotationInternal.AnnotationStr.MPoint looPoint1 = new MAnnotationInternal.AnnotationStr.MPoint((int) event.getX(xPointer0), (int) event.getY(xPointer0));
                            MAnnotationInternal.AnnotationStr.MPoint looPoint2 = new MAnnotationInternal.AnnotationStr.MPoint((int) event.getX(xPointer1), (int) event.getY(xPointer1));
                            int distance = getPointsDistance(looPoint1, looPoint2);
                            curDistance = distance;
                            // On the first pinch move the baseline equals the distance, so the
                            // change is 0 and the zoom does not jump.
                            if (distanceOrg == -1) {
                                distanceOrg = distance;
                            }
                            float tempScale = scale;
                            float deltaDis = distance - distanceOrg;
                            // Each move adds the change in finger distance divided by 600.
                            // Spreading the fingers from 300 px to 360 px adds 0.1 to scale.
                            scale = scale + deltaDis / 600;
                            // The baseline moves forward on every event, so zoom builds up from
                            // step to step instead of being measured from the first touch.
                            distanceOrg = distance;
                            // Scale is held between 1 and 3. Reaching 1 also removes the pan, so
                            // the board returns to its home position.
                            if (scale <= 1) {
                                scale = 1;
                                sumX = 0;
                                sumY = 0;
                            } else if (scale > 3) {
                                scale = 3;
                            }
                            if (tempScale != scale) {
                                invalidate();
                            }
                            // The start notice is sent once per zoom-in. The stop notice is sent
                            // on every pinch move while scale is 1.
                            if (touchEventNotify != null) {
                                if (scale == 1.0f) {
                                    hasSendStartZoomNotify = false;
                                    touchEventNotify.onStopZoomOperation();
                                } else {
                                    if (!hasSendStartZoomNotify) {
                                        hasSendStartZoomNotify = true;
                                        touchEventNotify.onStartZoomOperation();
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;

        }
    }

    /**
     * Shows a pointer image at the finger on each move. One reused bean gets two fresh points, the
     * finger position and an offset 200 px right and down. It is uploaded, the previous laser
     * entry is removed from the map, the board is repainted and the image is drawn on top.
     */
    public void onTouchEventLaserPen(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (laserPen == null) {
                    laserPen = new DrawViewBean(mPaint, createAnnotation());
                } else {
                    // Clearing the annotation points lets preparePoints rebuild them from the new
                    // pointList, because it fills them only when they are null.
                    laserPen.getPointList().clear();
                    laserPen.getAnnotation().setPoints(null);
                }
                laserPen.addPoint(x, y);
                laserPen.addPoint(x + 200, y + 200);
                laserPen.preparePoints();

                uploadAnnotation(laserPen);
                drawViewBeanMap.remove(laserPenId);
                refreshView();
                drawLaserPen(laserPen);
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
    }

    /**
     * Stroke currently being drawn. It is created on ACTION_DOWN and set back to null after
     * ACTION_UP.
     */
    public DrawViewBean drawViewBean;
    private DrawViewBean laserPen;

    /**
     * One annotation: its wire model, a cached Path, its own Paint and the raw points collected
     * while drawing. While stored, the model's points are in view pixels.
     */
    public class DrawViewBean {
        private Path mPath;
        private Paint mPaint;
        public float mLastX;
        public float mLastY;
        public List<MAnnotationInternal.AnnotationStr.MPoint> pointList = new ArrayList<>();
        private MAnnotationInternal.AnnotationStr annotation;
        private String id;

        /**
         * Used for local strokes. It copies the given paint and takes its id from the annotation.
         */
        public DrawViewBean(Paint paint, MAnnotationInternal.AnnotationStr annotation) {
            mPath = new Path();
            mPaint = new Paint(paint);
            this.annotation = annotation;
            this.id = annotation.getAnnotationbase().getAnnotation_id_();
        }

        /**
         * Used for received annotations. It builds a paint from the annotation's line colour, fill
         * colour and width, and leaves mPath null, so each draw helper builds the path on first
         * use.
         */
        public DrawViewBean(String strAnnotation) {
            this.annotation = parseJsonWithGson(strAnnotation, MAnnotationInternal.AnnotationStr.class);
            this.id = annotation.getAnnotationbase().getAnnotation_id_();
            MAnnotationInternal.AnnotationStr.Annotationbase.MColor tempColor = annotation.getAnnotationbase().getLine_color_();
            int lineColor1 = Color.argb(tempColor.getA(), tempColor.getR(), tempColor.getG(), tempColor.getB());

            MAnnotationInternal.AnnotationStr.Annotationbase.MColor tempColor2 = annotation.getAnnotationbase().getFill_color_();
            int fillColor = 0x00000000;
            // A LINE-coded annotation gets a fill alpha of 0, so it is drawn as a stroke only.
            // LOCAL_ARROW uses the same code, so local arrows get this treatment too.
            if (annotation.getAnnotationbase().getTool_type_() == ToolType.LINE.getCode()) {
                fillColor = Color.argb(0, tempColor2.getR(), tempColor2.getG(), tempColor2.getB());
            } else {
                fillColor = Color.argb(tempColor2.getA(), tempColor2.getR(), tempColor2.getG(), tempColor2.getB());
            }

            mPaint = getPaint(MWhiteboard.DisplayDimension.sp2px(context, annotation.getAnnotationbase().getLine_width_()), lineColor1, fillColor);
        }

        /**
         * Copies pointList into the annotation if it has no points yet. An annotation that already
         * has points is left unchanged.
         */
        public boolean preparePoints() {
            if (annotation.getPoints() == null) {
                // An arrow with arrow type 4 under the LINE/LOCAL_ARROW code keeps only its first
                // and last points, the start and end of the arrow.
                if (annotation.getAnnotationbase().getTool_type_() == ToolType.LOCAL_ARROW.code
                        && annotation.getAnnotationbase().getLine_arrow_() == 4) {
                    MAnnotationInternal.AnnotationStr.MPoint[] points = new MAnnotationInternal.AnnotationStr.MPoint[]{
                            new MAnnotationInternal.AnnotationStr.MPoint(pointList.get(0).getX(), pointList.get(0).getY()),
                            new MAnnotationInternal.AnnotationStr.MPoint(pointList.get(pointList.size() - 1).getX(), pointList.get(pointList.size() - 1).getY())
                    };
                    annotation.setPoints(points);
                } else {
                    annotation.setPoints(pointList.toArray(new MAnnotationInternal.AnnotationStr.MPoint[0]));
                }
                if (annotation.getPoints() == null) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Starts a path at (x, y) and records the point. It also stores the last position that
         * pathQuadTo smooths from.
         */
        public void pathMoveTo(int x, int y) {
            if (mPath != null) {
                mPath.moveTo(x, y);
                pointList.add(new MAnnotationInternal.AnnotationStr.MPoint(x, y));
                mLastX = x;
                mLastY = y;
            }
        }

        /**
         * Smooths a freehand stroke. The previous sample is the control point and the midpoint to
         * the new sample is the end. For example, last (0,0) and new (10,20) give
         * quadTo(0,0,5,10). It is ignored until pathMoveTo has recorded a first point.
         */
        public void pathQuadTo(int x, int y) {
            if (mPath != null) {
                if (pointList.size() == 0) return;
                pointList.add(new MAnnotationInternal.AnnotationStr.MPoint(x, y));
                mPath.quadTo(mLastX, mLastY
                        , (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
            }
        }

        /**
         * Adds a straight segment and records the point, but leaves mLastX and mLastY unchanged.
         */
        public void pathLineTo(int x, int y) {
            if (mPath != null) {
                mPath.lineTo(x, y);
                pointList.add(new MAnnotationInternal.AnnotationStr.MPoint(x, y));
            }
        }

        /**
         * Records a point without touching the path.
         */
        public void addPoint(int x, int y) {
            pointList.add(new MAnnotationInternal.AnnotationStr.MPoint(x, y));
        }

        public MAnnotationInternal.AnnotationStr getAnnotation() {
            return annotation;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<MAnnotationInternal.AnnotationStr.MPoint> getPointList() {
            return pointList;
        }

        public void setPointList(List<MAnnotationInternal.AnnotationStr.MPoint> pointList) {
            this.pointList = pointList;
        }

        public Paint getmPaint() {
            return mPaint;
        }

        public void setmPaint(Paint mPaint) {
            this.mPaint = mPaint;
        }

        public Path getmPath() {
            return mPath;
        }

        public void setmPath(Path mPath) {
            this.mPath = mPath;
        }

        public float getmLastX() {
            return mLastX;
        }

        public void setmLastX(float mLastX) {
            this.mLastX = mLastX;
        }

        public float getmLastY() {
            return mLastY;
        }

        public void setmLastY(float mLastY) {
            this.mLastY = mLastY;
        }
    }

    /**
     * Decodes the pointer image and centres it on the annotation's first point. For example, a
     * 40x40 image at (100,100) covers 80..120 on both axes.
     */
    private void drawLaserPen(DrawViewBean drawViewBean) {
        MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
        Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cn_priladex_img_laser_pen);
        int iW = mBitmap.getWidth();
        int iH = mBitmap.getHeight();
        int minX = points[0].getX();
        int minY = points[0].getY();
        Rect src = new Rect(minX, minY, iW + minX, iH + minY);
        RectF dst = new RectF(minX - iW / 2f, minY - iH / 2f, iW + minX - iW / 2f, iH + minY - iH / 2f);
        mBufferCanvas.drawBitmap(mBitmap, null, dst, drawViewBean.getmPaint());
    }

    /**
     * Extends the live stroke for a move event. Pen tools append a smoothed segment. LOCAL_ARROW
     * rebuilds the whole arrow from the first point to the finger and appends the point, so the
     * last point is always the current tip. Other tools do nothing here.
     */
    private void localDrawView(DrawViewBean drawViewBean) {
        switch (toolType) {
            case POLY_LINE:
            case FLUORESCENT_PEN:
                drawViewBean.pathQuadTo(x, y);
                break;
            case LOCAL_ARROW:
                Path path4SingleArrow = getPath4SingleArrow(drawViewBean.mPath, drawViewBean.pointList.get(0).getX(), drawViewBean.pointList.get(0).getY(), x, y);
                drawViewBean.mPath = path4SingleArrow;
                drawViewBean.addPoint(x, y);
                break;
        }
    }

    /**
     * Last touch position in canvas coordinates, set by onTouchEvent before any tool handler runs.
     */
    public int x;
    public int y;

    /**
     * Freehand, line and arrow drawing. DOWN starts a new bean, MOVE extends it, and UP stores it
     * in the map and the own list, paints it onto the buffer and uploads it.
     */
    public void onTouchEventLine(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                drawViewBean = null;
                drawViewBean = new DrawViewBean(mPaint, createAnnotation());
                drawViewBean.pathMoveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawViewBean != null) {
                    localDrawView(drawViewBean);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawViewBean != null) {
                    drawViewBeanMap.put(drawViewBean.getId(), drawViewBean);
                    localDrawViewBeanList.add(drawViewBean.getId());
                    // Painting only the new path onto the buffer avoids a full refreshView for
                    // each finished stroke.
                    mBufferCanvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint()); //local paint
                    uploadAnnotation(drawViewBean);
                }
                drawViewBean = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
    }

    /**
     * Rotates (px, py) by ang radians and rescales it to length newLen. A zero vector would divide
     * by zero, which the caller avoids by rejecting endpoints closer than 1 px.
     */
    private double[] rotateVec(float px, float py, double ang, double newLen) {
        double[] vec = new double[2];
        double mx = px * (Math.cos(ang)) - py * Math.sin(ang);
        double my = px * (Math.sin(ang)) + py * (Math.cos(ang));
        double vLen = Math.sqrt(mx * mx + my * my);
        vec[0] = mx / vLen * newLen;
        vec[1] = my / vLen * newLen;
        return vec;
    }

    /**
     * Half-angle of each arrowhead, atan(7/16), which is about 0.412 rad or 23.6 degrees.
     */
    public double awrad = Math.atan(7 / 16.0);

    /**
     * Gives the two barb tips at the end point. The shaft direction is rotated by plus and minus
     * awrad, scaled to arrowSize and subtracted from the end. For example, from (0,0) to (100,0)
     * the barbs land at (72,-12) and (72,12). It returns null when the points are within 1 px on
     * both axes.
     */
    private MAnnotationInternal.AnnotationStr.MPoint[] getArrowPointsByTwoPoints(float sx, float sy, float ex, float ey) {
        if (Math.abs(sx - ex) < 1 && Math.abs(sy - ey) < 1) {
            return null;
        }
        float mPx = ex - sx;
        float mPy = ey - sy;
        MAnnotationInternal.AnnotationStr.MPoint[] mPoints = new MAnnotationInternal.AnnotationStr.MPoint[2];
        double[] vec1 = rotateVec(mPx, mPy, awrad, arrowSize);
        double[] vec2 = rotateVec(mPx, mPy, -awrad, arrowSize);
        int Ax = Double.valueOf(ex - vec1[0]).intValue();
        int Ay = Double.valueOf(ey - vec1[1]).intValue();
        int Bx = Double.valueOf(ex - vec2[0]).intValue();
        int By = Double.valueOf(ey - vec2[1]).intValue();

        mPoints[0] = new MAnnotationInternal.AnnotationStr.MPoint(Ax, Ay);
        mPoints[1] = new MAnnotationInternal.AnnotationStr.MPoint(Bx, By);
        return mPoints;
    }

    /**
     * Draws barbs at both ends. If either end is degenerate, the path is returned unchanged.
     */
    public Path getPath4DoubleArrow(Path path, float sx, float sy, float ex, float ey) {
        MAnnotationInternal.AnnotationStr.MPoint[] mPoints1 = getArrowPointsByTwoPoints(sx, sy, ex, ey);
        MAnnotationInternal.AnnotationStr.MPoint[] mPoints2 = getArrowPointsByTwoPoints(ex, ey, sx, sy);
        if (mPoints1 == null || mPoints2 == null) {
            return path;
        }
        path.reset();

        path.moveTo(mPoints2[0].getX(), mPoints2[0].getY());
        path.lineTo(sx, sy);
        path.lineTo(mPoints2[1].getX(), mPoints2[1].getY());
        path.lineTo(sx, sy);
        path.lineTo(ex, ey);
        path.lineTo(mPoints1[0].getX(), mPoints1[0].getY());
        path.lineTo(ex, ey);
        path.lineTo(mPoints1[1].getX(), mPoints1[1].getY());
        return path;
    }

    /**
     * Draws the shaft from start to end, then each barb as an out-and-back stroke from the tip. A
     * degenerate arrow returns the path unchanged.
     */
    public Path getPath4SingleArrow(Path path, float sx, float sy, float ex, float ey) {
        MAnnotationInternal.AnnotationStr.MPoint[] mPoints = getArrowPointsByTwoPoints(sx, sy, ex, ey);
        if (mPoints == null) {
            return path;
        }
        path.reset();
        path.moveTo(sx, sy);
        path.lineTo(ex, ey);
        path.lineTo(mPoints[0].getX(), mPoints[0].getY());
        path.lineTo(ex, ey);
        path.lineTo(mPoints[1].getX(), mPoints[1].getY());
        return path;
    }

    /**
     * Builds the path only when none is cached or the orientation has changed. Arrow type 1 is a
     * plain line, 4 adds one head and 6 adds two. Any other value leaves an empty path.
     */
    private void drawStraightLine(DrawViewBean drawViewBean) {
        if (drawViewBean.getmPath() == null || isOrientationChange) {
            drawViewBean.mPath = new Path();
            MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
            // With fewer than two points the method returns before drawing anything.
            if (points == null || points.length < 2) return;
            int sx = points[0].getX();
            int sy = points[0].getY();
            int ex = points[1].getX();
            int ey = points[1].getY();

            int arrowType = drawViewBean.getAnnotation().getAnnotationbase().getLine_arrow_();
            switch (arrowType) {
                case 1: {
                    drawViewBean.pathMoveTo(sx, sy);
                    drawViewBean.pathLineTo(ex, ey);
                }
                break;
                case 4: {
                    drawViewBean.setmPath(getPath4SingleArrow(drawViewBean.getmPath(), sx, sy, ex, ey));
                }
                break;
                case 6: {
                    drawViewBean.setmPath(getPath4DoubleArrow(drawViewBean.getmPath(), sx, sy, ex, ey));
                }
                break;
            }
        }
        mBufferCanvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint());
    }

    /**
     * Rebuilds the path with the same midpoint smoothing as pathQuadTo, so a reloaded stroke
     * matches how it looked while drawn.
     */
    private void drawPolyLine(DrawViewBean drawViewBean) {
        if (drawViewBean.getmPath() == null || isOrientationChange) {
            drawViewBean.mPath = new Path();
            MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
            for (int ii = 0; ii < points.length; ii++) {
                int x = points[ii].getX();
                int y = points[ii].getY();
                if (ii == 0) {
                    drawViewBean.getmPath().moveTo(x, y);
                } else {
                    int mLastX = points[ii - 1].getX();
                    int mLastY = points[ii - 1].getY();
                    drawViewBean.getmPath().quadTo(mLastX, mLastY
                            , (x + mLastX) / 2, (y + mLastY) / 2);
                }
            }
        }
        mBufferCanvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint());
    }

    /**
     * Erases at most one of the user's own annotations per event, the first one in list order that
     * the touch hits. A LINE is hit when the squared distance to the segment is under 1400, about
     * 37 px. A pen stroke is hit when any sample lies within 60 px. Other tools cannot be erased
     * here.
     */
    public void onTouchEventRubber(int action) {
        if (rubberIsBeasy) {
            return;
        }
        rubberIsBeasy = true;
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            boolean isStop = false;
            String next = null;
            Iterator<String> iterator = localDrawViewBeanList.iterator();
            while (iterator.hasNext()) {
                next = iterator.next();
                DrawViewBean rubberDrawViewBean = drawViewBeanMap.get(next);
                // an id without a drawing is erased as well
                if (rubberDrawViewBean == null) {
                    isStop = true;
                    break;
                }
                MAnnotationInternal.AnnotationStr.MPoint[] points = rubberDrawViewBean.getAnnotation().getPoints();
                // Invalid points are automatically deleted
                if (points == null) {
                    // This early return also skips the remaining annotations for this event and
                    // does not repaint.
                    drawViewBeanMap.remove(rubberDrawViewBean.id);
                    localDrawViewBeanList.remove(rubberDrawViewBean.id);
                    if (upLoadAnnotationCallback != null) {
                        upLoadAnnotationCallback.onUploadRemoveAnnotation(boardId, rubberDrawViewBean.getId());
                    }
                    rubberIsBeasy = false;
                    return;
                }
                ToolType rubberToolType = getToolTypeByCode(rubberDrawViewBean.getAnnotation().getAnnotationbase().getTool_type_());
                // Annotations with an unknown tool code cannot be tested, so the search moves on.
                if (rubberToolType == null) {
                    continue;
                }
                switch (rubberToolType) {
                    case LINE:
                        if (points.length >= 2 && distancePoint2Line(new MAnnotationInternal.AnnotationStr.MPoint(x, y),
                                points[0], points[1]) < 1400) {
                            isStop = true;
                        }
                        break;
                    case FLUORESCENT_PEN:
                    case POLY_LINE:
                        for (MAnnotationInternal.AnnotationStr.MPoint point : points) {
                            double distance = Math.sqrt(Math.pow(Math.abs(point.getX() - x), 2) + Math.pow(Math.abs(point.getY() - y), 2));
                            if (distance < 60) {
                                isStop = true;
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                if (isStop) {
                    break;
                }
            }
            // next still holds the id where the loop stopped. It is removed from both collections,
            // the board is repainted and the host is told.
            if (isStop) {
                drawViewBeanMap.remove(next);
                localDrawViewBeanList.remove(next);
                refreshView();
                if (upLoadAnnotationCallback != null) {
                    upLoadAnnotationCallback.onUploadRemoveAnnotation(boardId, next);
                }
            }
        }
        rubberIsBeasy = false;
    }

    /**
     * Builds the model for a new local stroke: a random UUID id, the current width and colour,
     * arrow type 4 for LOCAL_ARROW and 1 otherwise, zeroed rects, a zero-alpha second colour and
     * no points. preparePoints fills the points at upload time. It returns null when userId is
     * empty.
     */
    private MAnnotationInternal.AnnotationStr createAnnotation() {
        if (userId == null || userId.equals("")) return null;
        String anId = UUID.randomUUID().toString();
        String uId = userId;
        int lineWidth = this.lineWidth;
        int lineArrowType = 1;
        switch (toolType) {
            case LOCAL_ARROW:
                lineArrowType = 4;
                break;
        }
        int toolType = getCodeByToolType(this.toolType);
        MAnnotationInternal.AnnotationStr.Annotationbase.Rect rect_ = new MAnnotationInternal.AnnotationStr.Annotationbase.Rect(0, 0, 0, 0);
        MAnnotationInternal.AnnotationStr.Annotationbase.Rect rrect_ = new MAnnotationInternal.AnnotationStr.Annotationbase.Rect(0, 0, 0, 0);
        MAnnotationInternal.AnnotationStr.Annotationbase.Rect irect_ = new MAnnotationInternal.AnnotationStr.Annotationbase.Rect(0, 0, 0, 0);
        MAnnotationInternal.AnnotationStr.Annotationbase.MColor mColor2 = new MAnnotationInternal.AnnotationStr.Annotationbase.MColor(0x00, 0xFF, 0xFF, 0xFF);
        MAnnotationInternal.AnnotationStr.Annotationbase.MColor mColor1 = new MAnnotationInternal.AnnotationStr.Annotationbase.MColor(
                Color.alpha(lineColor), Color.red(lineColor), Color.green(lineColor), Color.blue(lineColor));
        MAnnotationInternal.AnnotationStr.Annotationbase ab = new MAnnotationInternal.AnnotationStr.Annotationbase(anId, uId, lineWidth, lineArrowType, "", toolType, rect_, rrect_, irect_, mColor2, mColor1);
        return new MAnnotationInternal.AnnotationStr(ab, null);
    }

    /**
     * Replaces the buffer with an empty bitmap of the new size. A layout request is posted 100 ms
     * later on the main thread, so onMeasure runs again with the buffer in place.
     */
    private void initBuffer(int w, int h) {
        Tlog.i(TAG, "initBuffer, width=" + w + ", height=" + h);
        if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
            mBufferBitmap.recycle();
            mBufferBitmap = null;
        }
        mBufferBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mBufferCanvas = new Canvas(mBufferBitmap);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBufferBitmap != null) {
                    requestLayout();
                }
            }
        }, 100);
    }

    /**
     * Erases the whole buffer before a full repaint.
     */
    public void clearPaint() {
        if (mBufferBitmap != null && mBufferCanvas != null) {
            mBufferBitmap.eraseColor(boardBackgroundColor);
            mBufferCanvas.drawColor(boardBackgroundColor, PorterDuff.Mode.CLEAR);
            mBufferCanvas.save();
            invalidate();
        }
    }

    /**
     * A fill colour with nonzero alpha makes a filled shape in that colour. Otherwise the shape is
     * stroked in the line colour.
     */
    private Paint getPaint(int lineWidth, int lineColor, int fillColor) {
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        if (Color.alpha(fillColor) != 0x00) {
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setColor(fillColor);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(lineColor);
        }
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(lineWidth);
        return mPaint;
    }

    private Paint getPaint(int lineWidth, int lineColor) {
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(lineColor);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(lineWidth);
        return mPaint;
    }

    /**
     * Callbacks through which the view reports local changes for a board. Annotations are passed
     * as JSON in board units.
     */
    public interface IUploadAnnotationInternalListener {
        void onClearAnnotations(String boardId);

        void onUploadAddAnnotation(String boardId, String annotation);

        void onUploadRemoveAnnotation(String boardId, String annotationID);

        void onUndo(String boardId);

        void onRedo(String boardId);
    }

    /**
     * Converts the points to board units in place for serialising, then converts them back. The
     * round trip can lose a pixel: at factor 1.5, local 101 goes to remote 151 and back to 100. If
     * preparePoints fails, the bean is dropped from both collections. Nothing happens without a
     * callback.
     */
    private void uploadAnnotation(DrawViewBean drawViewBean) {
        if (upLoadAnnotationCallback != null) {
            if (drawViewBean.preparePoints()) {
                drawViewBean.annotation.points = pointsLocal2Remote(drawViewBean.annotation.points);
                upLoadAnnotationCallback.onUploadAddAnnotation(boardId, new Gson().toJson(drawViewBean.annotation));
                drawViewBean.annotation.points = pointsRemote2Local(drawViewBean.annotation.points);
            } else {
                drawViewBeanMap.remove(drawViewBean.id);
                localDrawViewBeanList.remove(drawViewBean.id);
            }
        }
    }

    /**
     * Returns null for codes missing from the table. The two local tools come back as LINE and
     * POLY_LINE because they share those codes.
     */
    private ToolType getToolTypeByCode(int code) {
        return annotation2ToolType.get(code);
    }

    public int getCodeByToolType(ToolType toolType) {
        return toolType.getCode();
    }

    public interface IWhiteboardTouchEventNotify {
        void onSingleClick();

        void onStartZoomOperation();

        void onStopZoomOperation();
    }

    /**
     * scale is static, so every instance of this view shares one zoom value.
     */
    public static float getScale() {
        return scale;
    }

    private static float scale = 1.0f;

    /**
     * Reports a confirmed single tap to the host. Returning false leaves the event unconsumed.
     */
    public class MyGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            if (touchEventNotify != null) {
                touchEventNotify.onSingleClick();
            }
            return false;
        }
    }

    /**
     * Tool codes are single bits and are what is stored on the wire. The last two reuse existing
     * codes, so once stored or uploaded they read back as LINE and POLY_LINE.
     */
    public enum ToolType {
        MOUSE(0x0001),
        LINE(0x0002),
        RECTANGLE(0x0004),
        ELLIPSE(0x0008),
        POLY_LINE(0x0010),
        POLYGON(0x0020),
        LASER_PEN(0x0040),
        TEXT(0x0080),
        RUBBER_LINE(0x0100),
        RUBBER_RECTANGLE(0x0200),
        RHOMB(0x0400),
        ARROW(0x0800),
        SUCCESS(0x1000),
        FAILURE(0x2000),

        FLUORESCENT_PEN(0x0010),
        LOCAL_ARROW(0x0002),
        ;
        public int code;

        ToolType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Kind of gesture in progress, set by onTouchScaleAndTranslate.
     */
    public enum ScaleOrTranslate {
        IDLE,
        TRANSLATE,
        SCALE;
    }

    /**
     * Clears the buffer and repaints every annotation in map order, choosing the helper by tool
     * code. Cached paths are reused unless the orientation has changed. It does nothing before the
     * buffer exists.
     */
    public void refreshView() {
        if (mBufferBitmap == null) {
            return;
        }
        clearPaint();
        if (drawViewBeanMap != null && drawViewBeanMap.size() > 0) {
            List<String> keyList = getKeyList(drawViewBeanMap);
            for (String key : keyList) {
                DrawViewBean drawViewBean = drawViewBeanMap.get(key);
                MAnnotationInternal.AnnotationStr annotation = drawViewBean.getAnnotation();
                ToolType annotationToolType = getToolTypeByCode(annotation.getAnnotationbase().getTool_type_());
                if (annotationToolType == null) {
                    continue;
                }
                switch (annotationToolType) {
                    case LINE:
                        drawStraightLine(drawViewBean);
                        break;
                    case RECTANGLE:
                        drawRect(drawViewBean);
                        break;
                    case POLY_LINE:
                    case FLUORESCENT_PEN:
                        drawPolyLine(drawViewBean);
                        break;
                    case ELLIPSE:
                        drawEllipse(drawViewBean);
                        break;
                    case LASER_PEN:
                        // Records which entry is the laser pointer, so that the next laser move
                        // can remove it.
                        laserPenId = drawViewBean.getId();
                        drawLaserPen(drawViewBean);
                        break;
                    case RHOMB:
                        drawRhomb(drawViewBean);
                        break;
                    case ARROW:
                        drawArrow(drawViewBean);
                        break;
                    case TEXT:
                        drawTextInArrow(drawViewBean);
                        break;
                    case SUCCESS:
                        MAnnotationInternal.AnnotationStr.MPoint[] points = annotation.getPoints();
                        // The check and cross glyphs need exactly two corner points. Any other
                        // count draws nothing.
                        if (points.length == 2) {
                            drawText("√", points[0].getX(), points[0].getY(), points[1].getX(), points[1].getY(), drawViewBean);
                        }
                        break;
                    case FAILURE:
                        MAnnotationInternal.AnnotationStr.MPoint[] points1 = annotation.getPoints();
                        if (points1.length == 2) {
                            drawText("×", points1[0].getX(), points1[0].getY(), points1[1].getX(), points1[1].getY(), drawViewBean);
                        }
                        break;
                    default:
                        break;
                }
            }
            isOrientationChange = false;
            invalidate();
        }
    }

    /**
     * Sorts the two points into left, top, right and bottom and draws the oval inside that box. No
     * path is cached.
     */
    private void drawEllipse(DrawViewBean drawViewBean) {
        MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
        if (points.length != 2) return;
        int x1 = points[0].getX() < points[1].getX() ? points[0].getX() : points[1].getX();  //left
        int x2 = points[0].getX() < points[1].getX() ? points[1].getX() : points[0].getX();  //right
        int y1 = points[0].getY() < points[1].getY() ? points[0].getY() : points[1].getY();  //top
        int y2 = points[0].getY() < points[1].getY() ? points[1].getY() : points[0].getY();  //bottom
        RectF ovalRect = new RectF(x1, y1, x2, y2);
        mBufferCanvas.drawOval(ovalRect, drawViewBean.getmPaint());
    }

    /**
     * Draws a filled red label box with a pointed tip on its right, centred in the two-point box,
     * with the board owner's name in dark grey. A name longer than 6 characters is cut to 6 plus
     * "...". For a centre of (200,100) and text bounds of 80x20, the box spans x 150..250 and y
     * 85..115, the tip sits at (285,100) and the tip's base runs from y 65 to 135.
     */
    private void drawTextInArrow(DrawViewBean drawViewBean) {
        drawViewBean.mPath = new Path();
        MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
        if (points.length != 2) return;
        int xs = Math.min(points[1].getX(), points[0].getX());
        int xe = Math.max(points[1].getX(), points[0].getX());
        int ys = Math.min(points[1].getY(), points[0].getY());
        int ye = Math.max(points[1].getY(), points[0].getY());

        // Adding the empty string turns a null name into the text "null" instead of throwing.
        String text = whiteboard.get_ownName() + "";
        if (text.length() > 6) {
            text = text.substring(0, 6) + "...";
        }
        Rect bounds = new Rect();
        drawViewBean.getmPaint().setTextSize(25);
        drawViewBean.getmPaint().getTextBounds(text, 0, text.length(), bounds);
        int pathMargin = 10;
        int textViewWidth = bounds.width() + 2 * pathMargin;
        int textViewHeight = bounds.height() + pathMargin;

        int xc = xs + Math.abs(xe - xs) / 2;
        int yc = ys + Math.abs(ye - ys) / 2;


        int textViewStartX = xc - textViewWidth / 2;
        int textViewStartY = yc - textViewHeight / 2;
        int textViewEndY = yc + textViewHeight / 2;
        int triangleHeight = 20;
        int triangleBottomY = textViewEndY + triangleHeight;
        MAnnotationInternal.AnnotationStr.MPoint leftBottom = new MAnnotationInternal.AnnotationStr.MPoint(textViewStartX, textViewEndY);
        MAnnotationInternal.AnnotationStr.MPoint leftTop = new MAnnotationInternal.AnnotationStr.MPoint(textViewStartX, textViewStartY);
        MAnnotationInternal.AnnotationStr.MPoint rightTop = new MAnnotationInternal.AnnotationStr.MPoint(textViewStartX + textViewWidth, leftTop.getY());
        MAnnotationInternal.AnnotationStr.MPoint rightTriangleTop = new MAnnotationInternal.AnnotationStr.MPoint(rightTop.getX(), leftTop.getY() - triangleHeight);
        int triangleWidth = 35;
        MAnnotationInternal.AnnotationStr.MPoint right = new MAnnotationInternal.AnnotationStr.MPoint(xc + textViewWidth / 2 + triangleWidth, yc);
        MAnnotationInternal.AnnotationStr.MPoint rightTriangleBottom = new MAnnotationInternal.AnnotationStr.MPoint(rightTop.getX(), triangleBottomY);
        MAnnotationInternal.AnnotationStr.MPoint rightBottom = new MAnnotationInternal.AnnotationStr.MPoint(rightTop.getX(), leftBottom.getY());
        drawViewBean.pathMoveTo(leftBottom.getX(), leftBottom.getY());
        drawViewBean.pathLineTo(leftTop.getX(), leftTop.getY());
        drawViewBean.pathLineTo(rightTop.getX(), rightTop.getY());
        drawViewBean.pathLineTo(rightTriangleTop.getX(), rightTriangleTop.getY());
        drawViewBean.pathLineTo(right.getX(), right.getY());
        drawViewBean.pathLineTo(rightTriangleBottom.getX(), rightTriangleBottom.getY());
        drawViewBean.pathLineTo(rightBottom.getX(), rightBottom.getY());
        drawViewBean.pathLineTo(leftBottom.getX(), leftBottom.getY());
        drawViewBean.getmPath().close();
        drawViewBean.getmPaint().setStrokeWidth(3);
        drawViewBean.getmPaint().setColor(Color.RED);
        drawViewBean.getmPaint().setStyle(Paint.Style.FILL);
        mBufferCanvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint());
        drawViewBean.getmPaint().setStrokeWidth(1);
        drawViewBean.getmPaint().setColor(Color.DKGRAY);
        mBufferCanvas.drawText(text, textViewStartX + pathMargin, triangleBottomY - 28, drawViewBean.getmPaint());
        // The bean's paint is left with the view's current lineColor and lineWidth, not the
        // annotation's own values.
        drawViewBean.getmPaint().setColor(lineColor);
        drawViewBean.getmPaint().setStrokeWidth(lineWidth);
    }

    /**
     * Draws a glyph at 60 px size with its left edge at the box's left and its baseline at the
     * box's vertical middle.
     */
    private void drawText(String text, int xs, int ys, int xe, int ye, DrawViewBean drawViewBean) {
        int yt = ys > ye ? ye : ys;
        int yb = ys > ye ? ys : ye;

        drawViewBean.getmPaint().setTextSize(60);
        drawViewBean.getmPaint().setStrokeWidth(5);
        mBufferCanvas.drawText(text, Math.min(xs, xe), yt + (yb - yt) / 2, drawViewBean.getmPaint());
        drawViewBean.getmPaint().setStrokeWidth(lineWidth);
        invalidate();
    }


    /**
     * Builds a right-pointing block arrow in the two-point box. The shaft covers the middle third
     * of the height and the first three fifths of the width, and the head fills the rest. For a
     * box of 0..100 by 0..90, the outline runs (0,60), (0,30), (60,30), (60,0), (100,45), (60,90),
     * (60,60) and back.
     */
    private void drawArrow(DrawViewBean drawViewBean) {
        if (drawViewBean.getmPath() == null || isOrientationChange) {
            drawViewBean.mPath = new Path();
            MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
            if (points.length != 2) return;
            int xs = points[0].getX() < points[1].getX() ? points[0].getX() : points[1].getX();  //left
            int xe = points[0].getX() < points[1].getX() ? points[1].getX() : points[0].getX();  //right
            int ys = points[0].getY() < points[1].getY() ? points[0].getY() : points[1].getY();  //top
            int ye = points[0].getY() < points[1].getY() ? points[1].getY() : points[0].getY();  //bottom
            int height = ye - ys;
            int weight = xe - xs;

            MAnnotationInternal.AnnotationStr.MPoint p1 = new MAnnotationInternal.AnnotationStr.MPoint(xs, ys + height * 2 / 3);
            MAnnotationInternal.AnnotationStr.MPoint p2 = new MAnnotationInternal.AnnotationStr.MPoint(xs, ys + height / 3);
            MAnnotationInternal.AnnotationStr.MPoint p3 = new MAnnotationInternal.AnnotationStr.MPoint(xs + (weight * 3 / 5), p2.getY());
            MAnnotationInternal.AnnotationStr.MPoint p4 = new MAnnotationInternal.AnnotationStr.MPoint(p3.getX(), ys);
            MAnnotationInternal.AnnotationStr.MPoint p5 = new MAnnotationInternal.AnnotationStr.MPoint(xe, ys + (ye - ys) / 2);
            MAnnotationInternal.AnnotationStr.MPoint p6 = new MAnnotationInternal.AnnotationStr.MPoint(p3.getX(), ye);
            MAnnotationInternal.AnnotationStr.MPoint p7 = new MAnnotationInternal.AnnotationStr.MPoint(p3.getX(), p1.getY());
            drawViewBean.pathMoveTo(p1.getX(), p1.getY());
            drawViewBean.pathLineTo(p2.getX(), p2.getY());
            drawViewBean.pathLineTo(p3.getX(), p3.getY());
            drawViewBean.pathLineTo(p4.getX(), p4.getY());
            drawViewBean.pathLineTo(p5.getX(), p5.getY());
            drawViewBean.pathLineTo(p6.getX(), p6.getY());
            drawViewBean.pathLineTo(p7.getX(), p7.getY());
            drawViewBean.pathLineTo(p1.getX(), p1.getY());
            drawViewBean.getmPath().close();
        }
        mBufferCanvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint());
    }


    /**
     * Joins the midpoints of the box's four edges. The stroke style is forced, so the diamond is
     * drawn as an outline even if the paint had fill set.
     */
    private void drawRhomb(DrawViewBean drawViewBean) {
        if (drawViewBean.getmPath() == null || isOrientationChange) {
            drawViewBean.mPath = new Path();
            MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
            if (points.length != 2) return;
            int xs = points[0].getX() < points[1].getX() ? points[0].getX() : points[1].getX();  //left
            int xe = points[0].getX() < points[1].getX() ? points[1].getX() : points[0].getX();  //right
            int ys = points[0].getY() < points[1].getY() ? points[0].getY() : points[1].getY();  //top
            int ye = points[0].getY() < points[1].getY() ? points[1].getY() : points[0].getY();  //bottom

            MAnnotationInternal.AnnotationStr.MPoint point1 = new MAnnotationInternal.AnnotationStr.MPoint(xs, ys + (ye - ys) / 2);
            MAnnotationInternal.AnnotationStr.MPoint point2 = new MAnnotationInternal.AnnotationStr.MPoint(xs + (xe - xs) / 2, ys);
            MAnnotationInternal.AnnotationStr.MPoint point3 = new MAnnotationInternal.AnnotationStr.MPoint(xe, ys + (ye - ys) / 2);
            MAnnotationInternal.AnnotationStr.MPoint point4 = new MAnnotationInternal.AnnotationStr.MPoint(xs + (xe - xs) / 2, ye);
            drawViewBean.pathMoveTo(point1.getX(), point1.getY());
            drawViewBean.pathLineTo(point2.getX(), point2.getY());
            drawViewBean.pathLineTo(point3.getX(), point3.getY());
            drawViewBean.pathLineTo(point4.getX(), point4.getY());
            drawViewBean.pathLineTo(point1.getX(), point1.getY());
            drawViewBean.getmPaint().setStyle(Paint.Style.STROKE);//rhomb,  draw
        }
        mBufferCanvas.drawPath(drawViewBean.getmPath(), drawViewBean.getmPaint());
    }


    /**
     * Sorts the corners and draws the rectangle. No path is cached, so it is recomputed on every
     * refresh.
     */
    private void drawRect(DrawViewBean drawViewBean) {
        MAnnotationInternal.AnnotationStr.MPoint[] points = drawViewBean.getAnnotation().getPoints();
        if (points.length != 2) return;
        int xs = points[0].getX() < points[1].getX() ? points[0].getX() : points[1].getX();  //left
        int xe = points[0].getX() < points[1].getX() ? points[1].getX() : points[0].getX();  //right
        int ys = points[0].getY() < points[1].getY() ? points[0].getY() : points[1].getY();  //top
        int ye = points[0].getY() < points[1].getY() ? points[1].getY() : points[0].getY();  //bottom

        mBufferCanvas.drawRect(xs, ys, xe, ye, drawViewBean.getmPaint()); //local paint
    }

    /**
     * Rebinds only when the board id changes. The collections are cleared, and a layout pass is
     * requested so that onMeasure scales and loads the new list. For the same board it only
     * repaints.
     */
    public void setParams(WhiteboardView whiteboardView,
                          MWhiteboard.Whiteboard whiteboard,
                          LinkedList<String> annotationList,
                          boolean isLocalWhiteboard) {
        if (!boardId.equals(whiteboard._boardId)) {
            this.whiteboardView = whiteboardView;
            this.whiteboard = whiteboard;
            boardId = whiteboard._boardId;
            this.isLocalWhiteboard = isLocalWhiteboard;
            drawViewBeanMap.clear();
            localDrawViewBeanList.clear();
            this.annotationList = annotationList;
            requestLayout();
        }
        refreshView();
    }

    /**
     * Must be set before drawing. createAnnotation returns null for an empty id, and loaded
     * annotations are matched against it for ownership.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * When leaving the laser pen, the board is repainted and the host is told to remove the last
     * laser annotation. The stored line width is in sp, and only the template paint gets the
     * converted pixel width.
     */
    public void setToolType(WhiteboardToolView.DrawToolbarObj drawToolbarObj) {
        if (this.toolType == ToolType.LASER_PEN
                && drawToolbarObj.getToolType() != ToolType.LASER_PEN
                && upLoadAnnotationCallback != null
                && laserPen != null) {
            refreshView();
            upLoadAnnotationCallback.onUploadRemoveAnnotation(boardId, laserPen.getId());
        }
        this.toolType = drawToolbarObj.getToolType();

        lineWidth = drawToolbarObj.getLineWidth();
        lineColor = drawToolbarObj.getLineColor();
        mPaint.setStrokeWidth(MWhiteboard.DisplayDimension.sp2px(context, lineWidth));
        mPaint.setColor(lineColor);
    }

    public void setTouchEventNotify(IWhiteboardTouchEventNotify touchEventNotify) {
        this.touchEventNotify = touchEventNotify;
    }

    public <T> T parseJsonWithGson(String jsonData, Class<T> type) {
        Gson gson = new Gson();
        T result = null;
        result = gson.fromJson(jsonData, type);
        return result;
    }

    /**
     * Multiplies by the factors and truncates. It returns a new array and leaves the input
     * unchanged.
     */
    private MAnnotationInternal.AnnotationStr.MPoint[] pointsLocal2Remote(MAnnotationInternal.AnnotationStr.MPoint[] localPoints) {
        MAnnotationInternal.AnnotationStr.MPoint[] remotePoints = new MAnnotationInternal.AnnotationStr.MPoint[localPoints.length];
        for (int ii = 0; ii < localPoints.length; ii++) {
            remotePoints[ii] = new MAnnotationInternal.AnnotationStr.MPoint();
            remotePoints[ii].setX((int) (localPoints[ii].getX() * factorZoomX));
            remotePoints[ii].setY((int) (localPoints[ii].getY() * factorZoomY));
        }
        return remotePoints;
    }


    /**
     * Divides by the factors and truncates, so it depends on onMeasure having set factorZoomX and
     * factorZoomY.
     */
    private MAnnotationInternal.AnnotationStr.MPoint[] pointsRemote2Local(MAnnotationInternal.AnnotationStr.MPoint[] remotePoints) {
        MAnnotationInternal.AnnotationStr.MPoint[] localPoints = new MAnnotationInternal.AnnotationStr.MPoint[remotePoints.length];
        for (int ii = 0; ii < remotePoints.length; ii++) {
            localPoints[ii] = new MAnnotationInternal.AnnotationStr.MPoint();
            localPoints[ii].setX((int) (remotePoints[ii].getX() / factorZoomX));
            localPoints[ii].setY((int) (remotePoints[ii].getY() / factorZoomY));
        }
        return localPoints;
    }

    public void setUpLoadAnnotationCallback(IUploadAnnotationInternalListener upLoadAnnotationCallback) {
        this.upLoadAnnotationCallback = upLoadAnnotationCallback;
    }

    public ToolType getToolType() {
        return toolType;
    }

    /**
     * Turning the tools on always reports that zoom has started. Turning them off reports a stop
     * only when the board is not zoomed.
     */
    public void setDrawToolViewVisible(boolean drawToolViewVisible) {
        isDrawToolViewVisible = drawToolViewVisible;
        if (touchEventNotify != null) {
            if (drawToolViewVisible) {
                touchEventNotify.onStartZoomOperation();
            } else {
                if (scale == 1.0f) {
                    touchEventNotify.onStopZoomOperation();
                } else {
                    touchEventNotify.onStartZoomOperation();
                }
            }
        }
    }

    /**
     * Setting the orientation to the current configuration stops the next buffer rebuild from
     * resetting zoom and pan.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Replaces all content with the given JSON, scaled with the current factors. whiteboard must
     * already be set because its colour is read.
     */
    public void updateAnnotation(LinkedList<String> annotationList) {
        drawViewBeanMap.clear();
        localDrawViewBeanList.clear();
        Iterator<String> anListItor = annotationList.iterator();
        while (anListItor.hasNext()) {
            String anJson = anListItor.next();
            DrawViewBean drawViewBean = new DrawViewBean(anJson);
            if (drawViewBean.annotation.points == null
                    || drawViewBean.annotation.points.length == 0)
                continue;
            MAnnotationInternal.AnnotationStr.MPoint[] mPoints = pointsRemote2Local(drawViewBean.annotation.points);
            drawViewBean.annotation.setPoints(mPoints);
            drawViewBeanMap.put(drawViewBean.getId(), drawViewBean);
            if (userId.equals(drawViewBean.getAnnotation().getAnnotationbase().user_id_)) {
                localDrawViewBeanList.add(drawViewBean.getId());
            }
        }
        bgColor = Color.argb(whiteboard._a, whiteboard._r, whiteboard._g, whiteboard._b);
        refreshView();
    }

    /**
     * Tells the host first, then removes only this user's annotations. Other users' annotations
     * stay and are repainted.
     */
    public void clear() {
        if (mBufferBitmap != null) {
            if (upLoadAnnotationCallback != null) {
                upLoadAnnotationCallback.onClearAnnotations(boardId);
            }
            for (String localDrawViewBean : localDrawViewBeanList) {
                drawViewBeanMap.remove(localDrawViewBean);
            }
            localDrawViewBeanList.clear();
            refreshView();
            invalidate();
        }
    }

    /**
     * Tells the host even when there is nothing local to remove. Locally, only the most recent own
     * annotation is removed.
     */
    public void undo() {
        if (mBufferBitmap != null) {
            if (upLoadAnnotationCallback != null) {
                upLoadAnnotationCallback.onUndo(boardId);
            }
            if (!localDrawViewBeanList.isEmpty()) {
                drawViewBeanMap.remove(localDrawViewBeanList.get(localDrawViewBeanList.size() - 1));
                localDrawViewBeanList.remove(localDrawViewBeanList.size() - 1);
            }
            refreshView();
            invalidate();
        }
    }

    /**
     * Takes effect at the next onMeasure.
     */
    public void setDrawType(WhiteboardView.DrawType drawType) {
        this.drawType = drawType;
    }

    /**
     * This colour is also what clearPaint and onDraw use when there is no buffer.
     */
    public void setWhiteboardColor(int whiteboardColor) {
        this.boardBackgroundColor = whiteboardColor;
        setBackgroundColor(boardBackgroundColor);
    }

    /**
     * Returns the squared distance from pt to the segment from s to e. The projection is clamped
     * to the ends. For s(0,0), e(100,0) and pt(50,30), the param is 0.5 and the result is 900. For
     * pt(-20,0) the nearest point is s and the result is 400. A zero-length segment measures to s.
     */
    private float distancePoint2Line(MAnnotationInternal.AnnotationStr.MPoint pt,
                                     MAnnotationInternal.AnnotationStr.MPoint s,
                                     MAnnotationInternal.AnnotationStr.MPoint e) {
        float a = e.getX() - s.getX();
        float b = e.getY() - s.getY();
        float c = pt.getX() - s.getX();
        float d = pt.getY() - s.getY();
        float dot = a * c + b * d;
        float len = a * a + b * b;
        float param = -1;
        if (len > 0) {
            param = dot / len;
        }
        float xx;
        float yy;

        if (param < 0) {
            xx = s.getX();
            yy = s.getY();
        } else if (param > 1) {
            xx = e.getX();
            yy = e.getY();
        } else {
            xx = s.getX() + param * a;
            yy = s.getY() + param * b;
        }
        float dx = xx - pt.getX();
        float dy = yy - pt.getY();
        return dx * dx + dy * dy;
    }

    /**
     * Adds one received annotation and repaints. It is not added to the own list, so undo, clear
     * and the eraser never remove it.
     */
    public void annotationAdd(String boardId, String anJson) {
        DrawViewBean drawViewBean = new DrawViewBean(anJson);
        if (drawViewBean.annotation.points == null
                || drawViewBean.annotation.points.length == 0)
            return;
        MAnnotationInternal.AnnotationStr.MPoint[] points = pointsRemote2Local(drawViewBean.annotation.points);
        drawViewBean.annotation.setPoints(points);
        drawViewBeanMap.put(drawViewBean.getId(), drawViewBean);
        refreshView();
    }

    public void annotationUpdate(String boardId, String annotationJson) {

    }

    /**
     * Removes a received deletion by id and repaints.
     */
    public void annotationDel(String boardId, String annotationId) {
        delAnnotationAndRefresh(annotationId);
    }

    /**
     * Sends every own annotation that is still stored to the host again.
     */
    public void reConnect() {
        if (upLoadAnnotationCallback != null) {
            for (String localDrawViewBean : localDrawViewBeanList) {
                // Each stored own annotation is uploaded again as JSON.
                DrawViewBean ownDrawViewBean = drawViewBeanMap.get(localDrawViewBean);
                if (ownDrawViewBean != null) {
                    uploadAnnotation(ownDrawViewBean);
                }
            }
        }
    }

    /**
     * Copies the keys into a new list, so the map can be changed while the list is walked.
     */
    public <k, v> List<k> getKeyList(HashMap<k, v> map) {
        List<k> keyList = new ArrayList<>();
        keyList.addAll(map.keySet());
        return keyList;
    }

    /**
     * Removes the first bean whose id matches and repaints even if nothing matched.
     */
    private void delAnnotationAndRefresh(String annotationId) {
        if (drawViewBeanMap != null && drawViewBeanMap.size() > 0) {
            List<String> keyList = getKeyList(drawViewBeanMap);
            for (String key : keyList) {
                DrawViewBean drawViewBean = drawViewBeanMap.get(key);
                if (drawViewBean.getId().equals(annotationId)) {
                    drawViewBeanMap.remove(key);
                    break;
                }
            }
        }
        refreshView();
    }

    /**
     * @param start start
     * @param end   end
     * @return distance
     * Two points are sqrt(x^2+y^2)
     */
    private int getPointsDistance(MAnnotationInternal.AnnotationStr.MPoint start, MAnnotationInternal.AnnotationStr.MPoint end) {
        // Squaring in double avoids int overflow, and the result is truncated. Points (0,0) and
        // (30,40) give 50.
        int x = Math.abs(start.getX() - end.getX());
        int y = Math.abs(start.getY() - end.getY());
        return (int) Math.sqrt((double) x * x + (double) y * y);
    }

}
