package com.valdavel.doctorSite.rx.bean;

/**
 * Reply of the mobile signing service: status and message.
 */
public class YwxResult {
    /**
     * Status and message stay the text received and are null when the reply lacks them.
     */
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
