/*
 * Shows the chat messages of one topic in a ListView and keeps the list in step with what
 * EmConversation stores for that topic. Callers ask for a refresh or a scroll through the public
 * refresh methods, which queue codes on MyHandler. The handler reloads the messages through an
 * Observable composed with RxHelper.observableIO2Main and swaps them into the shared messageList
 * with duplicate msgIds removed. Each row is built by a presenter chosen from the message's
 * msgFlag.
 */
package com.valdavel.doctorSite.hx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.valdavel.doctorSite.hx.helper.EmChatMessageList;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.hx.presenter.EmImagePresenter;
import com.valdavel.doctorSite.hx.presenter.EmMessagePresenter;
import com.valdavel.doctorSite.hx.presenter.EmTextPresenter;
import com.valdavel.doctorSite.hx.presenter.EmVideoPresenter;
import com.valdavel.doctorSite.hx.presenter.EmVoicePresenter;
import com.valdavel.doctorSite.hx.sqlite.EmConversation;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.hx.weidget.EmChatView;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import io.reactivex.Observable;

public class EmMessageAdapter extends BaseAdapter {

    private static final String TAG = "msg";

    private Context context;
    private final SharedPreferences sPreference;
    private final LayoutInflater inflater;
    /**
     * Owned jointly with the caller: updates clear and refill this same list object rather than
     * replacing it, so outside holders see the new contents.
     */
    private ArrayList<EmMessage> messageList;
    private final EmConversation conversation;
    private final String msgTopicId;
    private EmChatMessageList.MessageListItemClickListener itemClickListener;

    private final ListView listView;

    /**
     * Codes for the what field of handler messages; refresh and scroll requests are merged by
     * checking for or removing pending messages with these codes.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;

    private WeakReference<EmMessageAdapter> weakReference;

    public EmMessageAdapter(Context context, ArrayList<EmMessage> messages, ListView listView, String msgTopicId) {
        super();
        this.context = context;
        sPreference = DoctorUtil.getSharedPreferences(context);
        inflater = LayoutInflater.from(context);
        this.messageList = messages;
        this.listView = listView;
        this.msgTopicId = msgTopicId;

        conversation = new EmConversation(context);

        weakReference = new WeakReference<>(this);
        handler = new MyHandler(weakReference);
    }

    /**
     * Assigned in the constructor, so it is set before any refresh method can be called.
     */
    public MyHandler handler;

    public static class MyHandler extends Handler {
        /**
         * Taken from the reference once, in the constructor; every handler method reads the
         * adapter's list, view and conversation through this field.
         */
        private EmMessageAdapter emMessageAdapter;
        /**
         * Set by refreshSelectLast and cleared by updateMessages, so it carries a scroll request
         * from before a reload to after it.
         */
        private boolean selectLast;

        public MyHandler(WeakReference<EmMessageAdapter> reference) {
            emMessageAdapter = reference.get();
        }

        private void scrollToLast() {
            emMessageAdapter.listView.setSelection(emMessageAdapter.messageList.size() - 1);
        }

        private void scrollTo(int position) {
            emMessageAdapter.listView.setSelection(position);
        }

        private ArrayList loadMessages() throws Exception {
            return emMessageAdapter.conversation.query(emMessageAdapter.msgTopicId);
        }

        private void updateMessages(ArrayList data) throws Exception {
            // If the filtering or cast throws, the catch still shows the loaded data, only without
            // duplicates removed.
            try {
                // drop messages with a repeated msgId, keeping the first one
                List<EmMessage> rl = (List<EmMessage>) data.stream().filter(EmMessageAdapter.<EmMessage>distinctByKey(em -> em.msgId)).collect(Collectors.toList());
                emMessageAdapter.messageList.clear();
                emMessageAdapter.messageList.addAll(rl);
                emMessageAdapter.notifyDataSetChanged();
            } catch (Exception errStr) {
                emMessageAdapter.messageList.clear();
                emMessageAdapter.messageList.addAll(data);
                emMessageAdapter.notifyDataSetChanged();
            }
            // The scroll to the last row that refreshSelectLast asked for is queued now, on the
            // new list.
            if (selectLast) {
                selectLast = false;
                sendEmptyMessage(HANDLER_MESSAGE_SELECT_LAST);
            }
        }

        @SuppressLint("CheckResult")
        private synchronized void refreshList() {
            // Each call starts a new load; refresh avoids queueing a second one while one is still
            // pending in the handler.
            Observable.fromCallable(() -> loadMessages()).compose(RxHelper.observableIO2Main(emMessageAdapter.context)).subscribe(list -> updateMessages(list));
        }

        @Override
        public void handleMessage(Message msg) {
            if (emMessageAdapter != null) {
                switch (msg.what) {
                    case HANDLER_MESSAGE_REFRESH_LIST:
                        refreshList();
                        break;
                    case HANDLER_MESSAGE_SELECT_LAST:
                        // Skipped for an empty list, where scrollToLast would pass -1 to
                        // setSelection.
                        if (emMessageAdapter.messageList != null && emMessageAdapter.messageList.size() > 0) {
                            emMessageAdapter.listView.post(() -> scrollToLast());
                        }
                        break;
                    case HANDLER_MESSAGE_SEEK_TO:
                        int position = msg.arg1;
                        // Posting to the ListView defers the selection until the view processes
                        // its queue, after any pending layout.
                        emMessageAdapter.listView.post(() -> scrollTo(position));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns a stateful filter whose map remembers every key seen so far, so only the first
     * element per key passes. Example: msgIds a, b, a give a, b. Each call makes a fresh map, so
     * one predicate serves one pass.
     */
    public static <T> Predicate<T> distinctByKey(Function<? super T, ?> keyExtractor) {
        Map<Object, Boolean> map = new ConcurrentHashMap<>();
        return object -> map.putIfAbsent(keyExtractor.apply(object), Boolean.TRUE) == null;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public EmMessage getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused; each call builds a new row through the presenter.
        EmMessage message = messageList.get(position);
        EmMessagePresenter presenter = createViewPresenter(message, position);
        EmChatView chatView = presenter.createChatView(context, message, position, EmMessageAdapter.this, messageList);
        presenter.setup(message, position, itemClickListener);
        return chatView;
    }

    private EmMessagePresenter createViewPresenter(EmMessage message, int position) {
        EmMessagePresenter presenter = null;
        String msgFlag = message.msgFlag;
        // msgFlag selects the presenter; several flags share the text layout, and any flag not
        // listed shows as text too.
        switch (msgFlag) {
            case "1"://文字
            case "3":
            case "7":
            case "9":
            case "10":
            case "11":
            case "12":
            case "13":
            case "14":
            case "22":
                presenter = new EmTextPresenter();
                break;
            case "2"://图片
                presenter = new EmImagePresenter();
                break;
            case "4"://音频
                presenter = new EmVoicePresenter();
                break;
            case "5"://视频
                presenter = new EmVideoPresenter();
                break;
            default:
                presenter = new EmTextPresenter();
                break;
        }
        return presenter;
    }

    public void refresh() {
        // Skips the request when a refresh is already queued, so bursts of calls cause one reload.
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
        handler.sendMessage(msg);
    }

    public void refreshSeekTo() {
        // Queues a scroll to the last row right away, without reloading, unless one is already
        // pending.
        if (handler.hasMessages(HANDLER_MESSAGE_SELECT_LAST)) {
            return;
        }
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_LAST));
    }

    /**
     * Clears pending refresh and scroll requests and queues a refresh after 100 ms. The scroll is
     * queued once that refresh has put the new list in place, so it reaches the newest row.
     */
    public void refreshSelectLast() {
        handler.removeMessages(HANDLER_MESSAGE_REFRESH_LIST);
        handler.removeMessages(HANDLER_MESSAGE_SELECT_LAST);
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_REFRESH_LIST, 100);
        // Set after queueing, but the refresh only runs 100 ms later, so updateMessages sees the
        // flag when it finishes.
        handler.selectLast = true;
    }

    public void setItemClickListener(EmChatMessageList.MessageListItemClickListener listener) {
        itemClickListener = listener;
    }
}
