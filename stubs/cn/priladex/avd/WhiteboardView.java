// Stand-in for the outside meeting engine (AVD SDK, native library and media server), which cannot be
// had here: the whiteboard view, a frame holding the project's WhiteboardDrawView for the shown board
// and the toolbar over it.
package cn.priladex.avd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.LinkedList;

public class WhiteboardView extends FrameLayout {
    public enum DrawType { KEEP_WIDTH_HEIGHT_RATIO, FOLLOW_SETTING_SIZE }

    public interface IOnTouchEventListener {
    }

    public interface IDrawToolbarListener {
    }

    public WhiteboardDrawView drawView;
    public final WhiteboardToolView toolView;
    private MWhiteboard.Whiteboard whiteboard;
    private MAnnotationInternal annotation;
    private String userId = "";
    private int whiteboardColor;
    private IOnTouchEventListener touchEventListener;
    private IDrawToolbarListener drawToolbarListener;

    public WhiteboardView(Context context) {
        this(context, null);
    }

    public WhiteboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        toolView = new WhiteboardToolView(context);
        addView(toolView);
    }

    public Context getViewContext() {
        return getContext();
    }

    public WhiteboardView setUserId(String userId) {
        this.userId = userId;
        if (drawView != null) {
            drawView.setUserId(userId);
        }
        return this;
    }

    public WhiteboardView setAnnotationInternal(MAnnotationInternal annotation) {
        this.annotation = annotation;
        return this;
    }

    public MWhiteboard.Whiteboard getWhiteboard() {
        return whiteboard;
    }

    /** The annotations of the shown board. */
    public LinkedList<String> getLines() {
        return annotation == null || whiteboard == null ? new LinkedList<String>()
                : annotation.getAnnotationList(whiteboard.get_boardId());
    }

    public void setParams(MWhiteboard.Whiteboard whiteboard, MAnnotationInternal annotation, boolean isLocal) {
        this.whiteboard = whiteboard;
        this.annotation = annotation;
        if (drawView == null) {
            drawView = new WhiteboardDrawView(getContext(), this, whiteboard, getLines(), isLocal);
            drawView.setUserId(userId);
            drawView.setWhiteboardColor(whiteboardColor);
            addView(drawView, 0);
        } else {
            drawView.setParams(this, whiteboard, getLines(), isLocal);
        }
    }

    public void clearPaint() {
        if (drawView != null) {
            drawView.clearPaint();
        }
    }

    public void showToolbar(boolean show) {
        toolView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setWhiteboardColor(int color) {
        whiteboardColor = color;
        if (drawView != null) {
            drawView.setWhiteboardColor(color);
        }
    }

    public void setOnTouchEventListener(IOnTouchEventListener listener) {
        touchEventListener = listener;
    }

    public void setDrawToolViewVisibleListener(IDrawToolbarListener listener) {
        drawToolbarListener = listener;
    }
}
