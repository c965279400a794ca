/*
 * Builds a chat screen on the Hyphenate chat SDK. It inflates a layout with a message list, an
 * input menu, a voice recorder and two collapsible patient-information panels, then sends text,
 * big-expression, voice, image, location and ding messages to the conversation id taken from the
 * "userId" argument. Every send goes through sendMessage, which lets an optional
 * EmChatFragmentHelper add attributes before the SDK's chat manager sends it, and refreshes the
 * list only after onMessageListInit has set isMessageListInited. Images come from the camera,
 * after a runtime permission check, or from a multi-select photo picker, and return through
 * onActivityResult keyed by the REQUEST_CODE constants. The previous and next history buttons
 * change nothing here; they only post EventBus events.
 */
package com.valdavel.doctorSite.hx.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.easeui.EaseUI;
import com.valdavel.doctorSite.hx.easeui.domain.EaseEmojicon;
import com.valdavel.doctorSite.hx.easeui.model.EaseCompat;
import com.valdavel.doctorSite.hx.easeui.model.EaseDingMessageHelper;
import com.valdavel.doctorSite.hx.easeui.utils.EaseCommonUtils;
import com.valdavel.doctorSite.hx.easeui.widget.EaseChatExtendMenu;
import com.valdavel.doctorSite.hx.easeui.widget.EaseChatInputMenu;
import com.valdavel.doctorSite.hx.easeui.widget.EaseChatPrimaryMenu;
import com.valdavel.doctorSite.hx.easeui.widget.EaseVoiceRecorderView;
import com.valdavel.doctorSite.hx.helper.EmChatMessageList;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.custom.WaterMarkBg;
import com.valdavel.doctorSite.rx.help.Helper;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;

import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class EmChatFragment extends EmBaseFragment {
    /**
     * Log tag used by the chat room join logging in onChatRoomViewCreation.
     */
    public static final String TAG = "EaseChatFragment";
    /**
     * The four request codes are distinct so that onActivityResult can tell which started activity
     * a result belongs to; any new request needs its own value and a branch there.
     */
    public static final int REQUEST_CODE_MAP = 1;
    public static final int REQUEST_CODE_CAMERA = 2;
    public static final int REQUEST_CODE_LOCAL = 3;
    public static final int REQUEST_CODE_DING_MSG = 4;

    /**
     * 传入fragment的参数
     */
    public Bundle fragmentArgs;
    /**
     * 目前的聊天的用户的用户名,群组ID或聊天室ID
     */
    public String toChatUsername;
    /**
     * Selects which EventBus event name the previous and next history buttons post: when true they
     * post the names ending in "_history", otherwise the plain "message_before" or "message_next".
     */
    public boolean noshow = false;
    /**
     * 消息列表
     */
    public EmChatMessageList messageList;
    /**
     * 自定义拓展菜单点击事件的监听者
     */
    public MyItemClickListener extendMenuItemClickListener;
    /**
     * Fetched from the activity in initView; hideKeyboard depends on it, so that method must not
     * run before initView.
     */
    public InputMethodManager inputManager;
    public ClipboardManager clipboard;
    public Button mzbl;
    /**
     * Caches the inflated root so the three-argument onCreateView returns the same view when the
     * fragment's view is created again, rather than inflating a second copy.
     */
    public View view;
    public SwipeRefreshLayout swipeRefreshLayout;
    public EaseChatInputMenu inputMenu;
    /**
     * 拓展菜单条目的标题
     */
    public int[] itemStrings = {R.string.attach_picture};
    /**
     * 拓展菜单条目的图片
     */
    public int[] itemDrawables = {R.mipmap.chat_menu_picture};
    /**
     * 拓展菜单条目Id
     */
    public int[] itemIds = {ITEM_PICTURE};
    public EaseVoiceRecorderView voiceRecorderView;
    public ListView listView;
    /**
     * Set only by the four-argument onCreateView overload; the standard three-argument overload
     * leaves it unchanged.
     */
    public boolean isRoaming = false;
    public EmChatFragmentHelper chatFragmentHelper;
    /**
     * Target file for a camera capture. checkPermissionss sets it before launching the camera, and
     * the REQUEST_CODE_CAMERA branch of onActivityResult sends it only if the camera actually
     * wrote the file.
     */
    public File cameraFile;
    public TextView message_before;
    public TextView message_next;
    public RelativeLayout layout_patient_msg_one;
    public TextView msg_topic_name;
    public TextView src;
    public RelativeLayout layout_patient_msg_two;
    public TextView user_message;
    public TextView user_phone;
    public TextView user_cardno;
    public TextView msg_topic_name_two;
    public ConstraintLayout user_disagese;
    public TextView user_date_title;
    public TextView user_date;
    public TextView user_scyy_title;
    public TextView user_scyy;
    public TextView user_scjzyy_title;
    public TextView user_scjzyy;
    public TextView user_sczdjg_title;
    public TextView user_sczdjg;
    public TextView user_mqzzyy_title;
    public TextView user_mqzzyy;
    public TextView user_hbsc_title;
    public TextView user_hbsc;
    public TextView user_gmsc_title;
    public TextView user_gms;
    public TextView user_blfy_title;
    public TextView user_blfy1;
    public ImageView src_two;
    /**
     * Must be set before initView runs; initView reads it once to hide the input menu on non-debug
     * builds, and later changes have no effect on the menu.
     */
    public boolean isOver = false;
    /**
     * Handed to the photo picker as its list of already-selected paths each time the gallery is
     * opened.
     */
    private final ArrayList<String> seletcimage = new ArrayList<>();
    /**
     * isSend is set true when a message is sent and reset to false by each typing event.
     * curContent holds the latest draft text, which initView writes back into the edit box.
     */
    public boolean isSend = false;
    public String curContent;
    public static final int ITEM_TAKE_PICTURE = 1;
    public static final int ITEM_PICTURE = 2;
    public static final int ITEM_LOCATION = 3;
    /**
     * Gate for every list refresh in this class; stays false until onMessageListInit runs, so
     * refreshes requested earlier are skipped rather than touching a list without listeners.
     */
    private boolean isMessageListInited;
    private MyHandler handler;
    private WeakReference<EmChatFragment> weakReference;
    /**
     * 是否为群聊
     */
    private Boolean isGroup = false;

    /**
     * 消息发送回调
     */
    public EMCallBack messageStatusCallback = new EMCallBack() {
        @Override
        public void onSuccess() {
            // Each of the three send callbacks only refreshes the list, so the
            // sent/failed/progress state a bubble shows comes from the list re-reading message
            // status, not from these callbacks.
            if (isMessageListInited) {
                messageList.refresh();
            }
        }

        @Override
        public void onError(int code, String error) {
            if (isMessageListInited) {
                messageList.refresh();
            }
        }

        @Override
        public void onProgress(int progress, String status) {
            if (isMessageListInited) {
                messageList.refresh();
            }
        }
    };

    /**
     * 拓展菜单的点击事件类
     */
    public class MyItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        @Override
        public void onClick(int itemId, View view) {
            // The helper gets the first chance at every extend-menu click; returning true consumes
            // it and stops the default handling below.
            if (chatFragmentHelper != null)
                if (chatFragmentHelper.onExtendMenuItemClick(itemId, view))
                    return;
            // Without a helper, or when it declines, only the picture item has default behaviour;
            // any other id is ignored.
            if (itemId == ITEM_PICTURE) {
                showPopupwindow();
            }
        }
    }

    private void sendAtMessage(String msgId) {
    }

    @Override
    public void loadLazy() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The handler is created here because onPause and scheduleHistoryReload use it; this
        // method must run before either.
        weakReference = new WeakReference<>(this);
        handler = new MyHandler(weakReference);
        fragmentArgs = getArguments();
        // The arguments bundle must be present, otherwise getString is called on null. The
        // "userId" value becomes the recipient of every message sent from this screen.
        toChatUsername = fragmentArgs.getString("userId");
        // The base call comes after the fields are filled, so anything the base class does from
        // here already sees toChatUsername and the handler.
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void initView() {
        // The watermark background, drawn from the stored user name, is applied only when the
        // "watermark" preference equals the literal string "N/A"; any other value, including a
        // missing one, keeps the layout's normal background.
        if ("N/A".equals(prefs.getString("watermark", ""))) {
            getView().findViewById(R.id.root_layout).setBackground(new WaterMarkBg(prefs.getString("user_name", "")));
        }
        // 录音控件
        voiceRecorderView = getView().findViewById(R.id.voice_recorder);
        // 消息列表
        messageList = getView().findViewById(R.id.message_list);
        messageList.setShowUserNick(true);
        listView = messageList.getListView();
        // The "isgroup" argument defaults to false; in a group the patient history buttons are
        // hidden.
        isGroup = getArguments().getBoolean("isgroup", false);
        // 患者聊天历史
        message_before = getView().findViewById(R.id.message_before);
        message_before.setVisibility(isGroup ? View.GONE : View.VISIBLE);
        // 点击查看之前患者聊天历史
        message_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noshow) {
                    // Each event carries the current time in milliseconds, a 0 and the event name
                    // string, which is the value a subscriber tells the four button events apart
                    // by.
                    EventBus.getDefault().post(new EventBusData<>(System.currentTimeMillis(), 0, "message_before_history"));
                } else {
                    EventBus.getDefault().post(new EventBusData<>(System.currentTimeMillis(), 0, "message_before"));
                }
            }
        });
        // 患者聊天历史
        message_next = getView().findViewById(R.id.message_next);
        message_next.setVisibility(isGroup ? View.GONE : View.VISIBLE);
        // 点击查看之后患者聊天历史
        message_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noshow) {
                    EventBus.getDefault().post(new EventBusData<>(System.currentTimeMillis(), 0, "message_next_history"));
                } else {
                    EventBus.getDefault().post(new EventBusData<>(System.currentTimeMillis(), 0, "message_next"));
                }
            }
        });
        // 可折叠的病情状态
        layout_patient_msg_one = getView().findViewById(R.id.layout_patient_msg_one);
        msg_topic_name = getView().findViewById(R.id.msg_topic_name);
        src = getView().findViewById(R.id.src);
        // Tapping the collapsed panel swaps in the expanded one, and tapping the expanded panel
        // swaps back, so exactly one of the two is visible after any tap.
        layout_patient_msg_one.setOnClickListener(view -> showPatientMsgTwo(view));
        layout_patient_msg_two = getView().findViewById(R.id.layout_patient_msg_two);
        user_message = getView().findViewById(R.id.user_message);
        user_phone = getView().findViewById(R.id.user_phone);
        user_cardno = getView().findViewById(R.id.user_cardno);
        msg_topic_name_two = getView().findViewById(R.id.msg_topic_name_two);
        user_disagese = getView().findViewById(R.id.user_disagese);
        user_date_title = getView().findViewById(R.id.user_date_title);
        user_date = getView().findViewById(R.id.user_date);
        user_scyy_title = getView().findViewById(R.id.user_scyy_title);
        user_scyy = getView().findViewById(R.id.user_scyy);
        user_scjzyy_title = getView().findViewById(R.id.user_scjzyy_title);
        user_scjzyy = getView().findViewById(R.id.user_scjzyy);
        user_sczdjg_title = getView().findViewById(R.id.user_sczdjg_title);
        user_sczdjg = getView().findViewById(R.id.user_sczdjg);
        user_mqzzyy_title = getView().findViewById(R.id.user_mqzzyy_title);
        user_mqzzyy = getView().findViewById(R.id.user_mqzzyy);
        user_hbsc_title = getView().findViewById(R.id.user_hbsc_title);
        user_hbsc = getView().findViewById(R.id.user_hbsc);
        user_gmsc_title = getView().findViewById(R.id.user_gmsc_title);
        user_gms = getView().findViewById(R.id.user_gms);
        user_blfy_title = getView().findViewById(R.id.user_blfy_title);
        user_blfy1 = getView().findViewById(R.id.user_blfy1);
        mzbl = getView().findViewById(R.id.mzbl);
        src_two = getView().findViewById(R.id.src_two);
        layout_patient_msg_two.setOnClickListener(view -> showPatientMsgOne(view));
        extendMenuItemClickListener = new MyItemClickListener();
        inputMenu = getView().findViewById(R.id.input_menu);
        //isOver时隐藏输入框，调试包除外
        if (isOver && !Helper.getInstance().isApkInDebug(activity)) {
            inputMenu.setVisibility(View.GONE);
        }
        registerExtendMenuItem();
        inputMenu.init(null);
        // Restores an unsent draft. It reaches the edit box through the first child of the menu's
        // container, so nothing is restored when that container is still empty, and the cursor is
        // placed at the end of the restored text.
        if (!TextUtils.isEmpty(curContent)) {
            FrameLayout frameLayout = inputMenu.findViewById(R.id.container_ex);
            if (frameLayout.getChildCount() > 0) {
                EaseChatPrimaryMenu easeChatPrimaryMenu = (EaseChatPrimaryMenu) frameLayout.getChildAt(0);
                EditText editText = easeChatPrimaryMenu.findViewById(R.id.edit_text);
                editText.setText(curContent);
                editText.setSelection(curContent.length());
            }
        }

        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(String content) {
                // Marks the draft as sent; the next keystroke in onTyping clears this flag again.
                isSend = true;
                sendTextMessage(content);
                Log.e("发送消息", "发送消息");
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode());
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // The recorder consumes the touch sequence; when a recording finishes it calls
                // back with the file path and length in seconds, which become a voice message to
                // the current conversation.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, (voiceFilePath, voiceTimeLength) -> sendVoiceMessage(voiceFilePath, voiceTimeLength));
            }

            @Override
            public void onTyping(CharSequence s, int start, int before, int count) {
                isSend = false;
                // Stores the whole current text, not just the changed range, so curContent always
                // equals what the box shows.
                curContent = s.toString();
            }

        });
        swipeRefreshLayout = messageList.getSwipeRefreshLayout();
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_scheme_blue, R.color.refresh_scheme_green,
                R.color.refresh_scheme_orange, R.color.refresh_scheme_red);

        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // 隐藏软键盘
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        loadHistoryMessage();
    }

    @Override
    public void setUpView() {
        // The title starts as the raw conversation id; onChatRoomViewCreation replaces it with the
        // room name once a chat room join succeeds.
        titleBar.setTitle(toChatUsername);
        onConversationInit();
        titleBar.setLeftLayoutClickListener(view -> onBackClicked(view));
        //下拉刷新
        setRefreshLayoutListener();

        // When the screen is opened to forward a message, the "forward_msg_id" argument triggers
        // the forward immediately after the view is set up.
        String forward_msg_id = getArguments().getString("forward_msg_id");
        if (forward_msg_id != null) {
            // 发送转发消息
            forwardMessage(forward_msg_id);
        }
    }

    public void onConversationInit() {
    }

    @SuppressLint("ClickableViewAccessibility")
    public void onMessageListInit(final ArrayList<EmMessage> messages) {
        messageList.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onMessageListTouch(v, event);
            }
        });
        setListItemClickListener();
        isMessageListInited = true;
    }

    /**
     * 列表触摸事件
     *
     * @param v     触碰view
     * @param event 触碰事件
     * @return
     */
    private boolean onMessageListTouch(View v, MotionEvent event) {
        // Touching the list closes the keyboard and the extend menu; returning false leaves the
        // touch to the ListView, so scrolling and item clicks still work.
        hideKeyboard();
        inputMenu.hideExtendMenuContainer();
        return false;
    }

    /**
     * 下拉加载更多（取消下拉加载更多功能）
     */
    public void loadHistoryMessage() {
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // Nothing is hidden when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN,
        // or when no view has focus, since the window token is taken from the focused view.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 消息列表子项点击事件
     */
    public void setListItemClickListener() {
        // Bubble clicks go to the helper. Without a helper, and for resend clicks, false is
        // returned so the list falls back to its own handling.
        messageList.setItemClickListener(new EmChatMessageList.MessageListItemClickListener() {
            @Override
            public void onBubbleLongClick(EmMessage message) {
            }

            @Override
            public boolean onResendClick(EmMessage message) {
                return false;
            }

            @Override
            public boolean onBubbleClick(EmMessage message) {
                if (chatFragmentHelper == null) {
                    return false;
                }
                return chatFragmentHelper.onMessageBubbleClick(message);
            }

            @Override
            public void onMessageInProgress(EmMessage message) {
            }
        });
    }

    /**
     * Unlike the three-argument overload, this one records the roaming flag and inflates a new
     * view on every call instead of reusing the cached one.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState, boolean roaming) {
        isRoaming = roaming;
        return inflater.inflate(R.layout.fragment_em_chat, container, false);
    }

    /**
     * 注册扩展菜单条目
     */
    public void registerExtendMenuItem() {
        // Registers one extend-menu entry per index of the parallel arrays, all sharing the single
        // listener created in initView.
        for (int i = 0; i < itemStrings.length; i++) {
            inputMenu.registerExtendMenuItem(itemStrings[i], itemDrawables[i], itemIds[i], extendMenuItemClickListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled camera or picker returns without
        // sending anything.
        if (resultCode == Activity.RESULT_OK) {
            // The camera writes into cameraFile through the URI passed as EXTRA_OUTPUT, so
            // existence of the file is the sign that a photo was taken.
            if (requestCode == REQUEST_CODE_CAMERA) { // capture new image
                if (cameraFile != null && cameraFile.exists())
                    sendImageMessage(cameraFile.getAbsolutePath());
            } else if (requestCode == REQUEST_CODE_LOCAL) { // send local image
                if (data != null) {
                    // The picker returns plain path strings under "select_result". Each one is
                    // sent as its own image message, so picking 3 photos sends 3 messages in the
                    // picker's order.
                    ArrayList<String> imgList = data.getStringArrayListExtra("select_result");
                    if (!imgList.isEmpty()) {
                        for (String path : imgList) {
                            sendPicByUri(Uri.parse(path));
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_MAP) { // location
                // Missing coordinates default to 0, and an absent or empty address shows a toast
                // instead of sending.
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String locationAddress = data.getStringExtra("address");
                if (locationAddress != null && !locationAddress.equals("")) {
                    sendLocationMessage(latitude, longitude, locationAddress);
                } else {
                    Helper.getInstance().toast(getActivity(), R.string.unable_to_get_location);
                }
            } else if (requestCode == REQUEST_CODE_DING_MSG) { // 钉消息
                String msg = data.getStringExtra("msg");
                //send dding-type message
                EMMessage ackMessage = EaseDingMessageHelper.get().createDingMessage(toChatUsername, msg);
                sendMessage(ackMessage);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause pops and onResume pushes this activity in EaseUI, keeping that stack in step
        // with what is in the foreground.
        EaseUI.getInstance().popActivity(getActivity());
        // 移除所有消息
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 拍照
     */
    public void selectPicFromCamera() {
        // The storage check comes before the permission request, so with no SD card the user sees
        // a toast and is never prompted for permissions.
        if (!EaseCommonUtils.isSdcardExist()) {
            Helper.getInstance().toast(getActivity(), R.string.sd_card_does_not_exist);
            return;
        }
        checkPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming re-reads the list so messages that arrived while paused are shown.
        if (isMessageListInited) {
            messageList.refresh();
        }
        EaseUI.getInstance().pushActivity(getActivity());
    }

    public void onChatRoomViewCreation() {
        // Shows a blocking progress dialog, then joins the room named by toChatUsername. On
        // success the UI is updated on the main thread, and only if the activity is still open and
        // the SDK reports the same room id.
        final ProgressDialog pd = ProgressDialog.show(getActivity(), "", "Joining......");
        EMClient.getInstance().chatroomManager().joinChatRoom(toChatUsername, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(final EMChatRoom value) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (!getActivity().isFinishing() && toChatUsername.equals(value.getId())) {
                            pd.dismiss();
                            // Prefers the room's display name for the title and falls back to the
                            // raw id when the SDK has no room object.
                            EMChatRoom room = EMClient.getInstance().chatroomManager().getChatRoom(toChatUsername);
                            if (room != null) {
                                titleBar.setTitle(room.getName());
                                EMLog.d(TAG, "join room success : " + room.getName());
                            } else {
                                titleBar.setTitle(toChatUsername);
                            }
                            // 会话内的消息体
                            onConversationInit();
                        }
                    }
                });
            }

            @Override
            public void onError(final int error, String errorMsg) {
                EMLog.d(TAG, "join room failure : " + error);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                    }
                });
                // A failed join dismisses the dialog on the UI thread and closes the host
                // activity, so the user never sees a chat for a room they could not enter.
                getActivity().finish();
            }
        });

    }

    public void onBackPressed() {
        // Back from the title bar closes the whole host activity, not just this fragment.
        activity.finish();
    }

    /**
     * 弹出选择拍照或图库的窗口，并调暗背景
     */
    private void showPopupwindow() {
        final PopupWindow popupWindow;
        View layout = LayoutInflater.from(activity).inflate(R.layout.item_popupwindows, null);
        // The popup is created focusable and bottom-aligned. setAlpha(0.5f) dims the screen behind
        // it, and the dismiss listener restores alpha 1.0, so every way of closing it (camera,
        // gallery, cancel) un-dims the screen.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        setAlpha(0.5f);
        popupWindow.setOnDismissListener(this::onPopupDismissed);
        layout.findViewById(R.id.item_popupwindows_camera).setOnClickListener(v -> takePictureFromPopup(popupWindow, v));
        // 从图库获取图片
        layout.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(v -> pickLocalPictureFromPopup(popupWindow, v));
        layout.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(v -> popupWindow.dismiss());
    }

    private void pickLocalPictureFromPopup(PopupWindow popupWindow, View v) {
        // The gallery is launched before the popup is dismissed, while the camera path below
        // dismisses first; both end with alpha restored through the dismiss listener.
        selectPicFromLocal(); //图库选择图片
        popupWindow.dismiss();
    }

    private void onPopupDismissed() {
        setAlpha(1.0f);
    }

    private void takePictureFromPopup(PopupWindow popupWindow, View v) {
        popupWindow.dismiss();
        selectPicFromCamera(); //拍照
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void inputAtUsername(String username) {
        inputAtUsername(username, true);
    }

    public void inputAtUsername(String username, boolean autoAddAtSymbol) {
    }

    /**
     * 发送消息
     *
     * @param message
     */
    public void sendMessage(EMMessage message) {
        // A null message, for example from a creator that returned nothing, is dropped silently.
        if (message == null) {
            return;
        }
        // Helper attributes are applied before sending so they are part of the message the SDK
        // transmits.
        if (chatFragmentHelper != null) {
            // set message extension
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        // 发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        // 刷新ui
        if (isMessageListInited) {
            // refreshSelectLast refreshes and moves the list to the newest message, so the
            // just-sent bubble is visible.
            messageList.refreshSelectLast();
        }
    }

    /**
     * 发送文本消息
     */
    public void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    /**
     * 大表情消息
     *
     * @param content
     * @param identityCode
     */
    public void sendBigExpressionMessage(String content, String identityCode) {
        sendMessage(EaseCommonUtils.createExpressionMessage(toChatUsername, content, identityCode));
    }

    /**
     * 图片消息
     *
     * @param imagePath 图片路径
     */
    public void sendImageMessage(String imagePath) {
        // The false argument is the SDK's send-original-image flag, so images go out without the
        // original full-size file.
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
    }

    /**
     * 视频消息体
     *
     * @param filePath 路径
     * @param thumbPath 缩略图
     * @param videoLength
     */
    public void sendVideoMessage(String filePath, String thumbPath, int videoLength) {
        sendMessage(EMMessage.createVideoSendMessage(filePath, thumbPath, videoLength, toChatUsername));
    }

    /**
     * 文件消息体
     *
     * @param filePath 文件路径
     */
    public void sendFileMessage(String filePath) {
        sendMessage(EMMessage.createFileSendMessage(filePath, toChatUsername));
    }

    /**
     * 语音消息体
     *
     * @param filePath
     * @param length
     */
    public void sendVoiceMessage(String filePath, int length) {
        sendMessage(EMMessage.createVoiceSendMessage(filePath, length, toChatUsername));
    }

    /**
     * 位置消息体
     *
     * @param latitude
     * @param longitude
     * @param locationAddress
     */
    public void sendLocationMessage(double latitude, double longitude, String locationAddress) {
        EMMessage message = EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, toChatUsername);
        sendMessage(message);
    }

    /**
     * 文件消息体
     *
     * @param uri
     */
    public void sendFileByUri(Uri uri) {
        // An unresolvable URI returns silently; a resolvable path whose file is gone shows a toast
        // instead.
        String filePath = EaseCompat.getPath(getActivity(), uri);
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Helper.getInstance().toast(getActivity(), R.string.file_not_exist);
            return;
        }
        sendFileMessage(filePath);
    }

    /**
     * 图片消息体
     *
     * @param selectedImage
     */
    @TargetApi(19)
    public void sendPicByUri(Uri selectedImage) {
        // The URI's path is used directly as a file path, which fits the picker's raw paths:
        // Uri.parse("/sdcard/a.jpg").getPath() gives "/sdcard/a.jpg". A URI with no path makes
        // requireNonNull throw, and a missing file shows a centred toast.
        String fileContent = selectedImage.getPath();
        Objects.requireNonNull(fileContent);
        File file = new File(fileContent);
        if (!file.exists()) {
            Toast toast = Toast.makeText(getActivity(), R.string.file_does_not_exist, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        sendImageMessage(file.getAbsolutePath());
    }

    public void selectPicFromLocal() {
        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
        // Multi-select with up to 9 images per pick and no camera tile inside the picker, since
        // the camera has its own popup entry.
        intent.setSelectModel(SelectModel.MULTI); // 选择模式，一次选一张，或者一次选多张
        intent.setShowCarema(false); // 是否显示拍照
        intent.setMaxTotal(9); // 当一次选择多张的时候，多选的最大数目
        //seletcimage是用来记录已选中的照片的path
        intent.setSelectedPaths(seletcimage);
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * 检测权限
     */
    @SuppressLint("WrongConstant")
    public void checkPermission() {
        // When all five permissions are already held the camera opens at once. Otherwise a runtime
        // request is made; granting continues to checkPermissionss and a denial goes to
        // onPermissionsDenied.
        boolean hasPermission = AndPermission.hasPermissions(activity, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        if (hasPermission) {
            checkPermissionss();
        } else {
            AndPermission.with(activity)
                    .runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS)
                    .onGranted(this::onPermissionsGranted)
                    .onDenied(this::onPermissionsDenied)
                    .start();
        }
    }

    /**
     * 打开相机拍照
     */
    @SuppressLint("WrongConstant")
    public void checkPermissionss() {
        try {
            // The photo is stored in the SDK's image directory under the current user name plus
            // the current millisecond time, e.g. user "doc" at 12345 gives "doc12345.jpg". mkdirs
            // makes sure the folder exists before the camera writes there.
            PathUtil.getInstance().initDirs("key0", "sample_user", getActivity().getApplication());
            File cameraFilePath = PathUtil.getInstance().getImagePath();
            cameraFile = new File(cameraFilePath, EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
            cameraFile.getParentFile().mkdirs();
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(getActivity(), cameraFile)), REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过id 获取消息 -->> 再获取到 消息体  判断目标消息类型
     */
    public void forwardMessage(String forward_msg_id) {
        // Only text (plain or big-expression) and image messages are re-sent; voice, location,
        // file, video and other types fall through doing nothing. An image uses its local file, or
        // its local thumbnail when that file is gone, and is skipped when it has no local path.
        EMMessage forward_msg = EMClient.getInstance().chatManager().getMessage(forward_msg_id);
        EMMessage.Type type = forward_msg.getType();
        switch (type) {
            case TXT:
                if (forward_msg.getBooleanAttribute("em_is_big_expression", false)) {
                    // 大表情
                    String name = forward_msg.getStringAttribute("em_expression_id", null);
                    sendBigExpressionMessage(((EMTextMessageBody) forward_msg.getBody()).getMessage(), name);
                } else {
                    // 文本消息
                    sendTextMessage(((EMTextMessageBody) forward_msg.getBody()).getMessage());
                }
                break;
            case IMAGE:
                // 获取到图片本地详细信息
                String filePath = ((EMImageMessageBody) forward_msg.getBody()).getLocalUrl();
                if (filePath != null) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        // 不存在大图发送缩略图
                        filePath = ((EMImageMessageBody) forward_msg.getBody()).thumbnailLocalPath();
                    }
                    sendImageMessage(filePath);
                }
                break;
            case VOICE:
            case LOCATION:
            case FILE:
            case VIDEO:
            default:
        }
        // When the source message belonged to a chat room, that room (the message's recipient) is
        // left after forwarding.
        if (forward_msg.getChatType() == EMMessage.ChatType.ChatRoom) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(forward_msg.getTo());
        }
    }

    /**
     * Optional hooks the host can install with setChatFragmentHelper; each boolean method returns
     * true to mark the event as handled.
     */
    public interface EmChatFragmentHelper {
        /**
         * 消息体点击事件
         *
         * @param message
         * @return
         */
        boolean onMessageBubbleClick(EmMessage message);

        /**
         * 消息体设置属性
         *
         * @param message
         */
        void onSetMessageAttributes(EMMessage message);

        /**
         * 按照扩展内容编号分配的点击事件
         *
         * @param itemId 扩展内容编号
         * @param view   按钮控件
         * @return
         */
        boolean onExtendMenuItemClick(int itemId, View view);
    }

    /**
     * Created in onActivityCreated on the main thread, so the no-argument Handler constructor
     * binds it to the main looper; it runs the delayed history reload and is cleared in onPause.
     */
    public static class MyHandler extends Handler {
        private EmChatFragment emChatFragment;

        public MyHandler(WeakReference<EmChatFragment> weakReference) {
            this.emChatFragment = weakReference.get();
        }
    }

    private void onPermissionsDenied(List permissionss) {
        // When a permission was denied with "don't ask again" the app settings page opens, because
        // a new runtime request could no longer show a dialog; otherwise a toast warns that some
        // features may not work.
        if (AndPermission.hasAlwaysDeniedPermission(activity, permissionss)) {
            startAppSettingActivity();
        } else {
            Helper.getInstance().toast(activity, "部分权限被你禁止了,可能会影响部分功能.");
        }
    }

    private void startAppSettingActivity() {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI opens this app's own details page. NO_HISTORY and EXCLUDE_FROM_RECENTS
        // keep the settings screen out of the back stack and the recents list.
        localIntent.setData(Uri.parse("package:" + activity.getPackageName()));
        localIntent.addCategory("android.intent.category.DEFAULT");
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(localIntent);
    }

    private void onPermissionsGranted(List<String> permissionss) {
        checkPermissionss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once and returns the cached view on later calls.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_em_chat, container, false);
        }
        return view;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void showPatientMsgOne(View view) {
        // showPatientMsgOne and showPatientMsgTwo always set both panels, so the collapsed and
        // expanded views never show together.
        layout_patient_msg_one.setVisibility(View.VISIBLE);
        layout_patient_msg_two.setVisibility(View.GONE);
    }

    private void showPatientMsgTwo(View view) {
        layout_patient_msg_one.setVisibility(View.GONE);
        layout_patient_msg_two.setVisibility(View.VISIBLE);

    }

    private void reloadHistoryMessage() {
        loadHistoryMessage();
    }

    public void setRefreshLayoutListener() {
        swipeRefreshLayout.setOnRefreshListener(() -> scheduleHistoryReload());
    }

    private void scheduleHistoryReload() {
        // Pull-to-refresh waits 600 ms on the handler before reloading; if onPause clears the
        // handler first, the reload is dropped.
        handler.postDelayed(() -> reloadHistoryMessage(), 600);
    }

    private void loadMoreLocalMessage() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public void refreshList() {
        // Public refresh entry point that keeps the same gate as the callbacks, so callers need
        // not check whether the list is ready.
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    public void setChatFragmentHelper(EmChatFragmentHelper chatFragmentHelper){
        // May be called at any time; later clicks, bubble taps and sends use the new helper, and
        // null turns all helper hooks off.
        this.chatFragmentHelper = chatFragmentHelper;
    }
}
