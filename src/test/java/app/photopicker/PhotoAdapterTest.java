/*
 * Robolectric test of the photo grid: the camera tile takes position 0 and shifts every photo by
 * one, and the cell of a selected photo shows its mask.
 */
package app.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoAdapterTest {

    @Test
    public void cameraTileComesFirstAndSelectedPhotosShowTheirMask() {
        PhotoAdapter adapter = new PhotoAdapter(RuntimeEnvironment.getApplication(), true, 0);
        Photo first = new Photo("/sdcard/a.jpg", "a", 1);
        Photo second = new Photo("/sdcard/b.jpg", "b", 2);
        adapter.images.add(first);
        adapter.images.add(second);
        // This selection differs from the second photo only in the case of its path, yet position
        // 2 still shows the mask.
        adapter.selectedImages.add(new Photo("/SDCARD/B.JPG", "b", 2));
        GridView parent = new GridView(RuntimeEnvironment.getApplication());

        // Two photos plus the camera tile give three; position 2 maps to images index 1.
        assertEquals(3, adapter.getCount());
        assertNull(adapter.getItem(0));
        assertEquals(second, adapter.getItem(2));
        // With no convertView, getView builds a new cell whose tag holds its ViewHolder.
        PhotoAdapter.ViewHolder unselected = (PhotoAdapter.ViewHolder) adapter.getView(1, null, parent).getTag();
        PhotoAdapter.ViewHolder selected = (PhotoAdapter.ViewHolder) adapter.getView(2, null, parent).getTag();
        assertEquals(View.GONE, unselected.mask.getVisibility());
        assertEquals(View.VISIBLE, selected.mask.getVisibility());
    }
}
