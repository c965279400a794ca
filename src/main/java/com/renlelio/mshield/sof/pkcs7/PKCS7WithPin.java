package com.renlelio.mshield.sof.pkcs7;

/**
 * Envelope operations where the caller supplies the PIN on each decryption call, so decryption
 * returns its result directly.
 */
public interface PKCS7WithPin {
    /**
     * p7数字信封解密接口
     * @param pin 密码
     * @param p7Data p7数字信封
     */
    String disEnvData(String pin, String p7Data);

    /**
     * p7数字信封封装机口
     * @param cert 证书
     * @param symAlg 对称加密算法
     * @param inputData 原文
     * @return base format
     */
    String envData(String cert, String symAlg, byte[] inputData);

    /**
     * 获取p7签名值的信息
     * @param p7Data p7
     * @param signDataType 签名的信息
     * @param p7Type p7类型
     */
    String getP7SignDataInfo(String p7Data, int signDataType, int p7Type);
}
