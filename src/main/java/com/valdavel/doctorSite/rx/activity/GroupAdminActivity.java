/*
 * Lets the signed-in doctor manage patient groups. It fetches the groups from the server, shows
 * each group and its members as an expanded list, and offers adding, renaming and deleting groups
 * and deleting members. Each change goes through Api.rx with an AddGroup params object, and each
 * success calls getGroupList, which rebuilds the adapter from scratch. Popup menus and delete
 * confirmations start from EventBus events handled in doSubscribe, so the bus registration made in
 * onCreate must stay paired with the unregister in onDestroy. The popupWindow field carries the
 * open menu from doSubscribe to dismissPopup.
 */
package com.valdavel.doctorSite.rx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.GroupAdapter;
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
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupAdminActivity extends BaseActivity {
    /**
     * Shown only when the server returns no groups; getGroupList toggles it after every load.
     */
    private TextView groupadmin_addbtn;
    private RecyclerView groupadmin_rv;
    /**
     * Replaced by a new instance on every reload, so positions in EventBus data must index this
     * current adapter's rows.
     */
    private GroupAdapter groupAdapter;
    /**
     * Non-null only while a group menu is open; dismissPopup sets it back to null.
     */
    public PopupWindow popupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_manage_layout);
        // Registers before any event can be handled; without the unregister in onDestroy the bus
        // would keep delivering to a finished activity.
        EventBus.getDefault().register(this);
        findViewById(R.id.group_manage_back).setOnClickListener((view)->onBackClick(view));
        groupadmin_addbtn=findViewById(R.id.groupadmin_addbtn);
        groupadmin_addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click, so its button listener below closes over
                // this dialog's own name field.
                GroupAddDialog groupAddDialog=new GroupAddDialog(GroupAdminActivity.this,R.style.customDialog);
                groupAddDialog.show();
                Button group_addbtn=groupAddDialog.findViewById(R.id.group_addbtn);
                final EditText group_name=groupAddDialog.findViewById(R.id.add_group_name);
                group_addbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an empty string is rejected: a name of only spaces passes and is
                        // sent as is. On rejection the dialog stays open with the error shown on
                        // the field.
                        if (group_name.getText().toString().isEmpty()){
                            group_name.requestFocus();
                            group_name.setError("请输入组名称");
                        }else {
                            groupAddDialog.dismiss();
                            addGroup(group_name.getText().toString());
                        }
                    }
                });
            }
        });
        groupadmin_rv=findViewById(R.id.groupadmin_rv);
        // The initial load; groupAdapter stays null until this request succeeds.
        getGroupList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The list is reloaded only when the re-delivered intent carries a non-null "addpeopler"
        // extra; other intents leave the current list untouched.
        if(intent.getStringExtra("addpeopler")!=null){
            getGroupList();
        }
    }
    /**
     * Dispatches on data.flag. For "setgroup", data.postion indexes the adapter rows and data.data
     * is the anchor view; for "deletepeople", data.data is the member bean. The two checks are
     * independent, so one event runs at most the branch that matches its flag.
     */
    @Subscribe
    public void doSubscribe(EventBusData data) {
        if ("setgroup".equals(data.flag)){
            // The row at this position must be a group entry; a member row here would fail the
            // cast.
            final GroupList groupList=(GroupList)groupAdapter.getData().get(data.postion);
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_admin_sub, null);
            // Width is fixed at 500 pixels and height wraps the menu content; focusability is
            // turned on below, after construction.
            popupWindow= new PopupWindow(contentView,500, ViewGroup.LayoutParams.WRAP_CONTENT,false);
            // 设置点击popwindow外其他区域自动消失
            popupWindow.setOutsideTouchable(true);
            // 设置PopupWindow可获得焦点
            popupWindow.setFocusable(true);
            // 显示PopupWindow
            popupWindow.showAsDropDown((View)data.data,100,0);
            // Paired with setAlpha(1f) in dismissPopup, which runs through the dismiss listener
            // however the popup closes, whether by an outside touch or by a menu item.
            setAlpha(0.5f);
            popupWindow.setOnDismissListener(()->dismissPopup());
            TextView txt_add_group = (TextView) contentView.findViewById(R.id.txt_add_group);
            txt_add_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first fires the dismiss listener, so the alpha is restored before
                    // the dialog opens.
                    popupWindow.dismiss();
                    GroupAddDialog groupAddDialog=new GroupAddDialog(GroupAdminActivity.this,R.style.customDialog);
                    groupAddDialog.show();
                    Button group_addbtn=groupAddDialog.findViewById(R.id.group_addbtn);
                    final EditText group_name=groupAddDialog.findViewById(R.id.add_group_name);
                    group_addbtn.setOnClickListener((view)->{
                        if (group_name.getText().toString().isEmpty()){
                            group_name.requestFocus();
                            group_name.setError("请输入组名称");
                        }else {
                            groupAddDialog.dismiss();
                            addGroup(group_name.getText().toString());
                        }
                    });
                }
            });
            TextView txt_add_member = (TextView) contentView.findViewById(R.id.txt_add_member);
            txt_add_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    Bundle bundle=new Bundle();
                    // The whole group travels as a Parcelable under "groupList" for
                    // SearchGrouperActivity to read.
                    bundle.putParcelable("groupList",groupList);
                    startActivity(new Intent(GroupAdminActivity.this,SearchGrouperActivity.class).putExtras(bundle));
                }
            });
            TextView txt_member_rename = (TextView) contentView.findViewById(R.id.txt_member_rename);
            txt_member_rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    GroupAddDialog groupAddDialog=new GroupAddDialog(GroupAdminActivity.this,R.style.customDialog);
                    groupAddDialog.show();
                    Button group_addbtn=groupAddDialog.findViewById(R.id.group_addbtn);
                    final EditText group_name=groupAddDialog.findViewById(R.id.add_group_name);
                    // Prefills the current name; the confirm button below renames through
                    // editGroup, not addGroup.
                    group_name.setText(groupList.getGroup_name());
                    group_addbtn.setOnClickListener((view)->{
                        if (group_name.getText().toString().isEmpty()){
                            group_name.requestFocus();
                            group_name.setError("请输入组名称");
                        }else {
                            groupAddDialog.dismiss();
                            editGroup(groupList,group_name.getText().toString());
                        }
                    });
                }
            });

            TextView txt_member_delete=(TextView)contentView.findViewById(R.id.txt_member_delete);
            txt_member_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(GroupAdminActivity.this);
                    builder.title("温馨提示!");
                    builder.content("是否确认删除该组");
                    builder.negativeText("取消");
                    builder.negativeColorRes(R.color.md_divider_white_33);
                    builder.onNegative((dialog, which) -> dialog.dismiss());
                    builder.positiveText("确定");
                    builder.positiveColorRes(R.color.material_red_A400_2);
                    // Deletion is sent only after the positive button; the negative button just
                    // closes the dialog.
                    builder.onPositive((dialog, which) -> confirmDelete(groupList,dialog,which));
                    builder.icon(ContextCompat.getDrawable(GroupAdminActivity.this, R.color.md_grey_400));
                    builder.show();
                }
            });
        }
        if ("deletepeople".equals(data.flag)){
            // Unlike "setgroup", this branch reads the member straight from the event payload
            // rather than from an adapter position.
            NewPatientList.ListBean nPinfo=(NewPatientList.ListBean)data.data;
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("温馨提示!");
            builder.content("是否确认删除成员"+nPinfo.getOrderer_name());
            builder.negativeText("取消");
            builder.negativeColorRes(R.color.md_divider_white_33);
            builder.onNegative((dialog, which) -> dialog.dismiss());
            builder.positiveText("确定");
            builder.positiveColorRes(R.color.material_red_A400_2);
            builder.onPositive((dialog, which) -> confirmDeleteMember(nPinfo,dialog,which));
            builder.icon(ContextCompat.getDrawable(this, R.color.md_grey_400));
            builder.show();
        }
    }
                /**
                 * Closes the confirmation and then sends the group delete request; the action
                 * argument is not consulted.
                 */
                private void confirmDelete(GroupList groupList, @NonNull MaterialDialog dialog, @NonNull DialogAction which){
                        dialog.dismiss();
                        deleteGroup(groupList);
        }
    /**
     * Restores full alpha and drops the reference, so the next "setgroup" event builds a fresh
     * popup.
     */
    private void dismissPopup(){
        setAlpha(1f);
        popupWindow.dismiss();
        popupWindow=null;
    }
    /**
     * Closes the confirmation and then sends the member removal request.
     */
    private void confirmDeleteMember(NewPatientList.ListBean nPinfo, @NonNull MaterialDialog dialog, @NonNull DialogAction which){
            dialog.dismiss();
            delete(nPinfo);
        }
    private void onBackClick(View view) {
        finish();
    }

    /**
     * Sends the new name with the doctor id and hospital code read from prefs; a missing pref
     * falls back to an empty string.
     */
    private void addGroup(String group_name){
        AddGroup addGroup=new AddGroup();
        addGroup.setDoctor_id(prefs.getString("user_id", ""));
        addGroup.setHos_code(prefs.getString("hospital_code",""));
        addGroup.setGroup_name(group_name);
        // The params object goes out both as a signed body and as the raw second argument.
        // observableIO2Main runs the call off the main thread and delivers results back on it, so
        // the callbacks below can touch views.
        RetrofitUtil.getInstance().getClass(Api.rx.class).addGroup(getSignBody(reqDataBody(addGroup)),addGroup).compose(RxHelper.observableIO2Main(this)).subscribe(new Observer<NormalSaveResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                showFailDialog("新增组异常", e.getMessage(),GroupAdminActivity.this);
            }

            @Override
            public void onNext(NormalSaveResult normalSaveResult) {
                // Success requires the exact string "1"; any other value, null included, shows the
                // server's message instead.
                if ("1".equals(normalSaveResult.result)) {
                    Helper.getInstance().toast(GroupAdminActivity.this, "新增成功");
                    getGroupList();
                }else {
                    showFailDialog("新增组异常", normalSaveResult.getMessage(), GroupAdminActivity.this);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * The member is identified by its patient id and by the group id that initRv stamped on it, so
     * this request depends on that stamping having run.
     */
    private void delete(NewPatientList.ListBean nPinfo){
        AddGroup addGroup=new AddGroup();
        addGroup.setPatient_id(nPinfo.getOrderer());
        addGroup.setGroup_id(nPinfo.getGroup_id());
        // Same signing and threading chain as addGroup, aimed at the member removal endpoint.
        RetrofitUtil.getInstance().getClass(Api.rx.class).deleteGrouper(getSignBody(reqDataBody(addGroup)),addGroup).compose(RxHelper.observableIO2Main(this)).subscribe(new Observer<NormalSaveResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                showFailDialog("删除成员异常",e.getMessage(),GroupAdminActivity.this);
            }

            @Override
            public void onNext(NormalSaveResult normalSaveResult) {
                // On success the full list is fetched again instead of removing the row locally.
                if ("1".equals(normalSaveResult.result)) {
                    Helper.getInstance().toast(GroupAdminActivity.this, "删除成功");
                    getGroupList();
                }else {
                    showFailDialog("删除成员异常",normalSaveResult.getMessage(),GroupAdminActivity.this);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * The group id is sent in both the id and group_id fields, together with its name, the doctor
     * id and the hospital code.
     */
    private void deleteGroup(GroupList groupList){
        AddGroup addGroup=new AddGroup();
        addGroup.setGroup_name(groupList.getGroup_name());
        addGroup.setDoctor_id(prefs.getString("user_id", ""));
        addGroup.setHos_code(prefs.getString("hospital_code",""));
        addGroup.setGroup_id(groupList.getId());
        addGroup.setId(groupList.getId());
        RetrofitUtil.getInstance().getClass(Api.rx.class).deleteGroup(getSignBody(reqDataBody(addGroup)),addGroup).compose(RxHelper.observableIO2Main(this)).subscribe(new Observer<NormalSaveResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                showFailDialog("删除组异常",e.getMessage(),GroupAdminActivity.this);
            }

            @Override
            public void onNext(NormalSaveResult normalSaveResult) {
                // Success refreshes the whole list, which also re-shows the add button if this was
                // the last group.
                if ("1".equals(normalSaveResult.result)) {
                    Helper.getInstance().toast(GroupAdminActivity.this, "删除成功");
                    getGroupList();
                }else {
                    showFailDialog("删除组异常",normalSaveResult.getMessage(),GroupAdminActivity.this);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends the new name with the group id, again in both id and group_id, plus the hospital code;
     * no doctor id is set here.
     */
    private void editGroup(GroupList groupList,String group_name){
        AddGroup addGroup=new AddGroup();
        addGroup.setGroup_name(group_name);
        addGroup.setId(groupList.getId());
        addGroup.setHos_code(prefs.getString("hospital_code",""));
        addGroup.setGroup_id(groupList.getId());
        RetrofitUtil.getInstance().getClass(Api.rx.class).updateGroup(getSignBody(reqDataBody(addGroup)),addGroup).compose(RxHelper.observableIO2Main(this)).subscribe(new Observer<NormalSaveResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                showFailDialog("修改组名异常",e.getMessage(),GroupAdminActivity.this);
            }

            @Override
            public void onNext(NormalSaveResult normalSaveResult) {
                // A rename is confirmed only by result "1"; the visible name changes only through
                // the reload that follows.
                if ("1".equals(normalSaveResult.result)) {
                    Helper.getInstance().toast(GroupAdminActivity.this, "修改组名成功");
                    getGroupList();
                }else {
                    showFailDialog("修改组名异常",normalSaveResult.getMessage(),GroupAdminActivity.this);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * The stored user_id is sent as both doctor_id and doctor_code. BaseObserver reports outcomes
     * through fail and success instead of raw observer callbacks.
     */
    private void getGroupList(){
        S_11013 params=new S_11013();
        params.setDoctor_id(prefs.getString("user_id", ""));
        params.setHos_code(prefs.getString("hospital_code",""));
        params.setDoctor_code(prefs.getString("user_id", ""));
        RetrofitUtil.getInstance().getClass(Api.rx.class).getGroupList(getSignBody(reqDataBody(params)),params).compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<ArrayList<GroupList>>(this) {
            @Override
            public void fail(String msg) {
                showFailDialog("获取组异常",msg,GroupAdminActivity.this);
            }

            @Override
            public void success(ArrayList<GroupList> groupLists) {
                // A null response is treated the same as an empty list, e.g. zero groups makes the
                // add button visible.
                if (groupLists==null||groupLists.isEmpty()){
                    groupadmin_addbtn.setVisibility(View.VISIBLE);
                }else {
                    groupadmin_addbtn.setVisibility(View.GONE);
                }
                // Replaces null with an empty list so initRv can loop without a null check.
                initRv(groupLists==null?new ArrayList<>():groupLists);
            }
        });
    }
    /**
     * Builds the expandable rows: each group becomes a parent entry whose sub-items are its
     * members, and a new adapter replaces the old one on every call.
     */
    private void initRv(List<GroupList> groupLists){
        List<MultiItemEntity> list = new ArrayList<>();
        for (GroupList groupList:groupLists){
            // Stamps the parent's id onto each member, e.g. group 7 with members A and B gives
            // both group_id 7, which delete later sends. getGroup_member must not be null, or this
            // loop throws.
            for (NewPatientList.ListBean listBean:groupList.getGroup_member()){
                listBean.setGroup_id(groupList.getId());
            }
            // Sets the same member list as the group's sub-items, which is what lets the adapter
            // expand members under it.
            groupList.setSubItems(groupList.getGroup_member());
            list.add(groupList);
        }
        groupAdapter = new GroupAdapter(list, true);
        // A new layout manager is attached on each reload along with the new adapter.
        groupadmin_rv.setHasFixedSize(true);
        groupadmin_rv.setLayoutManager(new LinearLayoutManager(this));
        groupadmin_rv.setAdapter(groupAdapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        // Shown by the adapter when the list has no rows, e.g. after the last group is deleted.
        groupAdapter.setEmptyView(emptyView);
        // Expands every group, so all members are visible at once and count as rows when positions
        // are taken from the adapter's data.
        groupAdapter.expandAll();
    }
}
