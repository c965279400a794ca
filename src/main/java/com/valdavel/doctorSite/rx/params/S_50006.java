/*
 * Lab and exam search request narrowed by exam_class_id and keyword.
 */
package com.valdavel.doctorSite.rx.params;

public class S_50006 {
    public String hos_code;
    public String exam_class_id;// 检验检查分类id
    public String keyword;// 关键字（检验检查名称/检验检查分类名称）
    public String token;
}
