package app.rtc;

public class ReceivedMessage {
	/**
	 * Accepts every field but keeps none of them.
	 */
	public ReceivedMessage(String message, String userId, String contentType, long ts) {
	}
}
