package com.renlelio.mshield.sof.pkcs7;

import android.content.Context;

import com.renlelio.mshield.sof.interfaces.DisEnvDataCallBack;

/**
 * Variant with no PIN argument: decryption needs a Context and delivers its result through the
 * callback instead of a return value.
 */
public interface PKCS7WithoutPin {
    /**
     * p7数字信封解密接口
     *
     * @param context      上下文
     * @param p7Data       p7数字信封
     * @param callBackLsn  回调
     */
    void disEnvData(Context context, String p7Data, DisEnvDataCallBack callBackLsn);
    /**
     * p7数字信封封装机口
     * @param cert 证书
     * @param symAlg 对称加密算法
     * @param inputData 原文
     * @return base format
     */
    String envData(String cert, String symAlg, byte[] inputData);

    /**
     * 获取数字信封的签名值
     * @param p7Data p7信封
     * @param signDataType 签名的信息
     * @param p7Type p7类型
     */
    String getP7SignDataInfo(String p7Data, int signDataType, int p7Type);
}
