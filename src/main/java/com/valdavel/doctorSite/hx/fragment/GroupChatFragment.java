/*
 * Runs a group chat screen in which a doctor sends one message to every active member of a group
 * passed in the fragment arguments. Text, image and voice input becomes an EmMessageRecord that is
 * posted to DbHandler, which saves it in the local EmConversation with status "0" and passes it on
 * for sending. Images are compressed and files uploaded first, then the record is posted to the
 * group message endpoint. On success, one IM message is sent per active member and the local
 * status becomes "2"; any failure sets "3". History is reloaded from the server into the local
 * store, and an EventBus event opens a bottom sheet of saved phrases that can be put into the
 * input box.
 */
package com.valdavel.doctorSite.hx.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.MyApplication;
import com.valdavel.doctorSite.hx.activity.ImageGridActivity;
import com.valdavel.doctorSite.hx.adapter.EmMessageAdapter;
import com.valdavel.doctorSite.hx.easeui.widget.EaseChatPrimaryMenu;
import com.valdavel.doctorSite.hx.easeui.widget.emojicon.EaseEmojiconMenu;
import com.valdavel.doctorSite.hx.helper.EmMessageHelper;
import com.valdavel.doctorSite.hx.helper.EmMessageHistory;
import com.valdavel.doctorSite.hx.helper.EmMessageRecord;
import com.valdavel.doctorSite.hx.model.ChatRecord;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.hx.model.EmojiconExampleGroupData;
import com.valdavel.doctorSite.hx.sqlite.EmConversation;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.messagetemplate.adapter.PopupwindowMsgAdapter;
import com.valdavel.doctorSite.rx.activity.GroupMembersActivity;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.BaseResult;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.FileUrl;
import com.valdavel.doctorSite.rx.bean.GroupList;
import com.valdavel.doctorSite.rx.bean.M_35021Result;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.M_35021;
import com.valdavel.doctorSite.rx.params.WzHistory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.zaldatec.cert.sign.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 群组聊天
 */
public class GroupChatFragment extends EmChatFragment implements EmChatFragment.EmChatFragmentHelper, View.OnClickListener {
    /**
     * Ids of extend menu items, matched in onExtendMenuItemClick; the request codes below reuse
     * some of the same numbers, but the two sets are compared in different switches.
     */
    private static final int ITEM_VOICE_CALL = 13;
    private static final int ITEM_VIDEO_CALL = 14;
    private static final int ITEM_CONFERENCE_CALL = 15;
    private static final int ITEM_FILE = 12;
    private static final int ITEM_LIVE = 16;
    private static final int ITEM_VIDEO = 11;
    /**
     * Request codes handed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;
    private static final int REQUEST_CODE_SELECT_VIDEO = 11;
    private static final int REQUEST_CODE_SELECT_FILE = 12;

    /**
     * Group read from the "groupList" argument; its first member supplies the chat header and its
     * id is the topic and group id of every message.
     */
    public GroupList groupList;
    /**
     * Recipients sent with each post as "mass"; filled in initMessage with only the members whose
     * treat status is not "2". When it is empty, createDBMessage refuses to send and
     * postTestToService returns early.
     */
    public List<Group> groupArrayList = new ArrayList<>();
    /**
     * The handler receives this fragment through this reference.
     */
    private WeakReference<GroupChatFragment> weakReference;
    private DbHandler dbHandler;
    private SharedPreferences preferences;
    /**
     * Search text for the phrase list, kept in step with the sheet's edit box by a TextWatcher and
     * reset each time the sheet opens.
     */
    private String symptom = "";
    private String page = "1";
    //设置pagesize的值 以便能获取所有的常用语
    private String pageSize = "1000000";
    public PopupwindowMsgAdapter popupwindowMsgAdapter;
    public BottomSheetDialog bottomSheetDialog;

    /**
     * Holds the conversation for the thread that set it; on any other thread get() returns null,
     * which is why reCreateDBMessage binds it again before inserting.
     */
    public ThreadLocal<EmConversation> threadLocal;
    /**
     * Local message store, created once in initMessage from the application context and shared by
     * all database reads and writes here.
     */
    public EmConversation conversation;
    public ChatRecord chatRecord;
    /**
     * Messages last built from server history; replaced on every load and handed to
     * onMessageListInit.
     */
    public ArrayList<EmMessage> dataList;

    /**
     * Put in Message.arg1, not what, so DbHandler can tell the create request apart.
     */
    private static final int MESSAGE_CREATE = 101;
    private Activity mContext;

    @Override
    public boolean onMessageBubbleClick(EmMessage message) {
        return false;
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @SuppressLint("CheckResult")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences, EventBus registration and the handler are set up before super.onCreateView
        // builds the view, so the events and queued messages it triggers already have somewhere to
        // go.
        preferences = DoctorUtil.getSharedPreferences(getActivity());
        EventBus.getDefault().register(this);
        weakReference = new WeakReference<>(this);
        dbHandler = new DbHandler(weakReference);
        // Must run before the view is built, since the conversation, chatRecord and recipient list
        // it prepares are used by setUpView and by history loading.
        initMessage();
        return super.onCreateView(inflater, container, savedInstanceState, true);
    }

    @Override
    public void onDestroy() {
        // EventBus is unregistered and pending handler messages are dropped, so a queued
        // MESSAGE_CREATE cannot reach createDBMessage after the fragment is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dbHandler.removeCallbacksAndMessages(null);
        ThreadLocal<EmConversation> threadLocal = this.threadLocal;
        // The conversation is cleared and the ThreadLocal unbound only when this thread still
        // holds a value; otherwise the fields stay as they are.
        if (threadLocal != null && threadLocal.get() != null) {
            this.threadLocal.get().clear();
            this.threadLocal.remove();
            this.threadLocal = null;
        }
        Log.e("chatfragment", "销毁了");
    }

    private void initMessage() {
        // Without arguments there is no group, and groupList is set to null; the conversation is
        // not created in that case.
        Bundle argument = getArguments();
        if (argument == null) {
            groupList = null;
            return;
        }
        // The conversation is made only once per fragment instance, but it is cleared on every
        // call so stale rows from an earlier group do not show.
        if (conversation == null) {
            conversation = new EmConversation(mContext.getApplicationContext());
            threadLocal = new ThreadLocal<>();
            threadLocal.set(conversation);
        }
        threadLocal.get().clear();
        groupList = argument.getParcelable("groupList");
        if (groupList == null) {
            return;
        }
        // Header fields come from the first group member: identity, receiver, title, order number
        // and message flag. The group id becomes the topic id.
        chatRecord = new ChatRecord();
        chatRecord.identity = groupList.getGroup_member().get(0).getOrderer_identy_id();
        chatRecord.sender = prefs.getString("user_id", "");
        chatRecord.senderName = prefs.getString("user_name", "");
        chatRecord.receiver = groupList.getGroup_member().get(0).getOrderer();
        chatRecord.receiverName = groupList.getGroup_member().get(0).getOrderer_name();
        chatRecord.title = groupList.getGroup_member().get(0).getDescribe();
        chatRecord.orderId = groupList.getGroup_member().get(0).getOrder_no();
        chatRecord.topicId = groupList.getId();
        chatRecord.msgTopicName = groupList.getGroup_member().get(0).getDescribe();
        chatRecord.msgFlag = groupList.getGroup_member().get(0).getMsg_flag();
        chatRecord.error_message = "";
        // Members whose treat status is "2" are left out. For example, with three members of
        // status "1", "2" and "1", two Group entries are added. The list is appended to and not
        // cleared here.
        for (NewPatientList.ListBean rbean : groupList.getGroup_member()) {
            if (!"2".equals(rbean.getTreat_status())) {
                Group group = new Group();
                group.msg_tag = rbean.getMsg_tag();
                group.receiver_id = rbean.getOrderer();
                group.receiver_name = rbean.getOrderer_name();
                groupArrayList.add(group);
            }
        }
        // Sets up the chat SDK's file folders for the logged-in user, so thumbnails and media
        // paths such as getImagePath() resolve under that user.
        PathUtil.getInstance().initDirs(mContext.getPackageName(), prefs.getString("user_id", ""), mContext.getApplicationContext());
    }

    @Override
    public void loadHistoryMessage() {
        // The local store is emptied first, so the rows inserted from the server response are the
        // only ones left.
        threadLocal.get().clear();
        getHistoryMessage();
    }

    /**
     * Loads the group's history for the logged-in doctor and stores it locally before showing it.
     */
    public void getHistoryMessage() {
        WzHistory history = new WzHistory();
        history.doctor_id = prefs.getString("user_id", "");
        history.group_id = groupList.getId();
        reqData(null, history);
        // The refresh spinner is stopped at once and again in both callbacks, so it never stays on
        // whatever the request does.
        swipeRefreshLayout.setRefreshing(false);

        RetrofitUtil.getInstance().getClass(Api.Online.class)
                .getGroupMessage(getSignBody(reqDataBody(history)), history)
                .compose(RxHelper.observableIO2Main(activity))
                .doOnError(throwable -> {
                })
                .subscribe(new BaseObserver<List<EmMessageHistory>>(null) {
                    @Override
                    public void fail(String s) {
                        swipeRefreshLayout.setRefreshing(false);
                        showFailDialog("获取聊天记录异常", s);
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void success(List<EmMessageHistory> list) {
                        swipeRefreshLayout.setRefreshing(false);
                        // An empty or null reply still initialises the list with an empty
                        // dataList, so the screen shows no old messages, and a toast reports that
                        // there is no chat.
                        if (list == null || list.isEmpty()) {
                            dataList = new ArrayList<>();
                            onMessageListInit(dataList);
                            Helper.getInstance().toast(GroupChatFragment.this.getActivity(), "没有聊天信息");
                            return;
                        }
                        dataList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // Each server entry is turned into an EmMessage with the "2" argument;
                            // entries that give null are skipped, so dataList can be shorter than
                            // the reply.
                            EmMessage msg = EmMessage.createSendMessage(list.get(i), "2");
                            if (msg == null) {
                                continue;
                            }
                            dataList.add(msg);
                        }
                        // Each message is written to the database in map; toList emits only after
                        // every insert has finished, so the list is shown once, from dataList. The
                        // mapped strings are ignored.
                        Observable.fromIterable(dataList)
                                .map(emMessage -> recreateMessage(emMessage))
                                .compose(RxHelper.observableIO2Main(activity))
                                .toList()
                                .subscribe(strings -> initMessageList(strings));
                    }

                    // Exists only to run the database insert inside the stream; the returned
                    // string is a placeholder that nothing reads.
                    private String recreateMessage(EmMessage it) throws Exception {
                        reCreateDBMessage(it);
                        return "emMessage";
                    }

                    private void initMessageList(List strings) throws Exception {

                        onMessageListInit(dataList);
                        Log.e("emMessage", "emMessage");
                    }
                });

    }

    /**
     * Messages with no flag are not stored. Voice messages whose file name does not give a
     * duration are also skipped.
     */
    private void reCreateDBMessage(EmMessage msg) {
        if (msg == null) {
            return;
        }
        String msgFlag = msg.msgFlag;
        if (TextUtils.isEmpty(msgFlag)) {
            return;
        }
        // When the group chat activity is in front, the tag is forced to the group id so stored
        // rows can be matched to this group's list.
        if (MyApplication.currentActivityName.equals("com.valdavel.doctorSite.hx.activity.GroupChatActivity")) {
            msg.msgTag = groupList.getId();
        }
        if (msgFlag.equals("4")) {
            String url = msg.msgFileUrl;
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The duration is taken from the file name. For ".../rec_12.mp3", substring gives
            // "/rec_12", the replace gives "/rec_12", the split gives ["/rec", "12"], and
            // timeLength becomes "12". A name with no underscore is not stored.
            String infoStr = url.substring(url.lastIndexOf("/")).replace(".mp3", "");
            if (TextUtils.isEmpty(infoStr)) {
                return;
            }
            String[] infoArr = infoStr.split("_");
            if (infoArr.length < 2) {
                return;
            }
            msg.timeLength = infoArr[1];
            msg.msgFileUrl = url;
        }
        // The insert can run on a stream worker thread where the ThreadLocal has no value yet;
        // binding the shared conversation here makes get() non-null for that thread.
        if (threadLocal == null) {
            threadLocal = new ThreadLocal<>();
        }
        if (threadLocal.get() == null) {
            threadLocal.set(conversation);
        }
        threadLocal.get().insert(msg);
    }

    @SuppressLint("CheckResult")
    @Override
    public void setUpView() {
        // The helper is set before super.setUpView() runs, so the superclass setup already sees
        // this fragment as its helper.
        setChatFragmentHelper(this);
        super.setUpView();
        // Patient message panels and the previous/next controls are hidden because a group chat
        // shows no single patient.
        layout_patient_msg_one.setVisibility(View.GONE);
        layout_patient_msg_two.setVisibility(View.GONE);
        message_before.setVisibility(View.GONE);
        message_next.setVisibility(View.GONE);
        titleBar.setLeftLayoutClickListener(this::onBackClick);

        //扩展表情
        EaseEmojiconMenu menu = inputMenu.getEmojiconMenu();
        menu.addEmojiconGroup(EmojiconExampleGroupData.getData());
        // The right title button opens the member list of this group.
        titleBar.setRightLayoutClickListener(this::onGroupMembersClick);

    }


    @Override
    public void registerExtendMenuItem() {
        super.registerExtendMenuItem();

    }

    // 扩展菜单item按钮
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Only the file, voice call and video items are handled here; every case returns false.
        switch (itemId) {
            case ITEM_FILE: //文件
                selectFileFromLocal();
                break;
            case ITEM_VOICE_CALL:
                startVoiceCall();
                break;
            case ITEM_VIDEO:
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * 打开文件选择
     */
    public void selectFileFromLocal() {
        // Opens the system picker for any openable file; the result comes back under
        // REQUEST_CODE_SELECT_FILE.
        Intent intent = null;
        intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    public void startVoiceCall() {
        // Only shows a toast when the chat client is not connected to its server.
        if (!EMClient.getInstance().isConnected()) {
            Helper.getInstance().toast(getActivity(), R.string.not_connect_to_server);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored for every request
        // code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_VIDEO: //发送选中的视频
                    if (data != null) {
                        int duration = data.getIntExtra("dur", 0);
                        // A duration of 0, which is also the default when "dur" is missing, is
                        // rejected as an invalid video.
                        if (duration == 0) {
                            Helper.getInstance().toast(mContext, "无效视频");
                            return;
                        }
                        String videoPath = data.getStringExtra("path");
                        // Size is checked in whole megabytes by integer division: a 20.9 MB file
                        // gives 20 and passes, while a 21 MB file gives 21 and is rejected.
                        if (new File(videoPath).length() / 1024 / 1024 > 20) {
                            Helper.getInstance().toast(mContext, "视频过大");
                            return;
                        }
                        // A JPEG thumbnail is written to the SDK image folder under a time-stamped
                        // name, and its path is sent with the video; any failure is only printed,
                        // and then nothing is sent.
                        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                            ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            sendVideoMessage(videoPath, file.getAbsolutePath(), duration);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case REQUEST_CODE_SELECT_FILE: //发送选中的文件
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            sendFileByUri(uri);
                        }
                    }
                    break;
                case REQUEST_CODE_SELECT_AT_USER:
                    if (data != null) {
                        String username = data.getStringExtra("username");
                        inputAtUsername(username, false);
                    }
                    break;
                // Request code 1054 reloads the full history from the server.
                case 1054: //刷新数据
                    this.loadHistoryMessage();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void sendTextMessage(String content) {
        // chatRecord is reused for every outgoing message, so each send sets the flag and content
        // it needs; text is flag "1".
        chatRecord.msgTopicName = content;
        chatRecord.msgFlag = "1";
        EmMessageRecord message = EmMessageHelper.createRecordMessage(chatRecord);
        sendDBMessage(message);
    }


    @SuppressLint("CheckResult")
    public void postTestToService(EmMessageRecord emMessage) {

        if (groupArrayList.isEmpty()) {
            return;
        }
        Log.e("_tid", String.valueOf(emMessage._tid));
        // These session fields are set on the record as well as on the body, since the record is
        // what later reaches the IM send and the local update.
        emMessage.token = preferences.getString("token", "");
        emMessage.hos_code = preferences.getString("hospital_code", "");
        emMessage.sys_type = "Android";
        emMessage.use_channel = "000000";
        emMessage.sys_version = "5.0.0";
        emMessage.mass = groupArrayList;
        emMessage.endDate = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        PostMessage postMessage = new PostMessage();
        postMessage._tid = emMessage._tid;
        postMessage.business_id = emMessage.businessId;
        postMessage.business_type = emMessage.businessType;
        postMessage.code = emMessage.code;
        postMessage.msg_flag = emMessage.msgFlag;
        postMessage.msg_tag = emMessage.msgTag;
        postMessage.msg_content = emMessage.msgContent;
        postMessage.msg_file_url = emMessage.msgFileUrl;
        postMessage.receiver_id = emMessage.receiverId;
        postMessage.receiver_name = emMessage.receiverName;
        postMessage.sender_id = emMessage.senderId;
        postMessage.sender_name = emMessage.senderName;
        postMessage.token = preferences.getString("token", "");
        postMessage.hos_code = preferences.getString("hospital_code", "");
        postMessage.sys_type = "Android";
        postMessage.use_channel = "000000";
        postMessage.sys_version = "5.0.0";
        postMessage.mass = groupArrayList;
        postMessage.group_id = groupList.getId();
        postMessage.end_date = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        emMessage.dataSources = "1";
        emMessage.data_sources = "1";
        emMessage.time_length = emMessage.timeLength;
        // Debug builds set is_im to "1" on the record.
        if (Helper.getInstance().isApkInDebug(mContext)) {
            //true：是测试环境；false：是真实环境
            emMessage.is_im = "1";
        }
        RetrofitUtil.getInstance().getClass(Api.Online.class)
                .sendMessageToServiceGroup(getSignBody(reqDataBody(postMessage)), postMessage)
                .compose(RxHelper.observableIO2Main(activity)).
                subscribe(new Observer<NormalSaveResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalSaveResult result) {

                        // A result of "1" counts as saved by the server: the server's detail id
                        // and send time are copied in, the IM copies go out, and the row is marked
                        // "2". Any other result marks it "3".
                        if ("1".equals(result.result)) {
                            // Notifies other subscribers that a reply was sent.
                            EventBus.getDefault().post(new EventBusData<>(true, 0, "isReplay"));
                            emMessage.msgId = result.topic_detail_id;
                            emMessage.msgSendTime = Long.parseLong(result.msg_send_time);
                            _messageTo(emMessage);
                            // Runs after _messageTo because that loop overwrites msgTag with each
                            // member's tag; it puts the group id back before the local update.
                            if (MyApplication.currentActivityName.equals("com.valdavel.doctorSite.hx.activity.GroupChatActivity")) {
                                emMessage.msgTag = groupList.getId();
                            }
                            EmMessageHelper.updateMessage(threadLocal.get(), emMessage, "2");
                        } else {
                            if (MyApplication.currentActivityName.equals("com.valdavel.doctorSite.hx.activity.GroupChatActivity")) {
                                emMessage.msgTag = groupList.getId();
                            }
                            EmMessageHelper.updateMessage(threadLocal.get(), emMessage, "3");
                        }
                        ((EmMessageAdapter) (listView.getAdapter())).refreshSelectLast();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse errors are shown as a toast, and the message is marked
                        // failed with status "3".
                        Toast.makeText(activity.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        if (MyApplication.currentActivityName.equals("com.valdavel.doctorSite.hx.activity.GroupChatActivity")) {
                            emMessage.msgTag = groupList.getId();
                        }
                        EmMessageHelper.updateMessage(threadLocal.get(), emMessage, "3");
                        ((EmMessageAdapter) (listView.getAdapter())).refreshSelectLast();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Sends one IM copy of a saved message to each member whose treat status is not "2", setting
     * the receiver and tag on the shared record for each.
     */
    private void _messageTo(EmMessageRecord msg) {

        // In debug builds no IM message is sent; only a log line is written.
        if (Helper.getInstance().isApkInDebug(activity)){
            Log.e("---im消息发送成功---","---im消息发送成功---");
            return;
        }
        for (NewPatientList.ListBean rb : groupList.getGroup_member()) {
            if ("2".equals(rb.getTreat_status())) {
                continue;
            }
            // The same record is changed for every member, so after the loop it holds the last
            // active member's receiver and tag.
            msg.receiverId = rb.getOrderer();
            msg.receiverName = rb.getOrderer_name();
            msg.msgTag = rb.getMsg_tag();
            Log.e("医生id",msg.senderId);
            Log.e("患者id",msg.receiverId);
            Log.e("msgFlag",msg.msgFlag);
            EMMessage message = EmMessageHelper.createEmMessage(msg);
            // If a member's record cannot be turned into an IM message, the loop stops, and later
            // members get no copy.
            if (message == null) {
                return;
            }
            // The callback only logs the outcome; the local status was already set from the server
            // reply.
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.e("--发送消息成功-", msg.msgContent);
                }

                @Override
                public void onError(int code, String error) {
                    Log.e("--发送消息失败-", error);
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    @Override
    public void sendImageMessage(String filePath) {
        // Image messages use flag "2", and the local path is used until the upload swaps in the
        // server URL.
        chatRecord.fileUrl = filePath;
        chatRecord.msgFlag = "2";
        EmMessageRecord message = EmMessageHelper.createRecordMessage(chatRecord);
        sendDBMessage(message);
    }

    @Override
    public void sendVoiceMessage(String filePath, int length) {
        chatRecord.fileUrl = filePath;
        // Voice messages use flag "4" with their length in timeLength; the content is cleared
        // after the record is built.
        chatRecord.msgFlag = "4";
        chatRecord.timeLength = length;
        EmMessageRecord message = EmMessageHelper.createRecordMessage(chatRecord);
        message.msgContent = "";
        sendDBMessage(message);
    }

    /**
     * The save is queued on DbHandler, not done directly; onDestroy removes any request still
     * waiting in that queue.
     */
    private void sendDBMessage(EmMessageRecord obj) {

        Message msg = Message.obtain();
        msg.arg1 = MESSAGE_CREATE;
        msg.obj = obj;
        dbHandler.sendMessage(msg);
    }

    /**
     * Runs queued create requests on the looper of the thread that built it, which is
     * onCreateView's thread; only arg1 equal to MESSAGE_CREATE with a non-null record is acted on.
     */
    public static class DbHandler extends Handler {

        private GroupChatFragment chatFragment;

        public DbHandler(WeakReference<GroupChatFragment> weakReference) {
            // The fragment is read from the reference once, when the handler is built.
            this.chatFragment = weakReference.get();
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (chatFragment == null) {
                return;
            }
            switch (msg.arg1) {
                case MESSAGE_CREATE:
                    EmMessageRecord emMessage = (EmMessageRecord) msg.obj;
                    if (emMessage == null) {
                        return;
                    }
                    chatFragment.createDBMessage(emMessage);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Saves the outgoing record locally, refreshes the list, then starts the send. With no
     * recipients, a dialog is shown and nothing is saved.
     */
    private void createDBMessage(EmMessageRecord emMessage) {
        if (groupArrayList.isEmpty()) {
            showFailDialog("发送群消息异常", "当前可接收消息成员为0不可发送群消息,请确认后再试.");
            return;
        }
        EmMessage message = new EmMessage();
        message.msgContent = emMessage.msgContent;
        message.msgFileUrl = emMessage.msgFileUrl;
        message.msgFlag = emMessage.msgFlag;
        message.msgSendTime = String.valueOf(emMessage.msgSendTime);
        // The local row is tagged with the group id, so it belongs to this group's list whichever
        // receiver the record carries.
        message.msgTag = groupList.getId();
        message.receiverId = emMessage.receiverId;
        message.receiverName = emMessage.receiverName;
        message.senderId = emMessage.senderId;
        message.senderName = emMessage.senderName;
        // Status "0" marks a message saved but not yet confirmed; later updates set "2" on success
        // or "3" on failure.
        message.msgStatus = "0";
        message.timeLength = emMessage.timeLength;
        // insertInt returns the new row id, or -1 when the insert fails, in which case the message
        // is neither shown nor sent.
        int _tid = threadLocal.get().insertInt(message);
        if (_tid == -1) {
            return;
        }
        EmMessageAdapter emMessageAdapter = (EmMessageAdapter) listView.getAdapter();
        // The adapter must exist with its handler set up; otherwise the row stays saved, nothing
        // is sent, and the user is asked to refresh.
        if (emMessageAdapter == null || emMessageAdapter.handler == null) {
            Helper.getInstance().toast(activity, "初始化异常,请刷新");
        } else {
            emMessageAdapter.refreshSelectLast();
            // The row id goes on the record before sending, so the later updateMessage calls can
            // work with the same row.
            emMessage._tid = _tid;
            sendMessageToService(emMessage);
        }
    }

    private void sendMessageToService(EmMessageRecord emMessage) {


        // Text (flag "1") and flag "9" have no file and go straight to the message post;
        // everything else is a file that is uploaded first.
        if ("1".equals(emMessage.msgFlag) || "9".equals(emMessage.msgFlag)) {
            postTestToService(emMessage);
        } else {

            // A missing local file is created empty so the upload below still has a file to read.
            File file = new File(emMessage.msgFileUrl);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Only paths ending in .jpg, .png or .jpeg, matched case-sensitively, are compressed
            // with Luban; ignoreBy(100) leaves files under 100 KB as they are. The compressed
            // file's path replaces the original before upload.
            if (file.getPath().endsWith(".jpg") || file.getPath().endsWith(".png") || file.getPath().endsWith(".jpeg")) {
                Luban.Builder builder = Luban.with(activity);
                builder.load(file);
                builder.ignoreBy(100);
                builder.setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        emMessage.msgFileUrl = file.getAbsolutePath();
                        GroupChatFragment.this.postFileToService(emMessage);//发送图片到服务器
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
                builder.launch();
            } else {
                // Voice and video files are uploaded without compression.
                GroupChatFragment.this.postFileToService(emMessage);//发送语音和视频到服务器
            }
        }
    }


    @SuppressLint("CheckResult")
    private void postFileToService(EmMessageRecord emMessage) {

        // Builds a multipart upload of the message file with the default request parameters, then
        // posts the message with the URL the server returns.
        JsonObject postRequest = DoctorUtil.getHttpDefaultJsonParam(activity);
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("reqData", postRequest);
        HashMap<String, RequestBody> fileMap = new HashMap<>();
        RequestBody file1;

        if (emMessage.msgFileUrl.endsWith(".mp4")) {
            file1 = RequestBody.create(MediaType.parse("video/mp4"), new File(emMessage.msgFileUrl));
        } else {
            file1 = RequestBody.create(MediaType.parse("image/*"), new File(emMessage.msgFileUrl));
        }
        emMessage.msgContent = "文件消息";
        // The map key closes the quoted part name and adds a filename attribute, so the part is
        // named "file" and carries the file's own name.
        fileMap.put("file\"; filename=\"" + new File(emMessage.msgFileUrl).getName(), file1);
        emMessage.startDate = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        RetrofitUtil.getInstance().getClass(Api.Online.class)
                .upLoadFileToService(map, fileMap)
                .doOnError(throwable -> markMessageFailed(emMessage, throwable))
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<BaseResult<List<FileUrl>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<List<FileUrl>> response) {
                        // A missing result, or any result other than "1", marks the message failed
                        // with status "3".
                        if (TextUtils.isEmpty(response.result) || !response.result.equals("1")) {
                            EmMessageHelper.updateMessage(threadLocal.get(), emMessage, "3");
                            return;
                        }
                        List<FileUrl> dataList = response.data_list;
                        if (null == dataList || dataList.isEmpty()) {
                            return;
                        }
                        // Only the first returned URL is used; it replaces the local path before
                        // the message record is posted.
                        FileUrl fileUrl = dataList.get(0);
                        if (null == fileUrl) {
                            return;
                        }
                        String url = fileUrl.file_url;
                        emMessage.msgFileUrl = url;
                        postTestToService(emMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        EmMessageHelper.updateMessage(threadLocal.get(), emMessage, "3");
                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    /**
     * Marks the record failed with status "3" in the local store; it is used as the stream's error
     * side effect.
     */
    private void markMessageFailed(EmMessageRecord emMessage, Throwable it) throws Exception {
        EmMessageHelper.updateMessage(threadLocal.get(), emMessage, "3");
    }

    @Override
    public void onMessageListInit(ArrayList<EmMessage> msgList) {
        // The list is bound to this group's topic id before the superclass handles the messages.
        messageList.init(msgList, chatRecord.topicId);
        super.onMessageListInit(msgList);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 向服务发送的信息实体类
     */
    public class PostMessage {
        /**
         * Local row id of the message, copied from the saved record.
         */
        public int _tid;
        public String msg_flag;
        public String msg_tag;
        public String msg_content;
        public String orders_id;
        public long msg_send_time;
        public String msg_file_url;
        public String business_type;//业务类型
        public String msgId;
        public String business_id;
        public String sender_id;
        public String sender_name;
        public String receiver_id;
        public String receiver_name;
        public String dealCode;
        public String signal_result;
        public String code;
        public String identy_id;
        public String detail;
        public String token;
        public String hos_code;
        public String sys_type;
        public String use_channel;
        public String sys_version;
        public String group_id;
        public String start_date;
        public String end_date;
        public String timeLength;
        /**
         * Recipient list, set to groupArrayList when the message is posted.
         */
        public Object mass;
        public String dataSources = "1";
    }

    /**
     * Delivered on the main thread, so the bottom sheet can be built straight away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData obj) {
        // Only the "msgtemplate" event is handled. It opens the phrase picker, in the chat in front.
        if ("msgtemplate".equals(obj.flag) && isResumed()) {
            showMsgPopupwindow();
            return;
        }
    }

    public void showMsgPopupwindow() {
        // Opens the sheet with an empty list; getMessage fills it once the server replies.
        initRv(new ArrayList<>());
    }

    private void initRv(List<M_35021Result.ListBean> list) {
        // The search text is reset and a new dialog and adapter are built each time, so earlier
        // searches do not carry over.
        symptom = "";
        bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.MaterialDialogSheet);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet);
        bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bottom_radius));
        bottomSheetDialog.show();
        // Dragging cannot hide the sheet; the cancel button and picking a phrase are the ways the
        // code closes it.
        BottomSheetBehavior.from(bottomSheetDialog.findViewById(R.id.design_bottom_sheet))
                .setHideable(false);
        Button cancel = bottomSheetDialog.findViewById(R.id.bottom_cancel);
        cancel.setOnClickListener(this::dismissBottomSheet);

        //弹窗内发文
        EditText editText = bottomSheetDialog.findViewById(R.id.editText);
        //放大镜
        Button bsbt = bottomSheetDialog.findViewById(R.id.bs_button);
        /* ----------- RecyclerView 数据列表-----------*/
        popupwindowMsgAdapter = new PopupwindowMsgAdapter(R.layout.card_msg, list);
        RecyclerView rv = bottomSheetDialog.findViewById(R.id.rv_dialog2_msgTemplate);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(popupwindowMsgAdapter);
        //rv为空的时候
        View view = LayoutInflater.from(activity).inflate(R.layout.empty_view_msg, null);
        popupwindowMsgAdapter.setEmptyView(view);
        popupwindowMsgAdapter.setOnItemClickListener(this::onPopupItemClick);


        // Only the final text is kept; the search runs later from the button or the keyboard
        // search action.
        editText.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                symptom = editable.toString();

            }
        });
        bsbt.setOnClickListener(this::onRefreshClick);
        editText.setOnEditorActionListener(this::onSymptomEditorAction);
        getMessage();
    }

    private void onPopupItemClick(BaseQuickAdapter adapter, View view, int position) {
        bottomSheetDialog.dismiss();
        // The phrase is stored as HTML and is converted to plain text before it goes into the
        // input box.
        curContent = String.valueOf(Html.fromHtml(popupwindowMsgAdapter.getData().get(position).getContent()));
        FrameLayout inputMenuLayout = inputMenu.findViewById(R.id.container_ex);
        // The text is set only when the input container has a child, which is taken to be the
        // primary menu; the cursor is placed at the end.
        if (inputMenuLayout.getChildCount() > 0) {
            EaseChatPrimaryMenu menu = (EaseChatPrimaryMenu) inputMenuLayout.getChildAt(0);
            EditText editText = menu.findViewById(R.id.edit_text);
            editText.setText(curContent);
            editText.setSelection(curContent.length());
        }
    }

    private boolean onSymptomEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the keyboard's search action runs the query and consumes the event; other actions
        // are passed on.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            getMessage();
            return true;
        }
        return false;
    }

    private void onRefreshClick(View v) {
        getMessage();
    }

    /**
     * Asks for the logged-in doctor's phrases that match the current search text, in a single
     * page; the reply replaces the adapter data, and a failure is ignored.
     */
    private void getMessage() {
        M_35021 m35021 = new M_35021();
        m35021.doctor_id = preferences.getString("user_id", "");
        m35021.symptom = symptom;
        m35021.page = page;
        m35021.pageSize = pageSize;
        reqData("M_35021", m35021);
        //常用语列表适配至当前登录的医生ID
        RetrofitUtil.getInstance().getClass(Api.Online.class).M_35021(getSignBody(reqDataBody(m35021)), m35021)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new BaseObserver<M_35021Result>(null) {
                    @Override
                    public void fail(String s) {
                    }

                    @Override
                    public void success(M_35021Result m35021Result) {
                        popupwindowMsgAdapter.setNewData(m35021Result.getList());
                    }
                });
    }

    private void dismissBottomSheet(View v) {
        bottomSheetDialog.dismiss();
    }


    private void onGroupMembersClick(View v) {
        // Passes the same group to the member screen under the "groupList" key it was received
        // with.
        Intent intent = new Intent(activity, GroupMembersActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("groupList", groupList);
        startActivity(intent.putExtras(bundle));
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * One recipient in the "mass" list of a group post.
     */
    public class Group {
        public String receiver_name;
        public String receiver_id;
        public String msg_tag;

        /**
         * Only this fragment builds entries, in initMessage.
         */
        private Group() {

        }
    }

}
