package com.renlelio.mshield.sof.interfaces;

import com.renlelio.mshield.sof.entity.AsymdencryptResultVo;

/**
 * @ClassName: AsymdencryptResultVoCallBack
 * @Description: AsymdencryptResultVoCallBack 对象回调函数
 */
public interface AsymdencryptResultVoCallBack {

    /**
     * @Description: AsymdencryptResultVoCallBack对象回调函数
     * @Param: [asymdecryptResultVo]
     * @return: void
     */
    void resultCallBack(AsymdencryptResultVo asymdecryptResultVo);
}
