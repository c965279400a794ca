/*
 * Holds hospital code, area, type, sex and package key filters as public strings.
 */
package com.valdavel.doctorSite.rx.params;

public class CheckUpList {
    public String hos_code;
    public String area_id;
    public String type; //：0-套餐； 1-体检项目（必填） ；2 -实体检验项目
    public String sex;
    public String package_key;
}
