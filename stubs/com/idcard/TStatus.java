// Stand-in for the ID card OCR engine (com.idcard, TRECAPI), an outside native engine no registry
// serves: the calls the signet component makes.
package com.idcard;

public enum TStatus {
    TR_OK, TR_FAIL, TR_TIME_OUT, TR_BUILD_ERR
}
