/*
 * Plain holder filled from a parsed reply. Nothing here checks or converts values, so result and
 * code stay the strings the server sent.
 */
package com.valdavel.doctorSite.hx.model;

/**
 * A chat frame or the reply of /im/im/pushToOne: result, code and the message it carries.
 */
public class ReceiverMessage {
    private String result;
    private String code;
    private String message;
    /**
     * Null until set, so callers need to check it before reading the message.
     */
    private EmMessage data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public EmMessage getData() {
        return data;
    }

    public void setData(EmMessage data) {
        this.data = data;
    }

}
