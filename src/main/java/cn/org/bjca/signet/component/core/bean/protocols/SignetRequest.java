/*
 * One shared request shape for several server calls. Each call fills only the fields it needs and
 * leaves the rest null. All values are plain strings except the sign items, which reuse
 * SignDataInfos, so the same type travels out here and comes back in SignetResponse.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;

import java.util.List;

/** Request of the component's user, certificate and sign-job calls (m2/...); unset fields are left out. */
public class SignetRequest {
    private String appId;
    private String authCode;
    private String msspId;
    private String accessToken;
    private String pin;
    private String publicKey;
    private String userName;
    private String idCardNo;
    /**
     * A string, not IdCardType, so whatever kind name the caller sets is sent as is.
     */
    private String idCardType;
    private String signId;
    /**
     * The setter keeps the caller's list by reference, so changes made to that list after setting
     * it show up in the request.
     */
    private List<SignDataInfos> signDataInfos;
    /**
     * Carries the seal image as one string; SignetResponse has a field of the same name for the
     * answer.
     */
    private String signImage;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getMsspId() {
        return msspId;
    }

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getIdCardType() {
        return idCardType;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public List<SignDataInfos> getSignDataInfos() {
        return signDataInfos;
    }

    public void setSignDataInfos(List<SignDataInfos> signDataInfos) {
        this.signDataInfos = signDataInfos;
    }

    public String getSignImage() {
        return signImage;
    }

    public void setSignImage(String signImage) {
        this.signImage = signImage;
    }

}
