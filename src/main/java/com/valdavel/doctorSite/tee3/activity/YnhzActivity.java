/*
 * Restores a DataItem from the 'dataItem' intent extra, then requests system parameters. onCreate
 * sets the layout, makes the back view finish the screen, and parses the extra with Gson, stopping
 * if that yields null. Otherwise it builds an S_00020 request from bundleData.hos_code with
 * use_channel 000003, converts it to a map via reqData, signs it with getSign, and sends both
 * through Api.tee3_2 to a SystemParaObserver.
 */
package com.valdavel.doctorSite.tee3.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.activity.BaseActivity;
import com.valdavel.doctorSite.tee3.model.DataItem;
import com.valdavel.doctorSite.tee3.model.Tee3Constant;
import com.valdavel.doctorSite.tee3.params.S_00020;
import com.google.gson.Gson;

import app.shared.core.consult.callback.SystemParaObserver;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;

import java.util.TreeMap;

public class YnhzActivity extends BaseActivity {
    public TextView firstTextView;
    public TextView secondTextView;
    public TextView thirdTextView;
    public TextView fourthTextView;
    public TextView fifthTextView;
    public TextView sixthTextView;

    public Button actionButton;
    public Tee3Constant tee3Constant;
    public DataItem dataItem;
    public static final int DEFAULT_RESULT_CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tee3_operation_activity);
        View back = findViewById(R.id.back);
        back.setOnClickListener(v -> finish());
        String dataItemJson = getIntent().getStringExtra("dataItem");
        dataItem = new Gson().fromJson(dataItemJson, DataItem.class);
        // Gson returns null for a null or empty string, so a missing extra ends here. The screen
        // stays open, but no request is sent.
        if (dataItem == null) {
            Log.e("数据异常dataItem为空", "");
            return;
        }
        S_00020 s_00020 = new S_00020();
        s_00020.hos_code = bundleData.hos_code;
        s_00020.use_channel = "000003";
        // getSign is computed from the same TreeMap that is sent, so any change to the map after
        // signing would make the two disagree.
        TreeMap<String, Object> treeMap = reqData("S_00020", s_00020);
        // s_00020--获取系统参数
        RetrofitUtil.getInstance().getClass(Api.tee3_2.class).S_00020(getSign(treeMap), treeMap).compose(RxHelper.observableIO2Main(this))
                .subscribe(new SystemParaObserver(this, this));
    }

}
