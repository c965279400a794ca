/*
 * Hosts an ImageGridFragment as the activity's whole content view and adds it only once.
 */
package com.valdavel.doctorSite.hx.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.valdavel.doctorSite.hx.fragment.ImageGridFragment;

import androidx.fragment.app.FragmentTransaction;

/**
 * 发送图片 选择并缩略图
 */
public class ImageGridActivity extends FragmentActivity {
    private static final String TAG = "ImageGridActivity";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag check stops a second copy from being added next to a fragment restored after
        // recreation.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, new ImageGridFragment(), TAG);
            ft.commit();
        }
    }
}
