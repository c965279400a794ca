/*
 * Shows the disposal items attached to one consultation and lets the doctor void them. onCreate
 * reads the patient and handle parcelables from the intent, wires the back and void buttons, then
 * calls getData. getData queries the items by the handle's timestamp and the stored hospital code
 * and fills the list. The void button is made visible when a loaded item has status "1" and hidden
 * when loading fails. Voiding asks for confirmation, posts a cancel request keyed by the first
 * listed item's timestamp, and on a result of "1" sends a message to the patient.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.helper.EmMessageRecord;
import com.valdavel.doctorSite.rx.adapter.DisposalitemsDetailAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.DisposalitemDetail;
import com.valdavel.doctorSite.rx.bean.Handle;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.CancleDiag;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * @des ${问诊处置详情}
 */
public class DisposalitemsDetailActivity extends BaseActivity {

    private RecyclerView disposalitemsdetail_rv;
    /**
     * Stays null until getData succeeds, so the void click handler checks it for null before
     * reading its data.
     */
    public DisposalitemsDetailAdapter disposalitemsDetailAdapter;
    /**
     * Read from the "patientList" extra; supplies the message tag and receiver of the notice sent
     * after a successful void.
     */
    public NewPatientList.ListBean patientList;
    /**
     * Read from the "handle" extra; its timestamp selects which disposal record getData asks for.
     */
    public Handle handle;
    private Button disposalitemsresult_zf;

    private void onBackClick(View v) {
        finish();
    }

    private void getData() {
        Data data = new Data();
        // The hospital code falls back to an empty string when none has been saved in prefs.
        data.timestamp = handle.getTimestamp();
        data.hos_code = prefs.getString("hospital_code", "");

        // The same Data object is both wrapped by reqDataBody and getSignBody and passed on its
        // own as the second argument.
        RetrofitUtil.getInstance().getClass(Api.rx.class).searchDisposalitemDetail(getSignBody(reqDataBody(data)), data)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<List<DisposalitemDetail>>(this) {
                    @Override
                    public void fail(String e) {
                        showFailDialog("获取处置项目详情失败", e, DisposalitemsDetailActivity.this);
                        // Hiding the button on failure means nothing can be voided without a
                        // loaded list.
                        disposalitemsresult_zf.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(List<DisposalitemDetail> t) {
                        // ininRv creates a new adapter on each call, so any earlier list is
                        // replaced rather than appended to.
                        ininRv(t);
                        //存在状态为1的项目时显示作废按钮
                        for (DisposalitemDetail zt : t) {
                            // One status-"1" item is enough; for statuses "0", "1", "1" the button
                            // becomes visible at the second item and the loop stops there.
                            if ("1".equals(zt.getStatus())) {
                                disposalitemsresult_zf.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }
                });

    }

    /**
     * When t is empty the adapter shows the inflated empty_view instead of rows.
     */
    private void ininRv(List<DisposalitemDetail> t) {
        disposalitemsdetail_rv = (RecyclerView) findViewById(R.id.disposalitemsdetail_rv);
        disposalitemsdetail_rv.setHasFixedSize(true);
        disposalitemsdetail_rv.setLayoutManager(new LinearLayoutManager(this));
        disposalitemsDetailAdapter = new DisposalitemsDetailAdapter(R.layout.item_disposalitemsdetail, t);
        disposalitemsdetail_rv.setAdapter(disposalitemsDetailAdapter);
        disposalitemsDetailAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        disposalitemsDetailAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
    }

    private void invalidCz() {
        CancleDiag cancleDiag = new CancleDiag();
        // Only the first item's timestamp is sent, so one request covers the record however many
        // items are listed; the click handler has already ensured the list is not empty.
        cancleDiag.timestamp = disposalitemsDetailAdapter.getData().get(0).getTimestamp();
        cancleDiag.hos_code = prefs.getString("hospital_code", "");

        RetrofitUtil.getInstance().getClass(Api.rx.class).cancleDisposalitem(getSignBody(reqDataBody(cancleDiag)), cancleDiag)
                .compose(RxHelper.observableIO2Main(DisposalitemsDetailActivity.this))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalSaveResult t) {
                        // A result of "1" counts as success; any other value shows the server's
                        // message in the failure dialog.
                        if ("1".equals(t.result)) {
                            Helper.getInstance().toast(DisposalitemsDetailActivity.this, "作废成功");
                            // The notice is sent from the logged-in user to the patient's orderer,
                            // with msgFlag "1", dealCode "2" and an empty orders_id.
                            EmMessageRecord messageRecord = new EmMessageRecord();
                            messageRecord.senderId = prefs.getString("user_id", "");
                            messageRecord.senderName = prefs.getString("user_name", "");
                            messageRecord.msgFlag = "1";
                            messageRecord.msgTag = patientList.getMsg_tag();
                            messageRecord.msgContent = "尊敬的患者您好,医生已经为您作废本次问诊的处置项目，如有任何疑问,可立即咨询医生!";
                            messageRecord.receiverId = patientList.getOrderer();
                            messageRecord.receiverName = patientList.getOrderer_name();
                            messageRecord.dealCode = "2";
                            messageRecord.orders_id = "";

                            postTestToService(messageRecord, patientList, DisposalitemsDetailActivity.this, "discz");
                        } else {
                            showFailDialog("作废处置失败", t.message, DisposalitemsDetailActivity.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors reach here and are reported with the
                        // exception's message.
                        showFailDialog("作废处置失败", e.getMessage(), DisposalitemsDetailActivity.this);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disposalitems_detail);
        setSnackBar(findViewById(R.id.toolbar_back));

        findViewById(R.id.toolbar_back).setOnClickListener(this::onBackClick);
        // Both extras are needed: handle is used at once by getData, and patientList after a
        // successful void.
        patientList = getIntent().getParcelableExtra("patientList");
        handle = getIntent().getParcelableExtra("handle");

        disposalitemsresult_zf = (Button) findViewById(R.id.disposalitemsresult_zf);
        disposalitemsresult_zf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks the void dialog before data has loaded or when the loaded list is empty.
                if (disposalitemsDetailAdapter == null || disposalitemsDetailAdapter.getData().size() <= 0) {
                    Helper.getInstance().toast(DisposalitemsDetailActivity.this, "至少选择一项处置项目");
                } else {
                    new MaterialDialog.Builder(DisposalitemsDetailActivity.this)
                            .positiveText("确定")
                            .negativeText("取消")
                            .title("温馨提示!")
                            .content("是否要作废该处置?")
                            .onPositive((dialog, which) -> onDialogConfirm(dialog, which))
                            .onNegative((dialog, which) -> dialog.dismiss())
                            .negativeColor(ContextCompat.getColor(DisposalitemsDetailActivity.this, R.color.color_999999))
                            .show();
                }
            }
        });
        // getData runs last so the button and both extras are set before its callbacks use them.
        getData();
    }

    private void onDialogConfirm(MaterialDialog dialog, DialogAction which) {
        // The dialog is dismissed first, then the cancel request is sent.
        dialog.dismiss();
        invalidCz();
    }

    /**
     * Request payload for the detail query; getData fills both fields before signing.
     */
    public class Data {
        public String hos_code;
        public String timestamp;
    }

}
