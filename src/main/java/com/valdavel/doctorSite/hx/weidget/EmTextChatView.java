/*
 * Renders one chat row for a text-type message and picks its look from the message's msgFlag
 * string and sender. onInflateView chooses the sent or received layout, onFindViewById looks up
 * the row's views and sets up the recall and long-press handling, and onSetUpView fills in the
 * text, avatar, time and any card layout. onViewUpdate maps msgStatus onto the progress bar and
 * status view. User actions go out only as EventBus posts: retracting posts "deletemsg" and
 * re-editing a recalled message posts "reeditretunmsg". The popup menu is held in one field that
 * is created on demand and cleared when the popup is dismissed.
 */
package com.valdavel.doctorSite.hx.weidget;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.custom.GlideCircleTransform;
import com.valdavel.doctorSite.rx.help.Helper;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class EmTextChatView extends EmChatView {
    private TextView contentView;
    private EaseImageView easeImageView;
    private TextView tv_username;
    private TextView tv_title;
    private ImageView tv_image;
    private RelativeLayout tv_rl;
    private TextView tv_extratime;
    private TextView tv_returnmsg;
    private TextView tv_toPay;
    private TextView tv_type;
    /**
     * Stays null until the first qualifying long-press. The dismiss listener sets it back to null,
     * so each later long-press after a dismissal builds a new popup.
     */
    public PopupWindow popupWindow;

    public EmTextChatView(Context context, EmMessage emMessage, int position, BaseAdapter adapter, ArrayList<EmMessage> messages) {
        super(context, emMessage, position, adapter, messages);
    }

    @Override
    public void onInflateView() {
        int res;
        // Flags 9 and 11 to 14 are card messages and always use the sent layout, whoever sent
        // them. For any other flag the layout depends on whether the sender is the current user.
        switch (message.msgFlag) {
            case "9":
            case "11":
            case "12":
            case "13":
            case "14":
                res = R.layout.item_sent_message_text;
                break;
            default:
                if (cur_userid.equals(message.senderId)) {
                    res = R.layout.item_sent_message_text;
                } else {
                    res = R.layout.ease_row_received_message;
                }
                break;
        }

        inflater.inflate(res, this);
    }

    @Override
    public void onFindViewById() {
        // These lookups need onInflateView to have run first, because findViewById searches the
        // layout it inflated into this view.
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
        tv_rl = (RelativeLayout) findViewById(R.id.tv_rl);
        tv_returnmsg = (TextView) findViewById(R.id.tv_returnmsg);
        // Only flag "1" messages with status "2" that the current user sent get the long-press
        // menu. The user id here is read from preferences under "user_id", not from cur_userid.
        if (message.msgFlag.equals("1") && message.msgStatus.equals("2") && message.senderId.equals(
                preferences.getString("user_id", ""))) {
            contentView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false in the group chat activity leaves the long-press unconsumed,
                    // so no menu opens there.
                    if (MyApplication.currentActivityName.equals("com.valdavel.doctorSite.hx.activity.GroupChatActivity")) {
                        return false;
                    }
                    showPupupWindow(contentView);
                    return true;
                }

            });
        }
        tv_toPay = (TextView) findViewById(R.id.tv_toPay);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_extratime = (TextView) findViewById(R.id.tv_extratime);
        tv_image = (ImageView) findViewById(R.id.tv_image);
        tv_type = (TextView) findViewById(R.id.tv_type);
        easeImageView = (EaseImageView) findViewById(R.id.iv_userhead);
        tv_username = (TextView) findViewById(R.id.tv_username);
        // This exact text marks a recalled message. For the sender's own flag-1 row, the bubble is
        // hidden and the re-edit line is shown. Every branch sets both visibilities explicitly, so
        // neither view keeps a value from earlier.
        if ("你撤回了一条消息 重新编辑".equals(message.msgContent)) {
            if (cur_userid.equals(message.senderId) && "1".equals(message.msgFlag)) {
                tv_rl.setVisibility(GONE);
                tv_returnmsg.setVisibility(VISIBLE);
            } else {
                tv_rl.setVisibility(VISIBLE);
                tv_returnmsg.setVisibility(GONE);
            }

        } else {
            tv_rl.setVisibility(VISIBLE);
            tv_returnmsg.setVisibility(GONE);
        }
    }

    @Override
    public void onSetUpView() {
        // onInflateView already inflated the layout for every flag. The card flags skip this step,
        // and other flags only set the received-side avatar here.
        switch (message.msgFlag) {
            case "9": //结束提醒
            case "11": //药品处方
            case "12": //检查单
            case "13": //检验单
            case "14": //处置项目
                break;
            default:
                if (!cur_userid.equals(message.senderId)) {
                    this.easeImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_chat_service));
                }
                break;
        }

        String time = "";
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // An empty msgSendTime falls back to the current time. Any other value is parsed as epoch
        // milliseconds, and a non-numeric value makes Long.parseLong throw. SimpleDateFormat uses
        // the device's default zone, so "0" prints the epoch start in local time.
        if (message.msgSendTime.isEmpty()) {
            time = simpleDateFormat.format(new Date(
                    System.currentTimeMillis()));
        } else {
            time = simpleDateFormat.format(new Date(
                    Long.parseLong(message.msgSendTime)));
        }

        // The bubble shows the trimmed text, but the recall check below compares the untrimmed
        // msgContent.
        contentView.setText(message.msgContent.trim());
        if ("你撤回了一条消息 重新编辑".equals(message.msgContent) && "1".equals(message.msgFlag)) {
            SpannableString ss = new SpannableString(message.msgContent);
            // The placeholder is 13 characters long: 8, then a space, then 4. The span runs from
            // 13 - 4 = 9 to 13, so only the last four characters, 重新编辑, turn blue.
            ss.setSpan(new ForegroundColorSpan(Color.BLUE), message.msgContent.length() - 4,
                    message.msgContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_returnmsg.setText(ss);
            tv_returnmsg.setOnClickListener(this::onReeditClick);
        }
        tv_username.setText(message.senderName);
        // Clears any compound drawable here so that only flags 7 and 10, which set the call icon
        // below, show one.
        contentView.setCompoundDrawables(null, null, null, null);
        if (cur_userid.equals(message.senderId)) {
            // Only the current user's own rows load an avatar, from the "user_image" preference.
            // The placeholder shows while it loads and the error icon if the load fails. With no
            // disk cache the image is fetched again on each load, and the circle transform crops
            // it round.
            RequestBuilder imageRequest = Glide.with(context).load(preferences.getString("user_image", ""));
            imageRequest.placeholder(R.mipmap.icon_header);
            imageRequest.error(R.mipmap.icon_header);
            imageRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
            imageRequest.transform(new GlideCircleTransform(context));
            imageRequest.into(easeImageView);
        }
        switch (message.msgFlag) {
            case "7":
            case "10": //视频挂断
                // If a hang-up message arrives with empty content, a default label is shown, and
                // the call icon sits to its left.
                if (message.msgContent.isEmpty()) {
                    contentView.setText("视频挂断消息");
                }
                @SuppressLint("UseCompatLoadingForDrawables") Drawable drawable =
                        getResources().getDrawable(R.mipmap.icon_chat_call);
                contentView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                break;
            case "9": //结束提醒
                tv_toPay.setVisibility(VISIBLE);
                tv_title.setVisibility(VISIBLE);
                tv_extratime.setVisibility(VISIBLE);
                tv_image.setVisibility(VISIBLE);
                tv_type.setVisibility(VISIBLE);
                contentView.setVisibility(GONE);
                // The end-reminder card has no action or type text, so both are cleared while
                // their views stay visible.
                tv_toPay.setText("");
                tv_type.setText("");

                tv_title.setText("结束提醒");
                tv_title.setTextSize(18f);
                tv_image.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_chat_remind));

                // Calling setLayoutParams replaces the params these views got from the XML layout,
                // so any rules set there for tv_image, tv_title and tv_extratime are lost. The
                // margins are raw pixels: 45 left, 15 top and 15 bottom.
                RelativeLayout.LayoutParams imageLp =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                imageLp.setMargins(45, 15, 0, 15);
                imageLp.addRule(RelativeLayout.CENTER_VERTICAL, R.id.in_patient);
                tv_image.setLayoutParams(imageLp);

                RelativeLayout.LayoutParams tileLp =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                tileLp.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.in_patient);
                tv_title.setLayoutParams(tileLp);

                RelativeLayout.LayoutParams timeLp =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                timeLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.in_patient);
                // Aligns the time's left edge with tv_title, which is placed by the params set
                // just above.
                timeLp.addRule(RelativeLayout.ALIGN_LEFT, R.id.tv_title);
                tv_extratime.setLayoutParams(timeLp);
                tv_extratime.setText(time);

                break;
            case "11":  //药品处方
                // Only the prescription card sets the avatar visible explicitly. The other card
                // flags leave it as the layout defines it.
                easeImageView.setVisibility(VISIBLE);

                tv_toPay.setVisibility(VISIBLE);
                tv_title.setVisibility(VISIBLE);
                tv_extratime.setVisibility(VISIBLE);
                tv_image.setVisibility(VISIBLE);
                tv_type.setVisibility(VISIBLE);

                tv_toPay.setText("查看详情");
                contentView.setVisibility(GONE);
                tv_type.setText("药品处方");
                // The card titles combine the receiver's name with a suffix for the document kind.
                // The details link reads the same "查看详情" on all four document cards.
                tv_title.setText(message.receiverName + "的处方");
                tv_image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_chat_pharmacy));
                tv_extratime.setText(time);
                break;
            case "12": //检查单
                tv_toPay.setVisibility(VISIBLE);
                tv_title.setVisibility(VISIBLE);
                tv_extratime.setVisibility(VISIBLE);
                tv_image.setVisibility(VISIBLE);
                tv_type.setVisibility(VISIBLE);
                tv_type.setText("检查单");

                contentView.setVisibility(GONE);
                tv_toPay.setText("查看详情");
                tv_title.setText(message.receiverName + "的检查单");
                tv_image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_chat_inspection));
                tv_extratime.setText(time);
                break;
            case "13": //检验单
                tv_toPay.setVisibility(VISIBLE);
                tv_title.setVisibility(VISIBLE);
                tv_extratime.setVisibility(VISIBLE);
                tv_image.setVisibility(VISIBLE);
                tv_type.setVisibility(VISIBLE);

                contentView.setVisibility(GONE);
                tv_toPay.setText("查看详情");
                tv_type.setText("检验单");
                tv_title.setText(message.receiverName + "的检验单");
                tv_image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_chat_examination));
                tv_extratime.setText(time);
                break;

            case "14": //处置项目
                tv_toPay.setVisibility(VISIBLE);
                tv_title.setVisibility(VISIBLE);
                tv_extratime.setVisibility(VISIBLE);
                tv_image.setVisibility(VISIBLE);
                tv_type.setVisibility(VISIBLE);

                contentView.setVisibility(GONE);
                tv_toPay.setText("查看详情");
                tv_type.setText("处置项目");
                tv_title.setText(message.receiverName + "的处置项目");
                tv_image.setImageDrawable(getResources().getDrawable(R.mipmap.icon_chat_deal));
                tv_extratime.setText(time);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewUpdate(EmMessage message) {
        switch (message.msgStatus) {
            case "0":
                onMessageCreate();
                break;
            case "1":
                onMessageInProgress();
                break;
            case "2":
                onMessageSuccess();
                break;
            case "3":
                onMessageError();
                break;
            default:
                break;
        }
    }

    private void onReeditClick(View view) {
        // Carries only the message id, while the retract event below carries the whole message
        // object.
        EventBusData<Object> eventBusData = new EventBusData<>(message.msgId, 0, "reeditretunmsg");
        EventBus.getDefault().post(eventBusData);
    }


    private void onMessageCreate() {
        progressBar.setVisibility(VISIBLE);
        statusView.setVisibility(GONE);
    }

    private void onMessageError() {
        progressBar.setVisibility(GONE);
        statusView.setVisibility(VISIBLE);
    }

    private void onMessageInProgress() {
        progressBar.setVisibility(VISIBLE);
        statusView.setVisibility(GONE);
    }

    private void onMessageSuccess() {
        progressBar.setVisibility(GONE);
        statusView.setVisibility(GONE);
    }


    /**
     * Cancel only closes the dialog. Retract closes it and posts the delete event through
     * onRetractConfirm.
     */
    private void showDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title("是否确认撤回消息?");
        builder.titleGravity(GravityEnum.CENTER);
        builder.neutralText("取消");
        builder.neutralColorRes(R.color.black);
        builder.onNeutral((dialog, which) -> dialog.dismiss());

        builder.positiveText("撤回");
        builder.positiveColorRes(R.color.red);
        builder.onPositive((dialog, which) -> onRetractConfirm(dialog, which));
        builder.show();
    }

    private void onRetractConfirm(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        // The row posts the whole message on the bus and does not change itself; whatever handles
        // "deletemsg" has to act on it.
        EventBusData<Object> eventBusData = new EventBusData<>(message, 0, "deletemsg");
        EventBus.getDefault().post(eventBusData);
    }


    /**
     * The first call inflates the popup, shows it under the text and wires its two actions. After
     * that, a call while it is showing closes it, and a call while it exists but is hidden shows
     * it again.
     */
    private void showPupupWindow(TextView tv) {
        if (popupWindow == null) {
            View popupWindowLayout = LayoutInflater.from(activity).inflate(R.layout.weidget_chat_popupwindow,
                    null);
            // The popup is a fixed 400 by 120 pixels. Because it is focusable and accepts outside
            // touches, tapping anywhere outside it closes it, and that runs the dismiss listener.
            popupWindow = new PopupWindow(popupWindowLayout, 400, 120, false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.showAsDropDown(tv);
            // Despite its id, tv_delectmsg copies the trimmed bubble text to the clipboard; it
            // does not delete anything.
            TextView delectmsg = popupWindowLayout.findViewById(R.id.tv_delectmsg);
            TextView retractmsg = popupWindowLayout.findViewById(R.id.tv_retractmsg);
            delectmsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    ClipboardManager clipboard =
                            (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("Label",
                            tv.getText().toString().trim()));
                    Helper.getInstance().toast(context, "复制成功");
                }
            });

            // Retract closes the popup first and then asks for confirmation before anything is
            // posted.
            retractmsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    showDialog();
                }
            });
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            } else {
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(tv);
                }
            }
        }
        // Set again on every call that does not return early. Each dismissal runs
        // dismissPopupWindow, which clears the field so the next long-press builds a new popup.
        popupWindow.setOnDismissListener(this::dismissPopupWindow);
    }

    /**
     * Clearing the field means the else branch in showPupupWindow mostly runs while the popup is
     * still showing.
     */
    private void dismissPopupWindow() {
        popupWindow.dismiss();
        popupWindow = null;
    }
}
