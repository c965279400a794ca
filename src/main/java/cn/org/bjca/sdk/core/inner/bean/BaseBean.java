package cn.org.bjca.sdk.core.inner.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A result handed to the YWXListener as JSON.
 */
public abstract class BaseBean implements Serializable {
    /**
     * A fresh Gson each call, run on the runtime class, so subclass fields are written too.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
