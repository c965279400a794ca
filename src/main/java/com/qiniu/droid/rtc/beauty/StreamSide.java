/*
 * Names the two stream sides, local and remote.
 */
package com.qiniu.droid.rtc.beauty;

public enum  StreamSide
{
    LOCAL, REMOTE;
    private StreamSide(){}
}
