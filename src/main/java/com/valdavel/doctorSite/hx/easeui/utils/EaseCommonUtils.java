package com.valdavel.doctorSite.hx.easeui.utils;

import android.os.Environment;

import com.hyphenate.chat.EMMessage;

/**
 * Storage check and the big-expression message of the chat.
 */
public class EaseCommonUtils {

    public static boolean isSdcardExist() {
        // True only when storage is mounted read-write; a read-only mount counts as absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A text message "[name]" flagged as big expression, carrying the expression's id; the same
     * attributes that EmChatFragment.forwardMessage reads back.
     */
    public static EMMessage createExpressionMessage(String toChatUsername, String expressioName, String identityCode) {
        // For example, name "smile" gives the text "[smile]", shown by receivers that do not know
        // big expressions.
        EMMessage message = EMMessage.createTxtSendMessage("[" + expressioName + "]", toChatUsername);
        // Without an identity code the id attribute is left out, but the big-expression flag is
        // still set.
        if (identityCode != null) {
            message.setAttribute("em_expression_id", identityCode);
        }
        message.setAttribute("em_is_big_expression", true);
        return message;
    }
}
