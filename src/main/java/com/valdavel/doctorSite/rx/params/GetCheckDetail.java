/*
 * Identifies one check record by hospital, type, archive date, exam or inspection number, device
 * code and identy_id.
 */
package com.valdavel.doctorSite.rx.params;

public class GetCheckDetail {
    public String hos_code;
    public String type;
    public String archive_date;
    public String exam_no;
    public String inspec_no;

    public String dev_code;

    public String identy_id;
}
