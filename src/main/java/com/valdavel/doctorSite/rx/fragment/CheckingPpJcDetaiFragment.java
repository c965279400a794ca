/*
 * Shows a patient's check reports for a selectable time window in a pull-to-refresh list. loadLazy
 * copies the patient and doctor identifiers from the fragment arguments into fields, binds the
 * views, wires the four range buttons, sets a one-month window and fires the first request. Each
 * request reads the shared startDate and endDate fields, so setDate must run before
 * getCheckReport. A successful response builds a header with the patient's name, sex and age and
 * hands the list to initRv, which creates the adapter and refresh listener once and afterwards
 * only swaps the data.
 */
package com.valdavel.doctorSite.rx.fragment;

import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.CheckingPpJcDetailAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.bean.CheckingPpJcDetail;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.CheckReport;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CheckingPpJcDetaiFragment extends BaseFragment {
    /**
     * Inflated layout kept across onCreateView calls, so the view tree, and the views found from
     * it in loadLazy, are created only once per fragment instance.
     */
    private View mView;
    Button fragment_checkingppjy_detail_weekbtn;
    Button fragment_checkingppjy_detail_onemonthbtn;
    Button fragment_checkingppjy_detail_threemonthbtn;
    TextView fragment_checkingppjy_detail_selectbtn;
    RecyclerView fragment_checkingppjc_detail_rv;
    SmartRefreshLayout fragment_checkingppjc_detail_smart;
    /**
     * Window bounds sent as exam_start and exam_end, both formatted yyyy-MM-dd HH:mm:ss. setDate
     * writes them and getCheckReport reads them.
     */
    String startDate;
    String endDate;
    String hos_code;
    String doctor_id;
    String patient_id;
    String identy_id;
    String token;
    String p_name;
    String p_age;
    String p_sex;
    /**
     * Null until the first successful response. initRv uses that null to choose between first-time
     * setup and a data swap.
     */
    CheckingPpJcDetailAdapter checkingPpJcDetailAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_checkingppjc_detail, container, false);
        return mView;
    }

    @Override
    public void loadLazy() {
        fragment_checkingppjc_detail_smart = mView.findViewById(R.id.fragment_checkingppjc_detail_smart);
        // Each argument is copied only when Helper's checkIsNull reports it as not null. Otherwise
        // the field keeps its current value, which is null on the first load and is then sent in
        // the request as it is.
        if (!Helper.getInstance().checkIsNull(getArguments().getString("hos_code"))) {
            hos_code = getArguments().getString("hos_code");
        }
        if (!Helper.getInstance().checkIsNull(getArguments().getString("doctor_id"))) {
            doctor_id = getArguments().getString("doctor_id");
        }
        if (!Helper.getInstance().checkIsNull(getArguments().getString("identy_id"))) {
            identy_id = getArguments().getString("identy_id");
        }
        if (!Helper.getInstance().checkIsNull(getArguments().getString("patient_id"))) {
            patient_id = getArguments().getString("patient_id");
        }

        if (!Helper.getInstance().checkIsNull(getArguments().getString("token"))) {
            token = getArguments().getString("token");
        }
        if (!Helper.getInstance().checkIsNull(getArguments().getString("p_name"))) {
            p_name = getArguments().getString("p_name");
        }
        if (!Helper.getInstance().checkIsNull(getArguments().getString("p_age"))) {
            p_age = getArguments().getString("p_age");
        }
        if (!Helper.getInstance().checkIsNull(getArguments().getString("p_sex"))) {
            p_sex = getArguments().getString("p_sex");
        }
        fragment_checkingppjy_detail_weekbtn = mView.findViewById(R.id.fragment_checkingppjy_detail_weekbtn);
        fragment_checkingppjy_detail_onemonthbtn = mView.findViewById(R.id.fragment_checkingppjy_detail_onemonthbtn);
        fragment_checkingppjy_detail_threemonthbtn = mView.findViewById(R.id.fragment_checkingppjy_detail_threemonthbtn);
        fragment_checkingppjy_detail_selectbtn = mView.findViewById(R.id.fragment_checkingppjy_detail_selectbtn);
        setBtn();
        fragment_checkingppjc_detail_rv = mView.findViewById(R.id.fragment_checkingppjc_detail_rv);
        // The default window is one month back from now, the same range the week button selects,
        // although no button is highlighted at this point.
        setDate("month", 1);
        getCheckReport();
    }

    private void getCheckReport() {
        Helper.getInstance().showLoading(activity, "获取数据中...");
        CheckReport checkReport = new CheckReport();
        checkReport.doctor_id = doctor_id;
        checkReport.hos_code = hos_code;
        checkReport.patient_id = patient_id;
        // type is fixed to "1" for every request from this screen. Only the window bounds change
        // between calls.
        checkReport.type = "1";
        checkReport.identy_id = identy_id;
        checkReport.exam_start = startDate;
        checkReport.exam_end = endDate;

        // The parameter object is passed twice: once turned into a signed body through reqDataBody
        // and getSignBody, and once as it is. Work runs on the IO scheduler and results arrive on
        // the main thread so the callbacks can touch views. bindUntilEvent(DESTROY) ends the
        // subscription when the fragment is destroyed.
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getCheckReportT(getSignBody(reqDataBody(checkReport)), checkReport)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .doOnError(throwable -> {

                })
                .subscribe(new BaseObserver<List<CheckingPpJcDetail>>() {
                    @Override
                    public void fail(String message) {
                        // Stops the pull-to-refresh animation before showing the error dialog, so
                        // a failed swipe refresh does not leave the spinner running.
                        fragment_checkingppjc_detail_smart.finishRefresh();
                        Helper.getInstance().showFailDialog("获取检查报告异常", message, activity);
                    }

                    @Override
                    public void success(List<CheckingPpJcDetail> checkingPpJcDetails) {
                        fragment_checkingppjc_detail_smart.finishRefresh();
                        //初始化头视图
                        View view = LayoutInflater.from(activity).inflate(R.layout.headview_checkppjc, null);
                        TextView textView = view.findViewById(R.id.headview_checkingppjc_detail_username);
                        TextView sex = view.findViewById(R.id.headview_checkingppjc_detail_sex);
                        TextView age = view.findViewById(R.id.headview_checkingppjc_detail_age);
                        textView.setText(p_name);
                        sex.setText("  |  " + p_sex);
                        age.setText("  |  " + p_age);
                        initRv(checkingPpJcDetails, view);
                    }
                });
    }

    private void initRv(List<CheckingPpJcDetail> checkingPpJcDetails, View view) {
        if (checkingPpJcDetailAdapter == null) {
            fragment_checkingppjc_detail_rv.setHasFixedSize(true);
            fragment_checkingppjc_detail_rv.setLayoutManager(new LinearLayoutManager(activity));
            checkingPpJcDetailAdapter = new CheckingPpJcDetailAdapter(R.layout.item_fragment_checkppjc, checkingPpJcDetails);
            fragment_checkingppjc_detail_rv.setAdapter(checkingPpJcDetailAdapter);
            checkingPpJcDetailAdapter.openLoadAnimation(1);
            checkingPpJcDetailAdapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.empty_view, null));
            checkingPpJcDetailAdapter.addHeaderView(view);
            // The refresh listener is registered only on the first success, so before that a pull
            // triggers no request. After that, a pull reloads using whatever window setDate last
            // stored.
            fragment_checkingppjc_detail_smart.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    getCheckReport();
                }
            });
        } else {
            // Later responses replace the adapter's list as a whole rather than appending to it,
            // so switching ranges never mixes results.
            checkingPpJcDetailAdapter.setNewData(checkingPpJcDetails);
        }
    }

    /**
     * Each of the four listeners highlights its own button with white text and the
     * check_report_btn drawable, and resets the other three to no background and black text. It
     * then stores a new window and requests again. In button order the ranges are one month, three
     * months, six months, and everything within the last hundred years.
     */
    private void setBtn() {
        fragment_checkingppjy_detail_weekbtn.setOnClickListener(view -> {
            fragment_checkingppjy_detail_weekbtn.setTextColor(Color.WHITE);
            fragment_checkingppjy_detail_weekbtn.setBackground(getResources().getDrawable(R.drawable.check_report_btn));
            fragment_checkingppjy_detail_onemonthbtn.setBackground(null);
            fragment_checkingppjy_detail_onemonthbtn.setTextColor(Color.BLACK);
            fragment_checkingppjy_detail_threemonthbtn.setBackground(null);
            fragment_checkingppjy_detail_threemonthbtn.setTextColor(Color.BLACK);
            fragment_checkingppjy_detail_selectbtn.setBackground(null);
            fragment_checkingppjy_detail_selectbtn.setTextColor(Color.BLACK);

            setDate("month", 1);
            getCheckReport();
        });
        fragment_checkingppjy_detail_onemonthbtn.setOnClickListener(view -> {
            fragment_checkingppjy_detail_onemonthbtn.setTextColor(Color.WHITE);
            fragment_checkingppjy_detail_onemonthbtn.setBackground(getResources().getDrawable(R.drawable.check_report_btn));
            fragment_checkingppjy_detail_weekbtn.setBackground(null);
            fragment_checkingppjy_detail_weekbtn.setTextColor(Color.BLACK);
            fragment_checkingppjy_detail_threemonthbtn.setBackground(null);
            fragment_checkingppjy_detail_threemonthbtn.setTextColor(Color.BLACK);
            fragment_checkingppjy_detail_selectbtn.setBackground(null);
            fragment_checkingppjy_detail_selectbtn.setTextColor(Color.BLACK);

            setDate("month", 3);
            getCheckReport();
        });
        fragment_checkingppjy_detail_threemonthbtn.setOnClickListener(view -> {
            fragment_checkingppjy_detail_threemonthbtn.setTextColor(Color.WHITE);
            fragment_checkingppjy_detail_threemonthbtn.setBackground(getResources().getDrawable(R.drawable.check_report_btn));
            fragment_checkingppjy_detail_onemonthbtn.setBackground(null);
            fragment_checkingppjy_detail_onemonthbtn.setTextColor(Color.BLACK);
            fragment_checkingppjy_detail_weekbtn.setBackground(null);
            fragment_checkingppjy_detail_weekbtn.setTextColor(Color.BLACK);
            fragment_checkingppjy_detail_selectbtn.setBackground(null);
            fragment_checkingppjy_detail_selectbtn.setTextColor(Color.BLACK);

            setDate("month", 6);
            getCheckReport();
        });
        fragment_checkingppjy_detail_selectbtn.setOnClickListener(view -> {
            fragment_checkingppjy_detail_selectbtn.setTextColor(Color.WHITE);
            fragment_checkingppjy_detail_selectbtn.setBackground(getResources().getDrawable(R.drawable.check_report_btn));
            fragment_checkingppjy_detail_onemonthbtn.setBackground(null);
            fragment_checkingppjy_detail_onemonthbtn.setTextColor(Color.BLACK);
            fragment_checkingppjy_detail_threemonthbtn.setBackground(null);
            fragment_checkingppjy_detail_threemonthbtn.setTextColor(Color.BLACK);
            fragment_checkingppjy_detail_weekbtn.setBackground(null);
            fragment_checkingppjy_detail_weekbtn.setTextColor(Color.BLACK);

            setDate("all", 1);
            getCheckReport();
        });
    }

    /**
     * Moves a Calendar back from now by the given unit. "all" ignores cnt and goes back 100 years,
     * "month" goes back cnt months, and "year" goes back cnt years. Any other value leaves the
     * start equal to now. Calendar clamps the day of month, so going back one month from the 31st,
     * when the previous month has 30 days, lands on the 30th.
     */
    private void setDate(String date, int cnt) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        switch (date) {
            case "all":
                //取前一百年的所有数据
                calendar.add(Calendar.YEAR, -100);
                break;
            case "month":
                //取n个月的数据
                calendar.add(Calendar.MONTH, -cnt);
                break;
            case "year":
                //取n年的信息
                calendar.add(Calendar.YEAR, -cnt);
                break;
            default:
                break;
        }
        // startDate comes from the shifted calendar's milliseconds, while endDate reads the clock
        // again, so the two "now" readings can differ by the moment between them.
        startDate = Helper.getInstance().TimetoDate(calendar.getTime().getTime(), "yyyy-MM-dd HH:mm:ss");
        //获取当前时间
        endDate = Helper.getInstance().getCurDate("yyyy-MM-dd HH:mm:ss");
    }
}
