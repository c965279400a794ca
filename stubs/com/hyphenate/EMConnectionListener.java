// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: told when the client connects or loses its connection.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
