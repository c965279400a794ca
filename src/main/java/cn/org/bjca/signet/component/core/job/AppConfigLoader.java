/*
 * Fetches the application configuration from the server on a worker thread and reports the outcome
 * to a Handler. run posts a request carrying the stored APP_ID to m2/getappconfig. On error code
 * "0" it caches the config in ResultHolder.tempValues, sets the OCR time entry there to "0", saves
 * the config under OCR_CONFIG in preferences, and sends message 2024. Any other code becomes a
 * ServiceException passed to MessageSender.sendError.
 */
package cn.org.bjca.signet.component.core.job;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.GetAppConfigRequest;
import cn.org.bjca.signet.component.core.bean.protocols.GetAppConfigResponse;
import cn.org.bjca.signet.component.core.exception.ServiceException;
import cn.org.bjca.signet.component.core.cache.ResultHolder;
import cn.org.bjca.signet.component.core.constants.AppConfigConstants;
import cn.org.bjca.signet.component.core.constants.CommonConstants;
import cn.org.bjca.signet.component.core.view.HttpUtil;
import cn.org.bjca.signet.component.core.view.JsonUtil;
import cn.org.bjca.signet.component.core.view.PrefUtil;
import cn.org.bjca.signet.component.core.view.ButtonStyler;
import cn.org.bjca.signet.component.core.view.MessageSender;

public class AppConfigLoader implements AppConfigConstants, CommonConstants, Runnable {

    private Handler handler;
    private Context context;

    /**
     * The no-argument constructor is private, so every instance comes from the two-argument one,
     * which sets both fields that run needs.
     */
    private AppConfigLoader() {
    }

    public AppConfigLoader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        ButtonStyler.init(context);
    }

    @Override
    public void run() {
        try {
            GetAppConfigRequest getAppConfigRequest = new GetAppConfigRequest();
            getAppConfigRequest.setAppId(PrefUtil.get(AppConfigLoader.this.context, "APP_ID"));
            GetAppConfigResponse config_rsp = HttpUtil.post(AppConfigLoader.this.context, "m2/getappconfig", JsonUtil.toJson(getAppConfigRequest), GetAppConfigResponse.class);
            // The error code is compared ignoring case, so "0" is the only success value.
            if (config_rsp.getErrCode().equalsIgnoreCase("0")) {
                ResultHolder.tempValues.put("TEMP_OCR_CONFIG", config_rsp.getAppConfig());
                ResultHolder.tempValues.put("TEMP_OCR_CURRENT_TIME", String.valueOf(0));
                PrefUtil.put(AppConfigLoader.this.context, "OCR_CONFIG", config_rsp.getAppConfig());

                MessageSender.send(2024, null, handler);
            } else {
                throw new ServiceException(config_rsp.getErrMsg());
            }
        } catch (ServiceException e) {
            MessageSender.sendError(e, handler);
        }
    }
}
