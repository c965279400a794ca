/*
 * Lists the current patient's nucleic-acid appointment items and lets the user cancel one after a
 * confirm dialog. onCreate reads the patient and session values from the intent. initView fills
 * the patient header and wires the button, then checkProject sends request S_06030, fills hsyyList
 * and rebuilds the adapter through initRv. Confirming the dialog runs cancleProject, which sends
 * request S_06055 for the first listed item. On a "1" result it calls checkProject again to reload
 * the list.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.HsyyListAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.Hsyy;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.OutPatientServiceResult;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.S_06030;
import com.valdavel.doctorSite.rx.params.S_06055;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 取消核酸预约
 */
public class CancleHsyyActivity extends BaseActivity {

    public RecyclerView cancle_hsyy_rv;
    public TextView cancle_hsyy_username,cancle_hsyy_identy,cancle_hsyy_payButton;
    public HsyyListAdapter adapter;
    /**
     * Shared backing list: checkProject clears and refills it, and initRv hands this same object
     * to each new adapter.
     */
    public List<Hsyy> hsyyList = new ArrayList<>();
    public String cur_indetiyid, cur_username,  cur_sex, token, area_code;
    public int cur_age;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancle_hsyy);
        setSnackBar(findViewById(R.id.cancle_hsyy_back));
        findViewById(R.id.cancle_hsyy_back).setOnClickListener(this::goBack);
        cur_indetiyid = getIntent().getStringExtra("cur_indetiyid");
        cur_username = getIntent().getStringExtra("cur_username");
        // Falls back to 0 when the intent carries no "cur_age".
        cur_age = getIntent().getIntExtra("cur_age", 0);
        cur_sex = getIntent().getStringExtra("cur_sex");
        area_code = getIntent().getStringExtra("area_code");
        token = getIntent().getStringExtra("token");
        // initView must run first because initRv uses cancle_hsyy_rv, which initView looks up.
        // Calling initRv with the still empty list shows the no_data view until checkProject's
        // reply arrives.
        initView();
        initRv(hsyyList);
        checkProject();
    }

    private void showCancelDialog(View v) {
        // Checks the adapter's rows: with none, the user gets a toast instead of the dialog.
        if (adapter.getData().isEmpty()) {
            Helper.getInstance().toast(this, "请选择预约项目");
        } else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("温馨提示!");
            builder.content("是否确认撤销核酸预约?");
            builder.negativeText("取消");
            builder.onNegative((dialog, which) -> {
                dialog.dismiss();
            });
            builder.positiveText("确认");
            builder.onPositive((dialog, which) -> confirmCancel(dialog, which));
            builder.icon(getResources().getDrawable(R.drawable.bottom_dialog));
            builder.show();
        }
    }

    private void confirmCancel(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        cancleProject();
    }

    private void goBack(View v){
        finish();
    }

    /**
     * 撤销核酸预约
     */
    private void cancleProject() {
        // Returns silently when there is no adapter, no row, or the first row has an empty id.
        // Only the first row is ever sent for cancellation, however many rows the list holds.
        if (adapter == null || adapter.getData().isEmpty() || adapter.getData().get(0).getLab_diag_dict_id().isEmpty()) {
            return;
        }
        S_06055 param = new S_06055();
        param.hospital_area_id = area_code;
        param.identy_id = cur_indetiyid;
        param.business_kind = "cancelOutPatientOrder";//业务类型
        param.business_code = "S0003";
        param.diag_code = "";
        // This id is the group_no that checkProject stored as lab_diag_dict_id.
        param.application_no = adapter.getData().get(0).getLab_diag_dict_id();//申请唯一号
        param.token = token;
        param.hos_code = "510100000005";

        // The parameters go through reqData with the service code, and the resulting sorted map is
        // both signed by getSign and sent as the request.
        TreeMap<String, Object> treeMap = reqData("S_06055", param);
        RetrofitUtil.
                getInstance()
                .getClass(Api.Hsyy.class)
                .cancleHsyy(getSign(treeMap), treeMap)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(disposable -> {
                })
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("撤销核酸预约异常", e.getMessage(), CancleHsyyActivity.this);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NormalSaveResult baseResp) {
                        // Only the string "1" counts as success; any other result shows the
                        // server's message in a dialog.
                        if ("1".equals(baseResp.result)) {
                            Helper.getInstance().toast(CancleHsyyActivity.this, "撤销成功");
                            // Reloads the item list from the server after a successful cancel.
                            checkProject();
                        } else {
                            showFailDialog("撤销核酸预约异常", baseResp.message, CancleHsyyActivity.this);
                        }
                    }
                });
    }


    private void checkProject(){
        // Cleared before the request is sent, so if the request fails, hsyyList stays empty
        // because fail does nothing.
        hsyyList.clear();
        S_06030 param = new S_06030();
        param.hos_code = "510100000005";
        param.identy_id = cur_indetiyid;
        param.token = token;
        param.onclinc = "2";
        TreeMap<String, Object> treeMap = reqData("S_06030", param);
        RetrofitUtil
                .getInstance()
                .getClass(Api.Hsyy.class)
                .S_06030(getSign(treeMap), treeMap)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<List<OutPatientServiceResult>>(this) {
                       @Override
                       public void success(List<OutPatientServiceResult> list) {
                           if (list != null && list.size() > 0) {
                               for (OutPatientServiceResult result : list) {
                                   // Results without an eapp_table_code are skipped; for example,
                                   // a reply of three results where one has an empty code yields
                                   // two rows.
                                   if (!TextUtils.isEmpty(result.eapp_table_code)) {
                                       Hsyy hsyy = new Hsyy();
                                       hsyy.setPrice(result.fee);
                                       hsyy.setDiag_name(result.recipe_name);
                                       hsyy.setLab_diag_dict_id(result.group_no);
                                       hsyyList.add(hsyy);
                                   }
                               }
                           }
                           // A fresh adapter is built on each reply rather than notifying the old
                           // one.
                           initRv(hsyyList);
                       }

                       @Override
                       public void fail(String e) {
                       }
                   }
                );
    }

    private void initRv(List<Hsyy> list) {
        // Each call creates a new adapter with its own empty view and a single header, so headers
        // never pile up on a reused adapter.
        adapter = new HsyyListAdapter(R.layout.item_hsyy_item, list, this, true);
        cancle_hsyy_rv.setHasFixedSize(true);
        cancle_hsyy_rv.setLayoutManager(new LinearLayoutManager(this));
        cancle_hsyy_rv.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.no_data, null));
        View view = LayoutInflater.from(this).inflate(R.layout.cancle_hsyy_header, null);
        adapter.addHeaderView(view);
    }

    private void initView(){
        cancle_hsyy_username = findViewById(R.id.cancle_hsyy_username);
        cancle_hsyy_username.setText(cur_username+" | "+cur_sex+" | "+ cur_age + "岁");
        cancle_hsyy_identy = findViewById(R.id.cancle_hsyy_identy);
        // Masks every digit that has six digits before it and four digits after it, so
        // "123456789012345678" becomes "123456********5678". With a final "X" the lookahead needs
        // four digits, so "12345678901234567X" becomes "123456*******4567X".
        cancle_hsyy_identy.setText(cur_indetiyid.replaceAll("(?<=\\d{6})\\d(?=\\d{4})", "*"));
        cancle_hsyy_rv = findViewById(R.id.cancle_hsyy_rv);
        cancle_hsyy_payButton = findViewById(R.id.cancle_hsyy_payButton);
        cancle_hsyy_payButton.setOnClickListener(this::showCancelDialog);
    }
}
