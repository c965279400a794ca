/*
 * Base class for per-type presenters that each drive one chat row. createChatView stores the
 * context and adapter and lets the subclass build the row through onCreateChatView. setup must
 * follow: it binds the message to that row, registers this presenter as the row's action callback,
 * and then refreshes the view through handleSendMessage. Subclasses supply onBubbleClick and may
 * override the detach and resend hooks, which do nothing here.
 */
package com.valdavel.doctorSite.hx.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.valdavel.doctorSite.hx.helper.EmChatMessageList;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.hx.weidget.EmChatView;

import java.util.ArrayList;

public abstract class EmMessagePresenter implements EmChatView.EmMessageViewActionBack {
    private EmChatView chatRow;
    private EmMessage message;
    private int position;
    private BaseAdapter adapter;
    private Context context;
    private ArrayList<EmMessage> messageList;

    // 创建
    public EmChatView createChatView(Context context, EmMessage message, int position, BaseAdapter adapter, ArrayList<EmMessage> messageList) {
        this.context = context;
        this.adapter = adapter;
        // Message, position and list are only handed to the subclass here; message and position
        // are stored later by setup.
        chatRow = onCreateChatView(context, message, position, adapter, messageList);
        return chatRow;
    }

    // 创建
    public abstract EmChatView onCreateChatView(Context context, EmMessage message, int position, BaseAdapter adapter, ArrayList<EmMessage> messageList);
    // 初始化设置变量
    public void setup(EmMessage message, int position, EmChatMessageList.MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.chatRow.setUpView(message, position, this, itemClickListener);
        handleMessage();
    }

    // 获取数值
    public Context getContext() {
        return context;
    }

    public EmMessage getMessage() {
        return message;
    }

    public int getPosition() {
        return position;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public EmChatView getChatRow() {
        return chatRow;
    }


    /**
     * 加载展示消息数据
     */
    private void handleMessage() {
        handleSendMessage(message);
    }

    /**
     * Redraws the row for the given message; it needs createChatView to have run first, otherwise
     * getChatRow returns null.
     */
    public void handleSendMessage(EmMessage message) {
        getChatRow().updateView(message);
    }

    @Override
    public void onDetachedFromWindow() {
    }

    @Override
    public void onResendClick(EmMessage message) {
        // 消息重发
    }
}
