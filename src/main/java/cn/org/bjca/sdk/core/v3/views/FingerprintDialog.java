/*
 * Shows a fingerprint prompt and reports the outcome through an IFingerprint callback.
 * super.show() inflates and binds the views through onCreate, and each show() then starts a
 * FingerprintManager authentication on API 23 and later under a fresh CancellationSignal. Rejected
 * fingers and help messages add to failCount: the first two show a retry hint with a shake, and
 * the third reports failure. Success, errors, the final failure and the two buttons each call at
 * most one callback method and then clear callback, so the outcome is reported once. dismiss()
 * cancels the signal and resets the count.
 */
package cn.org.bjca.sdk.core.v3.views;

import android.app.Dialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.org.bjca.sdk.core.inner.listener.IFingerprint;
import cn.org.bjca.sdk.core.utils.ResUtil;

public class FingerprintDialog extends Dialog {

    private ImageView fingerprintIcon;

    private Button cancelButton;

    private Button usePasswordButton;

    private TextView titleView;

    private TextView contentView;

    private FingerprintManager fingerprintManager;

    private IFingerprint callback;

    /**
     * Counts rejections and help events together: with 3, the first and second show a hint and the
     * third ends authentication with a failure.
     */
    private final int maxAttempts = 3;

    private int failCount = 0;

    /**
     * startListening replaces this signal on each show, and it is set to null once cancelled,
     * which is why every use checks for null.
     */
    private CancellationSignal cancellationSignal = new CancellationSignal();

    public FingerprintDialog(Context context, IFingerprint callback) {

        this(context);

        this.callback = callback;

    }

    private FingerprintDialog(Context context) {

        super(context);

    }

    @Override
    public void dismiss() {
        // Any way of closing the dialog stops the sensor here. Because the signal is then null, a
        // later button press skips callback.cancel and only dismisses.
        failCount = 0;

        if (cancellationSignal != null) {

            cancellationSignal.cancel();

            cancellationSignal = null;

        }

        super.dismiss();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This runs during the first super.show(), so the views exist before startListening and
        // showRetryHint touch them.
        setContentView(ResUtil.getLayoutId(getContext(), "ywx_fingerprint_dialog"));


        setCanceledOnTouchOutside(false);

        initViews();

    }

    @Override
    public void show() {

        super.show();

        // Listening starts only after super.show(), because authentication callbacks update views
        // bound in onCreate.
        startListening();

    }

    /**
     * The unchecked cast is resolved at the assignment, so a view whose type differs from its
     * field throws ClassCastException there.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T findViewByName(String name) {

        return (T) findViewById(ResUtil.getId(getContext(), name));

    }

    private void initViews() {

        fingerprintIcon = findViewByName("ywx_id_fingerprint_iv_finger");
        cancelButton = findViewByName("ywx_id_fingerprint_btn_cancel");
        usePasswordButton = findViewByName("ywx_id_fingerprint_btn_cancel_fingerprint");
        titleView = findViewByName("ywx_id_fingerprint_tv_title");
        contentView = findViewByName("ywx_id_fingerprint_tv_content");


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cancelAuthentication();

            }
        });


        // The password button goes through the same steps as cancel, so both buttons report
        // callback.cancel.
        usePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                stopFingerprint();

            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is 80% of the display width; for example, a 1080 px display gives 864 px.
        params.width = (int) ((double) window.getWindowManager().getDefaultDisplay().getWidth() * 0.8D);
        window.setAttributes(params);

    }

    private void startListening() {

        // Below API 23 nothing listens, so the dialog stays open until a button is pressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            fingerprintManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);

            cancellationSignal = new CancellationSignal();

            fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {

                    // Errors skip the attempt counter and report failure at once with the
                    // platform's code and text.
                    failAuthentication(errorCode, errString.toString());

                }

                @Override
                public void onAuthenticationFailed() {


                    // A rejected finger carries no code, so -1 and "failure" are reported if it is
                    // the third attempt.
                    onAttemptFailed(-1, "failure");


                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

                    // Help messages count as attempts too, so three of them end authentication
                    // with the last help code.
                    onAttemptFailed(helpCode, helpString.toString());

                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);

                    // The callback is cleared before dismiss, so no later error or button path can
                    // report again.
                    if (callback != null) {

                        callback.success();

                        callback = null;

                    }

                    dismiss();

                    failCount = 0;
                }

            }, null);

        }

    }

    /**
     * callback.cancel is reported only while the signal is still live; after dismiss the signal is
     * null and the method only closes the dialog.
     */
    private void cancelAuthentication() {

        if (cancellationSignal != null) {
            if (!cancellationSignal.isCanceled()) {

                cancellationSignal.cancel();
                if (callback!=null) {

                    callback.cancel();
                    callback = null;

                }
                cancellationSignal = null;

                failCount = 0;

            }

        }
        dismiss();

    }

    private void stopFingerprint() {

        if (cancellationSignal != null) {
            if (!cancellationSignal.isCanceled()) {
                cancellationSignal.cancel();

                if (callback!=null) {

                    callback.cancel();
                    callback = null;

                }

                cancellationSignal = null;

                failCount = 0;

            }

        }
        dismiss();

    }

    /**
     * For example, a first miss gives count 1 and a hint, a second gives 2 and a hint, and a third
     * gives 3, which meets maxAttempts and reports failure.
     */
    private void onAttemptFailed(int failCode, String failString) {

        failCount++;

        if (failCount >= maxAttempts) {

            failAuthentication(failCode, failString);

        } else {

            showRetryHint();

        }

    }

    private void failAuthentication(int failCode, String failString) {

        if (callback!=null) {

            callback.failure(failCode, failString);

            callback = null;

        }

        dismiss();

    }

    private void showRetryHint() {

        // The password button is shown from the first miss onward.
        usePasswordButton.setVisibility(View.VISIBLE);

        titleView.setText("再试一次");

        startShakeAnimation();

    }

    private void startShakeAnimation() {

        // The animation is looked up by name in the app package, and the same Animation instance
        // is started on both views so they shake together.
        Animation animation = AnimationUtils.loadAnimation(getContext(), getContext().getResources().getIdentifier("ywx_fingerprint_animation", "anim", getContext().getPackageName()));

        titleView.startAnimation(animation);
        fingerprintIcon.startAnimation(animation);

    }

}
