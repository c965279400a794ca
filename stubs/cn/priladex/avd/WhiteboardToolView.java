// Stand-in for the outside meeting engine (AVD SDK, native library and media server), which cannot be
// had here: the whiteboard's toolbar, a bar holding the draw tools, the colour panel and the
// laser pen, and the tool choice it hands to the drawing view.
package cn.priladex.avd;

import android.content.Context;
import android.widget.LinearLayout;

public class WhiteboardToolView extends LinearLayout {
    public final LinearLayout ll_draw_tool;
    public final LinearLayout ll_set_color;
    public final LinearLayout ll_laser_pen;
    private boolean drawToolState;

    public WhiteboardToolView(Context context) {
        super(context);
        ll_draw_tool = new LinearLayout(context);
        ll_set_color = new LinearLayout(context);
        ll_laser_pen = new LinearLayout(context);
        addView(ll_draw_tool);
        addView(ll_set_color);
        addView(ll_laser_pen);
    }

    public void setDrawToolState(boolean open) {
        drawToolState = open;
    }

    public static class DrawToolbarObj {
        private final WhiteboardDrawView.ToolType toolType;
        private final int lineWidth;
        private final int lineColor;

        public DrawToolbarObj(WhiteboardDrawView.ToolType toolType, int lineWidth, int lineColor) {
            this.toolType = toolType;
            this.lineWidth = lineWidth;
            this.lineColor = lineColor;
        }

        public WhiteboardDrawView.ToolType getToolType() {
            return toolType;
        }

        public int getLineWidth() {
            return lineWidth;
        }

        public int getLineColor() {
            return lineColor;
        }
    }
}
