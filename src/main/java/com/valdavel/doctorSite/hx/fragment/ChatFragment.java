/*
 * Runs the doctor's side of one consultation chat: it reads a chat record and patient from the
 * fragment arguments, loads the topic's history from the server into a local EmConversation store,
 * and sends new messages through a fixed chain. Each send method builds a record from the shared
 * chatRecord, sendDBMessage queues it on DbHandler, createDBMessage inserts a local row,
 * sendMessageToService uploads any file, postTestToService posts it, and _messageTo forwards it
 * through the Hyphenate client. Failed sends are marked locally, kept in a resend table and
 * retried on a timer. It also builds the extend menu, video calls, recall and template messages.
 */
package com.valdavel.doctorSite.hx.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.hx.activity.ImageGridActivity;
import com.valdavel.doctorSite.hx.activity.NewRoomActivity;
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
import com.valdavel.doctorSite.rx.activity.AddBlackListReasonActivity;
import com.valdavel.doctorSite.rx.activity.AdmissioncertificateCheckActivity;
import com.valdavel.doctorSite.rx.activity.ComplainActivity;
import com.valdavel.doctorSite.rx.activity.DialogCheckActivity;
import com.valdavel.doctorSite.rx.activity.HsyyActivity;
import com.valdavel.doctorSite.rx.activity.MedicalHistoryActivity;
import com.valdavel.doctorSite.rx.activity.MedicalListActivity;
import com.valdavel.doctorSite.rx.activity.OutLineMedicalActivity;
import com.valdavel.doctorSite.rx.activity.RequisitionListActivity;
import com.valdavel.doctorSite.rx.activity.VisitRecordActivity;
import com.valdavel.doctorSite.rx.activity.WithdrawalNumberActivity;
import com.valdavel.doctorSite.rx.activity.WzRecordActivity;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.BaseResult;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.Admissioncertificate;
import com.valdavel.doctorSite.rx.bean.Areas;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.FileUrl;
import com.valdavel.doctorSite.rx.bean.M_35021Result;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.PermissionResult;
import com.valdavel.doctorSite.rx.bean.QNRoomToken;
import com.valdavel.doctorSite.rx.db.PreSendMessageTable;
import com.valdavel.doctorSite.rx.db.ReSendMessageTable;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.A057;
import com.valdavel.doctorSite.rx.params.M_35021;
import com.valdavel.doctorSite.rx.params.RoomToken;
import com.valdavel.doctorSite.rx.params.S_00044;
import com.valdavel.doctorSite.rx.params.S_00102;
import com.valdavel.doctorSite.rx.params.S_05026;
import com.valdavel.doctorSite.rx.params.S_06039;
import com.valdavel.doctorSite.rx.params.UpdateBlack;
import com.valdavel.doctorSite.rx.params.WzHistory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMPresence;
import com.hyphenate.util.EasyUtils;
import com.hyphenate.util.PathUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import androidx.core.content.ContextCompat;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.zaldatec.cert.sign.R;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ChatFragment extends EmChatFragment implements EmChatFragment.EmChatFragmentHelper, View.OnClickListener {

    /**
     * Item ids passed to inputMenu.registerExtendMenuItem and matched in onExtendMenuItemClick.
     * They share numbers with the request codes below, which is harmless because item ids and
     * request codes are compared in different switches.
     */
    private static final int ITEM_VIDEO = 11;
    private static final int ITEM_FILE = 12;
    private static final int ITEM_VOICE_CALL = 13;
    private static final int ITEM_VIDEO_CALL = 14;
    private static final int ITEM_CONFERENCE_CALL = 15;
    private static final int ITEM_LIVE = 16;
    private static final int ITEM_BL = 17;
    private static final int ITEM_CHECK = 18;
    private static final int ITEM_OPENRX = 19;
    private static final int ITEM_OPENJC = 20;
    private static final int ITEM_OPENJY = 21;
    private static final int ITEM_OLD = 22;
    private static final int ITEM_END = 23;
    private static final int ITEM_RETURN = 24;
    private static final int ITEM_BLACK = 25;
    private static final int ITEM_SQD = 210;
    private static final int ITEM_OPENRYZ = 333;
    private static final int ITEM_OPENCZ = 188;
    private static final int ITEM_OPEN_HSYY = 36;
    private static final int ITEM_XXBG = 37;
    private static final int ITEM_XXBL = 1105;

    /**
     * Handled by onExtendMenuItemClick, where it opens ComplainActivity with the patient.
     */
    private static final int ITEM_TOUSU = 10014;
    /**
     * The arg1 tag that sendDBMessage puts on a Message and that DbHandler.handleMessage checks;
     * it is the only tag the handler acts on.
     */
    private static final int MESSAGE_CREATE = 101;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. That switch also
     * matches the literal 1054, which onClick uses when it opens WzRecordActivity.
     */
    private static final int REQUEST_CODE_SELECT_VIDEO = 11;
    private static final int REQUEST_CODE_SELECT_FILE = 12;
    private static final int REQUEST_CODE_GROUP_DETAIL = 13;
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;
    /**
     * Created in onCreateView. Every new outgoing message passes through it, so createDBMessage
     * runs as a queued Message rather than inside the send method that produced the record.
     */
    private DbHandler dbHandler;
    /**
     * Local message store for this chat. initMessage creates it once per fragment instance and
     * reuses it on later calls.
     */
    public EmConversation conversation;
    /**
     * Holds conversation for the thread that set it. ThreadLocal.get returns null on any other
     * thread, so reCreateDBMessage sets it again before inserting, and onDestroy removes it.
     */
    public ThreadLocal<EmConversation> threadLocal;
    /**
     * Read from the arguments in initMessage. The send methods overwrite its msgFlag, fileUrl,
     * msgTopicName and timeLength before each send, so these fields reflect the latest send.
     */
    public ChatRecord chatRecord;
    /**
     * Messages built from the last history response. getHistoryMessage records its size in
     * msgCount before reloading, and onDestroy clears it.
     */
    public ArrayList<EmMessage> dataList;
    public NewPatientList.ListBean patientList;
    private SharedPreferences preferences;
    public int msgCount;
    /**
     * Query for the template-message list. pageSize is large enough that one page returns the
     * whole list. symptom follows the search box and is reset to empty in initRv.
     */
    private String page = "1", pageSize = "1000000", symptom = "";
    /**
     * Hospital area chosen in getArea. It is null when the server returns no areas.
     */
    public Areas area = null;
    public boolean isYysp = false;
    /**
     * Written by the presence callbacks in checkisline and checkIsLine, and read right after in
     * the same callback to decide between a call, a notice or the title colour.
     */
    public boolean online = false;
    /**
     * Top-right consultation menu. showWzMenu builds it lazily, and its dismiss listener sets it
     * back to null, so the next tap builds it again.
     */
    public PopupWindow popupWindow;
    public TextView wzmenu_jl, wzmenu_return, wzmenu_sqd;
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so initMessage can
     * use it for the package name and application context.
     */
    private Activity mContext;
    private WeakReference<ChatFragment> weakReference;
    public BottomSheetDialog bottomSheetDialog;
    public PopupwindowMsgAdapter popupwindowMsgAdapter;
    /**
     * Recalled messages keyed by msgId, filled by deleteMsg before the local row is replaced.
     */
    public HashMap<String, EmMessage> objectHashMap = new HashMap<>();

    /**
     * Sends a patient notice through A_057 first, then requests a room token for the call. The
     * showLoading call here is paired with the closeDialog calls on each failure branch below and
     * in openRoomActivity.
     */
    @SuppressLint("CheckResult")
    private void getRoomToken() {
        showLoading();
        A057 a057 = new A057();
        // Comma-joined notice text: receiver name, a consultation label, sender name, the current
        // time, and a prompt that names voice when the stored msg_flag preference is "2" and video
        // otherwise.
        a057.data_str = chatRecord.receiverName + "," + "在线问诊," + chatRecord.senderName + "," + Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss") + "," + String.format("请前往小程序接收%s问诊", "2".equals(prefs.getString("msg_flag", "")) ? "语音" : "视频");
        a057.hos_code = chatRecord.hosCode;
        a057.url_type = "0";
        // Comma-joined link data: topic tag, sender id, the patient's rmc tag id and the current
        // epoch milliseconds, e.g. "88,d01,t5,1700000000000".
        a057.url_data_str = chatRecord.messageTag + "," + chatRecord.sender + "," + patientList.getRmc_msg_tag_id() + "," + System.currentTimeMillis();
        a057.type = "113";
        a057.user_id = patientList.getOrderer();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("topicId", patientList.getTopic_id());
        hashMap.put("doctorId", prefs.getString("user_id", ""));
        // Doctor id and topic id for the token request; it is handed on to openRoomActivity
        // unchanged.
        RoomToken roomToken = new RoomToken();
        roomToken.doctor_id = prefs.getString("user_id", "");
        roomToken.topic_id = patientList.getTopic_id();
        // The room token is requested only after this notice succeeds. If the notice fails, the
        // loading dialog is closed and the failure is shown.
        RetrofitUtil.getInstance().getClass(Api.Online.class).A_057(getSign(reqData("A_057", a057)), reqData("A_057", a057))
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(normalSaveResult -> {
                    if ("1".equals(normalSaveResult.result)) {
                        openRoomActivity(roomToken, normalSaveResult);
                    } else {
                        closeDialog();
                        showFailDialog("视频开启异常", TextUtils.isEmpty(normalSaveResult.message) ? "数据异常" : normalSaveResult.message);
                    }
                }, e -> {
                    closeDialog();
                    showFailDialog("视频开启异常", e.getMessage());
                });
    }

    /**
     * Declared to throw Exception so that it can be called from the lambda subscriber in
     * getRoomToken. The token request's body is built with reqDataBody and passed through
     * getSignBody. On result "1", if an activity is still attached, it builds an EmMessage
     * describing the call and starts NewRoomActivity with it and the token. Any other result only
     * shows a toast.
     */
    private void openRoomActivity(RoomToken roomToken, NormalSaveResult normalSaveResult) throws Exception {
        RetrofitUtil.getInstance().getClass(Api.Online.class).getRoomToken(getSignBody(reqDataBody(roomToken)), roomToken)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<QNRoomToken>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        closeDialog();
                        showFailDialog("视频开启异常", e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(QNRoomToken qnRoomToken) {
                        // closeDialog runs before the result is checked, so the call opened by
                        // showLoading in getRoomToken is matched on both the success branch and
                        // the toast branch.
                        closeDialog();
                        if ("1".equals(qnRoomToken.result) && activity != null) {
                            EmMessage message = new EmMessage();
                            message.msgTag = String.valueOf(chatRecord.messageTag);
                            // The same msg_flag preference that chose the notice wording picks the
                            // call type: "2" gives voice content with flag "6", and any other
                            // value gives video content with flag "3".
                            if ("2".equals(prefs.getString("msg_flag", "")))
                            {
                                message.msgContent = "语音通话";
                                message.msgFlag = "6";
                            }
                            else
                            {
                                message.msgContent = "视频聊天";
                                message.msgFlag = "3";
                            }
                            message.senderId = chatRecord.sender;
                            message.senderName = chatRecord.senderName;
                            message.receiverId = chatRecord.receiver;
                            message.receiverName = chatRecord.receiverName;
                            Bundle bundle = new Bundle();
                            // NewRoomActivity receives the call description under "emMessage" and
                            // the token string under "roomtoken_sq".
                            bundle.putParcelable("emMessage", message);
                            bundle.putString("roomtoken_sq", qnRoomToken.data);
                            Intent intent = new Intent(activity, NewRoomActivity.class);
                            intent.putExtras(bundle);
                            // The explicit component names the same NewRoomActivity class inside
                            // this app's own package.
                            intent.setComponent(new ComponentName(activity.getPackageName(), "com.valdavel.doctorSite.hx.activity.NewRoomActivity"));
                            startActivity(intent);
                        } else {
                            Helper.getInstance().toast(activity, TextUtils.isEmpty(qnRoomToken.msg) ? "获取roomToken错误" : qnRoomToken.msg);
                        }
                    }
                });
    }

    /*查询患者授权配置*/
    private void getPerssion() {
        // Stores the patient authorisation result in the perssion_config preference.
        // ITEM_OPEN_HSYY and ITEM_XXBG in onExtendMenuItemClick read that preference before
        // opening their screens.
        S_00044 s_00044 = new S_00044();
        s_00044.identy_id = patientList.getService_person_identy_id();
        s_00044.token = prefs.getString("token", null);
        TreeMap<String, Object> treeMap = reqData("S_00044", s_00044);
        RetrofitUtil.getInstance().getClass(Api.Hsyy.class).S_00044(getSign(treeMap), treeMap)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed query the flag is stored as false, which blocks the screens
                        // it gates.
                        prefs.edit().putBoolean("perssion_config", false).apply();
                    }

                    @Override
                    public void onComplete() {
                        // RxJava calls onComplete only after a stream ends without error, so this
                        // closeDialog runs only on the success path.
                        closeDialog();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        PermissionResult permissionResult = new Gson().fromJson(jsonObject, PermissionResult.class);
                        // Only an exam_open value of exactly "1" enables the flag; any other
                        // value, including null, stores false.
                        if (TextUtils.equals(permissionResult.getData().getExam_open(), "1")) {
                            prefs.edit().putBoolean("perssion_config", true).apply();
                        } else
                            prefs.edit().putBoolean("perssion_config", false).apply();
                    }
                });
    }

    /**
     * Writes the system_config preference and then chains to getPerssion from onComplete. A failed
     * request stores false and never reaches onComplete, so getPerssion is skipped.
     * registerExtendMenuItem reads system_config when it decides whether to add the
     * nucleic-booking and offline-report items.
     */
    private void getSystemConfig() {
        showLoading();
        S_06039 s_06039 = new S_06039();
        s_06039.identy_id = prefs.getString("identyId", "");
        s_06039.hos_code = prefs.getString("hospital_code", null);
        s_06039.bs_type = "20";
        s_06039.pay_channel = "000000";
        TreeMap<String, Object> treeMap = reqData("S_06039", s_06039);
        RetrofitUtil.getInstance().getClass(Api.Hsyy.class).S_06039(getSign(treeMap), treeMap)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        prefs.edit().putBoolean("system_config", false).apply();
                    }

                    @Override
                    public void onComplete() {
                        getPerssion();
                    }

                    @Override
                    public void onNext(NormalSaveResult normalSaveResult) {
                        // This check reads the message field of the response, not result, and
                        // stores true only when message equals "1".
                        if ("1".equals(normalSaveResult.message)) {
                            prefs.edit().putBoolean("system_config", true).apply();
                        } else
                            prefs.edit().putBoolean("system_config", false).apply();
                    }
                });
    }

    /**
     * Posts a blacklist entry with the signed-in doctor as the blocking side and the orderer as
     * the blocked side, with status "1" and the current time. A result of "1" shows a success
     * toast; anything else, or an error, shows a failure dialog after closeDialog.
     */
    private void addBlackList() {
        showLoading();
        UpdateBlack updateBlack = new UpdateBlack();
        updateBlack.black_identity = prefs.getString("identyId", "");
        updateBlack.black_name = prefs.getString("user_name", "");
        updateBlack.blacked_identity = patientList.getOrderer_identy_id();
        updateBlack.blacked_name = patientList.getOrderer_name();
        updateBlack.create_date = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        updateBlack.status = "1";
        RetrofitUtil.getInstance().getClass(Api.Online.class).updateBlack(getSignBody(reqDataBody(updateBlack)), updateBlack)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        closeDialog();
                        showFailDialog("添加黑名单异常", e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(NormalSaveResult normalSaveResult) {
                        closeDialog();
                        if ("1".equals(normalSaveResult.result)) {
                            Helper.getInstance().toast(activity, "添加成功");
                        } else
                            showFailDialog("添加黑名单异常", TextUtils.isEmpty(normalSaveResult.message) ? "数据异常" : normalSaveResult.message);
                    }
                });
    }

    /**
     * Fetches the template-message list for the current symptom filter and replaces the adapter's
     * data with the result. The observer is built with a null argument and its fail handler is
     * empty, so a failure leaves the list as it was.
     */
    private void getMessage() {
        M_35021 m_35021 = new M_35021();
        m_35021.doctor_id = preferences.getString("user_id", "");
        m_35021.symptom = symptom;
        m_35021.page = page;
        m_35021.pageSize = pageSize;
        reqData("M_35021", m_35021);
        RetrofitUtil.getInstance().getClass(Api.Online.class).M_35021(getSignBody(reqDataBody(m_35021)), m_35021)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new BaseObserver<M_35021Result>(null) {
                    @Override
                    public void fail(String error) {

                    }

                    @Override
                    public void success(M_35021Result m35021Result) {
                        // popupwindowMsgAdapter must already exist here; initRv creates it before
                        // its first call to getMessage.
                        popupwindowMsgAdapter.setNewData(m35021Result.getList());//刷新数据
                    }
                });
    }


    /**
     * 检查患者是否已开具入院证
     */
    private void S_05026(NewPatientList.ListBean patientList) {
        // Entry point for the admission-certificate item. If the query fails or returns no
        // certificate, the flow continues to getArea and from there to getPatientMedical. If a
        // certificate exists, the flow stops at a dialog.
        S_05026 s_05026 = new S_05026();
        s_05026.token = preferences.getString("token", "");
        s_05026.identity_no = patientList.getIdenty_id();
        s_05026.hos_code = prefs.getString("hospital_code", "");
        final TreeMap<String, Object> treeMap = reqData("S_05026", s_05026);
        RetrofitUtil.getInstance().getClass(Api.rx.class).S_05026(getSign(treeMap), treeMap)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new BaseObserver<List<Admissioncertificate>>(activity) {
                    @Override
                    public void fail(String error) {
                        getArea();
                    }

                    @Override
                    public void success(List<Admissioncertificate> admissioncertificates) {
                        if (admissioncertificates == null || admissioncertificates.isEmpty())
                            getArea();
                        else {
                            // Uses only the first certificate: its patient name, then its issuing
                            // doctor twice, e.g. "A患者,已经由B医生开具了入院证,请联系B作废后开具".
                            String msg = String.format("%s患者,已经由%s医生开具了入院证,请联系%s作废后开具", admissioncertificates.get(0).getName(), admissioncertificates.get(0).getOpc_doctor(), admissioncertificates.get(0).getOpc_doctor());
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                            builder.title("温馨提示!")
                                    .content(msg)
                                    .negativeText("确定")
                                    .onNegative((dialog, which) -> {
                                        // Confirming the dialog opens
                                        // AdmissioncertificateCheckActivity with that same first
                                        // certificate instead of starting a new one.
                                        dialog.dismiss();
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("admissioncertificates", admissioncertificates.get(0));
                                        startActivity(new Intent(activity, AdmissioncertificateCheckActivity.class).putExtras(bundle));
                                    })
                                    .icon(activity.getResources().getDrawable(R.drawable.helper_logo))
                                    .show();
                        }
                    }
                });
    }

    /**
     * The end item in the extend menu reaches the end-consultation popup through this method.
     */
    private void stopWzMessage() {
        showPopupwindow();
    }

    @SuppressLint("CheckResult")
    private void postFileToService(final EmMessageRecord emMessage, final boolean isReSend) {
        JsonObject jsonObject = DoctorUtil.getHttpDefaultJsonParam(activity);
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("reqData", jsonObject);
        HashMap<String, RequestBody> fileParts = new HashMap<>();
        RequestBody requestBody;
        if (emMessage.msgFileUrl.endsWith(".mp4")) {
            requestBody = RequestBody.create(MediaType.parse("video/mp4"), new File(emMessage.msgFileUrl));
        } else {
            requestBody = RequestBody.create(MediaType.parse("image/*"), new File(emMessage.msgFileUrl));
        }
        emMessage.msgContent = "文件消息";
        // Retrofit builds the part header from this map key, so the quoted fragments make the
        // header read name="file"; filename="..." with the bare file name. For example, /x/y/a.jpg
        // gives filename="a.jpg".
        fileParts.put("file\"; filename=\"" + new File(emMessage.msgFileUrl).getName(), requestBody);
        emMessage.startDate = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        RetrofitUtil.getInstance().getClass(Api.Online.class).upLoadFileToService(treeMap, fileParts)
                .doOnError(throwable -> onUploadError(emMessage, throwable))
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<BaseResult<List<FileUrl>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        EmMessageHelper.updateMessage(threadLocal.get(), emMessage, "3");
                        sendFailMessage(emMessage, true);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResult<List<FileUrl>> listBaseResult) {
                        if (TextUtils.isEmpty(listBaseResult.result) || !listBaseResult.result.equals("1")) {
                            EmMessageHelper.updateMessage(threadLocal.get(), emMessage, "3");
                            // The consultation-ended reply is matched by its exact text. In that
                            // case the resend record is deleted and no retry is scheduled, which
                            // ends the retry loop for this message.
                            if (!"当前问诊已结束，不能再发消息".equals(listBaseResult.message)) {
                                SaveorUpdateReSendMessage(emMessage);
                                sendFailMessage(emMessage, true);
                            } else {
                                deleteReSendMessage(emMessage);
                                showFailDialog("发送失败!", "本次咨询已结束，不能再发消息");
                            }
                        } else {
                            List<FileUrl> fileUrls = listBaseResult.data_list;
                            // An empty or null file list ends processing silently. The message is
                            // neither posted nor marked failed.
                            if (fileUrls == null || fileUrls.isEmpty())
                                return;
                            FileUrl fileUrl = fileUrls.get(0);
                            if (fileUrl == null)
                                return;
                            emMessage.msgFileUrl = fileUrl.file_url;
                            postTestToService(emMessage, isReSend);
                        }
                    }
                });
    }

    /**
     * Flags "1" (text) and "9" (the end reminder from onEndConsultClick) carry no file and go
     * straight to postTestToService. Every other flag treats msgFileUrl as a local path that must
     * be uploaded first.
     */
    private void sendMessageToService(EmMessageRecord emMessage, boolean isReSend) {
        if (!"1".equals(emMessage.msgFlag) && !"9".equals(emMessage.msgFlag)) {
            Log.e("msgmsgFileUrl", emMessage.msgFileUrl);
            File file = new File(emMessage.msgFileUrl);
            // A missing path gets an empty file created at it, so the steps below find a file
            // there.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Only .jpg, .png and .jpeg paths go through Luban compression. Luban's ignoreBy(100)
            // leaves images of 100 KB or less as they are. The compressed file's path replaces
            // msgFileUrl before upload.
            if (!file.getPath().endsWith(".jpg") && !file.getPath().endsWith(".png") && !file.getPath().endsWith(".jpeg")) {
                postFileToService(emMessage, isReSend);
            } else {
                //图片先压缩再上传
                Luban.Builder builder = Luban.with(activity);
                builder.load(file);
                builder.ignoreBy(100);
                builder.setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File compressedFile) {
                        emMessage.msgFileUrl = compressedFile.getAbsolutePath();
                        postFileToService(emMessage, isReSend);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
                builder.launch();
            }
        } else {
            postTestToService(emMessage, isReSend);
        }
    }

    /**
     * Copies the record into the resend table. The local row id _tid is stored as a string in
     * msgid, and getHistoryMessage parses it back with Integer.parseInt. msgSendTime is reset to
     * the moment of failure.
     */
    private void SaveorUpdateReSendMessage(EmMessageRecord emMessage) {
        ReSendMessageTable reSendMessageTable = new ReSendMessageTable();
        reSendMessageTable.msgid = String.valueOf(emMessage._tid);
        reSendMessageTable.receiverName = emMessage.receiverName;
        reSendMessageTable.receiverId = emMessage.receiverId;
        reSendMessageTable.msgFlag = emMessage.msgFlag;
        reSendMessageTable.senderId = emMessage.senderId;
        reSendMessageTable.senderName = emMessage.senderName;
        reSendMessageTable.msgTag = emMessage.msgTag;
        reSendMessageTable.orders_id = emMessage.orders_id;
        reSendMessageTable.msgSendTime = System.currentTimeMillis();
        reSendMessageTable.msgFileUrl = emMessage.msgFileUrl;
        reSendMessageTable.msgContent = emMessage.msgContent;
        reSendMessageTable.timeLength = emMessage.timeLength;
        // Helper's add-or-update call keeps one record per failed message across repeated
        // failures.
        Helper.getInstance().addorupdateReSendMessage(reSendMessageTable);
        Log.e("保存了一个未发送成功的消息", "保存了一个未发送成功的消息");
    }

    @SuppressLint("CheckResult")
    public void postTestToService(EmMessageRecord emMessage, final boolean isReSend) {
        Log.e("_tid", String.valueOf(emMessage._tid));
        emMessage.token = preferences.getString("token", "");
        emMessage.hos_code = preferences.getString("hospital_code", "");
        emMessage.sys_type = "Android";
        emMessage.use_channel = "000000";
        emMessage.sys_version = "5.0.0";
        emMessage.endDate = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        emMessage.msg_tag = emMessage.msgTag;
        emMessage.sender_id = emMessage.senderId;
        emMessage.sender_name = emMessage.senderName;
        emMessage.receiver_id = emMessage.receiverId;
        emMessage.receiver_name = emMessage.receiverName;
        emMessage.msg_flag = emMessage.msgFlag;
        emMessage.msg_file_url = emMessage.msgFileUrl;
        emMessage.msg_content = emMessage.msgContent;
        emMessage.deal_code = emMessage.dealCode;
        emMessage.dataSources = "1";
        emMessage.data_sources = "1";
        emMessage.time_length = emMessage.timeLength;
        // Debug builds mark the request with is_im "1". _messageTo, in turn, skips the Hyphenate
        // send in those builds.
        if (Helper.getInstance().isApkInDebug(mContext))
            emMessage.is_im = "1";
        RetrofitUtil.getInstance().getClass(Api.Online.class).sendMessageToServiceSingle(getSignBody(reqDataBody(emMessage)), emMessage)
                .compose(RxHelper.observableIO2Main(activity)).subscribe(new Observer<NormalSaveResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable e) {
                // On a network error there is no server id, so msgId and msgSendTime fall back to
                // the current epoch milliseconds before the row is set to status "3".
                emMessage.msgId = String.valueOf(System.currentTimeMillis());
                emMessage.msgSendTime = System.currentTimeMillis();
                EmMessageHelper.updateMessage(threadLocal.get(), emMessage, "3");
                ((EmMessageAdapter) listView.getAdapter()).refreshSelectLast();
                //缓存一份消息 以便下次进入直接重发未成功发出的消息
                SaveorUpdateReSendMessage(emMessage);
                sendFailMessage(emMessage, true);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(NormalSaveResult normalSaveResult) {
                // A first send that succeeds posts the isReplay event, takes the server's detail
                // id and send time, forwards the message through _messageTo, and only then sets
                // the existing local row to status "2".
                if ("1".equals(normalSaveResult.result) && !isReSend) {
                    //有消息产生 改互问状态未有新消息
                    EventBus.getDefault().post(new EventBusData<>(true, 0, "isReplay"));
                    emMessage.msgId = normalSaveResult.topic_detail_id;
                    // msg_send_time must be a numeric string; Long.parseLong throws on any other
                    // value.
                    emMessage.msgSendTime = Long.parseLong(normalSaveResult.msg_send_time);
                    // 走一遍环信
                    _messageTo(emMessage);
                    //更新消息数据库 修改消息状态为发送成功
                    EmMessageHelper.updateMessage(threadLocal.get(), emMessage, "2");
                } else if ("1".equals(normalSaveResult.result) && isReSend) {
                    EventBus.getDefault().post(new EventBusData<>(true, 0, "isReplay"));
                    emMessage.msgId = normalSaveResult.topic_detail_id;
                    emMessage.msgSendTime = Long.parseLong(normalSaveResult.msg_send_time);
                    // On a resend the old local row, found by _tid, is deleted, and a new row with
                    // the server id and status "2" is inserted. A return value of -1 skips all of
                    // that, including the resend-record cleanup and the Hyphenate send.
                    int delete = threadLocal.get().delete(String.valueOf(emMessage._tid));
                    if (delete != -1) {
                        //删除未发送成功表对应的数据
                        deleteReSendMessage(emMessage);
                        _messageTo(emMessage);
                        EmMessage message = new EmMessage();
                        message.msgContent = emMessage.msgContent;
                        message.msgId = emMessage.msgId;
                        message.msgFileUrl = emMessage.msgFileUrl;
                        message.msgFlag = emMessage.msgFlag;
                        message.msgSendTime = String.valueOf(emMessage.msgSendTime);
                        message.msgTag = emMessage.msgTag;
                        message.receiverId = emMessage.receiverId;
                        message.receiverName = emMessage.receiverName;
                        message.senderId = emMessage.senderId;
                        message.senderName = emMessage.senderName;
                        message.msgStatus = "2";
                        message.timeLength = emMessage.timeLength;
                        threadLocal.get().insertInt(message);
                    }
                } else {
                    emMessage.msgId = String.valueOf(System.currentTimeMillis());
                    emMessage.msgSendTime = System.currentTimeMillis();
                    EmMessageHelper.updateMessage(threadLocal.get(), emMessage, "3");
                    if (!"当前问诊已结束，不能再发消息".equals(normalSaveResult.msg)) {
                        //缓存一份消息 以便下次进入直接重发未成功发出的消息
                        SaveorUpdateReSendMessage(emMessage);
                        sendFailMessage(emMessage, true);
                    } else {
                        deleteReSendMessage(emMessage);
                        showFailDialog("发送失败!", "本次咨询已结束，不能再发消息");
                    }
                }
                ((EmMessageAdapter) listView.getAdapter()).refreshSelectLast();
            }
        });

    }

    private void deleteReSendMessage(EmMessageRecord emMessage) {
        // Resend records are keyed by topic tag plus local row id, the same pair
        // SaveorUpdateReSendMessage stored.
        Helper.getInstance().deleteByTopicidandMsgid(emMessage.msgTag, String.valueOf(emMessage._tid));
        Log.e("删除了一个未发送成功的消息", "删除了一个未发送成功的消息");
    }

    @Override
    public void onMessageListInit(ArrayList<EmMessage> msgList) {
        // The list is initialised with the topic tag before the base class handles the same list.
        messageList.init(msgList, String.valueOf(chatRecord.messageTag));
        super.onMessageListInit(msgList);
    }

    @Override
    public boolean onMessageBubbleClick(EmMessage message) {
        return false;
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
    }

    /**
     * Release builds convert the record with EmMessageHelper.createEmMessage and send it through
     * the Hyphenate chat manager. A null conversion returns at once, with no presence check. Debug
     * builds skip the send and go straight to the presence check.
     */
    private void _messageTo(EmMessageRecord emMessage) {
        if (!Helper.getInstance().isApkInDebug(activity)) {
            Log.e("医生id", emMessage.senderId);
            Log.e("患者id", emMessage.receiverId);
            Log.e("msgFlag", emMessage.msgFlag);
            EMMessage message = EmMessageHelper.createEmMessage(emMessage);
            if (message == null)
                return;
            //发送消息
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onError(int code, String error) {
                    Log.e("--发送消息失败-", error);
                }

                @Override
                public void onSuccess() {
                    Log.e("--发送消息成功-", emMessage.msgContent);
                    // Only a text record with dealCode "1" finishes the activity.
                    // sendEndConsultRecord builds exactly that combination, so a successful end
                    // record closes the chat screen.
                    if ("1".equals(emMessage.msgFlag) && "1".equals(emMessage.dealCode))
                        activity.finish();
                    checkisline();
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().sendMessage(message);
        } else {
            Log.e("---im消息发送成功---", "---im消息发送成功---");
            checkisline();
        }
    }

    /*检测患者是否在线，离线时发送小程序通知*/
    @SuppressLint("CheckResult")
    private void checkisline() {
        List<String> usernames = new ArrayList<>();
        usernames.add(patientList.getOrderer());
        EMClient.getInstance().presenceManager().fetchPresenceStatus(usernames, new EMValueCallBack<List<EMPresence>>() {
            @Override
            public void onSuccess(List<EMPresence> likeList) {
                // Inside one presence, break stops at the first status equal to "1", so online
                // ends true when any status is "1". With several presences the last non-empty one
                // decides. An empty result leaves online at its previous value.
                for (EMPresence emPresence : likeList) {
                    for (String key : emPresence.getStatusList().keySet()) {
                        Log.e("key", key);
                        Log.e("value ", String.valueOf(emPresence.getStatusList().get(key)));
                        if ("1".equals(String.valueOf(emPresence.getStatusList().get(key)))) {
                            online = true;
                            break;
                        } else
                            online = false;
                    }
                }
                if (!online) {
                    replyNotice();
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                replyNotice();
            }
        });

    }

    /**
     * Inserts the outgoing message locally with status "0" before any network work. insertInt
     * returns the new row id, or -1, which stops the send. The id is kept in _tid so that later
     * status updates and resend records point to this row.
     */
    private void createDBMessage(EmMessageRecord emMessage) {
        EmMessage message = new EmMessage();
        message.msgContent = emMessage.msgContent;
        message.msgFileUrl = emMessage.msgFileUrl;
        message.msgFlag = emMessage.msgFlag;
        message.msgSendTime = String.valueOf(emMessage.msgSendTime);
        message.msgTag = emMessage.msgTag;
        message.receiverId = emMessage.receiverId;
        message.receiverName = emMessage.receiverName;
        message.senderId = emMessage.senderId;
        message.senderName = emMessage.senderName;
        message.msgStatus = "0";
        message.timeLength = emMessage.timeLength;
        int id = threadLocal.get().insertInt(message);
        if (id == -1)
            return;
        EmMessageAdapter messageAdapter = (EmMessageAdapter) listView.getAdapter();
        // A missing adapter or adapter handler stops here with a toast. The row inserted above
        // stays at status "0" and nothing is sent.
        if (messageAdapter == null || messageAdapter.handler == null) {
            Helper.getInstance().toast(activity, "初始化异常,请刷新");
            return;
        }
        messageAdapter.refreshSelectLast();
        emMessage._tid = id;
        sendMessageToService(emMessage, false);
    }

    /**
     * Timer callback for sendFailMessage; the tick value is not used. Every retry goes through
     * sendMessageToService with isReSend true, so a file is uploaded again and success takes the
     * delete-and-reinsert path.
     */
    private void resendOfflineMessage(EmMessageRecord emMessage, Long aLong) throws Exception {
        Log.e("准备发送离线消息", "发送离线消息");
        sendMessageToService(emMessage, true);
    }

    /**
     * Declared to throw Exception so that it fits the doOnError consumer in postFileToService.
     */
    private void onUploadError(EmMessageRecord emMessage, Throwable throwable) throws Exception {
        EmMessageHelper.updateMessage(threadLocal.get(), emMessage, "3");
    }

    @SuppressLint("SetTextI18n")
    public void getHistoryMessage() {
        if (dataList != null && !dataList.isEmpty()) {
            msgCount = dataList.size();
        }else msgCount = 0;
        try {
            msg_topic_name.setText(patientList != null && patientList.getDescribe() != null ? patientList.getDescribe() : "");
            user_message.setText(patientList.getService_person_name() + " | " + patientList.getService_person_sex() + " | " + patientList.getService_person_age());
            // Masks every digit that has at least three digits before it and four after it. For
            // example, 12345678901 becomes 123****8901. An empty phone shows a placeholder
            // instead.
            user_phone.setText(TextUtils.isEmpty(patientList.getService_person_phone()) ? "暂无" : patientList.getService_person_phone().replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*"));
            user_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(patientList.getService_person_phone())) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + patientList.getService_person_phone());
                        intent.setData(data);
                        startActivity(intent);
                    } else if ((Helper.getInstance().isApkInDebug(activity) && TextUtils.isEmpty(patientList.getService_person_phone()))) {//调试包下无号码时拨打测试号码
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:12300000000");
                        intent.setData(data);
                        startActivity(intent);
                    }
                }
            });
            user_cardno.setText(TextUtils.isEmpty(patientList.getCard_no()) ? "***" : patientList.getCard_no());
            msg_topic_name_two.setText(patientList != null && patientList.getDescribe() != null ? patientList.getDescribe() : "");
            user_disagese.setVisibility(TextUtils.isEmpty(patientList.getDesc_extend()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(patientList.getDesc_extend())) {
                // desc_extend stores lines split by "cdxt", with "cd1xt" standing for a comma
                // inside a line. For example, "过敏史:无cdxt上次用药:Acd1xtB" becomes "过敏史:无\n上次用药:A,B".
                String[] s1 = patientList.getDesc_extend().split("cdxt");
                String html = null;
                for (int s = 0; s < s1.length; s++) {
                    String string = s1[s];
                    if (s != (s1.length - 1)) {
                        String s2 = string.replaceAll("cd1xt", ",").trim();
                        if (TextUtils.isEmpty(html))
                            html = s2 + "\n";
                        else
                            html = html + s2 + "\n";
                    } else {
                        String s2 = string.replaceAll("cd1xt", ",").trim();
                        if (TextUtils.isEmpty(html))
                            html = s2;
                        else
                            html = html + s2;
                    }
                }
                String[] disease = html.split("\\n");
                // Each label shows its row only when found. The substring offsets equal the label
                // lengths (7 for "上次就诊时间:", 5 for "上次用药:", 4 for "过敏史:"), so the label is expected
                // at the start of its line.
                for (String disease1 : disease) {
                    if (disease1.contains("上次就诊时间:")) {
                        user_date_title.setVisibility(View.VISIBLE);
                        user_date.setVisibility(View.VISIBLE);
                        user_date.setText(disease1.substring(7));
                    }
                    if (disease1.contains("上次就诊医院:")) {
                        user_scjzyy_title.setVisibility(View.VISIBLE);
                        user_scjzyy.setVisibility(View.VISIBLE);
                        user_scjzyy.setText(disease1.substring(7));
                    }
                    if (disease1.contains("上次诊断结果:")) {
                        user_sczdjg_title.setVisibility(View.VISIBLE);
                        user_sczdjg.setVisibility(View.VISIBLE);
                        user_sczdjg.setText(disease1.substring(7));
                    }
                    if (disease1.contains("上次用药:")) {
                        user_scyy_title.setVisibility(View.VISIBLE);
                        user_scyy.setVisibility(View.VISIBLE);
                        user_scyy.setText(disease1.substring(5));
                    }
                    //目前正在用药:
                    if (disease1.contains("目前正在用药:")) {
                        user_mqzzyy_title.setVisibility(View.VISIBLE);
                        user_mqzzyy.setVisibility(View.VISIBLE);
                        user_mqzzyy.setText(disease1.substring(7));
                    }
                    //患病时长:
                    if (disease1.contains("患病时长:")) {
                        user_hbsc_title.setVisibility(View.VISIBLE);
                        user_hbsc.setVisibility(View.VISIBLE);
                        user_hbsc.setText(disease1.substring(5));
                    }
                    //过敏史:
                    if (disease1.contains("过敏史:")) {
                        user_gmsc_title.setVisibility(View.VISIBLE);
                        user_gms.setVisibility(View.VISIBLE);
                        user_gms.setText(disease1.substring(4));
                    }
                    //不良反应:
                    if (disease1.contains("不良反应:")) {
                        user_blfy_title.setVisibility(View.VISIBLE);
                        user_blfy1.setVisibility(View.VISIBLE);
                        user_blfy1.setText(disease1.substring(5));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WzHistory wzhistory = new WzHistory();
        wzhistory.detail = "查询历史聊天记录";
        wzhistory.msgTag = chatRecord.messageTag;
        wzhistory.msg_tag = String.valueOf(wzhistory.msgTag);
        reqData(null, wzhistory);
        // The refresh spinner is stopped before the request is sent, and stopped again in both
        // callbacks.
        swipeRefreshLayout.setRefreshing(false);
        RetrofitUtil.getInstance().getClass(Api.Online.class)
                .getSingleMessage(getSignBody(reqDataBody(wzhistory)), wzhistory)
                .compose(RxHelper.observableIO2Main(activity)).doOnError((e) -> {
        }).subscribe(new BaseObserver<List<EmMessageHistory>>(null) {
            @Override
            public void fail(String error) {
                isYysp = false;
                swipeRefreshLayout.setRefreshing(false);
                showFailDialog("获取聊天记录异常", error);
            }

            @SuppressLint("CheckResult")
            @Override
            public void success(List<EmMessageHistory> emMessageHistories) {
                swipeRefreshLayout.setRefreshing(false);
                // An empty history still initialises the list, with an empty dataList, so the
                // adapter is set up before a toast reports that there are no messages.
                if (emMessageHistories == null || emMessageHistories.isEmpty()) {
                    dataList = new ArrayList<>();
                    onMessageListInit(dataList);
                    Helper.getInstance().toast(getActivity(), "没有聊天信息");
                } else {
                    dataList = new ArrayList<>();
                    for (int i = 0; i < emMessageHistories.size(); i++) {
                        // Every server message is rebuilt as a sent message with status "2".
                        // Entries that createSendMessage turns into null are dropped.
                        EmMessage message = EmMessage.createSendMessage(emMessageHistories.get(i), "2");
                        if (message != null)
                            dataList.add(message);
                    }
                    //消息同步到本地数据库
                    Observable.fromIterable(dataList).map(item -> {
                                reCreateDBMessage(item);
                                return "emMessage";
                            }).compose(RxHelper.observableIO2Main(activity))
                            .toList().subscribe((list) -> {
                        onMessageListInit(dataList);
                        Log.e("emMessage", "emMessage");
                        // bindUntilEvent(DESTROY) drops this query if the fragment is destroyed
                        // first. Each stored record is retried through sendFailMessage with a
                        // one-second delay.
                        Observable.fromCallable(() -> Helper.getInstance().querylbyTopic(String.valueOf(chatRecord.messageTag))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY))
                                .subscribe(reSend -> {
                                    try {
                                        if (reSend != null && !reSend.isEmpty()) {
                                            for (ReSendMessageTable reSendMessageTable : reSend) {
                                                EmMessageRecord emMessageRecord = new EmMessageRecord();
                                                emMessageRecord.msgContent = reSendMessageTable.msgContent;
                                                emMessageRecord.msgFileUrl = reSendMessageTable.msgFileUrl;
                                                emMessageRecord.msgFlag = reSendMessageTable.msgFlag;
                                                emMessageRecord.msgSendTime = reSendMessageTable.msgSendTime;
                                                emMessageRecord.msgTag = reSendMessageTable.msgTag;
                                                emMessageRecord.receiverId = reSendMessageTable.receiverId;
                                                emMessageRecord.receiverName = reSendMessageTable.receiverName;
                                                emMessageRecord.senderId = reSendMessageTable.senderId;
                                                emMessageRecord.senderName = reSendMessageTable.senderName;
                                                // The try block wraps the whole loop, so one msgid
                                                // that is not a number stops the remaining records
                                                // from being queued.
                                                emMessageRecord._tid = Integer.parseInt(reSendMessageTable.msgid);
                                                emMessageRecord.timeLength = reSendMessageTable.timeLength;
                                                sendFailMessage(emMessageRecord, false);
                                            }
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }

                                }, error -> Log.e("没有失败的消息", "没有失败的消息"));
                    });
                }

            }
        });
    }

    /**
     * Writes one history message to the local store. Null messages and messages with an empty flag
     * are skipped. For voice (flag "4") the duration comes from the file name: "/v/abc_12.mp3" is
     * cut to "/abc_12", split on "_", and gives timeLength "12".
     */
    private void reCreateDBMessage(EmMessage emMessage) {
        if (emMessage == null) return;
        String msgFlag = emMessage.msgFlag;
        if (TextUtils.isEmpty(msgFlag)) return;
        if (msgFlag.equals("4")) {
            String msgFileUrl = emMessage.msgFileUrl;
            if (TextUtils.isEmpty(msgFileUrl)) return;
            String substring = msgFileUrl.substring(msgFileUrl.lastIndexOf("/"));
            substring = substring.replace(".mp3", "");
            if (TextUtils.isEmpty(substring)) return;
            String[] split = substring.split("_");
            // A voice URL whose name has no "_" part returns before the insert, so that message is
            // not stored locally.
            if (split.length < 2) return;
            emMessage.timeLength = split[1];
            emMessage.msgFileUrl = msgFileUrl;
        }
        // Runs on whichever thread the Rx map uses, so the thread-local slot may be empty there.
        // It is filled with the shared conversation before use.
        if (threadLocal == null)
            threadLocal = new ThreadLocal<EmConversation>();
        if (threadLocal.get() == null)
            threadLocal.set(conversation);
        threadLocal.get().insert(emMessage);
    }

    /**
     * Toggles the top-right consultation menu. A registration error message blocks it before the
     * null-patient check. A null chatRecord returns with no toast.
     */
    private void showWzMenu(View view) {
        if (patientList != null && !TextUtils.isEmpty(patientList.getError_message())) {
            Helper.getInstance().toast(mContext, "挂号异常,请及时处理");
            return;
        }
        if (patientList == null) {
            Helper.getInstance().toast(mContext, "请重新进入聊天界面");
            return;
        }
        if (chatRecord == null) return;
        if (popupWindow == null) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_wzmenu, null);
            wzmenu_jl = inflate.findViewById(R.id.wzmenu_jl);
            Drawable drawable1 = getResources().getDrawable(R.drawable.wzjl);
            drawable1.setBounds(0, 0, 80, 80);
            wzmenu_jl.setCompoundDrawables(drawable1, null, null, null);
            wzmenu_return = inflate.findViewById(R.id.wzmenu_return);
            Drawable drawable2 = getResources().getDrawable(R.drawable.wzreturn);
            drawable2.setBounds(0, 0, 80, 80);
            wzmenu_return.setCompoundDrawables(drawable2, null, null, null);
            wzmenu_sqd = inflate.findViewById(R.id.wzmenu_sqd);
            Drawable drawable3 = getResources().getDrawable(R.drawable.wzlist);
            drawable3.setBounds(0, 0, 80, 80);
            wzmenu_sqd.setCompoundDrawables(drawable3, null, null, null);

            wzmenu_jl.setOnClickListener(this);
            wzmenu_return.setOnClickListener(this);
            wzmenu_sqd.setOnClickListener(this);
            // A refund_type of "2" hides the return entry, which matches the rule
            // registerExtendMenuItem uses for its return item.
            if ("2".equals(patientList.getRefund_type()))
                wzmenu_return.setVisibility(View.GONE);
            // The width is 500 px. The popup is placed 100 px to the right of right_layout.
            popupWindow = new PopupWindow(inflate, 500, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.showAsDropDown(right_layout, 100, 0);
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            // The dismiss path returns before dimming, so only the show paths set the half alpha.
            return;
        } else if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(right_layout, 100, 0);
        }

        setAlpha(0.5f);
        // Dismissing restores full alpha and sets the field to null, so the next tap builds a new
        // popup through the first branch.
        popupWindow.setOnDismissListener(() -> {
            setAlpha(1f);
            popupWindow.dismiss();
            popupWindow = null;
        });
    }

    private void resetAlpha() {
        setAlpha(1f);
    }

    @SuppressLint("CheckResult")
    private void getArea() {
        S_00102 param = new S_00102();
        param.hos_code = prefs.getString("hospital_code", "");
        TreeMap<String, Object> treeMap = reqData("S_00102", param);
        RetrofitUtil.getInstance().getClass(Api.Online.class).S_00102(getSign(treeMap), treeMap)
                .compose(RxHelper.observableIO2Main(activity)).doOnError(e -> { })
                .subscribe(new BaseObserver<List<Areas>>(activity) {
                    @Override
                    public void fail(String error) {
                        showFailDialog("获取院区错误", error);
                    }

                    @Override
                    public void success(List<Areas> areas) {
                        if (areas != null && areas.size() == 1) {
                            area = areas.get(0);
                            prefs.edit().putString("area_code", area != null ? area.getArea_code() : "").apply();
                            getPatientMedical(patientList, "toryz");
                        } else if (areas != null && areas.size() > 1) {
                            List<String> areachooseString = new ArrayList<>();
                            for (Areas areas1 : areas)
                                areachooseString.add(areas1.getArea());
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                            builder.items(areachooseString)
                                    .title("选择院区")
                                    .positiveText("确定")
                                    .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                                        area = areas.get(which);
                                        prefs.edit().putString("area_code", area != null ? area.getArea_code() : "").apply();
                                        getPatientMedical(patientList, "toryz");
                                        return true;
                                    })
                                    .show();
                        } else {
                            area = null;
                            getPatientMedical(patientList, "toryz");
                        }
                    }
                });
    }


    /**
     * 完成Fragment创建
     */
    @Override
    @SuppressLint("CheckResult")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // preferences must be set before initMessage, which reads the token and hospital code from
        // it. The handler is created here too, before any send can queue a message.
        preferences = DoctorUtil.getSharedPreferences(getActivity());
        weakReference = new WeakReference<>(this);
        dbHandler = new DbHandler(weakReference);
        initMessage();
        return super.onCreateView(inflater, container, savedInstanceState, true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    private void initMessage() {
        // With no arguments chatRecord stays null and nothing else is set up; showWzMenu and the
        // send paths depend on chatRecord.
        if (getArguments() == null) {
            chatRecord = null;
            return;
        }
        if (conversation == null) {
            conversation = new EmConversation(mContext.getApplicationContext());
            threadLocal = new ThreadLocal<>();
            threadLocal.set(conversation);
        }
        // clear() is called on the conversation before the new chat's data is read.
        // loadHistoryMessage calls it the same way before reloading.
        threadLocal.get().clear();
        chatRecord = getArguments().getParcelable("chatRecord");
        patientList = getArguments().getParcelable("patientList");
        chatRecord.token = preferences.getString("token", "");
        chatRecord.hosCode = preferences.getString("hospital_code", "");
        // isOver decides in setUpView whether right_layout stays visible.
        isOver = getArguments().getBoolean("isOver");
        noshow = getArguments().getBoolean("noshow", false);
        PathUtil.getInstance().initDirs(mContext.getPackageName(), chatRecord.sender, mContext.getApplicationContext());
        // The draft for this topic is restored into curContent. setUpView saves it again on back
        // navigation if it was not sent.
        curContent = Helper.getInstance().querybyMsgTag(chatRecord.topicId); //获取草稿
    }


    /**
     * Request body for recalling a message: server message id, topic tag and hospital code.
     */
    public class DeleteMsg {
        private String id, msg_tag, hos_code;
    }

    @SuppressLint("CheckResult")
    public void deleteMsg(EmMessage emMessage) {
        DeleteMsg deleteMsg = new DeleteMsg();
        deleteMsg.hos_code = prefs.getString("hospital_code", "");
        deleteMsg.id = emMessage.msgId;
        deleteMsg.msg_tag = emMessage.msgTag;
        RetrofitUtil.getInstance().getClass(Api.Online.class).deleteMsg(getSignBody(reqDataBody(deleteMsg)), deleteMsg)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onError(Throwable e) {
                        Helper.getInstance().toast(activity, e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onNext(NormalSaveResult normalSaveResult) {
                        if ("1".equals(normalSaveResult.result)) {
                            Observable.fromCallable(() -> {
                                return conversation.query(emMessage.msgTag);
                            }).compose(RxHelper.observableIO2Main(activity))
                                    .subscribe(messages -> {
                                        for (EmMessage emMessage1 : messages) {
                                            // Matching is by msgId, so a message that still has a
                                            // timestamp fallback id from a failed send only
                                            // matches a local row with that same id.
                                            if (emMessage.msgId.equals(emMessage1.msgId)) {
                                                objectHashMap.put(emMessage1.msgId, emMessage1);
                                                sendDeleteMsg(emMessage);
                                                conversation.deleteByMsgId(emMessage.msgId);
                                                messages.remove(emMessage1);
                                                // The reinserted copy keeps the original msgId and
                                                // send time; only the content changes to the recall
                                                // text, which deleteReEdit can later replace in the
                                                // input box.
                                                emMessage.msgContent = "你撤回了一条消息 重新编辑";
                                                conversation.insert(emMessage);
                                                refreshList();
                                                break;
                                            }
                                        }
                                    }, e -> {
                                        Helper.getInstance().toast(activity, "撤回消息失败!");
                                    });
                        } else {
                            Helper.getInstance().toast(activity, TextUtils.isEmpty(normalSaveResult.message) ? "删除消息失败!" : normalSaveResult.message);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void sendFailMessage(EmMessageRecord emMessage, boolean isFirst) {
        Observable.timer(isFirst ? 5L : 1L, TimeUnit.SECONDS)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(aLong -> resendOfflineMessage(emMessage, aLong));
    }

    //发送撤回消息的环信通知
    private void sendDeleteMsg(EmMessage emMessage1) {
        final EmMessageRecord emMessageRecord = new EmMessageRecord();
        emMessageRecord.receiverName = chatRecord.receiverName;
        emMessageRecord.receiverId = chatRecord.receiver;
        emMessageRecord.msgFlag = "22";
        emMessageRecord.dealCode = "0";
        emMessageRecord.senderId = chatRecord.sender;
        emMessageRecord.senderName = chatRecord.senderName;
        emMessageRecord.msgTag = chatRecord.topicId;
        emMessageRecord.orders_id = chatRecord.orderId;
        // msgSendTime carries the recalled message's send time rather than the current time.
        // Long.parseLong throws if that string is not numeric.
        emMessageRecord.msgSendTime = Long.parseLong(emMessage1.msgSendTime);
        emMessageRecord.msgContent = "撤回消息";
        EMMessage message = EmMessageHelper.createEmMessage(emMessageRecord);
        if (message == null)
            return;
        //发送消息
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onError(int code, String error) {
                Log.e("--撤回环信消息发送失败-", error);
            }

            @Override
            public void onSuccess() {
                Log.e("--撤回环信消息发送成功-", emMessage1.msgContent);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Puts recalled text back into the input box with the cursor at the end. The text is placed
     * only when the primary menu is the first child of container_ex; otherwise only curContent
     * changes.
     */
    public void deleteReEdit(String msgContent) {
        curContent = msgContent;
        FrameLayout extend_optional_panel_fl = (FrameLayout) inputMenu.findViewById(R.id.container_ex);
        if (extend_optional_panel_fl.getChildCount() > 0) {
            EaseChatPrimaryMenu chatPrimaryMenu = (EaseChatPrimaryMenu) extend_optional_panel_fl.getChildAt(0);
            EditText editText = (EditText) chatPrimaryMenu.findViewById(R.id.edit_text);
            editText.setText(msgContent);
            editText.setSelection(msgContent.length());//让光标位于文本末尾
        }
    }

    @Override
    public void loadHistoryMessage() {
        threadLocal.get().clear();
        getHistoryMessage();
    }

    @SuppressLint("CheckResult")
    private void replyNotice() {
        A057 a057 = new A057();
        a057.data_str = chatRecord.receiverName + "," + "在线问诊," + chatRecord.senderName + "," + "请前往小程序继续问诊";
        a057.url_type = "0";
        a057.url_data_str = chatRecord.messageTag + "," + chatRecord.sender + "," + patientList.getRmc_msg_tag_id() + "," + System.currentTimeMillis();
        a057.hos_code = chatRecord.hosCode;
        a057.type = "MINI_DOCTOR_RECEPTION_LONG";
        a057.user_id = patientList.getOrderer();
        RetrofitUtil.getInstance().getClass(Api.Online.class).A_057(getSign(reqData("A_057", a057)), reqData("A_057", a057))
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Consumer<NormalSaveResult>() {
                    @Override
                    public void accept(NormalSaveResult normalSaveResult) throws Exception {

                    }
                });
    }

    /**
     * A disconnected client only gets a toast here. checkIsLine("shiping") still runs either way,
     * and presence then decides between the call and the offline notice.
     */
    public void startVideoCall() {
        if (!EMClient.getInstance().isConnected())
            Helper.getInstance().toast(getActivity(), R.string.not_connect_to_server);
        else {
            inputMenu.hideExtendMenuContainer();
        }
        checkIsLine("shiping");
    }

    @SuppressLint("CheckResult")
    public void checkIsLine(String flag) {
        List<String> usernames = new ArrayList<>();
        usernames.add(patientList.getOrderer());
        EMClient.getInstance().presenceManager().fetchPresenceStatus(usernames, new EMValueCallBack<List<EMPresence>>() {
            @Override
            public void onSuccess(List<EMPresence> likeList) {

                for (EMPresence emPresence : likeList) {
                    for (String key : emPresence.getStatusList().keySet()) {
                        Log.e("key", key);
                        Log.e("value ", String.valueOf(emPresence.getStatusList().get(key)));
                        if ("1".equals(String.valueOf(emPresence.getStatusList().get(key)))) {
                            online = true;
                            break;
                        } else
                            online = false;
                    }
                }
                try {
                    if (activity != null && !activity.isFinishing()) {
                        // The switch is posted with runOnUiThread, so view and dialog work happens
                        // on the UI thread whatever thread delivers the callback.
                        activity.runOnUiThread(() -> {
                            switch (flag) {
                                case "shiping":
                                    if (online) {
                                        checkRoomPermissions();
                                    } else
                                        sendNotice();
                                    break;
                                case "settitle":
                                    if (online) {
                                        SpannableString ss = new SpannableString(patientList != null && !patientList.getService_person_name().equals(patientList.getOrderer_name()) ? "挂号人:" + toChatUsername + "(在线)" + (patientList != null ? ("\n就诊人:" + patientList.getService_person_name()) : "") : toChatUsername + "(在线)");
                                        ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);
                                        // "挂号人:" is four characters and "\n就诊人:" is five. With a
                                        // two-character orderer and a two-character patient the
                                        // text has 17 characters, and the span runs from 6 to 11,
                                        // colouring "(在线)\n". When orderer and patient are the
                                        // same, only the marker after the name is coloured.
                                        ss.setSpan(span, !patientList.getService_person_name().equals(patientList.getOrderer_name()) ? toChatUsername.length() + 4 : toChatUsername.length(), patientList.getService_person_name().equals(patientList.getOrderer_name()) ? ss.toString().length() : ss.toString().length() - patientList.getService_person_name().length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        titleBar.setTitle(ss);
                                    } else {
                                        SpannableString ss = new SpannableString(patientList != null && !patientList.getService_person_name().equals(patientList.getOrderer_name()) ? "挂号人:" + toChatUsername + "(离线)" + (patientList != null ? ("\n就诊人:" + patientList.getService_person_name()) : "") : toChatUsername + "(离线)");
                                        ForegroundColorSpan span = new ForegroundColorSpan(Color.GRAY);
                                        ss.setSpan(span, !patientList.getService_person_name().equals(patientList.getOrderer_name()) ? toChatUsername.length() + 4 : toChatUsername.length(), patientList.getService_person_name().equals(patientList.getOrderer_name()) ? ss.toString().length() : ss.toString().length() - patientList.getService_person_name().length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        titleBar.setTitle(ss);
                                    }
                                    break;
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.e("dfdff", errorMsg);
                try {
                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(() -> {
                            switch (flag) {
                                case "shiping":
                                    checkRoomPermissions();
                                    break;
                                case "settitle":
                                    SpannableString ss = new SpannableString(patientList != null && !patientList.getService_person_name().equals(patientList.getOrderer_name()) ? "挂号人:" + toChatUsername + "(离线)" + (patientList != null ? ("\n就诊人:" + patientList.getService_person_name()) : "") : toChatUsername + "(离线)");
                                    ForegroundColorSpan span = new ForegroundColorSpan(Color.GRAY);
                                    ss.setSpan(span, !patientList.getService_person_name().equals(patientList.getOrderer_name()) ? toChatUsername.length() + 4 : toChatUsername.length(), patientList.getService_person_name().equals(patientList.getOrderer_name()) ? ss.toString().length() : ss.toString().length() - patientList.getService_person_name().length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    titleBar.setTitle(ss);
                                    break;
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /*检测权限*/
    @SuppressLint("WrongConstant")
    private void checkRoomPermissions() {
        // Starts getRoomToken directly when all five audio, camera and storage permissions are
        // already held. Otherwise AndPermission asks for them and resumes in onPermissionsGranted
        // or onPermissionsDenied.
        if (AndPermission.hasPermissions(activity, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS))
            getRoomToken();
        else {
            AndPermission.with(activity)
                    .runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS)
                    .onGranted(permissions -> onPermissionsGranted(permissions))
                    .onDenied(permissions -> onPermissionsDenied(permissions))
                    .start();
        }
    }

    private void onPermissionsGranted(List<String> permissions) {
        getRoomToken();
    }

    //判断是否需要跳转到系统设置权限界面
    private void onPermissionsDenied(List<String> permissions) {
        // Only permissions the user has denied permanently send the user to the system settings
        // screen; an ordinary denial shows a toast and the call is not started.
        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions))
            startAppSettingActivity();
        else
            Helper.getInstance().toast(activity, "部分权限被你禁止了,可能会影响部分功能.");
    }

    //跳转Android手机设置界面
    private void startAppSettingActivity() {
        // Opens this app's details page in system settings. NO_HISTORY and EXCLUDE_FROM_RECENTS
        // keep that screen out of the back stack and the recents list.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        String uriString = "package:" + activity.getPackageName();
        Uri myUri = Uri.parse(uriString);
        intent.setData(myUri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    private void sendNotice() {
        // Shown when the patient is offline. The wording reads chatRecord.msgFlag, which the send
        // methods overwrite on every send; the other call paths read the msg_flag preference
        // instead.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title("邀请通话失败")
                .content(String.format("该患者已下线,无法接起视频,请患者上线后再邀请%s", "2".equals(chatRecord.msgFlag) ? "语音通话" : "视频通话"))
                .negativeText("取消")
                .negativeColorRes(R.color.setlightred)
                .onNegative((materialDialog, dialogAction) -> materialDialog.dismiss())
                .positiveText("通知患者")
                .onPositive((materialDialog, dialogAction) -> onNoticeConfirm(materialDialog, dialogAction))
                .icon(ContextCompat.getDrawable(activity, R.drawable.helper_logo))
                .show();
    }

    /**
     * Only reports a missing connection; no voice call is started from this method.
     */
    public void startVoiceCall() {
        if (!EMClient.getInstance().isConnected())
            Helper.getInstance().toast(getActivity(), R.string.not_connect_to_server);
    }

    @SuppressLint("CheckResult")
    private void realdSendNotice() {
        A057 a057 = new A057();
        a057.data_str = chatRecord.receiverName + "," + "在线问诊," + chatRecord.senderName + "," + String.format("请前往小程序接收%s问诊", "2".equals(prefs.getString("msg_flag", "")) ? "语音" : "视频");
        a057.url_type = "0";
        a057.url_data_str = chatRecord.messageTag + "," + chatRecord.sender + "," + patientList.getRmc_msg_tag_id() + "," + System.currentTimeMillis();
        a057.hos_code = chatRecord.hosCode;
        a057.type = "MINI_DOCTOR_RECEPTION_LONG";
        a057.user_id = patientList.getOrderer();
        RetrofitUtil.getInstance().getClass(Api.Online.class).A_057(getSign(reqData("A_057", a057)), reqData("A_057", a057))
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Consumer<NormalSaveResult>() {
                    @Override
                    public void accept(NormalSaveResult normalSaveResult) throws Exception {

                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void setUpView() {
        // The helper is registered before super.setUpView. If isOver is false, right_layout is
        // hidden. The title then comes from checkIsLine("settitle").
        setChatFragmentHelper(this);
        super.setUpView();
        if (!isOver) {
            right_layout.setVisibility(View.GONE);
        }
        checkIsLine("settitle");
        // Roles "99" and "02" also hide right_layout. Both back handlers save an unsent draft
        // before leaving.
        if ("99".equals(preferences.getString("role", "")) || "02".equals(preferences.getString("role", ""))) {
            right_layout.setVisibility(View.GONE);
            titleBar.setLeftLayoutClickListener(view -> {
                EasyUtils.isSingleActivity(getActivity());
                if (!isSend && !TextUtils.isEmpty(curContent)) {
                    PreSendMessageTable preSendMessageTable = new PreSendMessageTable();
                    preSendMessageTable.id = chatRecord.topicId;
                    preSendMessageTable.isSend = false;
                    preSendMessageTable.preSendTime = System.currentTimeMillis();
                    preSendMessageTable.msgTag = chatRecord.topicId;
                    preSendMessageTable.content = curContent;
                    // Observable.just receives a value that is already computed, so
                    // updateOrInsertPreSendMessage runs on the calling thread when the back button
                    // is tapped. Only onPreSendSaved is delivered through the composed schedulers.
                    Observable.just(Helper.getInstance().updateOrInsertPreSendMessage(preSendMessageTable)).compose(RxHelper.observableIO2Main(activity)).subscribe(b -> onPreSendSaved(b));
                } else
                    onBackPressed();
            });
        } else {
            titleBar.setLeftLayoutClickListener(view -> {
                EasyUtils.isSingleActivity(getActivity());
                if (!isSend && !TextUtils.isEmpty(curContent)) {
                    PreSendMessageTable preSendMessageTable = new PreSendMessageTable();
                    preSendMessageTable.id = chatRecord.topicId;
                    preSendMessageTable.isSend = false;
                    preSendMessageTable.preSendTime = System.currentTimeMillis();
                    preSendMessageTable.msgTag = chatRecord.topicId;
                    preSendMessageTable.content = curContent;
                    Observable.just(Helper.getInstance().updateOrInsertPreSendMessage(preSendMessageTable)).compose(RxHelper.observableIO2Main(activity)).subscribe(b -> onPreSendSaved(b));
                }
                else
                    onBackPressed();
            });
        }
        EaseEmojiconMenu easeEmojiconMenu = inputMenu.getEmojiconMenu();
        easeEmojiconMenu.addEmojiconGroup(EmojiconExampleGroupData.getData());
        titleBar.setRightLayoutClickListener(view -> {
            showWzMenu(view);
        });
    }

    /**
     * Declared to throw Exception so that it fits the subscribe consumer. It navigates back even
     * when the draft failed to save.
     */
    private void onPreSendSaved(Boolean b) throws Exception {
        if (!b)
            Log.e("预发送消息保存异常", "预发送消息保存异常");
        onBackPressed();
    }

    @SuppressLint("CheckResult")
    private void showPopupwindow() {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_end_message, null);
        PopupWindow endPopup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        endPopup.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
        endPopup.setOutsideTouchable(false);
        endPopup.setTouchable(true);
        setAlpha(0.5f);
        endPopup.setOnDismissListener(() -> {
            resetAlpha();
        });
        TextView textView = inflate.findViewById(R.id.tv_popup_endnow);
        textView.setOnClickListener(view -> onEndConsultClick(endPopup, view));
        TextView textView1 = inflate.findViewById(R.id.tv_popup_delayend);
        textView1.setOnClickListener(view -> onDelayEndClick(endPopup, view));
        TextView textView2 = inflate.findViewById(R.id.tv_popup_cancel);
        textView2.setOnClickListener(view -> endPopup.dismiss());
    }

    private void onDelayEndClick(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        // The 200 ms timer starts after the popup is dismissed, before the confirmation dialog is
        // shown.
        Observable.timer(200L, TimeUnit.MILLISECONDS).compose(RxHelper.observableIO2Main(activity))
                .subscribe(aLong -> showEndConsultDialog(aLong));
    }

    /**
     * Declared to throw Exception so that it fits the timer's consumer; the tick value is not
     * used.
     */
    private void showEndConsultDialog(Long aLong) throws Exception {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title("温馨提示!")
                .content("是否确认提前结束本次问诊?结束后将终止本次会话")
                .negativeText("取消")
                .negativeColor(activity.getResources().getColor(R.color.button_text_dark))
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                })
                .positiveText("结束")
                .positiveColor(activity.getResources().getColor(R.color.setgreen))
                .icon(ContextCompat.getDrawable(activity, R.drawable.helper_logo))
                .onPositive((dialog, which) -> {
                    sendEndConsultRecord(dialog, which);
                }).show();
    }

    /**
     * Builds the end record directly and posts it with isReSend false, skipping createDBMessage,
     * so no local row is made and _tid keeps its default value. Text flag "1" with dealCode "1"
     * makes _messageTo finish the activity after a successful Hyphenate send, which happens only
     * in release builds.
     */
    private void sendEndConsultRecord(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        EmMessageRecord emMessage = new EmMessageRecord();
        emMessage.receiverName = chatRecord.receiverName;
        emMessage.receiverId = chatRecord.receiver;
        emMessage.msgFlag = "1";
        emMessage.dealCode = "1";
        emMessage.senderId = chatRecord.sender;
        emMessage.senderName = chatRecord.senderName;
        emMessage.msgTag = chatRecord.topicId;
        emMessage.orders_id = chatRecord.orderId;
        emMessage.msgSendTime = System.currentTimeMillis();
        emMessage.msgContent = "医生已结束本次问诊";
        postTestToService(emMessage, false);
    }

    private void onEndConsultClick(PopupWindow popupWindow, View view) {
        // Flag "9" takes the no-upload path in sendMessageToService. The stored draft for the
        // topic is deleted after the reminder is queued.
        popupWindow.dismiss();
        chatRecord.msgTopicName = "医生结束问诊提醒";
        chatRecord.msgFlag = "9";
        sendDBMessage(EmMessageHelper.createRecordMessage(chatRecord));
        Observable.just(Helper.getInstance().deletePreSendMessage(chatRecord.topicId)).compose(RxHelper.observableIO2Main(activity)).subscribe(b -> {
            if (!b)
                Log.e("预发送消息删除异常","预发送消息删除异常");
        });
    }

    @Override
    public void registerExtendMenuItem() {
        super.registerExtendMenuItem();
        if ("3".equals(prefs.getString("msg_flag", ""))) {
            inputMenu.registerExtendMenuItem(R.string.video_call, R.mipmap.chat_menu_video_call, ITEM_VIDEO_CALL, extendMenuItemClickListener);
        }
        if ("2".equals(prefs.getString("msg_flag", ""))) {
            inputMenu.registerExtendMenuItem(R.string.video_consult, R.mipmap.chat_menu_video_consult, ITEM_VIDEO_CALL, extendMenuItemClickListener);
        }
        if (!"99".equals(preferences.getString("role", "")) && !"02".equals(preferences.getString("role", ""))) {
            // Write-record and prescribing items need both medical_perssion and prescribe "1". The
            // nucleic-booking and offline-report items also need system_config and a debug build.
            if (preferences.getBoolean("medical_perssion", false) && "1".equals(preferences.getString("prescribe", ""))) {
                inputMenu.registerExtendMenuItem("写病历", R.mipmap.chat_menu_write_record, ITEM_BL, extendMenuItemClickListener);
                inputMenu.registerExtendMenuItem("线下病历", R.mipmap.chat_menu_offline_record, ITEM_XXBL, extendMenuItemClickListener);
                if (preferences.getBoolean("system_config", false) && Helper.getInstance().isApkInDebug(activity)) {
                    inputMenu.registerExtendMenuItem("核酸预约", R.mipmap.chat_menu_nucleic_booking, ITEM_OPEN_HSYY, extendMenuItemClickListener);
                    inputMenu.registerExtendMenuItem("线下报告", R.mipmap.chat_menu_report, ITEM_XXBG, extendMenuItemClickListener);
                }
                // oblig "1" limits the menu to reports and visit records. A registration error
                // limits it to return. Otherwise the full set is added, with the prescription and
                // project items gated by their own permission flags.
                if (patientList != null && "1".equals(patientList.getOblig())) {
                    inputMenu.registerExtendMenuItem("查报告", R.mipmap.chat_menu_report, ITEM_CHECK, extendMenuItemClickListener);
                    inputMenu.registerExtendMenuItem("就诊记录", R.drawable.wzjl, ITEM_OLD, extendMenuItemClickListener);
                } else if (patientList != null && !TextUtils.isEmpty(patientList.getError_message())) {
                    inputMenu.registerExtendMenuItem("退号", R.drawable.wzreturn, ITEM_RETURN, extendMenuItemClickListener);
                } else {
                    if (preferences.getBoolean("xy_perssion", false) || preferences.getBoolean("zcy_perssion", false) || preferences.getBoolean("cy_perssion", false)) {
                        inputMenu.registerExtendMenuItem("开处方", R.mipmap.chat_menu_prescribe, ITEM_OPENRX, extendMenuItemClickListener);
                    }
                    if (preferences.getBoolean("sqd_perssion", false) || preferences.getBoolean("cz_perssion", false)) {
                        inputMenu.registerExtendMenuItem("开项目", R.drawable.wzlist, ITEM_SQD, extendMenuItemClickListener);
                    }
                    inputMenu.registerExtendMenuItem("查报告", R.mipmap.chat_menu_report, ITEM_CHECK, extendMenuItemClickListener);
                    inputMenu.registerExtendMenuItem("就诊记录", R.drawable.wzjl, ITEM_OLD, extendMenuItemClickListener);
                    inputMenu.registerExtendMenuItem("入院证", R.mipmap.chat_menu_admission, ITEM_OPENRYZ, extendMenuItemClickListener);
                    // Return is hidden when refund_type is "2", the same rule showWzMenu applies.
                    if (patientList != null && !"2".equals(patientList.getRefund_type())) {
                        inputMenu.registerExtendMenuItem("退号", R.drawable.wzreturn, ITEM_RETURN, extendMenuItemClickListener);
                    }
                }
            } else {
                inputMenu.registerExtendMenuItem("线下病历", R.mipmap.chat_menu_offline_record, ITEM_XXBL, extendMenuItemClickListener);
                if (preferences.getBoolean("system_config", false) && Helper.getInstance().isApkInDebug(activity)) {
                    inputMenu.registerExtendMenuItem("核酸预约", R.mipmap.chat_menu_nucleic_booking, ITEM_OPEN_HSYY, extendMenuItemClickListener);
                    inputMenu.registerExtendMenuItem("线下报告", R.mipmap.chat_menu_report, ITEM_XXBG, extendMenuItemClickListener);
                }
                if (patientList != null && "1".equals(patientList.getOblig())) {
                    inputMenu.registerExtendMenuItem("查报告", R.mipmap.chat_menu_report, ITEM_CHECK, extendMenuItemClickListener);
                    inputMenu.registerExtendMenuItem("就诊记录", R.drawable.wzjl, ITEM_OLD, extendMenuItemClickListener);
                } else if (patientList != null && !TextUtils.isEmpty(patientList.getError_message())) {
                    inputMenu.registerExtendMenuItem("退号", R.drawable.wzreturn, ITEM_RETURN, extendMenuItemClickListener);
                } else {
                    inputMenu.registerExtendMenuItem("查报告", R.mipmap.chat_menu_report, ITEM_CHECK, extendMenuItemClickListener);
                    inputMenu.registerExtendMenuItem("就诊记录", R.drawable.wzjl, ITEM_OLD, extendMenuItemClickListener);
                    inputMenu.registerExtendMenuItem("入院证", R.mipmap.chat_menu_admission, ITEM_OPENRYZ, extendMenuItemClickListener);
                    if (patientList != null && !"2".equals(patientList.getRefund_type())) {
                        inputMenu.registerExtendMenuItem("退号", R.drawable.wzreturn, ITEM_RETURN, extendMenuItemClickListener);
                    }
                }
            }
            inputMenu.registerExtendMenuItem("黑名单", R.mipmap.chat_menu_blacklist, ITEM_BLACK, extendMenuItemClickListener);
            inputMenu.registerExtendMenuItem("结束", R.mipmap.chat_menu_end, ITEM_END, extendMenuItemClickListener);
        } else {
            if (patientList != null && !TextUtils.isEmpty(patientList.getError_message())) {
                inputMenu.registerExtendMenuItem("退号", R.drawable.wzreturn, ITEM_RETURN, extendMenuItemClickListener);
            } else {
                if (patientList != null && !"2".equals(patientList.getRefund_type())) {
                    inputMenu.registerExtendMenuItem("退号", R.drawable.wzreturn, ITEM_RETURN, extendMenuItemClickListener);
                }
                inputMenu.registerExtendMenuItem("黑名单", R.mipmap.chat_menu_blacklist, ITEM_BLACK, extendMenuItemClickListener);
                inputMenu.registerExtendMenuItem("结束", R.mipmap.chat_menu_end, ITEM_END, extendMenuItemClickListener);
            }
        }
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        if (patientList == null) {
            Helper.getInstance().toast(mContext, "请重新进入聊天界面");
            return false;
        }
        switch (itemId) {
            case ITEM_VIDEO:
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
                break;
            case ITEM_FILE: //文件
                selectFileFromLocal();
                break;
            case ITEM_VOICE_CALL: //音频通话
                startVoiceCall();
                break;
            case ITEM_VIDEO_CALL: //视频通话
                startVideoCall();
                break;
            case ITEM_SQD: {
                Bundle bundle = new Bundle();
                BundleData bundleData = new BundleData();
                bundleData.identy_id = prefs.getString("identyId", "");
                bundleData.hos_code = prefs.getString("hospital_code", "");
                bundleData.ordered_doctor_id = prefs.getString("user_id", "");
                bundleData.doctor_name = prefs.getString("user_name", "");
                bundleData.phone = prefs.getString("PHONE", "");
                bundleData.hos_name = prefs.getString("hospital_name", "");
                bundleData.topic_id = chatRecord.topicId;
                bundle.putParcelable("patientList", patientList);
                bundle.putParcelable("bundleData", bundleData);
                startActivity(new Intent(activity, RequisitionListActivity.class).putExtras(bundle));
                break;
            }
            case ITEM_TOUSU:
                Bundle bundle0 = new Bundle();
                bundle0.putParcelable("patientList", patientList);
                startActivity(new Intent(activity, ComplainActivity.class)
                        .putExtras(bundle0));
                break;
            case ITEM_XXBL:
                Bundle bundle1 = new Bundle();
                bundle1.putString("identy_id", patientList.getService_person_identy_id());
                bundle1.putString("user_name", patientList.getService_person_name());
                bundle1.putString("p_id", patientList.getService_person());
                startActivity(new Intent(activity, OutLineMedicalActivity.class).putExtras(bundle1));
                break;
            case ITEM_CHECK: {
                Bundle bundle = new Bundle();
                bundle.putString("p_identy_id", patientList.getService_person_identy_id());
                bundle.putString("hos_code", preferences.getString("hospital_code", ""));
                bundle.putString("user_name", patientList.getService_person_name());
                bundle.putString("patient_id", patientList.getService_person());
                bundle.putString("doctor_id", chatRecord.sender);
                bundle.putString("topic_id", chatRecord.topicId);
                bundle.putString("p_name", patientList.getService_person_name());
                bundle.putString("p_age", patientList.getService_person_age());
                bundle.putString("p_sex", patientList.getService_person_sex());
                startActivity(new Intent(activity, DialogCheckActivity.class).putExtras(bundle));
                break;
            }
            case ITEM_OPEN_HSYY://核酸预约
                if (preferences.getBoolean("perssion_config", false)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("patientList", patientList);
                    startActivity(new Intent(activity, HsyyActivity.class).putExtras(bundle));
                } else
                    Helper.getInstance().toast(activity, "对不起，当前患者未授权样例线上平台对接样例合作机构");

                break;
            // The admission-certificate item first checks for an existing certificate in S_05026,
            // which then leads through getArea to getPatientMedical.
            case ITEM_OPENRYZ://入院证
                S_05026(patientList);
                break;
            case ITEM_OLD:  //就诊记录
                // Java scopes this bundle to the whole switch block, so later cases assign it
                // again before use instead of declaring their own.
                Bundle bundle = new Bundle();
                BundleData bundleData = new BundleData();
                bundle.putParcelable("patientList", patientList);
                bundle.putParcelable("bundleData", bundleData);
                startActivity(new Intent(mContext, VisitRecordActivity.class).putExtras(bundle));
                break;
            case ITEM_BLACK://黑名单
                bundle = new Bundle();
                bundle.putParcelable("patientList", patientList);
                startActivity(new Intent(activity, AddBlackListReasonActivity.class).putExtras(bundle));
                break;
            case ITEM_OPENJY://开检验
                getPatientMedical(patientList, "tojy");
                break;
            case ITEM_OPENCZ:
                getPatientMedical(patientList, "tocz");
                break;
            case ITEM_OPENJC://开检查
                getPatientMedical(patientList, "tojc");
                break;
            case ITEM_XXBG:
                if (preferences.getBoolean("perssion_config", false)) {
                    bundle = new Bundle();
                    bundle.putString("p_identy_id", patientList.getService_person_identy_id());
                    bundle.putString("hos_code", preferences.getString("hospital_code", ""));
                    bundle.putString("user_name", patientList.getService_person_name());
                    bundle.putString("patient_id", patientList.getService_person());
                    bundle.putString("doctor_id", chatRecord.sender);
                    bundle.putString("topic_id", chatRecord.topicId);
                    bundle.putBoolean("isxx", true);
                    bundle.putString("p_name", patientList.getService_person_name());
                    bundle.putString("p_age", patientList.getService_person_age());
                    bundle.putString("p_sex", patientList.getService_person_sex());
                    startActivity(new Intent(activity, DialogCheckActivity.class).putExtras(bundle));
                } else
                    Helper.getInstance().toast(activity, "对不起，当前患者未授权样例线上平台对接样例合作机构");
                break;
            case ITEM_OPENRX: {
                bundle = new Bundle();
                BundleData bundleData2 = new BundleData();
                bundleData2.p_identy_id = patientList.getService_person_identy_id();
                bundleData2.hos_code = preferences.getString("hospital_code", "");
                bundleData2.p_name = patientList.getService_person_name();
                bundleData2.patient_id = patientList.getService_person();
                bundleData2.ordered_doctor_id = chatRecord.sender;
                bundleData2.doctor_name = chatRecord.senderName;
                bundleData2.topic_id = chatRecord.topicId;
                bundleData2.p_age = patientList.getService_person_age();
                bundleData2.p_sex = patientList.getService_person_sex();
                bundleData2.dept_name = patientList.getDept_name();
                bundle.putParcelable("bundleData", bundleData2);
                startActivity(new Intent(activity, MedicalListActivity.class).putExtras(bundle));
                break;
            }
            case ITEM_BL: {                //写病历
                Bundle bundle2 = new Bundle();
                BundleData bundleData1 = new BundleData();
                bundleData1.p_sex = patientList.getService_person_sex();
                bundleData1.p_age = patientList.getService_person_age();
                bundleData1.p_identy_id = patientList.getService_person_identy_id();
                bundleData1.hos_code = preferences.getString("hospital_code", "");
                bundleData1.p_name = patientList.getService_person_name();
                bundleData1.patient_id = patientList.getService_person();
                bundleData1.ordered_doctor_id = chatRecord.sender;
                bundleData1.topic_id = chatRecord.topicId;
                bundleData1.dept_name = patientList.getDept_name();
                bundle2.putParcelable("bundleData", bundleData1);
                startActivity(new Intent(activity, MedicalHistoryActivity.class)
                        .putExtras(bundle2));
                break;
            }
            case ITEM_RETURN://退号
                bundle = new Bundle();
                bundle.putParcelable("patientList", patientList);
                startActivity(new Intent(activity, WithdrawalNumberActivity.class).putExtras(bundle));
                break;
            case ITEM_END://停止问诊
                stopWzMessage();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The chosen file comes back to onActivityResult under REQUEST_CODE_SELECT_FILE and is sent
     * with sendFileByUri.
     */
    public void selectFileFromLocal() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    //不在聊天室时通过广播通知新消息
    public void messageBroadcast(EmMessage emMessage) {
        Log.e("不在聊天室", "不在聊天室");
        String packageName = mContext.getPackageName();
        String className = "com.valdavel.doctorSite.hx.receiver.LockScreenMsgReceiver";
        Intent intent = new Intent();
        intent.setAction("LockScreen");
        intent.putExtra("message", emMessage);
        intent.setComponent(new ComponentName(packageName, className));
        mContext.sendBroadcast(intent);// 它是一个无序广播
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled pickers change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1054:
                    Log.e("dfdffd", "aaaaa222111");
                    loadHistoryMessage();
                    break;
                case REQUEST_CODE_SELECT_VIDEO: //发送选中的视频
                    if (data != null) {
                        // A duration of zero is rejected as invalid. The size check uses whole
                        // megabytes by integer division, so a 20.9 MB file counts as 20 and
                        // passes, while 21 MB is refused.
                        int duration = data.getIntExtra("dur", 0);
                        if (duration == 0) {
                            Helper.getInstance().toast(mContext, "无效视频");
                            return;
                        }
                        String videoPath = data.getStringExtra("path");
                        long l = new File(videoPath).length() / 1024 / 1024;
                        if (l > 20L) {
                            Helper.getInstance().toast(mContext, "视频过大");
                            return;
                        }
                        // The thumbnail is written as a JPEG at quality 100 to a "thvideo" file
                        // named with the current milliseconds in the image directory. Any failure
                        // here is printed and the video is not sent.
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
                default:
                    break;
            }
        }

    }

    /**
     * Confirming the offline dialog sends the notice through realdSendNotice.
     */
    private void onNoticeConfirm(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        realdSendNotice();
    }

    /*选中模板消息后填入输入框*/
    private void onPopupItemClick(BaseQuickAdapter adapter, View view, int position) {
        bottomSheetDialog.dismiss();
        M_35021Result.ListBean listBean = popupwindowMsgAdapter.getData().get(position);
        curContent = String.valueOf(Html.fromHtml(listBean.getContent()));
        FrameLayout extend_optional_panel_fl = (FrameLayout) inputMenu.findViewById(R.id.container_ex);
        if (extend_optional_panel_fl.getChildCount() > 0) {
            EaseChatPrimaryMenu chatPrimaryMenu = (EaseChatPrimaryMenu) extend_optional_panel_fl.getChildAt(0);
            EditText editText = (EditText) chatPrimaryMenu.findViewById(R.id.edit_text);
            editText.setText(curContent);
            editText.setSelection(curContent.length());//让光标位于文本末尾
        }
    }

    private void initRv(List<M_35021Result.ListBean> list) {
        // Opens the template-message sheet. setHideable(false) stops the sheet from being swiped
        // away, so the cancel button dismisses it. Typing only updates symptom; a search runs on
        // the button or the keyboard's search action. The first getMessage call loads the
        // unfiltered list.
        symptom = "";
        bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.CustomBottomSheetDialogTheme);
        bottomSheetDialog.setContentView(R.layout.fragment_menu_message);
        Window window = bottomSheetDialog.getWindow();
        View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.tab_cornerradius));
        bottomSheetDialog.show();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetDialog.findViewById(R.id.design_bottom_sheet));
        behavior.setHideable(false);
        Button button = bottomSheetDialog.findViewById(R.id.btn_popup_cancel);
        button.setOnClickListener(view -> dismissBottomSheet(view));

        EditText msg_et_serach = bottomSheetDialog.findViewById(R.id.msg_et_serach);
        Button msg_iv_search = bottomSheetDialog.findViewById(R.id.msg_iv_search);
        popupwindowMsgAdapter = new PopupwindowMsgAdapter(R.layout.message_rvitem, list);
        RecyclerView recyclerView = bottomSheetDialog.findViewById(R.id.mu_rv_msg_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(popupwindowMsgAdapter);
        popupwindowMsgAdapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.layout_visit_empty, null));
        popupwindowMsgAdapter.setOnItemClickListener((adapter, view, position) -> onPopupItemClick(adapter, view, position));
        msg_et_serach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                symptom = s.toString();
            }
        });
        msg_iv_search.setOnClickListener(view -> onSearchClick(view));
        msg_et_serach.setOnEditorActionListener((view, actionId, event) -> onEditorSearchAction(view, actionId, event));
        getMessage();
    }

    private boolean onEditorSearchAction(TextView view, int actionId, KeyEvent event) {
        // Returning true consumes the search action; other editor actions get default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            getMessage();
            return true;
        }
        return false;
    }

    private void onSearchClick(View view) {
        getMessage();
    }

    private void dismissBottomSheet(View view) {
        bottomSheetDialog.dismiss();
    }

    /**
     * Starts the sheet with an empty list; getMessage fills it when the response arrives.
     */
    public void showMsgPopupwindow() {
        initRv(new ArrayList<>());
    }


    /**
     * 发送图片消息
     */
    @Override
    public void sendImageMessage(String imagePath) {
        // Each send method sets fields on the shared chatRecord and builds its record with
        // EmMessageHelper.createRecordMessage. Images use flag "2" with the local path, which
        // sendMessageToService compresses before upload.
        chatRecord.fileUrl = imagePath;
        chatRecord.msgFlag = "2";
        sendDBMessage(EmMessageHelper.createRecordMessage(chatRecord));
    }

    @SuppressLint("CheckResult")
    @Override
    public void sendTextMessage(String content) {
        // The text travels in msgTopicName. After a text is queued, the saved draft for the topic
        // is deleted.
        chatRecord.msgTopicName = content;
        chatRecord.msgFlag = "1";
        sendDBMessage(EmMessageHelper.createRecordMessage(chatRecord));
        Observable.just(Helper.getInstance().deletePreSendMessage(chatRecord.topicId)).compose(RxHelper.observableIO2Main(activity)).subscribe(b -> {
            if (!b)
                Log.e("预发送消息删除异常","预发送消息删除异常");
        });
    }

    @Override
    public void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        // Video uses flag "5" with the local path. The ".mp4" check in postFileToService picks its
        // upload media type.
        chatRecord.fileUrl = videoPath;
        chatRecord.msgFlag = "5";
        sendDBMessage(EmMessageHelper.createRecordMessage(chatRecord));
    }

    /**
     * Puts the restored draft into the input box when the primary menu is present, with the cursor
     * at the end.
     */
    public void setPreContent() {

        FrameLayout extend_optional_panel_fl = (FrameLayout) inputMenu.findViewById(R.id.container_ex);
        if (extend_optional_panel_fl.getChildCount() > 0) {
            EaseChatPrimaryMenu chatPrimaryMenu = (EaseChatPrimaryMenu) extend_optional_panel_fl.getChildAt(0);
            EditText editText = (EditText) chatPrimaryMenu.findViewById(R.id.edit_text);
            editText.setText(curContent);
            editText.setSelection(curContent.length());//让光标位于文本末尾
        }
    }

    @Override
    public void sendVoiceMessage(String fileEMUrl, int videoLength) {


        chatRecord.fileUrl = fileEMUrl;
        chatRecord.msgFlag = "4";

        chatRecord.timeLength = videoLength;

        EmMessageRecord emMessage = EmMessageHelper.createRecordMessage(chatRecord);
        // The voice path sets timeLength and flag "4", then clears the content of the built
        // record, so only the file and duration are sent.
        emMessage.msgContent = "";
        sendDBMessage(emMessage);
    }

    private void sendDBMessage(EmMessageRecord emMessage) {
        // Messages are queued rather than inserted inline. onDestroy removes any that are still
        // pending, so a queued create does not run after the fragment is gone.
        Message message = Message.obtain();
        message.arg1 = MESSAGE_CREATE;
        message.obj = emMessage;
        dbHandler.sendMessage(message);
    }

    @Override
    public void onClick(View view) {
        // The consultation menu is dismissed before any entry is handled.
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        Bundle bundle;
        switch (view.getId()) {
            case R.id.wzmenu_jl:
                bundle = new Bundle();
                BundleData bundleData = new BundleData();
                bundle.putParcelable("patientList", patientList);
                bundle.putParcelable("bundleData", bundleData);
                // Request code 1054 makes onActivityResult reload the history when this screen
                // returns with RESULT_OK.
                startActivityForResult(new Intent(mContext, WzRecordActivity.class).putExtras(bundle), 1054);
                break;
            case R.id.wzmenu_return:
                bundle = new Bundle();
                bundle.putParcelable("patientList", patientList);
                startActivity(new Intent(activity, WithdrawalNumberActivity.class).putExtras(bundle));
                break;
            case R.id.wzmenu_sqd:
                bundle = new Bundle();
                BundleData bundleData1 = new BundleData();
                bundleData1.identy_id = prefs.getString("identyId", "");
                bundleData1.hos_code = prefs.getString("hospital_code", "");
                bundleData1.ordered_doctor_id = prefs.getString("user_id", "");
                bundleData1.doctor_name = prefs.getString("user_name", "");
                bundleData1.phone = prefs.getString("PHONE", "");
                bundleData1.hos_name = prefs.getString("hospital_name", "");
                bundleData1.topic_id = chatRecord.topicId;
                bundle.putParcelable("patientList", patientList);
                bundle.putParcelable("bundleData", bundleData1);
                startActivity(new Intent(activity, RequisitionListActivity.class).putExtras(bundle));
                break;
        }
    }

    /*处理消息入库请求*/
    public static class DbHandler extends Handler {
        private ChatFragment chatFragment;

        public DbHandler(WeakReference<ChatFragment> reference) {
            this.chatFragment = reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (chatFragment == null) return;
            switch (msg.arg1) {
                case MESSAGE_CREATE:
                    EmMessageRecord emMessage = (EmMessageRecord) msg.obj;
                    if (emMessage == null) return;
                    chatFragment.createDBMessage(emMessage);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending create messages are removed first, so none runs against the state cleared below.
        // The thread-local value is cleared and removed only when it is set on this thread.
        dbHandler.removeCallbacksAndMessages(null);
        if (null != threadLocal) {
            if (null != threadLocal.get()) {
                threadLocal.get().clear();
                threadLocal.remove();
                threadLocal = null;
            }
        }
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        // dataList is cleared and set to null only when it has entries.
        if (dataList != null && !dataList.isEmpty()) {
            dataList.clear();
            dataList = null;
        }
        Log.e("chatfragment", "销毁了");
    }

}
