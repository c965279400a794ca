/*
 * Presents video chat messages: it builds an EmVideoChatView for a row and, when the bubble is
 * tapped, starts EmShowVideoActivity with the tapped message under the "msg" extra.
 */
package com.valdavel.doctorSite.hx.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.valdavel.doctorSite.hx.activity.EmShowVideoActivity;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.hx.weidget.EmChatView;
import com.valdavel.doctorSite.hx.weidget.EmVideoChatView;

import java.util.ArrayList;

public class EmVideoPresenter extends EmMessagePresenter {
    public EmVideoPresenter() {
        super();
    }

    @Override
    public EmChatView onCreateChatView(Context context, final EmMessage message, int position, BaseAdapter adapter, ArrayList<EmMessage> messageList) {
        return new EmVideoChatView(context, message, position, adapter, messageList);
    }

    @Override
    public void onBubbleClick(final EmMessage message) {
        Intent intent = new Intent(getContext(), EmShowVideoActivity.class);
        intent.putExtra("msg", message);
        // Overrides the class given to the Intent constructor with the same activity named by
        // package and class string, so both must stay in step if the activity moves.
        intent.setComponent(new ComponentName(getContext().getPackageName(), "com.valdavel.doctorSite.hx.activity." + "EmShowVideoActivity"));
        getContext().startActivity(intent);
    }
}
