package cn.org.bjca.signet.coss.params;

/**
 * QR payload: field o holds the encoded activation content.
 */
public class CossQRContent {

    /**
     * Gson fills o by its field name, so renaming it breaks reading.
     */
    private String o;

    public String getO() {
        return o;
    }
}
