// Stand-in for the IM SDK (com.hyphenate), whose served build needs native libraries for Android only: the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
