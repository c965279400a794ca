/*
 * Enumerates network result codes, each a four-digit string with a Chinese description, and
 * converts a network reply into the local MKeyResultVo form. transferSOFResultVo reads the reply's
 * code, logs it and maps known codes through a switch to ResultCodeConstant values. Codes it does
 * not know keep their parsed number, with the reply's description and the original code appended.
 * The switch matches string literals rather than these constants' resultCode fields, so the two
 * lists are kept in step by hand. A null reply or an empty code yields the SAR_IN_DATA_ERR result.
 */
package com.renlelio.mshield.sof.constant;

import com.renlelio.mshield.sof.entity.MKeyResultVo;
import com.renlelio.mshield.sof.utils.LogHelper;
import com.renlelio.mshield.sof.utils.StringUtil;
import com.renlelio.mshield.sof.utils.network.entity.NetResultVo;

public enum NetResultConstant {
    //成功
    NET_OK("0000", "成功"),
    //网络参数错误
    NET_NET_PARAM_ERROR("0001", "网络参数错误"),
    //网络操作错误
    NET_NET_OPR_ERROR("0002", "网络操作错误"),
    //移动软密码设备不存在
    NET_MKEY_NOT_EXISTS("0020", "移动软密码设备不存在"),
    //移动软密码设备已停用
    NET_MKEY_LOCKED("0021", "移动软密码设备已停用"),
    //移动软密码设备已注销
    NET_MKEY_REVOKED("0022", "移动软密码设备已注销"),
    //应用不存在
    NET_APPLICATION_NAME_NOT_EXISTS("0030", "应用不存在"),
    //应用已停用
    NET_APPLICATION_NAME_STOP("0031", "应用已停用"),
    //应用已注销
    NET_APPLICATION_NAME_CANLL("0032", "应用已注销"),
    //网络返回容器不存在
    NET_NET_CON_NOT_EXIST_ERROR("0040", "网络返回容器不存在"),
    //证书不存在
    NET_CERT_NOT_FOUNT("0050", "证书不存在"),
    //证书已冻结
    NET_CERT_LOCKED("0051", "证书已冻结"),
    //证书已吊销
    NET_CERT_REVOKED("0052", "证书已吊销"),
    //证书已过期
    NET_CERT_EXPIRED("0055", "证书已过期"),
    //证书未激活
    NET_CERT_NOT_ACTIVATE("0056", "证书未激活"),
    //网络校验证书HMAC失败
    NET_NET_CHECK_CERT_HMAC_ERROR("0100", "网络校验证书HMAC失败"),
    //用户不存在
    NET_BUSI_ACCOUNT_NOT_EXISTS("0160", "用户不存在"),
    //用户状态异常
    NET_NET_USER_STATUS_ERROR("0161", "用户状态异常"),
    //网络验签失败
    NET_NET_VERIFY_ERROR("0180", "网络验签失败"),
    //网络验PIN失败
    NET_NET_VERIFY_PIN_ERROR("0190", "网络验PIN失败"),
    //license检验失败
    NET_NET_VERIFY_LISENSE_ERROR("0191", "license检验失败"),
    //网络返回系统异常
    NET_NET_SYSTEM_ERROR("9999", "网络返回系统异常"),
    //未添加白名单
    NET_NO_WHITE_LIST("0150", "未添加白名单"),
    //网络接口服务非200
    NET_NETWORK_ERROR("8005", "网络接口服务非200"),
    //网络接口服务返回数据异常
    NET_NETWORKBODY_ERROR("8008", "网络接口服务返回数据异常"),
    //网络请求失败
    NET_NETWORKCONNER_ERROR("8009", "网络请求失败"),
    //保存设备证书异常
    NET_RESPONSEVALUE_ERROR("8010", "保存设备证书异常"),
    //"导入设备加密证书失败"
    IMPORTD_EVCERTIFI_CAT_EERROR("8004", "导入设备加密证书失败"),

    //"生成公私钥失败"
    NET_PARAM_ADD_FAILURE("8002", "生成公私钥失败"),
    //"数字信封封装失败"
    NET_PARAM_FAILURE("8003", "数字信封封装失败"),
    //json组参失败
    NET_JSONFAILURE("8004", "json组参失败"),
    //请求参数处理异常
    NET_REQUEST_PARAMS_ERROR("8001", "请求参数处理异常"),
    //对称加密失败
    NET_SYMMETRICENCRYPTION_ERROR("8006", "对称加密失败"),
    //"对称解密失败"
    NET_SYMMETRICDECRYPTION_ERROR("8007", "对称解密失败"),
    //应用不存在
    NET_APPLICATION_ID_NOT_ERROR("1013", "应用不存在");

    //返回结果码
    public String resultCode;
    //返回描述
    public String resultDesc;

    /**
     * 枚举
     * @param resultCode 结果码
     * @param resultDesc 描述
     */
    NetResultConstant(String resultCode, String resultDesc) {
        // Codes are held as strings so leading zeros such as in "0020" survive, matching the form
        // of the literals transferSOFResultVo switches on.
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    /**
     * 将网络返回结果转换为本地返回结果
     * @param netResultVo 网络返回结果
     * @return 本地返回结果
     */
    public static MKeyResultVo transferSOFResultVo(NetResultVo netResultVo) {
        //定义返回实体
        MKeyResultVo mKeyResultVo;
        // A null reply and a null or empty result code (per StringUtil.isEmpty) both go to the
        // else branch, which reports invalid input rather than a network error.
        if (netResultVo != null && !StringUtil.isEmpty(netResultVo.getResultCode())) {
            // Logged at error level for every non-empty code, including the success code 0000.
            LogHelper.error(NetResultConstant.class.getName(), "1NetResultConstant_transferSOFResultVo_NetResult "
                    + " Code : " + netResultVo.getResultCode() + "  Msg : " + netResultVo.getResultMsg());
            //取网络返回码
            String netResultCode = netResultVo.getResultCode();
            mKeyResultVo = new MKeyResultVo();
            //未识别的返回码保留原码及描述
            int retCode = Integer.parseInt(netResultCode);
            // Default description for unmapped codes: the reply's description followed by the
            // original code, e.g. "...，参考码：8009"; a null description appears as the text "null".
            String retDesc = netResultVo.getResultDesc() + "，参考码：" + netResultCode;

            // Each case overwrites both retCode and retDesc with one ResultCodeConstant pair, so a
            // case must set both or it mixes a local code with the default description.
            switch (netResultCode) {
                case "0000":
                    retCode = ResultCodeConstant.SAR_OK.getResultCode();
                    retDesc = ResultCodeConstant.SAR_OK.getResultDesc();
                    break;
                case "0001":
                    retCode = ResultCodeConstant.SAR_NET_PARAM_ERROR.getResultCode();
                    retDesc = ResultCodeConstant.SAR_NET_PARAM_ERROR.getResultDesc();
                    break;
                case "0002":
                    retCode = ResultCodeConstant.SAR_NET_SERVCE_ERROR.getResultCode();
                    retDesc = ResultCodeConstant.SAR_NET_SERVCE_ERROR.getResultDesc();
                    break;
                case "1013":
                    retCode = ResultCodeConstant.SAR_APPLICATION_ID_NOT_EXISTS.getResultCode();
                    retDesc = ResultCodeConstant.SAR_APPLICATION_ID_NOT_EXISTS.getResultDesc();
                    break;
                case "0020":
                    retCode = ResultCodeConstant.SAR_MKEY_NOT_EXISTS.getResultCode();
                    retDesc = ResultCodeConstant.SAR_MKEY_NOT_EXISTS.getResultDesc();
                    break;
                case "0021":
                    retCode = ResultCodeConstant.SAR_MKEY_LOCKED.getResultCode();
                    retDesc = ResultCodeConstant.SAR_MKEY_LOCKED.getResultDesc();
                    break;
                case "0022":
                    retCode = ResultCodeConstant.SAR_MKEY_REVOKED.getResultCode();
                    retDesc = ResultCodeConstant.SAR_MKEY_REVOKED.getResultDesc();
                    break;
                case "0030":
                    retCode = ResultCodeConstant.SAR_APPLICATION_NAME_NOT_EXISTS.getResultCode();
                    retDesc = ResultCodeConstant.SAR_APPLICATION_NAME_NOT_EXISTS.getResultDesc();
                    break;
                case "0031":
                    retCode = ResultCodeConstant.SAR_APPLICATION_NAME_STOP.getResultCode();
                    retDesc = ResultCodeConstant.SAR_APPLICATION_NAME_STOP.getResultDesc();
                    break;
                case "0032":
                    retCode = ResultCodeConstant.SAR_APPLICATION_NAME_CANLL.getResultCode();
                    retDesc = ResultCodeConstant.SAR_APPLICATION_NAME_CANLL.getResultDesc();
                    break;
                case "0040":
                    retCode = ResultCodeConstant.SAR_NET_CON_NOT_EXIST_ERROR.getResultCode();
                    retDesc = ResultCodeConstant.SAR_NET_CON_NOT_EXIST_ERROR.getResultDesc();
                    break;
                // 0050 (certificate not found) and 0160 (user not found) share a case, so both
                // report SAR_CERT_NOT_FOUNT.
                case "0050":
                case "0160":
                    retCode = ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode();
                    retDesc = ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultDesc();
                    break;
                case "0051":
                    retCode = ResultCodeConstant.SAR_CERT_LOCKED.getResultCode();
                    retDesc = ResultCodeConstant.SAR_CERT_LOCKED.getResultDesc();
                    break;
                case "0052":
                    retCode = ResultCodeConstant.SAR_CERT_REVOKED.getResultCode();
                    retDesc = ResultCodeConstant.SAR_CERT_REVOKED.getResultDesc();
                    break;
                case "0055":
                    retCode = ResultCodeConstant.SAR_CERT_EXPIRED.getResultCode();
                    retDesc = ResultCodeConstant.SAR_CERT_EXPIRED.getResultDesc();
                    break;
                case "0056":
                    retCode = ResultCodeConstant.SAR_CERT_NOT_ACTIVATE.getResultCode();
                    retDesc = ResultCodeConstant.SAR_CERT_NOT_ACTIVATE.getResultDesc();
                    break;
                case "0100":
                    retCode = ResultCodeConstant.SAR_NET_CHECK_CERT_HMAC_ERROR.getResultCode();
                    retDesc = ResultCodeConstant.SAR_NET_CHECK_CERT_HMAC_ERROR.getResultDesc();
                    break;
                case "0150":
                    retCode = ResultCodeConstant.NET_NO_WHITE_LIST.getResultCode();
                    retDesc = ResultCodeConstant.NET_NO_WHITE_LIST.getResultDesc();
                    break;
                case "0161":
                    retCode = ResultCodeConstant.SAR_NET_USER_STATUS_ERROR.getResultCode();
                    retDesc = ResultCodeConstant.SAR_NET_USER_STATUS_ERROR.getResultDesc();
                    break;
                case "0180":
                    retCode = ResultCodeConstant.SAR_NET_VERIFY_ERROR.getResultCode();
                    retDesc = ResultCodeConstant.SAR_NET_VERIFY_ERROR.getResultDesc();
                    break;
                case "0190":
                    retCode = ResultCodeConstant.SAR_NET_VERIFY_PIN_ERROR.getResultCode();
                    retDesc = ResultCodeConstant.SAR_NET_VERIFY_PIN_ERROR.getResultDesc();
                    break;
                case "0191":
                    retCode = ResultCodeConstant.SAR_NET_VERIFY_LISENSE_ERROR.getResultCode();
                    retDesc = ResultCodeConstant.SAR_NET_VERIFY_LISENSE_ERROR.getResultDesc();
                    break;
                case "9999":
                    //系统异常时返回网络消息
                    retCode = ResultCodeConstant.SAR_NET_SYSTEM_ERROR.getResultCode();
                    // Here the description comes from getResultMsg rather than getResultDesc, so
                    // the reply's message is passed through; the empty-string concatenation stores
                    // the text "null" instead of null when the message is absent.
                    retDesc = "" + netResultVo.getResultMsg();
                    break;
                // Codes matched by no case, including every 8xxx code in the enum, keep the values
                // set before the switch.
                default: {
                    break;
                }
            }
            //设置返回码
            mKeyResultVo.setResultCode(retCode);
            //设置异常描述
            mKeyResultVo.setResultDesc(retDesc);

        } else {
            // Both branches create a new MKeyResultVo, so each call returns its own object.
            mKeyResultVo = new MKeyResultVo();
            mKeyResultVo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getResultCode());
            mKeyResultVo.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getResultDesc());
        }
        return mKeyResultVo;
    }

    public String getResultCode() {
        return resultCode;
    }
    public String getResultDesc() {
        return resultDesc;
    }
    /**
     * Enum constants are single shared instances, so a change made through these setters or the
     * public fields is seen by every later user of that constant.
     */
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
