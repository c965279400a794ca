/*
 * Holds doctorId and isAPP as strings; unlike its neighbours, it uses camelCase keys.
 */
package com.valdavel.doctorSite.rx.params;

/**病征数据 -初始化
 * */

public class M_35024 {
    public String doctorId;
    public String isAPP;
}
