// Stand-in for the foamtrace photo picker (com.foamtrace.photopicker), not served by any registry: the picker screen, built in code around the first commit's app.photopicker adapters:
// a grid (PhotoAdapter) of the images in MediaStore, a tap selects (several, up to the maximum,
// or one that returns at once), "预览" pages through the selection (PreviewAdapter) and "完成"
// returns the selected paths as "select_result".
package com.foamtrace.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.photopicker.Photo;
import app.photopicker.PhotoAdapter;
import app.photopicker.PreviewAdapter;

public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_SELECT_MODEL = "select_model";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_MAX_TOTAL = "max_total";
    public static final String EXTRA_SELECTED_PATHS = "selected_paths";
    public static final String EXTRA_RESULT = "select_result";

    private PhotoAdapter adapter;
    private Button doneButton;
    private ViewPager preview;
    private int maxTotal;
    private boolean multi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        multi = SelectModel.MULTI.name().equals(intent.getStringExtra(EXTRA_SELECT_MODEL));
        maxTotal = intent.getIntExtra(EXTRA_MAX_TOTAL, 9);
        int columns = 3;
        int size = getResources().getDisplayMetrics().widthPixels / columns;
        adapter = new PhotoAdapter(this, intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false), size);
        adapter.setPreviewEnabled(multi);
        adapter.setImages(queryImages());
        ArrayList<String> selected = intent.getStringArrayListExtra(EXTRA_SELECTED_PATHS);
        if (selected != null) adapter.setSelectedPaths(selected);

        FrameLayout root = new FrameLayout(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(columns);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onPhotoClick(adapter.getItem(position)));
        column.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.END);
        Button previewButton = new Button(this);
        previewButton.setText("预览");
        previewButton.setOnClickListener(v -> showPreview());
        bar.addView(previewButton);
        doneButton = new Button(this);
        doneButton.setOnClickListener(v -> finishWith(paths(adapter.selectedImages)));
        bar.addView(doneButton);
        column.addView(bar);
        root.addView(column);
        preview = new ViewPager(this);
        preview.setBackgroundColor(0xFF000000);
        preview.setVisibility(View.GONE);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        updateDone();
    }

    /**
     * All images come from one synchronous MediaStore query, newest first, with no folder list,
     * unlike the library's picker, which lets the user pick a folder.
     */
    private List<Photo> queryImages() {
        List<Photo> photos = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                photos.add(new Photo(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
            }
        }
        return photos;
    }

    private void onPhotoClick(Photo photo) {
        if (photo == null) return;
        if (!multi) {
            List<Photo> one = new ArrayList<>();
            one.add(photo);
            finishWith(paths(one));
            return;
        }
        if (!adapter.selectedImages.contains(photo) && adapter.selectedImages.size() >= maxTotal) {
            Toast.makeText(this, "最多选择" + maxTotal + "张", Toast.LENGTH_SHORT).show();
            return;
        }
        adapter.toggleSelection(photo);
        updateDone();
    }

    private void updateDone() {
        doneButton.setText("完成(" + adapter.selectedImages.size() + "/" + maxTotal + ")");
        doneButton.setEnabled(!adapter.selectedImages.isEmpty());
    }

    private void showPreview() {
        if (adapter.selectedImages.isEmpty()) return;
        PreviewAdapter previewAdapter = new PreviewAdapter(this, paths(adapter.selectedImages));
        previewAdapter.setTapListener((view, x, y) -> preview.setVisibility(View.GONE));
        preview.setAdapter(previewAdapter);
        preview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (preview.getVisibility() == View.VISIBLE) preview.setVisibility(View.GONE);
        else super.onBackPressed();
    }

    private static ArrayList<String> paths(List<Photo> photos) {
        ArrayList<String> paths = new ArrayList<>();
        for (Photo photo : photos) paths.add(photo.path);
        return paths;
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }
}
