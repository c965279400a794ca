/*
 * Pager adapter that shows one zoomable full-image page for each entry in paths, which may be a
 * local file path or an http URL. instantiateItem inflates the page, loads the image with Glide
 * fitted to the view, forwards photo taps to the optional tapListener and adds the page to the
 * container. destroyItem removes it again.
 */
package app.photopicker;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.foamtrace.photopicker.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * @description:专门用来显示图片预览的适配器
 */
public class PreviewAdapter extends PagerAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<String> paths = new ArrayList<>();
    public OnPhotoTapListener tapListener;

    public PreviewAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
        this.inflater = LayoutInflater.from(context);

    }

    public void setTapListener(OnPhotoTapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager rebuild every page on notifyDataSetChanged, so changes to
        // paths show up.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page object, so identity
        // comparison suffices.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.item_preview, container, false);
        PhotoView imageView = (PhotoView) itemView.findViewById(R.id.iv_pager);
        String path = paths.get(position);
        // Paths starting with http, https included, are parsed as URLs; anything else is treated
        // as a local file path.
        Uri uri = path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(context).load(uri);
        request.error(R.mipmap.default_error);
        request.fitCenter();
        request.into(imageView);

        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // The listener is read at tap time, so setTapListener works after pages exist;
                // while it is null, taps are ignored.
                if (tapListener != null) {
                    tapListener.onPhotoTap(view, x, y);
                }
            }
        });
        container.addView(itemView);
        return itemView;
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
