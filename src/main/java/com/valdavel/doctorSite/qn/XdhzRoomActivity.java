package com.valdavel.doctorSite.qn;

import com.valdavel.doctorSite.hx.activity.NewRoomActivity;

/**
 * The video room of a consultation between doctors (XdhzFragment, extras "xdhzList" and
 * "roomtoken_sq"), in the same room screen as the chat's calls.
 */
public class XdhzRoomActivity extends NewRoomActivity {
}
