/*
 * Full-size LinearLayout that holds a single WebView, which also fills it. The int argument is
 * checked against ViewIdSets.transparentIds. When the int is listed, both the container and the
 * WebView get a fully transparent background.
 */
package cn.org.bjca.signet.component.core.widget;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.org.bjca.signet.component.core.config.ViewIdSets;

public class WebContainerLayout extends LinearLayout {
    public WebContainerLayout(Context context, int i) {
        super(context);
        init(context,i);
    }

    public void init(Context context,int i){
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        if (ViewIdSets.transparentIds.contains(i)) {
            setBackgroundColor(0x00000000);
        }else{
            // 0x01000000 is black with an alpha of 1 out of 255: almost, but not fully,
            // transparent.
            setBackgroundColor(0x01000000);
        }


        WebView webViews = new WebView(context);
        LinearLayout.LayoutParams lp =
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        webViews.setLayoutParams(lp);

        // Unlisted ids leave the WebView on its default background.
        if (ViewIdSets.transparentIds.contains(i)) {
            webViews.setBackgroundColor(0x00000000);
        }

        addView(webViews);
    }
}
