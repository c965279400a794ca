/*
 * Callback pair for the outcome of a camera switch: a flag on success or a description on failure.
 */
package app.rtc;

public interface CameraSwitchListener {
	void onCameraSwitchDone(boolean reasoned);

	void onCameraSwitchError(String errorDescription);
}
