/*
 * Hosts the group chat screen. It reads the "groupList" extra, stores the group name in its own
 * intent as "userId", and gives those intent extras to a GroupChatFragment that it adds to the
 * container unless one is already there. It also starts the chat service when
 * MyApplication.hxLoggedIn is false and records the screen density in BaseActivity.dpi. Back
 * presses are forwarded to the fragment, and each resume asks the fragment for its history.
 */
package com.valdavel.doctorSite.hx.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.valdavel.doctorSite.MyApplication;
import com.valdavel.doctorSite.hx.fragment.EmChatFragment;
import com.valdavel.doctorSite.hx.fragment.GroupChatFragment;
import com.valdavel.doctorSite.rx.activity.BaseActivity;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.GroupList;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.hyphenate.util.EasyUtils;

import androidx.fragment.app.FragmentTransaction;

import org.zaldatec.cert.sign.R;

import org.greenrobot.eventbus.EventBus;

/**
 * chat activity，{@link GroupChatFragment} was used
 *
 */
public class GroupChatActivity extends EmBaseActivity {

    private static final String[] MANDATORY_PERMISSIONS = {
            "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.RECORD_AUDIO",
            "android.permission.INTERNET"
    };
    /**
     * Both fields refer to the same fragment instance, one typed as the base class and one as
     * GroupChatFragment.
     */
    private EmChatFragment chatFragment;
    private GroupChatFragment fragment;
    public boolean isbind = false;
    private String toChatUsername;
    public GroupList groupList;

    /**
     * Must run before the fragment is created, because the fragment's arguments are copied from
     * this intent's extras and only include "userId" afterwards.
     */
    @SuppressLint("CheckResult")
    private void intentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        groupList = intent.getParcelableExtra("groupList");
        // Requires the group to have at least one member; only the first member is read.
        NewPatientList.ListBean patientBean = groupList.getGroup_member().get(0);
        Log.e("aaadxdfd", patientBean.getOrderer_identy_id());
        toChatUsername = groupList.getGroup_name();
        // With an empty group name, no "userId" extra is written.
        if (TextUtils.isEmpty(toChatUsername)) {
            return;
        }
        getIntent().putExtra("userId", toChatUsername);
    }

    private void startService() {
        Intent intent = new Intent();
        // Names the service by class name within this app's package, so the intent resolves only
        // to this app's ChatService.
        intent.setComponent(new ComponentName(getPackageName(),
                "com.valdavel.doctorSite.hx.service.ChatService"));
        startService(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.valdavel.doctorSite.R.layout.activity_group_chat);
        setSnackBar(findViewById(R.id.container));

        // Unless the caller passed "noshow" as true, an "isReplay" event carrying false is posted
        // to EventBus subscribers before the chat opens.
        if (!getIntent().getBooleanExtra("noshow", false)) {
            EventBus.getDefault().post(new EventBusData<>(Boolean.FALSE, 0, "isReplay"));
        }

        intentExtras();

        // After a configuration change the fragment manager restores the fragment into the
        // container, so a new one is added only when none is found.
        chatFragment = (EmChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        fragment = (GroupChatFragment) chatFragment;
        if (chatFragment == null) {
            //new出EmChatFragment的子类实例
            chatFragment = new GroupChatFragment();
            //传入参数
            fragment = (GroupChatFragment) chatFragment;
            fragment.setArguments(getIntent().getExtras());
            //添加fragment容器
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container, chatFragment);
            fragmentTransaction.commit();
        }

        //启动聊天服务
        if (!MyApplication.hxLoggedIn) {
            startService();
        }

        //计算屏幕dpi
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Stored in a static field, so the density is shared with all code that reads
        // BaseActivity.dpi.
        BaseActivity.dpi = displayMetrics.densityDpi;
    }

    @Override
    public void onBackPressed() {
        chatFragment.onBackPressed();
        EasyUtils.isSingleActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        fragment = null;
        chatFragment = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads history each time the screen returns to the foreground; fragment is set in
        // onCreate, which always runs before the first onResume.
        fragment.getHistoryMessage();
    }
}
