package com.renlelio.mshield.sof.interfaces;

import com.renlelio.mshield.sof.entity.GenCSRResultVo;

/**
 * @ClassName: GenCSRResultVoCallBack
 * @Description: GenCSRResultVo对象回调函数
 */
public interface GenCSRResultVoCallBack {

    /**
     * @Description: GenCSRResultVo对象回调函数
     * @Param: [genCSRResultVo]
     * @return: void
     */
    void resultCallBack(GenCSRResultVo genCSRResultVo);
}
