/*
 * One shared helper whose createDingMessage wraps the SDK's text-message factory and marks the
 * result with the KEY_DING attribute set to true.
 */
package com.valdavel.doctorSite.hx.easeui.model;

import com.hyphenate.chat.EMMessage;

/**
 * Builds "ding" messages: text messages the receiver is asked to acknowledge.
 */
public class EaseDingMessageHelper {
    public static final String KEY_DING = "EMDingMessage";
    private static final EaseDingMessageHelper instance = new EaseDingMessageHelper();

    public static EaseDingMessageHelper get() {
        return instance;
    }

    public EMMessage createDingMessage(String to, String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, to);
        // If the factory returns null, null is passed back unmarked.
        if (message != null) {
            message.setAttribute(KEY_DING, true);
        }
        return message;
    }
}
