/*
 * Builds the three MKey front ends, and each method also sets the static PinDialogManager cache
 * state before returning. The flags are static and shared, so the most recent factory call decides
 * the caching mode seen process-wide, including by instances built earlier. Only the cached
 * variant gets fresh PIN and time maps. The other two variants just switch caching off and leave
 * any existing maps in place.
 */
package com.renlelio.mshield.sof.factory;

import android.content.Context;

import com.renlelio.mshield.sof.dialog.PinDialogManager;
import com.renlelio.mshield.sof.mkey.MKeyWithPin;
import com.renlelio.mshield.sof.mkey.MKeyWithoutPin;
import com.renlelio.mshield.sof.mkey.impl.MKeyWithPinImpl;
import com.renlelio.mshield.sof.mkey.impl.MKeyWithoutPinCacheImpl;
import com.renlelio.mshield.sof.mkey.impl.MKeyWithoutPinImpl;

import java.util.HashMap;

/**
 * @description: MKey 对象工厂
 */
public class MKeyFactory {

    /**
     * @param context 当前上下文
     * @return com.renlelio.mshield.sof.mkey.MKeyWithPin 需要输入pin码MKey对象
     * @description: MKeyWithPin 对象初始化
     */
    public static MKeyWithPin getMKeyWithPinInstance(Context context) {
        // 调用带pin对象初始化
        MKeyWithPin mKeyWithPin = new MKeyWithPinImpl(context);
        PinDialogManager.cacheEnabled = false;
        return mKeyWithPin;
    }

    /**
     * @param context 当前上下文
     * @return com.renlelio.mshield.sof.mkey.MKeyWithoutPin 不需要输入pin码MKey对象
     * @description: MKeyWithoutPin 对象缓存初始化
     */
    public static MKeyWithoutPin getMKeyWithoutPinCacheInstance(Context context) {
        // 调用不带pin码带缓存对象初始化
        MKeyWithoutPin mKeyWithoutPin = new MKeyWithoutPinCacheImpl(context);
        // The MKeyWithoutPinCacheImpl constructor already resets these maps and sets the flag.
        // These lines repeat that state after construction, so a caller gets empty caches with
        // caching enabled.
        PinDialogManager.pinCache = new HashMap<>();
        PinDialogManager.timeCache = new HashMap<>();
        PinDialogManager.cacheEnabled = true;
        return mKeyWithoutPin;
    }

    /**
     * @param context 当前上下文
     * @return com.renlelio.mshield.sof.mkey.MKeyWithoutPin 不需要输入pin码MKey对象
     * @description: MKeyWithoutPin 对象非缓存初始化
     */
    public static MKeyWithoutPin getMKeyWithoutPinNoCacheInstance(Context context) {
        // 调用不带pin码不带缓存对象初始化
        MKeyWithoutPin mKeyWithoutPin = new MKeyWithoutPinImpl(context);
        PinDialogManager.cacheEnabled = false;
        return mKeyWithoutPin;
    }
}
