package com.renlelio.mshield.sof.interfaces;

import com.renlelio.mshield.sof.entity.DisEnvDataResultVo;

/**
 * @description: DisEnvDataResultVo对象回调函数
 */
public interface DisEnvDataCallBack {

    /**
     * @param disEnvDataResultVo 数字信封解密结果对象
     * @return void
     * @description: 数字信封解密回调函数
     */
    void resultCallBack(DisEnvDataResultVo disEnvDataResultVo);
}
