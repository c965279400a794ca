/*
 * Lets the user pick a department from the "deptlist" extra and returns it with RESULT_OK under
 * the key "dept". Typing stores the query. The search key or button narrows the shown list to
 * names containing it, and an empty query restores the full list. A choice arrives either from an
 * item tap or from an EventBus "choose_dept" event, and both end the activity. Registration with
 * EventBus happens in onCreate and is undone in onDestroy.
 */
package com.valdavel.doctorSite.rx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.ChooseDeptAdapter;
import com.valdavel.doctorSite.rx.bean.DeptList;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.help.Helper;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeptChooseActivity extends BaseActivity {
    public  EditText            choosedept_search;
    public  Button              choosedept_searchbtn;
    public  RecyclerView        choosedept_rv;
    public  ChooseDeptAdapter   chooseDeptAdapter;
    /**
     * The full, unfiltered list; each search builds a new list for the adapter and leaves this one
     * unchanged.
     */
    public  ArrayList<DeptList> deptLists;
    /**
     * Updated on every keystroke; a search uses whatever text was last typed.
     */
    public  String              querys;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_choose);
        setSnackBar(findViewById(R.id.choosedept_rl));
        findViewById(R.id.choosedept_rl).setOnClickListener(v -> onBackClicked(v));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (!Helper.getInstance().checkIsNull(getIntent().getParcelableArrayListExtra("deptlist"))) {
            deptLists = getIntent().getParcelableArrayListExtra("deptlist");
        }
        // initView must come first, since initRv uses the RecyclerView that initView looks up.
        initView();
        initRv();

    }

    private void onBackClicked(View v) {
        finish();
    }

    private void initRv() {
        choosedept_rv.setHasFixedSize(true);
        choosedept_rv.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter over the full list each time; calling initRv again is how an empty query
        // resets the results.
        chooseDeptAdapter = new ChooseDeptAdapter(R.layout.item_choose_dept, deptLists);
        choosedept_rv.setAdapter(chooseDeptAdapter);
        chooseDeptAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty_data, null));
        chooseDeptAdapter.openLoadAnimation(5);
        chooseDeptAdapter.setOnItemClickListener((adapter, view, position) -> onDeptItemClicked(adapter, view, position));
    }

    private void onDeptItemClicked(BaseQuickAdapter adapter, View view, int position) {
        Bundle mBundle = new Bundle();
        // getData holds the list currently shown, so after a search the position refers to the
        // filtered list, not to deptLists.
        mBundle.putParcelable("dept", (Parcelable) chooseDeptAdapter.getData().get(position));
        setResult(Activity.RESULT_OK, new Intent().putExtras(mBundle));
        finish();

    }

    private void initView() {
        choosedept_rv = (RecyclerView) findViewById(R.id.choosedept_rv);
        choosedept_search = (EditText) findViewById(R.id.choosedept_search);
        choosedept_search.requestFocusFromTouch();
        choosedept_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                querys = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        choosedept_search.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
        choosedept_searchbtn = (Button) findViewById(R.id.choosedept_searchbtn);
        choosedept_searchbtn.setOnClickListener(v -> onSearchButtonClicked(v));
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action filters. Returning false leaves the action unconsumed, so the
        // system's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(querys)) {
                initRv();
            } else {
                List<DeptList> list = new ArrayList<>();
                for (int i = 0; i < deptLists.size(); i++) {
                    // String.contains is case-sensitive: the query "ab" matches "xaby" but not
                    // "XABY".
                    if (deptLists.get(i).getDepartment_name().contains(querys)){
                        list.add(deptLists.get(i));
                    }

                }
                chooseDeptAdapter.setNewData(list);

            }
        }

        return false;
    }

    private void onSearchButtonClicked(View v) {
        // Same filtering as the keyboard search action, triggered by the button.
        if (TextUtils.isEmpty(querys)) {
            initRv();
        } else {
            List<DeptList> list = new ArrayList<>();
            for (int i = 0; i < deptLists.size(); i++) {
                if (deptLists.get(i).getDepartment_name().contains(querys)){
                    list.add(deptLists.get(i));
                }

            }
            chooseDeptAdapter.setNewData(list);

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData data) {
        // Another component can choose a department by posting this flag with a DeptList as data;
        // the result is the same as tapping an item.
        if ("choose_dept".equals(data.flag)) {
            DeptList dept = (DeptList) data.data;
            Bundle mBundle = new Bundle();
            mBundle.putParcelable("dept", dept);
            setResult(Activity.RESULT_OK, new Intent().putExtras(mBundle));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
