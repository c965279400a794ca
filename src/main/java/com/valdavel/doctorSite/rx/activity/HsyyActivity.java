/*
 * Shows the patient with a masked identity number, fetches the bookable test items into a
 * checkable list on create, and books the checked ones in one request. Both requests use the
 * signed-in hospital code, the saved token and the patient's identity number. The cancel button
 * opens the cancel screen with the patient's details and the area code.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.HsyyListAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.Hsyy;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.SaveHsyyResult;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.S_06055;
import com.valdavel.doctorSite.rx.params.S_06056;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 核酸预约: books nucleic-acid tests for the chat's patient ("patientList"). The bookable items
 * are fetched from the hospital; booked ones are cancelled in CancleHsyyActivity.
 */
public class HsyyActivity extends BaseActivity {
    /**
     * Taken from the patientList extra, which must be present, because its fields are read without
     * a null check.
     */
    private NewPatientList.ListBean patientList;
    private HsyyListAdapter adapter;
    private String token;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hsyy);
        setSnackBar(findViewById(R.id.hsyy_back));
        findViewById(R.id.hsyy_back).setOnClickListener(v -> finish());
        patientList = getIntent().getParcelableExtra("patientList");
        // Read once here and reused by both requests and by the cancel screen.
        token = prefs.getString("token", "");
        ((TextView) findViewById(R.id.hsyy_username)).setText(patientList.getService_person_name() + " | " + patientList.getService_person_sex() + " | " + patientList.getService_person_age() + "岁");
        // A missing number becomes empty text. The mask replaces each digit that has six digits
        // before it and four after, so "123456789012345678" shows as "123456********5678". Numbers
        // of ten digits or fewer stay as they are.
        String identy = patientList.getService_person_identy_id() == null ? "" : patientList.getService_person_identy_id();
        ((TextView) findViewById(R.id.hsyy_identy)).setText(identy.replaceAll("(?<=\\d{6})\\d(?=\\d{4})", "*"));
        RecyclerView hsyy_rv = findViewById(R.id.hsyy_rv);
        adapter = new HsyyListAdapter(R.layout.item_hsyy_item, new ArrayList<>(), this, false);
        hsyy_rv.setLayoutManager(new LinearLayoutManager(this));
        hsyy_rv.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.no_data, null));
        // A tap only flips the item's check mark and redraws that row; booking reads the marks
        // later.
        adapter.setOnItemClickListener((a, view, position) -> {
            Hsyy hsyy = adapter.getData().get(position);
            hsyy.setCheck(!hsyy.isCheck());
            adapter.notifyItemChanged(position);
        });
        findViewById(R.id.hsyy_submit).setOnClickListener(v -> book());
        // Only the digits of the age are kept, so "35岁" gives 35, and an age with no digits gives
        // 0.
        String age = patientList.getService_person_age() == null ? "" : patientList.getService_person_age().replaceAll("\\D", "");
        // The unmasked identity number is passed on, not the masked text shown on screen.
        findViewById(R.id.hsyy_cancle).setOnClickListener(v -> startActivity(new Intent(this, CancleHsyyActivity.class)
                .putExtra("cur_indetiyid", identy)
                .putExtra("cur_username", patientList.getService_person_name())
                .putExtra("cur_age", age.isEmpty() ? 0 : Integer.parseInt(age))
                .putExtra("cur_sex", patientList.getService_person_sex())
                .putExtra("area_code", prefs.getString("area_code", ""))
                .putExtra("token", token)));
        getHsyyList();
    }

    private void getHsyyList() {
        S_06055 param = new S_06055();
        param.hos_code = prefs.getString("hospital_code", "");
        param.identy_id = patientList.getService_person_identy_id();
        param.business_kind = "outpatientsearch";
        param.business_code = "S0001";
        param.token = token;
        // The same map is both signed and sent, so the signature covers exactly what goes out.
        TreeMap<String, Object> treeMap = reqData("S_06055", param);
        RetrofitUtil.getInstance().getClass(Api.Hsyy.class).getHsyyList(getSign(treeMap), treeMap)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<List<Hsyy>>(this) {
            @Override
            public void success(List<Hsyy> list) {
                // The fetched list replaces the shown one as a whole.
                adapter.setNewData(list);
            }

            @Override
            public void fail(String msg) {
                showFailDialog("获取核酸项目异常", msg, HsyyActivity.this);
            }
        });
    }

    private void book() {
        // Package and item ids are collected in the same pass, so their positions match. Two
        // checked items A and B become "A,B" in each field.
        List<String> packages = new ArrayList<>(), items = new ArrayList<>();
        for (Hsyy hsyy : adapter.getData()) {
            if (hsyy.isCheck()) {
                packages.add(hsyy.getPackage_id());
                items.add(hsyy.getDiag_item_id());
            }
        }
        // With nothing checked, only a toast is shown and no request is made.
        if (items.isEmpty()) {
            Helper.getInstance().toast(this, "请选择预约项目");
            return;
        }
        S_06056 param = new S_06056();
        param.hos_code = prefs.getString("hospital_code", "");
        param.business_kind = "outpatientorder";
        param.business_code = "S0002";
        param.identy_id = patientList.getService_person_identy_id();
        param.user_name = patientList.getService_person_name();
        param.doctor_id = prefs.getString("user_id", "");
        param.package_id = TextUtils.join(",", packages);
        param.diag_item_id = TextUtils.join(",", items);
        // The chat topic id goes as msg_tag, tying the booking to this consultation.
        param.msg_tag = patientList.getTopic_id();
        param.token = token;
        TreeMap<String, Object> treeMap = reqData("S_06056", param);
        RetrofitUtil.getInstance().getClass(Api.Hsyy.class).S_06056(getSign(treeMap), treeMap)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<SaveHsyyResult>(this) {
            @Override
            public void success(SaveHsyyResult result) {
                // Success only shows a dialog; the list and its check marks are left as they were.
                showSuccessDialog("温馨提示!", "核酸预约成功", HsyyActivity.this);
            }

            @Override
            public void fail(String msg) {
                showFailDialog("核酸预约异常", msg, HsyyActivity.this);
            }
        });
    }
}
