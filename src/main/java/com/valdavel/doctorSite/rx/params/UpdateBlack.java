/*
 * Blacklist record of who blocked whom, by identity and name, with timestamps, a reason and a
 * status.
 */
package com.valdavel.doctorSite.rx.params;

/**
 * 黑名单认证
 */
public class UpdateBlack {
    public String id;
    public String black_identity;
    public String black_name;
    public String blacked_identity;
    public String blacked_name;
    public String create_date;
    public String update_date;
    public String remark; // 备注原因
    public String status; // 状态 0-激活 1-失效
}
