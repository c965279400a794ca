/*
 * Shows the details of one remote ward round passed in the intent and lets the user join it.
 * onCreate reads the constants, the round record and the user from the extras, fills the text
 * views, and enables the join button according to the round's status. joinRound cuts the ward
 * video address down to its scheme and authority and builds a Retrofit client there with 30-second
 * timeouts. It then asks for the round's room by record id and user id. A room number opens
 * JoinMeetActivity with the server address, the access values, the room number and the user's
 * name; any failure shows a dialog instead.
 */
package com.valdavel.doctorSite.tee3.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.activity.BaseActivity;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.tee3.model.Tee3Constant;
import com.valdavel.doctorSite.tee3.model.UserInfo;
import com.valdavel.doctorSite.tee3.model.YccfList;
import com.valdavel.doctorSite.tee3.model.YccfRoom;

import java.net.URL;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 远程查房详情: one ward round ("YccfList") of the ward-round lists. Joining fetches the round's
 * room from the ward-video server of "tee3Constant" and enters the meeting as the user "info".
 */
public class YccfDetailActivity extends BaseActivity {
    private Tee3Constant tee3Constant;
    private YccfList.RecordsBean record;
    private UserInfo info;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yccf_detail);
        findViewById(R.id.yccfdetail_back).setOnClickListener(v -> finish());
        tee3Constant = getIntent().getParcelableExtra("tee3Constant");
        record = getIntent().getParcelableExtra("YccfList");
        info = getIntent().getParcelableExtra("info");
        ((TextView) findViewById(R.id.yccfdetail_patient)).setText(record.getPatientName() + " | " + record.getPatientSex() + " | " + record.getPatientAge()
                + (TextUtils.isEmpty(record.getBedNo()) ? "" : " | " + record.getBedNo() + "床"));
        ((TextView) findViewById(R.id.yccfdetail_content)).setText("会议内容:" + record.getPatientTypeName());
        ((TextView) findViewById(R.id.yccfdetail_apply)).setText("申请:" + record.getApplyDoctor() + "(" + record.getApplyOrgName() + " " + record.getApplyDept() + ")");
        ((TextView) findViewById(R.id.yccfdetail_check)).setText("查房:" + record.getCheckDoctor() + "(" + record.getCheckOrgName() + " " + record.getCheckDept() + ")");
        ((TextView) findViewById(R.id.yccfdetail_time)).setText("查房时间:" + record.getCheckStartTime());
        ((TextView) findViewById(R.id.yccfdetail_diagnosis)).setText("诊断:" + (record.getPatientDiagnosis() == null ? "" : record.getPatientDiagnosis()));
        // Rounds that ended ("7") or were refused ("2") can't be joined.
        findViewById(R.id.yccfdetail_join).setEnabled(!"7".equals(record.getStatus()) && !"2".equals(record.getStatus()));
        // The listener is set even when the button is disabled. A disabled view delivers no
        // clicks, so joinRound runs only for joinable rounds.
        findViewById(R.id.yccfdetail_join).setOnClickListener(v -> joinRound());
    }

    private void joinRound() {
        String url;
        try {
            // Only scheme, host and port of the ward video address are kept.
            String ward_video = tee3Constant.getRemote_ward().getWard_video();
            URL videoUrl = new URL(ward_video);
            url = videoUrl.getProtocol() + "://" + videoUrl.getAuthority();
        } catch (Exception e) {
            // A malformed address, or missing constants that throw while being read, ends here,
            // before any request is made.
            showFailDialog("加入查房失败", "查房视频地址异常", this);
            return;
        }
        // A separate Retrofit instance is built on each join because its base URL is this round's
        // video server.
        new Retrofit.Builder().baseUrl(url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build())
                .build().create(Api.tee3_2.class)
                .getYccfRoom(record.getId(), info.getID())
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new Observer<YccfRoom>() {
                    @Override
                    public void onNext(YccfRoom room) {
                        // A reply with no data or an empty room number means the round cannot be
                        // entered in its current state.
                        if (room.getData() == null || TextUtils.isEmpty(room.getData().getRoomNo())) {
                            showFailDialog("加入查房失败", "当前状态无法进入查房", YccfDetailActivity.this);
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("serverURI", tee3Constant.getRemote_ward().getServerURI());
                        bundle.putString("accessKey", tee3Constant.getRemote_ward().getAccessKey());
                        bundle.putString("secretKey", tee3Constant.getRemote_ward().getSecretKey());
                        // The room number arrives as a string and is passed on as an int.
                        // Integer.parseInt throws if it is not a number.
                        bundle.putInt("roomNo", Integer.parseInt(room.getData().getRoomNo()));
                        bundle.putString("userName", info.getREAL_NAME());
                        startActivity(new Intent(YccfDetailActivity.this, JoinMeetActivity.class).putExtras(bundle));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and conversion errors show their message in the dialog, and no
                        // meeting is opened.
                        showFailDialog("获取查房房间异常", e.getMessage(), YccfDetailActivity.this);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
