// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: a location message.
package com.hyphenate.chat;

/**
 * Has no getters, unlike the SDK's location body.
 */
public class EMLocationMessageBody extends EMMessageBody {
    final double latitude;
    final double longitude;
    final String address;

    public EMLocationMessageBody(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
