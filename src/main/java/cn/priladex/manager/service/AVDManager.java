/*
 * Runs setup of an audio/video engine, room and meeting as one process-wide singleton, either as
 * an automatic chain (init queues engine configuration, room and meeting modules into
 * LineAsyncTask) or as manual steps (requestPermissions, initAVDEngine, joinRoom). Results of the
 * asynchronous engine calls come back as RxBus messages, all handled by one subscription. In
 * automatic mode that handler calls wake or wakeAndStop on the queue and reports to the setup
 * listener; in manual mode it calls the listener of the step that was started. The flags
 * isWorking, isAVDInit and isInitFailure track progress and are reset by dispose, while
 * releaseRoom tears down only room and meeting state.
 */
package cn.priladex.manager.service;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.priladex.avd.AVDEngine;
import cn.priladex.avd.MAudio;
import cn.priladex.avd.MScreen;
import cn.priladex.avd.MUserManager;
import cn.priladex.avd.MVideo;
import cn.priladex.avd.Room;
import cn.priladex.avd.Tlog;
import cn.priladex.manager.bean.RxBusMsgObj;
import cn.priladex.manager.bean.ScheduleRoomBean;
import cn.priladex.manager.util.LineAsyncTask;
import cn.priladex.manager.util.RxBus;
import cn.priladex.manager.view.T3VideoView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * AVDEngine 管理器
 */
public class AVDManager implements IBaseService {

	/**
	 * Modules that LineAsyncTask runs in list order; init refills it with engine configuration,
	 * room, meeting, and dispose walks it backwards under the LineAsyncTask.class lock.
	 */
	private static List<IBaseService> serviceList = new ArrayList<>();
	private Setting.AVDAuthentication authentication;
	private Context context;
	private Disposable disposable;
	private InitAVDEngineListener initAVDEngineListener;
	private boolean isAutoModule;
	/**
	 * Set only when the queue reports success; together with isWorking it makes a second init call
	 * return early.
	 */
	private boolean isAVDInit;
	/**
	 * Set by errorCheck and by a failed schedule-room result, cleared again by init and dispose.
	 */
	private boolean isInitFailure;
	private boolean isJoinRoomComplete;
	private boolean isWorking;
	private JoinRoomListener joinRoomListener;
	private RequestPermissions.PermissionCode permissionCode;
	private RequestPermissionsListener permissionListener;
	private RoomManager.RoomParams roomParams;
	private Setting.AVDOption setting;
	private AVDSetupListener setupListener;
	private String tag = AVDManager.class.getSimpleName();

	private AVDManager() {
	}

	/**
	 * The completion listener clears isWorking whether the queue succeeded or not, so a failed run
	 * lets init be called again, but isAVDInit turns true only on success.
	 */
	private void AVDSetup() {
		LineAsyncTask
		.getInstance()
		.setCompleteListener(new LineAsyncTask.TaskCompleteListener() {
			@Override
			public void complete(boolean success) {
				isWorking = false;
				if (success) {
					isAVDInit = true;
				}
			}
		})
		.execute(serviceList);
	}

	/**
	 * Only one subscription may exist: both init methods call this only while disposable is null,
	 * and dispose nulls it so the next init subscribes again.
	 */
	private void RxBusMesHandlerInit() {
		disposable = RxBus.getInstance().toObservable(RxBusMsgObj.class).subscribe(new Consumer<RxBusMsgObj>() {
			@Override
			public void accept(RxBusMsgObj rxBusMsgObj) {
				switch (rxBusMsgObj.getMsgTag()) {

				/***************************************************************************************************************************************************
				 * 动态权限申请结果，通知权限监听
				 **************************************************************************************************************************************************/
				case Permission:
					// Any body other than GRANTED, null included, counts as a denial.
					if (rxBusMsgObj.getMsgBody() != RequestPermissions.PermissionCode.GRANTED) {               // 请求动态权限 -> 失败回调
						LogHelper.getInstance().appendLog("┣  ○  动态权限申请 -> 未通过").printLog();
						if (permissionListener != null) {
							permissionListener.error("权限未通过，视频会议将不可用！");
						}
					} else if (permissionListener != null) {                                       // 请求动态权限 -> 成功回调
						LogHelper.getInstance().appendLog("┣ ● 动态权限申请 -> 通过").printLog();
						permissionListener.success();
					}
					break;

				/****************************************************************************************************************************************
				 * 初始化AVDEngine返回结果
				 * 入参：int
				 ***************************************************************************************************************************************/
				case AVDEngine_onInitResult:
					// The body must be an Integer; 0 means success and any other value is an error
					// code.
					int errCode = (int) rxBusMsgObj.getMsgBody();
					if (errCode != 0) {
						LogHelper.getInstance().appendLog("┃\n┃\t┣  ○  初始化引擎 -> 失败：" + errCode).printLog();
					} else {
						LogHelper.getInstance().appendLog("┃\n┃\t┣  ●  初始化引擎 -> 成功").printLog();
						Tlog.i("AVDManager", setting.toString() + "\n" + authentication.toString());
					}
					// In automatic mode a non-zero code stops the queue and errorCheck reports it,
					// e.g. code 5 gives wakeAndStop and setupListener.error("初始化引擎失败：5"); code 0
					// only wakes the next module and errorCheck does nothing.
					if (isAutoModule) {
						wakeLineAsyncTask(errCode != 0);
						errorCheck(errCode, "初始化引擎");
					} else if (initAVDEngineListener !=
					           null) {               // 初始化引擎回调Error
						if (errCode != 0) {
							initAVDEngineListener.error("初始化引擎失败：" + errCode);
						} else {               // 初始化引擎回调success
							initAVDEngineListener.success();
						}
					}
					break;

				/**************************************************************************************************************************************
				 * 获取房间结果
				 * 入参：int
				 *************************************************************************************************************************************/
				case Room_obtainFailure:
					// Same split as the engine result: the queue and setup listener in automatic
					// mode, otherwise the join listener, with logging done afterwards in both
					// modes.
					int roomInfoCode = (int) rxBusMsgObj.getMsgBody();
					if (isAutoModule) {
						wakeLineAsyncTask(roomInfoCode != 0);
						errorCheck(roomInfoCode, "获取房间");
					} else if (joinRoomListener != null) {
						if (roomInfoCode != 0) {
							joinRoomListener.error("获取房间失败：" + roomInfoCode);
						} else {
							joinRoomListener.success();
						}
					}
					if (roomInfoCode != 0) {
						LogHelper.getInstance().appendLog("┣  ○  获取房间 -> 失败：" + roomInfoCode).printLog();
					} else {
						LogHelper.getInstance().appendLog("┣  ●  获取房间 -> 成功").printLog();
					}
					break;

				/***************************************************************************************************************************************
				 * 加入房间结果
				 * 入参：int
				 **************************************************************************************************************************************/
				case Room_onJoinResult:
					int joinRoomCode = (int) rxBusMsgObj.getMsgBody();
					if (isAutoModule) {
						// The queue is woken before isJoinRoomComplete is set, so the next module
						// may already run while the flag is still false.
						if (joinRoomCode == 0) {                               // 加入房间结果信息 -> 成功回调
							wakeLineAsyncTask();
							isJoinRoomComplete = true;
						} else {                              // 加入房间结果信息 -> 失败回调
							wakeLineAsyncTask(true);
							errorCheck(joinRoomCode, "加入房间");
						}
					} else if (joinRoomListener != null) {
						if (joinRoomCode != 0) {
							joinRoomListener.error("加入房间失败：" + joinRoomCode);
						} else {
							joinRoomListener.success();
						}
					}
					if (joinRoomCode != 0) {
						LogHelper.getInstance().appendLog("┣  ○  加入房间 -> 失败：" + joinRoomCode).printLog();
					} else {
						LogHelper.getInstance().appendLog("┣  ●  加入房间 -> 成功").printLog();
					}
					break;

				/***************************************************************************************************************************************
				 * 初始化通话完成
				 **************************************************************************************************************************************/
				case Meeting_initComplete:
					// The queue is woken even without a setup listener, but the
					// AVDManager_initCallback message is posted only when one is set.
					wakeLineAsyncTask();
					if (setupListener != null) {                                  // 初始化通话成功回调
						setupListener.success();                              // 初始化成功回调
						RxBus.getInstance().post(new RxBusMsgObj(RxBusMsgObj.MsgTag.AVDManager_initCallback));
					}
					break;

				/***************************************************************************************************************************************
				 * 创建（获取）房间结果，结果码 40005 不视为失败
				 **************************************************************************************************************************************/
				case AVDEngine_onScheduleRoomResult:
					ScheduleRoomBean scheduleRoomBean = (ScheduleRoomBean) rxBusMsgObj.getMsgBody();
					// 40005 is treated like 0, so result 40005 neither stops the queue nor calls
					// errorCheck, while e.g. result 1 stops the queue and reports "创建房间失败：1"; the
					// bean is handed to EngineConfigure in every case.
					if (scheduleRoomBean.getResult() != 0 && scheduleRoomBean.getResult() != 40005) {
						wakeLineAsyncTask(true);
						isInitFailure = true;
						isWorking = false;
						errorCheck(scheduleRoomBean.getResult(), "创建房间");
					}
					EngineConfigure.getInstance().createRoomCallback(scheduleRoomBean);
					break;

				/**********************************************************************************************************
				 * 动态权限申请-> WRITE_EXTERNAL_STORAGE
				 * 配置日志文件
				 *********************************************************************************************************/
				case Permission_Write_External_Storage:
					// Log file setup runs only after the write-storage permission message arrives.
					EngineConfigure.getInstance().logFileConfig();
					break;
				}
			}
		});
	}

	/**
	 * 当前类的实例
	 *
	 * @return
	 */
	public static AVDManager getInstance() {
		// Holder idiom: INSTANCE is built when Builder is first loaded, and JVM class
		// initialisation makes that happen once even across threads.
		return Builder.INSTANCE;
	}

	private void wakeLineAsyncTask() {
		LineAsyncTask.getInstance().wake();
	}

	/**
	 * 鉴权信息设置
	 *
	 * @param AVDOptions 鉴权信息设置
	 *
	 * @return
	 */
	public AVDManager AVDAuthentication(Setting.AVDAuthentication AVDOptions) {
		this.authentication = AVDOptions;
		return this;
	}

	@Override
	public void dispose() {
		if (disposable != null) {
			disposable.dispose();
			disposable = null;
		}
		// The subscription goes first so that messages arriving during teardown are no longer
		// handled.
		RequestPermissions.getInstance().dispose();
		LineAsyncTask.getInstance().dispose();
		CallbackManager.getInstance().dispose();
		synchronized (LineAsyncTask.class) {
			// An empty list means init never filled it, so the three singletons are disposed
			// directly; otherwise disposal runs in reverse, e.g. with three entries i = 0, 1, 2
			// hits indexes 2, 1, 0: meeting, room, then engine configuration.
			if (serviceList.size() == 0) {
				RoomManager.getInstance().dispose();
				MeetingManager.getInstance().dispose();
				EngineConfigure.getInstance().dispose();
			} else {
				for (int i = 0; i < serviceList.size(); i++) {
					serviceList.get(serviceList.size() - (1 + i)).dispose();
				}
			}
			serviceList.clear();
		}
		// Only setupListener and context are cleared here; the join, engine and permission
		// listeners, authentication and setting stay set for the next use.
		setupListener = null;
		context = null;
		isAutoModule = false;
		isAVDInit = false;
		isWorking = false;
		isInitFailure = false;
		isJoinRoomComplete = false;
		LogHelper.getInstance().appendLog("cn.priladex.manager.service :: AVDManager.dispose()").printLog().logBufferClear();
	}

	/**
	 * 错误信息打印以及状态还原
	 *
	 * @param code    错误码
	 * @param message 错误回调提示信息
	 */
	public void errorCheck(int code, String message) {
		// A zero code does nothing, so callers may pass every result code through here unchecked.
		if (code != 0) {
			isInitFailure = true;
			isWorking = false;
			if (setupListener != null) {
				setupListener.error(message + "失败：" + code);
			}
			Log.e(tag, message + "失败：" + code);
		}
	}

	/**
	 * 获取AVD鉴权类
	 *
	 * @return
	 */
	public Setting.AVDAuthentication getAuthentication() {
		// Created on first access, so this never returns null even before AVDAuthentication is
		// called.
		if (authentication == null) {
			authentication = new Setting.AVDAuthentication();
		}
		return authentication;
	}

	/**
	 * 获取上下文
	 *
	 * @return
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * 获取AVD配置类
	 *
	 * @return
	 */
	public Setting.AVDOption getSetting() {
		if (setting == null) {
			setting = new Setting.AVDOption();
		}
		return setting;
	}

	/**
	 * 添加多个模块到一个链表中，然后使用异步线程有序使用所添加的模块
	 *
	 * @param context        上下文
	 * @param roomParams     加入房间的参数类
	 * @param setupListener  初始化回调
	 *
	 * @return
	 */
	public AVDManager init(Context context, RoomManager.RoomParams roomParams, AVDSetupListener setupListener) {
		LogHelper.getInstance().appendLog("┏ cn.priladex.manager.service :: AVDManager.init()").printLog();
		CallbackManager.getInstance().init();
		// CallbackManager is initialised on every call, but a running or finished setup returns
		// here with the new context, params and listener ignored.
		if (isWorking || isAVDInit) {
			return this;
		}
		// The order added is the order LineAsyncTask runs them: the engine must be configured
		// before the room, and the room obtained before the meeting.
		serviceList.clear();
		serviceList.add(EngineConfigure.getInstance(context));
		serviceList.add(RoomManager.getInstance(roomParams));
		serviceList.add(MeetingManager.getInstance());
		isAutoModule = true;
		isWorking = true;
		isInitFailure = false;
		// Stored before AVDSetup starts the queue, so modules and message handlers that read
		// getContext see this value.
		this.context = context;
		this.roomParams = roomParams;
		this.setupListener = setupListener;
		if (disposable == null) {
			RxBusMesHandlerInit();
		}
		AVDSetup();
		return this;
	}

	/**
	 * 初始化AVDEngine
	 *
	 * @param context                上下文
	 * @param initAVDEngineListener  初始化引擎回调
	 *
	 * @return
	 */
	public AVDManager initAVDEngine(Context context, InitAVDEngineListener initAVDEngineListener) {
		this.initAVDEngineListener = initAVDEngineListener;
		// Only ensures the RxBus subscription; the engine result arrives later as
		// AVDEngine_onInitResult and reaches this listener only while isAutoModule is false, that
		// is before init(...) or after dispose.
		init();
		if (context == null) {
			if (initAVDEngineListener != null) {
				initAVDEngineListener.error(
				"请使用AVDManager.permissionHelper().request(...)传入context！");
			}
		} else {
			// The singleton is fetched with the application context while init receives the
			// caller's context as given.
			EngineConfigure.getInstance(context.getApplicationContext()).init(context);
		}
		return this;
	}

	/**
	 * 查询AVDSDK是否初始化
	 *
	 * @return
	 */
	public boolean isAVDSDKInit() {
		return isAVDInit;
	}

	/**
	 * 根据RoomParams加入房间
	 *
	 * @param roomParams        加入房间的参数类
	 * @param joinRoomListener  加入房间监听
	 *
	 * @return
	 */
	public AVDManager joinRoom(RoomManager.RoomParams roomParams, JoinRoomListener joinRoomListener) {
		this.joinRoomListener = joinRoomListener;
		this.roomParams = roomParams;
		if (roomParams == null) {
			if (joinRoomListener != null) {
				joinRoomListener.error("传入的RoomParams为空！");
			}
			return this;
		}
		// A return of "0" means the request started; any other string is passed to the listener as
		// the error text, and the actual outcome arrives later as Room_obtainFailure and
		// Room_onJoinResult messages.
		String map = RoomManager.getInstance(roomParams).init();
		if (!"0".equals(map) && joinRoomListener != null) {
			joinRoomListener.error(map);
		}
		return this;
	}

	/**
	 * 在房间会议结束后释放资源，且保留初始化内容
	 */
	public void releaseRoom() {
		// Unlike dispose, this keeps the subscription, serviceList, engine configuration and
		// flags, so isAVDInit stays true and a later init(...) returns early.
		RequestPermissions.getInstance().dispose();
		LineAsyncTask.getInstance().dispose();
		RoomManager.getInstance().dispose();
		MeetingManager.getInstance().dispose();
		CallbackManager.getInstance().reset();
	}

	/**
	 * 申请必要的运行时权限，context 需为 Activity
	 *
	 * @param context                     Activity 上下文
	 * @param requestPermissionsListener  权限监听
	 *
	 * @return
	 */
	public AVDManager requestPermissions(Context context, RequestPermissionsListener requestPermissionsListener) {
		this.context = context;
		this.permissionListener = requestPermissionsListener;
		// Permission requests need an Activity; the result comes back as a Permission message,
		// which is why init() subscribes first.
		if (context instanceof Activity) {
			init();
			RequestPermissions
			.permissionHelper((Activity) context)
			.requestAll();
		} else if (requestPermissionsListener != null) {
			requestPermissionsListener.error("context is not activity");
		}
		return this;
	}

	/**
	 * 设置AVDEngine的监听
	 *
	 * @param listener AVDEngine监听
	 *
	 * @return
	 */
	public AVDManager setAvdEngineListener(AVDEngine.Listener listener) {
		CallbackManager.getInstance().setAvdEngineListener_user(listener);
		return this;
	}

	/**
	 * 设置音频模块监听
	 *
	 * @param listener 音频模块监听器
	 *
	 * @return
	 */
	public AVDManager setMAudioListener(MAudio.Listener listener) {
		CallbackManager.getInstance().setMAudioListener_user(listener);
		return this;
	}

	/**
	 * 设置共享屏幕状态监听
	 *
	 * @param listener 共享屏幕状态监听
	 *
	 * @return
	 */
	public AVDManager setMScreenListener(MScreen.Listener listener) {
		CallbackManager.getInstance().setMScreenListener_user(listener);
		return this;
	}

	/**
	 * 设置用户管理的监听
	 *
	 * @param listener 用户管理的监听器
	 *
	 * @return
	 */
	public AVDManager setMUserManagerListener(MUserManager.Listener listener) {
		CallbackManager.getInstance().setMUserManagerListener_user(listener);
		return this;
	}

	/**
	 * 设置视频模块监听
	 *
	 * @param listener 视频模块监听器
	 *
	 * @return
	 */
	public AVDManager setMVideoListener(MVideo.Listener listener) {
		CallbackManager.getInstance().setMVideoListener_user(listener);
		return this;
	}

	/**
	 * 设置AVD配置类
	 *
	 * @param settings AVD配置类
	 *
	 * @return
	 */
	public AVDManager setOption(Setting.AVDOption settings) {
		this.setting = settings;
		return this;
	}

	/**
	 * 设置加入房间状态监听
	 *
	 * @param listener 加入房间监听器
	 *
	 * @return
	 */
	public AVDManager setRoomJoinListener(Room.JoinResultListener listener) {
		CallbackManager.getInstance().setRoomJoinListener_user(listener);
		return this;
	}

	/**
	 * 设置Room监听
	 *
	 * @param listener Room的状态监听
	 *
	 * @return
	 */
	public AVDManager setRoomListener(Room.Listener listener) {
		CallbackManager.getInstance().setRoomListener_user(listener);
		return this;
	}

	/**
	 * 设置视频渲染控件
	 *
	 * @param list 视频控件的列表
	 *
	 * @return
	 */
	public MeetingManager setVideoRenders(List<T3VideoView> list) {
		// A null or empty list leaves the meeting's renderers unchanged.
		if (list == null || list.isEmpty()) {
			return MeetingManager.getInstance();
		}
		MeetingManager.getInstance().setVideoRenders(list);
		for (T3VideoView renderView : list) {
			// Views that already report an updated render are skipped, so calling this again with
			// the same views does not update them twice.
			if (!renderView.isUpdatedRender()) {
				renderView.updateRender();
			}
		}
		return MeetingManager.getInstance();
	}

	/**
	 * true stops the queue so no later module runs; false only lets the next module start.
	 */
	public void wakeLineAsyncTask(boolean isCancel) {
		if (isCancel) {
			LineAsyncTask.getInstance().wakeAndStop();
		} else {
			LineAsyncTask.getInstance().wake();
		}
	}

	@Override
	public String init() {
		if (disposable == null) {
			RxBusMesHandlerInit();
		}
		return "0";
	}

	/**
	 * Build的类实例
	 */
	public static class Builder {

		private static final AVDManager INSTANCE = new AVDManager();

		private Builder() {
		}
	}

	/**
	 * 自定义的初始化AVDSDK监听
	 */
	public interface AVDSetupListener {

		void error(String tip);

		void success();
	}


	/**
	 * 加入房间回调接口
	 */
	public interface JoinRoomListener {

		void error(String tip);

		void success();
	}

	/**
	 * 自定义AVDEngine初始化回调
	 */
	public interface InitAVDEngineListener {

		void error(String tip);

		void success();
	}

	/**
	 * 该接口为必要权限申请回调
	 */
	public interface RequestPermissionsListener {

		void error(String tip);

		void success();
	}
}
