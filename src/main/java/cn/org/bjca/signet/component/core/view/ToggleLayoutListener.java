/*
 * Click handler that swaps which of two layouts is visible. It hides the first with GONE, which
 * also frees its space, and then shows the second. Switching back needs another instance built
 * with the two layouts reversed.
 */
package cn.org.bjca.signet.component.core.view;

import android.view.View;
import android.widget.LinearLayout;

public final class ToggleLayoutListener implements View.OnClickListener {
    public final LinearLayout fromLayout;
    public final LinearLayout toLayout;

    public ToggleLayoutListener(LinearLayout fromLayout, LinearLayout toLayout) {
        super();
        this.fromLayout = fromLayout;
        this.toLayout = toLayout;
    }

    @Override
    public void onClick(View view) {
        this.fromLayout.setVisibility(LinearLayout.GONE);
        this.toLayout.setVisibility(LinearLayout.VISIBLE);
    }
}
