package app.beauty;

import com.qiniu.droid.rtc.cWbN6pumKk.c_2;

public class BeautySupport {
	/**
	 * Read once when the class loads; later changes are not reflected.
	 */
	public static final boolean enabled = c_2.a().e();
}
