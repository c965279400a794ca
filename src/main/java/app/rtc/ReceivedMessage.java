/*
 * Subclass of QNCustomMessage whose constructor takes the message text, sender id, content type
 * and a timestamp.
 */
package app.rtc;

import com.qiniu.droid.rtc.QNCustomMessage;

public class ReceivedMessage extends QNCustomMessage {
	public ReceivedMessage(String message, String userId, String contentType, long ts) {
	}
}
