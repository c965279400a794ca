/*
 * Shows the check groups passed in the "datalist" extra as an expandable list and submits the
 * ticked groups as one check request. onCreate reads the area, patient and group list from the
 * Intent, then initData wires the submit button and initRv builds the adapter. The button reads
 * the adapter's selection state before subMit builds an S_06056 request from the ticked groups.
 * When the server returns at least one result, the exam numbers are joined and passed to
 * sendMessageToClient, which hands a message record addressed to the order's orderer to
 * postTestToService.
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

//提交开检查申请
public class SubmitCheckActivity extends BaseActivity{
    /**
     * Looked up in initData; initRv needs it already set, because it installs the adapter on it.
     */
    private RecyclerView newopencheckup_rv;
    /**
     * Group list taken from the "datalist" extra; initRv changes its beans in place, setting
     * package numbers and children.
     */
    public List<CheckUpListBean> checkUpListBeanList;
    /**
     * Built in initRv; the submit button reads its sparseBooleanArray, and subMit reads its
     * getData entries.
     */
    public NewOpenCheckUpAdapter newOpenCheckUpAdapter;
    /**
     * May be null when the Intent has no "area" extra; subMit then sends area "01".
     */
    public Areas area; //区域
    /**
     * Supplies the names, identity IDs, topic and order values used by both the request and the
     * message, so this extra must be present.
     */
    public NewPatientList.ListBean patientList; //患者信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitcheckup_v1);
        setSnackBar(findViewById(R.id.submitcheck_title));
        findViewById(R.id.submitcheck_title).setOnClickListener(v -> returnToCheckUpList(v));
        area = getIntent().getParcelableExtra("area");
        patientList= getIntent().getParcelableExtra("patientList");

        // initData has to run before initRv, because initRv sets the adapter on the RecyclerView
        // that initData looks up.
        initData();
        // The unchecked cast means the extra must be a List of CheckUpListBean; a missing list
        // would throw in initRv's for-each loop.
        initRv(checkUpListBeanList=(List<CheckUpListBean>)getIntent().getSerializableExtra("datalist"),true);
    }

    //返回列表
    private void returnToCheckUpList(View v) {
        // The "cleanchecked" extra tells the list screen to clear its selections. The running list
        // screen (singleTask) comes back to the front, which closes this screen.
        Bundle b = new Bundle();
        b.putString("cleanchecked","cleanchecked");
        Intent intent = new Intent(this, NewOpenCheckUpActivtiy.class);
        startActivity(intent.putExtras(b));
    }

    /**
     * Declared with throws Exception so that the lambda using it fits the RxJava Consumer taken by
     * doOnError; the dialog shows the throwable's message.
     */
    private void showSubmitError(Throwable throwable) throws Exception {
        showFailDialog("提交检查单失败", throwable.getMessage(),this);
    }

    //重写返回按钮事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //不执行父类点击事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is handled the same way as the title click. Returning false after starting the
            // list screen skips the default back handling; the list screen, brought back, closes
            // this activity.
            Bundle b = new Bundle();
            b.putString("cleanchecked","cleanchecked");
            Intent intent = new Intent(this, NewOpenCheckUpActivtiy.class);
            startActivity(intent.putExtras(b));
            return false;
        }
        // Other keys, and the Back key's ACTION_UP, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        newopencheckup_rv = (RecyclerView) findViewById(R.id.newopencheckup_rv);
        findViewById(R.id.submitcheckup_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SparseBooleanArray.indexOfValue(true) returns -1 when no position holds true;
                // for example {0:false, 3:false} gives -1, so the toast appears and nothing is
                // sent.
                if (newOpenCheckUpAdapter.sparseBooleanArray.indexOfValue(true)==-1){
                    Helper.getInstance().toast(SubmitCheckActivity.this,"请至少选择一项");
                }else {
                    subMit();
                }
            }
        });
    }

    /**
     * Numbers each group's packages by 1-based position and attaches them as sub-items, so only
     * groups enter the top-level list. For example, packages [x, y, z] get num "1", "2", "3".
     * ifHas is passed to the adapter unchanged.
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
        newopencheckup_rv.setHasFixedSize(true);
        newopencheckup_rv.setLayoutManager(new LinearLayoutManager(this));
        newopencheckup_rv.setAdapter(newOpenCheckUpAdapter);
        // The adapter shows this view when its data is empty, for example when datalist holds no
        // groups.
        newOpenCheckUpAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        newOpenCheckUpAdapter.openLoadAnimation(2);
    }

    /**
     * Builds the message from the logged-in doctor, read from prefs as sender, and the order's
     * orderer as receiver. It then passes the record, the patient and the "openjc" tag to
     * postTestToService; fixed codes such as msgFlag "12" are sent unchanged.
     */
    private void sendMessageToClient(String business_id) {
        EmMessageRecord record = new EmMessageRecord();
        record.use_channel = "000000";
        record.sys_type = "Android";
        record.hos_code = prefs.getString("hospital_code", "");
        record.token = prefs.getString("token", "");
        record.msgFileUrl = "";
        // The current time in yyyy-MM-dd HH:mm:ss form.
        record.startDate = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
        record.detail = "检查";
        record.identy_id = patientList.getOrderer_identy_id();
        record.msgFlag = "12";
        record.msgTag = patientList.getTopic_id();
        record.senderId = prefs.getString("user_id", "");
        record.msgContent = "检查单";
        record.senderName = prefs.getString("user_name", "");
        record.receiverId = patientList.getOrderer();
        record.receiverName = patientList.getOrderer_name();
        record.orders_id = patientList.getOrder_no();
        // The same ids go into both the camel-case and underscore fields, and both type fields get
        // "20".
        record.businessId = business_id;
        record.businessType = "20";
        record.business_id = business_id;
        record.business_type = "20";
        postTestToService(record, this.patientList, this,"openjc");

    }

    //提交检查
    private void subMit() {
        // Package ids from every ticked group, and DiagsList entries only for ticked groups that
        // have packages.
        List<String> package_id_list= new ArrayList<>();
        List<S_06056.DiagsList> diagsList= new ArrayList<>();
        for (MultiItemEntity checkUpListBean:newOpenCheckUpAdapter.getData()){
            // Only item type 0 entries are cast to CheckUpListBean; entries of any other type are
            // skipped, so selection here works per group.
            if (checkUpListBean.getItemType()==0){
                CheckUpListBean checkUpListBean1=(CheckUpListBean)checkUpListBean;
                // Here inclusion is decided by the bean's isCheck flag, not by the adapter's
                // sparseBooleanArray that the button checked.
                if (checkUpListBean1.isCheck()){
                    package_id_list.add(checkUpListBean1.getPackage_id());
                    // One DiagsList is sent per chosen group that has packages, built from the
                    // group's fields; the hospital finds its packages by package_id.
                    if (!checkUpListBean1.getPackage_list().isEmpty()){
                        S_06056.DiagsList list=new S_06056.DiagsList();
                        // The group's price becomes a string; num is fixed at "1" and type at "1"
                        // for this check request.
                        list.amt=String.valueOf(checkUpListBean1.getPrice());
                        list.diag_code=checkUpListBean1.getDiag_code();
                        list.diag_name=checkUpListBean1.getPackage_cname();
                        list.diag_dict_id=checkUpListBean1.getDiag_dict_id();
                        list.num="1";
                        list.type="1";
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
        p.business_code="S0001";
        // Without an area extra the request uses "01".
        p.hospital_area_id=area==null?"01":area.getArea_code();
        p.is_special="2";
        p.data_source="IVF";
        p.ivf_cmrs_id="";
        p.appliction_no="";
        p.clin_symp="";
        p.phys_sign="";
        p.other_diag="";
        p.msg_tag=patientList.getTopic_id();
        // Only clin_diag carries text, taken from the inherited bundleData; the other free-text
        // fields go out empty.
        p.clin_diag=bundleData.diagnosis;
        p.lasttime_diag="";
        p.parts_purpose="";
        p.notice="";
        p.req_remark="";
        // Includes ticked groups with no packages, even though they got no DiagsList entry.
        p.package_id=listToString(package_id_list);
        p.diags_list=diagsList;
        // The body is p run through reqDataBody and then signed by getSignBody, and p is also
        // passed on its own. doOnError shows the error dialog before the error reaches the
        // observer.
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .saveCheck(getSignBody(reqDataBody(p)),p)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(throwable -> showSubmitError(throwable))
                .subscribe(new BaseObserver<List<SaveCheckResult>>(this) {

                    @Override
                    public void fail(String msg) {
                        showFailDialog("提交检查单失败", msg,SubmitCheckActivity.this);
                    }

                    @Override
                    public void success(List<SaveCheckResult> saveCheckResults) {
                        // A null reply only shows a toast, and an empty list shows a failure
                        // dialog; in both cases no message is sent.
                        if (saveCheckResults==null){
                            Helper.getInstance().toast(SubmitCheckActivity.this,"数据异常");
                        }else {
                            if (saveCheckResults.isEmpty()){
                                showFailDialog("提交检查单失败", "请联系管理员处理",SubmitCheckActivity.this);
                            }else {
                                Helper.getInstance().toast(SubmitCheckActivity.this,"提交检查单成功");
                                // Exam numbers are comma-joined in reply order; for example "E1"
                                // and "E2" give "E1,E2", and a single result gives just its
                                // number.
                                String business_id=null;
                                for (SaveCheckResult s:saveCheckResults){
                                    if (business_id==null){
                                        business_id=s.getExam_no();
                                    }else {
                                        business_id += ","+s.getExam_no();
                                    }
                                }
                                // Reached only after a non-empty reply, so the message always
                                // carries at least one exam number.
                                sendMessageToClient(business_id);
                            }
                        }
                    }
                });
    }
}
