package com.renlelio.mshield.sof.interfaces;

import com.renlelio.mshield.sof.entity.MKeyResultVo;

/**
 * @description: MKeyResultVo对象回调函数
 */
public interface MKeyResultVoCallBack {
    /**
     * @return void
     * @description: MKeyResultVo对象回调函数
     */
    void resultCallBack(MKeyResultVo mKeyResultVo);
}
