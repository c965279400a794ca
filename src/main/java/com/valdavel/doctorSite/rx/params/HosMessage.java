/*
 * Mutable bean whose private fields are reached only through getters and setters that store and
 * return values unchanged, with no validation, defaults or conversion. Every value except apppx is
 * a String, so codes, URLs and the is_ fields travel as raw text and read null until set. Getters
 * come first and setters second, each group sorted alphabetically by field name rather than in
 * declaration order, so look members up by name.
 */
package com.valdavel.doctorSite.rx.params;

public class HosMessage {
    private String bz;
    private String sjjgbm;
    private String wsjglbdm;
    private String yljgmc;
    private String yljgzzjgdm;
    private String yydjdm;
    private String jgjjlxdm;
    private String gbtdm;
    private String xzqhdm;
    private String jgflgllbdm;
    private String pinyincode;
    /**
     * The only primitive field. It starts at 0, so an instance where setApppx was never called
     * looks the same as one set to 0.
     */
    private int apppx;
    /**
     * The three verify_ fields are independent. Nothing here checks that they are set together or
     * that verify_url is well formed.
     */
    private String verify_url;
    private String verify_appid;
    private String verify_secret;
    /**
     * A String rather than a boolean, so callers compare text and must allow for null when the
     * value was never set.
     */
    private String is_verify;
    /**
     * The app_verify_ fields are separate from the verify_ fields above, and setting one group
     * leaves the other untouched.
     */
    private String app_verify_appid;
    private String app_verify_path;
    private String app_verify_username;
    /**
     * is_general_hospital and is_general are distinct fields with their own accessors, so writing
     * one never changes the other.
     */
    private String is_general_hospital;
    private String is_general;
    private String imagelink;

    /**
     * Getters return the stored field directly: null for an unset String, 0 for apppx.
     */
    public String getApp_verify_appid() {
        return app_verify_appid;
    }

    public String getApp_verify_path() {
        return app_verify_path;
    }

    public String getApp_verify_username() {
        return app_verify_username;
    }

    public int getApppx() {
        return apppx;
    }

    public String getBz() {
        return bz;
    }

    public String getGbtdm() {
        return gbtdm;
    }

    public String getImagelink() {
        return imagelink;
    }

    public String getIs_general() {
        return is_general;
    }

    public String getIs_general_hospital() {
        return is_general_hospital;
    }

    public String getIs_verify() {
        return is_verify;
    }

    public String getJgflgllbdm() {
        return jgflgllbdm;
    }

    public String getJgjjlxdm() {
        return jgjjlxdm;
    }

    public String getPinyincode() {
        return pinyincode;
    }

    public String getSjjgbm() {
        return sjjgbm;
    }

    public String getVerify_appid() {
        return verify_appid;
    }

    public String getVerify_secret() {
        return verify_secret;
    }

    public String getVerify_url() {
        return verify_url;
    }

    public String getWsjglbdm() {
        return wsjglbdm;
    }

    public String getXzqhdm() {
        return xzqhdm;
    }

    public String getYljgmc() {
        return yljgmc;
    }

    public String getYljgzzjgdm() {
        return yljgzzjgdm;
    }

    public String getYydjdm() {
        return yydjdm;
    }

    /**
     * Setters assign the argument as given, null included, without trimming or checks.
     */
    public void setApp_verify_appid(String app_verify_appid) {
        this.app_verify_appid = app_verify_appid;
    }

    public void setApp_verify_path(String app_verify_path) {
        this.app_verify_path = app_verify_path;
    }

    public void setApp_verify_username(String app_verify_username) {
        this.app_verify_username = app_verify_username;
    }

    /**
     * Any int is accepted, negative values included, and no range is enforced.
     */
    public void setApppx(int apppx) {
        this.apppx = apppx;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public void setGbtdm(String gbtdm) {
        this.gbtdm = gbtdm;
    }

    public void setImagelink(String imagelink) {
        this.imagelink = imagelink;
    }

    public void setIs_general(String is_general) {
        this.is_general = is_general;
    }

    public void setIs_general_hospital(String is_general_hospital) {
        this.is_general_hospital = is_general_hospital;
    }

    public void setIs_verify(String is_verify) {
        this.is_verify = is_verify;
    }

    public void setJgflgllbdm(String jgflgllbdm) {
        this.jgflgllbdm = jgflgllbdm;
    }

    public void setJgjjlxdm(String jgjjlxdm) {
        this.jgjjlxdm = jgjjlxdm;
    }

    public void setPinyincode(String pinyincode) {
        this.pinyincode = pinyincode;
    }

    public void setSjjgbm(String sjjgbm) {
        this.sjjgbm = sjjgbm;
    }

    public void setVerify_appid(String verify_appid) {
        this.verify_appid = verify_appid;
    }

    public void setVerify_secret(String verify_secret) {
        this.verify_secret = verify_secret;
    }

    public void setVerify_url(String verify_url) {
        this.verify_url = verify_url;
    }

    public void setWsjglbdm(String wsjglbdm) {
        this.wsjglbdm = wsjglbdm;
    }

    public void setXzqhdm(String xzqhdm) {
        this.xzqhdm = xzqhdm;
    }

    public void setYljgmc(String yljgmc) {
        this.yljgmc = yljgmc;
    }

    public void setYljgzzjgdm(String yljgzzjgdm) {
        this.yljgzzjgdm = yljgzzjgdm;
    }

    public void setYydjdm(String yydjdm) {
        this.yydjdm = yydjdm;
    }
}
