/*
 * Shows every added emojicon in a 4-column grid backed by one list that grows with each
 * addEmojiconGroup call. getItem reads that same list, so a grid position maps straight to its
 * emojicon.
 */
package com.valdavel.doctorSite.hx.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.valdavel.doctorSite.hx.easeui.adapter.EmojiconGridAdapter;
import com.valdavel.doctorSite.hx.easeui.domain.EaseEmojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel: a grid of the emojicon groups added to it.
 */
public class EaseEmojiconMenu extends GridView {
    private final List<EaseEmojicon> emojicons = new ArrayList<>();

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
    }

    public void addEmojiconGroup(List<EaseEmojicon> group) {
        if (group == null || group.isEmpty()) {
            return;
        }
        emojicons.addAll(group);
        // Each added group replaces the adapter with one over the whole list, passing the type of
        // the first emojicon in the list.
        setAdapter(new EmojiconGridAdapter(getContext(), 1, emojicons, emojicons.get(0).getType()));
    }

    public EaseEmojicon getItem(int position) {
        return emojicons.get(position);
    }
}
