/*
 * Keeps one local whiteboard that this user creates and shares, plus at most one remote shared
 * whiteboard, and shows one of them in an attached WhiteboardView. Board events are handled in a
 * handler on the main thread: it updates remoteWhiteboard and the view first, then calls the app's
 * Listener. A typical run is the constructor, which registers the native listener, then
 * onAttachView, which picks up boards that are already shared, then createLocalWhiteboard. That
 * call waits for the view's first layout, then creates and shares the board. When one board
 * closes, the view falls back to the other board or is hidden. The static mWhiteboard and
 * annotationInternal are shared by every instance; dispose frees native resources and then release
 * resets all state.
 */
package cn.priladex.avd;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import java.util.List;
import java.util.UUID;

/**
 * Module for whiteboards. Native events reach listener4native, are posted to a main-looper
 * Handler, and are then passed to listener4cb on the main thread. The native methods that the
 * module calls run on the room's WhiteboardEngine; the others are native.
 */
public class MWhiteboard extends Module {
	/**
	 * Callbacks to the app, always called on the main thread when they come from the handler;
	 * closeLocalBoard and createRemoteWhiteboard() call them directly on the caller's thread.
	 */
	public interface Listener {
		void onCreateBoardNotify(Whiteboard whiteboard);

		void onRemoveBoardNotify(String boardId);

		void onCloseBoardNotify(String boardId);

		void onShareBoardNotify(Whiteboard board);

		void onUpdateBoardNotify(Whiteboard whiteboard);
	}

	private static final String TAG = "MWhiteboard";
	// message define
	private static final int msg_onCreateBoardNotify = 1;
	/**
	 * Each code selects one case in the handler's switch; the handler forwards a message to the
	 * app only if its code has a case there.
	 */
	private static final int msg_onRemoveBoardNotify = 2;
	private static final int msg_onUpdateBoardNotify = 3;
	private static final int msg_onShareBoardNotify = 4;
	private static final int msg_onCloseBoardNotify = 5;
	private static final int msg_onAnnotationDelNotifiy = 6;
	private static final int msg_onAnnotationAddNotifiy = 7;
	private static final int msg_onAnnotationUpdateNotifiy = 8;

	/**
	 * Id of the local board. It is an empty string until createLocalWhiteboard gives it a random
	 * UUID, and it stays fixed until release.
	 */
	private String mWhiteboardId = "";

	/**
	 * Handle returned by the room's boards object; zero means no native listener is registered,
	 * and initNativeListener uses that as its guard.
	 */
	private long nativeListener = 0;
	/**
	 * Static, so getWhiteboard overwrites it for every room; rebuildLocalWhiteboard goes through
	 * it rather than through this.
	 */
	private static MWhiteboard mWhiteboard = null;
	private Listener listener4cb = null;
	/**
	 * Created once on the main looper by initHandler_main; while it is null, SDKListener drops
	 * every event.
	 */
	private Handler listenerHandler = null;
	private SDKListener listener4native = null;
	/**
	 * Static and shared by all instances; getAnnotation replaces it only when the native handle is
	 * non-zero.
	 */
	private static MAnnotationInternal annotationInternal = null;

	private WhiteboardView mBoardView; // set in onAttachView()

	private Context context;
	private Whiteboard whiteboard; // set in createLocalWhiteboard()
	private Whiteboard remoteWhiteboard; //set in createRemoteWhiteboard()

	/**
	 * True while some board is meant to be shown. It is set by the create and share paths and
	 * cleared when no board is left or a lookup fails; hasWhiteboardShared returns it.
	 */
	private boolean isWhiteboardWork = false;
	/**
	 * Remembered here so that a toolbar choice made before the view is shown is applied each time
	 * showOrHideWhiteboardView makes the view visible.
	 */
	private boolean isShowToolbar = true;

	/**
	 * Unit conversions. The dp and sp to px methods truncate toward zero; the px to dp and sp
	 * methods round to the nearest value by adding 0.5 before the cast.
	 */
	public static class DisplayDimension {
		/**
		 * applyDimension multiplies by the display density. With density 1.5, 15 dp gives 22.5,
		 * which the cast truncates to 22 px.
		 */
		public static int dp2px(Context context, int dp) {
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
					context.getResources().getDisplayMetrics());
		}

		public static int sp2px(Context context, int sp) {
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
					context.getResources().getDisplayMetrics());
		}

		public static int px2sp(Context context, int px) {
			final float scale = context.getResources().getDisplayMetrics().scaledDensity;
			return (int) (px / scale + 0.5f);
		}

		/**
		 * With density 2.0, 25 px gives 12.5 + 0.5 = 13.0, so the result is 13 dp.
		 */
		public static int px2dp(Context context, int px) {
			final float scale = context.getResources().getDisplayMetrics().density;
			return (int) (px / scale + 0.5f);
		}
	}

	/**
	 * Colour packed into a long with red in bits 0-7, green in 8-15, blue in 16-23 and alpha in
	 * 24-31.
	 */
	public class tagColor {
		public long color;

		public tagColor() {
			this.color = 0;
		}

		public tagColor(long colordata) {
			this.color = colordata;
		}

		/**
		 * Each char is OR-ed into place without masking, so a value above 255 spills into the next
		 * channel's byte.
		 */
		public tagColor(char r, char g, char b, char a) {
			this.color =   ( r | (long) g << 8 | (long) b << 16 | (long) a << 24);
		}

		public long a() {
			return (color >> 24) & 0xFF;
		}

		public long b() {
			return (color >> 16) & 0xFF;
		}

		public long g() {
			return (color >> 8) & 0xFF;
		}

		public long r() {
			return (color) & 0xFF;
		}

		/**
		 * Reorders the stored channels into the usual ARGB layout. r=0x11, g=0x22, b=0x33, a=0x44
		 * are stored as 0x44332211, and this returns 0x44112233.
		 */
		public long argb() {
			return b() | (g() << 8) | (r() << 16) | (a() << 24);
		}

		/**
		 * Returns the low three bytes as stored, in blue-green-red order from high to low, so the
		 * example colour gives 0x332211.
		 */
		public long rgb() {
			return (color) & 0xFFFFFF;
		}

		/**
		 * Each setter keeps only the low byte of its char argument.
		 */
		public void set(char r, char g, char b, char a) {
			setA(a);
			setR(r);
			setG(g);
			setB(b);
		}

		public void setR(char r) {
			color = ((color & 0xFFFFFFFF_FFFFFF00L) | (r & 0xFF));
		}

		public void setG(char g) {
			color = ((color & 0xFFFFFFFF_FFFF00FFL) | ((g & 0xFF) << 8));
		}

		/**
		 * The mask keeps only the low 24 bits, so this also clears every bit above bit 31 before
		 * placing alpha in bits 24-31.
		 */
		public void setA(char a) {
			color = ((color & 0xFFFFFFL) | ((a & 0xFFL) << 24));
		}

		public void setB(char b) {
			color = ((color & 0xFFFFFFFF_FF00FFFFL) | ((b & 0xFF) << 16));
		}
	}

	/**
	 * Plain data holder for a board. Its colour is kept as four separate ints, and _wndid is
	 * passed through unchanged.
	 */
	public static class Whiteboard {
		public String _boardId;
		public String _ownId;
		public String _ownName;
		public String _title;
		public String _description;
		public String _remoteBgUrl;
		public int _width;
		public int _height;
		public long _wndid;
		public int _a;
		public int _r;
		public int _g;
		public int _b;

		/**
		 * Leaves _ownName null. createLocalWhiteboard without a background URL uses this
		 * constructor.
		 */
		public Whiteboard(String boardId, String ownId, String title, String desc, String remoteBgUrl, int width,
				int height, long wndId, int a, int r, int g, int b) {
			_boardId = boardId;
			_ownId = ownId;
			_title = title;
			_description = desc;
			_remoteBgUrl = remoteBgUrl;
			_width = width;
			_height = height;
			_wndid = wndId;
			_a = a;
			_r = r;
			_g = g;
			_b = b;
		}

		/**
		 * Same as the other constructor, except that it also stores the owner's display name.
		 */
		public Whiteboard(String boardId, String masterId, String ownName, String title, String desc, String remoteBgUrl, int width,
				int height, long wndId, int a, int r, int g, int b) {
			_boardId = boardId;
			_ownId = masterId;
			_ownName = ownName;
			_title = title;
			_description = desc;
			_remoteBgUrl = remoteBgUrl;
			_width = width;
			_height = height;
			_wndid = wndId;
			_a = a;
			_r = r;
			_g = g;
			_b = b;
		}

		public String getBoardId() {
			return _boardId;
		}

		public int get_a() {
			return _a;
		}

		public void set_a(int _a) {
			this._a = _a;
		}

		public int get_b() {
			return _b;
		}

		public void set_b(int _b) {
			this._b = _b;
		}

		public String get_boardId() {
			return _boardId;
		}

		public void set_boardId(String _boardId) {
			this._boardId = _boardId;
		}

		public String get_description() {
			return _description;
		}

		public void set_description(String _description) {
			this._description = _description;
		}

		public int get_g() {
			return _g;
		}

		public void set_g(int _g) {
			this._g = _g;
		}

		public int get_height() {
			return _height;
		}

		public void set_height(int _height) {
			this._height = _height;
		}

		public String get_ownId() {
			return _ownId;
		}

		public void set_ownId(String _ownId) {
			this._ownId = _ownId;
		}

		public String get_ownName() {
			return _ownName;
		}

		public void set_ownName(String _ownName) {
			this._ownName = _ownName;
		}

		public int get_r() {
			return _r;
		}

		public void set_r(int _r) {
			this._r = _r;
		}

		public String get_remoteBgUrl() {
			return _remoteBgUrl;
		}

		public void set_remoteBgUrl(String _remoteBgUrl) {
			this._remoteBgUrl = _remoteBgUrl;
		}

		public String get_title() {
			return _title;
		}

		public void set_title(String _title) {
			this._title = _title;
		}

		public int get_width() {
			return _width;
		}

		public void set_width(int _width) {
			this._width = _width;
		}

		public long get_wndid() {
			return _wndid;
		}

		public void set_wndid(long _wndid) {
			this._wndid = _wndid;
		}

		@Override
		public String toString() {
			return "Whiteboard{" +
					"_boardId='" + _boardId + '\'' +
					", _ownId='" + _ownId + '\'' +
					", _ownName='" + _ownName + '\'' +
					", _title='" + _title + '\'' +
					", _description='" + _description + '\'' +
					", _remoteBgUrl='" + _remoteBgUrl + '\'' +
					", _width=" + _width +
					", _height=" + _height +
					", _wndid=" + _wndid +
					", _a=" + _a +
					", _r=" + _r +
					", _g=" + _g +
					", _b=" + _b +
					'}';
		}
	}

	/**
	 * The native object comes from the room. The listener is registered here, so native events can
	 * arrive before onAttachView.
	 */
	public MWhiteboard(Room room) {
		super(room, Module.Type.MWhiteboard, room.nativegetMWhiteboard());
		Tlog.d(TAG, "MWhiteboard, nativegetMWhiteboard:" + this.nativeobj);

		initNativeListener();
		isWhiteboardWork = false;
	}

	/**
	 * Looks up the room's registered module rather than creating one, and refreshes the shared
	 * annotation from it. The cast assumes the module stored under this type is an MWhiteboard.
	 */
	public static MWhiteboard getWhiteboard(Room room) {
		mWhiteboard = (MWhiteboard)room.getModule(Module.Type.MWhiteboard);
		annotationInternal = mWhiteboard.getAnnotation();
		return mWhiteboard;
	}

	/**
	 * Bridge handed to the native side. Each callback only wraps its argument in a Message for
	 * listenerHandler, so the real work happens on the main thread in the order the events
	 * arrived.
	 */
	public class SDKListener implements Listener {

		public void onCreateBoardNotify(Whiteboard whiteboard) {
			Tlog.d(TAG, "SDKListener -> onCreateBoardNotify()");
			// Without a handler the event is dropped, not queued. This is the case after release.
			if(null == listenerHandler) {
				return ;
			}

			Message msg = Message.obtain(listenerHandler, msg_onCreateBoardNotify, whiteboard);
			listenerHandler.sendMessage(msg);
		}

		public void onRemoveBoardNotify(String boardId) {
			Tlog.d(TAG, "SDKListener -> onRemoveBoardNotify()");
			if(null == listenerHandler) {
				return ;
			}

			Message msg = Message.obtain(listenerHandler, msg_onRemoveBoardNotify, boardId);
			listenerHandler.sendMessage(msg);
		}

		public void onCloseBoardNotify(String boardId) {
			Tlog.d(TAG, "MWhiteboard -> SDKListener -> onCloseBoardNotify()");
			if(null == listenerHandler) {
				return ;
			}

			Message msg = Message.obtain(listenerHandler, msg_onCloseBoardNotify, boardId);
			listenerHandler.sendMessage(msg);
		}

		public void onShareBoardNotify(Whiteboard whiteboard) {
			Tlog.d(TAG, "SDKListener -> onShareBoardNotify()");
			if(null == listenerHandler) {
				return ;
			}

			Message msg = Message.obtain(listenerHandler, msg_onShareBoardNotify, whiteboard);
			listenerHandler.sendMessage(msg);
		}

		public void onUpdateBoardNotify(Whiteboard whiteboard) {
			Tlog.d(TAG, "SDKListener -> onUpdateBoardNotify()");
			if(null == listenerHandler) {
				return ;
			}

			Message msg = Message.obtain(listenerHandler, msg_onUpdateBoardNotify, whiteboard);
			listenerHandler.sendMessage(msg);
		}

	}

	/**
	 * Makes sure listener4native exists before initNativeListener passes it to the native side. It
	 * returns true in every path.
	 */
	private boolean initHandler() {
		if (null == listener4native) {
			listener4native = new SDKListener();
		}

		if (null != listenerHandler) {
			return true;
		}

		{// Add only once
			// The handler is built inside a Runnable passed to runOnLoopThreadSync, and is
			// assigned before the method returns because the call is synchronous. Later calls
			// return early because the handler is already set.
			AVDEngine.runOnLoopThreadSync(new Runnable() {

				@Override
				public void run() {
					initHandler_main();
				}
			});
		}
		return true;
	}

	/**
	 * The handler is bound to the main looper, so every case below can touch the view directly.
	 */
	private boolean initHandler_main() {
		listenerHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Tlog.v(TAG, "handleMessage, msg:" + msg.toString());
				switch (msg.what) {
					case msg_onCreateBoardNotify: {
						Whiteboard whiteboard = (Whiteboard)msg.obj;
						Tlog.d(TAG, "MWhiteboard.createWhiteboard:" + (whiteboard == null ? "remoteWhiteboard == null" : whiteboard.toString()));
						if (listener4cb != null) {
							listener4cb.onCreateBoardNotify(whiteboard);
						}
					}
					break;
					// A share event first makes the named board the remote board and shows it,
					// then tells the app. The app therefore sees the view already switched.
					case msg_onShareBoardNotify: {
						Whiteboard whiteboard = (Whiteboard)msg.obj;
						createRemoteWhiteboard(whiteboard.getBoardId());

						Tlog.d(TAG, "MWhiteboard.shareWhiteboard:"
								+ (remoteWhiteboard != null ? remoteWhiteboard.getBoardId() : ""));
						if (listener4cb != null) {
							listener4cb.onShareBoardNotify(whiteboard);
						}
					}
					break;
					// Only forwarded; remoteWhiteboard and the view are left unchanged.
					case msg_onUpdateBoardNotify: {
						Tlog.d(TAG, "MWhiteboard.updateWhiteboard:"
								+ (remoteWhiteboard != null ? remoteWhiteboard.getBoardId() : ""));
						if (listener4cb != null) {
							listener4cb.onUpdateBoardNotify((Whiteboard)msg.obj);
						}
					}
					break;
					case msg_onCloseBoardNotify: {
						// With no remote board shown, the method returns here, so the app gets no
						// close callback for this event.
						if(null == remoteWhiteboard) {
							return;
						}
						Tlog.d(TAG, "MWhiteboard.closeWhiteboard:"
								+ (remoteWhiteboard != null ? remoteWhiteboard.getBoardId() : ""));
						String boardId = (String)msg.obj;
						closeRemoteBoard(boardId);
						if (listener4cb != null) {
							listener4cb.onCloseBoardNotify((String)msg.obj);
						}
					}
					break;
					// Unlike the close case, this runs with or without a remote board.
					// closeRemoteBoard itself ignores ids other than the shown remote board.
					case msg_onRemoveBoardNotify: {
						Tlog.d(TAG, "MWhiteboard.removeWhiteboard:" + (remoteWhiteboard != null ? remoteWhiteboard.getBoardId() : ""));
						String boardId = (String)msg.obj;
						closeRemoteBoard(boardId);
						if (listener4cb != null) {
							listener4cb.onRemoveBoardNotify((String)msg.obj);
						}
					}
					break;
					default:
						break;
				}
			}
		};
		return true;
	}

	/**
	 * Each non-native wrapper in this class hands the call to the room's boards object and returns
	 * its result unchanged.
	 */
	private int nativecreateBoard(Whiteboard whiteboard) { return room.boards.createBoard(whiteboard); }

	public int createBoard(Whiteboard whiteboard) {
		Tlog.d(TAG, "createBoard ");
		return this.nativecreateBoard(whiteboard);
	}

	public int setHeight(String boardId, int height) {
		Tlog.d(TAG, "MWhiteboard, setHeight ");
		return this.nativesetHeight(boardId, height);
	}

	/**
	 * Registers with the native side at most once. A non-zero handle skips the call, so repeated
	 * setListener calls do not create extra native listeners.
	 */
	public void initNativeListener() {
		if(0 != nativeListener) {
			return ;
		}

		// Must run before nativeCreateListener, because it creates the listener4native instance
		// that is registered there.
		initHandler();
		nativeListener = nativeCreateListener(listener4native);
		Tlog.d(TAG, "initNativeListener, Create nativelistener:" + nativeListener);
	}

	public int setWidth(String boardId, int width) {
		Tlog.d(TAG,"MWhiteboard, setWidth ");
		return this.nativesetWidth(boardId, width);
	}

	public int updateBoard(String boardId, Whiteboard whiteboard) {
		Tlog.d(TAG,"MWhiteboard, updateBoard ");
		return this.nativeupdateBoard(boardId, whiteboard);
	}

	private native int nativesetHeight(String boardId, int height);
	private native int nativesetWidth(String boardId, int width);
	private native int nativeupdateBoard(String boardId, Whiteboard whiteboard);
	private long nativeCreateListener(Listener listener) { return room.boards.createListener(listener); }
	private void nativeFreeListener(long listener) { room.boards.freeListener(listener); }
	private native long nativegetAnnotation(String boardId);
	private long nativegetAnnotation() { return room.boards.getAnnotation(); }
	private List<Whiteboard> nativegetWhiteBoards() { return room.boards.getBoards(); }
	private List<Whiteboard> nativegetSharedWhiteBoards() { return room.boards.getSharedBoards(); }
	private void nativeremoveBoard(String boardId) { room.boards.removeBoard(boardId); }
	private native int nativeattachBoard(String boardId, long wndid);
	private native int nativedetachBoard(String boardId);
	private native int nativesetBackgroundPath(String boardId, String picturePath);
	private native int nativesetBackground(String boardId, char r, char g, char b, char a);
	private int nativeshareBoard(String boardId) { return room.boards.shareBoard(boardId); }
	private void nativecloseBoard(String boardId) { room.boards.closeBoard(boardId); }

	public int setBackground(String boardId, String picturePath) {
		Tlog.d(TAG, "MWhiteboard, setImageResource ");
		return this.nativesetBackgroundPath(boardId, picturePath);
	}

	public int setBackground(String boardId, char r, char g, char b, char a) {
		Tlog.d(TAG, "MWhiteboard, setImageResource ");
		return this.nativesetBackground(boardId, r, g, b, a);
	}

	public int shareBoard(String boardId) {
		Tlog.d(TAG, "shareBoard ");
		return this.nativeshareBoard(boardId);
	}

	// 创建（或更新）本地白板并共享
	private int shareBoard() {
		// The board is created or updated first, so sharing always uses its current title, colours
		// and size; whiteboard was built with mWhiteboardId, so both calls name the same board.
		createBoard(whiteboard);
		return shareBoard(mWhiteboardId);
	}

	/**
	 * Does nothing unless the local board is currently in the shared list and a view is attached.
	 */
	public void closeLocalBoard() {
		Tlog.d(TAG, "closeLocalBoard ");
		if (!hasLocalWhiteboardShared() || null == mBoardView) {
			return;
		}

		nativecloseBoard(mWhiteboardId);
		// This callback runs directly on the calling thread, not through the handler.
		if (listener4cb != null) {
			listener4cb.onCloseBoardNotify(whiteboard.get_boardId());
		}
		mBoardView.clearPaint();

		// If a remote board is still shared, the view switches back to it with the flag false;
		// otherwise the view is hidden.
		if (remoteWhiteboard != null) {
			mBoardView.setParams(remoteWhiteboard, annotationInternal, false);
			this.showOrHideWhiteboardView(true);
		} else {
			isWhiteboardWork = false;
			this.showOrHideWhiteboardView(false);
		}
	}

	public void closeRemoteBoard(String boardId) {
		Tlog.d(TAG, "closeRemoteBoard, boardId=" + boardId);
		if (null == mBoardView) {
			return;
		}
		// Another board than the remote one shown is left alone; with none shown the view is reset.
		if (remoteWhiteboard != null && !remoteWhiteboard.get_boardId().equals(boardId)) {
			return;
		}
		// Only reached when boardId is the shown remote board or no remote board is set.
		remoteWhiteboard = null;
		mBoardView.clearPaint();

		// The local board is shown again with the flag true if it is still shared.
		if (hasLocalWhiteboardShared()) {
			mBoardView.setParams(whiteboard, annotationInternal, true);
			this.showOrHideWhiteboardView(true);
		} else {
			isWhiteboardWork = false;
			this.showOrHideWhiteboardView(false);
		}
	}

	public void removeBoard(String boardId) {
		Tlog.d(TAG, "MWhiteboard, removeBoard ");
		nativeremoveBoard(boardId);
	}

	public int attachBoard(String boardId, long wndid) {
		Tlog.d(TAG, "MWhiteboard, attachBoard ");
		return nativeattachBoard(boardId, wndid);
	}

	public int detachBoard(String boardId) {
		Tlog.d(TAG, "MWhiteboard, detachBoard ");
		return this.nativedetachBoard(boardId);
	}

	public boolean hasWhiteboardShared() {
		return isWhiteboardWork;
	}

	/**
	 * Asks the native side for the shared list on each call. It is true only if whiteboard has
	 * been built and its id appears in that list.
	 */
	public boolean hasLocalWhiteboardShared() {
		if (whiteboard != null) {
			List<Whiteboard> sharedWhiteBoards = getSharedWhiteBoards();
			if (sharedWhiteBoards == null || sharedWhiteBoards.size() == 0) {
				return false;
			}

			for (Whiteboard wb : sharedWhiteBoards) {
				if (wb.get_boardId().equals(mWhiteboardId)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Null or empty ids return false before the native list is queried.
	 */
	public boolean isWhiteboardShared(String boardid) {
		if (TextUtils.isEmpty(boardid)) {
			return false;
		}
		List<Whiteboard> sharedWhiteBoards = getSharedWhiteBoards();
		if (sharedWhiteBoards == null || sharedWhiteBoards.size() == 0) {
			return false;
		}
		for (Whiteboard wb : sharedWhiteBoards) {
			if (wb.get_boardId().equals(boardid)) {
				return true;
			}
		}
		return false;
	}

	public boolean isDrawToolVisible() {
		if (null == mBoardView) {
			return false;
		}

		// Reads the toolbar's draw-tool row directly, so the result depends on the toolbar's own
		// visibility handling.
		return mBoardView.toolView.ll_draw_tool.getVisibility() == View.VISIBLE ?
				true : false;
	}

	public boolean isVisible() {
		if (null == mBoardView) {
			return false;
		}

		return mBoardView.getVisibility() == View.VISIBLE ? true : false;
	}

	/**
	 * Uses the static instance set by getWhiteboard, which must have run first, and re-sends the
	 * stored whiteboard under the same id.
	 */
	public void rebuildLocalWhiteboard() {
		isWhiteboardWork = true;
		mWhiteboard.createBoard(whiteboard);
		mWhiteboard.shareBoard(mWhiteboardId);
	}

	// 声明白板(创建，并共享）
	public String createLocalWhiteboard(final String title, final String desc, final int color) {
		Tlog.d(TAG, "MWhiteboard.createLocalWhiteboard()");
		// The flag is set before any checks, so it is true even when no view is attached and
		// nothing is created.
		isWhiteboardWork = true;
		// The id is made only once. A second call reuses it and updates the same board instead of
		// starting a new one.
		if (TextUtils.isEmpty(mWhiteboardId)) {
			mWhiteboardId = UUID.randomUUID().toString();
		}
		// Without a view the id is returned but no board exists; the board is created only by a
		// later call made after onAttachView.
		if (null == mBoardView) {
			return mWhiteboardId;
		}
		if (whiteboard == null) {
			//新建白板需要判断一下白板mBoardView宽和高是否为零
			ViewTreeObserver vto = mBoardView.getViewTreeObserver();
			// The board's size is taken from the view, so creation waits for the next layout pass.
			// requestLayout below makes sure one happens.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if(mBoardView.getWidth() == 0 || mBoardView.getHeight() == 0) {
						Tlog.w(TAG, "Create whiteboard params error, width=" + mBoardView.getWidth()
								+ ", height=" + mBoardView.getHeight());
					} else {
						Tlog.i(TAG, "Create whiteboard success, width=" + mBoardView.getWidth()
								+ ", height=" + mBoardView.getHeight());
					}

					// Removed on the first callback so the board is created and shared once, even
					// if the view lays out again.
					mBoardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					// The colour is split with Color, and each channel is cast to byte before
					// being widened to int. Channels of 128 or more therefore become negative: for
					// 0x80FF0000, alpha is 128, giving -128, red is 255, giving -1, and green and
					// blue are 0.
					whiteboard = new Whiteboard(mWhiteboardId, getUserManager().getSelfUserId(),
							title, desc, "", mBoardView.getWidth(),
							mBoardView.getHeight(), 0,
							(byte) Color.alpha(color), (byte) Color.red(color),
							(byte) Color.green(color), (byte) Color.blue(color));

					shareBoard();
				}
			});
		} else {
			// An existing board keeps its id, size and owner; only title, description and colour
			// change before it is re-sent.
			whiteboard.set_title(title);
			whiteboard.set_description(desc);
			whiteboard.set_a((byte) Color.alpha(color));
			whiteboard.set_r((byte) Color.red(color));
			whiteboard.set_g((byte) Color.green(color));
			whiteboard.set_b((byte) Color.blue(color));

			shareBoard();
		}
		// Triggers the layout pass that fires the listener above when the board is new.
		mBoardView.requestLayout();
		this.showOrHideWhiteboardView(true);

		return mWhiteboardId;
	}

	/**
	 * Same flow as the overload above, but it also stores the self user's name and the background
	 * URL. On update the background URL is replaced as well.
	 */
	public String createLocalWhiteboard(final String title, final String desc, final String remoteBgUrl, final int color) {
		Tlog.d(TAG, "MWhiteboard.createLocalWhiteboard()");
		isWhiteboardWork = true;
		if(TextUtils.isEmpty(mWhiteboardId)) {
			mWhiteboardId = UUID.randomUUID().toString();
		}
		if(null == mBoardView) {
			return mWhiteboardId;
		}

		if(whiteboard == null) {
			//新建白板需要判断一下白板mBoardView宽和高是否为零
			ViewTreeObserver vto = mBoardView.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (mBoardView.getWidth() == 0 || mBoardView.getHeight() == 0) {
						Tlog.w(TAG, "Create whiteboard params error, width=" + mBoardView.getWidth()
										+ ", height=" + mBoardView.getHeight());
					} else {
						Tlog.i(TAG, "Create whiteboard success, width=" + mBoardView.getWidth()
										+ ", height=" + mBoardView.getHeight());
					}

					mBoardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					// Width and height come from the view even when it measured zero; the zero
					// case is only logged above.
					whiteboard = new Whiteboard(mWhiteboardId, getUserManager().getSelfUserId(), getUserManager().getSelfUser().getUserName(),
										title, desc, remoteBgUrl, mBoardView.getWidth(),
										mBoardView.getHeight(), 0,(byte) Color.alpha(color),
										(byte) Color.red(color), (byte) Color.green(color),
										(byte) Color.blue(color));
					shareBoard();
				}
			});
		} else {
			whiteboard.set_title(title);
			whiteboard.set_description(desc);
			whiteboard.set_remoteBgUrl(remoteBgUrl);
			whiteboard.set_a((byte) Color.alpha(color));
			whiteboard.set_r((byte) Color.red(color));
			whiteboard.set_g((byte) Color.green(color));
			whiteboard.set_b((byte) Color.blue(color));
			shareBoard();
		}
		mBoardView.requestLayout();
		this.showOrHideWhiteboardView(true);
		return mWhiteboardId;
	}

	/**
	 * A zero handle leaves the previous shared annotation in place, which may be null before any
	 * board exists.
	 */
	public MAnnotationInternal getAnnotation() {
		long annotation = nativegetAnnotation();
		if(0 != annotation) {
			annotationInternal = new MAnnotationInternal(annotation);
		}
		return annotationInternal;
	}

	// 获取未关闭的白板集合
	public List<Whiteboard> getWhiteBoards() {
		return nativegetWhiteBoards();
	}

	// 获取共享白板集合
	public List<Whiteboard> getSharedWhiteBoards() {
		return nativegetSharedWhiteBoards();
	}

	/**
	 * Null until the layout callback in createLocalWhiteboard has run.
	 */
	public Whiteboard getWhiteboardParams() {
		return whiteboard;
	}

	public WhiteboardView getWhiteboardView() {
		return mBoardView;
	}

	public void setOnTouchEventListener(WhiteboardView.IOnTouchEventListener l) {
		if (null != l && null != mBoardView) {
			mBoardView.setOnTouchEventListener(l);
		}
	}

	public void setOnDrawToolVisibleListener(WhiteboardView.IDrawToolbarListener l) {
		if (null != l && null != mBoardView) {
			mBoardView.setDrawToolViewVisibleListener(l);
		}
	}

	/**
	 * Returns the id of whatever board the view currently shows, which may be the remote one. It
	 * returns an empty string when no view is attached or the view shows no board.
	 */
	public String getLocalWhiteboardId() {
		if(null != mBoardView && null != mBoardView.getWhiteboard()) {
			return mBoardView.getWhiteboard().get_boardId();
		}
		return "";
	}

	/**
	 * 设置侦听器。
	 *
	 * @param listener 白板监听器
	 * @return 总是返回true
	 */
	public boolean setListener(Listener listener) {
		Tlog.d(TAG, "setListener, listener:" + listener + ",listener4native=" + listener4native + ",listenerHandler=" + listenerHandler);
		// A null listener is stored too, which silences app callbacks. The native listener stays
		// registered and events still reach the handler.
		this.listener4cb = listener;
		if (null != listener) {
			initNativeListener();
			Tlog.d(TAG, "setListener, Create nativelistener:" + nativeListener);
		}
		return true;
	}

	// 将一个MWhiteboard与一个WhiteboardView视图进行关联
	public MWhiteboard onAttachView(WhiteboardView view) {
		// A null view is only logged, and the module keeps any view it had before.
		if (view == null) {
			Tlog.e(TAG, "MWhiteboard.onAttachView() , WhiteboardView is null !");
		} else {
			Tlog.d(TAG, "MWhiteboard.onAttachView()");
			context = view.getViewContext();
			mBoardView = view;
			mBoardView.setUserId(getUserManager().getSelfUserId()).setAnnotationInternal(annotationInternal);

			// Shows a board that was shared before this view existed, so a late joiner sees it
			// without waiting for a share event.
			createRemoteWhiteboard();
		}
		return this;
	}

	/**
	 * Applies the flag at once if a view exists. Otherwise it is stored until
	 * showOrHideWhiteboardView shows the view.
	 */
	public MWhiteboard showToolbar(boolean isShow) {
		isShowToolbar = isShow;
		if (null != mBoardView) {
			mBoardView.showToolbar(isShowToolbar);
		}
		return this;
	}

	public int showWhiteboard(String boardId) {
		if (TextUtils.isEmpty(boardId)) {
			// Returns 1008 for an empty id, 1002 when there is no view or the board is not shared,
			// and 0 once the board is shown.
			return 1008;
		}
		if (null == mBoardView) {
			return 1002;
		}

		// The shared list is fetched once for the check and again for the loop. Every matching
		// entry is passed to the view with the flag true.
		if (isWhiteboardShared(boardId)) {
			List<Whiteboard> sharedWhiteBoards = getSharedWhiteBoards();
			for (Whiteboard wb : sharedWhiteBoards) {
				if (wb.get_boardId().equals(boardId)) {
					mBoardView.setParams(wb, annotationInternal, true);
					this.showOrHideWhiteboardView(true);
				}
			}
		} else {
			return 1002;
		}

		return 0;
	}

	/**
	 * Called from onAttachView. It checks only the first shared board and sets isWhiteboardWork
	 * from whether any board is shared.
	 */
	private void createRemoteWhiteboard() {
		if (null == mBoardView) {
			return;
		}
		List<Whiteboard> sharedWhiteBoards = getSharedWhiteBoards();
		if (sharedWhiteBoards.size() > 0) {
			// A first board with another id becomes the remote board. Its owner's name is looked
			// up, and the app is told synchronously as if it had just been shared.
			if (!sharedWhiteBoards.get(0).getBoardId().equals(mWhiteboardId)) {
				remoteWhiteboard = sharedWhiteBoards.get(0);
				remoteWhiteboard.set_ownName(getUserManager().getUserName(remoteWhiteboard.get_ownId()));
				mBoardView.setParams(remoteWhiteboard, annotationInternal, false);
				if (listener4cb != null) {
					Tlog.d(TAG, "MWhiteboard.createRemoteWhiteboard()");
					listener4cb.onShareBoardNotify(remoteWhiteboard);
				}
			} else {
				// The first shared board is this user's own, so the local whiteboard object is
				// shown instead.
				mBoardView.setParams(whiteboard, annotationInternal, true);
			}
			isWhiteboardWork = true;
			this.showOrHideWhiteboardView(true);
		} else {
			isWhiteboardWork = false;
		}
	}

	/**
	 * Called for a share event. It searches every open board from getWhiteBoards, not only the
	 * shared list.
	 */
	private void createRemoteWhiteboard(String boardId) {
		List<Whiteboard> sharedWhiteBoards = getWhiteBoards();
		if (sharedWhiteBoards == null) {
			isWhiteboardWork = false;
			Tlog.e(TAG, "createRemoteWhiteboard -> whiteboard not exist_01");
			return;
		}
		for (Whiteboard wb : sharedWhiteBoards) {
			if (wb.get_boardId().equals(boardId)) {
				isWhiteboardWork = true;

				// The owner's name is filled in from the user manager before the board is handed
				// to the view or the app.
				wb.set_ownName(getUserManager().getUser(wb.get_ownId()).getUserName());
				remoteWhiteboard = wb;
				if (mBoardView != null) {
					mBoardView.setParams(remoteWhiteboard, annotationInternal, false);
					this.showOrHideWhiteboardView(true);
				}
				return;
			}
		}

		// An id not found among the open boards leaves remoteWhiteboard as it was, but clears the
		// working flag.
		Tlog.e(TAG, "createRemoteWhiteboard -> whiteboard not exist_02");
		isWhiteboardWork = false;
		return;
	}

	/**
	 * Changes visibility only when the state actually changes, so repeated show calls do not reset
	 * the toolbar. The laser-pen row is updated on every call.
	 */
	private void showOrHideWhiteboardView(boolean show) {
		if (null == mBoardView) {
			return;
		}
		// Hiding uses GONE and turns off clicks and focus, so the hidden view takes no space and
		// no input.
		if (mBoardView.getVisibility() == View.VISIBLE && !show) {
			mBoardView.setVisibility(View.GONE);
			mBoardView.setClickable(false);
			mBoardView.setFocusable(false);
		} else if ((mBoardView.getVisibility() == View.INVISIBLE || mBoardView.getVisibility() == View.GONE)
				&& show) {
			// On show, the toolbar opens with the draw tools visible and the colour row closed. If
			// isShowToolbar is false, the whole toolbar is hidden.
			mBoardView.setVisibility(View.VISIBLE);
			mBoardView.setClickable(true);
			mBoardView.setFocusable(true);
			LinearLayout tv = mBoardView.toolView;
			if (null != tv && null != mBoardView.drawView) {
				if (isShowToolbar) {
					tv.setVisibility(View.VISIBLE);
					mBoardView.toolView.setDrawToolState(true);
					mBoardView.toolView.ll_draw_tool.setVisibility(View.VISIBLE);
					mBoardView.toolView.ll_set_color.setVisibility(View.GONE);
					mBoardView.drawView.setDrawToolViewVisible(true);
				} else {
					tv.setVisibility(View.GONE);
				}
			}
		}

		// The laser pen is offered only while the local board is shared and is the board the view
		// shows.
		if (null != mBoardView.toolView) {
			if (hasLocalWhiteboardShared() && mBoardView.getWhiteboard().get_boardId().equals(mWhiteboardId)) {
				mBoardView.toolView.ll_laser_pen.setVisibility(View.VISIBLE);
			} else {
				mBoardView.toolView.ll_laser_pen.setVisibility(View.GONE);
			}
		}
	}

	// 当用户离开房间时，通知到用户，若用户声明的共享白板在，调用关闭共享去关闭白板
	public void onUserLeave(User user) {
		// A null list means there is nothing to clean up.
		List<Whiteboard> wbs = getWhiteBoards();
		if (wbs == null)
			return;

		// Each board owned by the leaving user is cleared from the view if it is shown, then
		// removed on the native side.
		for (Whiteboard wb : wbs) {
			if (wb.get_ownId().equals(user.getUserId())) {
				closeRemoteBoard(wb.get_boardId());
				nativeremoveBoard(wb.get_boardId());
			}
		}
	}

	@Override
	public void dispose() {
		Tlog.d(TAG, "MWhiteboard.dispose()");

		// The local board is closed and removed on the native side only if it is still shared.
		// This must come before release, which clears whiteboard and mWhiteboardId.
		if ((whiteboard != null) && hasLocalWhiteboardShared()) {
			nativecloseBoard(mWhiteboardId);
			nativeremoveBoard(mWhiteboardId);
		}
		// The handle is freed at most once. Zeroing it and nativeobj afterwards keeps later calls
		// from reusing freed handles.
		if (0 != nativeListener) {
			nativeFreeListener(nativeListener);
		}
		nativeListener = 0;
		nativeobj = 0;
		if(null != annotationInternal) {
			annotationInternal.freeListener();
			annotationInternal = null;
		}
		// Native resources are freed above, and release then resets the Java-side state.
		this.release();
	}

	/**
	 * Resets fields only and frees nothing on the native side; dispose does that first.
	 */
	public void release() {
		Tlog.d(TAG, "MWhiteboard.release()");
		mBoardView = null;
		// Also clears the two static fields, which affects every instance that shares them.
		mWhiteboard = null;
		whiteboard = null;
		remoteWhiteboard = null;
		annotationInternal = null;
		mWhiteboardId = "";

		// Zeroing this lets initNativeListener register again if the module is reused.
		nativeListener = 0;
		listener4cb = null;
		// With the handler null, SDKListener drops any native event that arrives after this point.
		listenerHandler = null;
		listener4native = null;
		context = null;
		isWhiteboardWork = false;
		isShowToolbar = true;
	}
}
