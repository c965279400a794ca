/*
 * Wraps a native whiteboard annotation module whose handle is passed to the constructor. Add,
 * update, remove, clear, undo, redo and list calls forward a board id and an annotation string to
 * native methods and return their results unchanged. Notifications run the other way: setListener
 * stores the caller's Listener and creates a native listener around an SDKListener, which turns
 * each native callback into a Message for a main-looper Handler that calls the stored Listener.
 * The nested AnnotationStr, Annotationbase, MPoint, MColor and Rect classes are plain mutable
 * holders and are not used by the methods here.
 */
package cn.priladex.avd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;

/**
 * <b>模块接口类</b><br>
 * <br>
 * <b>功能：</b><br>
 * 白板批注功能类<br>
 *
 */
public class MAnnotationInternal {

	private static final String TAG = "MAnnotationInternal";
	/**
	 * Native module handle, set once by the constructor.
	 */
	private long nativeobj;

	/**
	 * Native listener handle, where 0 means none exists; initNativeListener creates one only while
	 * it is 0, and freeListener sets it back to 0.
	 */
	private long nativeListener = 0;
	/**
	 * Codes carried in Message.what: SDKListener sets one per callback and the handler's switch
	 * maps it back to a Listener method, so each value must stay distinct.
	 */
	private static final int msg_onAnnotationDelNotifiy = 1;
	private static final int msg_onAnnotationAddNotifiy = 2;
	private static final int msg_onAnnotationUpdateNotifiy = 3;
	private static final int msg_onAnnotationClearNotfiy = 4;


	/**
	 * <b>类</b><br>
	 * <br>
	 * <b>功能：</b><br>
	 * 注解结构体<br>
	 *
	 */
	public static class AnnotationStr {

		/**
		 * 注解属性
		 */
		public Annotationbase annotationbase;
		/**
		 * 批注顶点数组
		 */
		public MPoint[] points;
		/**
		 * Stores the given references as they are, so later changes to the caller's points array
		 * show through here.
		 */
		public AnnotationStr(Annotationbase annotationbase, MPoint[] points) {
			this.annotationbase = annotationbase;
			this.points = points;
		}
		public Annotationbase getAnnotationbase() {
			return this.annotationbase;
		}
		public MPoint[] getPoints() {
			return this.points;
		}
		public void setAnnotationbase(Annotationbase annotationbase) {
			this.annotationbase = annotationbase;
		}
		public void setPoints(MPoint[] points) {
			this.points = points;
		}
		public static class MPoint {
			/**
			 * X位置
			 */
			public int x;
			/**
			 * Y位置
			 */
			public int y;
			public MPoint() {}
			public MPoint(int x, int y) {
				this.x = x;
				this.y = y;
			}
			public int getX() {
				return this.x;
			}

			public int getY() {
				return this.y;
			}

			public void setX(int x) {
				this.x = x;
			}
			public void setY(int y) {
				this.y = y;
			}
			@Override
			public String toString() {
				return "MPoint{" +
						"x=" + x +
						", y=" + y +
						'}';
			}
		}


		public static class Annotationbase {
			/**
			 * 注解ID
			 */
			public String annotation_id_;
			/**
			 * 创建者
			 */
			public String user_id_;
			/**
			 * 线宽度
			 */
			public int line_width_;
			/**
			 * 箭头类型
			 */
			public int line_arrow_;
			/**
			 * 注解属于内容对象
			 */
			public String object_id_;
			/**
			 * 工具类型
			 */
			public int tool_type_;
			/**
			 * 注解矩形
			 */
			public Rect annotation_rect_;
			/**
			 * 注解显示矩形
			 */
			public Rect display_rect_;
			/**
			 * 对象矩形
			 */
			public Rect object_rect_;
			/**
			 * 填充颜色
			 */
			public MColor fill_color_;
			/**
			 * 线条颜色
			 */
			public MColor line_color_;
			/**
			 * Full constructor, assigning each argument to the field of the same name with no
			 * checks.
			 */
			public Annotationbase(String annotation_id_, String user_id_, int line_width_, int line_arrow_, String object_id_, int tool_type_, Rect annotation_rect_, Rect display_rect_, Rect object_rect_, MColor fill_color_, MColor line_color_) {
				this.annotation_id_ = annotation_id_;
				this.user_id_ = user_id_;
				this.line_width_ = line_width_;
				this.line_arrow_ = line_arrow_;
				this.object_id_ = object_id_;
				this.tool_type_ = tool_type_;
				this.annotation_rect_ = annotation_rect_;
				this.display_rect_ = display_rect_;
				this.object_rect_ = object_rect_;
				this.fill_color_ = fill_color_;
				this.line_color_ = line_color_;
			}
			/**
			 * Sets only the tool type; the strings and objects stay null and the other ints 0
			 * until their setters are called.
			 */
			public Annotationbase(int tool_type_) {
				this.tool_type_ = tool_type_;
			}
			/**
			 * <b>类</b><br>
			 * <br>
			 * <b>功能：</b><br>
			 * Color<br>
			 *
			 */
			public static class MColor {
				public int a;
				public int r;
				public int g;
				public int b;

				/**
				 * Arguments go in alpha, red, green, blue order.
				 */
				public MColor(int a, int r, int g, int b) {
					this.a = a;
					this.r = r;
					this.g = g;
					this.b = b;
				}

				public int getA() {
					return this.a;
				}
				public int getB() {
					return this.b;
				}
				public int getG() {
					return this.g;
				}
				public int getR() {
					return this.r;
				}
				public void setA(int a) {
					this.a = a;
				}
				public void setB(int b) {
					this.b = b;
				}
				public void setG(int g) {
					this.g = g;
				}
				public void setR(int r) {
					this.r = r;
				}

			}
			/**
			 * <b>类</b><br>
			 * <br>
			 * <b>功能：</b><br>
			 * Rect<br>
			 *
			 */
			public static class Rect {
				public int bottom;
				public int left;
				public int right;
				public int top;

				/**
				 * Arguments go in bottom, left, right, top order, not the more common left, top,
				 * right, bottom; for example new Rect(100, 10, 50, 20) gives top 20 and bottom
				 * 100.
				 */
				public Rect(int bottom, int left, int right, int top) {
					this.bottom = bottom;
					this.left = left;
					this.right = right;
					this.top = top;
				}

				public int getBottom() {
					return this.bottom;
				}
				public int getLeft() {
					return this.left;
				}
				public int getRight() {
					return this.right;
				}
				public int getTop() {
					return this.top;
				}
				public void setBottom(int bottom) {
					this.bottom = bottom;
				}
				public void setLeft(int left) {
					this.left = left;
				}
				public void setRight(int right) {
					this.right = right;
				}
				public void setTop(int top) {
					this.top = top;
				}

			}
			public int getTool_type_() {
				return this.tool_type_;
			}
			public String getAnnotation_id_() {
				return this.annotation_id_;
			}
			public String getUser_id_() {
				return this.user_id_;
			}
			public int getLine_width_() {
				return this.line_width_;
			}
			public int getLine_arrow_() {
				return this.line_arrow_;
			}
			public String getObject_id_() {
				return this.object_id_;
			}
			public Rect getAnnotation_rect_() {
				return this.annotation_rect_;
			}
			public Rect getDisplay_rect_() {
				return this.display_rect_;
			}
			public Rect getObject_rect_() {
				return this.object_rect_;
			}
			public MColor getFill_color_() {
				return this.fill_color_;
			}
			public MColor getLine_color_() {
				return this.line_color_;
			}
			public void setTool_type_(int tool_type_) {
				this.tool_type_ = tool_type_;
			}
			public void setAnnotation_id_(String annotation_id_) {
				this.annotation_id_ = annotation_id_;
			}
			public void setUser_id_(String user_id_) {
				this.user_id_ = user_id_;
			}
			public void setLine_width_(int line_width_) {
				this.line_width_ = line_width_;
			}
			public void setLine_arrow_(int line_arrow_) {
				this.line_arrow_ = line_arrow_;
			}
			public void setObject_id_(String object_id_) {
				this.object_id_ = object_id_;
			}
			public void setAnnotation_rect_(Rect annotation_rect_) {
				this.annotation_rect_ = annotation_rect_;
			}
			public void setDisplay_rect_(Rect display_rect_) {
				this.display_rect_ = display_rect_;
			}
			public void setObject_rect_(Rect object_rect_) {
				this.object_rect_ = object_rect_;
			}
			public void setFill_color_(MColor fill_color_) {
				this.fill_color_ = fill_color_;
			}
			public void setLine_color_(MColor line_color_) {
				this.line_color_ = line_color_;
			}



		}



	}

	/**
	 * <b>接口</b><br>
	 * <br>
	 * <b>功能：</b><br>
	 * 白板批注回调接口<br>
	 *
	 */
	public static interface Listener {

		/**
		 * 删除一条注解回调
		 *
		 * @param boardId 白板ID
		 * @param annotation 批注结构体复合
		 */
		public void onAnnotationDelNotify(String boardId, String annotation);
		/**
		 * 添加一条注解回调
		 *
		 * @param boardId 白板ID
		 * @param annotation 批注结构体复合
		 */
		public void onAnnotationAddNotifyStr(String boardId, String annotation);

		/**
		 * 更新一条注解回调
		 *
		 * @param boardId 白板ID
		 * @param annotation 批注结构体复合
		 */
		public void onAnnotationUpdateNotifyStr(String boardId, String annotation);
		/**
		 * 清除注解回调
		 *
		 * @param boardId 白板ID
		 * @param userId 用户ID
		 */
		public void onAnnotationClearNotify(String boardId, String userId);

	}

	/**
	 * <b>描述：</b><br>
	 *    <p>判断白板批注模块是否支持<br>
	 * </p><br>
	 *
	 * @param handle handle
	 * @return isSupported true-支持; false-不支持;
	 */
	public static boolean isSupported(long handle) {
		// Static, so support can be checked from a handle before any instance exists.
		Tlog.d(TAG, "MAnnotationInternal, isSupported ");
		return nativeisSupported(handle);
	}
	/**
	 * Creates no native listener; notifications need setListener with a non-null listener.
	 */
	public MAnnotationInternal(long obj) {
		Tlog.d(TAG, "new MAnnotationInternal, obj=" + obj);
		this.nativeobj = obj;
	}
	/**
	 * Creates the SDKListener once, then builds the handler only when it is missing by handing
	 * initHandler_main to AVDEngine.runOnLoopThreadSync; the result is true on every path.
	 */
	private boolean initHandler() {
		if (sdkListener == null) {
			sdkListener = new SDKListener();
		}
		if (null != listenerHandler) {
			return true;
		}
		AVDEngine.runOnLoopThreadSync(new Runnable() {
			@Override
			public void run() {
				initHandler_main();
			}
		});
		return true;
	}
	private boolean initHandler_main() {
		// The handler is bound to the main looper, so Listener methods run on the main thread
		// whatever thread the native code calls SDKListener on.
		listenerHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				Tlog.v(TAG, "handleMessage, msg:" + msg.toString());

				// Messages that arrive after setListener(null) are dropped without reaching any
				// callback.
				if (listener == null) {
					super.handleMessage(msg);
					return;
				}
				switch (msg.what) {
					case msg_onAnnotationDelNotifiy:

						// The Bundle keys must match the ones written in obtainMessage, or the
						// callback gets null strings.
						listener.onAnnotationDelNotify(msg.getData().getString("j_boardId"), msg.getData().getString("annotationStr"));
						break;
					case msg_onAnnotationAddNotifiy:

						listener.onAnnotationAddNotifyStr(msg.getData().getString("j_boardId"), msg.getData().getString("annotationStr"));
						break;
					case msg_onAnnotationUpdateNotifiy:

						listener.onAnnotationUpdateNotifyStr(msg.getData().getString("j_boardId"), msg.getData().getString("annotationStr"));
						break;
					case msg_onAnnotationClearNotfiy:

						// obtainMessage stores the user id under "annotationStr"
						listener.onAnnotationClearNotify(msg.getData().getString("j_boardId"), msg.getData().getString("annotationStr"));
						break;
					default:
						break;
				}
				// Base handling runs after the dispatch, for known and unknown codes alike.
				super.handleMessage(msg);
			}
		};
		return true;
	}

	private native static boolean nativeisSupported(long handle);

	public int addAnnotationObj(String boardId, String annotation) {
		Tlog.d(TAG, "MAnnotationInternal, addAnnotationObj ");
		// The native return code passes through unchanged; its meaning comes from the native
		// layer.
		return nativeaddAnnotationStr(boardId, annotation);
	}

	private native int nativeaddAnnotationStr(String boardId, String annotation);

	public int clearAnnotations(String boardId) {
		Tlog.d(TAG, "MAnnotationInternal, clearAnnotations ");
		return nativeclear(boardId);
	}

	private native int nativeclear(String boardId);

	public void freeListener() {
		// Frees only when a Java listener is set and a native handle exists; the handler and
		// SDKListener are kept, so a later initNativeListener reuses them.
		if (listener != null && 0 != nativeListener) {
			nativeFreeListener(nativeListener);
			Tlog.d(TAG, "freeListener, Free nativelistener:" + nativeListener);
			// Resetting to 0 lets initNativeListener create a fresh native listener later.
			nativeListener = 0;
		}
	}

	public LinkedList<String> getAnnotationList(String boardId) {
		Tlog.d(TAG, "MAnnotationInternal, updateAnnotationObj ");
		// Returns the native list of annotation strings for the board as produced by native code.
		return nativegetAnnotationList(boardId);
	}

	private native LinkedList<String> nativegetAnnotationList(String boardId);

	public void initNativeListener() {
		// Guard that keeps repeated calls from creating a second native listener.
		if (0 != nativeListener) {
			return;
		}
		// The handler and SDKListener must exist before the native listener is created, because
		// its callbacks go straight to SDKListener, which drops events while the handler is null.
		initHandler();
		nativeListener = nativeCreateListener(sdkListener);
		Tlog.d(TAG, "initNativeListener, Create nativelistener:" + nativeListener);
	}

	public int redo(String boardId) {
		Tlog.d(TAG, "MAnnotationInternal, redo ");
		return nativeredo(boardId);
	}

	private native int nativeredo(String boardId);

	public int removeAnnotationObj(String boardId, String annotation_id) {
		Tlog.d(TAG, "MAnnotationInternal, removeAnnotationObj ");
		return nativeremoveAnnotationObj(boardId, annotation_id);
	}
	private native int nativeremoveAnnotationObj(String boardId, String annotation_id);

	/**
	 * 设置白板批注回调接口
	 *
	 * @param listener 白板批注模块接口回调的对象
	 * @return boolean true-设置成功; false-设置失败;
	 */
	public boolean setListener(Listener listener) {
		Tlog.d(TAG, "setListener, listener:" + listener + ",listener4native=" + sdkListener + ",listenerHandler=" + listenerHandler);
		// A replaced listener takes effect for each message handled afterwards, including ones
		// already queued.
		this.listener = listener;
		// Passing null only clears the Java listener; the native listener stays alive, and the
		// result is true either way.
		if (listener != null) {
			initNativeListener();
			Tlog.d(TAG, "setListener, Create nativelistener:" + nativeListener);
		}
		return true;
	}

	public int undo(String boardId) {
		Tlog.d(TAG, "MAnnotationInternal, undo ");
		return nativeundo(boardId);
	}

	private native int nativeundo(String boardId);

	public int updateAnnotationObj(String boardId, String annotation) {
		Tlog.d(TAG, "MAnnotationInternal, updateAnnotationObj ");
		return nativeupdateAnnotationStr(boardId, annotation);
	}
	private native int nativeupdateAnnotationStr(String boardId, String annotation);

	private native long nativeCreateListener(
			Listener listener);

	private native void nativeFreeListener(long obj);

	private Listener listener = null;
	private Handler listenerHandler = null;
	private SDKListener sdkListener = null;

	/**
	 * Native-facing listener: each callback returns early if the handler is not built yet,
	 * otherwise packs its two strings into a message and posts it to the main thread.
	 */
	public class SDKListener implements Listener {
		@Override
		public void onAnnotationAddNotifyStr(String boardId, String annotation) {

			if (listenerHandler == null) {

				return;
			}

			Message m = obtainMessage(msg_onAnnotationAddNotifiy, boardId,annotation);
			listenerHandler.sendMessage(m);
		}
		@Override
		public void onAnnotationUpdateNotifyStr(String boardId, String annotation) {

			if (listenerHandler == null) {

				return;
			}

			Message m = obtainMessage(msg_onAnnotationUpdateNotifiy, boardId,annotation);
			listenerHandler.sendMessage(m);
		}
		@Override
		public void onAnnotationClearNotify(String boardId, String userId) {

			if (listenerHandler == null) {

				return;
			}

			// The user id travels in the annotation slot of the message, which is why the handler
			// reads it back under the annotation key.
			Message m = obtainMessage(msg_onAnnotationClearNotfiy, boardId,userId);
			listenerHandler.sendMessage(m);
		}

		@Override
		public void onAnnotationDelNotify(String boardId, String annotation) {

			if (listenerHandler == null) {

				return;
			}

			Message m = obtainMessage(msg_onAnnotationDelNotifiy, boardId,annotation);
			listenerHandler.sendMessage(m);
		}





	}

	private Message obtainMessage(int what, String boardId, String annotation) {

		// Message.obtain with the handler sets it as the target, so sendMessage on the same
		// handler delivers it there.
		Message msg = Message.obtain(listenerHandler);
		msg.what = what;

		// A new Bundle for each message, holding only the board id and the second string.
		Bundle data = new Bundle();
		data.putString("j_boardId", boardId);
		data.putString("annotationStr", annotation);
		msg.setData(data);

		return msg;
	}
}
