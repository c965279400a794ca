/*
 * Lists the signed-in doctor's service packages and reloads them on every onResume, so changes
 * made in AddPackageActivity show on return. Row actions come in as EventBus events whose payload
 * is a PackageResult. doSubscribe builds the request parameters from the shared prefs plus the
 * package id. Start, stop and delete first ask for confirmation in a dialog. Edit opens
 * AddPackageActivity, and QR fetches the code image. After a confirmed change succeeds, the list
 * is fetched again.
 */
package com.valdavel.doctorSite.rx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.PackageAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.PackageQrCode;
import com.valdavel.doctorSite.rx.bean.PackageResult;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.Getpackage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 服务套餐: the signed-in doctor's service packages. A package can be started, stopped, deleted,
 * edited (AddPackageActivity with "package") or shown as a QR code; new ones are added with
 * AddPackageActivity.
 */
public class PackageActivity extends BaseActivity {
    private PackageAdapter packageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);
        setSnackBar(findViewById(R.id.package_back));
        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.package_back).setOnClickListener(v -> finish());
        // No extra is passed, which is what marks this as a new package; onResume brings it into
        // the list.
        findViewById(R.id.package_add).setOnClickListener(v -> startActivity(new Intent(this, AddPackageActivity.class)));
        RecyclerView package_rv = findViewById(R.id.package_rv);
        packageAdapter = new PackageAdapter(R.layout.item_package, new ArrayList<>());
        package_rv.setLayoutManager(new LinearLayoutManager(this));
        package_rv.setAdapter(packageAdapter);
        packageAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.no_data, null));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A package added or edited in AddPackageActivity shows on return.
        getPackage();
    }

    /**
     * Base parameters shared by the list, update, delete and QR requests: the hospital code and
     * the doctor id from prefs. doSubscribe adds the package id and state fields to a fresh copy
     * each time.
     */
    private Getpackage getpackage() {
        Getpackage getpackage = new Getpackage();
        getpackage.hos_code = prefs.getString("hospital_code", "");
        getpackage.doctor_id = prefs.getString("user_id", "");
        return getpackage;
    }

    private void getPackage() {
        Getpackage getpackage = getpackage();
        RetrofitUtil.getInstance().getClass(Api.Package.class).getPackage(getSignBody(reqDataBody(getpackage)), getpackage)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<List<PackageResult>>(this) {
            @Override
            public void success(List<PackageResult> list) {
                packageAdapter.setNewData(list);
            }

            @Override
            public void fail(String msg) {
                showFailDialog("获取套餐异常", msg, PackageActivity.this);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData data) {
        // Events whose payload is not a PackageResult are ignored whatever their flag, so other
        // screens' events pass through.
        if (!(data.data instanceof PackageResult)) {
            return;
        }
        PackageResult item = (PackageResult) data.data;
        Getpackage getpackage = getpackage();
        getpackage.id = item.getId();
        // data.flag must not be null, because switching on a null String throws
        // NullPointerException. Flags not listed below do nothing.
        switch (data.flag) {
            case "startpackage":
            case "stoppackage":
                // stop_state "0" is a stopped package: starting sets "1", stopping sets "0".
                getpackage.stop_state = "startpackage".equals(data.flag) ? "1" : "0";
                // The stop date is today in the form yyyy-MM-dd, sent for both starting and
                // stopping.
                getpackage.stop_date = Helper.getInstance().getCurDate("yyyy-MM-dd");
                // The update Observable is only built here. Retrofit sends nothing until it is
                // subscribed, which happens in confirm when the user presses 确定.
                confirm("startpackage".equals(data.flag) ? "是否启用套餐?" : "是否停用套餐?",
                        RetrofitUtil.getInstance().getClass(Api.Package.class).updatePackage(getSignBody(reqDataBody(getpackage)), getpackage));
                break;
            case "deletepackage":
                confirm("是否删除套餐?", RetrofitUtil.getInstance().getClass(Api.Package.class).deletePackage(getSignBody(reqDataBody(getpackage)), getpackage));
                break;
            case "updatepackage":
                // The whole item goes to the editor under "package", so PackageResult must be
                // Serializable or Parcelable for putExtra to accept it.
                startActivity(new Intent(this, AddPackageActivity.class).putExtra("package", item));
                break;
            case "showqrcode":
                showQrCode(getpackage);
                break;
        }
    }

    /**
     * Shared by start, stop and delete. Cancel just closes the dialog and no request is made.
     */
    private void confirm(String content, Observable<NormalSaveResult> request) {
        new MaterialDialog.Builder(this).title("温馨提示!").content(content)
                .positiveText("确定").onPositive((dialog, which) -> request.compose(RxHelper.observableIO2Main(this)).subscribe(new Observer<NormalSaveResult>() {
            @Override
            public void onNext(NormalSaveResult result) {
                // A result of "1" is success; any other value shows the server's message in the
                // failure dialog.
                if ("1".equals(result.result)) {
                    Helper.getInstance().toast(PackageActivity.this, "操作成功");
                    // Reloading makes a started or stopped package show its new state and a
                    // deleted one disappear.
                    getPackage();
                } else {
                    showFailDialog("套餐操作失败", result.message, PackageActivity.this);
                }
            }

            @Override
            public void onError(Throwable e) {
                showFailDialog("套餐操作失败", e.getMessage(), PackageActivity.this);
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }
        })).negativeText("取消").onNegative((dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * The QR code comes as a Base64 picture and is shown full screen.
     */
    private void showQrCode(Getpackage getpackage) {
        // Uses the Getpackage built in doSubscribe, so the package id is included.
        RetrofitUtil.getInstance().getClass(Api.Package.class).getPackageQr(getSignBody(reqDataBody(getpackage)), getpackage)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new Observer<PackageQrCode>() {
            @Override
            public void onNext(PackageQrCode qrCode) {
                if ("1".equals(qrCode.getResult())) {
                    // The Base64 data is passed as-is under "base64" for Base64ImageActivity to
                    // decode and display.
                    startActivity(new Intent(PackageActivity.this, Base64ImageActivity.class).putExtra("base64", qrCode.getData()));
                } else {
                    showFailDialog("获取二维码失败", qrCode.getMessage(), PackageActivity.this);
                }
            }

            @Override
            public void onError(Throwable e) {
                showFailDialog("获取二维码失败", e.getMessage(), PackageActivity.this);
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the guarded register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
