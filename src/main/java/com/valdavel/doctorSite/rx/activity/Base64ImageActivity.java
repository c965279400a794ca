/*
 * Decodes the extra into bytes, then into a bitmap shown in the image view. With a missing or
 * empty extra the view stays blank.
 */
package com.valdavel.doctorSite.rx.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.valdavel.doctorSite.R;

/**
 * Shows a signature or seal picture handed over as Base64 in the "base64" extra.
 */
public class Base64ImageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base64_image);
        setSnackBar(findViewById(R.id.base64image_back));
        findViewById(R.id.base64image_back).setOnClickListener(this::onBackClick);
        String base64 = getIntent().getStringExtra("base64");
        // Only the text after the first comma is decoded. Without a comma, indexOf gives -1, so
        // decoding starts at 0 and covers the whole string. Bytes that are not a picture give a
        // null bitmap, which leaves the view empty.
        if (!TextUtils.isEmpty(base64)) {
            // Pictures may come as data URLs ("data:image/png;base64,...").
            byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
            ((ImageView) findViewById(R.id.base64image_iv)).setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
    }

    private void onBackClick(View v) {
        finish();
    }
}
