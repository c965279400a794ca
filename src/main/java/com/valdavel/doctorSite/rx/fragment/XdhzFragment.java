/*
 * Shows a list of consultation entries in a RecyclerView and opens a video room for an entry when
 * the user joins from a dialog. An EventBus "addvideo" event, handled only by the instance whose
 * "position" argument is 0, shows a meeting summary dialog. Confirming it dismisses the dialog,
 * checks runtime permissions, requests a room token from the Online API and starts
 * XdhzRoomActivity with the entry and the token. onCreateView must run before loadLazy, which
 * looks views up in mView and loads bundleData, and loadLazy must run before a join, because
 * getRoomToken reads bundleData.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.qn.XdhzRoomActivity;
import com.valdavel.doctorSite.rx.adapter.XdhzAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.BundleData;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.QNRoomToken;
import com.valdavel.doctorSite.rx.bean.XdhzList;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.RoomToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XdhzFragment extends BaseFragment{

  /**
   * Inflated once and reused on later onCreateView calls; loadLazy finds the refresh layout and
   * list inside it.
   */
  private View mView;
  private SmartRefreshLayout fragment_xdhz_smart;
  private RecyclerView fragment_xdhz_rv;
  private XdhzAdapter xdhzAdapter;
  /**
   * Null until loadLazy reads it from the arguments; getRoomToken dereferences it for the doctor
   * id.
   */
  private BundleData bundleData;

  @SuppressLint({"WrongConstant"})
  private void checkRoomPermissions(final XdhzList xdhzList) {
    String[] checkedPermissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.MODIFY_AUDIO_SETTINGS};
    // If all five permissions are already held, the token request starts at once; otherwise
    // AndPermission asks for the same five, listed in a different order, and routes the answer to
    // the granted or denied handler.
    if (AndPermission.hasPermissions(this.activity, checkedPermissions)) {
      this.getRoomToken(xdhzList);
    } else {
      (AndPermission.with(this.activity).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
          Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS).onGranted(permissions -> {
        this.onPermissionsGranted(xdhzList, permissions);
      }).onDenied(permissions -> {
        this.onPermissionsDenied(permissions);
      })).start();
    }
  }

  /**
   * The granted list is not read; being granted is enough to continue with the token request.
   */
  private void onPermissionsGranted(XdhzList xdhzList, List permissions) {
    this.getRoomToken(xdhzList);
  }

  private void getRoomToken(XdhzList xdhzList) {
    // The request carries the doctor id from bundleData and a fixed topic id.
    RoomToken token = new RoomToken();
    token.doctor_id = this.bundleData.userCode;
    token.topic_id = "1648792735694";
    // The token is wrapped by reqDataBody, then passed to getSignBody; the resulting key-sorted
    // TreeMap is sent with the token itself.
    java.util.TreeMap<String, Object> signBody = this.getSignBody(this.reqDataBody(token));
    Api.Online onlineApi = RetrofitUtil.getInstance().getClass(Api.Online.class);
    (onlineApi.getRoomToken(signBody, token).compose(RxHelper.observableIO2Main(this.activity))).subscribe(new Observer<QNRoomToken>() {
      // A failed request closes the progress dialog and shows the exception message under the
      // "video start error" title.
      public void onError(Throwable e) {
        XdhzFragment.this.closeDialog();
        XdhzFragment.this.showFailDialog("视频开启异常", e.getMessage());
      }

      public void onNext(QNRoomToken roomToken) {
        // The room opens only when result is "1" and the fragment still has an activity; every
        // other case takes the toast branch, which falls back to a fixed text when msg is empty.
        if ("1".equals(roomToken.result) && XdhzFragment.this.activity != null) {
          Bundle bundle = new Bundle();
          // The entry travels as a Parcelable under "xdhzList" and the token's data string under
          // "roomtoken_sq".
          bundle.putParcelable("xdhzList", xdhzList);
          bundle.putString("roomtoken_sq", roomToken.data);
          Intent intent = new Intent(XdhzFragment.this.activity, XdhzRoomActivity.class);
          intent.putExtras(bundle);
          // Replaces the component set by the constructor with the same activity class, named as a
          // string under this app's package.
          intent.setComponent(new ComponentName(XdhzFragment.this.activity.getPackageName(), "com.valdavel.doctorSite.qn.XdhzRoomActivity"));
          XdhzFragment.this.startActivity(intent);
        } else {
          Helper.getInstance().toast(XdhzFragment.this.activity, TextUtils.isEmpty(roomToken.msg) ? "获取roomToken错误" : roomToken.msg);
        }

      }

      public void onComplete() {
      }

      public void onSubscribe(Disposable d) {
      }
    });
  }

  private void onPermissionsDenied(List permissions) {
    // When any denied permission is marked as permanently denied, the system prompt cannot appear
    // again, so the app settings page is opened instead of showing a toast.
    if (AndPermission.hasAlwaysDeniedPermission(this.activity, permissions)) {
      this.startAppSettingActivity();
    } else {
      Helper.getInstance().toast(this.activity, "部分权限被你禁止了,可能会影响部分功能.");
    }

  }

  /**
   * Builds a one-entry list whose state is the "position" argument as a string, for example
   * position 2 gives "2"; the other fields are fixed strings.
   */
  private List<XdhzList> initData() {
    List<XdhzList> xdhzLists = new ArrayList<>();
    XdhzList xdhzList = new XdhzList();
    xdhzList.state = String.valueOf(getArguments().getInt("position"));
    xdhzList.creator = "张三";
    xdhzList.creattime = "2022-04-02 13:42";
    xdhzList.endDate = "2022-04-02 19:45";
    xdhzList.startDate = "2022-04-02 15:45";
    xdhzList.patientName = "白蛇";
    xdhzList.diag = "法海收了白蛇";
    xdhzList.topicName = "雷峰塔";
    xdhzList.videoDoctors = "小青,许仙,官人,白娘子";
    xdhzLists.add(xdhzList);
    return xdhzLists;
  }

  private void onJoinMeetingClicked(final XdhzList xdhzList, MaterialDialog dialog, DialogAction action) {
    // The dialog is dismissed before the permission prompt or room activity can appear.
    dialog.dismiss();
    this.checkRoomPermissions(xdhzList);
  }

  private void startAppSettingActivity() {
    Intent intent = new Intent();
    // Opens the system details page for this app, identified by a "package:" URI built from the
    // package name; the two flags are passed as raw int values.
    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
    intent.setData(Uri.parse("package:" + this.activity.getPackageName()));
    intent.addCategory("android.intent.category.DEFAULT");
    intent.addFlags(1073741824);
    intent.addFlags(8388608);
    this.startActivity(intent);
  }

  @Subscribe(
      threadMode = ThreadMode.MAIN
  )
  public void doSubscribe(EventBusData data) {
    // Runs on the main thread because it builds a dialog; data.data must be an XdhzList or the
    // cast throws ClassCastException.
    if ("addvideo".equals(data.flag) && getArguments().getInt("position") == 0) {
      XdhzList xdhzList = (XdhzList) data.data;
      // Each labelled field sits on its own line of the dialog text.
      String videoDoctors = "申请医生:"+xdhzList.creator+"\n会议主题:"+xdhzList.topicName+"\n患者姓名:"+xdhzList.patientName+"\n开始时间:"+xdhzList.startDate+"\n结束时间:"+xdhzList.endDate+"\n参会医生:"+xdhzList.videoDoctors;
      MaterialDialog.Builder builder = new MaterialDialog.Builder(this.activity);
      builder.title("会议信息");
      builder.content((CharSequence)videoDoctors);
      builder.negativeText("取消");
      builder.negativeColor(ContextCompat.getColor(this.activity, R.color.black_55));
      builder.onNegative((dialog, which) -> {
        dialog.dismiss();
      });
      builder.positiveText("进入会议");
      builder.positiveColor(ContextCompat.getColor(this.activity, R.color.blue_19));
      builder.onPositive((dialog, which) -> {
        this.onJoinMeetingClicked(xdhzList, dialog, which);
      });
      builder.show();
    }
  }

  @Override
  public void loadLazy() {
    bundleData = getArguments().getParcelable("bundleData");
    fragment_xdhz_smart = mView.findViewById(R.id.fragment_xdhz_smart);
    fragment_xdhz_rv = mView.findViewById(R.id.fragment_xdhz_rv);
    // The adapter gets the one-entry list from initData and the item_xdhz row layout.
    xdhzAdapter = new XdhzAdapter(R.layout.item_xdhz, initData());
    // Fixed size is declared, so item changes do not make the list re-measure itself.
    fragment_xdhz_rv.setHasFixedSize(true);
    fragment_xdhz_rv.setLayoutManager(new LinearLayoutManager(activity));
    fragment_xdhz_rv.setAdapter(xdhzAdapter);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The view is kept across onCreateView calls so it is inflated only once, and registration
    // below happens only once as well.
    if(mView == null){
      mView = inflater.inflate(R.layout.fragment_xdhz,container,false);
    }
    // Registration happens in onCreateView and unregistration in onDestroy. If onCreateView runs
    // again before onDestroy, the subscriber is already registered and is left as it is.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    return mView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistering here keeps doSubscribe active while the view is torn down and rebuilt, up to
    // the fragment's destruction.
    EventBus.getDefault().unregister(this);
  }
}
