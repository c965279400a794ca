/*
 * Builds a WebRTC PeerConnectionFactory from an RTC setting. createPeerConnectionFactory first
 * assembles a field-trial string from fixed trials plus setting flags and hands it to the
 * process-wide PeerConnectionFactory.initialize. It then builds the factory with the given audio
 * device module and, when hardware codecs are enabled, EGL-backed video codec factories. Last, it
 * copies RtcEnv's log level, if any, into WebRTC logging. initialize must run before the builder
 * creates the factory.
 */
package app.image.util;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.support.RtcConfigHelper;

import app.rtc.RtcEnv;

import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.audio.AudioDeviceModule;

public class PeerConnectionFactoryUtils {

    /**
     * Field trials are concatenated "Name/Group/" pairs, each ending in a slash. setting.getFieldTrials() is
     * appended unchanged, so it must follow the same format.
     */
    public static PeerConnectionFactory createPeerConnectionFactory(Context context,
                                                                    AudioDeviceModule adm,
                                                                    EglBase.Context eglContext,
                                                                    QNRTCSetting setting) {
        Logging.i("PeerConnectionFactoryUtils", "Peer connection factory creating...");
        String fieldTrialsInitString = "";
        // Example: with every flag off and no extra trials, the string is just the three fixed
        // trials back to back, ending in a slash.
        fieldTrialsInitString += "VideoFrameEmit/Enabled/";
        fieldTrialsInitString += "WebRTC-SpsPpsIdrIsH264Keyframe/Enabled/";
        fieldTrialsInitString += "QNRTC-DisableApmMultiBand/Enabled/";
        // Each enabled flag appends its own Name/Enabled/ pair, in the order the checks appear
        // here.
        if (setting.isMaintainResolution()) {
            fieldTrialsInitString += "WebRTC-Video-MaintainResolutionDegradation/Enabled/";
        }
        if (setting.isEncoderQualityMode()) {
            Logging.i("PeerConnectionFactoryUtils", "Encoder Quality mode");
            fieldTrialsInitString += "QNRTC-Encoder-RC-QUALITY-MODE/Enabled/";
            MediaCodecVideoEncoder.setEncodeQualityMode();
        }
        if (setting.isAEC3Enabled()) {
            fieldTrialsInitString += "WebRTC-Aec3Enable/Enabled/";
        }

        // At most one alignment trial is added, and only when the resolution alignment is exactly 16 or 32.
        if (setting.isHWCodecEnabled() && RtcConfigHelper.getInstance().getResolutionAlignment() == 16) {
            fieldTrialsInitString += "QNRTC-ForceSimulcastALignment16/Enabled/";
        } else if (setting.isHWCodecEnabled() && RtcConfigHelper.getInstance().getResolutionAlignment() == 32) {
            fieldTrialsInitString += "QNRTC-ForceSimulcastALignment32/Enabled/";
        }

        if (!TextUtils.isEmpty(setting.getFieldTrials())) {
            // Caller-supplied trials come last, after all built-in ones.
            fieldTrialsInitString += setting.getFieldTrials();
        }

        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context)
                .setEnableInternalTracer(false)
                .setFieldTrials(fieldTrialsInitString)
                .createInitializationOptions());

        PeerConnectionFactory.Builder builder = PeerConnectionFactory.builder();
        // Without hardware codecs, no video codec factories are set on the builder.
        if (setting.isHWCodecEnabled()) {
            builder.setVideoDecoderFactory(
                    new DefaultVideoDecoderFactory(eglContext));
            builder.setVideoEncoderFactory(
                    new DefaultVideoEncoderFactory(eglContext, false, false));
        }
        // Null options leave the builder's default factory options in place.
        builder.setOptions(null);
        builder.setAudioDeviceModule(adm);

        PeerConnectionFactory factory = builder.createPeerConnectionFactory();
        Logging.i("PeerConnectionFactoryUtils", "Peer connection factory created.");

        if (RtcEnv.getLogLevel() != null) {
            // Levels map by ordinal, so RtcEnv's log level enum must list its constants in the
            // same order as Logging.Severity and have no more of them, or values() indexing picks
            // the wrong severity or throws.
            PeerConnectionFactoryUtils.setLogSeverity(Logging.Severity.values()[RtcEnv.getLogLevel().ordinal()]);
        }

        return factory;
    }

    public static void stopInternalTracing() {
        PeerConnectionFactory.stopInternalTracingCapture();
        PeerConnectionFactory.shutdownInternalTracer();
    }

    public static void setLogSeverity(Logging.Severity severity) {
        // Messages at this severity and above go to the debug output.
        Logging.enableLogToDebugOutput(severity);
    }
}
