/*
 * Groups a list of Cancle entries under one id, hospital code and msg_tag.
 */
package com.valdavel.doctorSite.rx.params;

import java.util.List;

public class Canlces {
    public String id;
    public String hos_code;
    public String msg_tag;
    public List<Cancle> list;
}
