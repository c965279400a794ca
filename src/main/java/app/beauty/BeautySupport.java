/*
 * Loads the beauty library once, when the class is initialized, and keeps the loader's boolean
 * result in enabled.
 */
package app.beauty;

import com.qiniu.droid.rtc.support.SharedLibraryLoader;

public class BeautySupport {
	public static final boolean enabled = SharedLibraryLoader.getInstance().loadBeautyLibrary();
}
