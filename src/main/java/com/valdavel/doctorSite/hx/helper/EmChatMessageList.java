/*
 * Wraps a divider-less ListView in a SwipeRefreshLayout, all built in code, and gives the chat
 * access to both. init creates the EmMessageAdapter for one consultation's messages; refresh and
 * refreshSelectLast pass straight to that adapter and do nothing before init. The item click
 * listener may be set before or after init, because it is stored here and applied to the adapter
 * whenever the adapter exists.
 */
package com.valdavel.doctorSite.hx.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valdavel.doctorSite.hx.adapter.EmMessageAdapter;
import com.valdavel.doctorSite.hx.model.EmMessage;

import java.util.ArrayList;

/**
 * The chat's message list: a pull-to-refresh ListView whose adapter shows the messages of one
 * consultation, reloaded from the local message table on refresh.
 */
public class EmChatMessageList extends LinearLayout {

    public interface MessageListItemClickListener {
        void onBubbleLongClick(EmMessage message);

        boolean onResendClick(EmMessage message);

        boolean onBubbleClick(EmMessage message);

        void onMessageInProgress(EmMessage message);
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final ListView listView;
    /**
     * Null until init; the refresh methods check it for that reason.
     */
    private EmMessageAdapter messageAdapter;
    private MessageListItemClickListener itemClickListener;
    private boolean showUserNick;

    public EmChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        listView.setDivider(null);
        swipeRefreshLayout.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the given messages of the consultation msgTopicId and scrolls to the last.
     */
    public void init(ArrayList<EmMessage> messages, String msgTopicId) {
        // Each call builds a fresh adapter over the given list, so the list and topic from the
        // last call are the ones shown.
        messageAdapter = new EmMessageAdapter(getContext(), messages, listView, msgTopicId);
        // Reapplies any listener set before init; null if none was set yet.
        messageAdapter.setItemClickListener(itemClickListener);
        listView.setAdapter(messageAdapter);
        refreshSelectLast();
    }

    public void refresh() {
        // Calls made before init, with no adapter yet, are ignored.
        if (messageAdapter != null) {
            messageAdapter.refresh();
        }
    }

    public void refreshSelectLast() {
        if (messageAdapter != null) {
            messageAdapter.refreshSelectLast();
        }
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }

    /**
     * Stored so that a later init can hand it to the new adapter.
     */
    public void setItemClickListener(MessageListItemClickListener listener) {
        itemClickListener = listener;
        // Also applied at once if init already ran.
        if (messageAdapter != null) {
            messageAdapter.setItemClickListener(listener);
        }
    }
}
