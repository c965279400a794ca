/*
 * Wraps a CertOperImpl so that certificate requests, reissues, renewals, CSR generation and key
 * restoration can be started without the caller passing a PIN. Each PIN-using operation first
 * looks up a PIN saved under the package name. If one exists, it goes straight to the delegate.
 * Otherwise a PIN dialog is shown, and the entered text is encrypted with the HSKF device before
 * use. Apply, reissue, update, defer and save calls then run the delegate on a new thread and
 * report through the caller's callback, while CSR generation runs on the current thread and the
 * getters return delegate results directly.
 */
package com.renlelio.mshield.sof.certoper.impl;

import android.content.Context;

import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.sof.certoper.CertOperWithoutPin;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.entity.ApplyCertResultVo;
import com.renlelio.mshield.sof.entity.CertInfo;
import com.renlelio.mshield.sof.entity.EncKeyInfo;
import com.renlelio.mshield.sof.entity.Enterprise;
import com.renlelio.mshield.sof.entity.GenCSRResultVo;
import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.entity.User;
import com.renlelio.mshield.sof.interfaces.ApplyCertResultVoCallBack;
import com.renlelio.mshield.sof.interfaces.GenCSRResultVoCallBack;
import com.renlelio.mshield.sof.interfaces.MKeyResultVoCallBack;
import com.renlelio.mshield.sof.dialog.PinDialog;
import com.renlelio.mshield.sof.dialog.PinDialogManager;
import com.renlelio.mshield.sof.utils.CryptoUtils;
import com.renlelio.mshield.sof.utils.StringUtil;

public class CertOperWithoutPinImpl implements CertOperWithoutPin {

    /**
     * Overwritten with the caller's Context at the start of every PIN-using operation, and dialogs
     * are shown against it. It therefore holds the latest caller's Context, not necessarily the
     * one given at construction.
     */
    public Context context;
    /**
     * Delegate that does all device and certificate work; this class only decides where the PIN
     * comes from and which thread runs the call.
     */
    public CertOperImpl optImpl;
    /**
     * Lookup key for the saved PIN. It comes from packageName, not from appName or applName.
     */
    public String storeName;
    /**
     * Used only to encrypt a PIN typed into a dialog before it is handed to the delegate.
     */
    public HSKF_Device hskfDevice;

    /**
     * Every argument is forwarded unchanged to the CertOperImpl constructor; c, mHSKF and
     * packageName are also kept here for dialogs, PIN encryption and PIN lookup.
     */
    public CertOperWithoutPinImpl(Context c, HSKF_Device mHSKF, String appName, String packageName, String
            applName, String mContinerName, String mPassword, int type, boolean applyEnoughSpac) {
        optImpl = new CertOperImpl(c, mHSKF, appName, packageName, applName, mContinerName, mPassword, type,
                applyEnoughSpac);
        storeName = packageName;
        context = c;
        hskfDevice = mHSKF;
    }

    private void applyEnterpriseCertInThread(final Enterprise enterprise,
                                             final String pin,
                                             final int duration,
                                             final String pkcs10,
                                             final ApplyCertResultVoCallBack callBack) {
        // Each call starts its own unpooled thread, so resultCallBack runs on that worker thread
        // rather than on the thread that called the public method. Callers must move back to the
        // UI thread themselves, and two overlapping calls run concurrently against the same
        // optImpl.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApplyCertResultVo resultVo = optImpl.applyEnterpriseCert(enterprise, pin, duration, pkcs10);
                callBack.resultCallBack(resultVo);
            }
        }).start();
    }

    private void reissueEnterpriseCertInThread(final Enterprise enterprise,
                                         final String pin,
                                         final int duration,
                                         final String oldSign,
                                         final String oldEnc,
                                         final String pkcs10,
                                         final ApplyCertResultVoCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The delegate takes pkcs10, oldEnc, oldSign in that order, which differs from
                // this helper's parameter order. Keep the mapping by name when changing either
                // signature.
                ApplyCertResultVo resultVo = optImpl.reissueEnterpriseCert(enterprise, pin, duration, pkcs10, oldEnc, oldSign);
                callBack.resultCallBack(resultVo);
            }
        }).start();
    }

    private void applyUserCertInThread(final User user,
                                             final String pin,
                                             final int duration,
                                             final String pkcs10,
                                             final ApplyCertResultVoCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApplyCertResultVo resultVo = optImpl.applyUserCert(user, pin, duration, pkcs10);
                callBack.resultCallBack(resultVo);
            }
        }).start();
    }

    private void reissueUserCertInThread(final User user,
                                               final String pin,
                                               final int duration,
                                               final String oldSign,
                                               final String oldEnc,
                                               final String pkcs10,
                                               final ApplyCertResultVoCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Here the delegate order is oldSign, pkcs10, oldEnc, unlike the enterprise
                // variant, so the two reissue helpers cannot be swapped without reordering
                // arguments.
                ApplyCertResultVo resultVo = optImpl.reissueUserCert(user, pin, duration, oldSign, pkcs10, oldEnc);
                callBack.resultCallBack(resultVo);
            }
        }).start();
    }

    private void updateCertInThread(final String pin,
                                     final int duration,
                                     final String pkcs10,
                                     final ApplyCertResultVoCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApplyCertResultVo resultVo = optImpl.updateCert(pin, duration, pkcs10);
                callBack.resultCallBack(resultVo);
            }
        }).start();
    }

    private void saveUserCertInThread(final String pin,
                                     final String signAlia,
                                     final String signCert,
                                     final EncKeyInfo keyInfo,
                                     final String encAlia,
                                     final String encCert,
                                     final MKeyResultVoCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The return value of saveUserCert is not used. The outcome reported below is read
                // from ProcessCode instead.
                optImpl.saveUserCert(signAlia, signCert, pin, keyInfo, encAlia, encCert);
                MKeyResultVo resultVo = new MKeyResultVo();
                // resultCode and resultDesc are static fields of ProcessCode, so the callback
                // reports whatever they hold once the save returns. Any other operation writing
                // them in between changes what this callback sees.
                resultVo.setResultCode(ProcessCode.resultCode);
                resultVo.setResultDesc(ProcessCode.resultDesc);
                callBack.resultCallBack(resultVo);
            }
        }).start();
    }

    private void deferCertInThread(final String pin,
                                   final int duration,
                                   final String pkcs10,
                                   final ApplyCertResultVoCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApplyCertResultVo resultVo = optImpl.deferCert(pin, duration, pkcs10);
                callBack.resultCallBack(resultVo);
            }
        }).start();
    }

    private void saveEntCertInThread(final String pin,
                                      final String signAlia,
                                      final String signCert,
                                      final EncKeyInfo keyInfo,
                                      final String encAlia,
                                      final String encCert,
                                      final MKeyResultVoCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // As in the user variant, the result comes from the shared ProcessCode fields
                // after the call, not from what saveEntCert returns.
                optImpl.saveEntCert(signAlia, signCert, pin, keyInfo, encAlia, encCert);
                MKeyResultVo resultVo = new MKeyResultVo();
                resultVo.setResultCode(ProcessCode.resultCode);
                resultVo.setResultDesc(ProcessCode.resultDesc);
                callBack.resultCallBack(resultVo);
            }
        }).start();
    }

    /**
     * 申请企业证书
     *
     * @param enterprise 企业信息（证书主题内容）
     * @param duration 证书有效期
     * @param pkcs10 csr
     * @param callBack 申请结果回调接口
     */
    @Override
    public void applyEnterpriseCert(final Context c, final Enterprise enterprise, final int duration, final String pkcs10, final ApplyCertResultVoCallBack callBack) {
        context = c;
        // A non-empty saved PIN skips every dialog and is passed to the delegate as stored,
        // without going through CryptoUtils.encrypt the way a typed PIN does.
        String userPin = PinDialogManager.getUserPin(storeName);
        // Choosing the dialog: with no saved PIN, openOrCreateApplication(null) is called on the
        // current thread. A false result shows the simple dialog and a true result shows the
        // keyboard dialog. Both branches then encrypt and submit identically.
        if (StringUtil.isEmpty(userPin)) {
            // 尚未保存Pin值
            if (!optImpl.openOrCreateApplication(null)) {
                // 尚未创建应用，或者密钥盘尚未插入
                PinDialogManager.showSimpleDialog(context, new PinDialog.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        // The typed text is encrypted with hskfDevice inside the dialog callback,
                        // so the worker thread and the delegate only receive the encrypted form.
                        String pin = CryptoUtils.encrypt(result, hskfDevice);
                        // Work starts only when the dialog delivers a result. If onResult is never
                        // called, no thread starts and callBack is never invoked.
                        applyEnterpriseCertInThread(enterprise, pin, duration, pkcs10, callBack);
                    }
                });
            } else {
                // 应用已经创建成功，拉起键盘获取pin
                PinDialogManager.showKeyboardDialog(context, new PinDialog.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        String pin = CryptoUtils.encrypt(result, hskfDevice);
                        applyEnterpriseCertInThread(enterprise, pin, duration, pkcs10, callBack);
                    }
                });
            }
        } else {
            // 使用已保存的Pin值
            applyEnterpriseCertInThread(enterprise, userPin, duration, pkcs10, callBack);
        }
    }

    @Override
    public void applyUserCert(final Context c, final User user, final int duration, final String pkcs10, final ApplyCertResultVoCallBack callBack) {
        // Mirrors applyEnterpriseCert step for step: saved PIN first, then openOrCreateApplication
        // to pick the dialog, then an encrypted PIN to a worker thread. Only the User subject and
        // the delegate method differ.
        context = c;
        String userPin = PinDialogManager.getUserPin(storeName);
        if (StringUtil.isEmpty(userPin)) {
            // 尚未保存Pin值
            if (!optImpl.openOrCreateApplication(null)) {
                // 尚未创建应用，或者密钥盘尚未插入
                PinDialogManager.showSimpleDialog(context, new PinDialog.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        String pin = CryptoUtils.encrypt(result, hskfDevice);
                        applyUserCertInThread(user, pin, duration, pkcs10, callBack);
                    }
                });
            } else {
                // 应用已经创建成功，拉起键盘获取pin
                PinDialogManager.showKeyboardDialog(context, new PinDialog.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        String pin = CryptoUtils.encrypt(result, hskfDevice);
                        applyUserCertInThread(user, pin, duration, pkcs10, callBack);
                    }
                });
            }
        } else {
            // 使用已保存的Pin值
            applyUserCertInThread(user, userPin, duration, pkcs10, callBack);
        }
    }

    /**
     * 证书延期
     *
     * @param duration 证书有效期
     * @param pkcs10 csr
     * @param callBack 申请结果回调接口
     */
    @Override
    public void deferCert(final Context c, final int duration, final String pkcs10, final ApplyCertResultVoCallBack callBack) {
        // Unlike the apply and reissue paths, this one never calls openOrCreateApplication. With
        // no saved PIN it always shows the keyboard dialog.
        context = c;
        String userPin = PinDialogManager.getUserPin(storeName);
        if (StringUtil.isEmpty(userPin)) {
            // 拉起键盘获取pin
            PinDialogManager.showKeyboardDialog(context, new PinDialog.ResultCallback() {
                @Override
                public void onResult(String result) {
                    String pin = CryptoUtils.encrypt(result, hskfDevice);
                    deferCertInThread(pin, duration, pkcs10, callBack);
                }
            });
        } else {
            // The saved-PIN branch is passed unencrypted here too, matching the other saved-PIN
            // paths.
            deferCertInThread(userPin, duration, pkcs10, callBack);
        }
    }

    /**
     * 获取交换证书
     */
    @Override
    public String exportExChangeUserCert() {
        // Runs synchronously on the caller's thread and needs no PIN; the delegate's result is
        // returned unchanged.
        return optImpl.exportExChangeUserCert();
    }

    /**
     * 获取证书
     */
    @Override
    public String exportUserCert() {
        // Same as the exchange export: a direct, synchronous delegate call with no PIN and no
        // dialog.
        return optImpl.exportUserCert();
    }

    /**
     * 生成企业请求文件
     *
     * @param enterprise 企业信息（证书主题内容）
     * @param callBack 生成结果回调接口
     */
    @Override
    public void genEnterpriseCSR(final Context c, final Enterprise enterprise, final GenCSRResultVoCallBack callBack) {
        // Follows the same PIN and dialog selection as the apply methods, but no worker thread is
        // started. genEnterpriseCSR runs on the thread that calls this method or delivers
        // onResult.
        context = c;
        final String userPin = PinDialogManager.getUserPin(storeName);
        if (StringUtil.isEmpty(userPin)) {
            // 尚未保存Pin值
            if (!optImpl.openOrCreateApplication(null)) {
                // 尚未创建应用，或者密钥盘尚未插入
                PinDialogManager.showSimpleDialog(context, new PinDialog.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        String pin = CryptoUtils.encrypt(result, hskfDevice);
                        // Runs on whatever thread invokes onResult, so the CSR is generated there
                        // and callBack is called on that same thread.
                        GenCSRResultVo rv = optImpl.genEnterpriseCSR(enterprise, pin);
                        callBack.resultCallBack(rv);
                    }
                });
            } else {
                // 应用已经创建成功，拉起键盘获取pin
                PinDialogManager.showKeyboardDialog(context, new PinDialog.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        String pin = CryptoUtils.encrypt(result, hskfDevice);
                        GenCSRResultVo rv = optImpl.genEnterpriseCSR(enterprise, pin);
                        callBack.resultCallBack(rv);
                    }
                });
            }
        } else {
            // 使用已保存的Pin值
            GenCSRResultVo rv = optImpl.genEnterpriseCSR(enterprise, userPin);
            // With a saved PIN, callBack fires before this method returns, on the caller's own
            // thread.
            callBack.resultCallBack(rv);
        }
    }

    /**
     * 生成个人请求文件
     *
     * @param user 用户（证书主题内容）
     * @param callBack 生成结果回调接口
     */
    @Override
    public void genUserCSR(final Context c, final User user, final GenCSRResultVoCallBack callBack) {
        // Identical in structure to genEnterpriseCSR, with a User subject. Any device work blocks
        // the thread that runs this branch, because nothing is moved to a worker thread.
        context = c;
        final String userPin = PinDialogManager.getUserPin(storeName);
        if (StringUtil.isEmpty(userPin)) {
            // 尚未保存Pin值
            if (!optImpl.openOrCreateApplication(null)) {
                // 尚未创建应用，或者密钥盘尚未插入
                PinDialogManager.showSimpleDialog(context, new PinDialog.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        String pin = CryptoUtils.encrypt(result, hskfDevice);
                        // The typed PIN is encrypted before genUserCSR sees it, the same as on
                        // every dialog path.
                        GenCSRResultVo rv = optImpl.genUserCSR(user, pin);
                        callBack.resultCallBack(rv);
                    }
                });
            } else {
                // 应用已经创建成功，拉起键盘获取pin
                PinDialogManager.showKeyboardDialog(context, new PinDialog.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        String pin = CryptoUtils.encrypt(result, hskfDevice);
                        GenCSRResultVo rv = optImpl.genUserCSR(user, pin);
                        callBack.resultCallBack(rv);
                    }
                });
            }
        } else {
            // 使用已保存的Pin值
            GenCSRResultVo rv = optImpl.genUserCSR(user, userPin);
            // Synchronous callback in the saved-PIN case: rv is delivered before genUserCSR here
            // returns.
            callBack.resultCallBack(rv);
        }
    }

    /**
     * 获取签名证书信息
     */
    @Override
    public CertInfo getCertInfo() {
        // Signing certificate details come straight from the delegate on the caller's thread, with
        // no PIN.
        return optImpl.getCertInfo();
    }

    /**
     * 获取加密证书信息
     */
    @Override
    public CertInfo getEncCertInfo() {
        // Encryption certificate details, fetched the same way as getCertInfo.
        return optImpl.getEncCertInfo();
    }

    /**
     * 企业变更
     *
     * @param enterprise 企业信息（证书主题内容）
     * @param duration 证书有效期
     * @param callBack 申请结果回调接口
     */
    @Override
    public void reissueEnterpriseCert(final Context c, final Enterprise enterprise, final int duration, final String oldSign, final String pkcs10, final String oldEnc, final ApplyCertResultVoCallBack callBack) {
        // Uses the same selection logic as applyEnterpriseCert. The public parameter order is
        // oldSign, pkcs10, oldEnc, while the helper expects oldSign, oldEnc, pkcs10.
        context = c;
        String userPin = PinDialogManager.getUserPin(storeName);
        if (StringUtil.isEmpty(userPin)) {
            // 尚未保存Pin值
            if (!optImpl.openOrCreateApplication(null)) {
                // 尚未创建应用，或者密钥盘尚未插入
                PinDialogManager.showSimpleDialog(context, new PinDialog.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        String pin = CryptoUtils.encrypt(result, hskfDevice);
                        // Arguments are matched by name to the helper's order, not positionally to
                        // this method's parameters.
                        reissueEnterpriseCertInThread(enterprise, pin, duration, oldSign, oldEnc, pkcs10, callBack);
                    }
                });
            } else {
                // 应用已经创建成功，拉起键盘获取pin
                PinDialogManager.showKeyboardDialog(context, new PinDialog.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        String pin = CryptoUtils.encrypt(result, hskfDevice);
                        reissueEnterpriseCertInThread(enterprise, pin, duration, oldSign, oldEnc, pkcs10, callBack);
                    }
                });
            }
        } else {
            // 使用已保存的Pin值
            reissueEnterpriseCertInThread(enterprise, userPin, duration, oldSign, oldEnc, pkcs10, callBack);
        }
    }

    /**
     * 个人变更
     *
     * @param user 用户信息（证书主题内容）
     * @param duration 证书有效期
     * @param callBack 申请结果回调接口
     */
    @Override
    public void reissueUserCert(final Context c, final User user, final int duration, final String oldSign, final String pkcs10, final String oldEnc, final ApplyCertResultVoCallBack callBack) {
        // Same flow as reissueEnterpriseCert, with a User subject and the user reissue helper.
        context = c;
        String userPin = PinDialogManager.getUserPin(storeName);
        if (StringUtil.isEmpty(userPin)) {
            // 尚未保存Pin值
            if (!optImpl.openOrCreateApplication(null)) {
                // 尚未创建应用，或者密钥盘尚未插入
                PinDialogManager.showSimpleDialog(context, new PinDialog.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        String pin = CryptoUtils.encrypt(result, hskfDevice);
                        // As in the enterprise variant, oldEnc precedes pkcs10 in the helper call
                        // even though the public signature lists pkcs10 first.
                        reissueUserCertInThread(user, pin, duration, oldSign, oldEnc, pkcs10, callBack);
                    }
                });
            } else {
                // 应用已经创建成功，拉起键盘获取pin
                PinDialogManager.showKeyboardDialog(context, new PinDialog.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        String pin = CryptoUtils.encrypt(result, hskfDevice);
                        reissueUserCertInThread(user, pin, duration, oldSign, oldEnc, pkcs10, callBack);
                    }
                });
            }
        } else {
            // 使用已保存的Pin值
            reissueUserCertInThread(user, userPin, duration, oldSign, oldEnc, pkcs10, callBack);
        }
    }

    /**
     * 更新证书
     *
     * @param duration 证书有效期
     * @param pkcs10 csr
     * @param callBack 申请结果回调接口
     */
    @Override
    public void updateCert(final Context c, final int duration, final String pkcs10, final ApplyCertResultVoCallBack callBack) {
        // Like deferCert, this path skips openOrCreateApplication and always uses the keyboard
        // dialog when no PIN is saved.
        context = c;
        String userPin = PinDialogManager.getUserPin(storeName);
        if (StringUtil.isEmpty(userPin)) {
            // 拉起键盘对话框获取pin
            PinDialogManager.showKeyboardDialog(context, new PinDialog.ResultCallback() {
                @Override
                public void onResult(String result) {
                    String pin = CryptoUtils.encrypt(result, hskfDevice);
                    updateCertInThread(pin, duration, pkcs10, callBack);
                }
            });
        } else {
            // The stored PIN goes straight to the worker thread, and the delegate's
            // ApplyCertResultVo is returned through callBack on that thread.
            updateCertInThread(userPin, duration, pkcs10, callBack);
        }
    }

    /**
     * 用户密钥恢复（用户信息）
     */
    @Override
    public void saveUserCert(final Context c, final String signAlia, final String signCert, final EncKeyInfo keyInfo, final String encAlia, final String encCert, final MKeyResultVoCallBack callBack) {
        // Restores user keys: PIN from storage or from the keyboard dialog, then the save runs on
        // a worker thread. The callback receives a freshly built MKeyResultVo filled from
        // ProcessCode.
        context = c;
        String userPin = PinDialogManager.getUserPin(storeName);
        if (StringUtil.isEmpty(userPin)) {
            // 拉起键盘对话框获取pin
            PinDialogManager.showKeyboardDialog(context, new PinDialog.ResultCallback() {
                @Override
                public void onResult(String result) {
                    String pin = CryptoUtils.encrypt(result, hskfDevice);
                    // The helper takes the PIN first, then the certificate arguments in this
                    // method's order.
                    saveUserCertInThread(pin, signAlia, signCert, keyInfo, encAlia, encCert, callBack);
                }
            });
        } else {
            saveUserCertInThread(userPin, signAlia, signCert, keyInfo, encAlia, encCert, callBack);
        }
    }

    /**
     * 企业密钥恢复（企业信息）
     */
    @Override
    public void saveEntCert(final Context c, final String signAlia, final String signCert, final EncKeyInfo keyInfo, final String encAlia, final String encCert, final MKeyResultVoCallBack callBack) {
        // Same as saveUserCert but calls the enterprise save. The reported outcome still depends
        // on the shared static ProcessCode fields.
        context = c;
        String userPin = PinDialogManager.getUserPin(storeName);
        if (StringUtil.isEmpty(userPin)) {
            // 拉起键盘对话框获取pin
            PinDialogManager.showKeyboardDialog(context, new PinDialog.ResultCallback() {
                @Override
                public void onResult(String result) {
                    String pin = CryptoUtils.encrypt(result, hskfDevice);
                    saveEntCertInThread(pin, signAlia, signCert, keyInfo, encAlia, encCert, callBack);
                }
            });
        } else {
            // Saved PIN used unencrypted, as in every other saved-PIN branch of this class.
            saveEntCertInThread(userPin, signAlia, signCert, keyInfo, encAlia, encCert, callBack);
        }
    }

    /**
     * 证书状态更新
     *
     * @param statusCode 证书状态值
     * @param cert 证书
     * @return 更新结果码和描述
     */
    @Override
    public MKeyResultVo updateCertStatus(int statusCode, String cert) {
        // Needs no PIN and starts no thread; the delegate's MKeyResultVo is returned directly to
        // the caller.
        return optImpl.updateCertStatus(statusCode, cert);
    }

}
