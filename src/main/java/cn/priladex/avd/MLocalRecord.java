/*
 * Local recording module of a Room: it creates recorders that write to a file or push mixed audio
 * and video to a caller's StreamOutListener, chooses which audio and video sources they mix, and
 * stops them. Each recorder is identified by a string id, taken from the caller or generated as a
 * UUID, and an empty string returned means creation failed. For stream recorders the native
 * stream-out listener handle is kept in recId2StreamOuts under the recorder id until stopRecorder
 * or stopRecorderAll frees it.
 */
package cn.priladex.avd;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * <b>模块接口类</b><br>
 * <br>
 * <b>功能：</b><br>
 * 本地录制模块接口类: 与录制业务相关的方法<br>
 *
 */
public class MLocalRecord extends Module {

	private static final String TAG = "MLocalRecord";

	public MLocalRecord(Room room) {
		// The native handle comes from the room and is registered under the localrecord module
		// type.
		super(room, Type.localrecord, room.nativegetMLocalRecord());
		Tlog.d(TAG, "MLocalRecord, nativeLocalRecord:" + nativeobj);
	}

	/**
	 * 获取 SDK 提供的录制模块
	 *
	 * @param room 房间对象
	 * @return 返回录制模块对象
	 */
	public static MLocalRecord getRecord(Room room) {
		// The cast throws ClassCastException if the room's localrecord module is some other class.
		MLocalRecord record = (MLocalRecord) room
				.getModule(Module.Type.localrecord);
		return record;
	}

	/**
	 * True for null or empty strings; a string of spaces counts as valid.
	 */
	private boolean invaldString(String str) {
		if (null == str || str.isEmpty() || str.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 创建录制对象,方式一 (将录制的音视频内容保存成文件)
	 *
	 * @param filePath 本地视频的存放路径
	 * @param inputRecorderId 外部用户设置recorderId,为empty时, sdk内部会自己创建一个recorderId,并作为返回值返回给用户
	 * @return 返回recorderId
	 */
	public String createRecorder(String filePath, String inputRecorderId) {
		Tlog.i(TAG, "createRecorder, filePath:" + filePath
				+ " inputRecorderId:" + inputRecorderId);

		if (invaldString(filePath)) {
			Tlog.e(TAG, "createRecorder, filePath is invalid .");
			return "";
		}

		// Makes sure a regular file exists at the path before the native recorder is created.
		File file = new File(filePath);
		if (!file.exists()) {
			File dir = file.getParentFile();
			// A null parent means the path has no directory part; mkdirs is true if it created the
			// directories and isDirectory covers ones that already existed. For example, with
			// /sdcard/rec present, /sdcard/rec/a.mp4 gives mkdirs false and isDirectory true, so
			// the file is created.
			if (dir == null || dir.mkdirs() || dir.isDirectory()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					Tlog.e(TAG, "create file error,IOException: " + e.toString());
					return "";
				}
			} else {
				Tlog.e(TAG, "create directory error,dir: " + file.getParent());
				return "";
			}
		} else if (file.isDirectory()) {
			Tlog.e(TAG, "file path already exists,but it's a directory.");
			return "";
		}

		if (invaldString(inputRecorderId)) {
			Tlog.i(TAG, "createRecorder, inputRecorderId is invalid,so create a uuid .");
			// The generated id is the one passed to native code and returned on success.
			inputRecorderId = UUID.randomUUID().toString();
		}

		int rv = nativecreateRecorder(filePath, inputRecorderId);
		// Only a native result of 0 counts as success; any other code yields an empty string.
		if (0 == rv) {
			return inputRecorderId;
		} else {
			Tlog.e(TAG, "createRecorder failed, return empty string .");
			return "";
		}
	}

	private native int nativecreateRecorder(String filePath, String inputRecorderId);

	/**
	 * 创建录制对象,方式二 (将混流后的音视频数据推送回调给调用者,由调用者自行处理)
	 *
	 * @param out 混流后的音视频数据回调接口
	 * @param inputRecorderId 外部用户设置recorderId,为empty时, sdk内部会自己创建一个recorderId,并作为返回值返回给用户
	 * @param continueDecode 混流后的视频数据是否需要继续展开渲染,true 允许展开显示, false 不允许展开显示
	 * @return 返回recorderId
	 */
	public String createRecorder2(StreamOutListener out, String inputRecorderId, boolean continueDecode) {
		Tlog.i(TAG, "createRecorder2, out:" + out
				+ " inputRecorderId:" + inputRecorderId
				+ " continueDecode:" + continueDecode);
		if (null == out) {
			Tlog.e(TAG, "createRecorder2, out is null, failed");
			return "";
		}

		// The native wrapper around the caller's listener is made first; a 0 handle aborts before
		// a recorder id is chosen.
		long streamOut = nativeCreateStreamOutListener(out);
		if (0 == streamOut) {
			Tlog.e(TAG, "createRecorder2, nativeCreateStreamOutListener failed");
			return "";
		}

		if (invaldString(inputRecorderId)) {
			Tlog.i(TAG, "createRecorder2, inputRecorderId is invalid,so create a uuid .");
			inputRecorderId = UUID.randomUUID().toString();
		}

		// On success the handle is kept for stopRecorder, and on failure it is freed at once.
		int rv = nativecreateRecorder2(streamOut, inputRecorderId, continueDecode);
		if (0 == rv) {
			recId2StreamOuts.put(inputRecorderId, streamOut);
			return inputRecorderId;
		} else {
			nativeFreeStreamOutListener(streamOut);
			Tlog.e(TAG, "createRecorder2, nativecreateRecorder2 failed, rv=" + rv);
			return "";
		}
	}

	private native int nativecreateRecorder2(long streamOutListener,
											 String inputRecorderId,
											 boolean continueDecode);

	private static native long nativeCreateStreamOutListener(StreamOutListener out);

	private static native void nativeFreeStreamOutListener(long streamOut);

	@Override
	public void dispose() {
		// Only clears the module handle; stream-out handles still in the map are not freed, and
		// their count is logged.
		nativeobj = 0;
		Tlog.i(TAG, "dispose, no free streamouts:" + recId2StreamOuts.size());
	}

	/**
	 * 选择所有音频参与录制混流
	 *
	 * @param inputRecorderId 录制句柄
	 * @return 返回值为 0 代表调用接口成功;返回值为 -1 表示调用接口失败 ;返回值为其他值，则表示发生错误/异常
	 */
	public int selectAllAudio4Recorder(String inputRecorderId) {
		Tlog.i(TAG, "selectAllAudio4Recorder, recorderId:" + inputRecorderId);
		// An invalid id returns -1 without calling native code.
		if (invaldString(inputRecorderId)) {
			Tlog.e(TAG, "selectAllAudio4Recorder, recorderId is invalid.");
			return -1;
		}
		return nativeselectAllAudio4Recorder(inputRecorderId);
	}

	private native int nativeselectAllAudio4Recorder(String inputRecorderId);

	/**
	 * 选择除自己外的所有音频参与录制混流
	 *
	 * @param inputRecorderId 录制句柄
	 * @return 返回值为 0 代表调用接口成功;返回值为 -1 表示调用接口失败 ;返回值为其他值，则表示发生错误/异常
	 */
	public int selectAllAudioWithoutMe4Recorder(String inputRecorderId) {
		Tlog.i(TAG, "selectAllAudioWithoutMe4Recorder, recorderId:" + inputRecorderId);
		if (invaldString(inputRecorderId)) {
			Tlog.e(TAG, "selectAllAudioWithoutMe4Recorder, recorderId is invalid.");
			return -1;
		}
		return nativeselectAllAudioWithoutMe4Recorder(inputRecorderId);
	}

	private native int nativeselectAllAudioWithoutMe4Recorder(String inputRecorderId);

	/**
	 * 选择录制需要混流的音频数据
	 *
	 * @param inputRecorderId 录制句柄
	 * @param audiouuid 用户id
	 * @return 返回值为 0 表示调用接口成功; 返回值为 -1 表示调用接口失败 ; 返回值为其他值，则表示发生错误/异常
	 */
	public int selectAudio4Recorder(String inputRecorderId, String audiouuid) {
		Tlog.i(TAG, "selectAudio4Recorder, recorderId:" + inputRecorderId
				+ " userId:" + audiouuid);
		if (invaldString(inputRecorderId)) {
			Tlog.e(TAG, "selectAudio4Recorder, recorderId is invalid.");
			return -1;
		}
		// Only the recorder id is checked; the user id is passed through as given.
		return nativeselectAudio4Recorder(inputRecorderId, audiouuid);
	}

	private native int nativeselectAudio4Recorder(String inputRecorderId,
			String userId);

	/**
	 * 选择录制需要混流的视频数据
	 *
	 * @param inputRecorderId 录制句柄
	 * @param deviceId 视频设备id
	 * @return 返回值为 0 代表调用接口成功;返回值为 -1 表示调用接口失败 ;返回值为其他值，则表示发生错误/异常
	 */
	public int selectVideo4Recorder(String inputRecorderId, String deviceId) {
		Tlog.i(TAG, "selectVideo4Recorder, recorderId:" + inputRecorderId
				+ " deviceId:" + deviceId);
		if (invaldString(inputRecorderId)) {
			Tlog.e(TAG, "selectVideo4Recorder, recorderId is invalid.");
			return -1;
		}

		// Unlike the audio selection, the device id is checked as well.
		if (invaldString(deviceId)) {
			Tlog.e(TAG, "selectVideo4Recorder, deviceId is invalid.");
			return -1;
		}
		return nativeselectVideo4Recorder(inputRecorderId, deviceId);
	}

	private native int nativeselectVideo4Recorder(String inputRecorderId,
			String deviceId);

	/**
	 * 停止指定录制
	 *
	 * @param inputRecorderId 录制句柄
	 * @return 返回值为 0 代表调用接口成功;返回值为 -1 表示调用接口失败 ;返回值为其他值，则表示发生错误/异常
	 */
	public int stopRecorder(String inputRecorderId) {
		Tlog.i(TAG, "stopRecorder, recorderId:" + inputRecorderId);
		if (invaldString(inputRecorderId)) {
			Tlog.e(TAG, "stopRecorder, recorderId is invalid.");
			return -1;
		}

		// The native stop runs first, and its result is returned even when the native call failed;
		// the stored handle is freed regardless.
		int rv = nativestopRecorder(inputRecorderId);
		// File recorders have no map entry, so they return here.
		if (!recId2StreamOuts.containsKey(inputRecorderId)) {
			return rv;
		}

		long streamOut = recId2StreamOuts.get(inputRecorderId);
		if (0 != streamOut) {
			nativeFreeStreamOutListener(streamOut);
		}
		recId2StreamOuts.remove(inputRecorderId);
		return rv;
	}

	private native int nativestopRecorder(String inputRecorderId);

	/**
	 * 停止所有录制
	 *
	 * @return 返回值为 0 代表调用接口成功;返回值为 -1 表示调用接口失败 ;返回值为其他值，则表示发生错误/异常
	 */
	public int stopRecorderAll() {
		Tlog.i(TAG, "stopRecorderAll");
		int rv = nativestopRecorderAll();
		// Frees every stored handle in insertion order, whatever the native stop returned, then
		// empties the map.
		Iterator iter = recId2StreamOuts.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			long val = (Long) entry.getValue();
			nativeFreeStreamOutListener(val);
		}
		recId2StreamOuts.clear();
		return rv;
	}

	private native int nativestopRecorderAll();

	/**
	 * 录制混流数据回调接口
	 *
	 */
	public static interface StreamOutListener {
		/**
		 * 回调混流后的 Video 裸数据
		 *
		 * @param timestampMs 时间戳
		 * @param width 混流数据预期框架的宽度
		 * @param height 混流数据预期框架的高度
		 * @param bKeyFrame 是否为关键帧
		 * @param byData 混流后的视频数据
		 * @param byData_len 混流后的视频数据长度
		 */
		public void videoStreamOut(String recorderId, long timestampMs,
								   int width, int height, boolean bKeyFrame,
								   byte[] byData, int byData_len);

		/**
		 * 回调混流后的 audio 裸数据
		 *
		 * @param timestampMs 时间戳
		 * @param sampleRate 混流数据预期声音的采样率
		 * @param channels 混流数据预期声音的声道个数
		 * @param byData 混流后的 audio 数据
		 * @param byData_len 混流后的 audio 数据长度
		 */
		public void audioStreamOut(String recorderId, long timestampMs,
								   int sampleRate, int channels,
								   byte[] byData, int byData_len);
	}

	/**
	 * Recorder id to native stream-out listener handle, holding only recorders made by
	 * createRecorder2 that have not been stopped through this class.
	 */
	private Map<String, Long> recId2StreamOuts = new LinkedHashMap<String, Long>();

}
