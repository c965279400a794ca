/*
 * Lets a doctor manage a signing certificate and a personal seal through one of several CA back
 * ends, chosen by the "xby_or_ywx" preference. "dfzx" uses MyApplication.ezcaCert, "ywx" uses
 * BJCASDK, and "xby", "yb_xby" and any other value use helpers inherited from BaseActivity.
 * onCreate checks that the chosen mode's CA parameters are stored, copies doctor data from the
 * intent and calls initRv. initRv builds two or three groups of action rows and installs one click
 * listener that switches first on mode and then on the flat row position. SDK callbacks record
 * status flags in prefs and then redraw or rebuild the list. Keep-PIN changes arrive as EventBus
 * events and are passed to keepPinSwitch.
 */
package com.valdavel.doctorSite.rx.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.org.bjca.sdk.core.kit.BJCASDK;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.MyApplication;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.adapter.PersonalSealAdapter;
import com.valdavel.doctorSite.rx.bean.DfzxBase64;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.PersonalSeal;
import com.valdavel.doctorSite.rx.bean.SubPersonalSeal;
import com.valdavel.doctorSite.rx.help.BaseYwxListener;
import com.valdavel.doctorSite.rx.help.Helper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.zaldatec.cert.sign.sdk.CertResultBack;
import org.zaldatec.cert.sign.sdk.EZCAResult;
import org.greenrobot.eventbus.ThreadMode;

import com.yanzhenjie.permission.AndPermission;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalSealActivity extends BaseActivity {
    /**
     * List of action rows. It is assigned in onCreate just before the first initRv, which attaches
     * the adapter to it, so it must be found before that call.
     */
    public RecyclerView personalseal_rv;
    /**
     * Replaced by a new instance on every initRv call. Callbacks that call notifyDataSetChanged
     * act on whichever instance is current when they fire.
     */
    public PersonalSealAdapter personalSealAdapter;
    /**
     * Doctor data copied from intent extras in onCreate. A field is written only when
     * Helper.checkIsNull rejects nothing, so an absent extra leaves the field at its previous
     * value, which is null on a fresh instance. phone is also copied into the "ywx_phone"
     * preference.
     */
    public String hos_code, identy_id, doctor_id, doctor_name, emp_id, phone, token;

    /**
     * Called from onCreate only in "xby" mode. When all five permissions are already held it goes
     * straight to getPerssionSuccess; otherwise AndPermission requests them at runtime. On denial,
     * if any denied permission is marked as never ask again, the system prompt cannot appear
     * again, so the user is sent to the app settings page instead; otherwise a toast warns that
     * some features may not work.
     */
    @SuppressLint("WrongConstant")
    public void checkPermission() {
        // The same five permissions are requested below in a different order; the order has no
        // effect on either the check or the request.
        String[] perms = new String[]{Manifest.permission.RECORD_AUDIO
                , Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS};
        // Fast path: when everything is already granted, no dialog is shown and the success hook
        // runs synchronously.
        if (AndPermission.hasPermissions(this, perms)) {
            getPerssionSuccess();
        } else {
            AndPermission.with(this)
                    .runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                            , Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                            , Manifest.permission.MODIFY_AUDIO_SETTINGS)
                    .onGranted(perms2 -> getPerssionSuccess())
                    .onDenied(perms2 -> {
                        // perms2 is the list of permissions refused in this request, as
                        // AndPermission hands it to the denied callback.
                        if (AndPermission.hasAlwaysDeniedPermission(PersonalSealActivity.this, perms2)) {
                            startAppSettingActivity();
                        } else {
                            // Soft denial: the user can still be asked again later, so only a
                            // warning is shown and the screen stays usable.
                            Helper.getInstance().toast(PersonalSealActivity.this, "部分权限被你禁止了,可能会影响部分功能.");
                        }
                    })
                    .start();
        }
    }

    /**
     * Opens the system details page for this package, the only place a permanently denied
     * permission can still be granted.
     */
    private void startAppSettingActivity() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of this task's back
        // stack and the recents list, so leaving it returns to the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    /**
     * Hook that runs once the permissions are held. It is empty here, so a grant has no further
     * effect in this class.
     */
    public void getPerssionSuccess() {
    }

    /**
     * EventBus delivers this on the main thread because keepPinSwitch touches the adapter and
     * shows toasts. It is active only between register in onCreate and unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData eventBusData) {
        // Only "YWX_KEEPPIN" events are handled; their data is cast to Boolean and taken as the
        // requested keep-PIN state, true to switch on and false to switch off.
        if ("YWX_KEEPPIN".equals(eventBusData.flag)) {
            keepPinSwitch((Boolean) eventBusData.data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain title_rl and personalseal_rv, both looked up below.
        setContentView(R.layout.activity_personal_seal);
        setSnackBar(findViewById(R.id.title_rl));
        //检车ca证书状态
        if (prefs.getString("xby_or_ywx", "").equals("dfzx")) {
            // dfzx mode needs no parameter check here; it only logs and then falls through to
            // building the list.
            Log.e("-东方中讯-", "-东方中讯-");
        } else if (prefs.getString("xby_or_ywx", "").equals("ywx")) {
            // Without a stored client id the ywx SDK cannot download a certificate, so the user
            // must either sync CA parameters or leave the screen.
            if (prefs.getString("ywx_clientid", "").isEmpty()) {
                new MaterialDialog.Builder(PersonalSealActivity.this)
                        .title("温馨提示!")
                        .content("CA参数不完整,不能正常下载证书,请点击同步CA.")
                        .negativeText("取消")
                        .negativeColorRes(R.color.gray)
                        .positiveColorRes(R.color.red)
                        .positiveText("同步CA")
                        .onPositive((dialog, which) -> {
                            dialog.dismiss();
                            // ywx syncs with argument "0"; the xby and yb_xby branches below pass
                            // "1".
                            bindCa("0");
                        }).onNegative((dialog, which) -> {
                    dialog.dismiss();
                    // Cancelling closes the activity, since every certificate action in this mode
                    // depends on the missing parameter.
                    finish();
                }).icon(getResources().getDrawable(R.drawable.ic_s))
                        .show();
            }
        } else if (prefs.getString("xby_or_ywx", "").equals("xby")) {
            // xby mode checks "xby_msspid" instead of the ywx client id. When it is present, the
            // user state is queried with initRv as the callback that rebuilds the rows.
            if (prefs.getString("xby_msspid", "").isEmpty()) {
                new MaterialDialog.Builder(PersonalSealActivity.this)
                        .title("温馨提示!")
                        .content("CA参数不完整,不能正常下载证书,请点击同步CA.")
                        .negativeText("取消")
                        .negativeColorRes(R.color.gray)
                        .positiveColorRes(R.color.red)
                        .positiveText("同步CA")
                        .onPositive((dialog, which) -> {
                            dialog.dismiss();
                            bindCa("1");
                        }).onNegative((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }).icon(getResources().getDrawable(R.drawable.ic_s))
                        .show();
            } else {
                showDialogByXBY_STATE(false, () -> PersonalSealActivity.this.initRv(), null, PersonalSealActivity.this);
            }
        } else if (prefs.getString("xby_or_ywx", "").equals("yb_xby")) {
            // yb_xby uses the same "xby_msspid" check and the same dialog as xby, but a different
            // state query when the parameter is present.
            if (prefs.getString("xby_msspid", "").isEmpty()) {
                new MaterialDialog.Builder(PersonalSealActivity.this)
                        .title("温馨提示!")
                        .content("CA参数不完整,不能正常下载证书,请点击同步CA.")
                        .negativeText("取消")
                        .negativeColorRes(R.color.gray)
                        .positiveColorRes(R.color.red)
                        .positiveText("同步CA")
                        .onPositive((dialog, which) -> {
                            dialog.dismiss();
                            bindCa("1");
                        }).onNegative((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }).icon(getResources().getDrawable(R.drawable.ic_s))
                        .show();
            } else {
                Log.e("证书下载", "证书下载");
                // This is the same call and action string that the download row at position 1 uses
                // in this mode, so opening the screen runs the same flow as tapping that row.
                cossGetUserState(false, () -> PersonalSealActivity.this.initRv(), null, PersonalSealActivity.this, "downCert");
            }
        }
        // Tapping the title bar closes the screen.
        findViewById(R.id.title_rl).setOnClickListener((View v) -> {
            finish();
        });
        // Guarded because EventBus throws when the same subscriber registers twice. The matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each extra overwrites its field only when Helper.checkIsNull returns false for it, so
        // empty or missing extras never clear a value.
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("hos_code")))
            hos_code = getIntent().getStringExtra("hos_code");
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("identy_id")))
            identy_id = getIntent().getStringExtra("identy_id");
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("doctor_id")))
            doctor_id = getIntent().getStringExtra("doctor_id");
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("doctor_name")))
            doctor_name = getIntent().getStringExtra("doctor_name");
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("emp_id")))
            emp_id = getIntent().getStringExtra("emp_id");
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("token")))
            token = getIntent().getStringExtra("token");
        // The phone is also saved as "ywx_phone" because the ywx download rows read the number
        // from prefs, not from this field.
        if (!Helper.getInstance().checkIsNull(getIntent().getStringExtra("phone"))) {
            phone = getIntent().getStringExtra("phone");
            prefs.edit().putString("ywx_phone", phone).apply();
        }
        // Must be found before initRv, which sets the layout manager and adapter on it.
        personalseal_rv = findViewById(R.id.personalseal_rv);
        initRv();
        // Runtime permissions are requested only in xby mode, after the list is already on screen.
        if (prefs.getString("xby_or_ywx", "").equals("xby"))
            checkPermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so the bus holds no reference to a destroyed activity
        // and delivers no more events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the row model from scratch for the current mode and installs a new adapter, so
     * calling it again refreshes the whole list, as several callbacks do. Each PersonalSeal is a
     * group header followed by its SubPersonalSeal rows. expandAll flattens them, so click
     * positions count headers too. For example, in ywx mode: 0 is 证书管理, 1–5 are its rows, 6 is
     * 个人签章, 7–8 are its rows, 9 is 签名设置 and 10 is 免密签名.
     */
    private void initRv() {
        List<MultiItemEntity> res = new ArrayList<>();
        PersonalSeal seal = new PersonalSeal();
        // dfzx positions: 0 header, 1 证书下载, 2 证书密码重置, 3 查看证书, 4 删除证书, 5 个人签章 header, 6 设置签章, 7
        // 我的签章.
        if (prefs.getString("xby_or_ywx", "").equals("dfzx")) {
            seal.title = "证书管理";
            List<SubPersonalSeal> subPersonalSeals = new ArrayList<>();
            SubPersonalSeal subPersonalSeal = new SubPersonalSeal();
            subPersonalSeal.title = "证书下载";
            SubPersonalSeal subPersonalSeal1 = new SubPersonalSeal();
            subPersonalSeal1.title = "证书密码重置";
            SubPersonalSeal subPersonalSeal2 = new SubPersonalSeal();
            subPersonalSeal2.title = "查看证书";
            SubPersonalSeal subPersonalSeal3 = new SubPersonalSeal();
            subPersonalSeal3.title = "删除证书";
            SubPersonalSeal subPersonalSeal4 = new SubPersonalSeal();
            subPersonalSeal4.title = "修改证书手机号";
            // Four rows go into this group, in the order the dfzx click switch expects.
            subPersonalSeals.add(subPersonalSeal);
            subPersonalSeals.add(subPersonalSeal1);
            subPersonalSeals.add(subPersonalSeal2);
            subPersonalSeals.add(subPersonalSeal3);
            // setSubItems attaches the children to the header so the adapter can expand them
            // beneath it.
            seal.setSubItems(subPersonalSeals);
            PersonalSeal seal1 = new PersonalSeal();
            seal1.title = "个人签章";
            List<SubPersonalSeal> subPersonalSeals1 = new ArrayList<>();
            SubPersonalSeal subPersonalSeal5 = new SubPersonalSeal();
            subPersonalSeal5.title = "设置签章";
            SubPersonalSeal subPersonalSeal6 = new SubPersonalSeal();
            subPersonalSeal6.title = "我的签章";
            subPersonalSeals1.add(subPersonalSeal5);
            subPersonalSeals1.add(subPersonalSeal6);
            seal1.setSubItems(subPersonalSeals1);
            res.add(seal);
            res.add(seal1);
        } else if (prefs.getString("xby_or_ywx", "").equals("ywx")) {
            seal.title = "证书管理";
            List<SubPersonalSeal> subPersonalSeals = new ArrayList<>();
            SubPersonalSeal subPersonalSeal = new SubPersonalSeal();
            subPersonalSeal.title = "证书下载";
            SubPersonalSeal subPersonalSeal1 = new SubPersonalSeal();
            subPersonalSeal1.title = "证书更新";
            SubPersonalSeal subPersonalSeal2 = new SubPersonalSeal();
            subPersonalSeal2.title = "证书密码重置";
            SubPersonalSeal subPersonalSeal3 = new SubPersonalSeal();
            subPersonalSeal3.title = "查看证书";
            SubPersonalSeal subPersonalSeal4 = new SubPersonalSeal();
            subPersonalSeal4.title = "清除证书";
            subPersonalSeals.add(subPersonalSeal);
            subPersonalSeals.add(subPersonalSeal1);
            subPersonalSeals.add(subPersonalSeal2);
            subPersonalSeals.add(subPersonalSeal3);
            subPersonalSeals.add(subPersonalSeal4);
            seal.setSubItems(subPersonalSeals);
            PersonalSeal seal1 = new PersonalSeal();
            seal1.title = "个人签章";
            List<SubPersonalSeal> subPersonalSeals1 = new ArrayList<>();
            SubPersonalSeal subPersonalSeal5 = new SubPersonalSeal();
            subPersonalSeal5.title = "设置签章";
            SubPersonalSeal subPersonalSeal6 = new SubPersonalSeal();
            subPersonalSeal6.title = "我的签章";
            subPersonalSeals1.add(subPersonalSeal5);
            subPersonalSeals1.add(subPersonalSeal6);
            // The 个人签章 group is the same in every mode; only its start position changes with the
            // size of the first group.
            seal1.setSubItems(subPersonalSeals1);
            PersonalSeal seal2 = new PersonalSeal();
            seal2.title = "签名设置";
            List<SubPersonalSeal> subPersonalSeals2 = new ArrayList<>();
            SubPersonalSeal subPersonalSeal7 = new SubPersonalSeal();
            subPersonalSeal7.title = "免密签名(30天)";
            subPersonalSeals2.add(subPersonalSeal7);
            seal2.setSubItems(subPersonalSeals2);
            res.add(seal);
            res.add(seal1);
            res.add(seal2);
        } else {
            seal.title = "用户模块";
            List<SubPersonalSeal> subPersonalSeals = new ArrayList<>();
            SubPersonalSeal subPersonalSeal = new SubPersonalSeal();
            subPersonalSeal.title = "证书下载";
            SubPersonalSeal subPersonalSeal5 = new SubPersonalSeal();
            // For yb_xby the title stays unset, and the row object is then left out below.
            if (!prefs.getString("xby_or_ywx", "").equals("yb_xby")) {
                subPersonalSeal5.title = "扫一扫(PC端登录,签名)";
            }
            SubPersonalSeal subPersonalSeal1 = new SubPersonalSeal();
            subPersonalSeal1.title = "找回功能";
            SubPersonalSeal subPersonalSeal2 = new SubPersonalSeal();
            subPersonalSeal2.title = "证书注销";
            SubPersonalSeal subPersonalSeal3 = new SubPersonalSeal();
            subPersonalSeal3.title = "重置密码";
            subPersonalSeals.add(subPersonalSeal);
            // Uses the same test as above so the scan row is added only when it has a title.
            if (!prefs.getString("xby_or_ywx", "").equals("yb_xby"))
                subPersonalSeals.add(subPersonalSeal5);
            subPersonalSeals.add(subPersonalSeal1);
            subPersonalSeals.add(subPersonalSeal2);
            subPersonalSeals.add(subPersonalSeal3);
            seal.setSubItems(subPersonalSeals);
            PersonalSeal seal1 = new PersonalSeal();
            seal1.title = "个人签章";
            List<SubPersonalSeal> subPersonalSeals1 = new ArrayList<>();
            SubPersonalSeal subPersonalSeal6 = new SubPersonalSeal();
            subPersonalSeal6.title = "设置签章";
            SubPersonalSeal subPersonalSeal7 = new SubPersonalSeal();
            subPersonalSeal7.title = "我的签章";
            subPersonalSeals1.add(subPersonalSeal6);
            subPersonalSeals1.add(subPersonalSeal7);
            // Two groups here, so xby has nine positions (0–8) and yb_xby has eight (0–7).
            seal1.setSubItems(subPersonalSeals1);
            res.add(seal);
            res.add(seal1);
        }
        // The mode string is passed as it reads now. A later change to the preference needs
        // another initRv to reach the adapter.
        personalSealAdapter = new PersonalSealAdapter(res, PersonalSealActivity.this, prefs.getString("xby_or_ywx", ""));
        // Tells RecyclerView that adapter changes never alter its own size, so it can skip
        // re-measuring on notifyDataSetChanged.
        personalseal_rv.setHasFixedSize(true);
        personalseal_rv.setLayoutManager(new LinearLayoutManager(PersonalSealActivity.this));
        personalseal_rv.setAdapter(personalSealAdapter);
        // Rows slide in from the right as they are first shown.
        personalSealAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
        // Expanding every group gives the flat numbering that all the switch cases below rely on.
        personalSealAdapter.expandAll();
        // The mode is re-read from prefs on every click, not captured when the list was built.
        // Rows and switch cases stay in line only while the mode matches the value used by the
        // last initRv.
        personalSealAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (prefs.getString("xby_or_ywx", "").equals("dfzx")) {
                switch (position) {
                    // Header rows only log; every header case in the switches below does the same.
                    case 0:
                        Log.e("证书管理", "证书管理");
                        break;
                    case 1:
                        Log.e("证书下载", "证书下载");
                        // Downloads through the EZCA SDK with the stored user name, identity id
                        // and "xby_phone". The result is posted to the UI thread before it touches
                        // the adapter or shows a toast.
                        MyApplication.ezcaCert.CertDownload(PersonalSealActivity.this, prefs.getString("user_name", ""), prefs.getString("identyId", ""),
                                prefs.getString("xby_phone", ""), new CertResultBack() {
                                    @Override
                                    public void onResult(EZCAResult ezcaResult) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Code 70043 gets its own toast, 0 is success, and
                                                // any other code shows the SDK's own message.
                                                if (70043 == ezcaResult.getResultCode()) {
                                                    Helper.getInstance().toast(PersonalSealActivity.this, "已存在证书");
                                                } else if (ezcaResult.getResultCode() == 0) {
                                                    // On success, "ezca_isdown" is recorded before the
                                                    // list is redrawn.
                                                    prefs.edit().putBoolean("ezca_isdown", true).apply();
                                                    personalSealAdapter.notifyDataSetChanged();
                                                    Helper.getInstance().toast(PersonalSealActivity.this, "证书下载成功");
                                                } else {
                                                    Helper.getInstance().toast(PersonalSealActivity.this, ezcaResult.getResultMsg());
                                                }
                                                // The full result is logged as JSON whatever the
                                                // outcome.
                                                Log.e("证书下载", new Gson().toJson(ezcaResult));
                                            }
                                        });
                                    }
                                });
                        break;
                    case 2:
                        Log.e("证书重置密码", "证书重置密码");
                        // Password reset is keyed by "his_no", unlike download, which uses name,
                        // identity id and phone.
                        MyApplication.ezcaCert.UpdatePwd(PersonalSealActivity.this, prefs.getString("his_no", ""),
                                new CertResultBack() {
                                    @Override
                                    public void onResult(EZCAResult ezcaResult) {
                                        // 0 is success. The code compared next leads to the offer
                                        // below, and anything else shows the SDK message.
                                        if (ezcaResult.getResultCode() == 0) {
                                            Helper.getInstance().toast(PersonalSealActivity.this, "证书重置密码成功");
                                        } else if (184549393 == ezcaResult.getResultCode()) {
                                            // no certificate downloaded yet: offer to download it
                                            new MaterialDialog.Builder(PersonalSealActivity.this)
                                                    .title("温馨提示!")
                                                    .content("还未下载证书,是否下载?")
                                                    .positiveText("下载证书")
                                                    .positiveColor(getResources().getColor(R.color.red))
                                                    .negativeText("取消")
                                                    .negativeColorRes(R.color.gray)
                                                    .onPositive((dialog, which) -> {
                                                        dialog.dismiss();
                                                        // Same download arguments and the same result
                                                        // handling as position 1.
                                                        MyApplication.ezcaCert.CertDownload(PersonalSealActivity.this, prefs.getString("user_name", ""), prefs.getString("identyId", ""),
                                                                prefs.getString("xby_phone", ""), ezcaResult1 -> {
                                                                    runOnUiThread(() -> {
                                                                        if (70043 == ezcaResult1.getResultCode()) {
                                                                            Helper.getInstance().toast(PersonalSealActivity.this, "已存在证书");
                                                                        } else if (ezcaResult1.getResultCode() == 0) {
                                                                            prefs.edit().putBoolean("ezca_isdown", true).apply();
                                                                            personalSealAdapter.notifyDataSetChanged();
                                                                            Helper.getInstance().toast(PersonalSealActivity.this, "证书下载成功");
                                                                        } else {
                                                                            Helper.getInstance().toast(PersonalSealActivity.this, ezcaResult1.getResultMsg());
                                                                        }
                                                                        Log.e("证书下载", new Gson().toJson(ezcaResult1));
                                                                    });
                                                                });
                                                    }).onNegative((dialog, which) -> {
                                                dialog.dismiss();
                                            }).icon(getResources().getDrawable(R.drawable.ic_s))
                                                    .show();
                                        } else {
                                            // Any other failure shows the SDK's own message.
                                            Helper.getInstance().toast(PersonalSealActivity.this, ezcaResult.getResultMsg());
                                        }
                                        Log.e("证书重置密码", new Gson().toJson(ezcaResult));
                                    }
                                });
                        break;
                    case 3:
                        Log.e("查看证书", "查看证书");
                        // Opens the SDK's certificate view. Code 0 only logs. Among non-zero
                        // codes, 70042 only logs, 184549393 leads to the same download offer as
                        // the password-reset case, and anything else shows the SDK message.
                        MyApplication.ezcaCert.GetCertItemInfo(PersonalSealActivity.this, ezcaResult -> {
                            if (0 != ezcaResult.getResultCode()) {
                                if (70042 == ezcaResult.getResultCode()) {
                                    Log.e("查看证书关闭页面", "查看证书关闭页面");
                                } else if (184549393 == ezcaResult.getResultCode()) {
                                    new MaterialDialog.Builder(PersonalSealActivity.this)
                                            .title("温馨提示!")
                                            .content("还未下载证书,是否下载?")
                                            .positiveText("下载证书")
                                            .positiveColor(getResources().getColor(R.color.red))
                                            .negativeText("取消")
                                            .negativeColorRes(R.color.gray)
                                            .onPositive((dialog, which) -> {
                                                dialog.dismiss();
                                                MyApplication.ezcaCert.CertDownload(PersonalSealActivity.this, prefs.getString("user_name", ""), prefs.getString("identyId", ""),
                                                        prefs.getString("xby_phone", ""), ezcaResult1 -> {
                                                            runOnUiThread(() -> {
                                                                if (70043 == ezcaResult1.getResultCode()) {
                                                                    Helper.getInstance().toast(PersonalSealActivity.this, "已存在证书");
                                                                } else if (ezcaResult1.getResultCode() == 0) {
                                                                    prefs.edit().putBoolean("ezca_isdown", true).apply();
                                                                    personalSealAdapter.notifyDataSetChanged();
                                                                    Helper.getInstance().toast(PersonalSealActivity.this, "证书下载成功");
                                                                } else {
                                                                    Helper.getInstance().toast(PersonalSealActivity.this, ezcaResult1.getResultMsg());
                                                                }
                                                                Log.e("证书下载", new Gson().toJson(ezcaResult1));
                                                            });

                                                        });
                                            }).onNegative((dialog, which) -> {
                                        dialog.dismiss();
                                    }).icon(getResources().getDrawable(R.drawable.ic_s))
                                            .show();
                                } else {
                                    Helper.getInstance().toast(PersonalSealActivity.this, ezcaResult.getResultMsg());
                                }
                            }
                            Log.e("查看证书", new Gson().toJson(ezcaResult));
                        });
                        break;
                    case 4:
                        // Deletion must be confirmed first; the SDK call is made only from the
                        // positive button.
                        new MaterialDialog.Builder(PersonalSealActivity.this)
                                .title("温馨提示!")
                                .content("是否确认删除证书?")
                                .positiveText("删除")
                                .positiveColor(getResources().getColor(R.color.red))
                                .negativeText("取消")
                                .negativeColorRes(R.color.gray)
                                .onPositive((dialog, which) -> {
                                    dialog.dismiss();
                                    // DeleteKey's result is posted to the UI thread before any
                                    // prefs or adapter work.
                                    MyApplication.ezcaCert.DeleteKey(ezcaResult -> {
                                        runOnUiThread(() -> {
                                            if (ezcaResult.getResultCode() == 0) {
                                                // Both "ezca_isinit" and "ezca_isdown" are cleared
                                                // as soon as the key is gone, so the stored state
                                                // matches an empty key store before re-initialising.
                                                prefs.edit().putBoolean("ezca_isinit", false).apply();
                                                prefs.edit().putBoolean("ezca_isdown", false).apply();
                                                personalSealAdapter.notifyDataSetChanged();
                                                Helper.getInstance().toast(PersonalSealActivity.this, "证书已删除");
                                                // The SDK is re-initialised with "his_no" right
                                                // after deletion. Its callback sets "ezca_isinit"
                                                // true without checking the result code.
                                                MyApplication.ezcaCert.CertInitialize(prefs.getString("his_no", ""), new CertResultBack() {
                                                    @Override
                                                    public void onResult(EZCAResult ezcaResult2) {
                                                        prefs.edit().putBoolean("ezca_isinit", true).apply();
                                                        Log.e("删除证书-初始化", new Gson().toJson(ezcaResult2));
                                                    }
                                                });
                                            } else {
                                                // Deletion failure leaves both flags unchanged and
                                                // shows the SDK message.
                                                Helper.getInstance().toast(PersonalSealActivity.this, ezcaResult.getResultMsg());
                                            }
                                            Log.e("删除证书", new Gson().toJson(ezcaResult));
                                        });
                                    });
                                }).onNegative((dialog, which) -> {
                            dialog.dismiss();
                        }).icon(getResources().getDrawable(R.drawable.ic_s))
                                .show();
                        // Logged as soon as the dialog is shown, before the user has chosen.
                        Log.e("删除证书", "删除证书");
                        break;
                    case 5:
                        Log.e("个人签章", "个人签章");
                        break;
                    case 6:
                        // The loading indicator covers the initialise call. It is closed on the UI
                        // thread before the result is examined, so it goes away on both success
                        // and failure.
                        showLoading(PersonalSealActivity.this);
                        Log.e("设置签章", "设置签章");
                        MyApplication.ezcaCert.CertInitialize(prefs.getString("his_no", ""), ezcaResult -> {
                            runOnUiThread(() -> {
                                closeDialog();
                                if (ezcaResult.getResultCode() == 0) {
                                    // Setting the seal runs only after a successful
                                    // initialisation. It passes "his_no" and the EZCA_URL
                                    // constant.
                                    MyApplication.ezcaCert.SetSignPicture(PersonalSealActivity.this, prefs.getString("his_no", ""),
                                            com.valdavel.doctorSite.hx.util.ApplicationConst.EZCA_URL, ezcaResult1 -> {
                                                runOnUiThread(() -> {
                                                    // 0 is success; any other code shows the SDK
                                                    // message. The result is logged either way.
                                                    if (ezcaResult1.resultCode == 0) {
                                                        Helper.getInstance().toast(PersonalSealActivity.this, "设置签章成功");
                                                    } else {
                                                        Helper.getInstance().toast(PersonalSealActivity.this, ezcaResult1.getResultMsg());
                                                    }
                                                    Log.e("设置签章", new Gson().toJson(ezcaResult1));
                                                });
                                            });
                                } else {
                                    Helper.getInstance().toast(PersonalSealActivity.this, ezcaResult.getResultMsg());
                                }
                                Log.e("设置签章", new Gson().toJson(ezcaResult));
                            });
                        });
                        break;
                    case 7:
                        Log.e("我的签章", "我的签章");
                        // "his_no" is the key the seal is stored under, so it is logged before the
                        // lookup.
                        Log.e("工号", prefs.getString("his_no", ""));
                        MyApplication.ezcaCert.GetSignPicture(PersonalSealActivity.this, prefs.getString("his_no", ""), com.valdavel.doctorSite.hx.util.ApplicationConst.EZCA_URL, ezcaResult -> {
                            runOnUiThread(() -> {
                                // Both code 0 and a non-empty picture are required. signPicture is
                                // a JSON string whose b64_client_seal_picture field holds the
                                // base64 image that Base64ImageActivity displays.
                                if (ezcaResult.resultCode == 0 && !TextUtils.isEmpty(ezcaResult.signPicture)) {
                                    DfzxBase64 dfzxBase64 = new Gson().fromJson(ezcaResult.getSignPicture(), DfzxBase64.class);
                                    startActivity(new Intent(PersonalSealActivity.this, Base64ImageActivity.class)
                                            .putExtra("base64", dfzxBase64.b64_client_seal_picture));
                                } else if (70061 == ezcaResult.resultCode) {
                                    new MaterialDialog.Builder(PersonalSealActivity.this)
                                            .title("温馨提示!")
                                            .content("用户还未设置签章,请设置签章后查看.")
                                            .negativeText("不了")
                                            .negativeColorRes(R.color.gray)
                                            .onNegative((dialog, which) -> {
                                                dialog.dismiss();
                                            })
                                            .positiveText("设置签章")
                                            .onPositive((dialog2, which) -> {
                                                dialog2.dismiss();
                                                MyApplication.ezcaCert.SetSignPicture(PersonalSealActivity.this, prefs.getString("his_no", ""),
                                                        com.valdavel.doctorSite.hx.util.ApplicationConst.EZCA_URL, ezcaResult1 -> {
                                                            runOnUiThread(() -> {
                                                                if (ezcaResult1.resultCode == 0) {
                                                                    DfzxBase64 dfzxBase64 = new Gson().fromJson(ezcaResult1.getSignPicture(), DfzxBase64.class);
                                                                    startActivity(new Intent(PersonalSealActivity.this, Base64ImageActivity.class)
                                                                            .putExtra("base64", dfzxBase64.b64_client_seal_picture));
                                                                } else {
                                                                    Helper.getInstance().toast(PersonalSealActivity.this, ezcaResult1.getResultMsg());
                                                                }
                                                                Log.e("设置签章", new Gson().toJson(ezcaResult1));
                                                            });
                                                        });
                                            }).icon(getResources().getDrawable(R.drawable.ic_s))
                                            .show();
                                } else {
                                    // Any other code, including 0 with an empty picture, shows the
                                    // SDK message.
                                    Helper.getInstance().toast(PersonalSealActivity.this, ezcaResult.getResultMsg());
                                }
                                Log.e("我的签章", new Gson().toJson(ezcaResult));
                            });
                        });
                        break;
                }
            } else if (prefs.getString("xby_or_ywx", "").equals("ywx")) {
                // ywx positions follow the eleven-row list built in initRv.
                switch (position) {
                    case 0:
                        Log.e("证书管理", "证书管理");
                        break;
                    case 1:
                        Log.e("证书下载", "证书下载");
                        Log.e("YWX_CLIENTID", prefs.getString("ywx_clientid", "") + "");
                        Log.e("phone", prefs.getString("ywx_phone", ""));
                        Log.e("serv", prefs.getString("ywx_phone", ""));
                        // Downloads with the stored client id and the phone saved from the intent
                        // in onCreate. Each override calls super first, so BaseYwxListener's own
                        // handling runs before the local toast and prefs updates.
                        BJCASDK.getInstance().certDown(PersonalSealActivity.this, prefs.getString("ywx_clientid", ""), prefs.getString("ywx_phone", ""), new BaseYwxListener(PersonalSealActivity.this, 1) {
                            @Override
                            public void certDownResult() {
                                // Unlike the other ywx rows, success here rebuilds the whole list
                                // with initRv instead of calling notifyDataSetChanged.
                                super.certDownResult();
                                Helper.getInstance().toast(PersonalSealActivity.this, "证书下载成功");
                                prefs.edit().putBoolean("ywx_isdowncert", true).apply();
                                String openId = BJCASDK.getInstance().getOpenId(PersonalSealActivity.this);
                                // The open id is fetched from the SDK after a successful download
                                // and cached under "ywx_openid".
                                prefs.edit().putString("ywx_openid", openId).apply();
                                //更新证书下载列表状态
                                initRv();
                            }

                            @Override
                            public void returnError(String msg) {
                                super.returnError(msg);
                                // Errors show the SDK message as given; the download flag is left
                                // untouched.
                                Helper.getInstance().toast(PersonalSealActivity.this, msg);
                            }
                        });
                        break;
                    case 2:
                        Log.e("证书更新", "证书更新");
                        // An update can end in a fresh download or in an update result. Both are
                        // handled, and the download branch records the same flags as position 1.
                        BJCASDK.getInstance().certUpdate(PersonalSealActivity.this, prefs.getString("ywx_clientid", ""), new BaseYwxListener(PersonalSealActivity.this, 3) {
                            @Override
                            public void certDownResult() {
                                super.certDownResult();
                                Helper.getInstance().toast(PersonalSealActivity.this, "证书下载成功");
                                prefs.edit().putBoolean("ywx_isdowncert", true).apply();
                                String openId = BJCASDK.getInstance().getOpenId(PersonalSealActivity.this);
                                prefs.edit().putString("ywx_openid", openId).apply();
                                //更新证书下载列表状态
                                personalSealAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void certUpdateResult() {
                                super.certUpdateResult();
                                // A plain update changes no preference, so the list is not
                                // redrawn.
                                Helper.getInstance().toast(PersonalSealActivity.this, "证书已更新");
                            }

                            @Override
                            public void returnError(String msg) {
                                super.returnError(msg);
                                Helper.getInstance().toast(PersonalSealActivity.this, msg);
                            }
                        });
                        break;
                    case 3:
                        Log.e("证书重置密码", "证书重置密码");
                        // A PIN reset can also end in a download. Success without a download
                        // arrives in returnSuccess.
                        BJCASDK.getInstance().certResetPin(PersonalSealActivity.this, prefs.getString("ywx_clientid", ""), new BaseYwxListener(PersonalSealActivity.this, 0) {
                            @Override
                            public void certDownResult() {
                                super.certDownResult();
                                Helper.getInstance().toast(PersonalSealActivity.this, "证书下载成功");
                                prefs.edit().putBoolean("ywx_isdowncert", true).apply();
                                String openId = BJCASDK.getInstance().getOpenId(PersonalSealActivity.this);
                                prefs.edit().putString("ywx_openid", openId).apply();
                                //更新证书下载列表状态
                                personalSealAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void returnError(String msg) {
                                super.returnError(msg);
                                Helper.getInstance().toast(PersonalSealActivity.this, msg);
                            }

                            @Override
                            public void returnSuccess() {
                                super.returnSuccess();
                                // Only the toast marks a successful reset; no preference is
                                // changed.
                                Helper.getInstance().toast(PersonalSealActivity.this, "重置密码成功");
                            }
                        });
                        break;
                    case 4:
                        Log.e("查看证书", "查看证书");
                        // Only the download outcome is overridden here; other results are left to
                        // BaseYwxListener.
                        BJCASDK.getInstance().showCertActivity(PersonalSealActivity.this, prefs.getString("ywx_clientid", ""), new BaseYwxListener(PersonalSealActivity.this, 0) {
                            @Override
                            public void certDownResult() {
                                super.certDownResult();
                                Helper.getInstance().toast(PersonalSealActivity.this, "证书下载成功");
                                prefs.edit().putBoolean("ywx_isdowncert", true).apply();
                                String openId = BJCASDK.getInstance().getOpenId(PersonalSealActivity.this);
                                prefs.edit().putString("ywx_openid", openId).apply();
                                //更新证书下载列表状态
                                personalSealAdapter.notifyDataSetChanged();
                            }
                        });
                        break;
                    case 5:
                        Log.e("清除证书", "清除证书");
                        // clearCert is attempted only when a certificate exists. Its string result
                        // counts as success when non-empty; an empty result shows no toast and
                        // leaves "ywx_isdowncert" set.
                        if (BJCASDK.getInstance().existsCert(PersonalSealActivity.this)) {
                            String ret = BJCASDK.getInstance().clearCert(PersonalSealActivity.this);
                            if (!ret.isEmpty()) {
                                Helper.getInstance().toast(PersonalSealActivity.this, "清除证书成功");
                                prefs.edit().putBoolean("ywx_isdowncert", false).apply();
                                personalSealAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // No certificate on the device means nothing to clear, so only a toast
                            // is shown.
                            Helper.getInstance().toast(PersonalSealActivity.this, "本地不存在证书");
                        }
                        break;
                    case 6:
                        Log.e("个人签章", "个人签章");
                        break;
                    case 7:
                        Log.e("设置签章", "设置签章");
                        BJCASDK.getInstance().drawStamp(PersonalSealActivity.this, prefs.getString("ywx_clientid", ""), new BaseYwxListener(PersonalSealActivity.this, 2) {
                            @Override
                            public void certDownResult() {
                                super.certDownResult();
                                Helper.getInstance().toast(PersonalSealActivity.this, "证书下载成功");
                                prefs.edit().putBoolean("ywx_isdowncert", true).apply();
                                String openId = BJCASDK.getInstance().getOpenId(PersonalSealActivity.this);
                                prefs.edit().putString("ywx_openid", openId).apply();
                                //更新证书下载列表状态
                                personalSealAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void drawStampResult() {
                                super.drawStampResult();
                                Helper.getInstance().toast(PersonalSealActivity.this, "设置成功");
                            }

                            @Override
                            public void returnError(String msg) {
                                super.returnError(msg);
                                Helper.getInstance().toast(PersonalSealActivity.this, msg);
                            }
                        });
                        break;
                    case 8:
                        Log.e("我的签章医网信", "我的签章");
                        if (BJCASDK.getInstance().existsCert(PersonalSealActivity.this)) {
                            // The stamp is read only when a certificate exists. An empty string
                            // means no stamp has been drawn yet, so the drawing screen opens
                            // first.
                            String base64 = BJCASDK.getInstance().getStampPic(PersonalSealActivity.this);
                            Log.e("base6411", base64);
                            if (base64.isEmpty()) {
                                BJCASDK.getInstance().drawStamp(PersonalSealActivity.this, prefs.getString("ywx_clientid", ""), new BaseYwxListener(PersonalSealActivity.this, 2) {
                                    @Override
                                    public void drawStampResult() {
                                        super.drawStampResult();
                                        // After drawing succeeds, the stamp is read again so the
                                        // viewer gets the new picture rather than the empty one
                                        // fetched earlier.
                                        Helper.getInstance().toast(PersonalSealActivity.this, "设置成功");
                                        // The stamp picture is read again now that drawing has
                                        // finished.
                                        startActivity(new Intent(PersonalSealActivity.this, Base64ImageActivity.class)
                                                .putExtra("base64", BJCASDK.getInstance().getStampPic(PersonalSealActivity.this)));
                                    }

                                    @Override
                                    public void returnError(String msg) {
                                        super.returnError(msg);
                                        Helper.getInstance().toast(PersonalSealActivity.this, msg);
                                    }
                                });
                            } else {
                                // A stamp already exists, so it is shown directly.
                                startActivity(new Intent(PersonalSealActivity.this, Base64ImageActivity.class)
                                        .putExtra("base64", base64));
                            }
                            Log.e("base64", base64);
                        } else {
                            // Without a local certificate the stamp cannot be read, so a download
                            // is offered instead. After the download the stamp is not shown; the
                            // user has to tap the row again.
                            new MaterialDialog.Builder(PersonalSealActivity.this)
                                    .title("温馨提示!")
                                    .content("本地证书不存在,是否立即下载?")
                                    .positiveText("立即下载")
                                    .positiveColor(getResources().getColor(R.color.zxing_status_text))
                                    .negativeText("不了")
                                    .onPositive((dialog, which) -> {
                                        dialog.dismiss();
                                        BJCASDK.getInstance().certDown(PersonalSealActivity.this, prefs.getString("ywx_clientid", ""), DoctorUtil.getSharedPreferences(PersonalSealActivity.this).getString("ywx_phone", ""), new BaseYwxListener(PersonalSealActivity.this, 1) {
                                            @Override
                                            public void certDownResult() {
                                                super.certDownResult();
                                                Helper.getInstance().toast(PersonalSealActivity.this, "证书下载成功");
                                                prefs.edit().putBoolean("ywx_isdowncert", true).apply();
                                                String openId = BJCASDK.getInstance().getOpenId(PersonalSealActivity.this);
                                                prefs.edit().putString("ywx_openid", openId).apply();
                                                //更新证书下载列表状态
                                                personalSealAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void returnError(String msg) {
                                                super.returnError(msg);
                                                Helper.getInstance().toast(PersonalSealActivity.this, msg);
                                            }
                                        });
                                    })
                                    .onNegative((dialog, which) -> {
                                        dialog.dismiss();
                                    }).icon(getResources().getDrawable(R.drawable.ic_s))
                                    .show();
                        }
                        break;
                    case 9:
                        // Positions 9 and 10 only log. 9 is the 签名设置 header, and keep-PIN changes
                        // reach this class through doSubscribe rather than this click.
                        Log.e("签名设置", "签名设置");
                        break;
                    case 10:
                        Log.e("免密签名", "免密签名");
                        break;
                }
            } else if (prefs.getString("xby_or_ywx", "").equals("xby")) {
                // xby: most actions require "xby_state" to equal "0". Otherwise
                // showDialogByXBY_STATE is shown, usually with initRv as the callback.
                switch (position) {
                    case 0:
                        Log.e("用户模块", "用户模块");
                        break;
                    case 1:
                        Log.e("证书下载", "证书下载");
                        // Download is the state check itself; initRv runs as its callback to
                        // refresh the rows.
                        showDialogByXBY_STATE(false, () -> PersonalSealActivity.this.initRv(), null, PersonalSealActivity.this);
                        break;
                    case 2:
                        Log.e("扫一扫", "扫一扫");
                        // Scanning is offered only in state "0", with a choice between login and
                        // signing authentication.
                        if (prefs.getString("xby_state", "").equals("0")) {
                            List<String> list = new ArrayList<>();
                            list.add("登录认证");
                            list.add("签名认证");
                            new MaterialDialog.Builder(PersonalSealActivity.this)
                                    .title("选择认证方式")
                                    .items(list)
                                    .positiveText("确定")
                                    .itemsCallbackSingleChoice(0, (dialog, itemView, which, text2) -> {
                                        dialog.dismiss();
                                        // Choice index 0 maps to "login" and any other index maps
                                        // to "sign". The list starts with index 0 preselected.
                                        XBY_SCAN(PersonalSealActivity.this, which == 0 ? "login" : "sign");
                                        return false;
                                    })
                                    .show();
                        } else {
                            showDialogByXBY_STATE(false, () -> PersonalSealActivity.this.initRv(), null, PersonalSealActivity.this);
                        }
                        break;
                    case 3:
                        Log.e("找回功能", "找回功能");
                        if (prefs.getString("xby_state", "").equals("0")) {
                            // Recovery rebuilds the list when it completes, since the certificate
                            // status may have changed.
                            XBY_FIND(() -> {
                                PersonalSealActivity.this.initRv();
                            }, this);
                        } else {
                            showDialogByXBY_STATE(false, () -> PersonalSealActivity.this.initRv(), null, PersonalSealActivity.this);
                        }
                        break;
                    case 4:
                        Log.e("证书注销", "证书注销");
                        if (prefs.getString("xby_state", "").equals("0")) {
                            // Revocation also rebuilds the list through its callback.
                            XBY_CLEAR(() -> {
                                PersonalSealActivity.this.initRv();
                            }, this);
                        } else {
                            showDialogByXBY_STATE(false, () -> PersonalSealActivity.this.initRv(), null, PersonalSealActivity.this);
                        }
                        break;
                    case 5:
                        Log.e("重置密码", "重置密码");
                        // Password reset calls the same XBY_FIND helper as recovery and skips the
                        // "xby_state" check that the neighbouring rows make.
                        XBY_FIND(() -> {
                            PersonalSealActivity.this.initRv();
                        }, this);
                        break;
                    case 6:
                        Log.e("个人签章", "个人签章");
                        break;
                    case 7:
                        Log.e("设置签章", "设置签章");
                        if (prefs.getString("xby_state", "").equals("0")) {
                            // Seal setting and viewing do not change the rows, so their
                            // state-check fallbacks pass empty callbacks.
                            XBY_SETSIGN(PersonalSealActivity.this);
                        } else {
                            showDialogByXBY_STATE(false, () -> {
                            }, null, PersonalSealActivity.this);
                        }
                        break;
                    case 8:
                        Log.e("我的签章", "我的签章");
                        if (prefs.getString("xby_state", "").equals("0")) {
                            XBY_SIGN(PersonalSealActivity.this);
                        } else {
                            showDialogByXBY_STATE(false, () -> {
                            }, null, PersonalSealActivity.this);
                        }
                        break;
                }
            } else {
                // Reached for yb_xby and any other mode value. Positions here match the yb_xby
                // list, which has no scan row.
                Log.e("----", "示例机构CA");
                switch (position) {
                    case 0:
                        Log.e("用户模块", "用户模块");
                        break;
                    case 1:
                        Log.e("证书下载", "证书下载");
                        // Download, recovery, revocation and seal setting all go through
                        // cossGetUserState, each tagged with its own action string.
                        cossGetUserState(false, () -> PersonalSealActivity.this.initRv(), null, PersonalSealActivity.this, "downCert");
                        break;
                    case 2:
                        Log.e("找回功能", "找回功能");
                        // Recovery shows its own toast before rebuilding the list.
                        cossGetUserState(false, () -> {
                            Helper.getInstance().toast(PersonalSealActivity.this, "证书已找回");
                            PersonalSealActivity.this.initRv();
                        }, null, PersonalSealActivity.this, "findCert");
                        break;
                    case 3:
                        Log.e("证书注销", "证书注销");
                        cossGetUserState(false, () -> PersonalSealActivity.this.initRv(), null, PersonalSealActivity.this, "destoryCert");
                        break;
                    case 4:
                        Log.e("重置密码", "重置密码");
                        // rx_flag is inherited state, not declared here. It is assigned right
                        // before each flow that uses it: "updatePassword" here and "setSignImage"
                        // at position 6.
                        rx_flag = "updatePassword";
                        // Reset reuses the recovery success toast text, then rebuilds the list.
                        cossReqCertWithPin(() -> {
                            Helper.getInstance().toast(PersonalSealActivity.this, "证书已找回");
                            PersonalSealActivity.this.initRv();
                        }, PersonalSealActivity.this);
                        break;
                    case 5:
                        Log.e("个人签章", "个人签章");
                        break;
                    case 6:
                        Log.e("设置签章", "设置签章");
                        rx_flag = "setSignImage";
                        // Seal setting tags both rx_flag and the action string with
                        // "setSignImage".
                        cossGetUserState(false, () -> PersonalSealActivity.this.initRv(), null, PersonalSealActivity.this, "setSignImage");
                        break;
                    case 7:
                        Log.e("我的签章", "我的签章");
                        // Viewing the seal goes straight to the inherited result handler, with no
                        // state query first.
                        onCossGetSignPicResult(PersonalSealActivity.this);
                        break;
                }
            }
        });
    }

    /**
     * Turning keep-PIN on calls BJCASDK.keepPin, and each outcome writes "ywx_keeppin". commit is
     * used so the write is synchronous and returns whether it reached storage, and the follow-up
     * work runs only when it did. Turning it off clears the stored PIN and sets the flag to false
     * only when clearPin reports success.
     */
    private void keepPinSwitch(boolean isOpen) {
        // isOpen comes from the YWX_KEEPPIN event: true asks the SDK to keep the PIN, false clears
        // it.
        if (isOpen) {
            // keep the PIN for 30 days so signing needs no password
            BJCASDK.getInstance().keepPin(PersonalSealActivity.this, prefs.getString("ywx_clientid", ""), 30, new BaseYwxListener(PersonalSealActivity.this, 0) {
                @Override
                public void certDownResult() {
                    super.certDownResult();
                    // The download branch records the keep-PIN flag first; the download flag, open
                    // id and redraw follow only if that commit succeeded.
                    if (prefs.edit().putBoolean("ywx_keeppin", true).commit()) {
                        prefs.edit().putBoolean("ywx_isdowncert", true).apply();
                        String openId = BJCASDK.getInstance().getOpenId(PersonalSealActivity.this);
                        prefs.edit().putString("ywx_openid", openId).apply();
                        //更新证书下载列表状态
                        personalSealAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void returnError(String msg) {
                    super.returnError(msg);
                    // On error the flag is reset to false. The list is redrawn even when the
                    // commit fails, while the toast shows only when it succeeds.
                    if (prefs.edit().putBoolean("ywx_keeppin", false).commit()) {
                        Helper.getInstance().toast(PersonalSealActivity.this, msg);
                    }
                    personalSealAdapter.notifyDataSetChanged();
                }

                @Override
                public void returnSuccess() {
                    super.returnSuccess();
                    // On plain success the flag is set to true and a confirmation appears only if
                    // the commit succeeded; no redraw happens here.
                    if (prefs.edit().putBoolean("ywx_keeppin", true).commit()) {
                        Helper.getInstance().toast(PersonalSealActivity.this, "开启免密成功");
                    }
                }
            });
        } else if (BJCASDK.getInstance().clearPin(PersonalSealActivity.this)) {
            // apply is enough here because nothing below depends on the write having finished.
            prefs.edit().putBoolean("ywx_keeppin", false).apply();
            Helper.getInstance().toast(PersonalSealActivity.this, "清除免密签名成功");
        } else {
            Helper.getInstance().toast(PersonalSealActivity.this, "清除签名密码出错");
        }
    }

    /**
     * A callback with a single no-argument method; implementers decide how to refresh their
     * adapter.
     */
    public interface UpdateAdapter {
        void updateAdapter();
    }
}
