/*
 * Starts the RtcEnv setup with this application right after the base application's own startup.
 */
package com.valdavel.doctorSite;

import app.rtc.RtcEnv;

import io.dcloud.application.DCloudApplication;

public class BaseApplication extends DCloudApplication {
	@Override
	public void onCreate() {
		super.onCreate();
        RtcEnv.init(BaseApplication.this);
	}
}
