// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: told the value a call returned, or its error.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
