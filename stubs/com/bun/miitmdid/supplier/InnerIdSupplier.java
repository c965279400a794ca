package com.bun.miitmdid.supplier;

/**
 * Stand-in for the device-id SDK's supplier interface (not served by any registry): the members
 * that the suppliers of com.bun.miitmdid.supplier implement.
 */
public interface InnerIdSupplier {

    boolean isSupported();

    void shutDown();

    String getOAID();

    String getUDID();

    String getVAID();

    String getAAID();
}
