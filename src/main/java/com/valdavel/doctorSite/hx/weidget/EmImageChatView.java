/*
 * Chat row for an image message. It inflates a sent or received layout depending on whether the
 * current user is the sender. It binds the avatar, the name and the picture, loading the picture
 * from a local file or through Glide for http URLs. onViewUpdate maps the message status code to
 * visibility of the progress bar, percentage and resend icon. For qualifying own messages, a long
 * press on the bubble opens a popup whose delete action asks for confirmation and then posts a
 * "deletemsg" EventBus event.
 */
package com.valdavel.doctorSite.hx.weidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdavel.doctorSite.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdavel.doctorSite.MyApplication;
import com.valdavel.doctorSite.hx.easeui.model.EaseImageCache;
import com.valdavel.doctorSite.hx.easeui.widget.EaseImageView;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.custom.GlideCircleTransform;
import com.hyphenate.chat.EMMessage;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class EmImageChatView extends EmChatView {
    public ImageView imageView;
    /**
     * Null whenever no popup exists; the dismiss listener resets it, so every dismissal makes the
     * next long press build a fresh popup.
     */
    public PopupWindow popupWindow;
    private EaseImageView easeImageView;
    private TextView tv_username;

    public EmImageChatView(Context context, EmMessage message, int position,
                           BaseAdapter adapter, ArrayList<EmMessage> messageList) {
        super(context, message, position, adapter, messageList);
    }

    /**
     * Returns null when the file does not exist; BitmapFactory also returns null for data it
     * cannot decode.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);  //把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The row removes nothing itself; it only posts the message with the "deletemsg" tag on the
     * default EventBus.
     */
    private void confirmDeleteMessage(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        EventBus.getDefault().post(new EventBusData<>(message, 0, "deletemsg"));
    }

    private void dismissPopupWindow() {
        popupWindow.dismiss();
        popupWindow = null;
    }

    /**
     * progressBar is used without a null check, so every layout this class inflates must contain
     * R.id.progress_bar; the same holds for the three state methods below.
     */
    private void onMessageCreate() {
        progressBar.setVisibility(View.VISIBLE);
        if (percentageView != null) {
            percentageView.setVisibility(View.INVISIBLE);
        }
        if (statusView != null) {
            statusView.setVisibility(View.INVISIBLE);
        }
    }

    private void onMessageError() {
        progressBar.setVisibility(View.INVISIBLE);
        if (percentageView != null) {
            percentageView.setVisibility(View.INVISIBLE);
        }
        if (statusView != null) {
            statusView.setVisibility(View.VISIBLE);
        }
    }

    private void onMessageInProgress() {
        progressBar.setVisibility(View.VISIBLE);
        if (percentageView != null) {
            percentageView.setVisibility(View.VISIBLE);
        }
        if (statusView != null) {
            statusView.setVisibility(View.INVISIBLE);
        }
    }

    private void onMessageSuccess() {
        progressBar.setVisibility(View.INVISIBLE);
        if (percentageView != null) {
            percentageView.setVisibility(View.INVISIBLE);
        }
        if (statusView != null) {
            statusView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The neutral button only closes the dialog; only the positive button leads to
     * confirmDeleteMessage.
     */
    private void showDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title("是否确认撤回消息?");
        builder.titleGravity(GravityEnum.CENTER);
        builder.neutralText("取消");
        builder.neutralColorRes(R.color.color_base_text_highlight);
        builder.onNeutral((MaterialDialog dialog, DialogAction which) -> dialog.dismiss());
        builder.positiveText("撤回");
        builder.positiveColorRes(R.color.rc_red);
        builder.onPositive((MaterialDialog dialog, DialogAction which) ->
                EmImageChatView.this.confirmDeleteMessage(dialog, which));
        builder.show();
    }

    /**
     * Shows the cached thumbnail when EaseImageCache holds one, and the downloading placeholder
     * otherwise.
     */
    private void showImageView(final String thumbernailPath, final String localFullSizePath,
                               EMMessage msg) {

        Bitmap bitmap = EaseImageCache.getInstance().get(thumbernailPath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.chatting_pic_downloading_bg);
        }
    }

    /**
     * Toggles the popup. The first press builds a 200×120 popup below the bubble with copy hidden.
     * A press while it is showing dismisses it and returns. A press while it exists but is hidden
     * shows it again. Pressing delete dismisses the popup, which nulls it through the listener set
     * at the end, and then opens the confirmation dialog.
     */
    private void showPupupWindow(RelativeLayout relativeLayout) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.pupop_window_main, null);
            popupWindow = new PopupWindow(view, 200, 120, false);

            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.showAsDropDown(relativeLayout);

            view.findViewById(R.id.tv_copy).setVisibility(View.GONE);
            view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    showDialog();
                }
            });
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        } else if (popupWindow != null && !popupWindow.isShowing()) {

            popupWindow.showAsDropDown(relativeLayout);
        }


        popupWindow.setOnDismissListener(() ->
                EmImageChatView.this.dismissPopupWindow());
    }


    @Override
    public void onFindViewById() {
        // Runs from the base constructor, where message is already assigned. The long-press menu
        // is attached only when msgFlag and msgStatus are both "2" and the current user sent the
        // message. This is decided once here, not on later setUpView calls.
        percentageView = (TextView) findViewById(R.id.percentage);
        imageView = ((ImageView) findViewById(R.id.image));
        final RelativeLayout relativeLayout = findViewById(R.id.bubble);
        if (message.msgFlag.equals("2") && message.msgStatus.equals("2") &&
                message.senderId.equals(preferences.getString("user_id", ""))) {
            relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves the long press unconsumed, so no popup appears in
                    // that activity.
                    if (MyApplication.currentActivityName.equals("com.valdavel.doctorSite.hx.activity.GroupChatActivity"))
                        return false;
                    showPupupWindow(relativeLayout);
                    return true;
                }
            });
        }
        easeImageView = (EaseImageView) findViewById(R.id.iv_userhead);
        tv_username = ((TextView) findViewById(R.id.tv_username));
    }

    /**
     * The layout is chosen from the constructor's message only; rebinding the view to a message of
     * the other direction keeps this layout.
     */
    @Override
    public void onInflateView() {
        inflater.inflate(cur_userid.equals(message.senderId) ?
                        R.layout.ease_row_sent_picture : R.layout.ease_row_received_picture,
                this);
    }

    @Override
    public void onSetUpView() {

        tv_username.setText(cur_userid.equals(message.senderId) ? message.senderName : message.senderName);
        if (cur_userid.equals(message.receiverId)) {
            easeImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.contact));
        }

        if (cur_userid.equals(message.senderId)) {
            RequestBuilder requestBuilder = Glide.with(context)
                    .load(preferences.getString("user_image", ""));
            requestBuilder.placeholder(R.drawable.default_doctor_header);
            requestBuilder.error(R.drawable.default_doctor_header);
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestBuilder.transform(new GlideCircleTransform(context));
            requestBuilder.into(easeImageView);

        }

        String stringUrl = message.msgFileUrl;
        // With no file URL the image view keeps whatever it showed before.
        if (TextUtils.isEmpty(stringUrl)) {
            return;
        }

        // Anything not starting with "http" is treated as a local file path; a missing file shows
        // the downloading placeholder.
        if (!(stringUrl.startsWith("http") || stringUrl.startsWith("https"))) {
            File cameraFile = new File(stringUrl);
            if (!cameraFile.exists()) {
                imageView.setImageResource(R.drawable.chatting_pic_downloading_bg);
            } else {
                Uri uri11 = Uri.fromFile(new File(stringUrl));
                imageView.setImageURI(uri11);
            }
        } else {
            // Remote images use the downloading placeholder both while loading and on failure.
            RequestBuilder requestBuilder = Glide.with(context)
                    .load(stringUrl);
            requestBuilder.placeholder(R.drawable.chatting_pic_downloading_bg);
            requestBuilder.error(R.drawable.chatting_pic_downloading_bg);

            requestBuilder.into(imageView);

        }


    }

    /**
     * Maps "0" to created, "1" to in progress, "2" to success and "3" to error; any other code
     * leaves the views unchanged.
     */
    @Override
    public void onViewUpdate(EmMessage msg) {
        switch (msg.msgStatus) {
            case "0":
                onMessageCreate();
                break;
            case "3":
                onMessageError();
                break;
            case "2":
                onMessageSuccess();
                break;
            case "1":
                onMessageInProgress();
                break;
            default:
                break;
        }

    }


}
