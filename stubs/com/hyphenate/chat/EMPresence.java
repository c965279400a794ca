// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: a user's presence: one status per device kind, 1 while the user is logged in.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMPresence {
    private final String publisher;
    private final Map<String, Integer> statusList = new HashMap<>();

    EMPresence(String publisher, boolean online) {
        this.publisher = publisher;
        statusList.put("android", online ? 1 : 0);
    }

    public String getPublisher() {
        return publisher;
    }

    public Map<String, Integer> getStatusList() {
        return statusList;
    }
}
