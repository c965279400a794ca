/*
 * Shows the activity_down layout and only closes itself when the down_tv_back view is tapped.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.view.View;

import com.valdavel.doctorSite.R;

public class DownActivity extends BaseActivity {
    private void onBackClick(View v) {

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down);

        findViewById(R.id.down_tv_back).setOnClickListener(v -> {
            onBackClick(v);
        });
    }
}
