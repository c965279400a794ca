package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.component.core.activity.SignetApiFacade;
import cn.org.bjca.signet.coss.component.core.bean.params.SignListInfo;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.component.core.enums.RegisterType;
import cn.org.bjca.signet.coss.component.core.enums.SetFingerOperType;
import cn.org.bjca.signet.coss.component.core.enums.SetSignImgType;
import cn.org.bjca.signet.coss.component.core.enums.SignWithPinType;
import cn.org.bjca.signet.coss.interfaces.CossBatchSignCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetCertCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetSignPicCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetSignatureTaskListCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetUserStateCallBack;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSetAutoSignTimeCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSetFingerCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack;
import cn.org.bjca.signet.coss.interfaces.CossUploadSignatureImageCallBack;

import java.util.ArrayList;

/**
 * Entry of the co-signing SDK. Each call hands its callback to an adapter, which runs the call
 * and reports the Coss* result on the main thread.
 */
public class SignetCossApi extends SignetCossApiCore {

    /**
     * Private, so instances come only from getCossApiInstance.
     */
    private SignetCossApi(String appId, String serviceUrl) {
        super(appId, serviceUrl);
    }

    /**
     * @param appId      the app's id at the co-signing server
     * @param serviceUrl the co-signing server's address
     */
    public static SignetCossApi getCossApiInstance(String appId, String serviceUrl) {
        // Returns a new instance on every call. Its core constructor also makes it the instance
        // that SignetCossApiCore.getInstance returns.
        return new SignetCossApi(appId, serviceUrl);
    }

    /** Registers with an activation code and requests the certificate under the given PIN. */
    public void cossReqCertWithPin(Context context, String activeCode, String pin, CossReqCertCallBack callBack) {
        // Creating the adapter is the whole call: no reference is kept and nothing is returned.
        // The register type defaults to COORDINATION.
        new RegisterReqCertStringAdapter(this, context, activeCode, RegisterType.COORDINATION, pin, callBack);
    }

    /**
     * Here registerType comes after activeCode. In the overload without a PIN it comes before.
     */
    public void cossReqCertWithPin(Context context, String activeCode, RegisterType registerType, String pin, CossReqCertCallBack callBack) {
        new RegisterReqCertTypeStringAdapter(this, context, activeCode, registerType, pin, callBack);
    }

    /** Registers with an activation code; the PIN is set on the SDK's page. */
    public void cossReqCert(Context context, String activeCode, CossReqCertCallBack callBack) {
        // Uses the same default register type, COORDINATION, as the PIN variant.
        new RegisterReqCertAdapter(this, context, activeCode, RegisterType.COORDINATION, callBack);
    }

    /**
     * The order is registerType, then activeCode, the reverse of the PIN overload.
     */
    public void cossReqCert(Context context, RegisterType registerType, String activeCode, CossReqCertCallBack callBack) {
        new RegisterReqCertTypeAdapter(this, context, registerType, activeCode, callBack);
    }

    /** Registers with the activation code scanned on the SDK's page. */
    public void cossReqCert(Context context, CossReqCertCallBack callBack) {
        // No activation code is passed; it comes from the SDK's page.
        new RegisterReqCertContextAdapter(this, context, callBack);
    }

    public void cossGetUserState(Context context, String msspId, CossGetUserStateCallBack callBack) {
        new UserStateAdapter(this, context, msspId, callBack);
    }

    public void cossGetCert(Context context, String msspId, CertType certType, CossGetCertCallBack callBack) {
        new GetCertAdapter(this, context, msspId, certType, callBack);
    }

    public void cossGetSignPic(Context context, String msspId, String signJobId, CossGetSignPicCallBack callBack) {
        new GetSignPicAdapter(this, context, msspId, signJobId, callBack);
    }

    public void cossGetSignatureTaskList(Context context, String msspId, SignListInfo signListInfo, CossGetSignatureTaskListCallBack callBack) {
        new GetSignTaskListAdapter(this, context, msspId, signListInfo, callBack);
    }

    public void cossSetAutoSignTime(Context context, String msspId, int timeValue, CossSetAutoSignTimeCallBack callBack) {
        new SetAutoSignTimeAdapter(this, context, msspId, timeValue, callBack);
    }

    /**
     * The set-finger operation is chosen by the enum alone.
     */
    public void cossSetFinger(Context context, String msspId, SetFingerOperType operType, CossSetFingerCallBack callBack) {
        new SetFingerAdapter(this, context, msspId, operType, callBack);
    }

    /**
     * Takes both the enum and a String operType, and passes them on as given.
     */
    public void cossSetFinger(Context context, String msspId, SetFingerOperType setFingerOperType, String operType, CossSetFingerCallBack callBack) {
        new SetFingerWithStringAdapter(this, context, msspId, setFingerOperType, operType, callBack);
    }

    public void cossSetSignatureImage(Context context, String msspId, SetSignImgType setSignImgType, CossUploadSignatureImageCallBack callBack) {
        new SetSignImageAdapter(this, context, msspId, setSignImgType, callBack);
    }

    /** Challenge signing with the PIN entered on the SDK's page. */
    public void cossSignChallenge(Context context, String msspId, CossSignCallBack callBack) {
        new SignDataAdapter(this, context, msspId, callBack);
    }

    /** Challenge signing: proves the PIN by signing a challenge job of the server. */
    public void cossSignChallengePin(Context context, String msspId, String pin, CossSignCallBack callBack) {
        new SignDataStringAdapter(this, context, msspId, pin, callBack);
    }

    /**
     * Same as the call above, plus a SignWithPinType, through a different adapter.
     */
    public void cossSignChallengePin(Context context, String msspId, String pin, SignWithPinType signPinType, CossSignCallBack callBack) {
        new SignDataPinTypeAdapter(this, context, msspId, pin, signPinType, callBack);
    }

    /**
     * Despite its name this overload takes a PIN. It goes to a different adapter than
     * cossSignChallengePin with the same arguments.
     */
    public void cossSignChallenge(Context context, String msspId, String pin, SignWithPinType signPinType, CossSignCallBack callBack) {
        new SignDataPinTypeStringAdapter(this, context, msspId, pin, signPinType, callBack);
    }

    /** Signs the server's sign job signJobId with the given PIN. */
    public void cossSignWithPin(Context context, String msspId, String signJobId, String pin, CossSignPinCallBack callBack) {
        new SignDataPinAdapter(this, context, msspId, signJobId, pin, callBack);
    }

    /** Signs the server's sign job signJobId with the PIN entered on the SDK's page. */
    public void cossSignBackPin(Context context, String msspId, String signJobId, CossSignPinCallBack callBack) {
        new SignDataBackPinAdapter(this, context, msspId, signJobId, callBack);
    }

    /**
     * Same as the call above, plus a SignWithPinType.
     */
    public void cossSignBackPin(Context context, String msspId, String signJobId, SignWithPinType signPinType, CossSignPinCallBack callBack) {
        new SignDataBackPinTypeAdapter(this, context, msspId, signJobId, signPinType, callBack);
    }

    /** Signs the server's sign jobs signJobIds with one PIN. */
    public void cossBatchSign(Context context, String msspId, String pin, ArrayList<String> signJobIds, CossBatchSignCallBack callBack) {
        // The one PIN covers every job in signJobIds.
        new BatchSignAdapter(this, context, msspId, pin, signJobIds, callBack);
    }

    /** Removes the user's certificates from this device. */
    public CossResultBase cossClearCert(Context context, String msspId, CertType certType) {
        // Runs on the calling thread and returns its result directly, unlike the callback-based
        // calls.
        return TransResultFactory.createResult(SignetApiFacade.revokeCert(context, msspId, certType));
    }
}
