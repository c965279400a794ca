/*
 * Keyword-search request carrying only hos_code, the keyword and a token.
 */
package com.valdavel.doctorSite.rx.params;

/**
 * 关键字检索接口入参
 */
public class S_50005 {
    public String hos_code;
    public String keyword;
    public String token;
}
