package cn.org.bjca.signet.coss.params;

/**
 * Decoded QR content holding the activation code in data.
 */
public class CossQrIdContent {

    /**
     * Gson fills data by its field name; it is null when the content lacks it.
     */
    private String data;

    public String getData() {
        return data;
    }
}
