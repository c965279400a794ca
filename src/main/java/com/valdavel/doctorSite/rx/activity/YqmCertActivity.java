/*
 * Shows certificate details full screen from one of two intent extras: "certInfo" when it is
 * present, otherwise "userInfoVo". Each line is filled by TextHelper.formatIntoView, which takes a
 * format string, its value, the previous view, this activity and a target id. The TextView it
 * returns is passed into the next call. The CertInfo branch lists serial, issuer, validity times
 * and user DN. The other branch lists serial, user name, mobile, validity times and the
 * password-free flag, then the auth status, the user status and the unit name from prefs.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.CertInfo;
import com.valdavel.doctorSite.rx.bean.UserInfoVo;

import app.core.main.module.listener.YqmBackClickListener;
import app.common.text.helper.TextHelper;

public class YqmCertActivity extends BaseActivity {
    public CertInfo certInfo;
    public UserInfoVo userInfo;
    public TextView headerView;
    public TextView serialView;
    public TextView nameView;
    public TextView endTimeView;
    public TextView phoneOrStartView;
    public TextView startTimeView;
    public TextView unitOrDnView;
    public TextView trustView;
    public TextView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pageMode = "2";
        setContentView(R.layout.activity_yqm_cert);
        setSnackBar(findViewById(R.id.rate));
        findViewById(R.id.yqm_cert_back).setOnClickListener(new YqmBackClickListener(this));
        // Without an intent, only the back button is wired and every detail view keeps its layout
        // text.
        if (getIntent() == null) {
            return;
        }
        certInfo = getIntent().getParcelableExtra("certInfo");
        userInfo = getIntent().getParcelableExtra("userInfoVo");
        // A non-null certInfo takes priority, and userInfo is read only when certInfo is absent.
        if (certInfo != null) {
            headerView = findViewById(R.id.headerView);
            TextView tv = headerView;
            // Each call chains from the view returned by the previous one, so the order of these
            // calls is also the order in which the lines are filled.
            tv = (TextView) TextHelper.formatIntoView("序列号: %s", new Object[]{certInfo.getSerial_number()}, tv, this, R.id.serialView);
            serialView = tv;
            tv = (TextView) TextHelper.formatIntoView("颁发者: %s", new Object[]{certInfo.getIssuer_dn()}, tv, this, R.id.nameView);
            nameView = tv;
            tv = (TextView) TextHelper.formatIntoView("有效期起始时间: %s", new Object[]{certInfo.getStart_time()}, tv, this, R.id.phoneOrStartView);
            phoneOrStartView = tv;
            tv = (TextView) TextHelper.formatIntoView("有效期结束时间: %s", new Object[]{certInfo.getEnd_time()}, tv, this, R.id.endTimeView);
            startTimeView = tv;
            tv = (TextView) TextHelper.formatIntoView("使用者dn: %s", new Object[]{certInfo.getCert_user_dn()}, tv, this, R.id.unitOrDnView);
            unitOrDnView = tv;
            // When the hospital name is non-empty, the DN line is replaced by "单位:" (unit)
            // followed by that name.
            if (!TextUtils.isEmpty(certInfo.getHos_name())) {
                unitOrDnView.setText(TextHelper.newStringBuilder("单位:").append(certInfo.getHos_name()).toString());
            }
        } else {
            headerView = findViewById(R.id.headerView);
            // The smaller 12 text size applies to the header only in the user-info branch.
            headerView.setTextSize(12);
            TextView tv = headerView;
            tv = (TextView) TextHelper.formatIntoView("序列号: %s", new Object[]{userInfo.getCertSn()}, tv, this, R.id.serialView);
            serialView = tv;
            tv = (TextView) TextHelper.formatIntoView("用户名: %s", new Object[]{userInfo.getUserName()}, tv, this, R.id.nameView);
            nameView = tv;
            tv = (TextView) TextHelper.formatIntoView("手机号: %s", new Object[]{userInfo.getMobile()}, tv, this, R.id.phoneOrStartView);
            phoneOrStartView = tv;
            tv = (TextView) TextHelper.formatIntoView("有效期开始时间: %s", new Object[]{userInfo.getNotBefore()}, tv, this, R.id.endTimeView);
            startTimeView = tv;
            tv = (TextView) TextHelper.formatIntoView("有效期结束时间: %s", new Object[]{userInfo.getNotAfter()}, tv, this, R.id.startTimeView);
            endTimeView = tv;
            // The end-time and trust lines are made visible only here. The certificate branch does
            // not touch their visibility.
            endTimeView.setVisibility(View.VISIBLE);
            tv = (TextView) TextHelper.formatIntoView("是否设置免密: %s", new Object[]{userInfo.isTrust() ? "是" : "否"}, tv, this, R.id.trustView);
            trustView = tv;
            trustView.setVisibility(View.VISIBLE);
            // Auth status values 1 to 4 replace the trust line's text with 未认证, 弱认证, 已认证 or 审核中
            // (unverified, weakly verified, verified, under review). Any other value keeps the
            // password-free text from the format call.
            int authStatus = userInfo.getAuthStatus();
            switch (authStatus) {
                //未认证
                case 1:
                    trustView.setText(String.format("认证状态: %s", "未认证"));
                    break;
                //弱认证
                case 2:
                    trustView.setText(String.format("认证状态: %s", "弱认证"));
                    break;
                //已认证
                case 3:
                    trustView.setText(String.format("认证状态: %s", "已认证"));
                    break;
                //审核中
                case 4:
                    trustView.setText(String.format("认证状态: %s", "审核中"));
                    break;
            }

            statusView = (TextView) findViewById(R.id.statusView);
            statusView.setVisibility(View.VISIBLE);
            // Status 1, 2 and 3 show 正常, 停用 and 注销 (normal, disabled, deregistered). Any other
            // value leaves the view's layout text visible.
            int status = userInfo.getStatus();
            switch (status) {
                //正常
                case 1:
                    statusView.setText(String.format("用户状态: %s", "正常"));
                    break;
                //停用
                case 2:
                    statusView.setText(String.format("用户状态: %s", "停用"));
                    break;
                //注销
                case 3:
                    statusView.setText(String.format("用户状态: %s", "注销"));
                    break;
            }
            unitOrDnView = (TextView) findViewById(R.id.unitOrDnView);
            // The unit line is filled from "hospital_name" in prefs, and only when that value is
            // non-empty.
            if (!TextUtils.isEmpty(prefs.getString("hospital_name", ""))) {
                unitOrDnView.setText(TextHelper.newStringBuilder("单位:").append(prefs.getString("hospital_name", "")).toString());
            }
        }

    }
}
