// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: presence of users, known for the users logged in to this client.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class EMPresenceManager {
    public void fetchPresenceStatus(List<String> members, EMValueCallBack<List<EMPresence>> callBack) {
        List<EMPresence> list = new ArrayList<>();
        for (String member : members) list.add(new EMPresence(member, member.equals(EMClient.getInstance().getCurrentUser())));
        callBack.onSuccess(list);
    }
}
