/*
 * Searches users by name and adds the ticked ones to the group passed in the intent in a single
 * request. onCreate runs a first search with whatever the search box holds; the search button and
 * the IME search action repeat it and rebuild the list. Tapping a row flips that user's check
 * flag. The add action gathers the checked users, joins their sender ids and msg tags into
 * comma-separated strings, and posts them with the group's name and id. On success it either
 * returns RESULT_OK to the caller or reopens GroupAdminActivity, depending on the "list" extra.
 */
package com.valdavel.doctorSite.rx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.SearchGroupAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.GroupList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.SearchUser;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.AddGroup;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 搜索成员
 */
public class SearchGrouperActivity extends BaseActivity {

    private EditText searchgrouper_search;
    private Button searchgrouper_searchbtn;
    private RecyclerView searchgrouper_rv;
    private TextView searchgrouper_add;
    private SearchGroupAdapter searchGroupAdapter;
    /**
     * Read from the intent; saveGroup takes the group name and id from it.
     */
    public GroupList groupList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchgrouper);
        groupList = getIntent().getParcelableExtra("groupList");
        findViewById(R.id.searchgrouper_btn_bcak).setOnClickListener(this::onBackClick);
        searchgrouper_search = findViewById(R.id.searchgrouper_search);
        searchgrouper_search.setOnEditorActionListener(this::onSearchEditorAction);
        searchgrouper_searchbtn = findViewById(R.id.searchgrouper_searchbtn);
        searchgrouper_searchbtn.setOnClickListener(this::onSearchClick);
        searchgrouper_rv = findViewById(R.id.searchgrouper_rv);
        searchgrouper_add = findViewById(R.id.searchgrouper_add);
        searchgrouper_add.setOnClickListener(this::onAddClick);
        getPatient();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Runs a search on the IME search action but returns false even then, so the event is never
     * marked consumed.
     */
    private boolean onSearchEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            getPatient();
        }
        return false;
    }

    private void onSearchClick(View view) {
        getPatient();
    }

    /**
     * Does nothing before the first results arrive, since the adapter is still null. Example: five
     * results with two checked pass those two to saveGroup; none checked shows the "select at
     * least one" toast.
     */
    private void onAddClick(View view) {
        if (searchGroupAdapter != null) {
            List<SearchUser> list = new ArrayList<>();
            for (SearchUser searchUser : searchGroupAdapter.getData()) {
                if (searchUser.isCheck()) {
                    list.add(searchUser);
                }
            }
            if (!list.isEmpty()) {
                saveGroup(list);
            } else {
                Toast.makeText(this, "至少选择一个成员", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the box text as the name filter, together with doctor id and hospital code from prefs.
     * Schedulers are set explicitly here: IO for the call and the main thread for the callbacks.
     */
    private void getPatient() {
        AddGroup addGroup = new AddGroup();
        addGroup.doctor_id = prefs.getString("user_id", "");
        addGroup.hos_code = prefs.getString("hospital_code", "");
        addGroup.name = searchgrouper_search.getText().toString();
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .searchUser(getSignBody(reqDataBody(addGroup)), addGroup)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ArrayList<SearchUser>>(this) {
                    @Override
                    public void fail(String exception) {
                        showFailDialog("获取患者异常", exception, SearchGrouperActivity.this);
                    }

                    @Override
                    public void success(ArrayList<SearchUser> beans) {
                        initRv(beans);
                    }
                });
    }

    /**
     * A new adapter is built for each search, so check marks on earlier results do not carry over
     * to the new list.
     */
    private void initRv(List<SearchUser> searchUserList) {
        searchGroupAdapter = new SearchGroupAdapter(R.layout.item_search_grouper, searchUserList);
        searchgrouper_rv.setHasFixedSize(true);
        searchgrouper_rv.setLayoutManager(new LinearLayoutManager(this));
        searchgrouper_rv.setAdapter(searchGroupAdapter);
        searchGroupAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        searchGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The check state lives on the SearchUser bean itself, which onAddClick later
                // reads; notifyDataSetChanged redraws every row to show the change.
                searchGroupAdapter.getData().get(position).setCheck(!searchGroupAdapter.getData().get(position).isCheck());
                searchGroupAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Shows a loading dialog that onNext or onError closes. Example: users with sender ids 11 and
     * 12 and msg tags x and y yield patient_id "11,12" and msg_tag "x,y", with both strings in the
     * same user order.
     */
    private void saveGroup(List<SearchUser> patientList) {
        showLoading(this);
        String patient_id = null;
        String msg_tag = null;
        for (SearchUser searchUser : patientList) {
            if (TextUtils.isEmpty(patient_id)) {
                patient_id = searchUser.getSender_id();
            } else {
                patient_id = patient_id + "," + searchUser.getSender_id();
            }
            if (TextUtils.isEmpty(msg_tag)) {
                msg_tag = searchUser.getMsg_tag();
            } else {
                msg_tag = msg_tag + "," + searchUser.getMsg_tag();
            }
        }
        AddGroup addGroup = new AddGroup();
        addGroup.group_name = groupList.getGroup_name();
        addGroup.group_id = groupList.getId();
        addGroup.hos_code = prefs.getString("hospital_code", "");
        addGroup.patient_id = patient_id;
        addGroup.msg_tag = msg_tag;
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .addGrouper(getSignBody(reqDataBody(addGroup)), addGroup)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new Observer<NormalSaveResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalSaveResult normalSaveResult) {
                        closeDialog();
                        // A result of "1" counts as success. Any other value shows the server's
                        // message, or default text when the message is empty.
                        if ("1".equals(normalSaveResult.result)) {
                            Helper.getInstance().toast(SearchGrouperActivity.this, "新增成员成功");
                            // When launched with "list", the result is returned to the caller.
                            // Otherwise the running admin screen comes back (singleTask) and reloads
                            // in onNewIntent, which closes this activity.
                            if (getIntent().getBooleanExtra("list", false)) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                startActivity(new Intent(SearchGrouperActivity.this, GroupAdminActivity.class).putExtra("addpeopler", "addpeopler"));
                            }
                        } else {
                            Helper.getInstance().toast(SearchGrouperActivity.this, TextUtils.isEmpty(normalSaveResult.message) ? "新增成员s失败" : normalSaveResult.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        closeDialog();
                        // A transport or parse failure also closes the loading dialog and shows
                        // the exception message, falling back to the default text.
                        Helper.getInstance().toast(SearchGrouperActivity.this, TextUtils.isEmpty(e.getMessage()) ? "新增成员s失败" : e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
