/*
 * Shows the orderer's name and consultation content from the "patientList" Parcelable and asks for
 * a complaint reason. When the reason is non-empty, it waits one second, then shows a toast and
 * stores the complaint in shared preferences. After that it opens CheckComplainActivity with the
 * same patient and closes.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.help.Helper;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

public class ComplainActivity extends BaseActivity {
    private TextView compalin_name;
    private TextView compalin_content;
    private EditText complain_edit;
    private Button complain_btn;
    public NewPatientList.ListBean patientList;

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        setSnackBar(findViewById(R.id.complain_title));

        // The text setters below dereference this, so callers must supply the "patientList" extra.
        patientList = getIntent().getParcelableExtra("patientList");
        findViewById(R.id.complain_back).setOnClickListener(v -> onBackClicked(v));
        compalin_name = findViewById(R.id.compalin_name);
        compalin_name.setText("姓名:" + patientList.getOrderer_name());
        compalin_content = findViewById(R.id.compalin_content);
        compalin_content.setText("咨询内容:" + patientList.getDescribe());
        complain_edit = findViewById(R.id.complain_edit);
        complain_btn = findViewById(R.id.complain_btn);
        complain_btn.setOnClickListener(v -> onSubmitClicked(v));

    }

    private void onSubmitClicked(View v) {
        // Because of trim, input that is only whitespace counts as empty and is rejected with an
        // error on the field.
        if (complain_edit.getText().toString().trim().isEmpty()) {
            complain_edit.requestFocus();
            complain_edit.setError("请输入投诉理由");
            return;
        }
        // The timer emits a single 0 after one second; the compose moves delivery to the main
        // thread, where the toast and startActivity run.
        Observable.timer(1L, TimeUnit.SECONDS)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(sec -> {
                    submitComplaint(sec);
                });
    }

    private void submitComplaint(Long sec) throws Exception {
        Helper.getInstance().toast(this, "投诉成功");

        // Overwrites the same keys each time, so only the latest complaint is kept. The
        // complainant is the stored "user_name", or an empty string if none is stored.
        prefs.edit()
                .putString("complain_content", complain_edit.getText().toString().trim())
                .putString("complain_er", prefs.getString("user_name", ""))
                .putString("complain_time", Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss"))
                .putString("complain_name", patientList.getOrderer_name())
                .putBoolean("complain_status", true)
                .apply();

        Bundle bundle = new Bundle();
        bundle.putParcelable("patientList", patientList);
        startActivity(new Intent(this, CheckComplainActivity.class).putExtras(bundle));
        finish();
    }

    private void onBackClicked(View v) {
        finish();
    }
}
