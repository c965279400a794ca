/*
 * Shows the signed-in doctor's patient groups as an expandable list and reacts to EventBus events
 * keyed by a string flag. getGroupList sends the stored user id and hospital code, and initRv
 * rebuilds the adapter from the reply, stamping each member with its group id. Adding, renaming
 * and deleting groups, deleting members and refunding each send a signed request; on result "1"
 * the first four reload the list through getGroupList. The "tochat" event stores the chosen member
 * in groupMemberBean, and the dialog callbacks, refund and toChatRecord then read that field, so
 * they must run after it is set.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.activity.ChatMessageActivity;
import com.valdavel.doctorSite.hx.activity.GroupChatActivity;
import com.valdavel.doctorSite.hx.helper.EmMessageRecord;
import com.valdavel.doctorSite.hx.model.ChatRecord;
import com.valdavel.doctorSite.rx.activity.SearchGrouperActivity;
import com.valdavel.doctorSite.rx.adapter.GroupAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.GroupList;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.WithdrawalNumber;
import com.valdavel.doctorSite.rx.dialog.GroupAddDialog;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.AddGroup;
import com.valdavel.doctorSite.rx.params.S_11013;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclass of BaseFragment that receives EventBus events from the list items. It uses prefs,
 * activity, showFailDialog, showLoading, closeDialog, setAlpha and the request-signing helpers.
 */
public class GroupFragment extends BaseFragment {


    /**
     * Inflated once and reused by later onCreateView calls. initRv looks up the RecyclerView
     * inside it, so a list load only works after onCreateView has run.
     */
    private View mView;
    private RecyclerView group_rv;
    /**
     * Replaced by a new instance on every successful list load. Positions carried by events index
     * into the latest instance's data.
     */
    private GroupAdapter groupAdapter;
    /**
     * Created for each "setgroup" event and set back to null by onPopupDismissed.
     */
    public PopupWindow popupWindow;
    /**
     * Member chosen by the most recent "tochat" event. It stays set after the event so the
     * asynchronous callbacks and dialog actions can read it.
     */
    public NewPatientList.ListBean groupMemberBean;

    /**
     * Inside the "setgroup" branch, a local variable with the same name hides this field.
     */
    public GroupList groupList;

    /**
     * Takes the default EventBus thread mode, so it runs on the posting thread. Each branch casts
     * data.data to the type that flag expects, and a flag with no case is ignored.
     */
    @SuppressLint("CheckResult")
    @Subscribe
    public void doSubscribe(EventBusData data){
        switch (data.flag){
            case "reflashgmessage":
                // The adapter stays null until the first list load succeeds.
                if (groupAdapter != null) {
                    groupAdapter.notifyDataSetChanged();
                }
                break;
            case "addpeople":
                GroupList targetGroup = ((GroupList) data.data);
                Bundle extras2 = new Bundle();
                extras2.putBoolean("list",true);
                extras2.putParcelable("groupList", targetGroup);
                // Request code 1 matches the check in onActivityResult, which reloads the groups
                // when the search screen returns RESULT_OK.
                startActivityForResult(new Intent(activity,SearchGrouperActivity.class).putExtras(extras2),1);
                break;
            case "deletepeople":
                NewPatientList.ListBean listBean = (NewPatientList.ListBean) data.data;
                // Nothing is deleted until the user confirms. The positive button goes through
                // confirmDeleteMember to delete.
                new MaterialDialog.Builder(activity)
                        .title("温馨提示!")
                        .content("是否确认删除成员"+listBean.getOrderer_name())
                        .negativeText("取消")
                        .negativeColorRes(R.color.md_grey_500)
                        .onNegative((dialog, which) -> dialog.dismiss())
                        .positiveText("确定")
                        .positiveColorRes(R.color.md_indigo_A200)
                        .onPositive((dialog, which) -> confirmDeleteMember(listBean, dialog, which))
                        .icon(ContextCompat.getDrawable(activity, R.mipmap.dialog_tip_icon))
                        .show();
                break;
            // "reflashgroup", "over_chat" and "updatemessage" all just reload the groups from the
            // server.
            case "reflashgroup"://获取组列表
                getGroupList();
                break;
            case "tochat":
                // Stored in the field rather than a local because the Rx callback, the dialog
                // actions and refund read it later.
                groupMemberBean  = (NewPatientList.ListBean) data.data;
                // Refund type "0" or "2" opens the chat straight away. Any other value, including
                // null, shows the dialog offering a reply or a refund.
                if ("0".equals(groupMemberBean.getRefund_type())||"2".equals(groupMemberBean.getRefund_type())){
                    // Clears this member's local messages off the main thread, then continues on
                    // the main thread. The chat opens whether the delete returned true or false.
                    // An error only logs, and then neither the prefs are written nor the chat
                    // opened.
                    Observable
                            .fromCallable(this::deleteTopicMessages)
                            .compose(RxHelper.observableIO2Main(activity))
                            .subscribe(result -> {
                                if (result){
                                    Log.e("删除本地消息成功","删除本地消息成功");
                                }else {
                                    Log.e("删除本地消息异常","删除本地消息异常");
                                }
                                // commit writes synchronously and returns whether it succeeded, so
                                // toChatRecord runs only after the patient and orderer details are
                                // saved.
                                if (this.prefs.edit()
                                        .putString("p_name", groupMemberBean.getService_person_name())
                                        .putString("p_age", groupMemberBean.getService_person_age())
                                        .putString("p_sex", groupMemberBean.getService_person_sex())
                                        .putString("p_id", groupMemberBean.getService_person())
                                        .putString("order_id", groupMemberBean.getOrderer())
                                        .putString("order_identy_id", groupMemberBean.getOrderer_identy_id())
                                        .putString("order_name", groupMemberBean.getOrderer_name())
                                        .putString("p_identy_id", groupMemberBean.getService_person_identy_id())
                                        .commit()) {
                                    toChatRecord(data.postion);
                                }
                            },
                                    error -> Log.e("删除本地消息异常", String.valueOf(error.getMessage())));
                }else {
                    // Reply and refund both dismiss this dialog first. The reply path repeats the
                    // direct-chat flow, and the refund path calls refund with the event's
                    // position.
                    new MaterialDialog.Builder(activity)
                            .title("挂号异常")
                            .content("")
                            .negativeText("回复消息")
                            .onNegative((dialog, which) -> confirmReplyToChat(data, dialog, which))
                            .positiveText("立即退号")
                            .positiveColorRes(R.color.md_red_500)
                            .onPositive((dialog, which) -> confirmRefund(data, dialog, which))
                            .icon(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.mipmap.dialog_tip_icon)))
                            .show();
                }
                break;
            case "over_chat":
                getGroupList();
                break;
            case "setgroup":
                // Assumes the adapter item at data.postion is a GroupList. data.data is the view
                // the popup is anchored to.
                GroupList groupList = (GroupList) groupAdapter.getData().get(data.postion);
                View content = LayoutInflater.from(activity).inflate(R.layout.item_setgroup, null);
                // Fixed 500-pixel width. Making it focusable and outside-touchable lets a tap
                // outside or the back key dismiss it, and that triggers onPopupDismissed.
                this.popupWindow = new PopupWindow(content, 500, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.showAsDropDown((View) data.data,100,0);
                // Dims the window to half opacity while the menu is open. onPopupDismissed
                // restores full opacity.
                setAlpha(0.5f);
                popupWindow.setOnDismissListener(() -> onPopupDismissed());
                TextView tv_add_group = (TextView) content.findViewById(R.id.tv_add_group);
                TextView tv_add_member = (TextView) content.findViewById(R.id.tv_add_member);
                TextView tv_edit_group = (TextView) content.findViewById(R.id.tv_edit_group);
                TextView tv_delete_group = (TextView) content.findViewById(R.id.tv_delete_group);
                tv_add_group.setOnClickListener(this::showAddGroupDialog);
                // Every menu action dismisses the popup before doing its work.
                tv_add_member.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        Bundle extras = new Bundle();
                        extras.putBoolean("list",true);
                        // This is the local group taken from the adapter at the event's position,
                        // not the field.
                        extras.putParcelable("groupList", groupList);
                        startActivityForResult(new Intent(activity,SearchGrouperActivity.class).putExtras(extras),1);
                    }
                });
                tv_edit_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        // Reuses the add-group dialog layout for renaming and pre-fills the
                        // current name.
                        GroupAddDialog dialog = new GroupAddDialog(activity, R.style.Dialog);
                        dialog.show();
                        final Button sure = (Button) dialog.findViewById(R.id.group_addbtn);
                        final EditText group_name = (EditText) dialog.findViewById(R.id.add_group_name);
                        group_name.setText(groupList.getGroup_name());
                        sure.setOnClickListener(v -> {
                            // An empty name keeps the dialog open and marks the field with an
                            // error. Whitespace-only text counts as non-empty.
                            if (group_name.getText().toString().isEmpty()){
                                group_name.requestFocus();
                                group_name.setError("请输入组名称");
                            }else {
                                dialog.dismiss();
                                editGroup(groupList,group_name.getText().toString());
                            }
                        });
                    }

                });
                tv_delete_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        // The group is deleted only after the user confirms.
                        new MaterialDialog.Builder(activity)
                                .title("温馨提示!")
                                .content("是否确认删除该组")
                                .negativeText("取消")
                                .negativeColorRes(R.color.md_grey_500)
                                .onNegative((dialog, which) -> dialog.dismiss())
                                .positiveText("确定")
                                .positiveColorRes(R.color.md_indigo_A200)
                                .onPositive((dialog, which) -> {
                                    dialog.dismiss();
                                    deleteGroup(groupList);
                                })
                                .icon(ContextCompat.getDrawable(activity, R.mipmap.dialog_tip_icon))
                                .show();
                    }
                });
                break;
            case "updatemessage": //更新消息
                getGroupList();
                break;
            case "toGroupchat":
                GroupList group = (GroupList) data.data;

                // Group chat opens only when the group is non-null and its member list is
                // non-empty; otherwise the event does nothing.
                if (group!=null){
                    if (!group.getGroup_member().isEmpty()){
                        Bundle extras = new Bundle();
                        extras.putParcelable("groupList",group);
                        startActivity(new Intent(activity,GroupChatActivity.class).putExtras(extras));
                    }
                }
                break;
        }
    }

    /**
     * 删除成员信息
     */
    private void delete(NewPatientList.ListBean groupList) {
        // patient_id comes from the member's orderer id, and group_id is the value initRv stamped
        // onto the member.
        AddGroup param = new AddGroup();
        param.patient_id = groupList.getOrderer();
        param.group_id = groupList.getGroup_id();
        // Every request here follows this pattern: the signature header is built from the same
        // param object that is sent as the body, and the response is observed on the main thread.
        RetrofitUtil
                .getInstance()
                .getClass(Api.rx.class)
                .deleteGrouper(getSignBody(reqDataBody(param)), param)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onError(Throwable e) {
                        // Covers transport and parse failures. A reply whose result is not "1" is
                        // reported in onNext instead.
                        showFailDialog("删除成员异常",e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalSaveResult result) {
                        // Only the string "1" means success. Any other value, including null,
                        // shows the server's message.
                        if ("1".equals(result.result)){
                            Helper.getInstance().toast(activity,"删除成功");
                            //删除成员成功后 刷新组列表
                            getGroupList();
                        }else {
                            showFailDialog("删除成员异常",result.message);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the group's id as both group_id and id, along with the doctor and hospital taken from
     * prefs.
     */
    private void deleteGroup(GroupList list) {
        AddGroup param = new AddGroup();
        param.group_name = list.getGroup_name();
        param.doctor_id = this.prefs.getString("user_id", "");
        param.hos_code = this.prefs.getString("hospital_code", "");
        param.group_id = list.getId();
        param.id = list.getId();
        RetrofitUtil
                .getInstance()
                .getClass(Api.rx.class)
                .deleteGroup(getSignBody(reqDataBody(param)), param)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("删除组异常",e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalSaveResult result) {
                        if ("1".equals(result.result)){
                            Helper.getInstance().toast(activity,"删除成功");
                            //删除组成功后 刷新组列表
                            getGroupList();
                        }else {
                            showFailDialog("删除组异常",result.message);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The name arrives non-empty because showAddGroupDialog checks it. The doctor and hospital
     * come from prefs, defaulting to empty strings.
     */
    private void addGroup(String content) {
        AddGroup param = new AddGroup();
        param.doctor_id = (this.prefs.getString("user_id", ""));
        param.hos_code = (this.prefs.getString("hospital_code", ""));
        param.group_name = content;
        RetrofitUtil
                .getInstance()
                .getClass(Api.rx.class)
                .addGroup(getSignBody(reqDataBody(param)), param)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("新增组异常",e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalSaveResult result) {
                        if ("1".equals(result.result)){
                            Helper.getInstance().toast(activity,"新增成功");
                            //新增组成功后 刷新组列表
                            getGroupList();
                        }else {
                            showFailDialog("新增组异常",result.message);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the group id as both id and group_id with the new name. Unlike add and delete, no
     * doctor_id is set.
     */
    private void editGroup(GroupList list,String groupName) {
        AddGroup param = new AddGroup();
        param.group_name = groupName;
        param.id = list.getId();
        param.hos_code = this.prefs.getString("hospital_code", "");
        param.group_id = list.getId();
        RetrofitUtil
                .getInstance()
                .getClass(Api.rx.class)
                .updateGroup(getSignBody(reqDataBody(param)), param)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("修改组名异常",e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalSaveResult result) {
                        if ("1".equals(result.result)){
                            Helper.getInstance().toast(activity,"修改组名成功");
                            //修改组名成功后 刷新组列表
                            getGroupList();
                        }else {
                            showFailDialog("修改组名异常",result.message);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes locally stored messages tagged with this member's topic id. It runs on an IO thread
     * inside Observable.fromCallable.
     */
    private Boolean deleteTopicMessages() throws Exception {
       // Turns the topic id into the tag string and returns the helper's result. Throwing is
       // allowed here because fromCallable routes exceptions to the error callback.
       return  Helper.getInstance().deleteByMsgTag(String.valueOf(groupMemberBean.getTopic_id()));
    }

    /**
     * user_id is sent as both doctor_id and doctor_code. Missing prefs fall back to empty strings.
     */
    private void getGroupList() {
        S_11013 param = new S_11013();
        param.doctor_id = prefs.getString("user_id", "");
        param.hos_code = prefs.getString("hospital_code", "");
        param.doctor_code = prefs.getString("user_id", "");
        RetrofitUtil
                .getInstance()
                .getClass(Api.rx.class)
                .getGroupList(getSignBody(reqDataBody(param)), param)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new BaseObserver<ArrayList<GroupList>>(activity) {
                    @Override
                    public void success(ArrayList<GroupList> list) {
                        // A null list is treated as empty, so the adapter shows its empty view
                        // instead of failing.
                        initRv(list == null ? new ArrayList<>() : list);
                    }

                    @Override
                    public void fail(String errorMsg) {
                        showFailDialog("获取组异常",errorMsg);
                    }
                });
    }

    /**
     * Builds a new adapter each time rather than updating the old one. Existing expansion state is
     * therefore lost on every reload.
     */
    private void initRv(List<GroupList> list) {
        group_rv = mView.findViewById(R.id.group_rv);
        List<MultiItemEntity> e = new ArrayList<>();
        for (GroupList dataBean : list) {
            // Copies the group id onto each member so that member-level actions such as delete
            // know which group to send.
            for (NewPatientList.ListBean listBean : dataBean.getGroup_member()) {
                listBean.setGroup_id(dataBean.getId());
            }
            // The members become the group's sub-items, which lets the adapter expand a group into
            // its members.
            dataBean.setSubItems(dataBean.getGroup_member());
            e.add(dataBean);
        }
        groupAdapter = new GroupAdapter(e,false);
        group_rv.setHasFixedSize(true);
        group_rv.setLayoutManager(new LinearLayoutManager(activity));
        group_rv.setAdapter(groupAdapter);
        // item_empty_view is shown when the list has no groups.
        groupAdapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.item_empty_view,null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates only once. Later calls return the same cached view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_message, container, false);
        }
        // This registers on the first onCreateView and unregisters only in onDestroy. Recreating
        // the view without destroying the fragment keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView. After this the fragment no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示新增组的弹窗
     */
    private void showAddGroupDialog(View v) {
        // Dismisses the popup before opening the dialog. onPopupDismissed then restores the alpha
        // and clears the field.
        popupWindow.dismiss();
        GroupAddDialog dialog = new GroupAddDialog(activity, R.style.Dialog);
        dialog.show();
        final Button sure = (Button) dialog.findViewById(R.id.group_addbtn);
        final EditText group_name = (EditText) dialog.findViewById(R.id.add_group_name);
        // Validation here works the same way as in the rename dialog: an empty name keeps the
        // dialog open.
        sure.setOnClickListener(view -> {
            if (group_name.getText().toString().isEmpty()){
                group_name.requestFocus();
                group_name.setError("请输入组名称");
            }else {
                dialog.dismiss();
                addGroup(group_name.getText().toString());
            }
        });
    }

    /**
     * 添加成员页面返回后刷新组列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 1 and RESULT_OK. A cancelled search leaves the list
        // unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            Log.e("aa","aaaaaa");
            getGroupList();
        }
    }

    /**
     * 回复消息
     */
    private void confirmReplyToChat(EventBusData data, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        // Same sequence as the "tochat" direct path: clear local messages, save the member
        // details, then open the chat at the event's position.
        Observable
                .fromCallable(this::deleteTopicMessagesForReply)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(result -> {
                    if (result){
                        Log.e("删除本地消息成功","删除本地消息成功");
                    }else {
                        Log.e("删除本地消息异常","删除本地消息异常");
                    }
                    if (this.prefs.edit()
                            .putString("p_name", groupMemberBean.getService_person_name())
                            .putString("p_age", groupMemberBean.getService_person_age())
                            .putString("p_sex", groupMemberBean.getService_person_sex())
                            .putString("p_id", groupMemberBean.getService_person())
                            .putString("order_id", groupMemberBean.getOrderer())
                            .putString("order_identy_id", groupMemberBean.getOrderer_identy_id())
                            .putString("order_name", groupMemberBean.getOrderer_name())
                            .putString("p_identy_id", groupMemberBean.getService_person_identy_id())
                            .commit()) {
                        toChatRecord(data.postion);
                    }
                },
                        error -> Log.e("删除本地消息异常", String.valueOf(error.getMessage())));

    }

    /**
     * 删除会话消息
     */
    private Boolean deleteTopicMessagesForReply() throws Exception {
        // Same deletion as deleteTopicMessages, keyed by the current member's topic id.
        return  Helper.getInstance().deleteByMsgTag(String.valueOf(groupMemberBean.getTopic_id()));
    }

    /**
     * 立即退号
     */
    private void confirmRefund(EventBusData data, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        // Passes the event's position on, and refund forwards it to postTestToService.
        refund(data.postion);
    }

    /**
     * 退号操作
     */
    private void refund(final int position) {
        // Identifies the booking by the patient's identity id and the topic id used as the message
        // tag. The reason and the patient-facing tip are fixed texts.
        WithdrawalNumber withdrawalNumber = new WithdrawalNumber();
        withdrawalNumber.hos_code = (this.prefs.getString("hospital_code", ""));
        withdrawalNumber.identy_id = (groupMemberBean.getService_person_identy_id());
        withdrawalNumber.msg_tag = (groupMemberBean.getTopic_id());
        withdrawalNumber.reason = ("医生主动退号");
        withdrawalNumber.tip = ("医生已帮您退号");
        RetrofitUtil
                .getInstance()
                .getClass(Api.rx.class)
                .refund(getSignBody(reqDataBody(withdrawalNumber)),withdrawalNumber)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onError(Throwable e) {
                        closeDialog();
                        showFailDialog("退号失败",e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading indicator opened here is closed in both onNext and onError.
                        // onComplete does nothing.
                        showLoading();
                    }

                    @Override
                    public void onNext(NormalSaveResult refundResult) {
                        closeDialog();
                        if ("1".equals(refundResult.result)){
                            Helper.getInstance().toast(activity,"退号成功");
                            // After a successful refund, builds a message record addressed from
                            // the doctor (prefs user id and name) to the orderer. It carries the
                            // topic id as its tag and flag and deal code "1".
                            EmMessageRecord m = new EmMessageRecord();
                            m.msgContent = ("尊敬的" + groupMemberBean.getOrderer_name() + ","
                                    + "医生已为您退号,本次咨询自动结束,如有疑问可继续挂号咨询,感谢您的支持!");
                            m.senderId = (prefs.getString("user_id", ""));
                            m.senderName = (prefs.getString("user_name", ""));
                            m.receiverId = (groupMemberBean.getOrderer());
                            m.receiverName = (groupMemberBean.getOrderer_name());
                            m.msgTag = (groupMemberBean.getTopic_id());
                            m.msgFlag = ("1");
                            m.dealCode = ("1");
                            // Hands the record to postTestToService together with the current
                            // member, the "tuihao" tag and the list position.
                            postTestToService(m, groupMemberBean, true, "tuihao", position);
                        }else {
                            showFailDialog("退号失败",refundResult.message);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 删除单个成员
     */
    private void confirmDeleteMember(NewPatientList.ListBean listBean, MaterialDialog dialog, DialogAction which) {
        // Dismisses the confirm dialog, then sends the delete request.
        dialog.dismiss();
        delete(listBean);
    }

    @Override
    public void loadLazy() {
        getGroupList();
    }

    /**
     * Restores the window alpha dimmed by the "setgroup" branch. Clearing the field lets the next
     * "setgroup" event build a fresh popup.
     */
    private void onPopupDismissed() {
        setAlpha(1f);
        popupWindow.dismiss();
        popupWindow = null;
    }

    /**
     * Builds the chat record and extras from the current member and opens ChatMessageActivity with
     * "isgroup" set to true.
     */
    private void toChatRecord(int position) {
        ChatRecord record = new ChatRecord();
        record.identity = groupMemberBean.getOrderer_identy_id();
        record.sender = prefs.getString("user_id","");
        record.senderName = prefs.getString("user_name","");
        record.receiver = groupMemberBean.getOrderer();
        record.receiverName = groupMemberBean.getOrderer_name();
        record.title = groupMemberBean.getDescribe();
        record.orderId = groupMemberBean.getOrder_no();
        // Long.parseLong throws NumberFormatException if the topic id is not numeric, for example
        // "12a", and the chat then does not open. The same id is also kept as text in topicId.
        record.messageTag = Long.parseLong(groupMemberBean.getTopic_id());
        record.topicId = String.valueOf(groupMemberBean.getTopic_id());
        record.msgTopicName = groupMemberBean.getDescribe();
        record.msgFlag = groupMemberBean.getMsg_flag();
        record.error_message = "";
        // apply writes asynchronously, unlike the commit used before this method is called.
        prefs.edit().putString("msg_flag", groupMemberBean.getMsg_flag()).apply();
        Bundle bundle = new Bundle();
        bundle.putParcelable("chatRecord", record);
        bundle.putString("patientid", groupMemberBean.getService_person());
        bundle.putParcelable("patientList", groupMemberBean);
        bundle.putInt("position", position);
        bundle.putBoolean("isgroup", true);
        // Treat status "2" opens the chat with isOver set to true. Any other value, including
        // null, sets it to false.
        if ("2".equals(groupMemberBean.getTreat_status())){
            bundle.putBoolean("isOver",true);
        }else {
            bundle.putBoolean("isOver",false);
        }
        startActivity(new Intent(activity, ChatMessageActivity.class).putExtras(bundle));
    }
}
