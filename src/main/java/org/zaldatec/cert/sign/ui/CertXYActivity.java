/*
 * Activity that only sets the agreement layout; openActivity starts it from a given context.
 */
package org.zaldatec.cert.sign.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.zaldatec.cert.sign.R;

/**
 * Shows the user agreement and privacy policy of the certificate service.
 */
public class CertXYActivity extends AppCompatActivity {

    /**
     * Builds an explicit intent with no extras, so the screen needs nothing from its caller.
     */
    public static void openActivity(Context context) {
        context.startActivity(new Intent(context, CertXYActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_xy);
    }
}
