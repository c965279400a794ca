package org.zaldatec.cert.sign.mshield;

/**
 * Reply of the cloud certificate request: a code (0 is success), its message, and the event
 * certificate on success.
 */
public class RespCer {

    public int code;
    public String message;
    /**
     * Set only on success. An absent code also reads as 0, the success value.
     */
    public EventCert data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public EventCert getData() {
        return data;
    }

    public void setData(EventCert data) {
        this.data = data;
    }
}
