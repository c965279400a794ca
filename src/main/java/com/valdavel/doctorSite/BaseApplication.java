package com.valdavel.doctorSite;

import com.qiniu.droid.rtc.QNRTCEnv;

import io.dcloud.application.DCloudApplication;

public class BaseApplication extends DCloudApplication {
	@Override
	public void onCreate() {
		super.onCreate();
        // The RTC environment is initialised once per process, before any activity can call
        // QNRTCEngine.createEngine.
        QNRTCEnv.init(BaseApplication.this);
	}
}
