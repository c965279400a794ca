/*
 * A serializable pair of a serial string and the data to sign. A list of these goes to the batch
 * CertSignature call. Fields are public as well as exposed through getters and setters, and the
 * no-arg constructor leaves both null.
 */
package org.zaldatec.cert.sign.sdk;

import java.io.Serializable;

/**
 * 待签名的源数据
 */
public class EZCASource implements Serializable
{

    /**
     * 序号
     */
    public String serial;

    /**
     * 签名数据
     */
    public String source;

    public EZCASource()
    {
    }

    public EZCASource(String serial, String source)
    {
        this.serial = serial;
        this.source = source;
    }

    public String getSerial()
    { return serial; }

    public String getSource()
    { return source; }

    public void setSerial(String serial)
    { this.serial = serial; }

    public void setSource(String source)
    { this.source = source; }
}
