/*
 * Copies each core result of the signing component into the matching public Coss* bean. Every
 * overload first copies the error code and message through one generic helper, then moves the
 * fields that belong to that result type. Java picks the overload from the static type of the
 * argument, so a result held in a SignetBaseResult variable gets only the base fields even when
 * the object is a subclass. No overload checks or changes the values it copies, so nulls pass
 * through as they are.
 */
package cn.org.bjca.signet.coss.api;

import cn.org.bjca.signet.coss.bean.CossBatchSignResult;
import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;
import cn.org.bjca.signet.coss.bean.CossGetSignatureTaskListResult;
import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.bean.CossUploadSignatureResult;
import cn.org.bjca.signet.coss.component.core.bean.results.BatchSignResult;
import cn.org.bjca.signet.coss.component.core.bean.results.GetCertResult;
import cn.org.bjca.signet.coss.component.core.bean.results.GetSignListResult;
import cn.org.bjca.signet.coss.component.core.bean.results.GetSignPicResult;
import cn.org.bjca.signet.coss.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.bean.results.UserStateResult;

/**
 * Turns the core results into the public Coss* results the app sees.
 */
public class TransResultFactory {

    /**
     * Generic so that each overload gets its own bean type back without a cast. It fills only
     * errCode and errMsg, which every Coss* result inherits from CossResultBase, and returns the
     * same object it was given.
     */
    private static <T extends CossResultBase> T base(T ret, SignetBaseResult result) {
        ret.setErrCode(result.getErrCode());
        ret.setErrMsg(result.getErrMsg());
        return ret;
    }

    /**
     * Chosen only when the argument's static type is SignetBaseResult itself, so the bean carries
     * nothing but the error code and message.
     */
    public static CossResultBase createResult(SignetBaseResult result) {
        return base(new CossResultBase(), result);
    }

    public static CossReqCertResult createResult(RegisterResult result) {
        CossReqCertResult ret = base(new CossReqCertResult(), result);
        ret.setMsspID(result.getMsspID());
        ret.setName(result.getName());
        return ret;
    }

    public static CossGetUserStateResult createResult(UserStateResult result) {
        CossGetUserStateResult ret = base(new CossGetUserStateResult(), result);
        ret.setUserStateCode(result.getUserStateCode());
        return ret;
    }

    public static CossGetCertResult createResult(GetCertResult result) {
        CossGetCertResult ret = base(new CossGetCertResult(), result);
        ret.setUserCertMap(result.getUserCertMap());
        return ret;
    }

    public static CossGetSignPicResult createResult(GetSignPicResult result) {
        CossGetSignPicResult ret = base(new CossGetSignPicResult(), result);
        // The core field signImage is published under the name signPic.
        ret.setSignPic(result.getSignImage());
        return ret;
    }

    public static CossUploadSignatureResult createResult(SignImageResult result) {
        CossUploadSignatureResult ret = base(new CossUploadSignatureResult(), result);
        // The image source of the core result becomes the public signImage field.
        ret.setSignImage(result.getSignImageSrc());
        return ret;
    }

    public static CossSignResult createResult(SignDataResult result) {
        CossSignResult ret = base(new CossSignResult(), result);
        // The core job id, signDataJobId, is published as signId; the PIN variant below maps the
        // same two fields the same way.
        ret.setSignId(result.getSignDataJobId());
        ret.setCert(result.getCert());
        return ret;
    }

    public static CossSignPinResult createResult(SignDataPinResult result) {
        CossSignPinResult ret = base(new CossSignPinResult(), result);
        ret.setSignId(result.getSignDataJobId());
        ret.setCert(result.getCert());
        return ret;
    }

    public static CossBatchSignResult createResult(BatchSignResult result) {
        CossBatchSignResult ret = base(new CossBatchSignResult(), result);
        ret.setSignatureList(result.getSignatureList());
        return ret;
    }

    public static CossGetSignatureTaskListResult createResult(GetSignListResult result) {
        // The task list and the total count are copied separately and are not checked against each
        // other.
        CossGetSignatureTaskListResult ret = base(new CossGetSignatureTaskListResult(), result);
        ret.setSignList(result.getSignList());
        ret.setTotalNum(result.getTotalNum());
        return ret;
    }
}
