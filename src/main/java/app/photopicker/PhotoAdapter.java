/*
 * Backs an Android grid of picker thumbnails that may start with a camera cell at position 0, so
 * positions are photo indexes shifted by one when showCamera is on. getView inflates a camera cell
 * or reuses an image cell through its tagged ViewHolder. The holder's bind draws the checkmark and
 * mask from selectedImages and loads the file with Glide as a centre-cropped imageSize square.
 * Setters change state, then notify the list to redraw; selection is matched by Photo.equals, that
 * is, by path ignoring case.
 */
package app.photopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.foamtrace.photopicker.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description:你可以用它来获得图片信息的适配器
 */
public class PhotoAdapter extends BaseAdapter {
    public Context context;//上下文
    public LayoutInflater inflater;//布局填充器
    public boolean showCamera = true;//是否显示相机
    public boolean previewEnabled = true;//是否可以预览

    /**
     * Side length in pixels of each square cell; zero or less makes bind skip loading the image.
     */
    public int imageSize;//每个图片的宽和高

    public List<Photo> images = new ArrayList<>();//显示的所有图片的集合
    public List<Photo> selectedImages = new ArrayList<>();//选中的图片集合

    /**
     * Shared square params that getView applies to any cell whose height differs from imageSize;
     * setImageSize rebuilds them.
     */
    public AbsListView.LayoutParams layoutParams;//每个Item的布局参数

    /**
     * 构造方法
     */
    public PhotoAdapter(Context context, boolean showCamera, int imageSize) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;
        this.imageSize = imageSize;
        layoutParams = new AbsListView.LayoutParams(imageSize, imageSize);
    }

    /**
     * 在所有的图片集合中找到指定路径的Photo对象
     */
    public final Photo findPhoto(String path) {
        // Linear scan matching paths ignoring case; null when nothing matches or the list is
        // empty.
        if (images != null && images.size() > 0) {
            for (Photo image : images) {
                if (image.path.equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }


    /**
     * Item的个数为所有图片的个数再加上第一项拍照，如果该功能开启了的话
     */
    @Override
    public int getCount() {
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public Photo getItem(int i) {
        // Position 0 is the camera cell and has no Photo; with the camera on, position 3 maps to
        // images.get(2).
        if (showCamera) {
            if (i == 0) return null;
            return images.get(i - 1);
        } else {
            return images.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * 有两种View，拍照和图片Item
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the camera cell and 1 an image cell; values must stay below getViewTypeCount
        // so the list can bucket recycled views.
        return (showCamera && position == 0) ? 0 : 1;
    }

    public class ViewHolder {
        public ImageView imageView;
        public ImageView checkmark;
        public View mask;

        public ViewHolder(View view) {
            imageView = view.findViewById(R.id.image);
            checkmark = view.findViewById(R.id.checkmark);
            mask = view.findViewById(R.id.mask);
            view.setTag(this);
        }

        public void bind(Photo photo) {
            if (photo == null) return;
            if (previewEnabled) {//允许预览
                checkmark.setVisibility(View.VISIBLE);
                // contains relies on Photo.equals, so a photo counts as selected when its path
                // matches ignoring case.
                if (selectedImages.contains(photo)) {//当前选中了
                    checkmark.setImageResource(R.mipmap.btn_selected);
                    mask.setVisibility(View.VISIBLE);
                } else {//当前没选中
                    checkmark.setImageResource(R.mipmap.btn_unselected);
                    mask.setVisibility(View.GONE);
                }
            } else {//直接选择模式
                checkmark.setVisibility(View.GONE);
            }

            File imageFile = new File(photo.path);
            // Loading waits for a positive size, since the request is overridden to an imageSize
            // square.
            if (imageSize > 0) {
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(context).load(imageFile);
                request.placeholder(R.mipmap.default_error);
                request.error(R.mipmap.default_error);
                request.override(imageSize, imageSize);//显示图片的大小
                request.centerCrop();
                request.into(imageView);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder holder;
        if (viewType == 0) {
            convertView = inflater.inflate(R.layout.item_camera, parent, false);
            // Leaves the camera view untagged, which getView reads as "no ViewHolder" if the view
            // is ever reused for an image position.
            convertView.setTag(null);
        } else if (viewType == 1) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_select_image, parent, false);
                holder = new ViewHolder(convertView);
            } else {
                // A reused image view carries its ViewHolder as its tag, set in the ViewHolder
                // constructor.
                holder = (ViewHolder) convertView.getTag();
                //复用的View没有ViewHolder时重新创建
                if (holder == null) {
                    convertView = inflater.inflate(R.layout.item_select_image, parent, false);
                    holder = new ViewHolder(convertView);
                }
            }
            if (holder != null) {
                holder.bind(getItem(position));
            }
        }

        //高度与图片尺寸不一致时重新设置布局参数
        if (((AbsListView.LayoutParams) convertView.getLayoutParams()).height != imageSize) {
            // Reapplied only when the height differs, e.g. after setImageSize changes 200 to 240,
            // so recycled cells pick up the new square size.
            convertView.setLayoutParams(layoutParams);
        }

        return convertView;
    }


    /**
     * 对应指定图片的选择状态
     */
    public void toggleSelection(Photo image) {
        // Removal also matches by path ignoring case; the redraw updates every visible checkmark
        // and mask.
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else {
            selectedImages.add(image);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置图片文件夹的图片集合
     *
     */
    public void setImages(List<Photo> images) {
        //清空已选中的图片
        selectedImages.clear();
        // A non-empty list is adopted by reference, not copied; null or empty input empties the
        // held list in place.
        if (images != null && images.size() > 0) {
            this.images = images;
        } else {
            this.images.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 设置当前已选中图片的路径集合
     */
    public void setSelectedPaths(ArrayList<String> paths) {
        // Paths with no matching Photo in images are dropped, so images must be set first; a later
        // setImages clears this selection again.
        selectedImages.clear();
        for (String path : paths) {
            Photo photo = findPhoto(path);
            if (photo != null) {
                selectedImages.add(photo);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * 设置单个Item的大小
     */
    public void setImageSize(int imageSize) {
        if (this.imageSize == imageSize) {
            return;
        }
        this.imageSize = imageSize;
        layoutParams = new AbsListView.LayoutParams(this.imageSize, this.imageSize);
        notifyDataSetChanged();
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        // Only an actual change redraws, since it shifts the item count and every position by one.
        if (this.showCamera == showCamera) return;
        this.showCamera = showCamera;
        notifyDataSetChanged();
    }

    public void setPreviewEnabled(boolean previewEnable) {
        // Does not notify the list, so visible cells change only when next redrawn.
        this.previewEnabled = previewEnable;
    }
}
