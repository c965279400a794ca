/*
 * Keeps a result code and description in static fields shared process-wide.
 */
package com.renlelio.mshield.sof.constant;

public class ProcessCode {

	public static int resultCode;		// 调用函数的返回值
	public static String resultDesc;		// 调用函数的描述
}
