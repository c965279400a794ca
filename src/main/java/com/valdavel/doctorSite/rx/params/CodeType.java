/*
 * Holds hospital code, keyword, drug code, code type and app value code strings.
 */
package com.valdavel.doctorSite.rx.params;

public class CodeType {
    public String hos_code;
    public String keyword;
    public String drug_code;
    public String code_type;
    public String app_value_code;
}
