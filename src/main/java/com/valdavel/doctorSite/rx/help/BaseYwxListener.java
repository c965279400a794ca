/*
 * Receives BJCASDK results as JSON strings, reads the status and routes each outcome to an
 * overridable hook. A "0" status calls the success hook chosen by flag. Known error codes call
 * returnError with fixed messages. A missing certificate, a missing stamp or an expired
 * certificate each shows a dialog that can start the matching SDK action. That action sets flag
 * first and passes this same listener back to the SDK, so its later "0" result reaches the
 * matching hook. All hooks are empty here.
 */
package com.valdavel.doctorSite.rx.help;

import android.app.Activity;
import android.util.Log;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.bean.YwxResult;
import com.valdavel.doctorSite.rx.bean.YwxSignResult;
import com.google.gson.Gson;

public class BaseYwxListener implements YWXListener {
  /**
   * Used for toasts, dialogs, shared preferences and as the context handed to the SDK.
   */
  public Activity mActivity;
  /**
   * Selects the success hook: 1 certificate download, 2 stamp drawing, 3 certificate update, 4
   * signing, anything else returnSuccess.
   */
  public int flag = 0;

  public BaseYwxListener(Activity mActivity, int flag) {
    this.mActivity = mActivity;
    this.flag = flag;
  }

  public void callback(String resultString) {
    // A null result only shows a toast; no hook, not even returnError, is called.
    if (resultString == null) {
      Helper.getInstance().toast(mActivity, "医网信返回异常");
    } else {
      // 先使用Result获取status和message
      Log.e("result", resultString);
      YwxResult result = new Gson().fromJson(resultString, YwxResult.class);
      String status = result.getStatus();
      switch (status) {
        case "0":// 成功
          // For example, flag 4 with status "0" parses resultString a second time as YwxSignResult
          // and passes it to signResult.
          int sucFlag = flag;
          switch (sucFlag) {
            case 1://证书下载
              certDownResult();
              break;
            case 2://绘制印章
              drawStampResult();
              break;
            case 3://证书更新
              certUpdateResult();
              break;
            case 4:
              signResult(new Gson().fromJson(resultString, YwxSignResult.class));
              break;
            default:
              returnSuccess();
              break;
          }
          break;
        // From here to the default branch, each listed status maps to returnError with its fixed
        // Chinese message, apart from the three dialog cases.
        case "3000"://用户取消操作
          returnError("用户取消操作");
          break;
        case "1001"://本地证书不存在
          MaterialDialog.Builder certDownDialog = new MaterialDialog.Builder(mActivity);
          certDownDialog.title("温馨提示!");
          certDownDialog.content("本地证书不存在,是否立即下载?");
          certDownDialog.positiveText("立即下载");
          certDownDialog.positiveColor(mActivity.getResources().getColor(R.color.red_A1));
          certDownDialog.negativeText("不了");
          certDownDialog.onPositive((dialog, which) -> onCertDownClicked(dialog, which));
          // Declining the download reports "取消操作" through returnError, while declining the stamp
          // or update dialogs only dismisses them and reports nothing.
          certDownDialog.onNegative((dialog, which) -> onCancelClicked(dialog, which));
          certDownDialog.icon(mActivity.getResources().getDrawable(R.mipmap.ic_warn));
          certDownDialog.show();
          break;
        case "1002"://本地签章不存在
          MaterialDialog.Builder drawStampDialog = new MaterialDialog.Builder(mActivity);
          drawStampDialog.title("温馨提示!");
          drawStampDialog.content("本地签章不存在,是否立即设置?");
          drawStampDialog.positiveText("去设置");
          drawStampDialog.positiveColor(mActivity.getResources().getColor(R.color.red_A1));
          drawStampDialog.negativeText("不了");
          drawStampDialog.onPositive((dialog, which) -> onDrawStampClicked(dialog, which));
          drawStampDialog.onNegative((dialog, which) -> dialog.dismiss());
          drawStampDialog.icon(mActivity.getResources().getDrawable(R.mipmap.ic_warn));
          drawStampDialog.show();
          break;
        case "1003"://参数不能为空
          returnError("参数不能为空");
          break;
        case "1004"://程序运行缺少权限
          returnError("程序运行缺少权限");
          break;
        case "1006"://批量签名数量错误--不能大于100条
          returnError("批量签名数量错误--不能大于100条");
          break;
        case "1007"://证书未到更新时间，不能发起更新请求
          returnError("证书未到更新时间，不能发起更新请求");
          break;
        case "1008"://Pin码设置时间不符合1-60天的格式
          returnError("Pin码设置时间不符合1-60天的格式");
          break;
        case "1009"://手机号格式不正确
          returnError("手机号格式不正确");
          break;
        case "1013"://在验证 pin 码时，用户成功重置了 pin 码
          returnError("在验证 pin 码时，用户成功重置了 pin 码");
          break;
        case "2001"://网络访问失败
          returnError("网络访问失败");
          break;
        case "2002"://当前二维码业务医网信无法处理
          returnError("当前二维码业务医网信无法处理");
          break;
        case "002x030"://用户不存在
          returnError("用户不存在");
          break;
        case "002x039"://当前设备不是用户绑定的设备
          returnError("当前设备不是用户绑定的设备");
          break;
        case "003x043"://用户未授权自动签名或已退出自动签名
          returnError("用户未授权自动签名或已退出自动签名");
          break;
        case "003x077"://签名请求已经提交
          returnError("签名请求已经提交");
          break;
        case "004x007"://用户证书不存在
          returnError("用户证书不存在");
          break;
        case "004x030"://本地用户证书已过期
          MaterialDialog.Builder certUpdateDialog = new MaterialDialog.Builder(mActivity);
          certUpdateDialog.title("温馨提示!");
          certUpdateDialog.content("本地用户证书已过期,是否立即更新?");
          certUpdateDialog.positiveText("立即更新");
          certUpdateDialog.positiveColor(mActivity.getResources().getColor(R.color.red_A1));
          certUpdateDialog.negativeText("不了");
          certUpdateDialog.onPositive((dialog, which) -> onCertUpdateClicked(dialog, which));
          certUpdateDialog.onNegative((dialog, which) -> dialog.dismiss());
          certUpdateDialog.icon(mActivity.getResources().getDrawable(R.mipmap.ic_warn));
          certUpdateDialog.show();
          break;
        default:
          // Any unlisted status reports the message parsed from the result.
          returnError(result.getMessage());
          break;
      }
    }
  }

  private void onCertDownClicked(MaterialDialog dialog, DialogAction action) {
    dialog.dismiss();
    // Set before the SDK call so that its later "0" callback to this listener runs certDownResult;
    // client id and phone come from shared preferences and default to "".
    flag = 1;
    // 证书下载
    BJCASDK.getInstance().certDown(mActivity,
        DoctorUtil.getSharedPreferences(mActivity).getString("ywx_clientid", ""),
        DoctorUtil.getSharedPreferences(mActivity).getString("ywx_phone", ""), this);
  }

  private void onCancelClicked(MaterialDialog dialog, DialogAction action) {
    dialog.dismiss();
    returnError("取消操作");
  }

  private void onDrawStampClicked(MaterialDialog dialog, DialogAction action) {
    dialog.dismiss();
    // Routes the next successful callback to drawStampResult.
    flag = 2;
    // 绘制印章
    BJCASDK.getInstance().drawStamp(mActivity,
        DoctorUtil.getSharedPreferences(mActivity).getString("ywx_clientid", ""), this);
  }

  private void onCertUpdateClicked(MaterialDialog dialog, DialogAction action) {
    dialog.dismiss();
    // Routes the next successful callback to certUpdateResult.
    flag = 3;
    BJCASDK.getInstance().certUpdate(mActivity,
        DoctorUtil.getSharedPreferences(mActivity).getString("ywx_clientid", ""), this);
  }

  /**
   * The success and error hooks do nothing here; a subclass overrides the ones it needs.
   */
  public void certDownResult() {
  }

  public void drawStampResult() {
  }

  public void certUpdateResult() {
  }

  public void returnSuccess() {
  }

  public void returnError(String msg) {
  }

  public void signResult(YwxSignResult signResult) {
  }
}
