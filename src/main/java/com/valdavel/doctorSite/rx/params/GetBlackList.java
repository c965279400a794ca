/*
 * Holds black_identity, blacked_identity and key strings, plus page_size and page_no ints.
 */
package com.valdavel.doctorSite.rx.params;

public class GetBlackList {
    public String black_identity;
    public int page_size;
    public int page_no;

    public String blacked_identity;
    public String key;
}
