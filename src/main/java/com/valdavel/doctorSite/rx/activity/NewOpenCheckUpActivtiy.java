/*
 * Lets a user pick examination items for the patient passed in the intent, then hands the
 * selection to a submit screen. On creation it loads the hospital's areas. Once an area is settled
 * (chosen automatically, picked in a dialog, or left as none), it requests the check-up list for
 * that area, the search keyword and the patient's sex, and rebuilds an expandable list from the
 * reply. Selected top-level items are merged into a list kept across submissions, with a
 * confirmation dialog when some were saved before, and sent on with the area and the patient.
 * Intents that bring the activity back can replace the list with submitted items or imported
 * requisition forms, or clear the selections.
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The chosen area, the patient and the accumulated selection are fields, so the network callbacks,
 * the dialogs and onNewIntent all read the same state.
 */
public class NewOpenCheckUpActivtiy extends BaseActivity {
    private RecyclerView newopencheckup_rv;//新开检查rv
    private SmartRefreshLayout newopencheckup_smart;//新开检查smart
    private TextView newopencheckup_import;//新开检查导入
    private EditText newopencheckup_search;//新开检查搜索
    private Button newopencheckup_searchbtn;//搜索按钮
    /**
     * Search keyword, kept equal to the search box text by its text watcher; it is null until the
     * user first types, and the request turns that into an empty string.
     */
    private String package_key;//检查项目名称
    /**
     * Set by getArea before the first list request; it is null when the server returns no areas,
     * and then the request sends an empty area id and the import button does nothing.
     */
    public Areas area;//院区
    public NewPatientList.ListBean patientList;//初始化一个 patientList：患者
    /**
     * Items already passed to the submit screen; each confirmed submission appends to it and it is
     * never cleared, and subMit compares new selections against it to find repeats.
     */
    public ArrayList<CheckUpListBean> checkUpListBeanList=new ArrayList<>();//初始化一个检查单类列表
    /**
     * Recreated by every initRv call and null until the first list arrives, which is why search,
     * the next button and the keyboard action check it first.
     */
    public NewOpenCheckUpAdapter newOpenCheckUpAdapter;//初始化一个检查适配器：新开检查适配器


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_opencheckup);
        setSnackBar(findViewById(R.id.newopencheckup_back));
        //找出新开检查smart控件
        newopencheckup_smart = findViewById(R.id.newopencheckup_smart);
        //找出导入按钮控件
        newopencheckup_import=findViewById(R.id.newopencheckup_import);
        // Opens the requisition form screen, but only once both the area and the patient are
        // known.
        newopencheckup_import.setOnClickListener(view -> openRequisitionForm(view));
     //找出返回按钮返回控件
        findViewById(R.id.newopencheckup_back).setOnClickListener(view -> onBackClick(view));
        //找出搜索框控件
        newopencheckup_search = findViewById(R.id.newopencheckup_search);
        //找出搜索按钮控件
        newopencheckup_searchbtn = findViewById(R.id.newopencheckup_searchbtn);
        newopencheckup_searchbtn.setOnClickListener(view -> onSearchClick(view));
     //给搜索框输入赋值，并转为字符串
        newopencheckup_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Copies every edit, so a search reads the current text without touching the view.
                package_key =s.toString();
            }
        });
        //软键盘监听回车键
        newopencheckup_search.setOnEditorActionListener((textView, i, keyEvent) -> onSearchEditorAction(textView, i, keyEvent));
      //患者列表数据携带
        patientList = getIntent().getParcelableExtra("patientList");

        // The next button is wired before any data exists; its handler ignores clicks until the
        // adapter is built.
        initData();
        // Starts the loading chain: the area reply decides when getCheckUpData first runs.
        getArea();
    }



    /**
     * 打开检单列表
     *
     */
    private void openRequisitionForm(View view) {
        if (area!=null&&patientList!=null){
            Bundle bundle=new Bundle();
            // Passes the area code, the patient's topic id as the message tag and a fixed flag of
            // "1" to the requisition form screen.
            bundle.putString("area_code",area.getArea_code());
            bundle.putString("msg_tag",patientList.getTopic_id());
            bundle.putString("flag","1");
            startActivity(new Intent(this, RequisitionFormActivity.class).putExtras(bundle));
        }


    }

    /**
     * 软键盘监听回车键
     */
    private boolean onSearchEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the keyboard's search action triggers a query; returning true consumes it, while
        // other actions return false so the system handles them.
        if (i == EditorInfo.IME_ACTION_SEARCH) {//如果回车
            if (newOpenCheckUpAdapter != null) //检查适配器不能为空
                getCheckUpData();//刷新数据源
            return true;
        }
        return false;
    }

    /**
     * 获取开单检单信息
     */

    private void getCheckUpData() {
        CheckUpList checkUpList=new CheckUpList();//初始化一个目录：检查
        checkUpList.hos_code=prefs.getString("hospital_code","");//医院号码
        // The request fields are rebuilt from current state on each call, so a refresh or a search
        // always uses the latest area and keyword.
        checkUpList.area_id=area==null?"":area.getArea_code();//院区ID
        checkUpList.package_key=TextUtils.isEmpty(package_key)?"":package_key;//检查项目搜索名称
        checkUpList.type="1";
        // A sex text containing "男" sends "1"; any other text, including an empty one, sends "2".
        checkUpList.sex=!patientList.getService_person_sex().contains("男")?"2":"1";//性别判断



        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getCheckUpList(getSignBody(reqDataBody( checkUpList)),
                        checkUpList)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<ArrayList<CheckUpListBean>>(this) {
                       @Override
                       public void success(ArrayList<CheckUpListBean> data) {
                          //结束刷新
                           newopencheckup_smart.finishRefresh();
           //重置选中状态后初始化列表
                           for (CheckUpListBean checkUpListBean : data) {
                            // Clears the selection flag of every returned item before the list is
                            // built, so a reload never shows old checks.
                            checkUpListBean.setCheck(false);
                       }
                           // false marks this as a fresh query result rather than a submitted
                           // list.
                           initRv(data, false);

                       }

                       @Override
                       public void fail(String msg) {
                      //结束刷新，并报错
                           newopencheckup_smart.finishRefresh();
                           // On failure the refresh spinner is stopped and the current list stays
                           // as it was.
                           showFailDialog("获取检查单异常", msg, NewOpenCheckUpActivtiy.this);
                       }
                   });
    }
    //确认数据
    private void initData() {
        //找出开单列表中新开检查rv控件
        newopencheckup_rv = findViewById(R.id.newopencheckup_rv);
        //找出新开检查下一个控件
        findViewById(R.id.newopencheckup_judge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           //新开检查中的新开检查适配器不能为空 存在true
                if (newOpenCheckUpAdapter == null)
                    return;
                // indexOfValue returns -1 when no position maps to true, so at least one item must
                // be selected before subMit runs.
                if (newOpenCheckUpAdapter.sparseBooleanArray.indexOfValue(true) == -1) {//检查是否有选中的检查项
                    Helper.getInstance().toast(NewOpenCheckUpActivtiy.this, "请至少选择一项");
                } else {
                    subMit();
                }
            }
        });
    }


    /**
     * 设置列表
     *
     */

    private void initRv(List<CheckUpListBean> data, boolean isSubmit) {

        // Each CheckUpListBean becomes a top-level row, and its package entries become its
        // expandable sub-rows.
        List<MultiItemEntity> multiItemEntityList=new ArrayList<>();
        for (CheckUpListBean checkUpListBean : data) {
            for (CheckUpListBean.PackageListBean packageListBean : checkUpListBean.getPackage_list()) {
                // Numbers the entries from 1 by their position in the package list, so the third
                // entry gets "3".
                packageListBean.setNum(String.valueOf(checkUpListBean.getPackage_list().indexOf(packageListBean)+1));
            }
            checkUpListBean.setSubItems(checkUpListBean.getPackage_list());
            multiItemEntityList.add(checkUpListBean);
        }
        //设置适配器newOpenCheckUpAdapter
        newOpenCheckUpAdapter =new NewOpenCheckUpAdapter(multiItemEntityList, isSubmit);
        //固定rv打包大小
        newopencheckup_rv.setHasFixedSize(true);
        //线性管理
        newopencheckup_rv.setLayoutManager(new LinearLayoutManager(this));
        //设置适配器newOpenCheckUpAdapter 赋值为新开检查rv
        newopencheckup_rv.setAdapter( newOpenCheckUpAdapter);
        //新开检查空白样式
        View view = LayoutInflater.from(this).inflate(R.layout.empty_nodata, null);
        // Shows the empty layout when there are no rows. The pull-to-refresh listener is attached
        // after this, so pulling to refresh only reloads once a list has been built at least once.
        newOpenCheckUpAdapter.setEmptyView(view);
       //加载动画
        newOpenCheckUpAdapter.openLoadAnimation(2);
        //下拉刷新监听
        newopencheckup_smart.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
    }

    /**
     * 设置列表刷新
     *
     *
     */

    private void onRefresh(RefreshLayout refreshLayout) {
        //刷新时重新获取检查单数据
        getCheckUpData();
    }

    /**
     * 外返回
     */

    private void onBackClick(View view) {
        // Closes the screen without returning any result.
        finish();
    }

    /**
     * 搜索栏
     */

    private void onSearchClick(View view) {
       //新开检查适配器不为空则
        if (newOpenCheckUpAdapter != null)
            getCheckUpData();
    }

    /**
     * 获取院区
     */
    private void getArea() {
        //新建一个区域实例
        S_00102 areas=new S_00102();
        // The token and hospital code come from shared preferences; missing values are sent as
        // empty strings.
        areas.token=prefs.getString("token","");//获取区域token
        areas.hos_code=prefs.getString("hospital_code","");//获取区域号码
        //区域map
        TreeMap<String, Object> areaMap = reqData("S_00102", areas);//区域请求数据
        // The area request is signed over the same map that is sent as its body.
        RetrofitUtil.getInstance().getClass(Api.Online.class).S_00102(getSign(areaMap), areaMap).compose(RxHelper.observableIO2Main(this))
                .doOnError(disposable -> {

                })
                .subscribe(new BaseObserver<List<Areas>>(this) {

                    @Override
                    public void success(List<Areas> data) {
                        // With exactly one area, it is used directly and the list loads at once.
                        if (data != null && data.size() == 1) {
                            area=data.get(0);//若区域列表只为一项，则生成区域
                            getCheckUpData();

                        } else if (data != null && data.size() > 1) {
                            // With several areas, their names fill a single-choice dialog, and the
                            // list loads only after the user confirms one.
                            List<String> listdata = new ArrayList<>();
                            for (Areas areas : data) {
                                listdata.add(areas.getArea());
                            }
                            //若区域列表大于一项则显示材料对话框并选则是哪一项
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(NewOpenCheckUpActivtiy.this);
                            builder.items(listdata);//院区名称列表
                            builder.title("选择院区");//标题
                            builder.positiveText("确定");//确认按钮文字
                            // The dialog cannot be dismissed by back or by a touch outside it, so
                            // a choice must be made before any list appears.
                            builder.cancelable(false);
                            builder.canceledOnTouchOutside(false);
                            // Index 0 is preselected; which indexes data, so the chosen name maps
                            // to the area at the same position.
                            builder.itemsCallbackSingleChoice(0, (dialog, view, which, text) -> {//单选回调
                                area=data.get(which);
                                getCheckUpData();
                                return true;
                            });
                            builder.show();//显示对话框
                        } else {
                            //若院区为空则初始化院区，重获取检查单数据
                            area=null;
                            // With no areas or a null reply, the list is still requested, with an
                            // empty area id.
                            getCheckUpData();
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        // On failure no check-up list is requested, so the screen stays without
                        // items.
                        showFailDialog("获取院区错误", msg, NewOpenCheckUpActivtiy.this);
                    }
                });
    }
    /**
     * 提交数据
     */
    private void subMit() {
        // listdata collects the names of selected items that are already in checkUpListBeanList;
        // selectData collects every selected item, repeated or not.
        List<String> listdata = new ArrayList<>();
        List<CheckUpListBean> selectData = new ArrayList<>();
        Bundle data=new Bundle();
        data.putParcelable("area",area);
        data.putParcelable("patientList",patientList);
        data.putParcelable("bundleData",bundleData);
        // Positions in the adapter data match the keys of sparseBooleanArray; get(i) returns false
        // for any position never set.
        for (int i=0;i<newOpenCheckUpAdapter.getData().size();i++){//遍历选中的标题项
            // Only rows of item type 0 are taken, so selected package sub-rows are skipped and
            // each taken row can be cast to CheckUpListBean.
            if (newOpenCheckUpAdapter.sparseBooleanArray.get(i) &&
                    newOpenCheckUpAdapter.getData().get(i).getItemType()==0) {
                CheckUpListBean checkUpListBean = (CheckUpListBean) newOpenCheckUpAdapter.getData().get(i);
                // A match on package id reports the package name; otherwise a match on diagnosis
                // dict id reports the diagnosis name. Both ids must be non-empty, and break stops
                // at the first match, so each selected item adds at most one name. Example: a
                // saved item with package id P1 and a new selection with P1 adds the saved package
                // name.
                for (CheckUpListBean list : checkUpListBeanList) {
                    //List的每一项为 是检查项目包做的检查开单
                    if (!TextUtils.isEmpty(list.getPackage_id()) && !TextUtils.isEmpty(checkUpListBean.getPackage_id())
                            && list.getPackage_id().equals(checkUpListBean.getPackage_id())) {
                        listdata.add(list.getPackage_cname());
                        break;
                    }
                    //或者是检查项目仅仅只做一项检查开单
                    if (!TextUtils.isEmpty(list.getDiag_dict_id()) && !TextUtils.isEmpty(checkUpListBean.getDiag_dict_id())
                            && list.getDiag_dict_id().equals(checkUpListBean.getDiag_dict_id())) {
                        listdata.add(list.getDiag_name());
                        break;
                    }
                }

                // Added whether or not it matched, so confirming the dialog saves the repeats
                // again.
                selectData.add(checkUpListBean);
            }
        }
        //若存在已保存过的项目
        if(!listdata.isEmpty()){
            // The dialog lists the repeated names and lets the user save anyway or cancel.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("以下检查项目已保存,请确认是否重复保存.");
            //已保存的项目列表
            builder.items(listdata);
            builder.itemsColorRes(R.color.blue_3980c4);
            // With auto dismiss off, each button callback must dismiss the dialog itself.
            builder.autoDismiss(false);
            builder.positiveText("保存");
            //点击保存则关闭对话框 新增checkup list
            builder.onPositive((dialog, action) -> {
                dialog.dismiss();
                // The whole accumulated list, old and new, is marked checked and passed under
                // "datalist".
                checkUpListBeanList.addAll(selectData);
                for (CheckUpListBean cul : checkUpListBeanList) {
                    cul.setCheck(true);
                }
                data.putSerializable("datalist", checkUpListBeanList);

                startActivity(new Intent(NewOpenCheckUpActivtiy.this, SubmitCheckActivity.class).putExtras(data));
            });
            // Tapping a listed name does nothing.
            builder.itemsCallback((dialog, view, which, text) -> {
                return;
            });
            builder.negativeColorRes(R.color.text_black_333333);
            builder.negativeText("取消");
            //点击取消则关闭对话框
            builder.onNegative((dialog, action) -> {
                // Cancel leaves checkUpListBeanList unchanged, so nothing from this selection is
                // kept.
                dialog.dismiss();
            });
            //显示对话框
            builder.show();
            //若没有已保存过的项目
        }else {
            //则checkuplistbean 添加
            checkUpListBeanList.addAll(selectData);
            // Without repeats, the selection is appended and sent the same way as on the confirmed
            // path.
            for (CheckUpListBean cul : checkUpListBeanList) {
                cul.setCheck(true);
            }
            data.putSerializable("datalist", checkUpListBeanList);

            startActivity(new Intent(NewOpenCheckUpActivtiy.this, SubmitCheckActivity.class).putExtras(data));
        }

    }


    //接收新的意图，提交检查数据
    @Override
    public void onNewIntent(Intent data) {
        // Handles intents delivered to this running activity. Each extra is checked on its own, so
        // one intent can both replace the list and clear selections; a "datalist" extra rebuilds
        // the list in submitted mode.
        super.onNewIntent(data);
        //提交检查数据若不为空

        if (data.getSerializableExtra("datalist") != null)
            initRv((ArrayList<CheckUpListBean>) data.getSerializableExtra("datalist"), true);
        // Imported requisition forms are copied field by field into new CheckUpListBean objects
        // marked as checked, and these replace the current list.
        if (data.<RequisitionFormDetailList>getParcelableArrayListExtra("requisitionForms")!=null){
            List<RequisitionFormDetailList> requisitionForms = data.getParcelableArrayListExtra("requisitionForms");
            List<CheckUpListBean> listBeans = new ArrayList<>();
            for (RequisitionFormDetailList requisitionForm : requisitionForms) {
                CheckUpListBean listBean=new CheckUpListBean();
                listBean.setCheck(true);
                listBean.setDepartment_chinese_name(requisitionForm.getDepartment_chinese_name());
                listBean.setDiag_code(requisitionForm.getDiag_code());
                listBean.setDiag_dict_id(requisitionForm.getDiag_dict_id());
                listBean.setDiag_name(requisitionForm.getDiag_name());
                listBean.setExam_class_dict_id(requisitionForm.getExam_class_dict_id());
                listBean.setExam_class_name(requisitionForm.getExam_class_name());
                listBean.setPackage_cname(requisitionForm.getPackage_cname());
                listBean.setPackage_id(requisitionForm.getPackage_id());
                listBean.setPrice(requisitionForm.getPrice());
                List<CheckUpListBean.PackageListBean> packageListBeanList = new ArrayList<>();
                // A form without a package list gets an empty list, so its row still builds but
                // has no sub-rows.
                if (requisitionForm.getPackage_list()!=null){
                    for (RequisitionFormDetailList.PackageListBean packageListBean : requisitionForm.getPackage_list()) {
                        CheckUpListBean.PackageListBean packageListBean1=new CheckUpListBean.PackageListBean();
                        packageListBean1.setDiag_item_code(packageListBean.getDiag_item_code());
                        packageListBean1.setDiag_item_id(packageListBean.getDiag_item_id());
                        packageListBean1.setDiag_item_name(packageListBean.getDiag_item_name());
                        packageListBean1.setPackage_id(packageListBean.getPackage_id());
                        packageListBeanList.add(packageListBean1);

                    }
                }
                listBean.setPackage_list(packageListBeanList);
                listBean.setSubItems(packageListBeanList);
                listBeans.add(listBean);
            }
            // true shows these in submitted mode, the same as a returned datalist.
            initRv(listBeans,true);
        }

        //若需要清除选中状态，则清空所有选中项
        if (data.getStringExtra("cleanchecked")!=null) {
            // Sets the flag to false at every position up to the current data size, then redraws
            // the list.
            for (int i = 0; i < newOpenCheckUpAdapter.getData().size(); i++) {
                newOpenCheckUpAdapter.sparseBooleanArray.put(i, false);
            }
            //刷新列表
            newOpenCheckUpAdapter.notifyDataSetChanged();
        }
    }
}
