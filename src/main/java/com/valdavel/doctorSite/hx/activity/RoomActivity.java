package com.valdavel.doctorSite.hx.activity;

/**
 * The video call that the doctor starts from the patient list (PatientlistActivity), in the same
 * room screen as the chat's calls.
 */
public class RoomActivity extends NewRoomActivity {
}
