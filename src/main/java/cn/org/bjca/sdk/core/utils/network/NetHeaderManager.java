package cn.org.bjca.sdk.core.utils.network;

/**
 * Holds the client id of the current caller; NetManage sends it as a header.
 */
public final class NetHeaderManager {
    /**
     * One shared instance; the client id set last goes with every later request.
     */
    private static final NetHeaderManager stance = new NetHeaderManager();
    private String clientId = "";

    public static NetHeaderManager getStance() {
        return stance;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        // Null is stored as "", so the header value is never null.
        this.clientId = clientId == null ? "" : clientId;
    }
}
