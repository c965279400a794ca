/*
 * Feeds audio and video frames produced outside the engine into native rooms, with one AVImporter
 * per room id, and passes native events to app listeners. initEngine prepares the Java side,
 * installs a static Handler for the init result and starts native init. obtain finds or creates a
 * room's importer, whose constructor builds its main-looper Handler and native room object.
 * setListener attaches the native listener, and join starts joining. The room Handler delivers the
 * join result once, along with error and status codes. dispose, destoryImporter, clearImporters
 * and uninitEngine free native resources and remove importers from the shared list.
 */
package cn.priladex.avd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AVImporter {

	public  interface EngineInitResultListener {
		void  onEngineInitResult(int ret);
	}
	public  interface RoomJoinResultListener {
		void  onRoomJoinResult(String room,int ret);
	}
	
	private final static String TAG = "AVImporter";

	/**
	 * Per-room message codes. The engine-init code 1 goes to a separate Handler, so it cannot
	 * clash with them.
	 */
	private final int msg_onRoomJoinResult              = 5;
	private final int msg_onError                       = 10;
	private final int msg_onStatus                      = 11;
	private static final int msg_onEngineInitResult         = 1;

	/**
	 * Engine-wide static state shared by all importers and reset together by uninitEngine.
	 */
	private static Context appcontext = null;
	private static EngineInitResultListener engine_cb = null;
	private static Handler engine_listenerHandler = null;
	private static SDKEngineListener engine_listener4native = null;

	/**
	 * Registry of live importers. obtain creates it lazily, and every scan, add and remove locks
	 * on the list itself.
	 */
	private static List<AVImporter> rooms    		= null;
	private long nativeobj                          = 0;
	private long nativeListener                     = 0;	     // 外部回调引擎接口指针
	private Listener listener4cb                    = null;
	private Handler  listenerHandler                = null;
	private SDKListener listener4native             = null;
	private RoomJoinResultListener joinroom_cb      = null;
	private String   m_roomId                       = null;

	public interface Listener {
        void onError(int code);
        void onStatus(int code);
    }
	
	/**
	 * Forwards the native init result only once engine_cb is set, which initEngine does after
	 * native init returns 0.
	 */
	public static class SDKEngineListener implements EngineInitResultListener {
        public void onEngineInitResult(int ret) {
            if (null == engine_cb) {
                return ;
            }
            
            // arg1 carries the result code; arg2 is unused.
            Message msg = Message.obtain(engine_listenerHandler, msg_onEngineInitResult, ret, 0);
            engine_listenerHandler.sendMessage(msg);
        }
    }
	
	public class SDKListener implements Listener {
        public void onError(int code) {
            Handler handler = listenerHandler;
            if (null == handler) {
                return ;
            }
            
            Message msg = Message.obtain(listenerHandler, msg_onError, code, 0);
            listenerHandler.sendMessage(msg);
        }
        /**
         * This method is not part of Listener. It posts msg_onRoomJoinResult, which handleMessage
         * routes to the one-shot join callback.
         */
        public void onJoinResult(int code) {
            Handler handler = listenerHandler;
            if (null == handler) {
                return ;
            }
            
            Message msg = Message.obtain(listenerHandler, msg_onRoomJoinResult, code, 0);
            listenerHandler.sendMessage(msg);
        }
        public void onStatus(int code) {
            Handler handler = listenerHandler;
            if (null == handler) {
                return ;
            }

            Message msg = Message.obtain(listenerHandler, msg_onStatus, code, 0);
            listenerHandler.sendMessage(msg);
        }
    }
	
	public static  int initEngine(Context context,
	                              String serverAddr, String appKey,String secretKey,
	                              EngineInitResultListener listener) {
		Tlog.i(TAG, "initEngine, context:" +context + ",severuri:" +serverAddr+ ",appkey:" +appKey+ ",cb:" +listener);

		// If the engine is already working, this returns 0 without touching the context, the
		// handler or engine_cb. A listener passed in that case is not registered.
		if (isEngineWorking()) {
			Tlog.w(TAG, "initEngine, isEngineWorking is ok. not do real init.");
			return 0;
		}

		appcontext = context;
		AVDEngine av = AVDEngine.instance();
		int ret = av.initJavaForNoEngine(context,false);
		if (0 != ret) {
			Tlog.e(TAG,"initEngine initJavaForNoEngine failed.ret="+ret);
			return ret;
		}
		if (null == engine_listener4native) {
			engine_listener4native = new SDKEngineListener();
		}
		
		if (null == engine_listener4native) {
			Tlog.e(TAG,"initEngine new SDKEngineListener failed.");
			return 1007;
		}
		// The no-argument Handler constructor binds to the looper of the thread calling
		// initEngine, so that thread must have a looper.
		engine_listenerHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Tlog.i(TAG, "initEngine handleMessage, msg:"
						+ msg.toString());

				EngineInitResultListener listener = engine_cb;
				if (null == listener) {
					super.handleMessage(msg);
					return;
				}

				switch (msg.what) {
				case msg_onEngineInitResult: {
					listener.onEngineInitResult(msg.arg1);
				}
				break;
				default:
					break;
				}

				super.handleMessage(msg);
			}
		};


		int ret2 = nativeinitEngine(engine_listener4native, serverAddr, appKey, secretKey);
		// The callback is stored only when native init returns 0. Otherwise engine_cb keeps its
		// previous value.
		if (0 == ret2) {
			engine_cb = listener;
		}

		Tlog.i(TAG, "initEngine, end. ret=" +ret2);
		return ret2;
	}
	/**
	 * Same setup as the per-room path: the listener is created if missing, and the main-looper
	 * Handler is built once, through AVDEngine.runOnLoopThreadSync.
	 */
	private boolean initHandler() {
		
		Tlog.i(TAG, "initHandler listener4native:" +listener4native +",listenerHandler="+listenerHandler);
		if (null == listener4native) {
			listener4native = new SDKListener();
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

        listenerHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                Tlog.v(TAG, "handleMessage, msg:" +msg.toString());

                // Join results are still delivered to joinroom_cb while listener4cb is null.
                Listener listener = listener4cb;
                // For any other code, a missing app listener drops the message.
                if (null == listener && msg_onRoomJoinResult != msg.what) {
                    super.handleMessage(msg);
                    return ;
                }

                switch (msg.what) {
                case msg_onRoomJoinResult: {
						// Clearing the callback after use means it fires at most once per
						// successful join. A second result is only logged.
						if ( joinroom_cb != null ){
							joinroom_cb.onRoomJoinResult(m_roomId,msg.arg1);
							joinroom_cb = null;
						}else{
							Tlog.i(TAG, "handleMessage, joinroom_cb is null when onRoomJoinResult: roomid="+ m_roomId+",ret="+msg.arg1);
						}						
                }
                    break;
                case msg_onError: {
                    listener.onError(msg.arg1);
                }
                break;
                case msg_onStatus: {
                    listener.onStatus(msg.arg1);
                }
                break;
                default:
                    break;
                }

                super.handleMessage(msg);
            }
        };

        return true;
    }
	
	// api
	public static boolean isEngineWorking() {
		return nativeisEngineWorking();
	}
	
	// api
	public static AVImporter obtain(String roomId) {
		Tlog.d(TAG, "obtain, roomId:" + roomId);
		
		if (null == rooms ) {
			rooms   = new LinkedList<AVImporter>();
		}
		
		synchronized (rooms) {
			for (AVImporter r : rooms) {
				
				// Stored ids are trimmed but the argument is compared as given. So "r1" finds an
				// importer created from " r1 ", while " r1 " itself does not.
				if (r.getRoomId().equals(roomId)) {
					return r;
				}
			}
		}
		
		AVImporter new_one = null;
		// A null roomId (which fails on trim) or a zero native handle throws in the constructor,
		// and obtain turns that into a null return.
		try {
			new_one = new AVImporter(roomId);
		} catch (Exception e) {
			Tlog.e(TAG, "obtain, new AVImporter exception:" +e.toString());
			return null;
		}
		
		synchronized (rooms) {
			 rooms.add(new_one);
		}
		
		Tlog.v(TAG, "obtain, out:");
		return new_one;
	}
	
	
	public int audio_inputAACFrame(long timestamp, int format,int sample_rate,byte[] data, int offset, int len) {
		return nativeinputAACFrame(timestamp, format, sample_rate, data, offset, len);
	}
	//api
	public int audio_inputPCMFrame(long timestamp, int sample_format, int sample_rate, byte[] data, int format){
		return nativeinputPCMFrame(timestamp, sample_format, sample_rate, data, format);
	}

	// api
    public void dispose() {

        Tlog.i(TAG, "AVImporter dispose ");

        // Clearing the app listener first means queued error and status messages are dropped when
        // delivered.
        listener4cb = null;
        if (0 != nativeListener) {
            nativeFreeListener(nativeListener);
            nativeListener = 0;
        }
        if (0 != nativeobj) {
            nativerelease(nativeobj);
            nativeobj = 0;
        }

        listenerHandler = null;
        listener4native = null;
        // Removing the importer from rooms lets a later obtain for the same id build a fresh
        // importer.
        if (null != rooms) {
            synchronized (rooms) {
                rooms.remove(this);
            }
        }
        Tlog.i(TAG, "dispose, out:");
    }

	public int enableAudio(boolean enable) {
		return nativeenableAudio(enable);
	}

	public int enableVideo(boolean enable) {
		return nativeenableVideo(enable);
	}
	
	// api
	public  static String getErrorMessage(int code) {
		return AVDEngine.getErrorMessage(code);
	}
	
	public String getRoomId() {
		return m_roomId;
	}
	
	// api
	public boolean isWorking() {
		return nativeisWorking();
	}
	
	// api
	public int join(User user,RoomJoinResultListener joinresult) {

		Tlog.i(TAG, "join, user:" +user.toString() + ",joinresult:" +joinresult+ "this="+this+",nativeobj="+nativeobj+",nativeListener="+nativeListener);
		// join attaches the native listener with no app listener if none exists yet. The join
		// result can still arrive because handleMessage lets it through.
		if ( 0 == nativeListener)
		{
			setListener(null);
		}
		int ret = nativejoin(user);			
		if ( 0 == ret)
		{
			// The callback is stored only when native join returns 0. On failure the caller gets
			// the code and the callback is never called.
			joinroom_cb = joinresult;
		}
		Tlog.i(TAG, "join, out:");		
		return ret;
	}

	// api
	public int setListener(Listener cb) {

		Tlog.d(TAG, "setListener, nativeRoom:"+nativeobj+",listener:"+cb);
		listener4cb = cb;		
		// The native listener is created and attached once per importer, and later calls only swap
		// the app listener. The method always returns 0.
		if ( 0 == nativeListener){
			nativeListener = nativeCreateListener(listener4native);
			nativesetListener(nativeListener);			
		}
		Tlog.v(TAG, "setListener, out:");
		return 0;
	}
	// api
    public static int setLogParams(String appPath, String logLevel) {
        return AVDEngine.instance().setLogParams(appPath, logLevel);
    }
    // api
    public static int uninitEngine() {

        Tlog.i(TAG, "uninitEngine,");

        // Importers are disposed before the native engine is uninitialized.
        clearImporters();
        int ret = nativeuninitEngine();
        appcontext = null;
        engine_cb = null;
        engine_listenerHandler = null;
        engine_listener4native = null;

        Tlog.i(TAG, "uninitEngine, end.");
        return ret;
    }
    public static void clearImporters() {
        if (null == rooms) {
            return;
        }
        Tlog.w(TAG, "clearImporters, rooms:" +rooms.size());
        synchronized (rooms) {
            Iterator<AVImporter> iter = rooms.iterator();
            while (iter.hasNext()) {
                // Each importer is removed through the iterator before dispose. dispose's own
                // remove then finds nothing, and because the lock is reentrant, dispose taking the
                // rooms lock again does not block.
                AVImporter r = iter.next();
                iter.remove();
                r.dispose();
            }
            rooms.clear();
        }
    }
    
    public static void destoryImporter(AVImporter im) {
    	
		Tlog.i(TAG, "destoryImporter, room:"+im);
		if ( null == im) {
			return;
		}
		
		// The importer is removed here and then disposed, so the remove inside dispose finds
		// nothing.
		synchronized (rooms) {
			rooms.remove(im);
		}
		im.dispose();
		
		Tlog.i(TAG, "destoryImporter, out:");
	}

	public int video_input264Frame(long timestamp, int sample_rate,int format, byte[] data, int len) {
		return nativeinput264Frame(timestamp, sample_rate, format, data,len);
	}
	public int video_inputRAWFrame(long timestamp,  int format,  int len, byte[] data, int width, int height, boolean IsBottomUp, FakeVideoCapturer.FourccType fft) {
		// H.264 buffers are refused with code 1009 rather than sent down the raw path. Native code
		// receives the enum's ordinal, so reordering the enum changes what it sees.
		if ( FakeVideoCapturer.FourccType.ft_H264 == fft )
		{
			return 1009;
		}
		return nativeinputRAWFrame(timestamp,  fft.ordinal(), format, len,  data,  width,  height,  IsBottomUp);
	}	
	
    private AVImporter(String roomId){
        // The id is trimmed before it is stored and before the native lookup. A null id throws
        // NullPointerException here.
        m_roomId = roomId.trim();
        // The Handler and native-facing listener exist before the native room is requested. If
        // that request returns 0, the exception discards the whole object.
        initHandler();

        nativeobj = nativeobtain(m_roomId);
        if (0 == nativeobj) {
            throw new RuntimeException("Failed to Create AVImporter!");
        }
        Tlog.i(TAG, "AVImporter, roomId:" + m_roomId+"this="+this+",nativeobj="+nativeobj);
    }

    private native static long nativeobtain(String roomId);
    private native static  void  nativerelease(long handle);
    private native int nativesetListener(long nativeHandle);
    private native int nativejoin(User user);
    private native boolean  nativeisWorking();
    private native int  nativeinputAACFrame(long timestamp, int format,int sample_rate,byte[] data, int offset, int len);
    private native int nativeinputPCMFrame(long timestamp, int sample_format, int sample_rate, byte[] data, int format);
    private native int nativeinput264Frame(long timestamp, int sample_rate,int format, byte[] data, int offset);
    private native int nativeinputRAWFrame(long timestamp,  int fmt,  int format,  int len, byte[] data, int width, int height, boolean IsBottomUp);
    private static native boolean nativeisEngineWorking();
    private static native int nativeinitEngine(EngineInitResultListener engine_listener4native,String severUri, String appKey,String secretKey);
    private native int  nativeenableAudio(boolean enable);
    private native int  nativeenableVideo(boolean enable);
    private static native int nativeuninitEngine();
    // call back
    private static native long nativeCreateListener(Listener listener);
    private static native void  nativeFreeListener(long listenerPtr);
}
