package cn.org.bjca.signet.component.core.callback;

/** The callback of the running useCoreFunc call, and the constants its flow is driven by. */
public class CallbackHolder {
    /**
     * This is static, so the process holds one callback at a time.
     */
    public static SignetBaseCallBack baseCallBack;

    /** Handler message numbers of a flow. */
    public interface CodeConstants {
        int MSG_FLOW_SUCCESS = 2020;
        int MSG_PIN_VERIFIED = 2022;
        int MSG_PIN_ENTERED = 2030;
        int MSG_LIVE_RESULT = 2040;
        int MSG_THREAD_REQ_FAIL = 2111;
        int MSG_NETWORK_OK = 2112;
        int MSG_USER_CANCEL = 2115;
    }

    /** Keys of the flow parameters and of ResultHolder.resultValues. */
    public interface KeyConstants {
        /**
         * KEY_ values name Bundle entries of the flow parameters, and the rest are ResultHolder
         * keys. KEY_MSSP_ID, KEY_SIGN_ID and KEY_PIN serve as both.
         */
        String KEY_FLOW = "FLOW";
        String KEY_MSSP_ID = "MSSP_ID";
        String KEY_AUTH_CODE = "AUTH_CODE";
        String KEY_SIGN_ID = "SIGN_ID";
        String KEY_PIN = "PIN";
        String KEY_USER_NAME = "USER_NAME";
        String KEY_ID_CARD_NO = "ID_CARD_NO";
        String KEY_OPER_TYPE = "OPER_TYPE";
        String ERR_CODE = "ERR_CODE";
        String ERR_MSG = "ERR_MSG";
        String USER_MOBILE = "USER_MOBILE";
        String USER_STATE = "USER_STATE";
        String SIGN_DATA_INFOS = "SIGN_DATA_INFOS";
        String CERT = "CERT";
        String SIGN_IMAGE = "SIGN_IMAGE";
    }

    /** The flows that useCoreFunc runs. */
    public interface TypeConstants {
        /**
         * SignetBaseCallBack stores the chosen value under KEY_FLOW in each callback's parameters.
         */
        int FLOW_REGISTER = 1;
        int FLOW_LOGIN = 2;
        int FLOW_CHECK_STATE = 3;
        int FLOW_FIND_BACK = 4;
        int FLOW_SIGN_DATA = 5;
        int FLOW_SIGN_WITH_PIN = 6;
        int FLOW_SIGN_BACK_PIN = 7;
        int FLOW_SET_SIGN_IMAGE = 8;
        int FLOW_SET_FINGER = 9;
    }
}
