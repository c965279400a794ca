/*
 * Displays the image messages passed in as a swipeable full-screen gallery, opened at the tapped
 * message. onCreate inflates one page per message in the "msgList" extra and loads each page's
 * picture from its URL or local file. It then hands the prebuilt pages to a ViewPager adapter and
 * jumps to the position of the "msg" extra, matched by send time. Back reports RESULT_OK only when
 * isDownloaded is set.
 */
package com.valdavel.doctorSite.hx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.valdavel.doctorSite.hx.easeui.widget.photoview.EasePhotoView;
import com.valdavel.doctorSite.hx.model.EmMessage;

import com.bumptech.glide.Glide;

import io.dcloud.feature.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载并显示原始的图片
 */
public class EmShowBigImageActivity extends EmBaseActivity {

    private EasePhotoView image;
    private ViewPager viewPager;
    private boolean isDownloaded;
    /**
     * Prebuilt pages in list order, one for each message with a non-empty file URL; the adapter
     * attaches and removes these same views.
     */
    private ArrayList<View> viewArrayList = new ArrayList<>();
    /**
     * Index of the opened page; it stays 0 when no send time matches.
     */
    private int curPosition = 0;

    private ArrayList<EmMessage> emMessageArrayList;

    private void onCloseClicked(View v) {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // When isDownloaded is false, no result is set before finishing.
        if (isDownloaded) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSY = "2";
        setContentView(com.valdavel.doctorSite.R.layout.activity_em_showbigimage);

        viewPager = findViewById(R.id.viewpager);

        ImageView closeImageView = findViewById(com.valdavel.doctorSite.R.id.close_imageview);
        closeImageView.setOnClickListener(this::onCloseClicked);

        Intent intent = getIntent();

        EmMessage msg = intent.getParcelableExtra("msg");
        emMessageArrayList = intent.getParcelableArrayListExtra("msgList");


        // The loop has no break, so when several messages share the send time the last one wins:
        // matches at 1 and 3 give curPosition 3.
        for (int i = 0; i < emMessageArrayList.size(); i++) {
            if (msg.msgSendTime.equals(emMessageArrayList.get(i).msgSendTime)) {
                curPosition = i;
            }

            View viewImage = LayoutInflater.from(this).inflate(com.valdavel.doctorSite.R.layout.view_show_big_img, null);
            // The field keeps only the photo view of the page inflated most recently.
            image = viewImage.findViewById(cn.priladex.R.id.image);

            String filePath = emMessageArrayList.get(i).msgFileUrl;
            // A message without a file URL is logged and gets no page.
            if (TextUtils.isEmpty(filePath)) {
                Log.e("---图片异常---", "图片异常");
            } else {
                // Paths starting with "http" load remotely, with the default image as placeholder
                // and on error; anything else is treated as a local file path.
                if (filePath.startsWith("http") || filePath.startsWith("https")) {
                    com.bumptech.glide.RequestBuilder request = Glide.with(this)
                            .load(filePath);
                    request.placeholder(com.valdavel.doctorSite.R.drawable.hx_default_image);
                    request.error(com.valdavel.doctorSite.R.drawable.hx_default_image);
                    request.into(image);
                } else {
                    File file = new File(filePath);
                    if (file.exists()) {
                        Glide.with(this).load(file).into(image);
                    } else {
                        // A local path whose file does not exist shows the default image.
                        image.setImageResource(com.valdavel.doctorSite.R.drawable.hx_default_image);
                        // A missing local file shows the default image.
                    }
                }

                viewArrayList.add(viewImage);
            }
        }

        // Pages are not recycled: instantiateItem attaches the cached view and returns it as the
        // page key, which is why isViewFromObject compares by identity.
        viewPager.setAdapter(new androidx.viewpager.widget.PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewArrayList.get(position));
            }

            @Override
            public int getCount() {
                return viewArrayList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = viewArrayList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });


        // Set after setAdapter, so the pager already has the pages to move to.
        viewPager.setCurrentItem(curPosition);
    }

}
