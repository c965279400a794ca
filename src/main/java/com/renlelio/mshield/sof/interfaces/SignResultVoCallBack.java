package com.renlelio.mshield.sof.interfaces;

import com.renlelio.mshield.sof.entity.SignResultVo;

/**
 * @ClassName: SignResultVoCallBack
 * @Description: signResultVo对象回调函数
 */
public interface SignResultVoCallBack {

    /**
     * @Description: signResultVo对象回调函数
     * @Param: [signResultVo]
     * @return: void
     */
    void resultCallBack(SignResultVo signResultVo);
}
