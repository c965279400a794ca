/*
 * Runs the meeting screen: a shared whiteboard, a two-page pager of video views, and buttons for
 * camera, microphone, camera switch, user list and board sharing. In rejoin mode onCreate first
 * joins the room through AVDManager, and it builds the whiteboard and pages only when that
 * succeeds; in the other mode it builds them at once. Each page fragment reports its views through
 * onViewsReady. Once every page has reported, the views are handed to AVDManager as renderers,
 * automatic setup runs, and runtime permissions are requested. onDestroy releases the room or
 * disposes the manager, depending on JoinMeetActivity.setupType.
 */
package com.valdavel.doctorSite.tee3.activity;

import android.Manifest;
import android.Manifest.permission;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ui.videogrid.VideoPageFragment;
import app.ui.videogrid.VideoPagerAdapter;
import app.ui.videogrid.VideoUserAdapter;

import cn.priladex.avd.MScreen;
import cn.priladex.avd.MWhiteboard;
import cn.priladex.avd.WhiteboardView;
import cn.priladex.manager.service.AVDManager;
import cn.priladex.manager.service.MeetingManager;
import cn.priladex.manager.service.RequestPermissions;
import cn.priladex.manager.service.RoomManager;
import cn.priladex.manager.util.MyToast;
import cn.priladex.manager.view.T3VideoView;

import io.dcloud.feature.R;

import java.util.ArrayList;
import java.util.List;

import tee3.webrtc.RendererCommon;

public class WhiteboardActivity extends AppCompatActivity implements View.OnClickListener, VideoPageFragment.OnViewsReadyListener {

    public MWhiteboard whiteboard;
    public List<VideoPageFragment> whiteboardPages = new ArrayList<>();
    public ViewPager viewPager;
    /**
     * Renderers collected from all pages, with the first page's views kept at the front of the
     * list; they are handed to AVDManager once the list is complete.
     */
    public List<T3VideoView> videoViews = new ArrayList<>();
    public WhiteboardView whiteboardView;
    public LinearLayout whiteboardToggle;

    public LinearLayout userPanel;
    public RecyclerView userRecycler;
    public VideoUserAdapter userAdapter;

    public LinearLayout cameraButton;
    public LinearLayout microphoneButton;
    public LinearLayout switchCameraButton;
    public LinearLayout userListButton;

    public ImageView microphoneIcon;
    public ImageView cameraIcon;

    /**
     * Bound to the up arrow in onCreate. It only finishes the screen; teardown happens in
     * onDestroy.
     */
    private void closeActivity(View v){
        finish();
    }

    @Override
    public void onViewsReady(List<T3VideoView> views, VideoPageFragment page) {

        // Pages are matched by hashCode. The first page's views go in at index 0, so they lead the
        // list whichever page reports first. For example, if page two delivers its 4 views before
        // page one, page one's 4 still end up at positions 0 to 3.
        if (whiteboardPages.get(0).hashCode() == page.hashCode()) {
            videoViews.addAll(0, views);
        } else {
            videoViews.addAll(views);
        }

        // 每页4个视图，全部页面的视图都创建后再配置
        if (videoViews.size() >= whiteboardPages.size() * 4) {
            // With two pages this runs only once the list holds 8 views. Every view then starts
            // with the camera-off image and aspect-fit scaling until video arrives.
            for (T3VideoView view : videoViews) {
                view.setImageResource(R.drawable.camera_off);
                view.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            }
            AVDManager.getInstance()
                    .setVideoRenders(videoViews)
                    .setCameraCallback(new MeetingManager.CameraCallback() {
                        @Override
                        public void success(boolean disable) {
                            // The flag passed back by the manager decides which drawable the
                            // camera button shows; the microphone callback below follows the same
                            // pattern.
                            cameraIcon.setImageResource((disable) ? R.drawable.camera_open : R.drawable.camera_close);
                        }

                        @Override
                        public void error(int state) {
                            MyToast.showToast(WhiteboardActivity.this, "开关摄像头失败！", true);
                        }
                    })
                    .setMicrophoneCallback(new MeetingManager.MicrophoneCallback() {
                        @Override
                        public void success(boolean disable) {
                            microphoneIcon.setImageResource((disable) ? R.drawable.mic_open : R.drawable.mic_close);
                        }
                        @Override
                        public void error(int state) {
                            MyToast.showToast(WhiteboardActivity.this, "开关麦克风失败！", true);
                        }
                    })
                    .keepScreenOn(this)
                    .setVideoBitrateWithBps(1800000,2000000)
                    .setup4Auto(this, new MeetingManager.SetupCallback() {
                        @Override
                        public void success(String s) {
                            // Permissions are requested only after setup reports success, with no
                            // result callback passed. The setup error callback does nothing.
                            RequestPermissions.permissionHelper(WhiteboardActivity.this).request(null,
                                    permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE,
                                    permission.CAMERA, permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
                        }

                        @Override
                        public void error(String s) {

                        }
                    });
        }
    }

    public final void initView() {
        cameraButton = findViewById(R.id.camera_button);
        microphoneButton = findViewById(R.id.microphone_button);
        switchCameraButton = findViewById(R.id.switch_camera_button);
        userListButton = findViewById(R.id.user_list_button);
        userPanel = findViewById(R.id.user_panel);
        whiteboardToggle = findViewById(R.id.whiteboard_toggle);

        viewPager = findViewById(R.id.viewpager);

        cameraIcon = findViewById(R.id.camera_icon);
        microphoneIcon = findViewById(R.id.microphone_icon);

        userRecycler = findViewById(R.id.video_user_recycler);

        cameraButton.setOnClickListener(this);
        microphoneButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        userListButton.setOnClickListener(this);
        whiteboardToggle.setOnClickListener(this);
    }

    /**
     * Runs only once the room is ready. Both fragments register this activity as their listener
     * before the pager's adapter is set, which is what lets onViewsReady collect their views.
     */
    public final void initPages() {
        whiteboardPages.add(VideoPageFragment.newInstance());
        whiteboardPages.add(VideoPageFragment.newInstance());
        whiteboardPages.get(0).addOnCreateViewListener(this);
        whiteboardPages.get(1).addOnCreateViewListener(this);

        VideoPagerAdapter adapter = new VideoPagerAdapter(getSupportFragmentManager(), whiteboardPages);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passes the zero-based pager position of the newly selected page to that page.
                whiteboardPages.get(position).showPageNumber(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public final void initWhiteboard() {

        whiteboardView = findViewById(R.id.whiteboard_view);
        // ARGB values: a fully opaque white board drawn over a fully opaque black view background.
        whiteboardView.setWhiteboardColor(0xFFFFFFFF);
        whiteboardView.setBackgroundColor(0xFF000000);

        // Needs the room that AVDManager has set up, so this is called only after init succeeds
        // or, in the other mode, after JoinMeetActivity's setup.
        whiteboard = MWhiteboard.getWhiteboard(RoomManager.getInstance().getRoom());
        // All board notifications are ignored here; the toggle button reads the local sharing
        // state straight from whiteboard.
        whiteboard.showToolbar(true)
                .onAttachView(whiteboardView)
                .setListener(new MWhiteboard.Listener() {
                    @Override
                    public void onCreateBoardNotify(MWhiteboard.Whiteboard shareBoardObj) {
                    }

                    @Override
                    public void onUpdateBoardNotify(MWhiteboard.Whiteboard shareBoardObj) {
                    }

                    @Override
                    public void onCloseBoardNotify(String shareID) {
                    }

                    @Override
                    public void onRemoveBoardNotify(String acctID) {
                    }

                    @Override
                    public void onShareBoardNotify(MWhiteboard.Whiteboard sharedBoardObj) {
                    }
                });
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the reply to requestScreenCapture. On success the returned intent goes to the
        // video module, and the screen is published at 720p with the fixed further arguments
        // shown.
        if (resultCode != RESULT_OK) {
            MyToast.showToast(this, "共享屏幕权限未通过", false);
        } else {
            MeetingManager.getInstance().getMVideo().sendScreenIntent(data);
            MeetingManager.getInstance().getScreen().publishedScreens(MScreen.ScreenResolution.SCREEN_720P, 20, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open user panel, and leaves the screen only when the panel is
        // already hidden.
        if (userPanel.getVisibility() == View.VISIBLE) {
            userPanel.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_camera_button:
                MeetingManager.getInstance().frontBackCameraSwitch();
                break;
            case R.id.camera_button:
                MeetingManager.getInstance().openCloseCamera(WhiteboardActivity.this);
                break;
            case R.id.microphone_button:
                MeetingManager.getInstance().openCloseMicrophone(WhiteboardActivity.this);
                break;
            case R.id.user_list_button:
                toggleUserPanel();
                break;
            case R.id.whiteboard_toggle:
                // whiteboard is set only by initWhiteboard, so taps that come before room setup
                // finishes do nothing.
                if (whiteboard == null) {
                    break;
                }
                // Acts as a toggle: it closes the local board if one is shared, and otherwise
                // creates a white one.
                if (whiteboard.hasLocalWhiteboardShared()) {
                    whiteboard.closeLocalBoard();
                } else {
                    whiteboard.createLocalWhiteboard("test", "test", Color.WHITE);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_board);
        findViewById(R.id.iv_up).setOnClickListener(v -> closeActivity(v));
        initView();

        // In rejoin mode a fresh id is built from the current time in whole seconds and passed as
        // the third room parameter. For example, 12,345,678 ms gives "r12345".
        if (JoinMeetActivity.setupType == JoinMeetActivity.SetupType.REJOIN_ROOM_MODE) {
            final Intent intent = getIntent();
            final String roomNo1 = intent.getStringExtra(JoinMeetActivity.ROOM_ID_EXTRA);
            final String userName = intent.getStringExtra(JoinMeetActivity.USER_NAME_EXTRA);
            final String roomNo = "r" + System.currentTimeMillis() / 1000;
            AVDManager.getInstance().init(this, new RoomManager.RoomParams(roomNo1, userName, roomNo), new AVDManager.AVDSetupListener() {
                @Override
                public void success() {
                    initWhiteboard();
                    initPages();
                }
                @Override
                public void error(String message) {
                    MyToast.showToast(WhiteboardActivity.this, message, true, true);
                }
            });
        } else {
            initWhiteboard();
            initPages();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        userPanel.setVisibility(View.GONE);
        // Pairs with JoinMeetActivity.onDestroy. In rejoin mode only the room is released here and
        // the join screen disposes the manager; in the other mode this screen disposes it.
        if (JoinMeetActivity.setupType == JoinMeetActivity.SetupType.REJOIN_ROOM_MODE) {
            AVDManager.getInstance().releaseRoom();
        } else {
            AVDManager.getInstance().dispose();
        }
    }

    public final void toggleUserPanel() {
        // The layout manager and adapter are created on the first opening only, and later openings
        // reuse them.
        if (userPanel.getVisibility() == View.VISIBLE) {
            userPanel.setVisibility(View.GONE);
        } else {
            userPanel.setVisibility(View.VISIBLE);
            if (userAdapter == null) {
                userRecycler.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                userRecycler.setLayoutManager(layoutManager);
                userAdapter = new VideoUserAdapter(this, MeetingManager.getInstance().getMeetingUsers());
                userRecycler.setAdapter(userAdapter);
            }

            // Refresh loop: the first update comes after 1000 ms and the next ones every 500 ms.
            // The runnable reposts itself only while the panel is visible, so hiding the panel
            // ends the loop.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (userPanel.getVisibility() == View.VISIBLE) {
                        userAdapter.updateUsers(MeetingManager.getInstance().getMeetingUsers());
                        new Handler().postDelayed(this, 500);
                    }
                }
            }, 1000);
        }
    }

    // 屏幕共享
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void requestScreenCapture() {
        mediaProjectionManager = (MediaProjectionManager)getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The user's answer comes back through onActivityResult with request code 1.
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 1);
    }

    public boolean screenSharing;

    public MediaProjectionManager mediaProjectionManager;

    public void shareScreen(View source) {
        // The flag and button text change as soon as the request is started; onActivityResult does
        // not touch them.
        if (screenSharing) {
            MeetingManager.getInstance().getScreen().unpublishedScreens();
            ((Button)source).setText("开启共享屏幕");
        } else {
            requestScreenCapture();
            ((Button)source).setText("停止共享屏幕");
        }
        screenSharing = !screenSharing;
    }

}
