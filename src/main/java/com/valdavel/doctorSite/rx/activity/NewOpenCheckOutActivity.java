/*
 * Lets the user pick examination items for one patient and pass them on for submission. On create
 * it loads the hospital areas through S_00102. It settles on one area, either directly or through
 * a choice dialog, and then requests the check-up list, which initRv shows in an expandable
 * adapter. Items can also arrive in onNewIntent from other screens, as check-up lists or as
 * requisition-form details turned into CheckUpListBean. Save gathers the selected top-level rows
 * and asks for confirmation when any match entries already in checkUpListBeanList. It then
 * forwards the accumulated list, the area and the patient to SubmitCheckOutActivity.
 */
package com.valdavel.doctorSite.rx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.NewOpenCheckUpAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.Areas;
import com.valdavel.doctorSite.rx.bean.CheckUpListBean;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.RequisitionFormDetailList;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.CheckUpList;
import com.valdavel.doctorSite.rx.params.S_00102;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class NewOpenCheckOutActivity extends BaseActivity {

    private SmartRefreshLayout newopencheckout_smart;
    private TextView newopencheckout_import;
    private EditText newopencheckout_search;
    private Button newopencheckout_searchbtn;
    /**
     * Search keyword, updated on every edit of the search box and read by getCheckUpData; null or
     * empty is sent as "".
     */
    private String package_key;

    /**
     * 所选院区
     */
    public Areas area;
    /**
     * 患者列表对象
     */
    public NewPatientList.ListBean patientList;
    /**
     * 检查单列表数据
     */
    public ArrayList<CheckUpListBean> checkUpListBeanList = new ArrayList<>();
    /**
     * Built anew by every initRv call, so its selection state in sparseBooleanArray resets
     * whenever the list is reloaded; null until the first list arrives.
     */
    public NewOpenCheckUpAdapter newOpenCheckUpAdapter;
    private RecyclerView newopencheckout_rv;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_open_check_out);
        setSnackBar(findViewById(R.id.newopencheckout_back));

        newopencheckout_smart = findViewById(R.id.newopencheckout_smart);

        newopencheckout_import = findViewById(R.id.newopencheckout_import);
        /**
         * 引入按钮（引入申请单）
         */
        newopencheckout_import.setOnClickListener(this::openRequisitionForm);

        /**
         * 关闭按钮
         */
        findViewById(R.id.newopencheckout_back).setOnClickListener(this::closePage);


        newopencheckout_search = findViewById(R.id.newopencheckout_search);
        newopencheckout_searchbtn = findViewById(R.id.newopencheckout_searchbtn);
        newopencheckout_searchbtn.setOnClickListener(this::onSearchClick);
        // Only afterTextChanged does work; it keeps package_key in step with the box so a later
        // search or refresh uses the current text.
        newopencheckout_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                package_key = editable.toString();
            }
        });

        newopencheckout_search.setOnEditorActionListener(this::onSearchEditorAction);

        // getCheckUpData dereferences patientList to read the sex, so the launching Intent is
        // expected to carry this extra.
        patientList = getIntent().getParcelableExtra("patientList");
        // initData must run before getArea, because getArea can synchronously reach getCheckUpData
        // and then initRv, which needs newopencheckout_rv to be looked up already.
        initData();
        getArea();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //接收传递的检查单数据
        if (intent.getSerializableExtra("datalist") != null) {
            initRv((ArrayList<CheckUpListBean>) intent.getSerializableExtra("datalist"), true);
        }
        //接收申请单数据
        if (intent.getParcelableArrayListExtra("requisitionForms") != null) {
            // Each requisition detail is copied field by field into a CheckUpListBean marked
            // checked, and its package entries become both package_list and the sub-items used for
            // expansion.
            List<RequisitionFormDetailList> requisitionForms = intent.getParcelableArrayListExtra("requisitionForms");
            List<CheckUpListBean> checkUpListBeans = new ArrayList<>();
            //将数据转换成检查单Bean
            for (RequisitionFormDetailList detalist : requisitionForms) {
                CheckUpListBean checkUpListBean = new CheckUpListBean();
                checkUpListBean.setCheck(true);
                checkUpListBean.setDepartment_chinese_name(detalist.getDepartment_chinese_name());
                checkUpListBean.setDiag_code(detalist.getDiag_code());
                checkUpListBean.setDiag_dict_id(detalist.getDiag_dict_id());
                checkUpListBean.setDiag_name(detalist.getDiag_name());
                checkUpListBean.setExam_class_dict_id(detalist.getExam_class_dict_id());
                checkUpListBean.setExam_class_name(detalist.getExam_class_name());
                checkUpListBean.setPackage_cname(detalist.getPackage_cname());
                checkUpListBean.setPackage_id(detalist.getPackage_id());
                checkUpListBean.setPrice(detalist.getPrice());
                List<CheckUpListBean.PackageListBean> packageList = new ArrayList<>();
                // A detail without a package list still gets an empty list, which keeps initRv's
                // loop over getPackage_list from meeting null.
                if (detalist.getPackage_list() != null) {
                    for (RequisitionFormDetailList.PackageListBean packageListBean : detalist.getPackage_list()) {
                        CheckUpListBean.PackageListBean bean = new CheckUpListBean.PackageListBean();
                        bean.setDiag_item_code(packageListBean.getDiag_item_code());
                        bean.setDiag_item_id(packageListBean.getDiag_item_id());
                        bean.setDiag_item_name(packageListBean.getDiag_item_name());
                        bean.setPackage_id(packageListBean.getPackage_id());
                        packageList.add(bean);
                    }
                }
                checkUpListBean.setPackage_list(packageList);
                checkUpListBean.setSubItems(packageList);
                checkUpListBeans.add(checkUpListBean);
            }

            initRv(checkUpListBeans, true);
        }
        //清空已选择项目
        if (intent.getStringExtra("cleanchecked")!=null){
            // Clearing marks each adapter position unchecked; this branch needs the adapter to
            // exist, so it assumes a list has been loaded first.
            for (int i = 0; i < newOpenCheckUpAdapter.getData().size(); i++) {
                newOpenCheckUpAdapter.sparseBooleanArray.put(i, false);
            }
            newOpenCheckUpAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 引入申请单
     */
    private void openRequisitionForm(View view) {
        // Does nothing until an area is chosen and a patient is present; the topic id goes out as
        // msg_tag and flag is fixed to "2".
        if (area!=null && patientList!=null){
            Bundle bundle = new Bundle();
            bundle.putString("area_code",area.getArea_code());
            bundle.putString("msg_tag",patientList.getTopic_id());
            bundle.putString("flag","2");
            startActivity(new Intent(this, RequisitionFormActivity.class).putExtras(bundle));
        }

    }

    /**
     * 关闭页面
     */
    private void closePage(View view) {
        finish();
    }
    /**
     * 搜索触发事件（搜索布局）
     * <p>
     * 触发查询
     */
    private void onSearchClick(View view) {
        // The search is ignored until the first list has loaded, because the adapter is null
        // before that.
        if (newOpenCheckUpAdapter != null) {
            getCheckUpData();
        }
    }
    /**
     * 搜索布局键盘搜索触发事件(软件盘)
     * <p>
     * 触发查询
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed (returns true); other actions return false
        // so the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (newOpenCheckUpAdapter != null) {
                getCheckUpData();
            }
            return true;
        }
        return false;
    }

    /**
     * 下拉刷新
     */
    private void onRefresh() {
        getCheckUpData();
    }

    private void getArea() {
        S_00102 s_00102 = new S_00102();
        // Missing preferences fall back to "", so the request still goes out with empty token or
        // hospital code.
        s_00102.token = prefs.getString("token", "");
        s_00102.hos_code = prefs.getString("hospital_code","");

        TreeMap<String, Object> map = reqData("S_00102", s_00102);

        RetrofitUtil.getInstance().getClass(Api.Online.class)
                .S_00102(getSign(map), map)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(bob -> {
                })
                .subscribe(new BaseObserver<List<Areas>>(this) {
                    @Override
                    public void success(List<Areas> list) {
                        // Exactly one area is taken without asking; for example, a single-element
                        // list sets area and loads the check-up list immediately.
                        if (list != null && list.size() == 1) {
                            area = list.get(0);
                            getCheckUpData();
                        } else if (list != null && list.size() > 1) {
                            List<String> areas = new ArrayList<>();
                            for (Areas area : list) {
                                areas.add(area.getArea());
                            }
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(NewOpenCheckOutActivity.this);
                            builder.items(areas);
                            builder.title("选择院区");

                            // The dialog cannot be dismissed without choosing, and it preselects
                            // index 0, so getCheckUpData always runs once an item is confirmed.
                            builder.positiveText("确定")
                                    .cancelable(false)
                                    .canceledOnTouchOutside(false)
                                    .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                                        area = list.get(which);
                                        getCheckUpData();
                                        return true;
                                    })
                                    .show();
                        } else {
                            // With a null or empty area list, loading continues with no area, and
                            // getCheckUpData sends area_id as "".
                            area = null;
                            getCheckUpData();
                        }
                    }

                    @Override
                    public void fail(String e) {
                        showFailDialog("获取院区错误", e, NewOpenCheckOutActivity.this);
                    }
                });
    }

    /**
     * 获取检查单数据
     */
    private void getCheckUpData() {
        CheckUpList checkUpList = new CheckUpList();
        checkUpList.hos_code = prefs.getString("hospital_code", "");
        checkUpList.area_id = area == null ? "" : area.getArea_code();
        checkUpList.type = "2";
        // Sex is sent as "1" when the patient's sex text contains 男 and as "2" for anything else,
        // including an empty string.
        checkUpList.sex = patientList.getService_person_sex().contains("男") ? "1" : "2";
        checkUpList.package_key = TextUtils.isEmpty(package_key) ? "" : package_key;

        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getCheckUpList(getSignBody(reqDataBody(checkUpList)), checkUpList)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<ArrayList<CheckUpListBean>>(this) {
                    @Override
                    public void success(ArrayList<CheckUpListBean> checkUpListBeans) {
                        // Success and failure both stop the pull-to-refresh spinner; success
                        // replaces the list with unchecked rows.
                        newopencheckout_smart.finishRefresh();
                        initRv(checkUpListBeans, false);
                    }

                    @Override
                    public void fail(String e) {
                        newopencheckout_smart.finishRefresh();
                        showFailDialog("获取检验单异常", e, NewOpenCheckOutActivity.this);
                    }
                });
    }

    private void initData() {
        newopencheckout_rv = findViewById(R.id.newopencheckout_rv);

        /**
         * 保存
         */
        findViewById(R.id.newopencheckout_save).setOnClickListener(view -> {
            if (newOpenCheckUpAdapter == null) {
                return;
            }
            // indexOfValue returns -1 when no position is marked true, so saving needs at least
            // one checked row.
            if (newOpenCheckUpAdapter.sparseBooleanArray.indexOfValue(true) == -1) {
                Helper.getInstance().toast(this, "请至少选择一项");
            } else {
                subMit();
            }
        });
    }

    private void initRv(List<CheckUpListBean> checkUpListBeans, boolean checked) {
        List<MultiItemEntity> list = new ArrayList<>();
        for (CheckUpListBean checkUpListBean : checkUpListBeans) {
            // Sub-items are numbered from 1 in list order, e.g. three packages get "1", "2", "3".
            // indexOf matches by equals, so two equal entries would share the first one's number.
            for (CheckUpListBean.PackageListBean packageListBean : checkUpListBean.getPackage_list()) {
                int index = checkUpListBean.getPackage_list().indexOf(packageListBean);
                packageListBean.setNum(String.valueOf(index + 1));
            }
            checkUpListBean.setSubItems(checkUpListBean.getPackage_list());
            list.add(checkUpListBean);
        }

        // The checked flag is handed to the adapter: true for lists that come back from other
        // screens, false for freshly fetched ones.
        newOpenCheckUpAdapter = new NewOpenCheckUpAdapter(list, checked);
        newopencheckout_rv.setHasFixedSize(true);
        newopencheckout_rv.setLayoutManager(new LinearLayoutManager(this));
        newopencheckout_rv.setAdapter(newOpenCheckUpAdapter);
        newOpenCheckUpAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty_data, null));
        newOpenCheckUpAdapter.openLoadAnimation(2);
        // The refresh listener is attached here rather than in onCreate, so pull-to-refresh only
        // works after the first list is shown.
        newopencheckout_smart.setOnRefreshListener(refreshLayout -> onRefresh());
    }

    private void subMit() {
        List<String> names = new ArrayList<>();
        List<CheckUpListBean> bean = new ArrayList<>();
        //将已选中的项放进bean中
        Bundle bundleData = new Bundle();
        bundleData.putParcelable("area", area);
        bundleData.putParcelable("patientList", patientList);
        bundleData.putParcelable("bundleData", this.bundleData);
        // Positions cover both parent rows and any expanded sub-rows. SparseBooleanArray.get
        // returns false for unset positions, and item type 0 marks the CheckUpListBean parents
        // that may be cast.
        for (int i = 0; i < newOpenCheckUpAdapter.getData().size(); i++) {
            if (newOpenCheckUpAdapter.sparseBooleanArray.get(i) && newOpenCheckUpAdapter.getData().get(i).getItemType() == 0) {
                CheckUpListBean ob = (CheckUpListBean) newOpenCheckUpAdapter.getData().get(i);
                // An earlier saved entry counts as a duplicate when its package_id matches, or
                // else its diag_dict_id matches. Both ids must be non-empty, and only the first
                // match per selected row adds a name.
                for (CheckUpListBean l : checkUpListBeanList) {
                    if (!TextUtils.isEmpty(l.getPackage_id()) && !TextUtils.isEmpty(ob.getPackage_id())) {
                        if (l.getPackage_id().equals(ob.getPackage_id())) {
                            names.add(l.getPackage_cname());
                            break;
                        }

                    }
                    if (!TextUtils.isEmpty(l.getDiag_dict_id()) && !TextUtils.isEmpty(ob.getDiag_dict_id())) {
                        if (l.getDiag_dict_id().equals(ob.getDiag_dict_id())) {
                            names.add(l.getDiag_name());
                            break;
                        }

                    }
                }

                bean.add(ob);
            }
        }
        // Any duplicate name triggers a confirmation; cancelling leaves checkUpListBeanList
        // unchanged, and only the positive button adds the selection.
        if (!names.isEmpty()) {
            //二次确认
            new MaterialDialog.Builder(this)
                    .title("以下检查项目已保存,请确认是否重复保存.")
                    .items(names)
                    .itemsColorRes(R.color.dialog_positive_blue)
                    .autoDismiss(false)
                    .positiveText("保存")
                    .onPositive((dialog, which) -> {
                        dialog.dismiss();
                        // The selection is appended to the list kept from earlier saves, so
                        // confirmed duplicates appear twice. Every entry is then marked checked
                        // before the list travels on as "datalist".
                        checkUpListBeanList.addAll(bean);
                        for (CheckUpListBean checkUpListBean : checkUpListBeanList) {
                            checkUpListBean.setCheck(true);
                        }
                        bundleData.putSerializable("datalist", checkUpListBeanList);
                        //check盘查跳转
                        startActivity(new Intent(this, SubmitCheckOutActivity.class).putExtras(bundleData));
                    })
                    .itemsCallback((dialog1, itemView, which, text) -> {
                    })
                    .negativeColorRes(R.color.dialog_negative_gray)
                    .negativeText("取消")
                    .onNegative((dialog2, which) -> {
                        dialog2.dismiss();
                    })
                    .show();
        } else {
            // With no duplicates the selection is appended and forwarded at once, the same steps
            // as the confirmed dialog path.
            checkUpListBeanList.addAll(bean);
            for (CheckUpListBean checkUpListBean : checkUpListBeanList) {
                checkUpListBean.setCheck(true);
            }
            bundleData.putSerializable("datalist", checkUpListBeanList);
            //check盘查跳转
            startActivity(new Intent(this, SubmitCheckOutActivity.class).putExtras(bundleData));
        }


    }


}
