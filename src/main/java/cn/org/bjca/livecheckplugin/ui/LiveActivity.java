/*
 * Runs a camera-based liveness check: once camera permission is granted it builds the layout,
 * loads prompt sounds, picks a random action sequence and initialises CloudwalkSDK, and each
 * onResume with permission restarts detection from the start page. The SDK reports back through
 * detectReady, detectLivess and OnActionNotStandard. These raise currentStep and post timed
 * messages to UiHandler, which plays each step's sound, slides the ViewPager to that step's page
 * and, when currentStep reaches pageCount, captures the best faces and reports them through
 * LiveConfig.resultCallback. Steps share state through fields such as currentStep, readyToAdvance,
 * paused and dialogShowing, and through static LiveConfig fields. Errors and CountdownTask
 * timeouts stop the SDK and open a retry dialog, while Back or a refused permission sends a JSON
 * error to LiveConfig.resultListener and finishes.
 */
package cn.org.bjca.livecheckplugin.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import cn.cloudwalk.CloudwalkSDK;
import cn.cloudwalk.callback.FaceInfoCallback;
import cn.cloudwalk.callback.LivessCallBack;
import cn.cloudwalk.jni.FaceInfo;

import cn.org.bjca.livecheckplugin.LiveConfig;
import cn.org.bjca.livecheckplugin.callback.LiveResultCallback;
import cn.org.bjca.livecheckplugin.camera.CameraPreviewView;
import cn.org.bjca.livecheckplugin.util.CameraUtils;
import cn.org.bjca.livecheckplugin.util.DialogUtils;
import cn.org.bjca.livecheckplugin.util.LogUtils;
import cn.org.bjca.livecheckplugin.widget.FaceStepProgressBar;
import cn.org.bjca.livecheckplugin.widget.FaceViewPager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 一个完整的活检Activity */
public class LiveActivity extends Activity
        implements FaceInfoCallback, LivessCallBack
{
    // 调试TAG
    private final String TAG = LogUtils.makeTag("LiveActivity");

    // SDK实例
    public CloudwalkSDK sdk;

    /**
     * Root view built by LivenessLayouts.buildPreviewLayout; bindViews finds the back button,
     * pager, preview and progress bar in it by tag, so those tags must exist in the built layout.
     */
    private View contentView;

    // 屏幕方向
    public int orientation;

    // SDK初始化返回码
    public int sdkInitCode;

    // 识别状态
    public boolean bestImageVerified;

    // 是否暂停
    public boolean paused;

    // 反复提示开关，默认开启
    public boolean canPlayPrompt = true;

    // 是否弹出对话框
    public boolean dialogShowing = false;

    // 一个Handler对象，主要是用来和子线程进行通信
    public UiHandler handler;

    public long lastEventTime = 0L;

    // 一个想随机显示的活检动作类表
    public static List<Integer> actionSequence;

    // 将要执行的当前动作
    public int currentStep;

    // 页面总数，包含起始页
    public int pageCount;

    // 可以开始动作识别
    public volatile boolean readyToAdvance;

    /**
     * The most recent countdown started by startCountdown; cancelCountdown only clears its running
     * flag, so an already posted run becomes a no-op instead of being removed from the handler.
     */
    public CountdownTask countdownTask;

    /**
     * Message codes handled by UiHandler: next step or finish, countdown tick, error dialog, step
     * animation, start prompt finished, and polling until that prompt has finished.
     */
    public static final int MSG_NEXT_STEP = 101;

    public static final int MSG_COUNTDOWN_TICK = 106;

    public static final int MSG_SHOW_ERROR = 122;

    public static final int MSG_PLAY_STEP = 124;

    public static final int MSG_READY = 125;

    public static final int MSG_WAIT_READY = 126;

    /**
     * Action code for turning the head left; 1001, 1004 and 1005 are used as literals below for
     * right turn, blink and open mouth, matching the cases in showStepAnimation.
     */
    public static final int ACTION_HEAD_LEFT = 1000;

    /**
     * Created in loadSounds with a maximum of one stream, so only one prompt sounds at a time;
     * releaseSoundPool sets it back to null.
     */
    public SoundPool soundPool;

    /**
     * Maps a prompt name such as "good" or "head_left" to the id that SoundPool.load returned;
     * becomes null if any asset fails to open.
     */
    public Map<String, Integer> soundIds;

    /**
     * Holds the value last passed to soundPool.play, which onStop hands to soundPool.stop.
     */
    public int lastStreamId;

    /**
     * Gate read by playStartSound; while false, no start prompt plays and no MSG_READY is
     * scheduled.
     */
    public boolean soundLoaded;

    /**
     * Records which camera bindViews chose, front when CameraUtils.hasCamera(1) reports true and
     * back otherwise.
     */
    public int cameraFacing;

    // 相机请求权限
    public static final int REQUEST_CAMERA_PERMISSION = 256;

    // 页面适配器
    public LiveActivity.PreviewPagerAdapter pageAdapter;

    // 存储多有的页面View
    public ArrayList<View> pageViews;

    public RelativeLayout bottomLayout;

    public ImageView topImage;

    /**
     * Holds one start page plus one page per action; step N of the sequence is shown at page index
     * N.
     */
    public FaceViewPager viewPager;

    /**
     * Hidden by resetDetection, shown with its maximum set to LiveConfig.stepTimeout when a step
     * starts, and lowered by each MSG_COUNTDOWN_TICK.
     */
    public FaceStepProgressBar stepProgress;

    /**
     * Re-bound to the current step page on every showStepAnimation call, because every step page
     * has its own tip and image views.
     */
    public TextView stepTip;

    public ImageView stepImage;

    /**
     * Camera preview found by the "PREVIEW" tag; resetDetection enables it only when SDK init
     * returned 0, and MSG_NEXT_STEP disables it after the last action.
     */
    public CameraPreviewView previewView;


    /**
     * Public static forwarders to private methods; UiHandler uses six of them, namely
     * callCaptureBestFaces, callVerifyAndFinish, callAdvanceStep, callPlayStepSound,
     * callShowStepAnimation and callShowRetryDialog.
     */
    public static void callPlayStartSound(LiveActivity activity)
    {
        activity.playStartSound();
    }

    public static void callRestartDetection(LiveActivity activity)
    {
        activity.restartDetection();
    }

    public static void callCaptureBestFaces(LiveActivity activity)
    {
        activity.captureBestFaces();
    }

    public static void callVerifyAndFinish(LiveActivity activity)
    {
        activity.verifyAndFinish();
    }

    public static void callAdvanceStep(LiveActivity activity)
    {
        activity.advanceStep();
    }

    public static void callStartCountdown(LiveActivity activity, int seconds)
    {
        activity.startCountdown(seconds);
    }

    public static void callShowStepAnimation(LiveActivity activity, int step)
    {
        activity.showStepAnimation(step);
    }

    public static void callPlayStepSound(LiveActivity activity, int step)
    {
        activity.playStepSound(step);
    }

    public static void callShowRetryDialog(LiveActivity activity, boolean useTts, double diff, String actionCode, int position, String bestImgBmpStr)
    {
        activity.showRetryDialog(useTts, diff, actionCode, position, bestImgBmpStr);
    }


    /**
     * Runs initialize at once when the camera permission is already held or the API level is below
     * 23; otherwise it asks for the permission and onRequestPermissionsResult continues.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Has to run before setContentView, which only happens later inside initialize.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 获取屏幕方向
        orientation = getResources().getConfiguration().orientation;

        // 在Android6.0及以上系统，动态申请权限
        if (Build.VERSION.SDK_INT >= 23)
        {
            // If the request below throws, the exception is only printed, and the activity stays
            // without a layout, handler or SDK.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) //检查相机权限是否授权
                    != PackageManager.PERMISSION_GRANTED)
            {
                try
                {
                    ActivityCompat // 没有授权则 启动授权界面
                            .requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                initialize(); //已经获取权限
            }
        }
        else
        {
            initialize(); //6.0以下系统不需要申请权限
        }
    }


    /**
     * 初始化
     */
    private void initialize()
    {
        //加载 LiveActivity对应的布局文件
        contentView=LivenessLayouts.buildPreviewLayout(this);
        // From here on every step depends on the ones before it: bindViews looks up views in
        // contentView, initPages needs viewPager from bindViews, and registerCallbacks needs the
        // sdk instance that initSdk creates.
        setContentView(contentView);
        // 初始化消息句柄
        handler = new LiveActivity.UiHandler(this);

        // Loaded before detection starts so that playStartSound, called from resetDetection in
        // onResume, has a pool to play from.
        loadSounds(this);  // 加载动作提示音
        bindViews(); //让界面View与java 对象绑定

        initPages(); //根据随机动作数量,初始化适配器数据源'pageViews',且 赋值给':FaceViewPager.adapter'

        initSdk(); //初始化SDK

        registerCallbacks(); //注册人脸信息与活检回调
    }


    /**
     * 初始化调用底层SDK
     */
    private void initSdk()
    {
        sdk = CloudwalkSDK.getInstance();

        sdk.setOperator(4070);

        sdk.cwSetLivessLevel(2);

        // resetDetection reads this code: 0 lets detection start, and any other value shows error
        // 720, whose text reports an invalid licence.
        sdkInitCode = sdk.cwInit(this,LiveConfig.licenseCode);
    }

    /**
     * 注册人脸SDK UI界面层回调钩子
     * 1.注册人脸信息回调函数。SDK处理后的预览帧，将通过该函数回传。
     * 2.注册动作回调函数。SDK处理后的动作识别帧，将通过该函数回传。包括：准备动作，动作正确、不正确的回传
     */
    private void registerCallbacks()
    {
        //系统人脸信息回调地址
        sdk.cwFaceInfoCallback(this);

        //系统活检回调地址
        sdk.cwLivessInfoCallback(this);
    }

    /**
     * 人脸检测界面层信息回调函数
     *
     * @param faceInfo
     * @param faceNum
     */
    @Override
    public void detectFaceInfo(FaceInfo[] faceInfo, int faceNum)
    {
    }


    /**
     * 动作检测初始化时回调的函数
     */
    @Override
    public void detectReady()
    {
        // The SDK is ready, so currentStep moves from 0 to 1, the first action. The increment is
        // made under the class-wide lock, like every other change to currentStep.
        synchronized ( LiveActivity.class) //操作锁
        {
            ++currentStep;
        }

        // Detection for the first action does not run yet; it is started again only after its
        // prompt plays, through MSG_NEXT_STEP and playStepSound.
        sdk.cwStopLivess();

        //播放主音;通知动作检测可进行下一个动作
        if (readyToAdvance)
        {
            // If the start prompt's 3-second MSG_READY has not fired, the else branch polls every
            // 400 ms through MSG_WAIT_READY and calls advanceStep once readyToAdvance turns true.
            advanceStep(); //通知SDK 可以进入下一个动作检测
        }
        else
        {
            //标志还没播放主音,则延时
            handler.sendEmptyMessageDelayed(MSG_WAIT_READY, 400);
        }
    }


    /**
     * 活体检测结果返回函数
     *
     * @param result 动作返回值
     * @param image
     */
    @Override
    public void detectLivess(int result, byte[] image)
    {
        // 停止本次的活检检测
        sdk.cwStopLivess();
        // Any SDK result ends the running step countdown, whether or not the result is acted on.
        cancelCountdown();
        // Results that arrive while the retry dialog is open or after onStop are dropped, so
        // currentStep stays where it was.
        if (dialogShowing || paused)
            return;

        // Each code from 600 to 605 counts as a passed action and moves to the next step; any
        // other code just leaves detection stopped.
        switch (result)
        {
            // 动作检测通过,则进入下个动作的检测
            case 600:
                synchronized (LiveActivity.class)
                {
                    ++currentStep;
                }
                advanceStep();
                break;
            case 601:
                synchronized (LiveActivity.class)
                {
                    ++currentStep;
                }
                advanceStep();
                break;
            case 602:
                synchronized (LiveActivity.class)
                {
                    ++currentStep;
                }
                advanceStep();
                break;
            case 603:
                synchronized (LiveActivity.class)
                {
                    ++currentStep;
                }
                advanceStep();
                break;
            case 604:
                synchronized (LiveActivity.class)
                {
                    ++currentStep;
                }
                advanceStep();
                break;
            case 605:
                synchronized (LiveActivity.class)
                {
                    ++currentStep;
                }
                advanceStep();
                break;
        }
    }


    /**
     * 所有活检动作完成时回调函数
     */
    @Override
    public void detectFinished()
    {
        //不做任何处理
    }


    /**
     * 判断动作是否标准回调函数
     *
     * @param standardResult
     */
    @Override
    public void OnActionNotStandard(int standardResult)
    {
        // Ignored before the first action (currentStep 0) and after the last action has passed
        // (bestImageVerified true), so a late report cannot interrupt the final capture.
        if (currentStep != 0)
        {
            if (!bestImageVerified )
            {
                // 停止本次的活检检测
                if (sdk != null)
                {
                    // 停止活体检测
                    sdk.cwStopLivess();
                    //清除活检的状态
                    sdk.cwResetLivenessTarget();
                }
                // standardResult becomes the error code; getErrorMessage shows its generic retry
                // text for any code it does not list.
                handler.obtainMessage(MSG_SHOW_ERROR, standardResult).sendToTarget(); //显示错误
            }
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Stopping the preview, the countdown, queued messages and the prompt means nothing can
        // advance while the activity is hidden; onResume then starts over through resetDetection.
        if (previewView != null) // 关闭预览界面
        {
            previewView.stopPreview();
        }

        cancelCountdown(); //取消倒计时

        // Read by detectLivess and showRetryDialog, which ignore results and errors until onResume
        // or restartDetection clears it.
        paused = true;

        // 这个时候做的消息处理都是无效的
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }

        if (soundPool != null)
        {
            soundPool.stop(lastStreamId);
        }
    }


    @Override
    public void onRestart()
    {
        super.onRestart();
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // Resetting here means returning to the foreground always restarts from the start page,
        // whatever step was reached before.
        paused = false;
        // 获取权限通过，重置检测还是有必要的

        if (CameraUtils.hasCameraPermission())
        {
            // Needs the handler, views and SDK created in initialize; the permission check is what
            // keeps this from running before initialize has been reached.
            resetDetection();

            previewView.startPreview();
        }
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // 清空消息队列
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
        // Destroys the SDK instance fetched by initSdk; the message queue was cleared first so no
        // queued message can use it afterwards.
        if (sdk != null)
        {
            // 销毁SDK实例
            sdk.cwDestory();
        }
        // 释放音频播放器
        releaseSoundPool();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back reports errcode "-2" with an empty data field. If building the JSON fails, the
        // listener receives null instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            JSONObject jSONObject = new JSONObject();
            try
            {
                jSONObject.put("data", "");
                jSONObject.put("errcode", "-2");
                jSONObject.put("errmsg", "用户取消操作");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                jSONObject = null;
            }
            // LiveConfig.resultListener is called without a null check, so it must be set before
            // this activity starts.
            LiveConfig.resultListener.onResult(jSONObject); //回调结果
            finish();
        }

        // The super call still runs after finish, so the default Back handling also applies.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION)
        {
            // A grant starts initialize here, and onResume then runs resetDetection. A refusal or
            // an empty result array reports errcode "-1" and closes the activity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                initialize();
            }
            else
            {
                JSONObject jSONObject = new JSONObject();
                try
                {
                    jSONObject.put("data", "");
                    jSONObject.put("errcode", "-1");
                    jSONObject.put("errmsg", "未开启摄像头权限");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    jSONObject = null;
                }
                LiveConfig.resultListener.onResult(jSONObject); //回调结果
                finish();
            }
        }
    }


    /**
     * 绑定界面View
     */
    private void bindViews()
    {
        // 返回关闭
        View cancel = contentView.findViewWithTag("BACK");
        CancelClickListener cancelClickListener = new CancelClickListener(this);
        cancel.setOnClickListener(cancelClickListener);

        // 检测阶段的左右的滑动ViewPager
        viewPager = (FaceViewPager) contentView.findViewWithTag("VIEW_PAGER");

        // 摄像头预览
        previewView = (CameraPreviewView) contentView.findViewWithTag("PREVIEW");

        // Passes the orientation captured in onCreate, so a configuration change is seen only when
        // the activity is created again.
        previewView.setOrientation(orientation); //设置是竖屏还是横屏

        // The chosen facing is stored in cameraFacing and given to the preview, which needs it
        // before startPreview in onResume.
        if (CameraUtils.hasCamera(1))
        {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT; //前置摄像头
            previewView.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        else
        {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK; //后置摄像头
            previewView.setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
        }

        // 在预览图上滑动的上半部分显示界面
        topImage = (ImageView) contentView.findViewWithTag("TOP_IV");

        // 滑动指示的下半部分布局
        bottomLayout = (RelativeLayout) contentView.findViewWithTag("BOTTOM_RL");

        // 步进圆环动画进度条
        stepProgress = (FaceStepProgressBar) contentView.findViewWithTag("FACE_STEP_PROCESS");
    }


    /**初始化页面View收集容器*/
    private void initPages()
    {
        // Must come first, because the number of step pages is taken from actionSequence.
        shuffleActions(); //随机生成页面 actionSequence

        //获取布局加载器
        LayoutInflater mInflater = getLayoutInflater();
        mInflater = LayoutInflater.from(this);

        //初始化:页面收集容器
        pageViews = new ArrayList<View>(); //存储所有的页面View

        // Page 0 is the start page; addPage also counts it, so pageCount ends up as 1 plus the
        // number of actions, for example 4 for three actions.
        addPage(LivenessLayouts.buildStartLayout(this));//首个页面

        //随机数量的自定义的实现页
        int nCount = actionSequence.size();
        // Every step page comes from the same builder; showStepAnimation fills in its tip and
        // animation when that step begins.
        for (int i = 0; i < nCount; i++)
        {
            addPage(LivenessLayouts.buildStepLayout(this));
        }

        // 设置ViewPager显示的页面的适配器
        pageAdapter = new LiveActivity.PreviewPagerAdapter(pageViews);
        // The adapter wraps pageViews directly, so pages must not be added or removed after this
        // point without notifying it.
        viewPager.setAdapter(pageAdapter);
    }

    /**
     * Keeps pageViews and pageCount in step. pageCount is never reset, so calling initPages twice
     * would leave it too large.
     */
    private void addPage(View view)
    {
        pageViews.add(view); //添加添加到页面收集集合中
        ++pageCount;
    }

    /**
     * LiveActivity的随机动作方法
     */
    private void shuffleActions()
    {
        // Counts outside 2 to 4 skip the balancing rules: the list is shuffled and its first
        // actionCount entries are used as they come.
        if (LiveConfig.actionCount <= 1 || LiveConfig.actionCount > 4)
        {
            // 动作数不在2~4之间时,直接随机获取
            Collections.shuffle(LiveConfig.actionList);
            // subList returns a view backed by LiveConfig.actionList, so shuffling that list again
            // later changes actionSequence as well.
            actionSequence = LiveConfig.actionList.subList(0, LiveConfig.actionCount);
            return;
        }

        boolean containsHead = false;
        //判断:是否有转头动作
        if (LiveConfig.actionList.contains(ACTION_HEAD_LEFT) || LiveConfig.actionList.contains(1001))
            containsHead = true;

        boolean containsEyeOrMouth = false;
        //判断:是否有动嘴或眨眼
        if (LiveConfig.actionList.contains(1005) || LiveConfig.actionList.contains(1004))
            containsEyeOrMouth = true;

        // 反复随机,直到选出的动作包含所需的动作类型
        boolean mutex = false;
        // Reshuffles until the picked actions include a head turn (1000 or 1001) and a blink or
        // mouth action (1004 or 1005), but only for the kinds the list actually contains. For
        // example, with actions 1000, 1001, 1004 and 1005 and a count of 2, a pick of 1000 and
        // 1001 is rejected and the list is shuffled again.
        if (containsHead && containsEyeOrMouth)
        {
            while (!mutex)
            {
                Collections.shuffle(LiveConfig.actionList);
                actionSequence = LiveConfig.actionList.subList(0, LiveConfig.actionCount);
                boolean hasHeadTurn = actionSequence.contains(ACTION_HEAD_LEFT) || actionSequence.contains(1001);
                boolean hasEyeOrMouth = actionSequence.contains(1005) || actionSequence.contains(1004);
                if (hasHeadTurn && hasEyeOrMouth)
                    mutex = true;
            }
        }
        else if (containsHead)
        {
            while (!mutex)
            {
                Collections.shuffle(LiveConfig.actionList);
                actionSequence = LiveConfig.actionList.subList(0, LiveConfig.actionCount);
                boolean hasHeadTurn = actionSequence.contains(ACTION_HEAD_LEFT) || actionSequence.contains(1001);
                if (hasHeadTurn)
                    mutex = true;
            }
        }
        else if (containsEyeOrMouth)
        {
            while (!mutex)
            {
                Collections.shuffle(LiveConfig.actionList);
                actionSequence = LiveConfig.actionList.subList(0, LiveConfig.actionCount);
                boolean hasEyeOrMouth = actionSequence.contains(1005) || actionSequence.contains(1004);
                if (hasEyeOrMouth)
                    mutex = true;
            }
        }
        else
        {
            Collections.shuffle(LiveConfig.actionList);
            actionSequence = LiveConfig.actionList.subList(0, LiveConfig.actionCount);
        }
    }

    /**
     * Serves the prebuilt pages in pageViews. Views are attached when the pager asks for a
     * position and detached when it drops one, so the same instances are reused.
     */
    public class PreviewPagerAdapter extends PagerAdapter
    {
        private List<View> views;

        /**
         * @param views 页面集合
         */
        public PreviewPagerAdapter(List<View> views)
        {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object)
        {
            view.removeView(views.get(position));
        }

        @Override
        public int getCount()
        {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Inserted at child index 0 and returned as the key object, which isViewFromObject
            // then compares by identity.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }
    }

    /**
     * 此方法用于初始化各种界面显示数据:初始化活检参数;初始化动画,初始化摄像头等
     */
    public void resetDetection()
    {
        // 释放消息队列
        handler.removeCallbacksAndMessages(null);

        // 重置音频播放的状态
        canPlayPrompt = true;

        //清空上次存储的最好脸照片
        LiveConfig.originalBestFace = null;
        LiveConfig.clippedBestFace = null;
        bestImageVerified = false;

        //开始SDK播放主声音
        playStartSound();

        //重置对话框标志
        dialogShowing = false;

        //设置当前的动作值,将进入第一个动作
        synchronized(LiveActivity.class)
        {
            // currentStep 0 marks the start page. readyToAdvance is cleared below, after
            // playStartSound has already queued MSG_READY, so that message can still set it to
            // true 3 seconds later.
            currentStep = 0;
        }

        //将SDK预览界面 视图1 显示
        viewPager.setCurrentItem(0);

        // 不显示动作进度指示器
        stepProgress.setVisibility(View.GONE);

        // 默认是没播放主音的
        readyToAdvance = false;

        //判断当前sdkInitCode的状态：0为正常,其他为初始化失败
        if (sdkInitCode == 0)
        {
            // 设置SDK的工作状态为:实时活检
            sdk.setWorkType(CloudwalkSDK.DetectType.LIVE_DETECT);

            //设置检测阶段
            sdk.setStageflag(1);

            // 显示SDK的预览View
            previewView.setPreviewEnabled(true);
        }
        else //初始化失败
        {
            // Without a working SDK, detection is never configured and the retry dialog shows
            // error 720 instead.
            handler.obtainMessage(MSG_SHOW_ERROR, 720).sendToTarget();
        }
    }

    /**
     * Registers the load listener before loading any file, so completion of every load is reported
     * to it.
     */
    public void loadSounds(Context context)
    {
        soundIds = new HashMap<String, Integer>();

        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);

        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));

        try
        {
            soundIds.put("main", soundPool.load(getAssets().openFd("LiveSound/cloudwalk_main.mp3"), 1));
            soundIds.put("good", soundPool.load(getAssets().openFd("LiveSound/cloudwalk_good.mp3"), 1));
            soundIds.put("mouth_open", soundPool.load(getAssets().openFd("LiveSound/cloudwalk_live_mouth.mp3"), 1));
            soundIds.put("head_up", soundPool.load(getAssets().openFd("LiveSound/cloudwalk_live_top.mp3"), 1));
            soundIds.put("head_down", soundPool.load(getAssets().openFd("LiveSound/cloudwalk_live_down.mp3"), 1));
            soundIds.put("head_left", soundPool.load(getAssets().openFd("LiveSound/cloudwalk_live_left.mp3"), 1));
            soundIds.put("head_right", soundPool.load(getAssets().openFd("LiveSound/cloudwalk_live_right.mp3"), 1));
            soundIds.put("eye_blink", soundPool.load(getAssets().openFd("LiveSound/cloudwalk_live_eye.mp3"), 1));
        }
        catch (IOException exc)
        {
            exc.printStackTrace();
            // Setting the map to null after a failed open disables every prompt lookup, including
            // the ones in advanceStep and playStepSound.
            soundIds = null;
        }
    }


    /**
     * Plays once per detection round: canPlayPrompt is cleared here and set again only by
     * resetDetection. MSG_READY then marks the prompt finished after a fixed 3000 ms, without
     * checking the audio.
     */
    private void playStartSound()
    {
        if ( canPlayPrompt && soundLoaded)
        {
            canPlayPrompt = false;
            lastStreamId = 1;
            // Sound id 1 is played directly instead of through the soundIds map.
            soundPool.play(1, 1.0F, 1.0F, 0, 0, 1.0F);

            //延时标记主音已播放,可以开始动作检测
            handler.sendEmptyMessageDelayed(MSG_READY, 3000L);
        }
    }

    /**
     * Plays the spoken prompt for one action code and, 100 ms later, posts StartLivenessRunnable
     * for the same step on the handler. Codes other than 1000, 1001, 1004 and 1005 do nothing.
     */
    private void playStepSound(int step)
    {
        switch (step)
        {
            case ACTION_HEAD_LEFT:  //左
                lastStreamId = soundIds.get("head_left");
                soundPool.play(lastStreamId, 1.0F, 1.0F, 0, 0, 1.0F);
                handler.postDelayed(new StartLivenessRunnable(this, step), 100L);
                break;
            case 1001:  //右
                lastStreamId = soundIds.get("head_right");
                soundPool.play(lastStreamId, 1.0F, 1.0F, 0, 0, 1.0F);
                handler.postDelayed(new StartLivenessRunnable(this, step), 100L);
                break;
            case 1004:  //眨眼
                lastStreamId = soundIds.get("eye_blink");

                soundPool.play(lastStreamId, 1.0F, 1.0F, 0, 0, 1.0F);

                handler.postDelayed(new StartLivenessRunnable(this, step), 100L);
                break;
            case 1005: //张嘴
                lastStreamId = soundIds.get("mouth_open");

                soundPool.play(lastStreamId, 1.0F, 1.0F, 0, 0, 1.0F);

                handler.postDelayed(new StartLivenessRunnable(this, step), 100L);
                break;
        }

    }

    /**
     * Decides what follows a passed step from currentStep. Step 1 (first action) shows its page
     * after 250 ms and its prompt after 500 ms. Later steps play "good", show the page after 500
     * ms and the prompt after 1000 ms. When currentStep equals pageCount, only MSG_NEXT_STEP
     * follows, and it finishes the check.
     */
    private void advanceStep()
    {
        long nDelay = 500L;
        if (currentStep == 1) //第1个页面
        {
            //切换到第2个页面
            handler.sendEmptyMessageDelayed(MSG_PLAY_STEP, 250);
        }
        else if (pageCount == currentStep) //当前页面索引 == 活检页面总数,则为最后一个
        {
            // Setting this first makes OnActionNotStandard ignore reports from now on, and
            // verifyAndFinish reads it when LiveConfig.verifyBestImage is off.
            bestImageVerified = true;
            lastStreamId = soundIds.get("good");

            if (soundPool != null)
            {
                soundPool.play(lastStreamId, 1.0F, 1.0F, 0, 0, 1.0F);
            }
        }
        else //当前页面索引==实际第几个页面
        {
            lastStreamId = soundIds.get("good");

            if (soundPool != null)
            {
                soundPool.play(lastStreamId, 1.0F, 1.0F, 0, 0, 1.0F);
            }

            // With three actions (pageCount 4), passing the first action gives currentStep 2. Page
            // 2 animates at 500 ms, and the prompt for actionSequence.get(1) follows at 1000 ms.
            handler.sendEmptyMessageDelayed(MSG_PLAY_STEP, 500);

            nDelay = 1000L;
        }
        handler.sendEmptyMessageDelayed(MSG_NEXT_STEP, nDelay);
    }

    /**
     * Does the same as onResume, also clearing the paused flag that onStop set.
     */
    private void restartDetection()
    {
        paused = false;
        resetDetection();
        previewView.startPreview();
    }

    public void releaseSoundPool()
    {
        if (soundPool != null)
        {
            // The listener is removed before release, so it cannot be called on a released pool.
            soundPool.setOnLoadCompleteListener(null);
            soundPool.release();
            soundPool = null;
        }
    }


    /**
     * 界面消息处理
     */
    public static class UiHandler extends Handler
    {
        /**
         * A weak reference lets queued messages outlive the activity without holding it in memory;
         * messages that arrive after it is collected are dropped.
         */
        private final WeakReference<LiveActivity> activityRef;

        public UiHandler(LiveActivity activity)
        {
            activityRef = new WeakReference<LiveActivity>(activity);
        }


        @Override
        public void handleMessage(Message msg)
        {
            LiveActivity activity = activityRef.get();
            if (activity == null)
            {
                return;
            }

            switch (msg.what)
            {
                case MSG_NEXT_STEP://所有动作执行完毕,则获取并验证最好图
                {
                    // With every action passed, the preview is switched off, the best faces are
                    // read into LiveConfig, and only then is the SDK target reset before the
                    // result is reported.
                    if (activity.pageCount == activity.currentStep)//所有动作动是做完了
                    {
                        if (activity.previewView != null)
                            activity.previewView.setPreviewEnabled(false);

                        LiveActivity.callCaptureBestFaces(activity); //获取最好图

                        if (activity.sdk != null)
                        {
                            activity.sdk.cwResetLivenessTarget();
                        }

                        LiveActivity.callVerifyAndFinish(activity); //验证最好图
                    }
                    else //继续下个动作
                    {
                        // currentStep counts from 1 for the first action, so the action code sits
                        // at index currentStep - 1 of actionSequence.
                        LiveActivity.callPlayStepSound(activity
                                , LiveActivity.actionSequence.get(activity.currentStep - 1));
                    }
                    break;
                }
                case MSG_SHOW_ERROR:
                {
                    // Only the error code is passed on; the other arguments are placeholders.
                    LiveActivity.callShowRetryDialog(activity, false, 0.0D, "", ((Integer) msg.obj).intValue(), null);
                    break;
                }
                case MSG_PLAY_STEP:
                {
                    // The animation is drawn on page currentStep, while the action it shows is
                    // taken from index currentStep - 1.
                    LiveActivity.callShowStepAnimation(activity
                            , LiveActivity.actionSequence.get(activity.currentStep - 1));
                    break;
                }
                case MSG_READY:
                {
                    activity.readyToAdvance = true; //主音以播放完毕
                    break;
                }
                case MSG_WAIT_READY:
                {
                    // Any duplicate queued polls are removed first, so only one poll runs at a
                    // time.
                    removeMessages(MSG_WAIT_READY);
                    if (activity.readyToAdvance)
                    {
                        LiveActivity.callAdvanceStep(activity);
                    }
                    else
                    {
                        sendEmptyMessageDelayed(MSG_WAIT_READY, 400);
                    }
                    break;
                }
                case MSG_COUNTDOWN_TICK:
                {
                    Integer num = (Integer) msg.obj;
                    // Shows the remaining seconds on the step bar. This case has no break and
                    // falls into default, which only breaks.
                    activity.stepProgress.setProgress(num);
                }


                default:
                {
                    break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Counts down one step's time limit: each run sends the remaining seconds as a tick, then
     * either runs again one second later or, after the tick for 0, stops the SDK and reports
     * timeout code 703.
     */
    public static class CountdownTask implements Runnable
    {
        private final WeakReference<LiveActivity> activityRef;

        public boolean running;

        public int remainingSeconds;

        public CountdownTask(int countdownSeconds,
                             LiveActivity activity)
        {
            running = true;
            remainingSeconds = countdownSeconds;
            activityRef = new WeakReference<LiveActivity>(activity);
        }


        /**
         * Runs on the handler's thread. After running is cleared, or once the activity has been
         * collected, a run does nothing and schedules nothing more.
         */
        public void run()
        {
            LiveActivity activity = activityRef.get();
            if (running && activity != null)
            {
                activity.handler.obtainMessage(MSG_COUNTDOWN_TICK, Integer.valueOf(remainingSeconds)).sendToTarget();
                remainingSeconds--;
                // Starting from 3, the ticks are 3, 2, 1 and 0, and the fifth run, one second
                // after the 0 tick, stops the SDK and raises the 703 timeout.
                if (remainingSeconds >= 0)
                {
                    // Posts activity.countdownTask, which is this task unless startCountdown has
                    // since replaced it.
                    activity.handler.postDelayed(activity.countdownTask, 1000L);
                }
                else
                {
                    // 倒计时结束，检测超时
                    if (activity.sdk != null)
                    {
                        //停止活体检测
                        activity.sdk.cwStopLivess();

                        //清除活检的状态
                        activity.sdk.cwResetLivenessTarget();
                    }
                    // Code 703 shows the timeout message in the retry dialog.
                    activity.handler.obtainMessage(MSG_SHOW_ERROR, Integer.valueOf(703)).sendToTarget();
                }
            }
        }

        public boolean getRunning()
        {
            return running;
        }

        public void setRunning(boolean flag)
        {
            running = flag;
        }
    }


    /**
     * 弹出检测失败对话框,可重新检测
     *
     * @param useTts
     * @param diff
     * @param actionCode
     * @param position       错误码
     * @param bestImgBmpStr
     */
    private void showRetryDialog(boolean useTts, double diff, String actionCode, int position, String bestImgBmpStr)
    {
        // Every pending step, prompt and poll message is dropped, even if the dialog is then
        // skipped, so detection stays stopped until the round is restarted.
        handler.removeCallbacksAndMessages(null);

        // Only one dialog is shown at a time; dialogShowing stays true until resetDetection clears
        // it.
        if (dialogShowing || paused)
            return;

        dialogShowing = true;

        // 弹出结果的Dialog框
        DialogUtils.showDialog(this, getErrorMessage(position),"重新检测"
                ,new ConfirmClickListener(this),new AbortClickListener(this));
    }


    /**
     * 根据错误码显示提示信息
     */
    private String getErrorMessage(int error)
    {
        // Unknown codes keep this generic retry message. Code 618 (no result callback) and code 5
        // map to success texts, even though they appear in the same failure dialog.
        String sError = "检测失败,请正对屏幕、调整光线并按提示完成相应的动作!";
        switch (error)
        {
            case 6:// 人脸验证失败
                sError = "抱歉,人脸验证失败!";
                break;
            case 5:// 人脸验证通过
                sError = "验证成功,感谢您的配合!";
                break;
            case 7:// 网络连接失败
                sError = "网络连接失败,请检查网络后再试!";
                break;
            case 703:// 动作检测超时
                sError = "检测超时,请在规定的时间内做出相应的动作";
                break;
            case 8: //获取最好人脸失败
                sError = "检测失败,获取最佳人脸失败";
                break;
            case 700: //没有检测到人脸
                sError = "没有检测到人脸";
                break;
            case 701: //多张人脸
                sError = "多张人脸!";
                break;
            case 618: //未设置结果回调
                sError = "检测成功,感谢您的配合!";
                break;
            case 720: //SDK初始化失败
                sError = "初始化失败,授权码无效!";
                break;
        }
        return sError;
    }


    /**
     * 验证最好图,回调结果并finish当前Activity
     */
    private void verifyAndFinish()
    {
        // The verify result (or, with verification disabled, the liveness outcome) is passed to the
        // callback as-is; the activity finishes whether or not it passed.
        boolean b = LiveConfig.verifyBestImage ? sdk.cwVerifyBestImg() == 0 : bestImageVerified;
        // The stored flag is replaced with the final verdict.
        this.bestImageVerified = b;

        LiveResultCallback resultCallback = LiveConfig.resultCallback;
        // Without a result callback, the retry dialog shows code 618 and the activity stays open.
        if (resultCallback == null) {
            handler.obtainMessage(MSG_SHOW_ERROR, 618).sendToTarget();
        }
        else
        {
            // The captured faces are read from the static LiveConfig fields that captureBestFaces
            // filled just before this call.
            resultCallback.onLiveResult(LiveConfig.originalBestFace, LiveConfig.bestFaceInfo, LiveConfig.nextFace, LiveConfig.nextFaceInfo, LiveConfig.clippedBestFace, b);
            finish();
        }
    }


    /**
     * Only stops future ticks; a run that is already queued exits when it sees running is false.
     */
    public void cancelCountdown()
    {
        if (countdownTask != null)
        {
            countdownTask.setRunning(false);
        }
    }


    /**
     * Posting with no delay sends the first tick, the full number of seconds, as soon as the
     * handler gets to it.
     */
    private void startCountdown(int nCountdownSeconds)
    {
        countdownTask = new CountdownTask(nCountdownSeconds, this);
        handler.postDelayed(countdownTask, 0L);
    }

    /**
     * 动作检测信息回调函数,在UI线程更新提示
     *
     * @param step
     */
    public void detectInfo(int step)
    {
        // Moves the tip update onto the UI thread by wrapping the step in a FaceTipUpdater.
        runOnUiThread(new FaceTipUpdater(this, step));
    }

    /**
     * Copies the clipped and original best faces, the next face and their info from the SDK into
     * static LiveConfig fields, where verifyAndFinish reads them.
     */
    private void captureBestFaces()
    {
        LiveConfig.clippedBestFace = sdk.cwGetClipedBestFace();
        LiveConfig.originalBestFace = sdk.cwGetOriBestFace();
        LiveConfig.nextFace = sdk.cwGetNextFace();
        LiveConfig.bestFaceInfo = sdk.cwGetBestInfo();
        LiveConfig.nextFaceInfo = sdk.cwGetNextInfo();
    }

    private void clearBestFace() //清空SDK存储的最好脸照片
    {
        sdk.cwClearBestFace();
    }


    /**
     * 下图是动作的对应关系
     * case1000:向左转头
     * case1001:向右转头
     * case1004:眨动眼睛
     * case1005:张张嘴
     */
    private void showStepAnimation(int step)
    {
        // Page index equals currentStep, because page 0 is the start page; this must run after
        // currentStep has been raised for the step shown.
        View view = pageViews.get(currentStep);
        stepTip = (TextView) view.findViewWithTag("FACE_STEP_TIP");
        stepImage = (ImageView) view.findViewWithTag("FACE_STEP");
        stepProgress.setVisibility(View.VISIBLE);
        // The bar starts full at LiveConfig.stepTimeout, and countdown ticks lower it; this
        // matches the tick values when the countdown is started with the same number of seconds.
        stepProgress.setMax(LiveConfig.stepTimeout);
        stepProgress.setProgress(LiveConfig.stepTimeout);
        switch (step)
        {
            case ACTION_HEAD_LEFT: //向左头
                // A two-frame loop of 1000 ms per frame, switching between the neutral head and
                // the pose for this action.
                AnimationDrawable leftAnim = new AnimationDrawable();
                leftAnim.addFrame(LivenessLayouts.loadAssetDrawable(this, "LiveImage/head.png"), 1000);
                leftAnim.addFrame(LivenessLayouts.loadAssetDrawable(LiveActivity.this, "LiveImage/head_left.png"), 1000);
                stepImage.setBackground(leftAnim);
                stepTip.setText("向左缓慢转头");
                leftAnim.start();
                break;
            case 1001: //向右头
                AnimationDrawable rightAnim = new AnimationDrawable();
                rightAnim.addFrame(LivenessLayouts.loadAssetDrawable(this, "LiveImage/head.png"), 1000);
                rightAnim.addFrame(LivenessLayouts.loadAssetDrawable(LiveActivity.this, "LiveImage/head_right.png"), 1000);
                stepImage.setBackground(rightAnim);
                stepTip.setText("向右缓慢转头");
                rightAnim.start();
                break;
            case 1004: //眨眼
                AnimationDrawable eyeAnim = new AnimationDrawable();
                eyeAnim.addFrame(LivenessLayouts.loadAssetDrawable(this, "LiveImage/head.png"), 1000);
                eyeAnim.addFrame(LivenessLayouts.loadAssetDrawable(LiveActivity.this, "LiveImage/head_eye.png"), 1000);
                stepImage.setBackground(eyeAnim);
                stepTip.setText("眨眼");
                eyeAnim.start();
                break;
            case 1005: //张嘴
                AnimationDrawable mouthAnim = new AnimationDrawable();
                mouthAnim.addFrame(LivenessLayouts.loadAssetDrawable(this, "LiveImage/head.png"), 1000);
                mouthAnim.addFrame(LivenessLayouts.loadAssetDrawable(LiveActivity.this, "LiveImage/head_mouth.png"), 1000);
                stepImage.setBackground(mouthAnim);
                stepTip.setText("张嘴");
                mouthAnim.start();
                break;
        }
        // Slides to the step page after its views are filled; codes without a case still change
        // the page but keep the last drawn content.
        viewPager.setCurrentItem(currentStep, true);
    }
}
