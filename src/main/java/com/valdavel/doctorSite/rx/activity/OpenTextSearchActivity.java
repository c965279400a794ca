/*
 * Lets the user pick a lab test category and hands it back to the caller. On creation it loads the
 * hospital's categories through S_50004 and shows them in a list. A search button filters that
 * list by the typed text, and pull-to-refresh reloads it. When an EventBus event flagged
 * "searchproject" arrives, its data is returned with RESULT_OK as the "inspectionList" extra and
 * the screen closes.
 */
package com.valdavel.doctorSite.rx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.OpenTextSearchAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.InspectionList;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.S_50004;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OpenTextSearchActivity extends BaseActivity {
    RecyclerView opentext_search_rv;
    EditText opentext_search_search;
    SmartRefreshLayout opentext_search_smart;
    Button opentext_search_searchbtn;
    /**
     * A new adapter is created by each successful load in initRv.
     */
    OpenTextSearchAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_text_search);
        EventBus.getDefault().register(this);
        findViewById(R.id.opentext_search_back).setOnClickListener(v -> finish());
        opentext_search_rv = findViewById(R.id.opentext_search_rv);
        opentext_search_smart = findViewById(R.id.opentext_search_smart);
        opentext_search_search = findViewById(R.id.opentext_search_search);
        opentext_search_search.requestFocus();
        opentext_search_searchbtn = findViewById(R.id.opentext_search_searchbtn);
        // Loads the categories right away; the list and its listeners are only set up once this
        // first response arrives.
        getProject();
    }

    /**
     * Fetches the hospital's lab categories. Each outcome ends the pull-to-refresh spinner, and a
     * success rebuilds the list through initRv.
     */
    private void getProject() {
        S_50004 s_50004 = new S_50004();
        s_50004.hos_code = prefs.getString("hospital_code", "");
        TreeMap<String, Object> map = reqData("S_50004", s_50004);
        RetrofitUtil.getInstance().getClass(Api.Online.class).S_50004(getSign(map), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    opentext_search_smart.finishRefresh();
                    Helper.getInstance().showFailDialog("获取检验类型错误", throwable.getMessage(), this);
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<List<InspectionList>>() {
                    @Override
                    public void fail(String str) {
                        opentext_search_smart.finishRefresh();
                        Helper.getInstance().showFailDialog("获取检验类型错误", str, OpenTextSearchActivity.this);
                    }

                    @Override
                    public void success(List<InspectionList> list) {
                        opentext_search_smart.finishRefresh();
                        for (InspectionList i :
                                list) {
                            // Clears isCheck on every category so none starts out selected.
                            i.isCheck = false;
                        }
                        initRv(list);
                    }
                });
    }

    /**
     * Binds a new adapter over the given list and attaches the refresh, text and search listeners.
     * Because getProject calls it after each load, these are set again on every refresh.
     */
    private void initRv(List<InspectionList> inspectionLists) {
        opentext_search_rv.setHasFixedSize(true);
        opentext_search_rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OpenTextSearchAdapter(R.layout.item_opentextsearch, inspectionLists, this);
        opentext_search_rv.setAdapter(adapter);
        View empty = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        adapter.setEmptyView(empty);
        adapter.openLoadAnimation(1);

        opentext_search_smart.setOnRefreshListener(refreshLayout -> {
            getProject();
        });
        opentext_search_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only records the text; filtering waits until the search button is tapped.
                searchtxt = s.toString();
            }
        });
        // Empty text restores the full list. Otherwise it keeps the categories whose
        // getType_text() contains the text, case-sensitively, so "Blood" keeps "Blood panel" but
        // not "blood panel".
        opentext_search_searchbtn.setOnClickListener(v -> {
            if (searchtxt.isEmpty()) {
                adapter.setNewData(inspectionLists);
            } else {
                List<InspectionList> temp = new ArrayList<>();
                for (InspectionList ins : inspectionLists) {
                    if (ins.getType_text().contains(searchtxt)) {
                        temp.add(ins);
                    }
                }
                adapter.setNewData(temp);
            }
        });
    }

    /**
     * Latest search text; it starts empty, so a search before typing shows all categories.
     */
    String searchtxt = "";

    @Subscribe
    public void doSubscribe(EventBusData eventBusData) {
        // The event data is cast to Parcelable and returned under "inspectionList", the key
        // OpenTextActivity reads for request code 60.
        if ("searchproject".equals(eventBusData.flag)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("inspectionList", (Parcelable) eventBusData.data);
            setResult(RESULT_OK, new Intent().putExtras(bundle));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so this screen stops receiving events once destroyed.
        EventBus.getDefault().unregister(this);
    }
}
