// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: told how a call ended.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
