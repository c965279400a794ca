/*
 * Lists the doctor's online evaluations in a paged, pull-to-refresh RecyclerView, filtered by the
 * patient name typed in the search box and by a status chosen from a popup. loadComments builds a
 * CommentMessageDTO from pageNo, pageSize, validFlag, patientName and the doctor name in
 * bundleData, and sends it signed. The response either builds the adapter, replaces its data or
 * appends to it, depending on pageNo. Search and filter selection reset pageNo to 1 before
 * reloading. EventBus registration lasts from onCreate to onDestroy, and a "tochat" event in that
 * window starts a chat-history query for the tapped item.
 */
package com.valdavel.doctorSite.rx.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.boredream.bdvideoplayer.R;
import com.valdavel.doctorSite.rx.adapter.OnlineEvaluateAdapter;
import com.valdavel.doctorSite.rx.bean.CommentMessageVO;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.params.CommentMessageDTO;
import com.valdavel.doctorSite.rx.params.S_11013;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.core.main.module.listener.ResponseObserver;
import app.core.main.module.listener.ItemClickListener;
import app.core.main.module.listener.StatusEmptyListener;
import app.core.main.module.listener.PopupDismissListener;
import app.core.main.module.listener.BackClickListener;
import app.core.main.module.listener.StatusOneListener;
import app.core.main.module.listener.StatusTwoListener;
import app.core.main.module.listener.SearchActionListener;
import app.core.main.module.listener.RefreshListener;
import app.core.main.module.listener.LoadMoreListener;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import app.core.main.module.network.ApiService;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.Api;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class OnlineEvaluateActivity extends BaseActivity {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public Button searchButton;
    public EditText searchEdit;
    public TextView filterView;
    public OnlineEvaluateAdapter adapter;
    /**
     * pageNo starts at 1, and search and filter set it back to 1. loadComments reads it to choose
     * between building, replacing or appending the list.
     */
    public int pageNo = 1, pageSize = 10;
    /**
     * Each is sent only when non-empty, validFlag as is_valid and patientName as patient_name, so
     * an empty or null value drops that filter from the request.
     */
    public String validFlag, patientName;
    public static final int DEFAULT_TYPE = 0;
    public PopupWindow popupWindow;
    /**
     * "" means all, and "1" and "2" are the two other popup rows. The value decides which row is
     * highlighted the next time the popup opens.
     */
    public String selectedStatus = "";

    /**
     * 点击聊天时，根据消息标记查询聊天记录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribe(EventBusData data) {
        // Only the "tochat" flag is handled, and only then is the payload cast to a list item.
        // Events with other flags are ignored.
        if ("tochat".equals(data.flag)) {
            CommentMessageVO.DataBean.ListBean listBean = (CommentMessageVO.DataBean.ListBean) data.data;
            Log.e("sdfdfdsf", listBean.getMsg_tag());
            String msg_tag = listBean.getMsg_tag();
            String doctor_id = listBean.getDoctor_id();
            // Asks for the first 10 chat records with order info for this item's doctor and
            // message tag, within the hospital code stored in prefs. ResponseObserver handles the
            // result.
            S_11013 request = new S_11013();
            request.doctor_code = doctor_id;
            request.hos_code = prefs.getString("hospital_code", "");
            request.num_size = 10;
            request.page_no = 1;
            request.need_order = "1";
            request.msg_tag = msg_tag;
            RetrofitUtil.getInstance().getClass(Api.Online.class)
                    .newS_11013(getSignBody(reqDataBody(request)), request)
                    .compose(RxHelper.observableIO2Main(this))
                    .subscribe(new ResponseObserver(this, null));

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_evaluate_list);
        // This registration pairs with the unregister in onDestroy. doSubscribe receives events
        // only between the two calls.
        EventBus.getDefault().register(this);
        pageType = "2";
        setSnackBar(findViewById(R.id.sblLayout));
        findViewById(R.id.backBtn).setOnClickListener(new BackClickListener(this));
        refreshLayout = findViewById(R.id.refreshlayout);
        recyclerView = findViewById(R.id.recyclerView);
        searchEdit = findViewById(R.id.search_edit);
        searchButton = findViewById(R.id.search_btn);
        // Going back to page 1 makes the response replace the list rather than append to it.
        searchButton.setOnClickListener(v -> {
            pageNo = 1;
            loadComments();
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // patientName follows every edit, so the search button sends whatever is currently
                // typed. Clearing the box makes it empty, which drops the name filter.
                patientName = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchEdit.setOnEditorActionListener(new SearchActionListener(this));
        filterView = findViewById(R.id.filter_text);
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the filter while the popup is open closes it instead of stacking
                // another popup.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                }
                View contentView = LayoutInflater.from(OnlineEvaluateActivity.this).inflate(R.layout.layout_popwindow_filter_in_evaluate, null);
                TextView emptyTextView = contentView.findViewById(R.id.tv_all);
                TextView twoTextView = contentView.findViewById(R.id.tv_two);
                TextView oneTextView = contentView.findViewById(R.id.tv_one);
                // All three rows are reset first, then only the row matching selectedStatus is
                // highlighted. For example "1" highlights tv_one. Any value other than "", "1" or
                // "2" leaves no row highlighted.
                setFilterState(emptyTextView, false);
                setFilterState(twoTextView, false);
                setFilterState(oneTextView, false);
                String selectedStatus = OnlineEvaluateActivity.this.selectedStatus;
                TextView finallyTextView = null;
                switch (selectedStatus) {
                    case "":
                        finallyTextView = contentView.findViewById(R.id.tv_all);
                        break;
                    case "1":
                        finallyTextView = contentView.findViewById(R.id.tv_one);
                        break;
                    case "2":
                        finallyTextView = contentView.findViewById(R.id.tv_two);
                        break;
                }
                if (finallyTextView != null) {
                    setFilterState(finallyTextView, true);
                }
                emptyTextView = contentView.findViewById(R.id.tv_all);
                twoTextView = contentView.findViewById(R.id.tv_two);
                oneTextView = contentView.findViewById(R.id.tv_one);
                // Each row gets its own listener bound to this activity, so the selection logic
                // sits outside the popup.
                emptyTextView.setOnClickListener(new StatusEmptyListener(OnlineEvaluateActivity.this));
                twoTextView.setOnClickListener(new StatusTwoListener(OnlineEvaluateActivity.this));
                oneTextView.setOnClickListener(new StatusOneListener(OnlineEvaluateActivity.this));

                // The popup takes the filter view's width and wraps its height. Focusable plus
                // outside-touchable lets a tap outside close it. The window is dimmed to 0.5 alpha
                // while it shows, and the dismiss listener is handed the activity.
                popupWindow = new PopupWindow(contentView, filterView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                setBackgroundAlpha(0.5f);
                popupWindow.setOnDismissListener(new PopupDismissListener(OnlineEvaluateActivity.this));
                popupWindow.showAsDropDown(filterView, 0, 0);
            }
        });

        // The first load requests page 1 with no status or name filter.
        loadComments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 查询
     */
    public final void loadComments() {
        // The loading dialog opened here is closed only by closeDialog in onError or onComplete.
        showLoading(this);
        CommentMessageDTO messageDTO = new CommentMessageDTO();
        messageDTO.hos_code = prefs.getString("hospital_code", "");
        messageDTO.page_no = pageNo;
        messageDTO.page_size = pageSize;
        if (!TextUtils.isEmpty(validFlag)) {
            messageDTO.is_valid = validFlag;
        }
        if (!TextUtils.isEmpty(patientName)) {
            messageDTO.patient_name = patientName;
        }
        // The doctor name comes from bundleData, which is set up in the base activity.
        messageDTO.doctor_name = bundleData.doctor_name;
        RetrofitUtil.getInstance().getClass(ApiService.class)
                .queryComments(getSignBody(reqDataBody(messageDTO)), messageDTO)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        CommentMessageVO response = (CommentMessageVO) o;
                        Log.e("dfsdffgfg", new Gson().toJson(response));
                        // Both indicators are stopped because either a pull-to-refresh or a
                        // load-more may have started this request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        CommentMessageVO.DataBean dataBean = response.getData();
                        // There are three cases. With no adapter and page 1, the adapter is built
                        // with an empty view and an item click listener. With an existing adapter
                        // on page 1, the list is replaced. Otherwise the page is appended. For
                        // example, the first load creates the adapter, a later search with pageNo
                        // 1 calls setNewData, and a page 2 calls addData.
                        if (adapter == null && pageNo == 1) {
                            adapter = new OnlineEvaluateAdapter(R.layout.item_online_evaluate, dataBean.getList());
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(new LinearLayoutManager(OnlineEvaluateActivity.this));
                            recyclerView.setAdapter(adapter);
                            View emptyView = LayoutInflater.from(OnlineEvaluateActivity.this).inflate(R.layout.layout_empty_view, null);
                            adapter.setEmptyView(emptyView);
                            adapter.setOnItemClickListener(ItemClickListener.INSTANCE);
                        } else {
                            if (adapter != null & pageNo == 1) {
                                adapter.setNewData(dataBean.getList());
                            } else {
                                adapter.addData(dataBean.getList());
                            }
                        }

                        // Load-more turns off when the server reports no next page, and turns back
                        // on with its listener when there is one.
                        if (!dataBean.isHas_next_page()) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                            refreshLayout.setOnLoadMoreListener(new LoadMoreListener(OnlineEvaluateActivity.this));
                        }
                        // The refresh listener is installed only after a response arrives, so
                        // pull-to-refresh works only after the first successful load.
                        refreshLayout.setOnRefreshListener(new RefreshListener(OnlineEvaluateActivity.this));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the adapter is left alone, so the rows already shown stay on
                        // screen.
                        closeDialog();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onComplete() {
                        closeDialog();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * The chosen status is both remembered for highlighting and sent as validFlag. Paging restarts
     * at 1. Status "" clears the is_valid filter, because loadComments skips empty values.
     */
    public final void onFilterSelected(String name, String status, int postion) {
        selectedStatus = status;
        filterView.setText(name);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        validFlag = status;
        pageNo = 1;
        loadComments();
    }

    /**
     * A selected row gets white text on the primary color. An unselected row gets black text on a
     * transparent background. The pressed state mirrors the selected flag.
     */
    public final void setFilterState(TextView textView, boolean selected) {
        textView.setSelected(selected);
        textView.setPressed(selected);
        if (selected) {
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(ContextCompat.getColor(OnlineEvaluateActivity.this, R.color.colorPrimary));
        } else {
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
