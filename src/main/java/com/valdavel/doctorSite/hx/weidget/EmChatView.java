/*
 * Base class for one chat-message row in a list. The constructor keeps the message, its position,
 * the adapter and the shared message list, and reads the current user id from shared preferences.
 * It then calls the subclass's onInflateView and onFindViewById hooks around a lookup of the
 * common child views. setUpView rebinds a row in a fixed order: timestamp header, then the
 * subclass's onSetUpView, then click listeners. Bubble and status clicks go to the item click
 * listener first and fall through to the action callback only when that listener is absent or
 * returns false.
 */
package com.valdavel.doctorSite.hx.weidget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.helper.EmChatMessageList;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.hx.util.DateUtils;
import com.valdavel.doctorSite.hx.util.DoctorUtil;

import java.util.ArrayList;
import java.util.Date;

public abstract class EmChatView extends LinearLayout {
    public static final String TAG = EmChatView.class.getSimpleName();

    /**
     * Replaced by each setUpView call, so after reuse it reflects the latest bound message rather
     * than the constructor argument.
     */
    public EmMessage message;
    public int position;
    public Activity activity;
    public TextView timeStampView;
    public ImageView userAvatarView;
    public TextView usernickView;
    public View bubbleLayout;

    public ProgressBar progressBar;
    public ImageView statusView;
    public TextView ackedView;
    public TextView deliveredView;
    public TextView percentageView;

    public Context context;
    public BaseAdapter adapter;
    public ArrayList<EmMessage> messageList;
    public LayoutInflater inflater;
    public SharedPreferences preferences;
    /**
     * Read once in the constructor, with "" when "user_id" is not stored; compared with senderId
     * to tell sent rows from received ones.
     */
    public String cur_userid;
    public EmChatMessageList.MessageListItemClickListener itemClickListener;
    public EmMessageViewActionBack itemActionCallback;

    public EmChatView(Context context, EmMessage message, int position, BaseAdapter adapter,
                      ArrayList<EmMessage> messageList) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        // The context must be an Activity, or this cast throws ClassCastException; updateView
        // needs it for runOnUiThread.
        activity = ((Activity) context);
        this.messageList = messageList;
        preferences = DoctorUtil.getSharedPreferences(context);
        cur_userid = preferences.getString("user_id", "");
        inflater = LayoutInflater.from(context);
        // Runs inside the superclass constructor, so subclass hooks execute before the subclass
        // constructor body; any subclass field initializer would overwrite what the hooks
        // assigned.
        initView();
    }

    private void initView() {
        // Inflation must come first because the lookups below search this view's children; an id
        // absent from the inflated layout yields null.
        onInflateView();
        timeStampView = (TextView) findViewById(R.id.timestamp);
        userAvatarView = (ImageView) findViewById(R.id.iv_userhead);
        bubbleLayout = findViewById(R.id.bubble);
        usernickView = (TextView) findViewById(R.id.usernickView);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        statusView = (ImageView) findViewById(R.id.msg_status);
        ackedView = (TextView) findViewById(R.id.tv_ack);
        deliveredView = (TextView) findViewById(R.id.tv_delivered);
        onFindViewById();
    }

    /**
     * A listener returning true consumes the resend click; false or no listener passes it to
     * itemActionCallback.
     */
    private void handleResendClick(View v) {
        if (itemClickListener == null
                || !itemClickListener.onResendClick(message)) {

            if (itemActionCallback != null) {
                itemActionCallback.onResendClick(message);
            }

        }
    }

    /**
     * Called on every setUpView, so each call replaces the previous listeners; null checks cover
     * layouts lacking a bubble or status view.
     */
    private void setClickListener() {

        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(v ->
                    EmChatView.this.handleBubbleClick(v));
        }

        if (statusView != null) {
            statusView.setOnClickListener(v ->
                    EmChatView.this.handleResendClick(v));
        }

    }

    private void handleBubbleClick(View v) {
        if (itemClickListener == null || !itemClickListener.onBubbleClick(message)) {
            if (itemActionCallback != null) {
                itemActionCallback.onBubbleClick(message);
            }
        }
    }

    public abstract void onFindViewById();

    public abstract void onInflateView();

    public abstract void onSetUpView();

    public abstract void onViewUpdate(EmMessage msg);

    private void notifyViewUpdate(EmMessage msg) {
        onViewUpdate(msg);
    }

    /**
     * Shows the time header on the first row, or when a row is more than five minutes (300000 ms)
     * after the previous one. For example, a previous time of 1000000 and a current time of
     * 1400000 differ by 400000, so the header is shown; a gap of 200000 hides it. With a null or
     * empty list, the row's own message time is shown. A position past the list end leaves
     * visibility untouched.
     */
    private void setUpBaseView() {
        TextView timestamp = (TextView) findViewById(R.id.timestamp);
        if (timestamp != null) {
            if (messageList != null && messageList.size() > 0) {
                if (position == 0) {
                    String timestr = DateUtils.getTimestampString(timestampToDate(messageList.get(position).msgSendTime));
                    timestamp.setText(timestr);
                    timestamp.setVisibility(View.VISIBLE);
                } else {
                    if (position + 1 <= messageList.size()) {

                        try {
                            // An empty send time fails to parse here; the catch then shows the
                            // current time through timestampToDate.
                            long l_item = Long.parseLong((messageList.get(position).msgSendTime));
                            long l_pre_item = Long.parseLong(messageList.get(position - 1).msgSendTime);
                            if (position >= 1 && l_item - l_pre_item > 1000 * 60 * 5) {
                                String timestr = DateUtils.getTimestampString(timestampToDate(messageList.get(position).msgSendTime));
                                timestamp.setText(timestr);
                                timestamp.setVisibility(View.VISIBLE);
                            } else {
                                timestamp.setVisibility(View.GONE);
                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            String timestr = DateUtils.getTimestampString(timestampToDate(messageList.get(position).msgSendTime));
                            timestamp.setText(timestr);
                            timestamp.setVisibility(View.VISIBLE);
                        }
                    }

                }
            } else {
                if (timestamp != null) {
                    String timestr = DateUtils.getTimestampString(timestampToDate(message.msgSendTime));
                    timestamp.setText(timestr);
                    timestamp.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    /**
     * An empty string maps to the current time; any other value is parsed as epoch milliseconds,
     * so non-numeric text throws NumberFormatException.
     */
    public static Date timestampToDate(String timestamp) {
        Date date;
        if (timestamp.isEmpty()) {
            date = new Date(System.currentTimeMillis());
        } else {
            long timestamp_long = Long.parseLong(timestamp);
            date = new Date(timestamp_long);
        }
        return date;
    }

    @Override
    public void onDetachedFromWindow() {
        itemActionCallback.onDetachedFromWindow();
        super.onDetachedFromWindow();

    }

    /**
     * Stores the new message and callbacks before any binding step, because setUpBaseView,
     * onSetUpView and the click handlers all read these fields.
     */
    public void setUpView(EmMessage message, int position,
                          EmMessageViewActionBack itemActionCallback,
                          EmChatMessageList.MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.itemActionCallback = itemActionCallback;
        this.itemClickListener = itemClickListener;

        setUpBaseView();
        onSetUpView();
        setClickListener();
    }

    /**
     * Only messages whose senderId equals the current user are applied; others are ignored. The
     * update is posted to the UI thread, so callers may invoke this from any thread.
     */
    public void updateView(final EmMessage msg) {
        if (cur_userid.equals(msg.senderId)) {
            activity.runOnUiThread(() -> EmChatView.this.notifyViewUpdate(msg));
        }
    }

    /**
     * Fallback receiver for clicks the item click listener did not consume, and notified when the
     * row leaves the window.
     */
    public interface EmMessageViewActionBack {
        void onResendClick(EmMessage message);

        void onBubbleClick(EmMessage message);

        void onDetachedFromWindow();
    }
}
