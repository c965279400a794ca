package app.shared.core.consult.callback;

import android.app.Activity;

import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.tee3.activity.YnhzActivity;
import com.valdavel.doctorSite.tee3.model.Tee3Constant;

/**
 * The hospital's system parameters (S_00020) for the in-hospital consultation screen: kept on the
 * screen; without a meeting configuration the doctor is told so.
 */
public class SystemParaObserver extends BaseObserver<Tee3Constant> {
    private final YnhzActivity activity;

    public SystemParaObserver(Activity context, YnhzActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void success(Tee3Constant result) {
        // Stored before the check, so even an incomplete result replaces the previous one.
        activity.tee3Constant = result;
        // Without a remote ward setting the hospital has no consultation service configured.
        if (result == null || result.getRemote_ward() == null) {
            Helper.getInstance().showFailDialog("温馨提示", "该医疗机构还未配置会诊服务,请配置后重试!", activity);
        }
    }

    @Override
    public void fail(String msg) {
        Helper.getInstance().showFailDialog("获取系统参数异常", msg, activity);
    }
}
