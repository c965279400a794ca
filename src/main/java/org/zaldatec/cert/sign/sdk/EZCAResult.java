/*
 * Holds the outcome of an SDK call returned to callers: a code and message plus an optional
 * certificate serial, certificate content, signature data, document id, authorisation end time and
 * mobile number. The CCITResultVo constructor copies the code, message, serial, signCert and
 * outData, the last into signResult. The two-argument constructor builds results locally, such as
 * the missing-user error in initCertFlow.
 */
package org.zaldatec.cert.sign.sdk;

import android.text.TextUtils;

import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.sof.entity.CertInfo;
import org.zaldatec.cert.sign.mshield.CertParameter;

/**
 * 自定义返回消息结果
 */
public class EZCAResult
{

    /**
     * 返回码
     */
    public int resultCode;

    /**
     * 返回码描述
     */
    public String resultMsg;

    /**
     * 证书序列号
     */
    public String certSN;

    /**
     * 证书内容
     */
    public String signCert;

    /**
     * 文件id
     */
    public String docID;

    /**
     * 签名数据
     */
    public String signResult;

    /**
     * 授权到期时间
     */
    public long authEndTime;

    /**
     * 手机号
     */
    public String mobile;


    public EZCAResult(int resultCode, String resultMsg)
    {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    /**
     * certSN stays null when the CertInfo is null, and an empty signCert or outData leaves the
     * field null. Callers therefore see null for both missing and empty values.
     */
    public EZCAResult(CCITResultVo certResultVo)
    {
        if (certResultVo != null)
        {
            resultCode = certResultVo.getResultCode();
            resultMsg = certResultVo.getResultMsg();
            CertInfo certInfo = certResultVo.getCertInfo();
            if (certInfo != null)
                certSN = certInfo.getSerial();
            String signCert = certResultVo.getSignCert();
            if (!TextUtils.isEmpty(signCert))
                this.signCert = signCert;
            String outData = certResultVo.getOutData();
            if (!TextUtils.isEmpty(outData))
                signResult = outData;
        }
        else
        {
            // A null CCITResultVo becomes CertParameter.UnknownCode with the unknown-error message
            // instead of throwing.
            resultCode = CertParameter.UnknownCode;
            resultMsg = "未知错误";
        }

    }

    /**
     * Neither constructor sets authEndTime, docID or mobile, so they keep 0 or null unless a
     * setter is called.
     */
    public long getAuthEndTime()
    {
        return authEndTime;
    }

    public String getCertSN()
    {
        return certSN;
    }

    public String getDocID()
    {
        return docID;
    }

    public String getMobile()
    {
        return mobile;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public String getResultMsg()
    {
        return resultMsg;
    }

    public String getSignCert()
    {
        return signCert;
    }

    public String getSignResult()
    {
        return signResult;
    }

    public void setAuthEndTime(long authEndTime)
    {
        this.authEndTime = authEndTime;
    }

    public void setCertSN(String certSN)
    {
        this.certSN = certSN;
    }

    public void setDocID(String docID)
    {
        this.docID = docID;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public void setResultCode(int resultCode)
    {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg)
    {
        this.resultMsg = resultMsg;
    }

    public void setSignCert(String signCert)
    {
        this.signCert = signCert;
    }

    public void setSignResult(String signResult)
    {
        this.signResult = signResult;
    }

    /**
     * Prints the full certificate and signature strings. authEndTime is quoted like the string
     * fields even though it is a long.
     */
    @Override
    public String toString()
    {
        return "EZCAResult{" +
                "resultCode=" + resultCode +
                ", resultMsg='" + resultMsg + '\'' +
                ", certSN='" + certSN + '\'' +
                ", signCert='" + signCert + '\'' +
                ", docID='" + docID + '\'' +
                ", signResult='" + signResult + '\'' +
                ", authEndTime='" + authEndTime + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
