/*
 * Shows the status history of one prescription, whose presc_id comes from the launching Intent.
 * When Helper reports the id as null, onCreate stops after setting the layout, so no title, back
 * action or request is set up. Otherwise it shows the id in the title and calls getRxState. That
 * request carries the id and the stored hospital code, is composed to run off the main thread, and
 * on success hands the list to initRv, which binds it to a RecyclerView.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.adapter.RxStateAdapter;
import com.valdavel.doctorSite.rx.basehttp.Api;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.basehttp.RetrofitUtil;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.RxState;
import com.valdavel.doctorSite.rx.help.Helper;
import com.valdavel.doctorSite.rx.params.RxDetailO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RxStateActivity extends BaseActivity {

    public TextView medical_advice_state_title;

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * 处方状态
     */
    private void getRxState() {
        RxDetailO rxDetailO = new RxDetailO();
        rxDetailO.presc_id = getIntent().getStringExtra("presc_id");
        // An unset hospital_code preference sends an empty string.
        rxDetailO.hos_code = prefs.getString("hospital_code", "");
        RetrofitUtil.getInstance().getClass(Api.rx.class)
                .getRxState(getSignBody(reqDataBody(rxDetailO)), rxDetailO)
                .compose(RxHelper.observableIO2Main(this))
                .doOnError(disposable -> {
                }).subscribe(new BaseObserver<List<RxState>>(this) {
                    @Override
                    public void success(List<RxState> result) {
                        initRv(result);
                    }

                    // Failures are ignored here, so the list keeps no adapter and stays blank.
                    @Override
                    public void fail(String value) {

                    }
                });
    }

    private void initRv(List<RxState> res) {
        BaseQuickAdapter<RxState, BaseViewHolder> baseQuickAdapter = new RxStateAdapter(R.layout.view_state_item, res, this);
        RecyclerView rv_state = findViewById(R.id.rv_state);
        rv_state.setHasFixedSize(true);
        rv_state.setNestedScrollingEnabled(false);
        rv_state.setLayoutManager(new LinearLayoutManager(this));
        rv_state.setAdapter(baseQuickAdapter);
        baseQuickAdapter.openLoadAnimation(5);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rx_state);
        setSnackBar(findViewById(R.id.recipe_state_back));
        if (Helper.getInstance().checkIsNull(getIntent().getStringExtra("presc_id"))) {
            return;
        }
        medical_advice_state_title = (TextView) findViewById(R.id.medical_advice_state_title);
        medical_advice_state_title.setText("No  "+getIntent().getStringExtra("presc_id"));
        // The back listener goes on iv_rx_back, while the snackbar is anchored to
        // recipe_state_back.
        findViewById(R.id.iv_rx_back).setOnClickListener(this::onBackClicked);
        getRxState();
    }
}
