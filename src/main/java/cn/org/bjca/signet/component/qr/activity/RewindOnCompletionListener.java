package cn.org.bjca.signet.component.qr.activity;

import android.media.MediaPlayer;

/**
 * Rewinds the player to the start once playback has completed.
 *
 */
public class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener {
	public final QRScanActivity activity;

	public RewindOnCompletionListener(QRScanActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// Rewinds to 0 so that the next start() of the beep plays from the beginning.
		player.seekTo(0);
	}
}
