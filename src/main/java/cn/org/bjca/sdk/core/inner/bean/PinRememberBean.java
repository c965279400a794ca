package cn.org.bjca.sdk.core.inner.bean;

import android.util.Base64;

import com.google.gson.Gson;

/**
 * A PIN kept for silent signing: Base64 of the PIN, when it was kept and for how many days.
 */
public class PinRememberBean {
    private String pinSafe;
    private int keepDay;
    private long saveTime;

    public void setKeepDay(int keepDay) {
        this.keepDay = keepDay;
    }

    public void saveTime() {
        saveTime = System.currentTimeMillis();
    }

    public void setPinSafe(String pinSafe) {
        this.pinSafe = pinSafe;
    }

    /**
     * Decodes with the platform charset. A null pinSafe fails here, so test pinValid first.
     */
    public String getPin() {
        return new String(Base64.decode(pinSafe, Base64.DEFAULT));
    }

    public boolean pinValid() {
        // keepDay days in ms from saveTime, e.g. 7 days = 604,800,000 ms. The 24L makes the
        // product long, so large keepDay values don't overflow int.
        return pinSafe != null && System.currentTimeMillis() < saveTime + keepDay * 24L * 60 * 60 * 1000;
    }

    public String getGson() {
        return new Gson().toJson(this);
    }
}
