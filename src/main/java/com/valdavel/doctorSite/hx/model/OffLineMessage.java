/*
 * Bundles a result string, a long timestamp and a list of EmMessage objects, reached through plain
 * getters and setters.
 */
package com.valdavel.doctorSite.hx.model;

import java.util.List;

public class OffLineMessage {

    private String result;
    private long timestamp;
    /**
     * getData returns this list itself, and null until setData runs.
     */
    private List<EmMessage> data;

    public List<EmMessage> getData() {
        return data;
    }

    public String getResult() {
        return result;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setData(List<EmMessage> data) {
        this.data = data;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
