/*
 * Static holders for the meeting engine's server address and keys, together with enums naming the
 * log flags, the default camera resolution and the video codec.
 */
package cn.priladex.manager.bean;

/**
 * 会议引擎的公共参数：服务器地址与鉴权（JoinMeetActivity 从 Intent 写入），日志、分辨率与编码的取值。
 */
public class CommonBean {
    /**
     * Plain static fields: they stay null until assigned and are shared by every user of the class
     * in the process.
     */
    public static String serverURI;
    public static String accessKey;
    public static String secretKey;

    /**
     * 日志参数，以 name() 拼接成引擎的日志参数串。
     */
    public enum LogParams {verbose, debug, info, stats, append, realtstamp}

    /**
     * 摄像头默认采集分辨率，value 为引擎选项 eo_camera_capability_default 的取值。
     */
    public enum Resolution {
        LOW("320x240"),
        MIDDLE("640x480");

        private final String value;

        Resolution(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 视频编码，value 为引擎选项 eo_video_codec_priority 的取值。
     */
    public enum VideoCodec {
        H264("h264");

        private final String value;

        VideoCodec(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
