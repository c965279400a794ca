/*
 * Holds the result of a batch operation: an overall code and message, plus a list of ResultBatch
 * items that pair a serial with its own EZCAResult. Constructors that don't set the code and
 * message keep the defaults 0 and "成功". The CCITResultVo constructor copies only the code and
 * message and leaves the list null.
 */
package org.zaldatec.cert.sign.sdk;

import com.renlelio.mshield.hsof.entity.CCITResultVo;
import org.zaldatec.cert.sign.mshield.CertParameter;

import java.io.Serializable;
import java.util.List;

/**
 * 批量操作结果
 */
public class EZCAResultBatch
{

    /**
     * 返回码
     */
    public int resultCode = 0;

    /**
     * 返回码描述
     */
    public String resultMsg = "成功";

    /**
     * Null unless passed to a constructor or setData. No empty list is created, so callers must
     * check for null.
     */
    public List<ResultBatch> data;

    /**
     * One entry per item, pairing the item's serial with its individual EZCAResult.
     */
    public static class ResultBatch implements Serializable
    {

        /**
         * serial
         */
        public String serial;

        /**
         * result
         */
        public EZCAResult result;

        /**
         * The no-argument form leaves both fields null for later setter calls.
         */
        public ResultBatch()
        {
        }

        public ResultBatch(String serial, EZCAResult result)
        {
            this.serial = serial;
            this.result = result;
        }

        public EZCAResult getResult()
        { return result; }

        public String getSerial()
        { return serial; }

        public void setResult(EZCAResult result)
        { this.result = result; }

        public void setSerial(String serial)
        { this.serial = serial; }

        @Override
        public String toString()
        {
            return "ResultBatch{" +
                    "serial=" + serial +
                    ", result='" + result + '\'' +
                    '}';
        }
    }

    public EZCAResultBatch()
    {
    }

    public EZCAResultBatch(int resultCode, String resultMsg)
    {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public EZCAResultBatch(int resultCode, String resultMsg, List<ResultBatch> data)
    {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.data = data;
    }

    /**
     * A null CCITResultVo becomes CertParameter.UnknownCode with the unknown-error message, and
     * data stays null.
     */
    public EZCAResultBatch(CCITResultVo certResultVo)
    {
        if (certResultVo != null)
        {
            resultCode = certResultVo.getResultCode();
            resultMsg = certResultVo.getResultMsg();
        }
        else
        {
            resultCode = CertParameter.UnknownCode;
            resultMsg = "未知错误";
        }
    }

    /**
     * Keeps the defaults 0 and "成功", so the overall result reports success whatever the individual
     * items' codes are.
     */
    public EZCAResultBatch(List<ResultBatch> data)
    {
        this.data = data;
    }

    public List<ResultBatch> getData()
    { return data; }

    public int getResultCode()
    { return resultCode; }

    public String getResultMsg()
    { return resultMsg; }

    public void setData(List<ResultBatch> data)
    { this.data = data; }

    public void setResultCode(int resultCode)
    { this.resultCode = resultCode; }

    public void setResultMsg(String resultMsg)
    { this.resultMsg = resultMsg; }


    @Override
    public String toString()
    {
        // The data part uses the list's own toString, which prints each ResultBatch and the
        // EZCAResult inside it.
        return "EZCAResultBatch{" +
                "resultCode=" + resultCode +
                ", resultMsg='" + resultMsg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
