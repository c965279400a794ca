/*
 * On seek bar release, converts the percentage to an alpha value and runs the activity's task that
 * applies it to the alpha target.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.widget.SeekBar;

public class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final CaptureSignActivity activity;

    public AlphaSeekBarListener(CaptureSignActivity captureActivity) {
        this.activity = captureActivity;
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Progress 50 gives 127.5, truncated to 127.
		CaptureSignActivity.setAlpha(activity, (int) (seekBar.getProgress() / 100.0F * 255.0F));
		activity.new AlphaApplyTask(CaptureSignActivity.getAlphaTarget(activity)).execute(new Void[] { null });
	}
}
