/*
 * Shows the doctor's consultation list, pages through it, and routes each row to chat, records,
 * prescriptions, video or ending the consultation. onResume takes the doctor's identity from the
 * launching intent. When no token was passed, getToken fetches one first; initData then stores
 * everything in prefs, starts the chat service when not logged in, and loads the first page with
 * S_11013. Paging lives in the shared fields flag and end_date: a refresh asks for rows up to now
 * and replaces the list, while a load-more asks for rows before the last row's create_date and
 * appends them. Row actions arrive as EventBus events in doSubscribe, which sets the patientList
 * field that onClick, getRoomToken and stopWzMessage then read.
 */
package com.valdavel.doctorSite.hx.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.MyApplication;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.adapter.PatientListAdapter;
import com.valdavel.doctorSite.hx.helper.EmMessageRecord;
import com.valdavel.doctorSite.hx.model.ChatRecord;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.rx.activity.BaseActivity;
import com.valdavel.doctorSite.rx.activity.MedicalHistoryActivity;
import com.valdavel.doctorSite.rx.activity.MedicalListActivity;
import com.valdavel.doctorSite.rx.activity.OpenTextActivity;
import com.valdavel.doctorSite.rx.activity.OpeninspectionActivity;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.PatientList;
import com.valdavel.doctorSite.rx.bean.QNRoomToken;
import com.valdavel.doctorSite.rx.bean.Token;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.S_11013;
import com.valdavel.doctorSite.rx.params.T_00002;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PatientlistActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The row that the last menu, record or video event picked. The menu clicks, the video request
     * and the end-consultation message all read it, so it must be set before any of them runs.
     */
    PatientList patientList;
    RecyclerView patientlist_rv;

    EditText patientlist_search;
    Button patientlist_searchbtn;
    SmartRefreshLayout patientlist_smart;
    PatientListAdapter patientListAdapter;
    /**
     * Search text, kept in step with the search box by the watcher in initData and sent with every
     * list request. Refreshes and load-mores therefore stay filtered by whatever is typed, even
     * before the search button is pressed.
     */
    String p_name = "";

    /**
     * Doctor identity from the launching intent. onResume keeps an earlier value when an extra is
     * missing or empty, except dept_id, which falls back to an empty string.
     */
    String identy_id, doctor_code, hos_code, doctor_name, dept_id, emp_id;
    String phone;

    String token;
    /**
     * Either "reflash" or "loadmore". initRv reads it when an answer arrives to choose between
     * replacing and appending rows, so it must be set before each S_11013 call.
     */
    public String flag = "reflash";
    /**
     * Paging cursor sent as the request's end_date: the current time for the first page, and the
     * create_date of the last shown row for the next one.
     */
    public String end_date;
    /**
     * Prescribing setting from the intent. "1" keeps the prescription entry in the row menu, and
     * "0" gives the menu its shortest height.
     */
    public String prescribe;

    /**
     * Row menu, built on demand in doSubscribe and set back to null by its dismiss listener, so
     * each menu opened after a dismissal is built anew for the row then picked.
     */
    public PopupWindow popupWindow;

    public TextView wzmenu_bl;
    public TextView wzmenu_rx;
    public TextView wzmenu_jy;
    public TextView wzmenu_jc;
    public TextView wzmenu_video;
    public TextView wzmenu_stop;
    public TextView wzmenu_jl;

    /**
     * Registers for EventBus here, matched by the unregister in onDestroy; end_date starts at the
     * current time in the same format the list requests use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patientlist);
        EventBus.getDefault().register(this);
        end_date = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        findViewById(R.id.patientlist_back).setOnClickListener(view -> {
            this.finish();
        });
    }


    @Override
    public void onResume() {
        // Runs on every return to the screen, so the extras are reread and, when the checks pass,
        // the list is loaded again through initData or getToken.
        super.onResume();
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("identy_id"))) {
            identy_id = getIntent().getStringExtra("identy_id");
        }
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("ordered_doctor_id"))) {
            doctor_code = getIntent().getStringExtra("ordered_doctor_id");
        }
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("hos_code"))) {
            hos_code = getIntent().getStringExtra("hos_code");
        }
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("doctor_name"))) {
            doctor_name = getIntent().getStringExtra("doctor_name");
        }
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("token"))) {
            token = getIntent().getStringExtra("token");
        }
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("dept_id"))) {
            dept_id = getIntent().getStringExtra("dept_id");
        } else dept_id = "";

        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("emp_id"))) {
            emp_id = getIntent().getStringExtra("emp_id");
        }
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("phone"))) {
            phone = getIntent().getStringExtra("phone");
            // The phone is saved under its own key as soon as it arrives, before the other fields
            // pass their checks.
            prefs.edit().putString("ywx_phone", phone).apply();
        }
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("prescribe"))) {
            prescribe = getIntent().getStringExtra("prescribe");
        }


        // All five of these must be non-empty; otherwise only the toast shows, no token is fetched
        // and no list is loaded.
        if (doctor_code == null
                || doctor_code.isEmpty()
                || doctor_name == null
                || doctor_name.isEmpty()
                || identy_id == null
                || identy_id.isEmpty()
                || hos_code == null
                || hos_code.isEmpty()
                || emp_id == null
                || emp_id.isEmpty()) {
            Toast.makeText(this, "医生信息异常", Toast.LENGTH_SHORT).show();
        } else {
            // Without a token the list waits for getToken, which calls initData itself once a
            // token comes back.
            if (token == null || token.isEmpty()) {
                Toast.makeText(this, "token数据异常", Toast.LENGTH_SHORT).show();
                getToken();
            } else {
                initData();
            }
            // A missing prescribe only warns. The list still loads, and the prescribe checks in
            // doSubscribe then treat it as neither "1" nor "0".
            if (prescribe == null) {
                Toast.makeText(this, "配置数据异常", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void initData() {
        // Stores the doctor's fields in prefs. onClick and getRoomToken read hospital_code and
        // user_id back from there, so these writes must come before any row action.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("hospital_code", hos_code);
        editor.putString("user_id", doctor_code);
        editor.putString("user_name", doctor_name);
        editor.putString("identyId", identy_id);
        editor.putString("token", token);
        editor.putString("dept_id", dept_id);
        editor.putString("emp_id", emp_id);
        editor.putString("prescribe", prescribe);
        editor.apply();
        // The chat service is started only when MyApplication.hxLoggedIn is false. user_id was just
        // written above, so the empty check is a fallback.
        if (!MyApplication.hxLoggedIn) {
            if (prefs.getString("user_id", "").isEmpty()) {
                prefs.edit().putString("user_id", doctor_code).apply();
            }
            bindService();
        } else {
            Log.e("用户已登录环信", "用户已登录环信");
        }
        patientlist_rv = findViewById(R.id.patientlist_rv);
        patientlist_smart = findViewById(R.id.patientlist_smart);
        patientlist_searchbtn = findViewById(R.id.patientlist_searchbtn);
        patientlist_search = findViewById(R.id.patientlist_search);
        //记录搜索关键字
        patientlist_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                p_name = s.toString();
            }
        });


        // Starts the list as a refresh from the current time, so initRv replaces whatever rows the
        // adapter already holds.
        flag = "reflash";
        end_date = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        Helper.getInstance().showLoading(PatientlistActivity.this, "加载数据中...");
        S_11013();
    }

    /**
     * 开启后台服务
     */
    private void bindService() {
        Intent intent = new Intent();
        // The chat service is started by class name, not bound, so this activity holds no
        // connection to it.
        intent.setComponent(new ComponentName(getPackageName(), "com.valdavel.doctorSite.hx.service.ChatService"));
        startService(intent);
    }

    /**
     * 问诊列表
     */
    private void S_11013() {
        // Asks for at most 5 rows created before end_date and filtered by p_name. The body is
        // wrapped by reqDataBody and signed by getSignBody, both inherited from BaseActivity.
        S_11013 s_11013 = new S_11013();
        s_11013.search_text = p_name;
        s_11013.doctor_code = doctor_code;
        s_11013.num_size = 5;
        s_11013.end_date = end_date;

        Api.Online online = RetrofitUtil.getInstance().getClass(Api.Online.class);
        TreeMap<String, Object> map = getSignBody(reqDataBody(s_11013));
        // The answer is observed on the main thread and dropped once the activity is destroyed, so
        // the callbacks below may touch views directly.
        online.S_11013(map, s_11013)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> Log.e("dd", "dd"))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<List<PatientList>>() {

                    @Override
                    public void fail(String message) {
                        // Both the refresh and load-more indicators are closed on either outcome,
                        // since the same request serves both gestures.
                        patientlist_smart.finishRefresh();
                        patientlist_smart.finishLoadMore();
                        Helper.getInstance().showFailDialog("获取患者列表异常", message, PatientlistActivity.this);
                    }

                    @Override
                    public void success(List<PatientList> data) {
                        patientlist_smart.finishRefresh();
                        patientlist_smart.finishLoadMore();
                        // A short page means no older rows remain. For example, 3 rows against
                        // num_size 5 turns load-more off; exactly 5 keeps it on, and the next page
                        // may then come back empty, which turns it off.
                        if (data.size() < s_11013.num_size) patientlist_smart.setEnableLoadMore(false);
                        else patientlist_smart.setEnableLoadMore(true);
                        initRv(data);
                    }
                });
    }

    /**
     * 初始化列表
     *
     * @param data data
     */
    private void initRv(List<PatientList> data) {
        // The first answer creates the adapter whatever flag says; later answers replace rows on
        // "reflash" and append them on "loadmore".
        if (patientListAdapter == null) {
            patientListAdapter = new PatientListAdapter(R.layout.item_patientlist, data, prescribe);
            patientlist_rv.setHasFixedSize(true);
            patientlist_rv.setLayoutManager(new LinearLayoutManager(this));
            patientlist_rv.setAdapter(patientListAdapter);
            View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
            patientListAdapter.setEmptyView(emptyView);
            patientListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        } else {
            if (patientListAdapter != null && flag.equals("reflash")) {
                patientListAdapter.setNewData(data);
            } else if (patientListAdapter != null && flag.equals("loadmore")) {
                patientListAdapter.addData(data);
            }
        }
        //刷新
        patientlist_smart.setOnRefreshListener(refreshlayout -> {
            flag = "reflash";
            end_date = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
            S_11013();
        });

        //加载更多
        patientlist_smart.setOnLoadMoreListener(refreshlayout -> {
            flag = "loadmore";
            // A page shorter than 5, an empty one included, has already turned load-more off in
            // S_11013, so data holds at least one row whenever this gesture can run.
            end_date = data.get(data.size() - 1).getCreate_date();
            S_11013();
        });

        //点击item删除对应话题的消息并进入聊天
        patientListAdapter.setOnItemClickListener((adapter, view, position) -> {

            Helper.getInstance().deleteByMsgTag(String.valueOf(patientListAdapter.getData().get(position).getTopic_id()));
            toChatRecord(patientListAdapter.getData().get(position));
        });

        // 搜索
        patientlist_searchbtn.setOnClickListener(v -> {
            // Search does nothing until the first list load has created the adapter. Like a refresh,
            // it starts the list anew: p_name with a fresh end_date, its answer replacing the rows.
            if (patientListAdapter == null) return;
            flag = "reflash";
            end_date = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
            S_11013();
        });

    }

    /**
     * 跳转问诊记录
     *
     * @param patientList patientList
     */
    private void toChatRecord(PatientList patientList) {
        // Copies the doctor as sender and the row's patient as receiver into the ChatRecord that
        // ChatMessageActivity receives.
        ChatRecord chatRecord = new ChatRecord();
        chatRecord.identity = patientList.getIdenty_id();
        chatRecord.sender = doctor_code;
        chatRecord.senderName = doctor_name;
        chatRecord.receiver = patientList.getId();//患者id
        chatRecord.receiverName = patientList.getName();//患者的姓名
        chatRecord.title = patientList.getDescribe();
        chatRecord.orderId = patientList.getOrder_no();
        // Long.parseLong throws NumberFormatException when the topic id is not a plain number, so
        // such a row never reaches the chat screen.
        chatRecord.messageTag = Long.parseLong(patientList.getTopic_id());
        chatRecord.topicId = String.valueOf(patientList.getTopic_id());//话题id
        chatRecord.msgTopicName = patientList.getDescribe(); // 咨询标题
        chatRecord.msgFlag = patientList.getMsg_flag();
        Intent intent = new Intent(PatientlistActivity.this, ChatMessageActivity.class);
        // 携带参数
        Bundle bundle = new Bundle();
        bundle.putParcelable("chatRecord", chatRecord);
        bundle.putString("patientid", patientList.getId());//患者id
        // The chat reads its patient as a row of the consultation list (NewPatientList.ListBean),
        // and moves to the previous or next row of this list by its position.
        ArrayList<NewPatientList.ListBean> rows = new ArrayList<>();
        // Every loaded row is converted, not just the clicked one, so the position put below
        // indexes into this same list.
        for (PatientList row : patientListAdapter.getData()) rows.add(chatRow(row));
        bundle.putParcelable("patientList", chatRow(patientList));
        bundle.putParcelableArrayList("patientLists", rows);
        bundle.putInt("position", patientListAdapter.getData().indexOf(patientList));
        bundle.putBoolean("isOver", checkIsOver(patientList));// 是否已经结束问诊
        bundle.putString("prescribe", prescribe);//是否有权限开药
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** The row as the consultation list gives it: the same fields, the patient both the orderer and the person served. */
    static NewPatientList.ListBean chatRow(PatientList patientList) {
        // Gson turns the row into a JSON tree. The patient's id, name and identity id are written
        // under orderer, orderer_name and orderer_identy_id, and the same under service_person.
        // The tree is then read back as a ListBean, and Gson skips any property ListBean has no
        // field for.
        JsonObject row = new Gson().toJsonTree(patientList).getAsJsonObject();
        for (String person : new String[]{"orderer", "service_person"}) {
            row.addProperty(person, patientList.getId());
            row.addProperty(person + "_name", patientList.getName());
            row.addProperty(person + "_identy_id", patientList.getIdenty_id());
        }
        row.addProperty("service_person_sex", patientList.getSex());
        row.addProperty("service_person_age", patientList.getAge());
        // The topic id doubles as the message tag.
        row.addProperty("msg_tag", patientList.getTopic_id());
        return new Gson().fromJson(row, NewPatientList.ListBean.class);
    }

    //检查问诊是否已经结束
    static boolean checkIsOver(PatientList p) {
        // A missing end date counts as not over, and so does one that fails to parse as yyyy-MM-dd
        // HH:mm:ss. Otherwise the consultation is over once that time, read in the device's
        // default time zone, lies before the current clock.
        if (p.getEnd_date() == null || p.getEnd_date().isEmpty()) return false;
        long date = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long format_time;
        try {
            format_time = format.parse(p.getEnd_date()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        // 比较时间戳
        return format_time < date;
    }


    /**
     * Row actions from the list arrive here. data.postion indexes the adapter's current data, and
     * for the menu event data.data is the view the popup drops down from.
     */
    @Subscribe
    public void doSubscribe(EventBusData data) {

        switch (data.flag) {
            case "onclini_menu":
                patientList = patientListAdapter.getData().get(data.postion);
                // A null popup means none exists, so the menu is built for the row just picked;
                // which entries show and how large the window is are fixed at build time from that
                // row and prescribe.
                if (popupWindow == null) {
                    View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_wzmenu, null);
                    wzmenu_bl = contentView.findViewById(R.id.wzmenu_bl);
                    wzmenu_rx = contentView.findViewById(R.id.wzmenu_rx);
                    wzmenu_jy = contentView.findViewById(R.id.wzmenu_jy);
                    wzmenu_jc = contentView.findViewById(R.id.wzmenu_jc);
                    wzmenu_video = contentView.findViewById(R.id.wzmenu_video);
                    wzmenu_jl = contentView.findViewById(R.id.wzmenu_jl);
                    wzmenu_video.setVisibility(View.GONE);
                    wzmenu_stop = contentView.findViewById(R.id.wzmenu_stop);

                    if (checkIsOver(patientList)) {//已结束问诊隐藏结束本次问诊按钮
                        wzmenu_stop.setVisibility(View.GONE);
                    } else wzmenu_stop.setVisibility(View.VISIBLE);

                    // Any prescribe other than "1", null included, hides the prescription entry.
                    if (!"1".equals(prescribe)) {
                        wzmenu_rx.setVisibility(View.GONE);
                        wzmenu_jy.setVisibility(View.GONE);
                        wzmenu_jc.setVisibility(View.GONE);
                    }
                    wzmenu_jy.setVisibility(View.GONE);
                    wzmenu_jc.setVisibility(View.GONE);
                    wzmenu_bl.setOnClickListener(this);
                    wzmenu_rx.setOnClickListener(this);
                    wzmenu_jy.setOnClickListener(this);
                    wzmenu_jc.setOnClickListener(this);
                    wzmenu_video.setOnClickListener(this);
                    wzmenu_stop.setOnClickListener(this);
                    wzmenu_jl.setOnClickListener(this);
                    // The height is 600 for an ended consultation, 300 when prescribe is "0" and
                    // 500 otherwise, always with width 500 pixels; the last argument makes the
                    // window focusable.
                    if (checkIsOver(patientList)) {
                        popupWindow = new PopupWindow(contentView, 500, 600, true);
                    } else {
                        if ("0".equals(prescribe)) {
                            popupWindow = new PopupWindow(contentView, 500, 300, true);
                        } else {
                            popupWindow = new PopupWindow(contentView, 500, 500, true);
                        }

                    }

                    popupWindow.setOutsideTouchable(true);
                    popupWindow.showAsDropDown((View) data.data, 0, 0);

                } else {
                    // A menu event while the popup is showing closes it. dismiss runs the listener
                    // below, which nulls popupWindow, so the null check after this block stops
                    // before dimming again.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        if (popupWindow != null && !popupWindow.isShowing()) {
                            popupWindow.showAsDropDown((View) data.data, 0, 0);
                        }
                    }
                }
                // The window is dimmed on every menu event that leaves the popup showing. The
                // dismiss listener is the only place that restores full alpha.
                if (popupWindow == null) break;
                setAlpha(0.5f);
                // Restores full alpha and nulls the field, so the next menu event builds a fresh
                // menu for whichever row it names.
                popupWindow.setOnDismissListener(() -> {
                    setAlpha(1f);
                    popupWindow.dismiss();
                    popupWindow = null;
                });
                break;

            case "record_btn":
                // The record screen gets the whole row as a Parcelable, plus the prescribe
                // setting.
                patientList = patientListAdapter.getData().get(data.postion);
                Bundle bundle = new Bundle();
                bundle.putParcelable("patientList", patientList);
                bundle.putString("prescribe", prescribe);
                Intent intent = new Intent(PatientlistActivity.this, WzRecordActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case "reflashlist":
            case "updatemessage":
                // Both events reload the first page up to now, replacing the rows.
                flag = "reflash";
                end_date = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
                S_11013();
                break;

            case "open_video":
                // The row is stored before the permission check because getRoomToken, reached
                // asynchronously after a grant, reads it.
                patientList = patientListAdapter.getData().get(data.postion);
                checkPermission();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing here runs the popup's listener, which nulls popupWindow, but patientList
        // still holds the picked row for the cases below.
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        switch (v.getId()) {
            case R.id.wzmenu_bl://病历
                Bundle bundle1 = new Bundle();
                bundle1.putString("identy_id", patientList.getIdenty_id());
                bundle1.putString("hos_code", prefs.getString("hospital_code", ""));
                bundle1.putString("user_name", patientList.getName());
                bundle1.putString("patient_id", patientList.getId());
                bundle1.putString("topic_id", patientList.getTopic_id());
                bundle1.putString("ordered_doctor_id", doctor_code);
                // Adds the p_ fields on top of the keys already put.
                putPatient(bundle1);
                startActivity(new Intent(this, MedicalHistoryActivity.class).putExtras(bundle1));
                break;

            // Opens WzRecordActivity the same way the record_btn event does.
            case R.id.wzmenu_jl:
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable("patientList", patientList);
                bundle2.putString("prescribe", prescribe);
                startActivity(new Intent(this, WzRecordActivity.class).putExtras(bundle2));
                break;

            case R.id.wzmenu_rx://处方列表
                Bundle bundle4 = new Bundle();
                bundle4.putString("topic_id", patientList.getTopic_id());
                bundle4.putString("hos_code", prefs.getString("hospital_code", ""));
                bundle4.putString("patient_id", patientList.getId());
                bundle4.putString("identy_id", patientList.getIdenty_id());
                bundle4.putString("ordered_doctor_id", doctor_code);
                bundle4.putString("doctor_name", doctor_name);
                bundle4.putString("user_name", patientList.getName());
                putPatient(bundle4);
                startActivity(new Intent(this, MedicalListActivity.class).putExtras(bundle4));
                break;

            case R.id.wzmenu_jy://开检验
                Bundle bundle3 = new Bundle();
                bundle3.putParcelable("patientList", patientList);
                startActivity(new Intent(this, OpenTextActivity.class).putExtras(bundle3));
                break;

            case R.id.wzmenu_jc://开检查
                Bundle bundle5 = new Bundle();
                bundle5.putParcelable("patientList", patientList);
                startActivity(new Intent(this, OpeninspectionActivity.class).putExtras(bundle5));
                break;

            // stopWzMessage only asks for confirmation here; the end message is built in its
            // positive handler.
            case R.id.wzmenu_stop:  //结束本次问诊
                stopWzMessage();
                break;
        }
    }


    /** The row's patient under the names that the record and prescription screens read. */
    private void putPatient(Bundle bundle) {
        // Reads the patientList field, so it only applies after a menu event has set it.
        bundle.putString("p_identy_id", patientList.getIdenty_id());
        bundle.putString("p_name", patientList.getName());
        bundle.putString("p_sex", patientList.getSex());
        bundle.putString("p_age", patientList.getAge());
    }

    /**
     * Requests a video room token for the selected row's topic, sending the doctor id stored in
     * prefs by initData; the loading dialog is closed on both reply and error.
     */
    private void getRoomToken() {
        Helper.getInstance().showLoading(PatientlistActivity.this, "加载数据中...");
        Map<String, Object> params = new HashMap<>();
        params.put("topicId", patientList.getTopic_id());
        params.put("doctorId", prefs.getString("user_id", ""));
        Api.Online online = RetrofitUtil.getInstance().getClass(Api.Online.class);
        online.getRoomToken(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<QNRoomToken>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QNRoomToken qnRoomToken) {
                        if (Helper.getInstance().dialog != null && Helper.getInstance().dialog.isShowing())
                            Helper.getInstance().dialog.dismiss();
                        // Only code 1000 opens the room; any other code shows the server's msg.
                        if (1000 == qnRoomToken.code) {
                            // The video screen gets a message with msgFlag "3", the doctor as
                            // sender and the patient as receiver, along with the room token from
                            // data.
                            EmMessage emMessage = new EmMessage();
                            emMessage.msgTag = patientList.getTopic_id();
                            emMessage.msgContent = "视频聊天";
                            emMessage.msgFlag = "3";
                            emMessage.senderId = doctor_code;
                            emMessage.senderName = doctor_name;
                            emMessage.receiverId = patientList.getId();
                            emMessage.receiverName = patientList.getName();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("emMessage", emMessage);
                            bundle.putString("roomtoken_sq", qnRoomToken.data);
                            Intent intent = new Intent(PatientlistActivity.this, RoomActivity.class);
                            intent.putExtras(bundle);
                            // setComponent names the same RoomActivity class the intent was built
                            // with, within this package.
                            intent.setComponent(new ComponentName(getPackageName(), "com.valdavel.doctorSite.hx.activity.RoomActivity"));
                            startActivity(intent);
                        } else Toast.makeText(PatientlistActivity.this, qnRoomToken.msg, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (Helper.getInstance().dialog != null && Helper.getInstance().dialog.isShowing())
                            Helper.getInstance().dialog.dismiss();
                        Helper.getInstance().showFailDialog("视频开启异常", e.getMessage(), PatientlistActivity.this);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Undoes the EventBus registration from onCreate and dismisses a popup that is still open. It
     * also empties the two activity lists held by Helper.getInstance().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        Helper.getInstance().activityDemoList.clear();
        Helper.getInstance().activityList.clear();
    }


    //结束本次问诊
    private void stopWzMessage() {
        // Asks for confirmation first; only the positive button builds and sends the end message.
        new MaterialDialog.Builder(PatientlistActivity.this)
                .title("温馨提示!")
                .content("是否确认提前结束本次问诊?结束后将终止对此会话")
                .negativeText("取消")
                .negativeColor(getResources().getColor(R.color.versionCodeColor))
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText("结束")
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .icon(getResources().getDrawable(R.mipmap.message))
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    // The message carries msgFlag "1" and dealCode "1", the topic id as its tag
                    // and the order number. It goes out through postTestToService together with
                    // the row in ListBean form from chatRow.
                    EmMessageRecord emMessageRecord = new EmMessageRecord();
                    emMessageRecord.receiverName = patientList.getName();
                    emMessageRecord.receiverId = patientList.getId();
                    emMessageRecord.msgFlag = "1";
                    emMessageRecord.dealCode = "1";
                    emMessageRecord.senderId = doctor_code;
                    emMessageRecord.senderName = doctor_name;
                    emMessageRecord.msgTag = patientList.getTopic_id();
                    emMessageRecord.orders_id = patientList.getOrder_no();
                    emMessageRecord.msgSendTime = System.currentTimeMillis();
                    emMessageRecord.msgContent = "医生已结束本次问诊";
                    postTestToService(emMessageRecord, chatRow(patientList), this, "");
                })
                .show();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen, once the list has been set up, reloads the first page up to
        // the current time and drops any loaded extra pages.
        end_date = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        flag = "reflash";
        // The null check skips the reload until initData has looked up the views at least once.
        if (patientlist_smart != null) S_11013();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * When all five permissions are already granted, this goes straight to getRoomToken; otherwise
     * they are requested, and getRoomToken runs only after a grant.
     */
    public void checkPermission() {
        if (AndPermission.hasPermissions(this,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS)) {
            getRoomToken();
        } else {
            AndPermission.with(this).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS)
                    .onGranted(permissions -> getRoomToken())
                    .onDenied(permissions -> {
                        // Permissions denied with "don't ask again" can only be granted in system
                        // settings, so that page is opened; an ordinary denial only shows a toast.
                        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                            startAppSettingActivity();
                        } else {
                            Toast.makeText(PatientlistActivity.this, "部分权限被你禁止了，可能误操作，可能会影响部分功能.", Toast.LENGTH_SHORT).show();
                        }
                    }).start();
        }
    }

    /**
     * Opens this app's details page in system settings; NO_HISTORY and EXCLUDE_FROM_RECENTS keep
     * it out of the back stack and the recents list.
     */
    private void startAppSettingActivity() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }


    /**
     * Fetches a token with the T_00002 request, signed by getSign over the same map that is sent
     * as the body. On success it stores the token in the field and continues with initData.
     */
    private void getToken() {
        Helper.getInstance().showLoading(PatientlistActivity.this, "加载数据中...");
        T_00002 t_00002 = new T_00002();
        t_00002.channel = "000003";
        t_00002.ins_code = "000000";
        t_00002.password = "YOUR_PASSWORD";
        t_00002.cli_id = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        TreeMap<String, Object> treeMap = reqData("T_00002", t_00002);
        Api.Online online = RetrofitUtil.getInstance().getClass(Api.Online.class);
        online.T_00002(getSign(treeMap), treeMap)
                .retryWhen(observable -> observable.flatMap((Function<Throwable, ObservableSource<?>>) throwable -> {
                            if (throwable instanceof UnknownHostException) {
                                return Observable.error(throwable);
                            } else {
                                return Observable.timer(3, TimeUnit.SECONDS);
                            }
                        }
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<Token>() {
                    @Override
                    public void success(Token data) {
                        // initData then writes this token to prefs with the other doctor fields.
                        token = data.getToken();
                        initData();
                    }

                    // fail is empty, so initData is not called and no list is loaded after a
                    // failed token request.
                    @Override
                    public void fail(String message) {
                    }
                });
    }
}
