/*
 * Plain holders for engine settings. AVDAuthentication carries a server address plus either a
 * token or an app key and secret key. AVDOption carries camera, microphone, speaker,
 * echo-cancellation, network-stats, hardware codec, log level, resolution, video codec and video
 * quality choices. AVDOption's constructors lay their arguments over defaults from its instance
 * initializer, and several of them reset some defaults in their own way, so an omitted argument
 * can end up with different values depending on which constructor is chosen.
 */
package cn.priladex.manager.service;

import cn.priladex.avd.VideoOptions;
import cn.priladex.manager.bean.CommonBean;

public class Setting {
    /**
     * Holds the server address together with either a token or a key pair, depending on the
     * constructor used; fields are public and also reachable through getters and setters.
     */
    public static class AVDAuthentication {

        /**
         * 服务器地址 ; token ;
         */
        public String avd_server;
        public String token;
        public String app_key;
        public String secret_key;

        /**
         * Copies the server URI, access key and secret key from CommonBean's static fields at
         * construction, so later changes to CommonBean do not reach this object; token stays null.
         */
        public AVDAuthentication() {
            this.avd_server = CommonBean.serverURI;
            this.app_key = CommonBean.accessKey;
            this.secret_key = CommonBean.secretKey;
        }

        /**
         * Token form: app_key and secret_key stay null.
         */
        public AVDAuthentication(String avd_server, String token) {
            this.avd_server = avd_server;
            this.token = token;
        }

        /**
         * Key-pair form: token stays null.
         */
        public AVDAuthentication(String avd_server, String app_key, String secret_key) {
            this.avd_server = avd_server;
            this.app_key = app_key;
            this.secret_key = secret_key;
        }

        public String getApp_key() {
            return app_key;
        }

        public String getAvd_server() {
            return avd_server;
        }

        public String getSecret_key() {
            return secret_key;
        }

        public String getToken() {
            return token;
        }

        public void setApp_key(String app_key) {
            this.app_key = app_key;
        }

        public void setAvd_server(String avd_server) {
            this.avd_server = avd_server;
        }

        public void setSecret_key(String secret_key) {
            this.secret_key = secret_key;
        }

        public void setToken(String token) {
            this.token = token;
        }

        @Override
        public String toString() {
            return "AVDAuthentication{" +
                    "avd_server='" + avd_server + '\'' +
                    ", app_key='" + app_key + '\'' +
                    ", secret_key='" + secret_key + '\'' +
                    ", token='" + token + '\'' +
                    '}';
        }
    }

    /**
     * isOpenSpeaker, isOpenAEC and isShowNetworkStats are not set by the initializer, so they
     * start false, and videoQuality starts null.
     */
    public static class AVDOption {
        private boolean isOpenCamera;
        private boolean isOpenMIC;
        private boolean isOpenSpeaker;
        private boolean isOpenAEC;//消除回音
        private boolean isShowNetworkStats;//显示网络状态
        private boolean isHardwareEncode;
        private boolean isHardwareDecode;
        private CommonBean.LogParams logLevel;
        private CommonBean.Resolution resolution;
        private CommonBean.VideoCodec codecType;
        private VideoOptions.VideoQuality videoQuality;

        {
            // Runs before every constructor body and sets camera, microphone and both hardware
            // codecs on, log level info, MIDDLE resolution and H264; a constructor's own
            // assignments then overwrite these.
            this.isOpenCamera = true;
            this.isOpenMIC = true;
            this.isHardwareEncode = true;
            this.isHardwareDecode = true;
            this.logLevel = CommonBean.LogParams.info;
            this.resolution = CommonBean.Resolution.MIDDLE;
            this.codecType = CommonBean.VideoCodec.H264;
        }

        public AVDOption() {
        }

        /**
         * Only resolution changes; every other value comes from the initializer.
         */
        public AVDOption(CommonBean.Resolution resolution) {
            this.resolution = resolution;
        }

        public AVDOption(CommonBean.Resolution resolution, CommonBean.VideoCodec codecType) {
            this.resolution = resolution;
            this.codecType = codecType;
        }

        /**
         * Sets camera and microphone to true again, matching the initializer, so only the five
         * arguments differ from the defaults.
         */
        public AVDOption(boolean isHardwareEncode, boolean isHardwareDecode, CommonBean.LogParams logLevel, CommonBean.Resolution resolution, CommonBean.VideoCodec codecType) {
            this.isHardwareEncode = isHardwareEncode;
            this.isHardwareDecode = isHardwareDecode;
            this.logLevel = logLevel;
            this.resolution = resolution;
            this.codecType = codecType;
            this.isOpenCamera = true;
            this.isOpenMIC = true;
        }

        /**
         * Unlike the initializer's MIDDLE, this constructor fixes resolution at LOW; for example,
         * new AVDOption(true, false) gives camera on, microphone off, LOW, H264 and info.
         */
        public AVDOption(boolean isOpenCamera, boolean isOpenMIC) {
            this.isOpenCamera = isOpenCamera;
            this.isOpenMIC = isOpenMIC;
            this.resolution = CommonBean.Resolution.LOW;
        }

        /**
         * Same as the two-flag form, but the caller picks the resolution instead of LOW.
         */
        public AVDOption(boolean isOpenCamera, boolean isOpenMIC, CommonBean.Resolution resolution) {
            this.isOpenCamera = isOpenCamera;
            this.isOpenMIC = isOpenMIC;
            this.resolution = resolution;
        }

        /**
         * Speaker takes the argument here; constructors without a speaker argument leave it false.
         */
        public AVDOption(boolean isOpenCamera, boolean isOpenMIC, boolean isOpenSpeaker, CommonBean.Resolution resolution) {
            this.isOpenCamera = isOpenCamera;
            this.isOpenMIC = isOpenMIC;
            this.isOpenSpeaker = isOpenSpeaker;
            this.resolution = resolution;
        }

        /**
         * Codec and log level are set again to H264 and info, matching the initializer, so only
         * the five arguments differ from the defaults and speaker stays false.
         */
        public AVDOption(boolean isHardwareEncode, boolean isHardwareDecode, boolean isOpenCamera, boolean isOpenMIC, CommonBean.Resolution resolution) {
            this.isHardwareEncode = isHardwareEncode;
            this.isHardwareDecode = isHardwareDecode;
            this.isOpenCamera = isOpenCamera;
            this.isOpenMIC = isOpenMIC;
            this.resolution = resolution;
            this.codecType = CommonBean.VideoCodec.H264;
            this.logLevel = CommonBean.LogParams.info;
        }

        public AVDOption(boolean isHardwareEncode, boolean isHardwareDecode, boolean isOpenCamera, boolean isOpenMIC, boolean isOpenSpeaker, CommonBean.Resolution resolution) {
            this.isHardwareEncode = isHardwareEncode;
            this.isHardwareDecode = isHardwareDecode;
            this.isOpenCamera = isOpenCamera;
            this.isOpenMIC = isOpenMIC;
            this.isOpenSpeaker = isOpenSpeaker;
            this.resolution = resolution;
            this.codecType = CommonBean.VideoCodec.H264;
            this.logLevel = CommonBean.LogParams.info;
        }

        /**
         * Unlike the other constructors, this one sets the log level to verbose instead of the
         * initializer's info, while keeping hardware encode and decode on.
         */
        public AVDOption(boolean isOpenCamera, boolean isOpenMIC, CommonBean.Resolution resolution, CommonBean.VideoCodec codecType) {
            this.isOpenCamera = isOpenCamera;
            this.isOpenMIC = isOpenMIC;
            this.resolution = resolution;
            this.codecType = codecType;
            this.isHardwareEncode = true;
            this.isHardwareDecode = true;
            this.logLevel = CommonBean.LogParams.verbose;
        }

        /**
         * Every argument overrides its default; speaker stays false.
         */
        public AVDOption(boolean isOpenCamera, boolean isOpenMIC, boolean isHardwareEncode, boolean isHardwareDecode, CommonBean.LogParams logLevel, CommonBean.Resolution resolution, CommonBean.VideoCodec codecType) {
            this.isOpenCamera = isOpenCamera;
            this.isOpenMIC = isOpenMIC;
            this.isHardwareEncode = isHardwareEncode;
            this.isHardwareDecode = isHardwareDecode;
            this.logLevel = logLevel;
            this.resolution = resolution;
            this.codecType = codecType;
        }

        /**
         * Takes all eight values; AEC, network stats and video quality can still be set only
         * through their setters.
         */
        public AVDOption(boolean isOpenCamera, boolean isOpenMIC, boolean isOpenSpeaker, boolean isHardwareEncode, boolean isHardwareDecode, CommonBean.LogParams logLevel, CommonBean.Resolution resolution, CommonBean.VideoCodec codecType) {
            this.isOpenCamera = isOpenCamera;
            this.isOpenMIC = isOpenMIC;
            this.isOpenSpeaker = isOpenSpeaker;
            this.isHardwareEncode = isHardwareEncode;
            this.isHardwareDecode = isHardwareDecode;
            this.logLevel = logLevel;
            this.resolution = resolution;
            this.codecType = codecType;
        }

        public CommonBean.VideoCodec getCodecType() {
            return codecType;
        }

        public CommonBean.LogParams getLogLevel() {
            return logLevel;
        }

        public CommonBean.Resolution getResolution() {
            return resolution;
        }

        /**
         * Returns null unless setVideoQuality was called, since no constructor assigns it.
         */
        public VideoOptions.VideoQuality getVideoQuality() {
            return videoQuality;
        }

        public boolean isHardwareDecode() {
            return isHardwareDecode;
        }

        public boolean isHardwareEncode() {
            return isHardwareEncode;
        }

        /**
         * False unless setOpenAEC was called, since no constructor takes it.
         */
        public boolean isOpenAEC() {
            return isOpenAEC;
        }

        public boolean isOpenCamera() {
            return isOpenCamera;
        }

        public boolean isOpenMIC() {
            return isOpenMIC;
        }

        public boolean isOpenSpeaker() {
            return isOpenSpeaker;
        }

        /**
         * False unless setShowNetworkStats was called, since no constructor takes it.
         */
        public boolean isShowNetworkStats() {
            return isShowNetworkStats;
        }

        public void setCodecType(CommonBean.VideoCodec codecType) {
            this.codecType = codecType;
        }

        public void setHardwareDecode(boolean hardwareDecode) {
            isHardwareDecode = hardwareDecode;
        }

        public void setHardwareEncode(boolean hardwareEncode) {
            isHardwareEncode = hardwareEncode;
        }

        public void setLogLevel(CommonBean.LogParams logLevel) {
            this.logLevel = logLevel;
        }

        public void setOpenAEC(boolean openAEC) {
            isOpenAEC = openAEC;
        }

        public void setOpenCamera(boolean openCamera) {
            isOpenCamera = openCamera;
        }

        public void setOpenMIC(boolean openMIC) {
            isOpenMIC = openMIC;
        }

        public void setOpenSpeaker(boolean openSpeaker) {
            isOpenSpeaker = openSpeaker;
        }

        public void setResolution(CommonBean.Resolution resolution) {
            this.resolution = resolution;
        }

        public void setShowNetworkStats(boolean showNetworkStats) {
            isShowNetworkStats = showNetworkStats;
        }

        /**
         * The only way to give videoQuality a value; it is included in toString alongside the
         * other fields.
         */
        public void setVideoQuality(VideoOptions.VideoQuality videoQuality) {
            this.videoQuality = videoQuality;
        }

        @Override
        public String toString() {
            return "AVDOption{" +
                    "isOpenCamera=" + isOpenCamera +
                    ", isOpenMIC=" + isOpenMIC +
                    ", isOpenSpeaker=" + isOpenSpeaker +
                    ", isOpenAEC=" + isOpenAEC +
                    ", isShowNetworkStats=" + isShowNetworkStats +
                    ", isHardwareEncode=" + isHardwareEncode +
                    ", isHardwareDecode=" + isHardwareDecode +
                    ", logLevel=" + logLevel +
                    ", resolution=" + resolution +
                    ", codecType=" + codecType +
                    ", videoQuality=" + videoQuality +
                    '}';
        }
    }
}
