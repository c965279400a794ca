package com.valdavel.doctorSite.hx.helper;

import android.content.Context;

import com.valdavel.doctorSite.hx.easeui.EaseUI;

/**
 * Starts the chat's client side from MyApplication: the chat UI keeps the application context
 * (the IM SDK itself is ready as soon as it is created).
 */
public class EmClientHelper {
    private static final EmClientHelper instance = new EmClientHelper();

    public static EmClientHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        EaseUI.getInstance().init(context);
    }
}
