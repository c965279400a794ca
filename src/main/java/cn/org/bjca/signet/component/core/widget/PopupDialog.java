/*
 * A popup window made through its nested Builder. The caller supplies a context and a Handler,
 * stores a title, message and icon, and then calls build(). build() creates the prompt view from
 * ViewFactory, attaches the dismiss, outside-touch and action-button listeners, shows the window
 * centred and fills in the stored values. The static cancelOnDismiss flag is shared with
 * CancelClickListener and DismissListener, so that only one of them posts message 2115 when a
 * popup closes.
 */
package cn.org.bjca.signet.component.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.org.bjca.signet.component.core.callback.Callbacks;
import cn.org.bjca.signet.component.core.view.ViewFactory;

import java.io.IOException;

public class PopupDialog extends PopupWindow implements Callbacks.Callback {

    /**
     * Static, so it is shared by every PopupDialog instance rather than held per popup.
     */
    public static boolean cancelOnDismiss = true;

    public PopupDialog(Context context) {
        super(context);
    }


    @SuppressLint("NewApi")
    public static class Builder {
        private Drawable icon;
        private String title;
        private String message;
        private Context context;
        private TextView titleView;
        private TextView messageView;
        private ImageView iconView;
        private Button actionButton;
        private Handler handler;
        /**
         * The handler is kept only so the listeners can reach it through getHandler.
         */
        public Builder(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        /**
         * Static accessor that CancelClickListener and DismissListener use to read the private
         * handler.
         */
        public static Handler getHandler(Builder builder){
            return builder.handler;
        }

        public Builder setMessage(String message) {
            this.message = message;
            // The views are assigned only inside build(). Before build() the value is only stored,
            // and build() applies it.
            if (messageView != null) {
                messageView.setText(message);
            }
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            if (titleView != null) {
                titleView.setText(title);
            }
            return this;
        }


        @SuppressLint("NewApi")
        public Builder setIcon(Drawable icon){
            this.icon = icon;
            if (iconView != null) {
                iconView.setBackground(icon);
            }
            return this;
        }

        public PopupDialog build() {
            PopupDialog popupDialog = new PopupDialog(context);
            // Reset here so that a false value left by an earlier cancel click does not suppress
            // the message for this popup.
            cancelOnDismiss = true;

            View contentView = ViewFactory.createPromptView(context);
            popupDialog.setContentView(contentView);
            // The listeners hold this Builder, not the handler itself, and read the handler only
            // when they fire.
            popupDialog.setOnDismissListener(new DismissListener(this));

            popupDialog.setFocusable(true);
            // The interceptor is given the content view so it can compare touch coordinates with
            // that view's size.
            popupDialog.setTouchInterceptor(new OutsideTouchListener(this, contentView));

            AssetManager mngr =  context.getAssets();
            try {
                mngr.open("MsspClient/icons/btn_back.png");
            } catch (IOException e) {

            }
            Drawable.createFromStream(null, null);

            popupDialog.setBackgroundDrawable((null));
            popupDialog.showAtLocation(contentView, Gravity.CENTER, 0, 0);
            popupDialog.showAsDropDown(contentView);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getHeight();
            wm.getDefaultDisplay().getWidth();


            // The views are looked up only after the window is shown; once this is done, setters
            // called later update them directly.
            titleView = (TextView)contentView.findViewById(1610612737);
            titleView.setText(title);

            messageView = (TextView)contentView.findViewById(1610612740);
            messageView.setText(message);

            actionButton = (Button)contentView.findViewById(1610612741);
            actionButton.setOnClickListener(new CancelClickListener(this, popupDialog));

            iconView = (ImageView)contentView.findViewById(1610612738);
            iconView.setBackground(icon);
            return popupDialog;
        }
    }



}
