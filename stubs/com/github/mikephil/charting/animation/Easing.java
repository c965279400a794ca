// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by any registry: the easing curves of chart animations.
package com.github.mikephil.charting.animation;

public class Easing {
    /**
     * Only four curves here; the library's EasingOption lists many more, such as EaseInOutCubic.
     */
    public enum EasingOption {
        Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad
    }
}
