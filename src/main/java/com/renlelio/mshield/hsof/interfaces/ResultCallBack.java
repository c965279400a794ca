/*
 * Single callback through which an operation hands back its CCITResultVo result.
 */
package com.renlelio.mshield.hsof.interfaces;

import com.renlelio.mshield.hsof.entity.CCITResultVo;

public interface ResultCallBack {
	public void onResult(CCITResultVo ccitResultVo);
}
