/*
 * Plain holder of one server address in three strings. Nothing joins or checks them, and port
 * stays text, so callers must parse it to use it as a number.
 */
package com.valdavel.doctorSite.hx.model;

/**
 * The chat server instance to connect to (getServiceInstanceList).
 */
public class ServiceInstance {
    private String host;
    private String port;
    private String url;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
