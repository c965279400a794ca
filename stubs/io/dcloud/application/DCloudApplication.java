package io.dcloud.application;

import android.app.Application;

/**
 * Stand-in for the web shell's Application (the shell is a host program that no registry
 * serves): a plain Application that the app's own Application classes extend.
 */
public class DCloudApplication extends Application {
}
