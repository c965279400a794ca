/*
 * Fills a grid with emoji cells, one per EaseEmojicon. The type given at construction picks the
 * big or the normal row layout for every cell. Each cell shows the emoji's name where the layout
 * has a name view, and its icon from a resource id, from a file path, or the delete image for the
 * delete key.
 */
package com.valdavel.doctorSite.hx.easeui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavel.doctorSite.hx.easeui.domain.EaseEmojicon;

import io.dcloud.base.R;

import java.util.List;

/**
 * single emoji adapter
 *
 */
public class EmojiconGridAdapter extends ArrayAdapter<EaseEmojicon> {

	/**
	 * Fixed for the adapter's lifetime, so recycled views always have the layout this type needs.
	 */
	private final EaseEmojicon.Type emojiconType;

	public EmojiconGridAdapter(Context context, int textViewResourceId, List<EaseEmojicon> objects, EaseEmojicon.Type emojiconType) {
		super(context, textViewResourceId, objects);
		this.emojiconType = emojiconType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
		    if(emojiconType == EaseEmojicon.Type.BIG_EXPRESSION){
		        convertView = View.inflate(getContext(), R.layout.ease_row_big_expression, null);
		    }else{
		        convertView = View.inflate(getContext(), R.layout.ease_row_expression, null);
		    }
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
		EaseEmojicon emojicon = getItem(position);
		// The name is set only when the layout holds a tv_name view and the emoji has a name;
		// otherwise a recycled cell keeps the text it had.
		if(textView != null && emojicon.getName() != null){
		    textView.setText(emojicon.getName());
		}
		// This emoji text marks the delete key, which always shows the built-in delete image.
		if ("em_delete_delete_expression".equals(emojicon.getEmojiText())) {
            imageView.setImageResource(R.drawable.ease_delete_expression);
        } else {
            // An icon of 0 means no drawable resource, so the image is decoded from the file at
            // getIconPath.
            if (emojicon.getIcon() != 0) {
                imageView.setImageResource(emojicon.getIcon());
            } else {
                imageView.setImageBitmap(BitmapFactory.decodeFile(emojicon.getIconPath()));
            }
        }

		return convertView;
	}

}
