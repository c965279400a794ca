/*
 * Shows a styled alert or loading dialog whose settings are collected by the nested Builder and
 * copied into the dialog by the constructor. Builder.build both creates and shows the dialog, so
 * onCreate runs before build returns. onCreate inflates the layout, applies cancelability and the
 * window animation, then initView picks the loading or normal view group and fills or hides each
 * text and button. Button taps go to the optional submit and cancel callbacks, which receive the
 * dialog itself.
 */
package com.valdavel.doctorSite.rx.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.valdavel.doctorSite.R;

import java.lang.ref.WeakReference;

public class BuilderDialog extends Dialog {


    /**
     * weak
     */
    private WeakReference<Context> weakReference;

    /**
     * Common
     */
    private CharSequence title, content;
    private int icon;
    /**
     * Defaults to false, so back press and outside taps leave the dialog open unless the builder
     * enables them.
     */
    private boolean cancel;

    /**
     * Loading
     */
    private CharSequence loadingText;
    private TextView dialog_base_loadingtext;

    /**
     * Set only through Builder.setLoadingText; it chooses both the theme in the constructor and
     * which view group initView shows.
     */
    private boolean isLoading;


    /**
     * Sure Or Cancle
     */
    private CharSequence submitText, cancleText;
    private Button dialog_base_sure, dialog_base_cancle;


    private TextView dialog_base_title, dialog_base_content;


    public BuilderDialog(Context context, Builder builder) {
        // The theme has to be known before super runs, so it reads the builder flag rather than
        // the field copied below.
        super(context, builder.isLoading ? R.style.MyBaseDialog : R.style.MyNormalDialog);
        content = builder.content;
        title = builder.title;
        icon = builder.icon;
        loadingText = builder.loadingText;
        // The context held here is read only to load title icon drawables in initView.
        weakReference = builder.weakReference;
        submitText = builder.submitText;
        cancleText = builder.cancleText;
        isLoading = builder.isLoading;
        submitOnclickInterface = builder.submitOnclickInterface;
        cancleOnclickInterface = builder.cancleOnclickInterface;
        cancel = builder.cancel;

    }

    /**
     * Loading group and normal content group; initView makes one of them visible and hides the
     * other.
     */
    private Group dialog_base_loading_group,dialog_base_group;

    /**
     * Only forwards the tap, and nothing here dismisses the dialog, so the callback must call
     * dismiss on the dialog it receives if it should close; with no callback the tap does nothing.
     */
    private void onSubmitClick(View view) {
        if (null != submitOnclickInterface) {
            submitOnclickInterface.setSubmitOnclickListener(BuilderDialog.this);
        }
    }

    private void onCancelClick(View view) {
        if (null != cancleOnclickInterface) {
            cancleOnclickInterface.setCancleOnclickListener(BuilderDialog.this);
        }
    }

    /**
     * Must run after setContentView, since every lookup reads views from the dialogoa_base layout.
     */
    private void initView() {
        dialog_base_loading_group=findViewById(R.id.dialog_base_loading_group);
        dialog_base_group=findViewById(R.id.dialog_base_group);
        dialog_base_loadingtext = findViewById(R.id.dialog_base_loadingtext);
        if (isLoading) {
            dialog_base_loading_group.setVisibility(View.VISIBLE);
            dialog_base_group.setVisibility(View.GONE);
            // A null or empty loading text falls back to a fixed default label, so
            // setLoadingText("") still gives a loading dialog with that label.
            if (!TextUtils.isEmpty(loadingText)) {
                dialog_base_loadingtext.setText(loadingText);
            } else {
                dialog_base_loadingtext.setText("加载中...");
            }
        } else {
            dialog_base_group.setVisibility(View.VISIBLE);
            dialog_base_loading_group.setVisibility(View.GONE);
        }

        dialog_base_title = findViewById(R.id.dialog_base_title);
        dialog_base_content = findViewById(R.id.dialog_base_content);
        dialog_base_sure = findViewById(R.id.dialog_base_sure);
        dialog_base_cancle = findViewById(R.id.dialog_base_cancle);

        // The icon defaults to 0, which is DIALOG_NORMAL, so a warning drawable appears unless
        // setIcon is called. Normal, fail and warn all use the warning drawable, and success uses
        // its own. Values outside 0 to 3 leave the title without a drawable.
        switch (icon) {
            case DIALOG_NORMAL:
                dialog_base_title.setCompoundDrawablesWithIntrinsicBounds(weakReference.get().getResources().getDrawable(R.mipmap.dialog_icon_warning), null, null, null);
                break;
            case DIALOG_SUCCESS:
                dialog_base_title.setCompoundDrawablesWithIntrinsicBounds(weakReference.get().getResources().getDrawable(R.mipmap.dialog_icon_success), null, null, null);
                break;
            case DIALOG_FAIL:
                dialog_base_title.setCompoundDrawablesWithIntrinsicBounds(weakReference.get().getResources().getDrawable(R.mipmap.dialog_icon_warning), null, null, null);

                break;
            case DIALOG_WARN:
                dialog_base_title.setCompoundDrawablesWithIntrinsicBounds(weakReference.get().getResources().getDrawable(R.mipmap.dialog_icon_warning), null, null, null);
                break;
        }

        // Each null or empty text hides its view rather than leaving a blank area; for example, no
        // cancel text gives a single-button dialog.
        if (TextUtils.isEmpty(title)) {
            dialog_base_title.setVisibility(View.GONE);
        } else {
            dialog_base_title.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            dialog_base_content.setVisibility(View.GONE);
        } else {
            dialog_base_content.setText(content);
        }
        if (TextUtils.isEmpty(submitText)) {
            dialog_base_sure.setVisibility(View.GONE);
        } else {
            dialog_base_sure.setText(submitText);
        }
        if (TextUtils.isEmpty(cancleText)) {
            dialog_base_cancle.setVisibility(View.GONE);
        } else {
            dialog_base_cancle.setText(cancleText);
        }
        // Listeners are attached even to hidden buttons, but a gone button receives no taps.
        dialog_base_sure.setOnClickListener(view -> onSubmitClick(view));
        dialog_base_cancle.setOnClickListener(view -> onCancelClick(view));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogoa_base);
        // The same flag governs cancel by back press and cancel by touching outside the window.
        setCancelable(cancel);
        setCanceledOnTouchOutside(cancel);
        // Window setup and view binding come after setContentView so that the window content and
        // the views exist.
        windowDeploy();
        initView();
    }

    /**
     * Any call, even with a null listener, drops the context reference. Because build has already
     * run onCreate, initView has used the context before a caller can reach this.
     */
    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        weakReference = null;
    }


    /**
     * Sets the enter and exit animation resource for the dialog window.
     */
    @SuppressLint("ResourceType")
    public void windowDeploy() {
        // 获得窗口句柄
        Window window = getWindow();
        // 设置窗口动画
        window.setWindowAnimations(R.anim.dialogoa_bottom_menu_animation);
    }

    /**
     * Icon kinds accepted by Builder.setIcon and matched in initView.
     */
    public static final int DIALOG_NORMAL = 0x00;
    public static final int DIALOG_SUCCESS = 0x01;
    public static final int DIALOG_FAIL = 0x02;
    public static final int DIALOG_WARN = 0x03;

    /**
     * 确定事件监听
     */
    public interface SubmitOnclickInterface {
        /**
         * Receives the dialog whose confirm button was tapped.
         */
        void setSubmitOnclickListener(BuilderDialog builderDialog);
    }
    private SubmitOnclickInterface submitOnclickInterface;

    /**
     * 取消事件监听
     */
    public interface CancleOnclickInterface {
        /**
         * Receives the dialog whose cancel button was tapped.
         */
        void setCancleOnclickListener(BuilderDialog builderDialog);
    }
    private CancleOnclickInterface cancleOnclickInterface;

    /**
     * Collects settings through chained setters. Any text left unset stays null, and initView
     * hides that view.
     */
    public static class Builder {

        private WeakReference<Context> weakReference;

        private CharSequence title, content;
        private int icon;


        private CharSequence loadingText;

        private boolean isLoading;


        private CharSequence submitText, cancleText;

        private boolean cancel;

        /**
         * Holds the dialog from the latest build call; each call creates and shows a new one.
         */
        private BuilderDialog dialog;

        private SubmitOnclickInterface submitOnclickInterface;

        private CancleOnclickInterface cancleOnclickInterface;


        /**
         * Only a weak reference is kept, so the builder does not by itself keep the context
         * reachable.
         */
        public Builder(Context context) {
            if (null != context) {
                weakReference = new WeakReference<>(context);
            }
        }

        /**
         * 设置对话框显示类型
         *
         * @param icon 标题前标志图标
         * @return builder
         */
        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        /**
         * 设置对话框标题
         *
         * @param title 标题内容
         * @return builder
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * 设置对话框内容
         *
         * @param content 对话框内容
         * @return builder
         */
        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * 设置对话框确认文字
         *
         * @param submitText 对话框确认文字
         * @return builder
         */
        public Builder setSubmitText(CharSequence submitText) {
            this.submitText = submitText;
            return this;
        }

        /**
         * 设置对话框取消文字
         *
         * @param cancleText 对话框取消文字
         * @return builder
         */
        public Builder setCancleText(CharSequence cancleText) {
            this.cancleText = cancleText;
            return this;
        }

        /**
         * 设置对话框是否可取消
         *
         * @param cancel 是否可取消
         * @return builder
         */
        public Builder setCancelable(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        /**
         * 设置对话框确认监听
         */
        public Builder setSubmitOnclickListener(SubmitOnclickInterface submitOnclickInterface) {
            this.submitOnclickInterface = submitOnclickInterface;
            return this;
        }

        /**
         * 设置对话框取消监听
         */
        public Builder setCancleOnclickListener(CancleOnclickInterface cancleOnclickInterface) {
            this.cancleOnclickInterface = cancleOnclickInterface;
            return this;
        }

        /**
         * 设置加载内容
         *
         * @param loadingText 加载内容
         * @return builder
         */
        public Builder setLoadingText(CharSequence loadingText) {
            // Switches the dialog into loading mode even when the text is null or empty.
            this.loadingText = loadingText;
            this.isLoading = true;
            return this;
        }


        /**
         * 构造对话框
         *
         * @return BuilderDialog
         */
        public BuilderDialog build() {
            // Uses the context the weak reference still holds. show triggers onCreate, so the
            // returned dialog is already laid out and visible.
            dialog = new BuilderDialog(weakReference.get(), this);
            dialog.show();
            return dialog;
        }
    }
}
