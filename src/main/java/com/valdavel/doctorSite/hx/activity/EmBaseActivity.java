package com.valdavel.doctorSite.hx.activity;

import com.valdavel.doctorSite.rx.activity.BaseActivity;

/**
 * Base of the chat screens: the app's BaseActivity (watermark flag isSY, snack bar, sign-out and
 * other-device events).
 */
public class EmBaseActivity extends BaseActivity {
}
