/*
 * Holds a numeric code and message that error sinks receive through onError, where a code of 0
 * means success.
 */
package app.rtc;

public class RtcError {
    /**
     * The field is public and mutable, so getCode and isSuccess reflect any later reassignment.
     */
    public int code;
    public String message;

    public RtcError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only code 0 counts as success, whatever the message says.
     */
    public boolean isSuccess() {
        return getCode() == 0;
    }

    @Override
    public String toString() {
        return "[ ErrorCode: " + code + ", ErrorMessage : " + message + " ]";
    }
}
