package com.valdavel.doctorSite.hx.model;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.easeui.domain.EaseEmojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * The big expressions offered in the chat's emoji menu; each is sent by its name and identity
 * code.
 */
public class EmojiconExampleGroupData {
    /**
     * Order matters: the place of a name in this array fixes its identity code.
     */
    private static final String[] NAMES = {"\u8d5e", "\u8c22\u8c22", "\u52a0\u6cb9"};

    public static List<EaseEmojicon> getData() {
        List<EaseEmojicon> data = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            // Codes are "em_" plus 1001 and up by position, e.g. "em_1001" for the first and
            // "em_1003" for the third. Every entry shares the same placeholder image.
            data.add(new EaseEmojicon(R.drawable.hx_default_image, null, EaseEmojicon.Type.BIG_EXPRESSION, NAMES[i], "em_" + (1001 + i)));
        }
        return data;
    }
}
