/*
 * Process-wide singleton holding, in memory only, the action bar look, the PIN-saving flags and
 * the user PIN; initLocalData passes the client id on to NetHeaderManager.
 */
package cn.org.bjca.sdk.core.inner.values;

import android.content.Context;

import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.utils.network.NetHeaderManager;

/**
 * State shared by the SDK's flows and screens for the running process.
 */
public final class GlobalValue {
    private static final GlobalValue instance = new GlobalValue();
    private ActionbarBean actionBarBean;
    private boolean needSavePin;
    private boolean tipSavePin;
    /**
     * Kept only in this object, so it is lost when the process ends.
     */
    private String userPin;

    public static GlobalValue getInstance() {
        return instance;
    }

    /**
     * Only the client id is used here; it goes to the network header manager.
     */
    public void initLocalData(Context context, String clientId) {
        NetHeaderManager.getStance().setClientId(clientId);
    }

    public ActionbarBean getActionBarBean() {
        return actionBarBean;
    }

    public void setNeedSavePin(boolean needSavePin) {
        this.needSavePin = needSavePin;
    }

    public void setTipSavePin(boolean tipSavePin) {
        this.tipSavePin = tipSavePin;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }
}
