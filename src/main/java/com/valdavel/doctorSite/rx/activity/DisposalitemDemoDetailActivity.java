/*
 * Shows the demo detail items passed to this screen as an expandable checklist and turns the
 * checked ones into disposal rows. onCreate reads the items from the intent extra
 * "disposalitemDemoDetailArrayList". Only when that extra is present does it build the list and
 * wire the import button. initRv gives each item exactly one package child, copied from the item's
 * own fields, and init binds them to the adapter and expands them. importSelectedItems reads the
 * checked parents back from the adapter and builds one DisposalitemsList per parent from its
 * package. It then starts DisposalitemsActivity with those rows and the patient and bundle data
 * from this activity's intent.
 */
package com.valdavel.doctorSite.rx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.DisposalitemDemoDetailAdapter;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.bean.DisposalitemDemoDetail;
import com.valdavel.doctorSite.rx.bean.DisposalitemsList;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.help.Helper;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入处置牌详情
 */

public class DisposalitemDemoDetailActivity extends BaseActivity {
    public RecyclerView detail_rv;
    public Button detail_importbtn;
    /**
     * Holds the items from the intent. initRv changes these same objects (check state and
     * sub-items) before handing them to the adapter.
     */
    public ArrayList<DisposalitemDemoDetail> disposalitemDemoDetailArrayList;
    public DisposalitemDemoDetailAdapter disposalitemDemoDetailAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disposalitemdemo_detail);
        setSnackBar(findViewById(R.id.detail_back));
        disposalitemDemoDetailArrayList = (ArrayList) getIntent().getSerializableExtra("disposalitemDemoDetailArrayList");
        findViewById(R.id.detail_back).setOnClickListener(this::goBack);
        detail_rv = findViewById(R.id.detail_rv);
        detail_importbtn = findViewById(R.id.detail_importbtn);
        // Without the extra the screen stays empty. initRv is skipped, so the adapter stays null,
        // and the import button gets no listener, so importSelectedItems cannot run.
        if (disposalitemDemoDetailArrayList == null) {
            Helper.getInstance().toast(this, "数据异常");
            return;
        }
        initRv();
        detail_importbtn.setOnClickListener(this::importSelectedItems);
    }

    private void goBack(View v) {
        finish();
    }

    private void importSelectedItems(View v) {
        BundleData bundleData = getIntent().getParcelableExtra("bundleData");
        NewPatientList.ListBean patientList = getIntent().getParcelableExtra("patientList");
        // arrayList collects the outgoing rows, while intentList collects the checked parents they
        // are built from.
        ArrayList<DisposalitemsList> arrayList = new ArrayList<>();
        ArrayList<DisposalitemDemoDetail> intentList = new ArrayList<>();
        // After expandAll, the adapter's data also holds the expanded package rows, so the type
        // test below keeps only the parents.
        for (MultiItemEntity multiItemEntity : disposalitemDemoDetailAdapter.getData()) {
            // item type 0 is a top-level demo detail row
            if (multiItemEntity.getItemType() == 0) {
                DisposalitemDemoDetail disposalitemDemoDetail = ((DisposalitemDemoDetail) multiItemEntity);
                if (disposalitemDemoDetail.isCheck()) {
                    disposalitemDemoDetail.setSubItems(disposalitemDemoDetail.getSubItems());
                    intentList.add(disposalitemDemoDetail);
                }
            }
        }
        // For example, if the user unchecks every row that started checked, nothing is imported
        // and a toast asks for at least one item.
        if (intentList.isEmpty()) {
            Helper.getInstance().toast(this, "至少选择一项导入");
            return;
        }
        for (DisposalitemDemoDetail demoDetail : intentList) {
            // A selected item with no package rows stops the whole import. Nothing is sent and the
            // rows built so far are dropped.
            if (demoDetail.getSubItems().isEmpty()) {
                return;
            }
            // initRv gives every item exactly one package, so the first one carries the quantity,
            // price and department fields used below.
            DisposalitemDemoDetail.PackageListBean packageListBean = demoDetail.getSubItems().get(0);
            DisposalitemsList disposalitemsList = new DisposalitemsList();
            disposalitemsList.setClin_diag(bundleData.diagnosis);
            disposalitemsList.setCount(String.valueOf(demoDetail.getTotal_qty()));
            disposalitemsList.setCreate_date(Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss"));
            disposalitemsList.setDcjl(packageListBean.getSgl_qty());
            disposalitemsList.setDiag_item_cname(demoDetail.getCname());
            disposalitemsList.setHis_diag_id(demoDetail.getDiag_id());
            // Both his_diag_id and id come from diag_id. DisposalitemsActivity.submit later sends
            // getId() as diag_id.
            disposalitemsList.setId(demoDetail.getDiag_id());

            disposalitemsList.setPinyin_mnemonic_code("");
            disposalitemsList.setPrice_code("");

            // This replaces the count set a few lines up, so the row's count ends up as the
            // package's total_qty, which initRv copied from the same item.
            disposalitemsList.setCount(String.valueOf(packageListBean.getTotal_qty()));
            disposalitemsList.setS_jldw_cmc(demoDetail.getS_jldw_cmc());
            disposalitemsList.setS_jldw_dm(demoDetail.getS_jldw_dm());
            // Unit price is taken from the package price, e.g. 12.5 regardless of quantity.
            disposalitemsList.setUnit_price(packageListBean.getPrice());
            disposalitemsList.setYzpl_bm(packageListBean.getS_yzpl_bm());
            disposalitemsList.setYzpl_mc(packageListBean.getS_yzpl_ms());
            // total_fee is the price-times-quantity text computed in initRv.
            disposalitemsList.setTotal_fee(packageListBean.getTotal_amt());
            disposalitemsList.setState("1");
            // If any selected item lacks an execution department, the whole import is aborted with
            // a toast, even when earlier items were already converted.
            if (TextUtils.isEmpty(packageListBean.getDepartment_id())) {//department_chinese_name 科室名，department_id 科室id
                Helper.getInstance().toast(this, "请选择执行科室");
                return;
            }
            disposalitemsList.setExec_dept_name(packageListBean.getDepartment_chinese_name());
            disposalitemsList.setExec_dept_id(packageListBean.getDepartment_id());
            arrayList.add(disposalitemsList);
        }
        // The rows go under "disposalitemdemoimport", which DisposalitemsActivity appends in
        // onCreate or onNewIntent. This screen is not finished and stays behind it.
        Bundle bundle = new Bundle();
        bundle.putParcelable("patientList", patientList);
        bundle.putParcelable("bundleData", bundleData);
        bundle.putParcelableArrayList("disposalitemdemoimport", arrayList);
        Intent intent = new Intent(this, DisposalitemsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds the adapter's row list. Each item becomes a parent whose single child package copies
     * its department, unit, s_yzpl, price and validity fields.
     */
    private void initRv() {
        List<DisposalitemDemoDetail> dataList2 = disposalitemDemoDetailArrayList;
        List<MultiItemEntity> dataList = new ArrayList<>();

        for (DisposalitemDemoDetail disposalitemDemoDetail : dataList2) {
            // The value "2" pre-checks the item. Any other is_valid value, including null, leaves
            // it unchecked.
            disposalitemDemoDetail.setCheck("2".equals(disposalitemDemoDetail.getIs_valid()));//是否有效控制默认选项
            List<DisposalitemDemoDetail.PackageListBean> menuList = new ArrayList<>();//整体处置包
            DisposalitemDemoDetail.PackageListBean packageListBean = new DisposalitemDemoDetail.PackageListBean();
            packageListBean.setDiag_id(disposalitemDemoDetail.getDiag_id());
            packageListBean.setDepartment_chinese_name(disposalitemDemoDetail.getDepartment_chinese_name());
            packageListBean.setDepartment_id(disposalitemDemoDetail.getDepartment_id());
            // sgl_qty starts empty, and importSelectedItems copies it into the row's dcjl.
            packageListBean.setSgl_qty("");
            packageListBean.setIs_valid(disposalitemDemoDetail.getIs_valid());
            packageListBean.setS_jldw_cmc(disposalitemDemoDetail.getS_jldw_cmc());
            packageListBean.setS_jldw_dm(disposalitemDemoDetail.getS_jldw_dm());
            packageListBean.setS_yzpl_bm(disposalitemDemoDetail.getS_yzpl_bm());
            packageListBean.setS_yzpl_ms(disposalitemDemoDetail.getS_yzpl_ms());
            packageListBean.setPrice(disposalitemDemoDetail.getPrice());

            // Department options are converted to DisposalitemsList.DeptBean, all unchecked.
            // getDept_list() must not be null here.
            ArrayList<DisposalitemsList.DeptBean> dept_list = new ArrayList<>();//转换执行科室
            for (DisposalitemDemoDetail.DeptBean deptBean : disposalitemDemoDetail.getDept_list()) {
                DisposalitemsList.DeptBean disDeptBean = new DisposalitemsList.DeptBean();
                disDeptBean.setCheck(false);
                disDeptBean.setExec_dept_id(deptBean.getExec_dept_id());
                disDeptBean.setExec_dept_name(deptBean.getExec_dept_name());
                dept_list.add(disDeptBean);
            }
            packageListBean.setDept_list(dept_list);

            packageListBean.setTotal_qty(disposalitemDemoDetail.getTotal_qty());
            // For example, a price of 12.5 and total_qty 2 give a total_amt of 25, stored as text
            // via String.valueOf.
            packageListBean.setTotal_amt(String.valueOf(disposalitemDemoDetail.getPrice() * disposalitemDemoDetail.getTotal_qty()));
            menuList.add(packageListBean);
            disposalitemDemoDetail.setSubItems(menuList);
            dataList.add(disposalitemDemoDetail);
        }

        init(dataList);
    }

    /**
     * expandAll runs after setAdapter so every package row is shown at once. The empty view
     * appears only when dataList has no items.
     */
    private void init(List<MultiItemEntity> dataList) {
        disposalitemDemoDetailAdapter = new DisposalitemDemoDetailAdapter(dataList, this);
        detail_rv.setHasFixedSize(true);
        detail_rv.setLayoutManager(new LinearLayoutManager(this));
        detail_rv.setAdapter(disposalitemDemoDetailAdapter);
        disposalitemDemoDetailAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty_view, null));
        disposalitemDemoDetailAdapter.openLoadAnimation(2);
        disposalitemDemoDetailAdapter.expandAll();
    }
}
