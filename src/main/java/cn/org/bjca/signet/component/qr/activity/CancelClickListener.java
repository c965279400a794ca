/*
 * Sends taps on the cancel label to QRScanActivity.handleCancelClick, which reports a user-cancel
 * result and closes the scanner.
 */
package cn.org.bjca.signet.component.qr.activity;

import android.view.View;

public class CancelClickListener implements View.OnClickListener{
	public final QRScanActivity activity;
	
	public CancelClickListener(QRScanActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		QRScanActivity.handleCancelClick(this.activity);		
	}

}
