/*
 * Encodes the bitmap shown in the signature image view as PNG, then Base64, and returns it under
 * BUNDLE_KEY_SIGN_IMAGE with result code 18, which SignetSealApiActivity passes on as success.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class SaveClickListener implements View.OnClickListener {
	public final CaptureSignActivity activity;

    public SaveClickListener(CaptureSignActivity captureActivity) {
        this.activity = captureActivity;
    }

	@Override
	public void onClick(View paramView) {
		// The image view must hold a BitmapDrawable, or the cast fails.
		Bitmap signImg = ((BitmapDrawable) CaptureSignActivity.getSignImageView(activity).getDrawable()).getBitmap();
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		signImg.compress(Bitmap.CompressFormat.PNG, 100, bao);
		byte[] ba = bao.toByteArray();

		Intent intent = new Intent();
		intent.putExtra("BUNDLE_KEY_SIGN_IMAGE", Base64.encodeToString(ba, Base64.DEFAULT));
		activity.setResult(18, intent);
		activity.finish();
	}
}
