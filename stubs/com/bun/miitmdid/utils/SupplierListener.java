package com.bun.miitmdid.utils;

/**
 * Stand-in for the device-id SDK's listener type (not served by any registry). The suppliers only
 * take it as a parameter, so it has no members.
 */
public interface SupplierListener {
}
