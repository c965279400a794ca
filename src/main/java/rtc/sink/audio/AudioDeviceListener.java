/*
 * Callback contract that hands one QNAudioDevice to its implementer.
 */
package rtc.sink.audio;

import com.qiniu.droid.rtc.model.QNAudioDevice;

public interface AudioDeviceListener {

    void onDevice(QNAudioDevice device);
}
