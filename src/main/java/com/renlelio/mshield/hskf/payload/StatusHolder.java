/*
 * Holds an int result code, zero until setCode runs, which getMessage turns into text through
 * SarResultCode.messageFor; an unset holder therefore reports the SAR_OK message.
 */
package com.renlelio.mshield.hskf.payload;

import com.renlelio.mshield.hskf.result.SarResultCode;

public class StatusHolder {
    public int code;

    public void setCode(int c) {
        this.code = c;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return SarResultCode.messageFor(code);
    }
}
