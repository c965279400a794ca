// Stand-in for the ID card OCR engine (com.idcard, TRECAPI), an outside native engine no registry
// serves: the calls the signet component makes.
package com.idcard;

public enum TParam {
    T_SET_HEADIMG
}
