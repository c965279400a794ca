/*
 * Shows the saved complaint time and content from prefs keys "complain_time" and
 * "complain_content", each after a label and empty when the key is missing; the back view closes
 * the screen.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valdavel.doctorSite.R;

/**
 * 查看投诉信息
 * */
public class CheckComplainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_complain);

        findViewById(R.id.check_complain_back).setOnClickListener(this::goBack);
        TextView complain_time = findViewById(R.id.complain_time);
        complain_time.setText("举报时间:"+prefs.getString("complain_time",""));
        TextView complain_content = findViewById(R.id.complain_content);
        complain_content.setText("举报内容:"+prefs.getString("complain_content",""));
    }
    private void goBack(View v){
        finish();
    }
}
