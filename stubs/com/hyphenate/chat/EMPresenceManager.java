// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: presence of users, asked of the IM server stand-in on the
// client's thread (a user is online while logged in).
package com.hyphenate.chat;

import com.google.gson.JsonObject;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMPresenceManager {
    public void fetchPresenceStatus(List<String> members, EMValueCallBack<List<EMPresence>> callBack) {
        EMClient client = EMClient.getInstance();
        client.worker.execute(() -> {
            JsonObject status;
            try {
                status = client.call("GET", "/presence?users=" + String.join(",", members), null).getAsJsonObject();
            } catch (HyphenateException e) {
                callBack.onError(e.getErrorCode(), e.getMessage());
                return;
            }
            List<EMPresence> list = new ArrayList<>();
            for (String member : members) list.add(new EMPresence(member, status.has(member) && status.get(member).getAsInt() == 1));
            callBack.onSuccess(list);
        });
    }
}
