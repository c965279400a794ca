/*
 * Wraps one native outgoing-user object in a process-wide singleton and passes the engine's
 * asynchronous results to an app listener on the main thread. Native code calls an SDKListener,
 * which packs each result into a Message for a main-looper Handler. That Handler reads the current
 * app listener when the message is delivered. No native listener or Handler exists until
 * initWithCB or setListener registers a listener, and dispose frees and drops them again. The
 * create, destroy and query calls return the native code directly, and their results arrive later
 * through the callbacks.
 */
package cn.priladex.avd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

public class AVDOutgoing {

	private final static String TAG = "AVDOutgoing";
	/**
	 * Message codes 1, 2 and 3 must stay distinct because handleMessage switches on them.
	 */
	private final static int msg_onCreateOutgoingUser       = 1;
	private final static int msg_onDestoryOutgoingUser      = msg_onCreateOutgoingUser + 1;
	private final static int msg_onGetOutgoingUsers  = msg_onDestoryOutgoingUser + 1;
	
	/**
	 * Native handle set by the constructor. It is never 0 on a constructed instance because the
	 * constructor throws in that case.
	 */
	private long nativeobj                                  = 0;
	/**
	 * Nonzero from the first initWithCB until dispose. This is the guard that stops the native
	 * listener from being created twice.
	 */
	private long nativeListener                      = 0;	     // 外部回调引擎接口指针
	private Listener listener4cb                            = null;
	private Handler  listenerHandler                        = null;
	private SDKListener listener4native                     = null;
	
	public interface Listener {
        void onCreateOutgoingUser(int ret, String roomid, String userid, String user_address);
        void onDestoryOutgoingUser(int ret,String roomid, String userid, String user_address);
        void onGetOutgoingUsers(int ret,String roomid, List<User> room);
    }
	
    /**
     * Creates the native-facing listener if it is missing, then builds the Handler only if none
     * exists. The Handler is built inside a Runnable passed to AVDEngine.runOnLoopThreadSync.
     */
    private boolean initHandler() {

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

        // The Handler is bound to the main looper, so app callbacks run on the main thread no
        // matter which thread the native side reports from.
        listenerHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                Tlog.v(TAG, "handleMessage, msg:" +msg.toString());

                // The listener is read once per message. If dispose clears it before delivery, the
                // message is dropped instead of calling a null listener.
                Listener listener = listener4cb;
                if (null == listener ) {
                    super.handleMessage(msg);
                    return ;
                }

                switch (msg.what) {
                case msg_onCreateOutgoingUser: {
                    listener.onCreateOutgoingUser(msg.getData().getInt("result"),msg.getData().getString("roomId"), msg.getData().getString("userId"), msg.getData().getString("userAddress"));
                }
                    break;
                case msg_onDestoryOutgoingUser: {
                    listener.onDestoryOutgoingUser(msg.getData().getInt("result"),msg.getData().getString("roomId"), msg.getData().getString("userId"), msg.getData().getString("userAddress"));
                }
                    break;
                case msg_onGetOutgoingUsers: {
                    // For the list result, the code travels in arg1 and the list in obj rather
                    // than in the Bundle. The room id is passed on as an empty string.
                    listener.onGetOutgoingUsers(msg.arg1,"",(List<User>)msg.obj);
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

	public class SDKListener implements Listener {

        public void onCreateOutgoingUser(int ret,String roomid,String userid, String user_address) {
            // The Handler is copied to a local so one reference is checked and used. Results
            // reported after dispose has cleared it are dropped.
            Handler handler = listenerHandler;
            if (null == handler) {
                return ;
            }
            
            Message msg = obtainMessage(msg_onCreateOutgoingUser, ret,roomid,userid,user_address);
            handler.sendMessage(msg);
        }

        public void onDestoryOutgoingUser(int ret,String roomid,String userid, String user_address) {
            Handler handler = listenerHandler;
            if (null == handler) {
                return ;
            }
            
            Message msg = obtainMessage(msg_onDestoryOutgoingUser, ret,roomid,userid,user_address);
            handler.sendMessage(msg);
        }

        public void onGetOutgoingUsers(int ret,String roomid,
                                    List<User> users) {
            Handler handler = listenerHandler;
            if (null == handler) {
                return ;
            }

            // The user list is carried in obj and the code in arg1, which is how handleMessage
            // unpacks msg_onGetOutgoingUsers.
            Message msg = Message.obtain(listenerHandler, msg_onGetOutgoingUsers, ret, 0,(Object)users);
            listenerHandler.sendMessage(msg);
        }

    }
	
	/**
	 * Class initialization of the holder creates the instance, and so makes the native lookup,
	 * once, on the first call to instance().
	 */
	public static class SingletonHolder {  
	     /** 初始化对象 */  
	     public static final AVDOutgoing INSTANCE = new AVDOutgoing();  

	     private SingletonHolder() {}
	 }  
     
	public static AVDOutgoing instance() {  
         return SingletonHolder.INSTANCE;  
     }
	
	/**
	 * Packs the four common result values under the Bundle keys that handleMessage reads back. A
	 * key that does not match is delivered as 0 or null.
	 */
	private Message obtainMessage(int type, int result,String roomId,String user_id,String user_address) {
		Message m = Message.obtain(listenerHandler);
		m.what = type;
		Bundle c = new Bundle();
		c.putInt ("result", result);
		c.putString ("roomId", roomId);
		c.putString ("userId", user_id);
		c.putString ("userAddress", user_address);
		m.setData(c);		
		return m;		
	}
	
	// api
	public int createOutgoingUser(String roomId,User user,String user_address, String loginName, String addrPublic, String regServerAddr){
		Tlog.i(TAG, "createOutgoingUser, roomId:" +roomId + ",userid=" +user.getUserId()+ ",user_address="+user_address+ ",loginName="+loginName+ ",assist="+regServerAddr);
		return nativecreateOutgoingUser(roomId,user,user_address,loginName,addrPublic,regServerAddr);
	}

	public int destoryOutgoingUser(String roomId,String userId,String user_address){
		Tlog.i(TAG, "destoryOutgoingUser, roomId:" +roomId + ",userid=" +userId+ ",user_address="+user_address);
		return nativedestoryOutgoingUser(roomId,userId,user_address);
	}

	// api
	public void dispose() {
		// Freeing the native listener and zeroing the field together lets a later initWithCB
		// create a fresh native listener.
		if (0 != nativeListener) {
			nativeFreeListener(nativeListener);
		nativeListener = 0;
		}
		listener4cb = null;
		listenerHandler = null;
		listener4native = null;
	}

	public int getOutgoingUsers(String roomId){
		Tlog.i(TAG, "getOutgoingUsers, roomId:" +roomId );
		return nativegetOutgoingUsers(roomId);
	}

	// api
	public void initWithCB(Listener cb) {

		// The app listener is replaced on every call. The native listener and Handler are set up
		// only on the first call after construction or dispose.
		listener4cb = cb;

		if (0 == nativeListener) {
			initHandler();
			// initHandler runs first so that listener4native is non-null when it is handed to
			// native code.
			nativeListener = nativeCreateListener(listener4native);
			Tlog.d(TAG, "initWithCB, Create nativelistener:" + nativeListener);
		}
	}

	//api
	public boolean setListener(Listener listener) {

		Tlog.d(TAG, "setListener, listener:" + listener+",listener4native="+listener4native+",listenerHandler="+listenerHandler);
		// A null listener tears everything down through dispose, so setListener(null) switches
		// callbacks off. The method always returns true.
		if (null == listener) {
			dispose();
		} else {
			initWithCB(listener);
		}
		Tlog.v(TAG, "setListener, out:");
		return true;
	}

    private AVDOutgoing() {
        // 初始化引擎接口
        nativeobj = nativegetAVDOutgoing();
        // A zero handle makes the holder's class initialization fail, so instance() throws an
        // error instead of returning an object.
        if (0 == nativeobj) {
            throw new RuntimeException("Failed to Create AVDOutgoing!");
        }
    }

	// native api
    private native long nativeCreateListener(Listener listener);
    private native void  nativeFreeListener(long listenerPtr);
    private static native long nativegetAVDOutgoing();
    private native int nativecreateOutgoingUser(String roomId,User user,String user_address, String loginName, String addrPublic, String regServerAddr);
    private native int nativedestoryOutgoingUser(String roomId,String userId,String user_address);
    private native int nativegetOutgoingUsers(String roomId);
}
