/*
 * Shows a personal certificate applicant's name, phone and masked ID number, read from a CertUser
 * carried in the launching Intent, plus an agreement sentence whose bracketed title opens
 * CertXYActivity. Callers must go through openActivity, which stores the result callback and
 * certificate object in static fields before starting the screen, and the new instance reads them
 * later. Pressing back reports a cancel result through the callback. Agreeing to download hands
 * the user, callback and certificate object to CertPwdActivity and closes this screen. When the
 * activity finishes, onDestroy clears both static fields.
 */
package org.zaldatec.cert.sign.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

import org.zaldatec.cert.sign.R;
import org.zaldatec.cert.sign.mshield.CertParameter;
import org.zaldatec.cert.sign.mshield.CertUser;
import org.zaldatec.cert.sign.sdk.CertResultBack;
import org.zaldatec.cert.sign.sdk.EZCACertImpl;
import org.zaldatec.cert.sign.sdk.EZCAResult;

/**
 * 个人证书申请用户界面
 */
@SuppressLint("SetTextI18n")
public class CertUserActivity extends AppCompatActivity {

    /************************************************************************************************
     * 内置启动方法参数
     ***********************************************************************************************/
    public static final String keyUserInfo = "keyUserInfo";            // 用户信息

    /************************************************************************************************
     * 页面元素（公共）
     ***********************************************************************************************/
    public CertUser user;
    /**
     * Static so that values set in openActivity, before any instance exists, are visible to the
     * instance that startActivity creates; shared by every instance and cleared in onDestroy when
     * finishing.
     */
    public static CertResultBack resultBack;
    public static EZCACertImpl caCert;

    /************************************************************************************************
     * 页面内部方法（公共）
     ***********************************************************************************************/
    private <T extends View> T findView(@IdRes int id) {
        return findViewById(id);
    }

    /**
     * 对外开放的启动方法
     *
     * @param context    发起申请的Context
     * @param userInfo   用户信息
     * @param resultBack 申请结果回调对象
     * @param caCert     证书操作对象
     */
    public static void openActivity(Context context, CertUser userInfo, CertResultBack resultBack, EZCACertImpl caCert) {
        // Must be assigned before startActivity, because onBackPressed and onClickDownload read
        // them from the new instance.
        CertUserActivity.resultBack = resultBack;
        CertUserActivity.caCert = caCert;
        context.startActivity(new Intent(context, CertUserActivity.class).putExtra(keyUserInfo, userInfo));
    }

    /**
     * 返回时回调取消操作
     */
    @Override
    public void onBackPressed() {
        // Reports cancellation before super finishes the screen; resultBack is non-null here only
        // if the screen was opened through openActivity.
        resultBack.onResult(new EZCAResult(CertParameter.cancelCode, "取消操作"));
        super.onBackPressed();
    }

    /**
     * 返回按钮点击事件
     *
     * @param view 返回按钮
     */
    public void onClickBack(View view) {
        onBackPressed();
    }

    /**
     * 同意下载证书点击事件
     *
     * @param view 下载证书按钮
     */
    public void onClickDownload(View view) {
        // The callback and certificate object are passed as arguments before finish, so onDestroy
        // clearing the static fields afterwards does not change what CertPwdActivity received.
        CertPwdActivity.openActivity(this, user, resultBack, caCert);
        finish();
    }

    /**
     * 页面初始化，展示用户信息及协议
     *
     * @param savedInstanceState 默认参数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_user);

        // 读取用户信息
        CertUser userInfo = getIntent().getParcelableExtra(keyUserInfo);
        user = userInfo;

        // Without user data there is nothing to show, so the screen closes at once and onDestroy
        // then clears the static fields.
        if (userInfo == null) {
            finish();
            return;
        }

        // 提取用户信息
        String idCard = userInfo.getCardNo();

        AppCompatTextView tv_name = findView(R.id.tv_name);
        AppCompatTextView tv_id = findView(R.id.tv_id);
        AppCompatTextView tv_phone = findView(R.id.tv_phone);
        AppCompatTextView tv_xy = findView(R.id.tv_xy);

        tv_name.setText(userInfo.getUserName());
        tv_phone.setText(userInfo.getMobile());

        // 身份证号只显示首尾各一位
        if (idCard != null && idCard.length() == 18) {
            // An 18-character number is shown as its first character, 16 asterisks and its last
            // character, so 18 characters go in and 18 come out; any other length or a null number
            // leaves tv_id with its layout text.
            tv_id.setText(String.format(Locale.CHINESE,
                    "%s****************%s", idCard.substring(0, 1), idCard.substring(idCard.length() - 1)));
        }

        // 协议样式处理
        SpannableStringBuilder xy = new SpannableStringBuilder();
        xy.append("点击下载，即代表阅读并同意《用户协议及隐私政策》");

        ClickableSpan xy_clickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                CertXYActivity.openActivity(CertUserActivity.this);
            }
        };

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2691e7"));
        // The sentence is 24 characters long, and indices 13 to 24 cover its last 11 characters,
        // from 《 through 》, so only the agreement title is clickable and coloured.
        xy.setSpan(xy_clickSpan, 13, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        xy.setSpan(colorSpan, 13, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_xy.setText(xy);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tv_xy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 页面销毁，进行资源释放
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared fields are cleared only when the screen is really going away, not when it is
        // destroyed to be recreated, such as on a configuration change.
        if (isFinishing()) {
            resultBack = null;
            caCert = null;
        }
    }

}
