/*
 * Renders one chat row holding a voice message and offers the recall popup on qualifying sent
 * messages. Set-up fills in the sender's name and avatar, picks the sent or received voice icon,
 * widens the icon by the recorded length and shows that length in seconds. onViewUpdate maps the
 * message status string to the visibility of the progress, percentage and status views. The public
 * play-animation methods swap the icon for an animated drawable and back, and share the
 * voiceAnimation field so a stop can end what a start began. The recall entry asks for
 * confirmation and then posts a delete event on the default EventBus.
 */
package com.valdavel.doctorSite.hx.weidget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdavel.doctorSite.MyApplication;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.easeui.widget.EaseImageView;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.rx.activity.BaseActivity;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.custom.GlideCircleTransform;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class EmVoiceChatView extends EmChatView {
    private EaseImageView easeImageView;
    private TextView tv_username;
    /**
     * Set by startVoicePlayAnimation and stopped by stopVoicePlayAnimation; null until the first
     * start.
     */
    private AnimationDrawable voiceAnimation;
    private ImageView voiceImageView;
    private TextView voiceLengthView;
    private ImageView readStatusView;
    /**
     * Null while no popup exists; the dismiss listener resets it so the next long press builds a
     * fresh one.
     */
    public PopupWindow popupWindow;

    public EmVoiceChatView(Context context, EmMessage emMessage, int position, BaseAdapter baseAdapter, ArrayList<EmMessage> preMessages) {
        super(context, emMessage, position, baseAdapter, preMessages);
    }

    public void onFindViewById() {
        this.voiceImageView = (ImageView) findViewById(R.id.iv_voice);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.message_item_layout);
        // Only messages with flag "4" and status "2" (the status onViewUpdate treats as success)
        // whose sender matches the stored user_id get the long-press listener.
        if (this.message.msgFlag.equals("4") && this.message.msgStatus.equals("2") && this.message.senderId.equals(this.preferences.getString("user_id", ""))) {
            relativeLayout.setOnLongClickListener(new OnLongClickListener() {
                public boolean onLongClick(View v) {
                    // In the group chat activity the press is not consumed and no popup opens.
                    if (MyApplication.currentActivityName.equals("com.valdavel.doctorSite.hx.activity.GroupChatActivity")) {
                        return false;
                    }
                    EmVoiceChatView.this.showPupupWindow(relativeLayout);
                    return true;
                }
            });
        }
        this.voiceLengthView = (TextView) findViewById(R.id.tv_length);
        this.readStatusView = (ImageView) findViewById(R.id.iv_unread_voice);
        this.easeImageView = (EaseImageView) findViewById(R.id.iv_userhead);
        this.tv_username = (TextView) findViewById(R.id.tv_userid);
    }

    public void onInflateView() {
        // The sent layout is used only when the current user is the sender; everything else uses
        // the received layout.
        this.inflater.inflate(this.cur_userid.equals(this.message.senderId) ? R.layout.em_row_sent_voice : R.layout.em_row_received_voice, this);
    }

    public void onSetUpView() {
        this.tv_username.setText(this.message.senderName);
        // Received rows get the fixed default avatar; sent rows load the stored user_image through
        // Glide with no disk caching and a circular crop, falling back to the sent default.
        if (this.cur_userid.equals(this.message.receiverId)) {
            this.easeImageView.setImageDrawable(this.context.getResources().getDrawable(R.mipmap.head_received_default));
        }
        if (this.cur_userid.equals(this.message.senderId)) {
            RequestBuilder requestBuilder = Glide.with(this.context).load(this.preferences.getString("user_image", ""));
            requestBuilder.placeholder(R.mipmap.head_sent_default);
            requestBuilder.error(R.mipmap.head_sent_default);
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestBuilder.transform(new GlideCircleTransform(this.context));
            requestBuilder.into(this.easeImageView);
        }
        // Only messages with a file URL get an icon and a length label; without one, the row keeps
        // its inflated defaults.
        if (!TextUtils.isEmpty(this.message.msgFileUrl)) {
            if (this.cur_userid.equals(this.message.senderId)) {
                this.voiceImageView.setImageResource(R.drawable.ease_chatto_voice_playing);
            } else {
                this.voiceImageView.setImageResource(R.drawable.ease_chatfrom_voice_playing);
            }
            // A null length becomes "0", and an unparsable one leaves time at 0, so both end with
            // the length label hidden.
            String recording_time = this.message.timeLength;
            int time = 0;
            if (recording_time == null) {
                recording_time = "0";
            }
            try {
                time = Integer.parseInt(recording_time);
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }
            if (time > 0) {
                // Lengths above one second widen the icon as (dpi/160) * ((time-1)*2 + 60), e.g.
                // 10 seconds at dpi 320 gives 2 * 78 = 156 pixels; one second keeps the layout's
                // width.
                if (time > 1) {
                    // -2 is WRAP_CONTENT for both sides; only the width is replaced, so the height
                    // stays wrap content.
                    android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(-2, -2);
                    params.width = (BaseActivity.dpi / 160) * (((time - 1) * 2) + 60);
                    this.voiceImageView.setLayoutParams(params);
                }
                // The label reads e.g. "10s"; the 0 passed to setVisibility is View.VISIBLE, and
                // the return skips the line that hides the label.
                this.voiceLengthView.setText(String.format("%ss", new Object[]{Integer.valueOf(time)}));
                this.voiceLengthView.setVisibility(0);
                return;
            }
            this.voiceLengthView.setVisibility(View.INVISIBLE);
        }
    }

    public void onViewUpdate(EmMessage msg) {
        String status = msg.msgStatus;
        char statusIndex = '\uffff';
        switch (status.hashCode()) {
            case 48:
                if (status.equals("0")) {
                    statusIndex = 0;
                    break;
                }
                break;
            case 49:
                if (status.equals("1")) {
                    statusIndex = 1;
                    break;
                }
                break;
            case 50:
                if (status.equals("2")) {
                    statusIndex = 2;
                    break;
                }
                break;
            case 51:
                if (status.equals("3")) {
                    statusIndex = 3;
                    break;
                }
                break;
        }
        // Indexes 0 to 3 select the created, in-progress, success and error states; anything else
        // leaves the views unchanged.
        switch (statusIndex) {
            case 0:
                onMessageCreate();
                return;
            case 1:
                onMessageInProgress();
                return;
            case 2:
                onMessageSuccess();
                return;
            case 3:
                onMessageError();
                return;
            default:
                return;
        }
    }

    /**
     * Created: the bar shows without a percentage and the failure marker is hidden.
     */
    private void onMessageCreate() {
        this.progressBar.setVisibility(View.VISIBLE);
        if (this.percentageView != null) {
            this.percentageView.setVisibility(View.INVISIBLE);
        }
        if (this.statusView != null) {
            this.statusView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * In progress: the bar and percentage are shown.
     */
    private void onMessageInProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
        if (this.percentageView != null) {
            this.percentageView.setVisibility(View.VISIBLE);
        }
        if (this.statusView != null) {
            this.statusView.setVisibility(View.INVISIBLE);
        }
    }

    private void onMessageSuccess() {
        this.progressBar.setVisibility(View.INVISIBLE);
        if (this.percentageView != null) {
            this.percentageView.setVisibility(View.INVISIBLE);
        }
        if (this.statusView != null) {
            this.statusView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Failure: only the status view stays visible.
     */
    private void onMessageError() {
        this.progressBar.setVisibility(View.INVISIBLE);
        if (this.percentageView != null) {
            this.percentageView.setVisibility(View.INVISIBLE);
        }
        if (this.statusView != null) {
            this.statusView.setVisibility(View.VISIBLE);
        }
    }

    public void startVoicePlayAnimation() {
        // A received message gets the incoming animation and any other message the outgoing one;
        // the drawable is cast to AnimationDrawable, so a resource of another type would throw
        // here.
        if (this.cur_userid.equals(this.message.receiverId)) {
            this.voiceImageView.setImageResource(R.drawable.voice_from_icon);
        } else {
            this.voiceImageView.setImageResource(R.drawable.voice_to_icon);
        }
        this.voiceAnimation = (AnimationDrawable) this.voiceImageView.getDrawable();
        this.voiceAnimation.start();
        // Playing a received message hides its unread marker.
        if (this.cur_userid.equals(this.message.receiverId)) {
            this.readStatusView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stops the animation only if one was started, then restores the static icon using the same
     * receiver check as the start.
     */
    public void stopVoicePlayAnimation() {
        if (this.voiceAnimation != null) {
            this.voiceAnimation.stop();
        }
        if (this.cur_userid.equals(this.message.receiverId)) {
            this.voiceImageView.setImageResource(R.drawable.ease_chatfrom_voice_playing);
        } else {
            this.voiceImageView.setImageResource(R.drawable.ease_chatto_voice_playing);
        }
    }

    /**
     * Toggles the popup: the first press builds a 200x120 popup with the delete entry hidden,
     * shows it below the row and wires the recall entry. A press while it shows dismisses it, and
     * a press on an existing hidden popup shows it again.
     */
    private void showPupupWindow(RelativeLayout relativeLayout){
        if(popupWindow==null){
            View popup = LayoutInflater.from(activity).inflate(R.layout.popup_revoke_message,null);
            popupWindow = new PopupWindow(popup,200,120,false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.showAsDropDown(relativeLayout);
            TextView deleteView = popup.findViewById(R.id.tv_delete);
            TextView revokeView = popup.findViewById(R.id.tv_revoke);
            deleteView.setVisibility(View.GONE);
            revokeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    showDialog();
                }
            });
        }else {
            if(popupWindow.isShowing()){
                popupWindow.dismiss();
                return;
            }else if(popupWindow!=null&&!popupWindow.isShowing()){
                popupWindow.showAsDropDown(relativeLayout);
            }
        }
        // Set after each show; dismissal nulls the field, so the following press rebuilds the
        // popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                dismissPopupWindow();
            }
        });
    }

    private void dismissPopupWindow(){
        popupWindow.dismiss();
        popupWindow = null;
    }

    /**
     * Recall confirmation: the neutral button only closes the dialog, and the positive button
     * calls deleteMessageConfirmed.
     */
    private void showDialog(){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title("是否确认撤回消息?");
        builder.titleGravity(GravityEnum.CENTER);
        builder.neutralText("取消");
        builder.neutralColorRes(R.color.dialog_negative_gray);
        builder.onNeutral((dialog, which) -> dialog.dismiss());
        builder.positiveText("撤回");
        builder.positiveColorRes(R.color.popup_positive_blue);
        builder.onPositive((dialog, which) -> deleteMessageConfirmed(dialog, which));
        builder.show();
    }

    private void deleteMessageConfirmed(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        // Posts this message with code 0 and tag "deletemsg" on the default EventBus; any removal
        // is left to subscribers of that event.
        EventBus.getDefault().post(new EventBusData<>(message,0,"deletemsg"));
    }
}
