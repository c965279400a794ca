/*
 * Queries the media store for videos once, when the view is created, and fills three lists at the
 * same indexes: file path, display name and duration. It shows the names in a 3-column grid, or a
 * "no video" text if there are none. A tap on a cell returns that index's path and duration as the
 * activity's result and finishes it.
 */
package com.valdavel.doctorSite.hx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.valdavel.doctorSite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's videos; the one tapped is returned to the chat as "path" and "dur"
 * (its length in milliseconds), which the chat checks before sending.
 */
public class ImageGridFragment extends Fragment {
    /**
     * paths and durations line up with the grid's names by position, which onVideoChosen relies
     * on.
     */
    private final List<String> paths = new ArrayList<>();
    private final List<Integer> durations = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> names = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};
        // Newest videos come first, sorted by DATE_ADDED descending; try-with-resources closes the
        // cursor, and a null cursor just leaves the lists empty.
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_ADDED + " desc")) {
            while (cursor != null && cursor.moveToNext()) {
                // Columns are read by position in the projection: 0 is DATA, 1 is DISPLAY_NAME and
                // 2 is DURATION.
                paths.add(cursor.getString(0));
                names.add(cursor.getString(1));
                durations.add(cursor.getInt(2));
            }
        }
        // With no videos a plain text view is returned instead of the grid, so nothing can be
        // chosen.
        if (names.isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setText(R.string.chat_no_video);
            return empty;
        }
        GridView gridView = new GridView(getContext());
        gridView.setNumColumns(3);
        gridView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        gridView.setOnItemClickListener((parent, view, position, id) -> onVideoChosen(position));
        return gridView;
    }

    private void onVideoChosen(int position) {
        Intent data = new Intent();
        data.putExtra("path", paths.get(position));
        data.putExtra("dur", durations.get(position));
        // The hosting activity receives RESULT_OK with both extras and is closed; the chat reads
        // them from its activity result.
        requireActivity().setResult(Activity.RESULT_OK, data);
        requireActivity().finish();
    }
}
