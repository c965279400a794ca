/*
 * Server answer shared by the calls that send SignetRequest. A call reads only the fields it
 * expects, and the others stay null after parsing. The error code and message come from
 * ResponseBase, and signId, the sign items and the seal image come back under the same names the
 * request uses.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;

import java.util.List;

/** Answer to SignetRequest: errCode "0" is success. */
public class SignetResponse extends ResponseBase {
    private String msspId;
    private String userMobile;
    /**
     * SignetRequest and PinVerifyRequest each have an accessToken field for sending a token back.
     */
    private String accessToken;
    /**
     * Certificate as one string, like the cert field of LoginResult and SignDataResult.
     */
    private String cert;
    /**
     * State as a string; UserStateResult also keeps its state code as a string.
     */
    private String userState;
    private String signId;
    private List<SignDataInfos> signDataInfos;
    private String signImage;

    public String getMsspId() {
        return msspId;
    }

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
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
