/*
 * Shows one of three PIN dialogs by posting a message to a static Handler, and keeps an optional
 * in-memory PIN cache keyed by a certificate string. Each show method first stores the context and
 * callback in static fields and dismisses a still-showing dialog of the same kind. It then posts a
 * message, and the handler reads those fields back when it builds the new dialog, so the fields
 * must be set before posting. The cache is two parallel maps, one for PINs and one for the times
 * they were stored. They are filled only while cacheEnabled is true, and entries are checked for
 * expiry when read.
 */
package com.renlelio.mshield.sof.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renlelio.mshield.sof.utils.LogHelper;
import com.renlelio.mshield.sof.utils.StringUtil;
import com.renlelio.mshield.sof.utils.StringUtils2;
import com.renlelio.mshield.sof.utils.SystemInfoUtil;

import java.util.HashMap;
import java.util.Map;

public class PinDialogManager {
    public static PinInputDialog keyboardDialog;
    public static SetPinDialog simpleDialog;
    public static ChangePinDialog textDialog;
    public static Context context;

    public static PinDialog.ResultCallback resultCallback;
    public static PinDialog.ChangePinCallback changePinCallback;
    public static final int WHAT_MESSAGE_SIMPLE_DIALOG = 10001;
    public static final int WHAT_MESSAGE_KEYBOARD_DIALOG = 10002;
    public static final int WHAT_MESSAGE_TEXT_DIALOG = 10003;
    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * first initializes this class, and the dialogs are built there rather than on the caller's
     * thread. Because the handler reads the context and callbacks when it handles a message, two
     * show calls made before the first message is handled leave both messages using the values
     * from the later call.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_MESSAGE_KEYBOARD_DIALOG:
                    setKeyboardDialog(new PinInputDialog(getContext(), getResultCallback()));
                    getKeyboardDialog().show();
                    break;
                case WHAT_MESSAGE_SIMPLE_DIALOG:
                    setSimpleDialog(new SetPinDialog(getContext(), getResultCallback()));
                    getSimpleDialog().show();
                    break;
                case WHAT_MESSAGE_TEXT_DIALOG:
                    setTextDialog(new ChangePinDialog(getContext(), getChangePinCallback()));
                    getTextDialog().show();
                    break;
            }
        }
    };

    public static Map<String, String> pinCache;
    public static Map<String, String> timeCache;
    public static boolean cacheEnabled;

    public static void showKeyboardDialog(Context context, PinDialog.ResultCallback resultCallback) {
        PinDialogManager.context = context;
        PinDialogManager.resultCallback = resultCallback;
        // A dialog that is still held but no longer showing is not dismissed here; the handler
        // replaces the reference anyway.
        if (getKeyboardDialog() != null && getKeyboardDialog().isShowing()) {
            getKeyboardDialog().dismiss();
            setKeyboardDialog(null);
        }

        handler.sendEmptyMessage(WHAT_MESSAGE_KEYBOARD_DIALOG);
    }

    public static void showSimpleDialog(Context context, PinDialog.ResultCallback resultCallback) {
        PinDialogManager.context = context;
        PinDialogManager.resultCallback = resultCallback;

        if (getSimpleDialog() != null && getSimpleDialog().isShowing()) {
            getSimpleDialog().dismiss();
            setSimpleDialog(null);
        }

        handler.sendEmptyMessage(WHAT_MESSAGE_SIMPLE_DIALOG);
    }

    public static void showTextDialog(Context context, PinDialog.ChangePinCallback changePinCallback) {
        PinDialogManager.context = context;
        PinDialogManager.changePinCallback = changePinCallback;
        if (getTextDialog() != null && getTextDialog().isShowing()) {
            getTextDialog().dismiss();
            setTextDialog(null);
        }

        handler.sendEmptyMessage(WHAT_MESSAGE_TEXT_DIALOG);
    }

    public static Context getContext() {
        return context;
    }

    public static PinDialog.ResultCallback getResultCallback() {
        return resultCallback;
    }

    public static PinDialog.ChangePinCallback getChangePinCallback() {
        return changePinCallback;
    }

    public static PinInputDialog getKeyboardDialog() {
        return keyboardDialog;
    }

    public static PinInputDialog setKeyboardDialog(PinInputDialog dialog) {
        PinDialogManager.keyboardDialog = dialog;
        return dialog;
    }

    public static SetPinDialog getSimpleDialog() {
        return simpleDialog;
    }

    public static SetPinDialog setSimpleDialog(SetPinDialog dialog) {
        PinDialogManager.simpleDialog = dialog;
        return dialog;
    }

    public static ChangePinDialog getTextDialog() {
        return textDialog;
    }

    public static ChangePinDialog setTextDialog(ChangePinDialog dialog) {
        PinDialogManager.textDialog = dialog;
        return dialog;
    }

    /**
     * Does nothing while caching is off. If either map is missing, both are recreated together.
     * Storing again for the same certificate overwrites the PIN and refreshes its timestamp.
     */
    public static void addUserPin(String encryptCert, String pin) {
        LogHelper.info("addUserPin", "1BaseUiParams_addUserPin_isCache：" + cacheEnabled);
        if (cacheEnabled) {
            if (pinCache == null || timeCache == null) {
                pinCache = new HashMap<>();
                timeCache = new HashMap<>();
            }
            // This timestamp is what StringUtils2.isExpired later judges in getUserPin.
            String time = SystemInfoUtil.getTimeStamp();
            pinCache.put(encryptCert, pin);
            timeCache.put(encryptCert, time);
        }
    }

    /**
     * Returns null without touching anything until addUserPin has created the maps. After that, it
     * returns the PIN only when caching is on, both the timestamp and the PIN are non-empty, and
     * the timestamp is not expired. In every other case it removes the entry and returns null, so
     * a miss also evicts.
     */
    public static String getUserPin(String p7Signcertbase64) {
        if (pinCache != null && timeCache != null) {
            LogHelper.info("getUserPin", "1BaseUiParams_getUserPin_isCache：" + cacheEnabled);
            if (cacheEnabled) {
                String timestamp = timeCache.get(p7Signcertbase64);
                String userPin = pinCache.get(p7Signcertbase64);//缓存机制
                if (!StringUtil.isEmpty(timestamp) && !StringUtil.isEmpty(userPin) && !StringUtils2.isExpired(timestamp)) {
                    return userPin;
                }
            }
            // Also reached when caching has been switched off, so each later lookup then drops
            // that certificate's entry.
            pinCache.remove(p7Signcertbase64);
            timeCache.remove(p7Signcertbase64);
        }
        return null;
    }

    /**
     * No-op until addUserPin has created the maps.
     */
    public static void removeUserPin(String encryptCert) {
        if (pinCache != null && timeCache != null) {
            pinCache.remove(encryptCert);
            timeCache.remove(encryptCert);
        }
    }

    /**
     * Empties both maps but keeps them allocated, so later addUserPin calls reuse them.
     */
    public static void clearUserPins() {
        if (pinCache != null && timeCache != null) {
            pinCache.clear();
            timeCache.clear();
        }
    }
}
