// Stand-in for the ID card OCR engine (com.idcard, TRECAPI), an outside native engine no registry
// serves: the calls the signet component makes.
package com.idcard;

public enum TFieldID {
    NAME, SEX, FOLK, BIRTHDAY, ADDRESS, NUM, ISSUE, PERIOD
}
