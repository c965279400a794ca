/*
 * Builds the liveness screens in code rather than from XML, sizing each view from the display
 * metrics. buildPreviewLayout assembles the camera screen: a header bar with a cancel label, a
 * camera preview, a mask image, and a bottom panel holding a page container and a step progress
 * bar. buildStartLayout and buildStepLayout build smaller centred panels, each with an image and a
 * tip text. Views carry ViewTags constants so code holding the root can find them with
 * findViewWithTag, and images are read from the app's assets.
 */
package cn.org.bjca.livecheckplugin.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import cn.org.bjca.livecheckplugin.camera.CameraPreviewView;
import cn.org.bjca.livecheckplugin.util.DensityUtils;
import cn.org.bjca.livecheckplugin.widget.FaceStepProgressBar;
import cn.org.bjca.livecheckplugin.widget.FaceViewPager;

/**
 * Stateless holder of static builders; each method takes the Context whose display, resources or
 * assets it reads.
 */
@SuppressLint("NewApi")
public class LivenessLayouts {

    /**
     * 构建预览层界面
     *
     * @param context 上下文
     * @return LinearLayout
     */
    public static LinearLayout buildPreviewLayout(Context context) {
        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Metrics of the default display in pixels; the sizes below are fractions of widthPixels
        // and heightPixels.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int previewWidth = displayMetrics.widthPixels;
        int statusBarHeight = getStatusBarHeight(context);
        // The preview height keeps a 480:640 portrait ratio over the full screen width. Example:
        // width 1080 gives 1080*640/480 = 1440 px.
        int previewHeight = (int) ((previewWidth * 1.0 * 640) / 480);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        // The area below the header takes 92% of the screen height and the header takes 8%. With
        // height 2340 these are (int)2152.8 = 2152 px and (int)187.2 = 187 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (displayMetrics.heightPixels * 0.92));
        relativeLayout.setLayoutParams(layoutParams);

        LinearLayout layout02 = new LinearLayout(context);
        layout02.setGravity(Gravity.CENTER);
        layout02.setOrientation(LinearLayout.HORIZONTAL);
        layout02.setBackgroundColor(Color.WHITE);
        layout02.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (displayMetrics.heightPixels * 0.08)));
        layout02.setVisibility(View.VISIBLE);

        TextView textView = new TextView(context);
        // Empty TextView that serves only as a left spacer before the cancel label.
        textView.setLayoutParams(new LinearLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.025),
                (int) (displayMetrics.heightPixels * 0.04)));
        layout02.addView(textView);

        TextView tvCancel = new TextView(context);
        // Tagged BACK so code holding the root can find it by tag; no click listener is attached
        // here.
        tvCancel.setTag(ViewTags.backTag);
        tvCancel.setLayoutParams(new LinearLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.15),
                (int) (displayMetrics.heightPixels * 0.04)));
        tvCancel.setText("取消");
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layout02.addView(tvCancel);

        TextView tvTitle = new TextView(context);
        tvTitle.setLayoutParams(new LinearLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.7),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTextColor(Color.WHITE);
        layout02.addView(tvTitle);

        // Trailing spacer with the cancel label's width, balancing the header on the right.
        TextView textView1 = new TextView(context);
        textView1.setLayoutParams(new LinearLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.15),
                LinearLayout.LayoutParams.MATCH_PARENT));
        layout02.addView(textView1);

        main.addView(layout02);
        // The preview is added first, so the mask image and bottom panel added after it are drawn
        // over it.
        SurfaceView preview = new CameraPreviewView(context);
        preview.setTag(ViewTags.previewTag);
        RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(previewWidth,
                previewHeight);
        preview.setLayoutParams(previewLayoutParams);
        relativeLayout.addView(preview);
        ImageView topImageView = new ImageView(context);
        topImageView.setTag(ViewTags.topImageTag);
        topImageView.setBackground(loadAssetDrawable(context, "LiveImage/cloudwalk_face_main_camera_mask.png"));
        // The mask is a square of screen width pinned to the top, covering the upper part of the
        // preview.
        RelativeLayout.LayoutParams imgRparams = new RelativeLayout.LayoutParams(previewWidth,
                previewWidth);
        imgRparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topImageView.setLayoutParams(imgRparams);
        relativeLayout.addView(topImageView);

        RelativeLayout relativeLayout1 = new RelativeLayout(context);
        relativeLayout1.setTag(ViewTags.bottomLayoutTag);
        // The bottom panel fills what the square leaves of the 92% area and is pinned to the
        // bottom. Example: 2152 - 1080 = 1072 px, so with a 1440 px preview it covers the preview
        // from y = 1080 down.
        RelativeLayout.LayoutParams bottomRparams = new RelativeLayout.LayoutParams(previewWidth,
                (int) (displayMetrics.heightPixels * 0.92) - previewWidth);
        bottomRparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout1.setLayoutParams(bottomRparams);
        relativeLayout1.setBackgroundColor(Color.WHITE);

        ProgressBar progressBar = new FaceStepProgressBar(context);
        progressBar.setTag(ViewTags.faceStepProcessTag);
        // Max and progress are both 8, so the bar starts full.
        progressBar.setMax(8);
        progressBar.setPadding(5, 5, 5, 5);
        progressBar.setProgress(8);
        // Fixed 80 dp square in the panel's top-right corner, converted to pixels by DensityUtils.
        RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 80),
                DensityUtils.dpToPx(context, 80));
        rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        progressBar.setLayoutParams(rparams);

        ViewGroup viewPager = new FaceViewPager(context);
        // Tagged VIEW_PAGER for lookup from the root; it fills the whole bottom panel and is
        // centred in it.
        viewPager.setTag(ViewTags.viewPagerTag);
        RelativeLayout.LayoutParams rparams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rparams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewPager.setLayoutParams(rparams2);
        relativeLayout1.addView(viewPager);
        // Added after the pager so the progress bar is drawn above it.
        relativeLayout1.addView(progressBar);

        relativeLayout.addView(relativeLayout1);
        main.addView(relativeLayout);
        return main;
    }

    /**
     * 构建动作活体开始页面界面
     *
     * @param context 上下文
     * @return RelativeLayout
     */
    @SuppressLint("NewApi")
    public static RelativeLayout buildStartLayout(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The image side is 80% of 40% of the screen width, which is 32%. Example: width 1080
        // gives preWidth 432 and an image of (int)345.6 = 345 px.
        int preWidth = (int) (displayMetrics.widthPixels * 0.4);
        RelativeLayout main = new RelativeLayout(context);
        main.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Transparent background, unlike the white step panel.
        main.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setLayoutParams(llParams);
        ImageView imageView = new ImageView(context);
        // Tagged FACE_START, distinct from the step panel's FACE_STEP image, so the two images can
        // be told apart.
        imageView.setTag(ViewTags.faceStartTag);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams((int) (preWidth * 0.8), (int) (preWidth * 0.8));
        imageView.setBackground(loadAssetDrawable(context, "LiveImage/live_start.png"));
        imageView.setLayoutParams(imgParams);
        linearLayout.addView(imageView);

        TextView textView = new TextView(context);
        // Shares faceStepTipTag with the step panel's tip, so a tag lookup finds whichever of
        // these views lies under the view being searched.
        textView.setTag(ViewTags.faceStepTipTag);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(0, DensityUtils.dpToPx(context, 6), 0, 0);
        tvParams.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
        textView.setLayoutParams(tvParams);
        textView.setGravity(Gravity.CENTER);
        // Starts with the same hint that FaceTipUpdater shows for codes 0 and 8.
        textView.setText("请按图示将人脸放入取景框中");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(0xFF999999);
        linearLayout.addView(textView);
        main.addView(linearLayout);
        return main;
    }

    /**
     * 构建动作活体检测界面
     *
     * @param context 上下文
     * @return RelativeLayout
     */
    public static RelativeLayout buildStepLayout(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int preWidth = (int) (displayMetrics.widthPixels * 0.4);
        RelativeLayout main = new RelativeLayout(context);
        main.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // White background and no initial tip text; the text can be set through the tip tag, as
        // FaceTipUpdater does.
        main.setBackgroundColor(Color.WHITE);
        LinearLayout linearLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setLayoutParams(llParams);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(context);
        imageView.setTag(ViewTags.faceStepTag);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams((int) (preWidth * 0.8), (int) (preWidth * 0.8));
        imageView.setLayoutParams(imgParams);
        imageView.setBackground(loadAssetDrawable(context, "LiveImage/head.png"));
        linearLayout.addView(imageView);

        TextView textView = new TextView(context);
        textView.setTag(ViewTags.faceStepTipTag);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(tvParams);
        tvParams.setMargins(0, DensityUtils.dpToPx(context, 6), 0, 0);
        textView.setLayoutParams(tvParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(0xFF999999);
        linearLayout.addView(textView);
        main.addView(linearLayout);
        return main;
    }

    public static int getStatusBarHeight(Context context) {
        try {
            // Reads the internal dimen status_bar_height by reflection. The field value is a
            // resource id, which getDimensionPixelSize turns into pixels.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Decodes an image from the app's assets, with path relative to the assets root, for use as a
     * view background.
     */
    public static Drawable loadAssetDrawable(Context context, String path) {
        AssetManager assets = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assets.open(path);
        } catch (IOException e) {
            // An open failure is only printed, and decoding then receives a null stream.
            e.printStackTrace();
        }
        Drawable drawable = Drawable.createFromStream(inputStream, null);
        return drawable;
    }

}
