/*
 * Shows exam classes on the left and the subclasses of the checked class on the right. It loads
 * the classes first, then checks the first one and fetches its subclasses at once. Tapping a class
 * or pressing search sends a new subclass query, and each reply replaces the right-hand list. A
 * picked subclass arrives as a "searchproject" event, which hands it back as the result and closes
 * the screen. The activity subscribes to EventBus in onCreate and unsubscribes in onDestroy.
 */
package com.valdavel.doctorSite.rx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.InspectionSearchAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.InspectionList;
import com.valdavel.doctorSite.rx.bean.InspectionListSub;
import com.valdavel.doctorSite.rx.params.S_50005;
import com.valdavel.doctorSite.rx.params.S_50006;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查项目搜索: exam classes on the left, their subclasses on the right, or the subclasses found by
 * keyword. The picked subclass goes back to OpeninspectionActivity (request code 50) as
 * "inspectionListSub".
 */
public class InspectionSearchActivity extends BaseActivity {
    /**
     * Left list; the isCheck flag on each InspectionList marks the class drawn as selected.
     */
    private InspectionSearchAdapter<InspectionList> typeAdapter;
    private InspectionSearchAdapter<InspectionListSub> projectAdapter;
    private EditText inspection_search_edit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_search);
        setSnackBar(findViewById(R.id.inspection_search_back));
        // Matched by the unregister in onDestroy, so events reach this screen only while it
        // exists.
        EventBus.getDefault().register(this);
        findViewById(R.id.inspection_search_back).setOnClickListener(v -> finish());
        inspection_search_edit = findViewById(R.id.inspection_search_edit);
        RecyclerView typeRv = findViewById(R.id.inspection_search_typerv);
        RecyclerView projectRv = findViewById(R.id.inspection_search_projectrv);
        typeAdapter = new InspectionSearchAdapter<>(R.layout.item_inspection_type, new ArrayList<>(), "1", this);
        projectAdapter = new InspectionSearchAdapter<>(R.layout.item_inspection_project, new ArrayList<>(), "2", this);
        typeRv.setLayoutManager(new LinearLayoutManager(this));
        projectRv.setLayoutManager(new LinearLayoutManager(this));
        typeRv.setAdapter(typeAdapter);
        projectRv.setAdapter(projectAdapter);
        // Only the subclass list has an empty view, so a class or keyword with no subclasses shows
        // it instead of a blank pane.
        projectAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        typeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Every flag is cleared first so that at most one class is marked after the tap.
            for (InspectionList t : typeAdapter.getData()) {
                t.isCheck = false;
            }
            InspectionList type = typeAdapter.getData().get(position);
            type.isCheck = true;
            // The whole list is redrawn because the row that was checked before can be anywhere in
            // it.
            typeAdapter.notifyDataSetChanged();
            // A class tap sends its id with an empty keyword, so the whole class is listed.
            getProjects(type.getType_id(), "");
        });
        // Search sends an empty class id with the trimmed keyword, so it is not limited to the
        // checked class. The mark on the left list stays as it was.
        findViewById(R.id.inspection_search_btn).setOnClickListener(v -> getProjects("", inspection_search_edit.getText().toString().trim()));
        getTypes();
    }

    private void getTypes() {
        S_50005 s_50005 = new S_50005();
        s_50005.hos_code = prefs.getString("hospital_code", "");
        s_50005.keyword = "";
        s_50005.token = prefs.getString("token", "");
        // The same S_50005 object is passed both inside the signed body and as the second
        // argument.
        RetrofitUtil.getInstance().getClass(Api.rx.class).getCheckProject(getSignBody(reqDataBody(s_50005)), s_50005)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<List<InspectionList>>(this) {
            @Override
            public void success(List<InspectionList> list) {
                typeAdapter.setNewData(list);
                // The first class is opened at once.
                if (!list.isEmpty()) {
                    list.get(0).isCheck = true;
                    // Opening the first class at once keeps the right pane from starting empty.
                    getProjects(list.get(0).getType_id(), "");
                }
            }

            @Override
            public void fail(String msg) {
                showFailDialog("获取检查类型错误", msg, InspectionSearchActivity.this);
            }
        });
    }

    /**
     * Exactly one of the two arguments is filled by each caller: exam_class_id comes from a class
     * tap, keyword from the search button.
     */
    private void getProjects(String exam_class_id, String keyword) {
        S_50006 s_50006 = new S_50006();
        s_50006.hos_code = prefs.getString("hospital_code", "");
        s_50006.exam_class_id = exam_class_id;
        s_50006.keyword = keyword;
        s_50006.token = prefs.getString("token", "");
        RetrofitUtil.getInstance().getClass(Api.rx.class).getCheckCategory(getSignBody(reqDataBody(s_50006)), s_50006)
                .compose(RxHelper.observableIO2Main(this)).subscribe(new BaseObserver<List<InspectionListSub>>(this) {
            @Override
            public void success(List<InspectionListSub> list) {
                // Each reply replaces the right list wholesale rather than adding to it.
                projectAdapter.setNewData(list);
            }

            @Override
            public void fail(String msg) {
                showFailDialog("获取检查项目错误", msg, InspectionSearchActivity.this);
            }
        });
    }

    /**
     * With no threadMode given, EventBus uses its default POSTING mode and delivers on the posting
     * thread.
     */
    @Subscribe
    public void doSubscribe(EventBusData eventBusData) {
        // Only the "searchproject" flag is acted on. For that flag the payload must be an
        // InspectionListSub, or the cast throws ClassCastException.
        if ("searchproject".equals(eventBusData.flag)) {
            setResult(RESULT_OK, new Intent().putExtra("inspectionListSub", (InspectionListSub) eventBusData.data));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps a finished screen from receiving later events.
        EventBus.getDefault().unregister(this);
    }
}
