package cn.org.bjca.signet.coss.component.core.callback;

/**
 * What the SDK's pages call on the native side through the JavaScript bridge.
 */
public interface BridgeLifecycle {
    /**
     * Each method takes the page's string argument as it is; any parsing and checking is up to the
     * implementation.
     */
    void activeUser(String pin);

    void alertWarnig(String data);

    void enterpriseActiveDevice(String json);

    void inputNumber(String phoneNum);

    void onSubmitIDInfo(String checkInfo);

    void reactive();

    void showToast(String data);

    void signSettingBack();

    void userActiveDevice(String json);

    void notifyActivityReady();
}
