/*
 * Fills two input fields with the room number and user name from the launching intent. It copies
 * the server address and key pair from the same intent into CommonBean's static fields, and on the
 * join click it opens WhiteboardActivity with the typed values. The static setupType picks the
 * path. In rejoin mode this screen only makes sure the engine is initialized and leaves joining
 * the room to WhiteboardActivity; in the other mode the room is set up here before that screen
 * starts. onCreate must run initData first, because onClickJoinRoom reads the fields and
 * authentication it fills.
 */
package com.valdavel.doctorSite.tee3.activity;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.priladex.avd.Tlog;
import cn.priladex.manager.bean.CommonBean;
import cn.priladex.manager.service.AVDManager;
import cn.priladex.manager.service.EngineConfigure;
import cn.priladex.manager.service.MeetingManager;
import cn.priladex.manager.service.RequestPermissions;
import cn.priladex.manager.service.RoomManager;
import cn.priladex.manager.service.Setting;
import cn.priladex.manager.util.MyToast;

import com.valdavel.doctorSite.MyApplication;

import io.dcloud.feature.R;

public class JoinMeetActivity extends Activity {

    /**
     * Extra keys shared with WhiteboardActivity, which reads the room id and user name back under
     * these same names.
     */
    public static String USER_NAME_EXTRA = "userName";
    public static String ROOM_ID_EXTRA = "roomId";

    public enum SetupType {
        REJOIN_ROOM_MODE,
        RESETUP_ENGINE_MODE
    }
    /**
     * Static and also read by WhiteboardActivity, so both screens choose their setup and teardown
     * path from this one value.
     */
    public static SetupType setupType = SetupType.REJOIN_ROOM_MODE;
    public EditText roomIdInput;
    public EditText userNameInput;
    /**
     * Static option object that is applied to the AVDManager singleton on every join click.
     */
    public static Setting.AVDOption avdOption = new Setting.AVDOption(
            true,
            true,
            true,
            true,
            true,
            CommonBean.LogParams.debug,
            CommonBean.Resolution.MIDDLE, // 视频分辨率
            CommonBean.VideoCodec.H264); // 视频编码方式

    public Setting.AVDAuthentication authentication;


    public final void initData() {
        roomIdInput = findViewById(R.id.room_id_input);
        userNameInput = findViewById(R.id.user_name_input);

        // The room number arrives as an int extra, so a launch without it shows the text "0"
        // rather than an empty field.
        roomIdInput.setText(String.valueOf(getIntent().getIntExtra("roomNo",0)));
        userNameInput.setText(getIntent().getStringExtra("userName"));
        getIntent().getIntExtra("meetPerson",0);

        Log.e("serverURI------",String.valueOf(getIntent().hasExtra("serverURI")));
        Log.e("accessKey------",String.valueOf(getIntent().hasExtra("accessKey")));

        // Missing extras leave these static fields null, and authentication is built from whatever
        // values were read.
        CommonBean.serverURI = getIntent().getStringExtra("serverURI")    ;
        CommonBean.accessKey = getIntent().getStringExtra("accessKey");
        CommonBean.secretKey = getIntent().getStringExtra("secretKey");

        authentication = new Setting.AVDAuthentication(CommonBean.serverURI, CommonBean.accessKey, CommonBean.secretKey);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClickJoinRoom(final View view) {
        final String roomNo = roomIdInput.getText().toString();
        final String userName = userNameInput.getText().toString();

        // Only an empty room field stops the join; an empty user name is passed on as it is.
        if (roomNo.length() == 0) {
            Toast.makeText(JoinMeetActivity.this, "RoomId 为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Missing write permission only logs a warning, and the join continues.
        if (!RequestPermissions.getInstance().isGranted(getApplicationContext(), permission.WRITE_EXTERNAL_STORAGE)) {
            Tlog.w("JoinMeetActivity", "没有写文件权限，日志文件将不能正常生成！");
        }

        final Intent intent = new Intent(JoinMeetActivity.this, WhiteboardActivity.class);

        intent.putExtra(ROOM_ID_EXTRA, roomNo);
        intent.putExtra(USER_NAME_EXTRA, userName);


        // Credentials and options go to the AVDManager singleton before either branch, so the
        // engine init or room setup below runs with them.
        AVDManager.getInstance()
                .AVDAuthentication(this.authentication)
                .setOption(avdOption);

        if (setupType == JoinMeetActivity.SetupType.REJOIN_ROOM_MODE) {

            // If the engine is already working, init is skipped and the room is joined later in
            // WhiteboardActivity's onCreate.
            if (EngineConfigure.getInstance().isWorking()) {
                startActivity(intent);
            } else {
                MyApplication.initAvdEngine(getApplicationContext(), new AVDManager.InitAVDEngineListener() {
                    @Override
                    public void error(String msg) {
                        MyToast.showToast(JoinMeetActivity.this, msg, true, true);
                    }

                    @Override
                    public void success() {
                        startActivity(intent);
                    }
                });
            }

        } else {

            // Here the room is joined before navigation, and WhiteboardActivity starts only after
            // setup succeeds. On error a toast is shown and the user stays on this screen.
            AVDManager.getInstance().init(this, new RoomManager.RoomParams(roomNo, userName), new AVDManager.AVDSetupListener() {
                @Override
                public void success() {
                    MeetingManager.getInstance().getMeetingUsers();
                    startActivity(intent);
                }

                @Override
                public void error(String message) {
                    MyToast.showToast(JoinMeetActivity.this, message, true, true);
                }
            });
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_meet);

        initData();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only rejoin mode disposes the manager here; in the other mode WhiteboardActivity's
        // onDestroy disposes it instead.
        if (setupType == JoinMeetActivity.SetupType.REJOIN_ROOM_MODE) {
            AVDManager.getInstance().dispose();
        }
    }

}
