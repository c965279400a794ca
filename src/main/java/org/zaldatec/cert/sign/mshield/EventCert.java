/*
 * A plain holder for an event certificate, its private key, id, serial and end time. All fields
 * are public and have matching getters and setters.
 */
package org.zaldatec.cert.sign.mshield;

import java.io.Serializable;

/**
 * It relies on default Java serialization. The serial version id is therefore computed from the
 * class shape, so adding or renaming fields stops earlier serialized copies from loading.
 */
public class EventCert implements Serializable {

    public String cert;
    public String privateKey;
    public String certId;//包含唯一标识
    public String certSn;
    /**
     * It defaults to 0 when never set.
     */
    public long endTime;

    public String getCert() {
        return cert;
    }

    public String getCertId() {
        return certId;
    }

    public String getCertSn() {
        return certSn;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
}
