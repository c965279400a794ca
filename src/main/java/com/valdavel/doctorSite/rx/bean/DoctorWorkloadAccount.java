/*
 * Plain mutable record of a doctor's workload figures: consultation, registration, reply and
 * response volumes, satisfaction tallies, a response rate, two totals, and text, voice and video
 * fees. Every value is held as a String, numeric or not, and passed through unchanged by its
 * getter and setter. Nothing here parses, range-checks or null-checks a value, so callers that add
 * up or compare figures must parse them first.
 */
package com.valdavel.doctorSite.rx.bean;

public class DoctorWorkloadAccount {
    /**
     * commonly, satisfied, very_satisfied and dissatisfied are separate text fields, and no total
     * across them is kept or checked here.
     */
    private String commonly;
    private String consul_tation_volume;
    private String dissatisfied;
    /**
     * gh_total and jf_total are stored as given, and nothing here sums the volume or fee fields
     * into them.
     */
    private String gh_total;
    private String jf_total;
    private String number_of_replies;
    private String registration_volume;
    private String response_volume;
    /**
     * Kept as given rather than derived from response_volume or number_of_replies, so the three
     * can disagree unless the source keeps them in step.
     */
    private String responserate;
    private String satisfied;
    private String text_fee;
    /**
     * Kept apart from text_volume and voice_volume, with no relation among the volume fields
     * enforced.
     */
    private String text_vedeo_volume;
    private String text_volume;
    private String very_satisfied;
    private String video_fee;
    private String voice_fee;
    private String voice_volume;

    /**
     * Each getter returns the stored reference, which is null until the matching setter has run.
     */
    public String getCommonly() {
        return this.commonly;
    }

    public String getConsul_tation_volume() {
        return this.consul_tation_volume;
    }

    public String getDissatisfied() {
        return this.dissatisfied;
    }

    public String getGh_total() {
        return this.gh_total;
    }

    public String getJf_total() {
        return this.jf_total;
    }

    public String getNumber_of_replies() {
        return this.number_of_replies;
    }

    public String getRegistration_volume() {
        return this.registration_volume;
    }

    public String getResponse_volume() {
        return this.response_volume;
    }

    public String getResponserate() {
        return this.responserate;
    }

    public String getSatisfied() {
        return this.satisfied;
    }

    public String getText_fee() {
        return this.text_fee;
    }

    public String getText_vedeo_volume() {
        return this.text_vedeo_volume;
    }

    public String getText_volume() {
        return this.text_volume;
    }

    public String getVery_satisfied() {
        return this.very_satisfied;
    }

    public String getVideo_fee() {
        return this.video_fee;
    }

    public String getVoice_fee() {
        return this.voice_fee;
    }

    public String getVoice_volume() {
        return this.voice_volume;
    }

    public void setCommonly(String commonly) {
        this.commonly = commonly;
    }

    public void setConsul_tation_volume(String consul_tation_volume) {
        this.consul_tation_volume = consul_tation_volume;
    }

    public void setDissatisfied(String dissatisfied) {
        this.dissatisfied = dissatisfied;
    }

    public void setGh_total(String gh_total) {
        this.gh_total = gh_total;
    }

    public void setJf_total(String jf_total) {
        this.jf_total = jf_total;
    }

    public void setNumber_of_replies(String number_of_replies) {
        this.number_of_replies = number_of_replies;
    }

    public void setRegistration_volume(String registration_volume) {
        this.registration_volume = registration_volume;
    }

    public void setResponse_volume(String response_volume) {
        this.response_volume = response_volume;
    }

    public void setResponserate(String responserate) {
        this.responserate = responserate;
    }

    public void setSatisfied(String satisfied) {
        this.satisfied = satisfied;
    }

    public void setText_fee(String text_fee) {
        this.text_fee = text_fee;
    }

    public void setText_vedeo_volume(String text_vedeo_volume) {
        this.text_vedeo_volume = text_vedeo_volume;
    }

    public void setText_volume(String text_volume) {
        this.text_volume = text_volume;
    }

    public void setVery_satisfied(String very_satisfied) {
        this.very_satisfied = very_satisfied;
    }

    public void setVideo_fee(String video_fee) {
        this.video_fee = video_fee;
    }

    public void setVoice_fee(String voice_fee) {
        this.voice_fee = voice_fee;
    }

    public void setVoice_volume(String voice_volume) {
        this.voice_volume = voice_volume;
    }
}
