/*
 * Shows a selected patient's details and lets the doctor blacklist that patient with a written
 * reason. The patient comes in through the Intent extra "patientList" in onCreate, and initView
 * fills the header fields from it. Pressing post runs a chain: showConfirmDialog checks the input,
 * the dialog's positive button calls onConfirmBlack, and that calls addBlackList to send the
 * request. A success result closes the screen. A failure keeps it open and shows a fail dialog.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.UpdateBlack;

import java.util.Objects;

import io.reactivex.Observer;

public class AddBlackListReasonActivity extends BaseActivity{
    private CheckBox blackreason_need;
    private EditText blackreason_reason;
    private Button blackreason_post;
    private TextView blackreason_name,
            blackreason_indenty,
            blackreason_topic,
            blackreason_last;
    /**
     * Patient passed in by the caller. It is read again in showConfirmDialog and addBlackList, so
     * it must stay set for the life of the screen.
     */
    private NewPatientList.ListBean patientList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_black_list_reason);
        setSnackBar(findViewById(R.id.v_status_bar));


        // initView calls getters on this value without a null check, so the caller must supply the
        // "patientList" extra.
        patientList = getIntent().getParcelableExtra("patientList");
        initView();
        // The status bar view acts as the back control and only closes this screen.
        findViewById(R.id.v_status_bar).setOnClickListener(this::onBackClick);
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        blackreason_name = findViewById(R.id.blackreason_name);
        // The header joins name, sex and age with " | ", in that order.
        blackreason_name.setText(patientList.getService_person_name() + " | " + patientList.getService_person_sex()
                + " | " + patientList.getService_person_age());
        blackreason_indenty = findViewById(R.id.blackreason_indenty);
        blackreason_indenty.setText(patientList.getService_person_identy_id());
        blackreason_topic = findViewById(R.id.blackreason_topic);
        blackreason_topic.setText(patientList.getDescribe());
        blackreason_last = findViewById(R.id.blackreason_last);
        blackreason_last.setText(patientList.getCreate_date());

        blackreason_reason = findViewById(R.id.blackreason_reason);
        blackreason_need = findViewById(R.id.blackreason_need);
        blackreason_post = findViewById(R.id.blackreason_post);
        // Posting does not send anything at once; it first goes through validation and a
        // confirmation dialog.
        blackreason_post.setOnClickListener(this::showConfirmDialog);
    }

    private void showConfirmDialog(View v){

        // The text is trimmed, so a reason made only of spaces counts as empty. Each check returns
        // on failure, so only the first problem is reported.
        if (blackreason_reason.getText().toString().trim().isEmpty()){
            blackreason_reason.setError("请输入拉黑原因");
            blackreason_reason.requestFocus();
            return;
        }

        // The agreement box is checked only after the reason passes.
        if (!blackreason_need.isChecked()){
            Helper.getInstance().toast(this,"请勾选同意后提交");return;
        }

        String content = "是否确认将患者%s加入黑名单,加入黑名单后该患者将不能挂号你的在线问诊号源";

        // The prompt uses the orderer name, while the header and the request use the service
        // person's name and identity.
        content = String.format(content, patientList.getOrderer_name());

        // Cancel only dismisses the dialog. Confirm hands the dialog to onConfirmBlack, which
        // dismisses it before the request starts.
        new MaterialDialog.Builder(this)

                .title("温馨提示!")

                .content(content)

                .negativeText("取消")

                .negativeColor(getResources().getColor(R.color.button_text_dark))

                .onNegative((dialog,which) -> dialog.dismiss())

                .positiveText("确定")

                .positiveColor(getResources().getColor(R.color.dialog_positive_blue))
                .icon(Objects.requireNonNull(androidx.core.content.ContextCompat.getDrawable(this,R.mipmap.dialog_icon_warning)))
                .onPositive((dialog,which) -> onConfirmBlack(dialog,which))

                .show();

    }

    private void onConfirmBlack(MaterialDialog dialog,DialogAction which){
        dialog.dismiss();
        addBlackList();

    }

    private void addBlackList(){

        showLoading(this);

        UpdateBlack updateBlack = new UpdateBlack();
        // The blocking side is the signed-in user, read from prefs. An empty string is used when a
        // key is absent.
        updateBlack.black_identity = prefs.getString("identyId","");
        updateBlack.black_name = prefs.getString("user_name","");
        // The blocked side is taken from the passed patient, not from any input on this screen.
        updateBlack.blacked_identity = patientList.getService_person_identy_id();
        updateBlack.blacked_name = patientList.getService_person_name();
        updateBlack.create_date = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        // Status "1" marks the entry as active. The remark is the same trimmed reason that passed
        // validation.
        updateBlack.status = "1";
        updateBlack.remark = blackreason_reason.getText().toString().trim();

        // The same UpdateBlack object is sent twice: once wrapped by reqDataBody and signed by
        // getSignBody, and once as the plain parameter.
        RetrofitUtil.getInstance().getClass(Api.Online.class)
                .updateBlack(getSignBody(reqDataBody(updateBlack)),updateBlack)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onError(Throwable e) {
                        // The loading dialog opened at the start of addBlackList is closed on both
                        // the error and the result path.
                        closeDialog();
                        showFailDialog("添加黑名单异常",e.getMessage(),AddBlackListReasonActivity.this);
                    }

                    @Override
                    public void onNext(NormalSaveResult result) {
                        closeDialog();
                        // Only the result string "1" counts as success. Any other value, including
                        // null, shows the server message, or a fixed fallback text when that
                        // message is empty.
                        if ("1".equals(result.result)){
                            Helper.getInstance().toast(AddBlackListReasonActivity.this,"添加黑名单成功");
                            finish();
                        }else {
                            showFailDialog("添加黑名单异常",
                                    TextUtils.isEmpty(result.message) ? "数据异常" : result.message,
                                    AddBlackListReasonActivity.this);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                });
    }

    private void onBackClick(View v){

        finish();

    }


}
