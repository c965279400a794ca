package com.valdavel.doctorSite.hx.activity;

import android.os.Bundle;

import com.valdavel.doctorSite.QNVideoActivity;

/**
 * The video or voice call with a patient of the chat (ChatFragment) or an incoming call
 * (ChatService). The call itself is the app's Qiniu room (QNVideoActivity), which joins with the
 * "roomToken" extra; the chat hands its token as "roomtoken_sq".
 */
public class NewRoomActivity extends QNVideoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which joins the room with "roomToken". An explicit
        // "roomToken" wins; otherwise the chat's "roomtoken_sq" is copied over.
        if (getIntent().getStringExtra("roomToken") == null) {
            getIntent().putExtra("roomToken", getIntent().getStringExtra("roomtoken_sq"));
        }
        super.onCreate(savedInstanceState);
    }
}
