/*
 * Sound-pool callback that, once sample id 1 finishes loading, sets the activity's soundLoaded
 * flag and then asks the activity to play the start sound; loads of other ids are ignored.
 */
package cn.org.bjca.livecheckplugin.ui;

import android.media.SoundPool;

public class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public final LiveActivity activity;

    public SoundLoadListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (1 == sampleId) {
            this.activity.soundLoaded = true;
            LiveActivity.callPlayStartSound(this.activity);
        }
    }
}
