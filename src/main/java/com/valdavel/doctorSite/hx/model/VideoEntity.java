/*
 * Plain mutable holder for a video's ID, file path, size, duration and title, with public fields
 * and no checks.
 */
package com.valdavel.doctorSite.hx.model;

public class VideoEntity {
    public int       ID       ;
    public String  filePath ;
    public int       size     ;
    public int       duration ;
    public String  title    ;
}
