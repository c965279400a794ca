// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: the options the client is started with (the stand-in has none to set).
package com.hyphenate.chat;

public class EMOptions {
}
