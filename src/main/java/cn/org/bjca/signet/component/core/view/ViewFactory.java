/*
 * Builds the prompt popup's content in code as a vertical white column: an icon, a title, a
 * message and a button labelled 取消, each with a fixed numeric id.
 */
package cn.org.bjca.signet.component.core.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Builds the prompt popup's content with the ids that PopupDialog looks up. */
public class ViewFactory {
    public static View createPromptView(Context context) {
        // ButtonStyler is set up with this context before its dp conversions are used below.
        ButtonStyler.init(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        // The padding is 16 dp on every side, and the icon below is 48 by 48 dp.
        root.setPadding(ButtonStyler.dp(16), ButtonStyler.dp(16), ButtonStyler.dp(16), ButtonStyler.dp(16));
        ImageView icon = new ImageView(context);
        // These literal ids must match the ones the popup code looks up with findViewById; a view
        // whose id changes only here is no longer found.
        icon.setId(1610612738);
        root.addView(icon, new LinearLayout.LayoutParams(ButtonStyler.dp(48), ButtonStyler.dp(48)));
        TextView title = new TextView(context);
        title.setId(1610612737);
        title.setTextColor(Color.BLACK);
        title.setTextSize(17f);
        root.addView(title);
        TextView message = new TextView(context);
        message.setId(1610612740);
        message.setTextColor(Color.DKGRAY);
        root.addView(message);
        Button action = new Button(context);
        action.setId(1610612741);
        action.setText("取消");
        root.addView(action);
        return root;
    }
}
