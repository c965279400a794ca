/*
 * Fetches the doctor's digital certificate with request S_06668, using identity, hospital and
 * doctor codes and the role from prefs. It then displays the Base64 PDF that comes back in a
 * PDFView. On API 23 and later both storage permissions must be held first; if they are not, they
 * are requested with code 1001. onRequestPermissionsResult loads the PDF once every permission is
 * granted, reading the Base64 kept in elecPdfBase64. PdfFileOnSubscribe turns the Base64 into a
 * file on an IO thread, and the file is rendered on the main thread.
 */
package com.valdavel.doctorSite.rx.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.S_06668Result;
import com.valdavel.doctorSite.rx.params.S_06668;
import com.joanzapata.pdfview.PDFView;

import app.core.module.rx.callback.CertBackListener;
import app.core.module.rx.callback.PdfFileOnSubscribe;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import app.core.module.rx.network.DoctorApiService;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.help.Helper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.TreeMap;

public class CertActivity extends BaseActivity {
    //pdf展示文件
    public PDFView pdfView;
    /**
     * Set only in the success callback; until then it is null, and loadPdf returns at once for
     * null.
     */
    public String elecPdfBase64;


    /**
     * Both entries must be granted; checkPermissions and the result handler treat them as one set.
     */
    public String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert);
        //返回键
        findViewById(R.id.cert_back).setOnClickListener(new CertBackListener(this));

        Log.e("ddfdf", prefs.
                getString("doctor_code", ""
                        ) + "DSDD");

        //浏览数字证书S_06668
        S_06668 s = new S_06668();
        s.identity_id = prefs.
                getString("identyId", "");
        s.hos_code = prefs.
                getString("hospital_code", "");
        s.doctor_code = prefs.
                getString("doctor_code", "");
        // Role "01" maps to "U01"; any other value, including an empty one, maps to "U04".
        s.role = "01".equals(prefs.
                getString("role", "")) ? "U01" : "U04";
        //展示证书
        pdfView = findViewById(R.id.cert_content);

        // The same map feeds both the signature and the request body, so the signature covers
        // exactly the data sent.
        TreeMap<String, Object> map = reqData("S_06668", s);
        RetrofitUtil.getInstance().getClass(DoctorApiService.class)
                .getCert(
                        getSign(map),
                        map)
                .compose
                        (RxHelper.observableIO2Main(CertActivity.this))
                .subscribe(new BaseObserver<S_06668Result>(CertActivity.this) {
                    @Override
                    public void fail(String error) {
                        //失败信息
                        Helper.getInstance().toast(CertActivity.this, error);
                    }

                    @Override
                    public void success(S_06668Result res) {

                        int androidVersion = Build.VERSION.SDK_INT;
                        elecPdfBase64 = res.getElecPdfBase64();

                        // Below API 23 checkPermissions always returns true, so the else branch
                        // only runs on API 23 or later.
                        if (checkPermissions(permissions, androidVersion)) {
                            // 权限已授予
                            loadPdf(elecPdfBase64);
                        } else {
                            // 权限未授予
                            if (androidVersion >= Build.VERSION_CODES.M) {
                                // The request code 1001 must match the check in
                                // onRequestPermissionsResult, or the PDF is never loaded after the
                                // grant.
                                requestPermissions(permissions, 1001);
                            } else {
                                // 旧版本安卓 默认已授予
                                loadPdf(elecPdfBase64);
                            }
                        }

                    }
                });

    }

    // 检查所有权限是否已授予（6.0以下视为已授予）
    private boolean checkPermissions(String[] permissions, int androidVersion) {
        // Returns false at the first missing permission. Below API 23 the condition stops at the
        // version check, so checkSelfPermission is never called and every permission counts as
        // granted.
        for (String permission : permissions) {
            if (androidVersion >= Build.VERSION_CODES.M
                    && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // An empty grantResults array, as when the request is cancelled, counts as a denial.
            boolean allPermissionsGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }

            // If any permission is denied, nothing is loaded and no message is shown.
            if (allPermissionsGranted) {
                // 权限已授予
                loadPdf(elecPdfBase64);
            }
        }
    }

    public final void loadPdf(String base64) {
        // Null occurs when the response had no PDF or when the permission result arrives before
        // the certificate response.
        if (base64 == null) {
            return;
        }

        //展示pdf
        PdfFileOnSubscribe fileSource = new PdfFileOnSubscribe(this, base64);
        // The file is produced on Schedulers.io() and delivered on the main thread because the
        // PDFView must be touched there.
        new ObservableCreate<>(fileSource)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(File file) {
                        try {
                            PDFView.Configurator configurator = pdfView.fromFile(file);
                            configurator.defaultPage(1);
                            configurator.showMinimap(false);
                            configurator.enableSwipe(true);
                            configurator.load();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(CertActivity.this, "加载PDF文件异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
