/*
 * Plain holder of ten string fields, with a getter and a setter for each and no other logic. No
 * constructor is declared, so Java supplies a public no-argument one and every field starts null
 * until it is set.
 */
package com.valdavel.doctorSite.rx.bean;

public class   DoctorMessageResult {
    private String create_date;
    private String id;
    private String intro;
    /**
     * Kept as a string, as are open_voice and satisfy. Values pass through unparsed, so any
     * comparison or conversion is up to the caller.
     */
    private String open_video;
    private String open_voice;
    private String photo;
    private String rd;
    private String satisfy;
    private String skill;
    private String title;

    public String getCreate_date() {
        return create_date;
    }

    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getOpen_video() {
        return open_video;
    }

    public String getOpen_voice() {
        return open_voice;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRd() {
        return rd;
    }

    public String getSatisfy() {
        return satisfy;
    }

    public String getSkill() {
        return skill;
    }

    public String getTitle() {
        return title;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setOpen_video(String open_video) {
        this.open_video = open_video;
    }

    public void setOpen_voice(String open_voice) {
        this.open_voice = open_voice;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRd(String rd) {
        this.rd = rd;
    }

    public void setSatisfy(String satisfy) {
        this.satisfy = satisfy;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
