/*
 * Supplies a video's path and title to the player library through its IVideoInfo interface by
 * returning the two public fields as they were set.
 */
package com.valdavel.doctorSite.rx.bean;

import com.boredream.bdvideoplayer.bean.IVideoInfo;


public class VideoDetailInfo implements IVideoInfo {
    public String videoPath;
    public String title;

    @Override
    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public String getVideoTitle() {
        return title;
    }
}
