/*
 * Runs a single form that either creates a new service package or edits an existing one. Which
 * mode applies depends on whether the Intent carries a "package" extra. In edit mode initData
 * fills the fields from that package. The post button goes through a throttled RxBinding stream to
 * submitPackage. That method validates the form with checkAll and then calls addPackage or
 * updatePackage. Both methods build a Getpackage from the form and prefs and send it through the
 * Api.Package Retrofit service. The start and end date fields are filled only by date pickers. The
 * end picker refuses dates that are not after the chosen start.
 */
package com.valdavel.doctorSite.rx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.PackageResult;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.Getpackage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;

public class AddPackageActivity extends BaseActivity {


    public Button addpackage_post;

    /**
     * A null value means create mode and a non-null value means edit mode. Both the toolbar title
     * and submitPackage branch on this field.
     */
    public PackageResult aPackage;

    public EditText addpackage_name,
            addpackage_detail,
            addpackage_visiabletime,
            addpackage_twice,
            addpackage_money,
            addpackage_buytotal;

    public RadioGroup addpackage_sfdwxs_rg;

    public RadioGroup addpackage_xbxz_rg;

    public TextView addpackage_starttime,
            addpackage_endtime,
            addpackagetoolbar_title;

    /**
     * One picker field is shared by the start and end dialogs. Each click rebuilds it, and the
     * custom layout's buttons reach it through this field, so they act on the picker built last.
     */
    public com.bigkoo.pickerview.view.TimePickerView timePickerBuilder;

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_package);
        setSnackBar(findViewById(R.id.tv_status_bar));


        findViewById(R.id.toolbar_back).setOnClickListener(this::onBackClick);
        addpackage_post = findViewById(R.id.addpackage_post);
        addpackage_starttime = findViewById(R.id.addpackage_satrttime);
        addpackage_endtime = findViewById(R.id.addpackage_endtime);

        // The extra is read a second time only when it is present, so create mode leaves aPackage
        // null.
        if (getIntent().getParcelableExtra("package") != null){
            aPackage = getIntent().getParcelableExtra("package");
        }
        // initData attaches the picker listeners to the start and end views found just above, so
        // those lookups must come first.
        initData();

        // throttleFirst passes only the first click in each five-second window, so quick repeat
        // taps send at most one request.
        com.jakewharton.rxbinding2.view.RxView.clicks(addpackage_post).throttleFirst(5, TimeUnit.SECONDS).subscribe(o -> {
            submitPackage(o);
        });


    }

    private void onBackClick(View view) {

        finish();

    }

    /**
     * checkAll returns at its first failure, and nothing is sent until every field passes.
     */
    private void submitPackage(Object o) throws Exception {
        if (checkAll()){
            if (aPackage == null){
                addPackage();
            }else {
                updatePackage();
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    private void addPackage() {

        showLoading(this);

        Getpackage sp = new Getpackage();

        // The sex radio buttons map to "1" for nan, "2" for nv and "0" for bxz. The same mapping
        // is reversed when initData fills the form in edit mode.
        switch (addpackage_xbxz_rg.getCheckedRadioButtonId()) {
            case R.id.addpackage_nan:
                sp.sex = "1";
                break;
            case R.id.addpackage_nv:
                sp.sex = "2";
                break;
            case R.id.addpackage_bxz:
                sp.sex = "0";
                break;
        }
        // Doctor and hospital ids come from prefs, with an empty string when missing.
        sp.doctor_id = prefs.getString("user_id", "");
        sp.hos_code = prefs.getString("hospital_code", "");
        // The create date is the current day only, in yyyy-MM-dd format.
        sp.create_date = Helper.getInstance().getCurDate("yyyy-MM-dd");
        sp.package_describe = addpackage_detail.getText().toString();
        sp.package_name = addpackage_name.getText().toString();
        sp.price = addpackage_money.getText().toString();
        // State is "1" only when the sfdwxs_shi button is checked. Any other choice, including
        // none, sends "0".
        sp.state = addpackage_sfdwxs_rg.getCheckedRadioButtonId() == R.id.sfdwxs_shi ? "1" : "0";
        // Only the use count is trimmed. The other text fields are sent exactly as typed.
        sp.total_times = addpackage_twice.getText().toString().trim();
        sp.use_date = addpackage_visiabletime.getText().toString();
        sp.start_date = addpackage_starttime.getText().toString();
        sp.end_date = addpackage_endtime.getText().toString();
        sp.purchase_times = addpackage_buytotal.getText().toString();


        // The Getpackage object is sent both as the signed body and as the plain parameter, the
        // same way as in updatePackage.
        RetrofitUtil.getInstance().getClass(Api.Package.class)
                .addPackage(getSignBody(reqDataBody(sp)),sp)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onError(Throwable e) {
                        closeDialog();
                        showFailDialog("新增套餐失败",e.getMessage(),AddPackageActivity.this);
                    }

                    @Override
                    public void onNext(NormalSaveResult result) {
                        closeDialog();
                        // A result of "1" shows a toast and opens PackageActivity. Any other
                        // result shows the server message, or a fixed fallback text when that
                        // message is empty.
                        if ("1".equals(result.result)){
                            Helper.getInstance().toast(AddPackageActivity.this,"新增成功");
                            startActivity(new Intent(AddPackageActivity.this,PackageActivity.class));
                        }else {
                            showFailDialog("新增套餐失败", TextUtils.isEmpty(result.message) ? "数据异常" : result.message
                                    ,AddPackageActivity.this);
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

    /**
     * The checks only test for empty text. A field holding only spaces passes, and no check looks
     * at number format. Both date fields are TextViews filled by pickers, so they report problems
     * with a toast instead of setError.
     */
    private boolean checkAll() {
        if (addpackage_name.getText().toString().isEmpty()) {
            addpackage_name.requestFocus();
            addpackage_name.setError("请输入套餐名字");
            return false;
        }
        if (addpackage_detail.getText().toString().isEmpty()) {
            addpackage_detail.requestFocus();
            addpackage_detail.setError("请输入套餐描述");
            return false;
        }
        if (addpackage_starttime.getText().toString().isEmpty()){
            Helper.getInstance().toast(this,"请选择开始时间"); return false;
        }
        if (addpackage_endtime.getText().toString().isEmpty()){
            Helper.getInstance().toast(this,"请选择结束时间"); return false;
        }
        if (addpackage_visiabletime.getText().toString().isEmpty()) {
            addpackage_visiabletime.requestFocus();
            addpackage_visiabletime.setError("请输入套餐有效时间");
            return false;
        }
        if (addpackage_twice.getText().toString().isEmpty()) {
            addpackage_twice.requestFocus();
            addpackage_twice.setError("请输入套餐使用次数");
            return false;
        }
        if (addpackage_money.getText().toString().isEmpty()) {
            addpackage_money.requestFocus();
            addpackage_money.setError("请输入套餐总金额");
            return false;
        }
        if (addpackage_buytotal.getText().toString().isEmpty()) {
            addpackage_buytotal.requestFocus();
            addpackage_buytotal.setError("请输入每人限购次数");
            return false;
        }

        return true;
    }

    private void initData() {
        addpackage_xbxz_rg = findViewById(R.id.addpackage_rg);
        addpackage_buytotal = findViewById(R.id.addpackage_buytotal);
        addpackage_name = findViewById(R.id.addpackage_name);
        addpackage_detail = findViewById(R.id.addpackage_detail);
        addpackage_visiabletime = findViewById(R.id.addpackage_visiabletime);
        addpackage_twice = findViewById(R.id.addpackage_twice);
        addpackage_money = findViewById(R.id.addpackage_money);
        addpackage_sfdwxs_rg = findViewById(R.id.sfdwxs_rg);

        addpackagetoolbar_title = findViewById(R.id.addpackagetoolbar_title);
        // The title depends on aPackage, which onCreate sets before calling this method.
        addpackagetoolbar_title.setText(aPackage == null ? "新增套餐" : "修改套餐");

        addpackage_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                Helper.getInstance().hideSoftKeyboard(AddPackageActivity.this);
                // 时间选择器 ，自定义布局
                Calendar selectedDate = Calendar.getInstance();//系统当前时间
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
                // The start picker allows dates from now up to five years ahead, and it opens on
                // today.
                endDate.add(Calendar.YEAR, 5);//年份往后推5年
                // The chosen date is written as yyyy-MM-dd. The end picker parses the start text
                // back with this same pattern.
                timePickerBuilder = new com.bigkoo.pickerview.builder.TimePickerBuilder(AddPackageActivity.this, (date, v) -> {//选中事件回调
                    String format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
                    addpackage_starttime.setText(format);
                })
                        .setDate(selectedDate)
                        .setRangDate(startDate, endDate)//起始终止年月日设定
                        .setLayoutRes(R.layout.layout_add_package_activity_01c3, v -> {
                            TextView tvSubmit = v.findViewById(R.id.tv_finish);
                            TextView tv_cancle = v.findViewById(R.id.tv_cancle);
                            tvSubmit.setOnClickListener(view -> {
                                // returnData delivers the wheel's current date to the selection
                                // callback above. dismiss then closes the picker.
                                timePickerBuilder.returnData();
                                timePickerBuilder.dismiss();
                            });
                            tv_cancle.setOnClickListener(view -> timePickerBuilder.dismiss());
                            TextView tv_title = v.findViewById(R.id.tv_title);
                            // Both pickers share one layout, and only this title text tells them
                            // apart.
                            tv_title.setText("请选择开始时间");
                        })
                        .setContentTextSize(18)
                        .setType(new boolean[]{true, true, true, false, false, false})// 年月日时分秒 依次对应true或false
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .setLineSpacingMultiplier(2f)
                        .isCenterLabel(false)
                        .isDialog(false)
                        .setDividerColor(0xFF24AD9D)
                        .build();
                timePickerBuilder.show();
            }
        });

        addpackage_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                Helper.getInstance().hideSoftKeyboard(AddPackageActivity.this);
                // 时间选择器 ，自定义布局
                Calendar selectedDate = Calendar.getInstance();//系统当前时间
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                try {
                    endDate.add(Calendar.YEAR, 5);//年份往后推5年
                    // If the start text is empty or cannot be parsed, the ParseException is caught
                    // and startDate stays at now. In that case the end range begins today instead
                    // of at the chosen start.
                    startDate.setTime(Objects.requireNonNull(sdf.parse(addpackage_starttime.getText().toString())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
                timePickerBuilder = new com.bigkoo.pickerview.builder.TimePickerBuilder(AddPackageActivity.this, (date, v) -> {//选中事件回调
                    try {
                        // The selection is compared with the start in milliseconds. An end on or
                        // before the start gets a toast and returns before the text is set.
                        long time = sdf.parse(addpackage_starttime.getText().toString()).getTime();
                        if (date.getTime() <= time) {
                            Helper.getInstance().toast(AddPackageActivity.this, "结束时间必须大于开始时间"); return;
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String format = sdf.format(date);
                    addpackage_endtime.setText(format);

                })
                        .setDate(selectedDate)
                        .setRangDate(startDate, endDate)//起始终止年月日设定
                        .setLayoutRes(R.layout.layout_add_package_activity_01c3, v -> {
                            TextView tvSubmit = v.findViewById(R.id.tv_finish);
                            TextView tv_cancle = v.findViewById(R.id.tv_cancle);
                            tvSubmit.setOnClickListener(view -> {
                                timePickerBuilder.returnData();
                                timePickerBuilder.dismiss();

                            });
                            tv_cancle.setOnClickListener(view -> timePickerBuilder.dismiss());
                            TextView tv_title = v.findViewById(R.id.tv_title);
                            tv_title.setText("请选择结束时间");
                        })
                        .setContentTextSize(18)
                        .setType(new boolean[]{true, true, true, false, false, false})// 年月日时分秒 依次对应true或false
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .setLineSpacingMultiplier(2f)
                        .isCenterLabel(false)
                        .isDialog(false)
                        .setDividerColor(0xFF24AD9D)
                        .build();
                timePickerBuilder.show();
            }
        });

        // In edit mode the fields are filled from the passed package. The purchase limit field is
        // not one of them.
        if (aPackage != null){

            // A missing or empty sex selects the bxz button, the same as "0". An unknown value
            // leaves the group as it is.
            if (TextUtils.isEmpty(aPackage.getSex())) {
                addpackage_xbxz_rg.check(R.id.addpackage_bxz);
            }else {
                switch (aPackage.getSex()){
                    case "0":
                        addpackage_xbxz_rg.check(R.id.addpackage_bxz);
                        break;
                    case "1":
                        addpackage_xbxz_rg.check(R.id.addpackage_nan);
                        break;
                    case "2":
                        addpackage_xbxz_rg.check(R.id.addpackage_nv);
                        break;
                    default:
                        break;
                }

            }

            addpackage_name.setText(aPackage.getPackage_name());

            addpackage_detail.setText(aPackage.getPackage_describe());

            addpackage_visiabletime.setText(aPackage.getUse_date());

            addpackage_twice.setText(aPackage.getTotal_times());

            addpackage_money.setText(aPackage.getPrice());

            // The sfdwxs_shi button is checked only for state "1". Any other value checks
            // sfdwxs_fou.
            addpackage_sfdwxs_rg.check("1".equals(aPackage.getState()) ? R.id.sfdwxs_shi : R.id.sfdwxs_fou);


            // The start and end dates are copied as text straight from the package. The end picker
            // later parses them with yyyy-MM-dd.
            try {
                addpackage_starttime.setText(aPackage.getStart_date());

                addpackage_endtime.setText(aPackage.getEnd_date());
            } catch (Exception e) {
                e.printStackTrace();
                Helper.getInstance().toast(this,"数据异常");
            }
        }


    }

    @SuppressLint("NonConstantResourceId")
    private void updatePackage() {


        Getpackage sp = new Getpackage();

        switch (addpackage_xbxz_rg.getCheckedRadioButtonId()) {
            case R.id.addpackage_nan:
                sp.sex = "1";
                break;
            case R.id.addpackage_nv:
                sp.sex = "2";
                break;
            case R.id.addpackage_bxz:
                sp.sex = "0";
                break;
        }
        // The package id is what separates an update from an add. The rest of the object is
        // rebuilt from the form, the same way as in addPackage.
        sp.id = aPackage.getId();
        sp.doctor_id = prefs.getString("user_id", "");
        sp.hos_code = prefs.getString("hospital_code", "");
        // create_date is reset to today on every update as well.
        sp.create_date = Helper.getInstance().getCurDate("yyyy-MM-dd");
        sp.package_describe = addpackage_detail.getText().toString();
        sp.package_name = addpackage_name.getText().toString();
        sp.price = addpackage_money.getText().toString();
        sp.state = addpackage_sfdwxs_rg.getCheckedRadioButtonId() == R.id.sfdwxs_shi ? "1" : "0";
        sp.total_times = addpackage_twice.getText().toString().trim();
        sp.use_date = addpackage_visiabletime.getText().toString();
        sp.start_date = addpackage_starttime.getText().toString();
        sp.end_date = addpackage_endtime.getText().toString();
        sp.purchase_times = addpackage_buytotal.getText().toString();

        RetrofitUtil.getInstance().getClass(Api.Package.class)
                .updatePackage(getSignBody(reqDataBody(sp)),sp)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("修改套餐失败",e.getMessage(),AddPackageActivity.this);
                    }

                    @Override
                    public void onNext(NormalSaveResult result) {
                        // Success and failure are handled with the same "1" test as in addPackage,
                        // under edit-specific messages.
                        if ("1".equals(result.result)){
                            Helper.getInstance().toast(AddPackageActivity.this,"修改成功");
                            startActivity(new Intent(AddPackageActivity.this,PackageActivity.class));
                        }else {
                            showFailDialog("修改套餐失败", TextUtils.isEmpty(result.message) ? "数据异常" : result.message
                            ,AddPackageActivity.this);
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


}
