/*
 * Shows the lab groups passed in the "datalist" extra as an expandable list and submits the ticked
 * groups as one lab request. The flow matches the check screen: onCreate reads the Intent extras,
 * initData wires the button, and initRv builds the adapter. subMit sends an S_06056 request with
 * business code "S0002" and DiagsList type "2". When the server returns lab numbers, they are
 * joined and passed to sendMessageToClient. Title click and Back both return to
 * NewOpenCheckOutActivity.
 */
package com.valdavel.doctorSite.rx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.helper.EmMessageRecord;
import com.valdavel.doctorSite.rx.adapter.NewOpenCheckUpAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.Areas;
import com.valdavel.doctorSite.rx.bean.CheckUpListBean;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.SaveCheckResult;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.S_06056;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

//提交开检验申请
public class SubmitCheckOutActivity extends BaseActivity{
    /**
     * Set in initData; it has to exist before initRv installs the adapter on it.
     */
    private RecyclerView newopencheckout_rv;
    /**
     * Taken from the "datalist" extra; initRv numbers its packages and sets their children in
     * place.
     */
    public List<CheckUpListBean> checkUpListBeanList;
    /**
     * Created in initRv; the button handler checks its sparseBooleanArray, and subMit walks its
     * data.
     */
    public NewOpenCheckUpAdapter newOpenCheckUpAdapter;
    /**
     * Null when the extra is absent, in which case the request uses area "01".
     */
    public Areas area; //区域
    /**
     * Must be present, because subMit and sendMessageToClient read its names, IDs, topic and order
     * number.
     */
    public NewPatientList.ListBean patientList; //患者信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitcheckout_v1);
        setSnackBar(findViewById(R.id.submitcheckout_title));
        findViewById(R.id.submitcheckout_title).setOnClickListener(v -> returnToCheckUpList(v));
        area = getIntent().getParcelableExtra("area");
        patientList= getIntent().getParcelableExtra("patientList");

        // Must precede initRv, which needs the RecyclerView found in initData.
        initData();
        // The extra must hold a List of CheckUpListBean; if it is null, the loop in initRv throws.
        initRv(checkUpListBeanList=(List<CheckUpListBean>)getIntent().getSerializableExtra("datalist"),true);
    }

    //返回列表
    private void returnToCheckUpList(View v) {
        // The "cleanchecked" extra clears the selections on NewOpenCheckOutActivity, which comes
        // back to the front (singleTask) and so closes this activity.
        Bundle b = new Bundle();
        b.putString("cleanchecked","cleanchecked");
        Intent intent = new Intent(this, NewOpenCheckOutActivity.class);
        startActivity(intent.putExtras(b));
    }

    /**
     * The throws clause lets the lambda using it serve as the RxJava Consumer for doOnError.
     */
    private void showSubmitError(Throwable throwable) throws Exception {
        showFailDialog("提交检验单失败", throwable.getMessage(),this);
    }

    //重写返回按钮事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //不执行父类点击事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back mirrors the title click and consumes the key by returning false without calling
            // super; the list screen, brought back, closes this activity.
            Bundle b = new Bundle();
            b.putString("cleanchecked","cleanchecked");
            Intent intent = new Intent(this, NewOpenCheckOutActivity.class);
            startActivity(intent.putExtras(b));
            return false;
        }
        // Other keys and the Back release fall through to the default behavior.
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        newopencheckout_rv = (RecyclerView) findViewById(R.id.newopencheckout_rv);
        findViewById(R.id.submitcheckout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no adapter position is marked true, so the toast asks for at least one
                // item and subMit is not called.
                if (newOpenCheckUpAdapter.sparseBooleanArray.indexOfValue(true)==-1){
                    Helper.getInstance().toast(SubmitCheckOutActivity.this,"请至少选择一项");
                }else {
                    subMit();
                }
            }
        });
    }

    /**
     * Each group's packages get 1-based numbers from their list position and become the group's
     * sub-items; for example, two packages get "1" and "2". Only groups are added at the top
     * level.
     */
    private void initRv(List<CheckUpListBean> checkUpListBeanList,boolean ifHas) {
        List<MultiItemEntity> adapterList= new ArrayList<>();
        for (CheckUpListBean c:checkUpListBeanList){
            for (CheckUpListBean.PackageListBean p:c.getPackage_list()){
                p.setNum(String.valueOf(c.getPackage_list().indexOf(p)+1));
            }
            c.setSubItems(c.getPackage_list());
            adapterList.add(c);
        }
        newOpenCheckUpAdapter = new NewOpenCheckUpAdapter(adapterList,ifHas);
        newopencheckout_rv.setHasFixedSize(true);
        newopencheckout_rv.setLayoutManager(new LinearLayoutManager(this));
        newopencheckout_rv.setAdapter(newOpenCheckUpAdapter);
        // Displayed by the adapter when there are no groups to show.
        newOpenCheckUpAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        newOpenCheckUpAdapter.openLoadAnimation(2);
    }

    //提交开检验给患者
    private void sendMessageToClient(String business_id) {
        // The doctor from prefs is the sender and the orderer is the receiver; the record goes to
        // postTestToService with the patient and the "openjy" tag. Fixed codes such as msgFlag
        // "13" and type "30" are sent as they stand.
        EmMessageRecord record = new EmMessageRecord();
        record.use_channel = "000000";
        record.sys_type = "Android";
        record.hos_code = prefs.getString("hospital_code", "");
        record.token = prefs.getString("token", "");
        record.msgFileUrl = "";
        // The current time, formatted as yyyy-MM-dd HH:mm:ss.
        record.startDate = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        record.detail = "检验";
        record.identy_id = patientList.getOrderer_identy_id();
        record.msgFlag = "13";
        record.msgTag = patientList.getTopic_id();
        record.senderId = prefs.getString("user_id", "");
        record.msgContent = "检验单";
        record.senderName = prefs.getString("user_name", "");
        record.receiverId = patientList.getOrderer();
        record.receiverName = patientList.getOrderer_name();
        record.orders_id = patientList.getOrder_no();
        // Both businessId fields take the joined lab numbers, and both type fields take "30".
        record.businessId =business_id;
        record.businessType = "30";
        record.business_id = business_id;
        record.business_type = "30";
        postTestToService(record,patientList,this,"openjy");

    }

    //提交检验
    private void subMit() {
        // Gathers the package ids of ticked groups, plus one DiagsList entry for each ticked group
        // whose package list is not empty.
        List<String> package_id_list= new ArrayList<>();
        List<S_06056.DiagsList> diagsList= new ArrayList<>();
        for (MultiItemEntity checkUpListBean:newOpenCheckUpAdapter.getData()){
            // Type 0 entries are the groups; entries of other types are never counted.
            if (checkUpListBean.getItemType()==0){
                CheckUpListBean checkUpListBean1=(CheckUpListBean)checkUpListBean;
                // The bean's isCheck flag decides inclusion, not the sparseBooleanArray that the
                // button tested.
                if (checkUpListBean1.isCheck()){
                    package_id_list.add(checkUpListBean1.getPackage_id());
                    // One DiagsList is sent per chosen group that has packages, built from the
                    // group's fields; the hospital finds its packages by package_id.
                    if (!checkUpListBean1.getPackage_list().isEmpty()){
                        S_06056.DiagsList list=new S_06056.DiagsList();
                        // num is always "1"; type "2" sets these entries apart from the check
                        // screen's "1".
                        list.amt=String.valueOf(checkUpListBean1.getPrice());
                        list.diag_code=checkUpListBean1.getDiag_code();
                        list.diag_name=checkUpListBean1.getPackage_cname();
                        list.diag_dict_id=checkUpListBean1.getDiag_dict_id();
                        list.num="1";
                        list.type="2";
                        list.package_id=checkUpListBean1.getPackage_id();
                        diagsList.add(list);
                    }
                }
            }
        }
        S_06056 p= new S_06056();
        p.hos_code=prefs.getString("hospital_code","");
        p.doctor_id=prefs.getString("user_id","");
        p.user_name=patientList.getService_person_name();
        p.identy_id=patientList.getService_person_identy_id();
        p.business_kind="outpatientSave";
        p.business_code="S0002";
        // Defaults to "01" when no area was passed.
        p.hospital_area_id=area==null?"01":area.getArea_code();
        p.is_special="2";
        p.data_source="IVF";
        p.ivf_cmrs_id="";
        p.appliction_no="";
        p.clin_symp="";
        p.phys_sign="";
        p.other_diag="";
        p.msg_tag=patientList.getTopic_id();
        // clin_diag comes from the inherited bundleData; the other free-text fields are empty
        // strings.
        p.clin_diag=bundleData.diagnosis;
        p.lasttime_diag="";
        p.parts_purpose="";
        p.notice="";
        p.req_remark="";
        // listToString receives every ticked group's id, including those left out of diagsList.
        p.package_id=listToString(package_id_list);
        p.diags_list=diagsList;
        // The body is built by reqDataBody and signed by getSignBody, with p also passed as a
        // second argument. The error dialog from doOnError shows before the observer sees the
        // error.
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .saveCheck(getSignBody(reqDataBody(p)),p)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(throwable -> showSubmitError(throwable))
                .subscribe(new BaseObserver<List<SaveCheckResult>>(this) {

                    @Override
                    public void fail(String msg) {
                        showFailDialog("提交检验单失败", msg,SubmitCheckOutActivity.this);
                    }

                    @Override
                    public void success(List<SaveCheckResult> saveCheckResults) {
                        // A null reply shows only a toast; an empty list shows the failure dialog,
                        // and neither sends a message.
                        if (saveCheckResults==null){
                            Helper.getInstance().toast(SubmitCheckOutActivity.this,"数据异常");
                        }else {
                            if (saveCheckResults.isEmpty()){
                                showFailDialog("提交检验单失败", "请联系管理员处理",SubmitCheckOutActivity.this);
                            }else {
                                Helper.getInstance().toast(SubmitCheckOutActivity.this,"提交检验单成功");
                                // Joins lab numbers with commas in reply order; for example "L1"
                                // and "L2" give "L1,L2".
                                String business_id=null;
                                for (SaveCheckResult s:saveCheckResults){
                                    if (business_id==null){
                                        business_id=s.getLab_no();
                                    }else {
                                        business_id += ","+s.getLab_no();
                                    }
                                }
                                // Reached only when the reply held at least one lab number.
                                sendMessageToClient(business_id);
                            }
                        }
                    }
                });
    }
}
