/*
 * Shows one patient group, passed in as the "groupList" extra, with its name in a header and its
 * members in a four-column grid. From here the doctor can rename or delete the group, remove or
 * add members, or open a chat with a member. Each server change follows the same pattern: fill an
 * AddGroup or S_11013 parameter object, sign it, and send it through the Api.rx service. A result
 * of "1" counts as success and posts a "reflashgroup" EventBus event for other screens. Removing
 * and adding members start from EventBus events handled in doSubscribe, so the activity registers
 * in onCreate and unregisters in onDestroy.
 */
package com.valdavel.doctorSite.rx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.activity.ChatMessageActivity;
import com.valdavel.doctorSite.hx.model.ChatRecord;
import com.valdavel.doctorSite.rx.adapter.GroupMembersAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.GroupList;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.dialog.GroupAddDialog;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.AddGroup;
import com.valdavel.doctorSite.rx.params.S_11013;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.ThreadMode;

public class GroupMembersActivity extends BaseActivity {

    public TextView group_members_name;
    public RecyclerView group_members_rv;
    public Button group_members_btn;

    /**
     * Group received from the intent. Its id identifies the group in every request, and initRv
     * hands its member list to the grid adapter.
     */
    public GroupList groupList;
    public GroupMembersAdapter groupMembersAdapter;

    /**
     * Only the top bar's back control is routed here, and it closes the screen.
     */
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topBar_backIndex:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before deleting the whole group. Cancelling only dismisses the dialog;
     * confirming goes through confirmDeleteGroup to deleteGroup with the current groupList.
     */
    void onGroupMembersClicked() {
        MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(this);
        materialDialog.title("温馨提示!");
        materialDialog.content("是否确认删除该组");
        materialDialog.negativeText("取消");
        materialDialog.negativeColorRes(R.color.red_btn_bg_color);
        materialDialog.onNegative((dialog, which) -> {
            dialog.dismiss();
        });
        materialDialog.positiveText("确定");
        materialDialog.positiveColorRes(R.color.green_btn_bg_color);
        materialDialog.onPositive((dialog, which) -> confirmDeleteGroup(dialog, which));
        materialDialog.icon(ContextCompat.getDrawable(this, R.mipmap.dialog_icon_warning));
        materialDialog.show();
    }

    /**
     * 确认删除组
     *
     * @param dialog
     * @param which
     */
    private void confirmDeleteGroup(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        deleteGroup(groupList);
    }

    /**
     * Sends the group's id as both group_id and id, along with its name and the doctor's user_id
     * and hospital_code from preferences. Those two fall back to an empty string when absent.
     */
    private void deleteGroup(GroupList groupList) {
        AddGroup addGroup = new AddGroup();
        addGroup.group_name = groupList.getGroup_name();
        addGroup.doctor_id = prefs.getString("user_id", "");
        addGroup.hos_code = prefs.getString("hospital_code", "");
        addGroup.group_id = groupList.getId();
        addGroup.id = groupList.getId();
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .deleteGroup(getSignBody(reqDataBody(addGroup)), addGroup)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new Observer<NormalSaveResult>() {

                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("删除组异常", e.getMessage(), GroupMembersActivity.this);
                    }

                    @Override
                    public void onNext(NormalSaveResult normalSaveResult) {
                        // Only a result string of exactly "1" counts as success. Any other value,
                        // including null, shows the server's message in a failure dialog.
                        if ("1".equals(normalSaveResult.result)) {
                            Helper.getInstance().toast(GroupMembersActivity.this, "删除成功");
                            // The "reflashgroup" event tells subscribers elsewhere to reload their
                            // group lists, and then the patient list screen is opened.
                            EventBus.getDefault().post(new EventBusData("", 0, "reflashgroup"));
                            startActivity(new Intent(GroupMembersActivity.this, NewPatientListActivity.class));
                        } else {
                            showFailDialog("删除组异常", normalSaveResult.message, GroupMembersActivity.this);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reuses the add-group dialog as a rename dialog. Its views are looked up after show(), and
     * the name field is pre-filled with the current group name. The confirm button hands off to
     * submitGroupName.
     */
    void onEditGroupClicked() {
        GroupAddDialog dialog = new GroupAddDialog(this, R.style.TransparentDialogStyle);
        dialog.show();
        Button group_btn_sure = (Button) dialog.findViewById(R.id.group_addbtn);
        EditText group_name_et = (EditText) dialog.findViewById(R.id.add_group_name);
        group_name_et.setText(groupList.getGroup_name());
        group_btn_sure.setOnClickListener(v -> submitGroupName(group_name_et, dialog, v));
    }

    /**
     * 提交组名称
     *
     * @param group_name_et
     * @param dialog
     * @param v
     */
    private void submitGroupName(EditText group_name_et, GroupAddDialog dialog, View v) {
        // An empty field keeps the dialog open and marks the field with an error. Only a non-empty
        // name dismisses the dialog and is sent.
        if (group_name_et.getText().toString().isEmpty()) {
            group_name_et.requestFocus();
            group_name_et.setError("请输入组名称");
        } else {
            dialog.dismiss();
            editGroup(groupList, group_name_et.getText().toString());
        }
    }

    /**
     * The rename request carries the new name, the group id as both id and group_id, and the
     * hospital code. On success only the header text is changed to the new name.
     */
    private void editGroup(GroupList groupList, String groupName) {
        AddGroup addGroup = new AddGroup();
        addGroup.group_name = groupName;
        addGroup.id = groupList.getId();
        addGroup.hos_code = prefs.getString("hospital_code", "");
        addGroup.group_id = groupList.getId();
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .updateGroup(getSignBody(reqDataBody(addGroup)), addGroup)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("修改组名异常", e.getMessage(), GroupMembersActivity.this);
                    }

                    @Override
                    public void onNext(NormalSaveResult normalSaveResult) {
                        if ("1".equals(normalSaveResult.result)) {
                            Helper.getInstance().toast(GroupMembersActivity.this, "修改组名成功");
                            EventBus.getDefault().post(new EventBusData("", 0, "reflashgroup"));
                            group_members_name.setText(groupName);
                        } else {
                            showFailDialog("修改组名异常", normalSaveResult.message, GroupMembersActivity.this);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_members);
        setSnackBar(findViewById(R.id.group_members_layout));
        // Registered before the null check below, and paired with the unregister in onDestroy,
        // which runs in every case.
        EventBus.getDefault().register(this);
        findViewById(R.id.topBar_backIndex).setOnClickListener(view -> onViewClicked(view));
        groupList = getIntent().getParcelableExtra("groupList");
        // Without a group extra the screen stops here. The header, grid and delete button get no
        // listeners, so only the back control responds.
        if (groupList == null) {
            return;
        }
        group_members_name = findViewById(R.id.group_members_name);
        group_members_rv = findViewById(R.id.group_members_rv);
        group_members_btn = findViewById(R.id.group_members_btn);
        group_members_btn.setOnClickListener(view -> onGroupMembersClicked());
        group_members_name.setText(groupList.getGroup_name());
        // initRv reads groupList's member list, so it must run after groupList is known to be
        // non-null.
        initRv();
        group_members_name.setOnClickListener(view -> onEditGroupClicked());
    }

    /**
     * 重新获取分组列表并刷新本组成员
     */
    private void getGroupList() {
        // The doctor's user_id is sent both as doctor_id and as doctor_code.
        S_11013 params = new S_11013();
        params.doctor_id = prefs.getString("user_id", "");
        params.hos_code = prefs.getString("hospital_code", "");
        params.doctor_code = prefs.getString("user_id", "");
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getGroupList(getSignBody(reqDataBody(params)), params)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<ArrayList<GroupList>>(this) {
                    @Override
                    public void fail(String msg) {
                        showFailDialog("获取组异常", msg, GroupMembersActivity.this);
                    }

                    @Override
                    public void success(ArrayList<GroupList> groupLists) {
                        if (groupLists == null) {
                            return;
                        }
                        // Finds this group by id among all returned groups, replaces the local
                        // member list with the server's, and rebuilds the grid. If no id matches,
                        // nothing changes. For example, after one member is added to a group of 3,
                        // the server returns 4 members and initRv then appends two blanks, giving
                        // 6 grid cells.
                        for (GroupList gl : groupLists) {
                            if (gl.getId().equals(groupList.getId())) {
                                groupList.setGroup_member(gl.getGroup_member());
                                initRv();
                                break;
                            }
                        }
                    }
                });
    }

    private void initRv() {
        // Appends two empty ListBean entries after the real members, so the grid always ends with
        // two extra cells, and the click listener below ignores those last two positions. The
        // blanks go into groupList's own list, so getGroupList sets a fresh member list before
        // calling initRv again.
        groupList.getGroup_member().add(new NewPatientList.ListBean());
        groupList.getGroup_member().add(new NewPatientList.ListBean());
        group_members_rv.setHasFixedSize(true);
        // Four cells per row.
        group_members_rv.setLayoutManager(new GridLayoutManager(this, 4));
        groupMembersAdapter = new GroupMembersAdapter(R.layout.item_gruop_members, groupList.getGroup_member());
        group_members_rv.setAdapter(groupMembersAdapter);
        groupMembersAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps on the two appended empty entries at the end of the list do not open a chat.
            if (position >= groupMembersAdapter.getData().size() - 2) {
                // For example, with 3 members the data size is 5, so positions 3 and 4 return here
                // and only positions 0 to 2 open a chat.
                return;
            }
            toChatRecord(position, groupMembersAdapter.getData().get(position));
        });
    }

    /**
     * Builds the chat parameters from the tapped member's order data, with the logged-in doctor as
     * sender. It then opens ChatMessageActivity in group mode, with "isgroup" set to true.
     */
    private void toChatRecord(int pos, NewPatientList.ListBean listBean) {
        ChatRecord chatRecord = new ChatRecord();
        chatRecord.identity = listBean.getOrderer_identy_id();
        chatRecord.sender = prefs.getString("user_id", "");
        chatRecord.senderName = prefs.getString("user_name", "");
        chatRecord.receiver = listBean.getOrderer();
        chatRecord.receiverName = listBean.getOrderer_name();
        chatRecord.title = listBean.getDescribe();
        chatRecord.orderId = listBean.getOrder_no();
        // The topic id must be a decimal number string. Otherwise Long.parseLong throws
        // NumberFormatException before the chat screen is started.
        chatRecord.messageTag = Long.parseLong(listBean.getTopic_id());
        chatRecord.topicId = String.valueOf(listBean.getTopic_id());
        chatRecord.msgTopicName = listBean.getDescribe();
        chatRecord.msgFlag = listBean.getMsg_flag();
        chatRecord.error_message = "";
        // The member's msg_flag is also written to preferences, replacing any stored value, before
        // the chat opens.
        prefs.edit().putString("msg_flag", listBean.getMsg_flag()).apply();
        Bundle value = new Bundle();
        value.putParcelable("chatRecord", chatRecord);
        value.putString("patientid", listBean.getService_person());
        value.putParcelable("patientList", listBean);
        value.putInt("position", pos);
        value.putBoolean("isgroup", true);

        // Only treat status "2" marks the consultation as over. Every other value, including null,
        // opens it as ongoing.
        if ("2".equals(listBean.getTreat_status())) {
            value.putBoolean("isOver", true);
        } else {
            value.putBoolean("isOver", false);
        }
        startActivity(new Intent(this, ChatMessageActivity.class).putExtras(value));
    }

    /**
     * Runs on the main thread because both branches show UI. For "deletegroupmembers", event.data
     * must be a NewPatientList.ListBean or the cast throws. "addgroupmembers" opens member search
     * for the current group with request code 1112, which onActivityResult checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData event) {
        if ("deletegroupmembers".equals(event.flag)) {
            NewPatientList.ListBean listBean = (NewPatientList.ListBean) event.data;
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("温馨提示!");
            builder.content("是否确认删除成员" + listBean.getOrderer_name());
            builder.negativeText("取消");
            builder.negativeColorRes(R.color.red_btn_bg_color);
            builder.onNegative((dialog, which) -> {
                dialog.dismiss();
            });
            builder.positiveText("确定");
            builder.positiveColorRes(R.color.green_btn_bg_color);
            builder.onPositive((dialog, which) -> confirmDeleteMember(listBean, dialog, which));
            builder.icon(ContextCompat.getDrawable(this, R.mipmap.dialog_icon_warning));
            builder.show();
        }
        if ("addgroupmembers".equals(event.flag)) {
            Bundle value = new Bundle();
            value.putBoolean("list", true);
            value.putParcelable("groupList", groupList);
            startActivityForResult(new Intent(this, SearchGrouperActivity.class).putExtras(value), 1112);
        }
    }

    private void confirmDeleteMember(NewPatientList.ListBean listBean, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        delete(listBean);
    }

    /**
     * Removes one member by sending its orderer as patient_id and its own group_id. On success
     * that object is removed from the adapter's data and the whole grid is redrawn, and the two
     * trailing blank entries stay in place.
     */
    private void delete(NewPatientList.ListBean listBean) {
        AddGroup addGroup = new AddGroup();
        addGroup.patient_id = listBean.getOrderer();
        addGroup.group_id = listBean.getGroup_id();
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .deleteGrouper(getSignBody(reqDataBody(addGroup)), addGroup)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new Observer<NormalSaveResult>() {

                    @Override
                    public void onError(Throwable e) {
                        showFailDialog("删除成员异常", e.getMessage(), GroupMembersActivity.this);
                    }

                    @Override
                    public void onNext(NormalSaveResult normalSaveResult) {
                        if ("1".equals(normalSaveResult.result)) {
                            Helper.getInstance().toast(GroupMembersActivity.this, "删除成功");
                            EventBus.getDefault().post(new EventBusData("", 0, "reflashgroup"));
                            // List.remove(Object) drops the first equal element and leaves the
                            // list unchanged if none matches.
                            groupMembersAdapter.getData().remove(listBean);
                            groupMembersAdapter.notifyDataSetChanged();
                        } else {
                            showFailDialog("删除成员异常", normalSaveResult.message, GroupMembersActivity.this);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the finished activity no longer receives events.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the member search started with 1112 triggers a reload. A
        // cancelled search leaves the grid as it is.
        if (requestCode == 1112 && resultCode == RESULT_OK) {
            EventBus.getDefault().post(new EventBusData("", 0, "reflashgroup"));
            getGroupList();
        }
    }
}
