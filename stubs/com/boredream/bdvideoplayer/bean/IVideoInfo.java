// Stand-in for bdvideoplayer (com.boredream.bdvideoplayer), not served by any registry: the video to play: its title and path or URL.
package com.boredream.bdvideoplayer.bean;

import java.io.Serializable;

public interface IVideoInfo extends Serializable {
    String getVideoTitle();

    String getVideoPath();
}
