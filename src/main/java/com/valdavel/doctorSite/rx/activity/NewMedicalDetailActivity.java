/*
 * Loads one medical record, chosen by the "id" intent extra, through request S_30051 with the
 * hospital code from prefs. The reply is mapped by MedicalDetailResultFunction and handled by
 * MedicalDetailObserver, which is given this activity. onDestroy releases webView if it has been
 * set.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.params.S_30051;

import app.core.module.rx.callback.MedicalDetailBackListener;
import app.core.module.rx.callback.MedicalDetailObserver;
import app.core.module.rx.callback.MedicalDetailResultFunction;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import app.core.module.rx.network.MedicalApiService;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;

public class NewMedicalDetailActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    //病历id
    public String recordId;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_medical_detail);
        //返回键
        findViewById(R.id.medical_detail_back).setOnClickListener(new MedicalDetailBackListener(this));

        recordId = getIntent().getStringExtra("id");
        //查询接口 S_30051

        S_30051 s = new S_30051();
        s.hos_code = prefs.
                getString("hospital_code", "");
        s.id =  recordId;

        // reqData is called twice with the same s: once for the signature and once for the map
        // that is sent.
        RetrofitUtil.getInstance().getClass(MedicalApiService.class)
                .getMedicalDetail(
                        getSign(reqData("S_30051", s)),
                        reqData("S_30051", s))
                .compose
                        (RxHelper.observableIO2Main(NewMedicalDetailActivity.this))
                .map(MedicalDetailResultFunction.INSTANCE)
                .subscribe(new MedicalDetailObserver(NewMedicalDetailActivity.this,this));
    }

    @Override
    public void onDestroy() {
        // The view is destroyed before super.onDestroy and then set to null, so a later call skips
        // it.
        if (null != webView) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
