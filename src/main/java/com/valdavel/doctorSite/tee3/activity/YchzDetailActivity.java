/*
 * Shows the details of one remote consultation record taken from the launching Intent, and offers
 * two actions on it. onCreate reads the "YchzList" and "tee3Constant" extras into the consultation
 * and tee3Constant fields, then initData fills the text views and wires the buttons. The join
 * button leads to joinConsultation. It builds a Retrofit client whose base address comes from the
 * configured consultation_video URL, looks up a room, and on success starts JoinMeetActivity with
 * server credentials and room details. The create-record button calls createMedicalRecord. When
 * the server answers with a template list, it shows a single-choice dialog and calls itself again
 * with the chosen template id.
 */
package com.valdavel.doctorSite.tee3.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.h5.bean.MeidcalResult;
import com.valdavel.doctorSite.rx.activity.BaseActivity;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.RetrofitMedicalService;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.tee3.model.Room;
import com.valdavel.doctorSite.tee3.model.Tee3Constant;
import com.valdavel.doctorSite.tee3.model.YchzList;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;

import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class YchzDetailActivity extends BaseActivity implements View.OnClickListener {

    public TextView consultationNameView;
    public TextView applyOrgView;
    public TextView applyDoctorView;
    public TextView statusView;
    public TextView dateView;
    public Button createRecordButton;
    /**
     * Parsed from the "YchzList" extra and read by initData and joinConsultation;
     * getParcelableExtra yields null when the extra is absent.
     */
    public YchzList consultation;
    /**
     * Parsed from the "tee3Constant" extra; it supplies the video address and the serverURI,
     * accessKey and secretKey handed to the meeting screen.
     */
    public Tee3Constant tee3Constant;
    public Button joinButton;
    public TextView doctorView;
    public TextView departmentView;
    public TextView remarkView;


    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ychz_detail);
        View backButton = findViewById(R.id.back_button);
        // The back listener is set before the Intent check, so the screen can still be closed when
        // onCreate returns early.
        backButton.setOnClickListener(this::onBackClick);
        // Returning here skips initData, so the views stay empty and neither action button gets a
        // listener.
        if (getIntent() == null) {
            return;
        }
         consultation = getIntent().getParcelableExtra("YchzList");
         tee3Constant = getIntent().getParcelableExtra("tee3Constant");
        // Must run after both extras are read, because initData dereferences consultation
        // immediately.
        initData();
    }

    private void onJoinClick(View view) {
        joinConsultation();
    }

    /**
     * Returns the field as stored, which may be null; the room observer reads credentials through
     * it.
     */
    public static Tee3Constant tee3ConstantOf(YchzDetailActivity yshzDetailActivity) {
        return yshzDetailActivity.tee3Constant;
    }

    @Override
    public void onClick(View v) {
        // Only the create-record button is routed here, because the join button uses a method
        // reference. The first request sends event "E001" with an empty template id, and the
        // server may answer by asking for a template.
        if (v.getId() == R.id.btn_create_medical) {
            createMedicalRecord("E001", "");
        }
    }

    @SuppressLint("CheckResult")
    public final void createMedicalRecord(String eventId, String templateId) {
        // A TreeMap iterates keys alphabetically: deptId, doctorId, eventId, ipiRegistrationId,
        // orgId, templateId, whatever order they are put in.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("eventId", eventId);
        // Organisation, department and doctor come from bundleData inherited from BaseActivity;
        // ipiRegistrationId is always sent empty.
        map.put("orgId", bundleData.his_code);
        map.put("deptId", bundleData.dept_id);
        map.put("doctorId", bundleData.ordered_doctor_id);
        map.put("ipiRegistrationId", "");
        map.put("templateId", templateId);
        RetrofitMedicalService.getInstance().getClass(Api.rx.class)
                .createMedical(map)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new Observer<MeidcalResult>() {


                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(MeidcalResult result) {
                        // The template branch needs the exact prompt message and a non-empty obj
                        // list. The names are added in list order, so the dialog's index `which`
                        // points back to the same entry in result.getObj().
                        if ("请选择模板".equals(result.getMsg()) && result.getObj() != null && !result.getObj().isEmpty()) {
                            List<String> listValue = new ArrayList<>();
                            for (int i = 0; i < result.getObj().size(); i++) {
                                listValue.add(result.getObj().get(i).getTemplateName());
                            }
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(YchzDetailActivity.this);
                            builder.positiveText("确定").title("请选择模板").items(listValue).itemsCallbackSingleChoice(0, (dialog, view, which, text) -> onTemplateSelected(result, dialog, view, which, text));
                            builder.show();
                        } else if (result.isSuccess()) {
                            showSuccessDialog("操作成功", "生成电子病历成功", YchzDetailActivity.this);
                        } else if (!result.isSuccess()) {
                            showFailDialog("保存失败", result.getMsg(), YchzDetailActivity.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors show the same failure dialog, using the
                        // throwable's message as the text.
                        showFailDialog("保存失败", e.getMessage(), YchzDetailActivity.this);
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Repeats the request with the same event and the chosen template id, so this
                    // is a second round trip that goes through onNext again.
                    private boolean onTemplateSelected(MeidcalResult result, MaterialDialog dialog, View view, int which, CharSequence text) {
                        dialog.dismiss();
                        createMedicalRecord("E001", result.getObj().get(which).getTemplateId());
                        return false;
                    }
                });
    }

    public final void joinConsultation() {
        // url is assigned only inside the try block; the return in the catch guarantees it is set
        // before it is used below.
        final  String url ;
        try {
            final String consultation_video= tee3Constant.getRemote_ward().getConsultation_video();
            // keep only scheme, host and port of the consultation video address
            final URL videoUrl = new URL(consultation_video);
            url=videoUrl.getProtocol()+"://"+videoUrl.getAuthority();
            Log.e("url", url);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("会诊地址异常", e.getMessage());
            return;
        }
        // A separate client is built on every join because the base address is known only at run
        // time from tee3Constant.
        Retrofit.Builder retrofit = new Retrofit.Builder();
        retrofit.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofit.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        retrofit.baseUrl(url);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE makes the interceptor log nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(logging);
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        // Each timeout is 30 seconds, and OkHttp may retry the request on connection failure.
        builder.retryOnConnectionFailure(true);
        retrofit.client(builder.build());
        retrofit
                .build()
                .create(Api.tee3_2.class)
                .getYchzRoom(consultation.getHZID(), consultation.getSQYSID())
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new Observer<Room>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(Room room) {
                        // Only this exact message opens the meeting; any other message shows the
                        // failure dialog, whatever the room holds.
                        if ("查询成功".equals(room.getMsg())) {
                            Bundle bundle = new Bundle();
                            // The server URI and keys from the remote ward config, plus the room
                            // number and user name, are passed as extras to JoinMeetActivity.
                            bundle.putString("serverURI", tee3ConstantOf(YchzDetailActivity.this).getRemote_ward().getServerURI());
                            bundle.putString("accessKey", tee3ConstantOf(YchzDetailActivity.this).getRemote_ward().getAccessKey());
                            bundle.putString("secretKey", tee3ConstantOf(YchzDetailActivity.this).getRemote_ward().getSecretKey());
                            bundle.putInt("roomNo", room.getRoomNo());
                            bundle.putString("userName", room.getName());
                            startActivity(new Intent(YchzDetailActivity.this, JoinMeetActivity.class).putExtras(bundle));
                        } else
                            showFailDialog("加入会议失败", "当前状态无法进入会诊", YchzDetailActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("获取用户信息异常", e.getMessage(), YchzDetailActivity.this);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Looks up every view, copies the consultation fields into them and sets the remark to a fixed
     * text. It disables joining only when HZZTID equals "8". Because the comparison starts from
     * the constant, a null HZZTID leaves the button enabled.
     */
    public final void initData() {
        joinButton = findViewById(R.id.btn_join);
        doctorView = findViewById(R.id.tv_doctor);
        departmentView = findViewById(R.id.tv_department);
        remarkView = findViewById(R.id.tv_remark);
        applyOrgView = findViewById(R.id.tv_apply_org);
        applyDoctorView = findViewById(R.id.tv_apply_doctor);
        consultationNameView = findViewById(R.id.tv_consultation_name);
        statusView = findViewById(R.id.tv_status);
        dateView = findViewById(R.id.tv_date);
        dateView.setText(consultation.getHZRQ());
        statusView.setText(consultation.getHZZT());
        applyDoctorView.setText(consultation.getSQYS());
        applyOrgView.setText(consultation.getSQJG());
        remarkView.setText("无");
        departmentView.setText(consultation.getHZKS());
        doctorView.setText(consultation.getHZYS());
        consultationNameView.setText(consultation.getHZXM());
        if("8".equals(consultation.getHZZTID())){
            joinButton.setEnabled(false);
        }else {
            joinButton.setEnabled(true);
        }

        joinButton.setOnClickListener(this::onJoinClick);
        // Uses the activity's onClick, which checks this button's id before acting.
        createRecordButton = findViewById(R.id.btn_create_medical);
        createRecordButton.setOnClickListener(this);
    }
}
