package com.renlelio.mshield.sof.interfaces;

import com.renlelio.mshield.sof.entity.ApplyCertResultVo;

/**
 * @ClassName: ApplyCertResultVoCallBack
 * @Description: ApplyCertResultVo 对象回调函数
 */
public interface ApplyCertResultVoCallBack {

    /**
     * @Description: ApplyCertResultVo对象回调函数
     * @Param: [applyCertResultVo]
     * @return: void
     */
    void resultCallBack(ApplyCertResultVo applyCertResultVo);
}
