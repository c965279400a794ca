package com.valdavel.doctorSite.hx.helper;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.valdavel.doctorSite.hx.easeui.EaseUI;

/**
 * Starts the chat's client side from MyApplication: the IM SDK (which ChatService logs in to) and
 * the chat UI, which keeps the application context.
 */
public class EmClientHelper {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final EmClientHelper instance = new EmClientHelper();

    public static EmClientHelper getInstance() {
        return instance;
    }

    /**
     * The IM client starts with default options, and it is initialised before the chat UI.
     */
    public void init(Context context) {
        EMClient.getInstance().init(context, new EMOptions());
        EaseUI.getInstance().init(context);
    }
}
