/*
 * Shows the details of a certificate on a portrait screen with its own header layout. Each field
 * of the CertBean passed in the "certBean" intent extra is appended to the label text already set
 * in the layout. The header back button and the home menu item both just finish the screen.
 */
package cn.org.bjca.sdk.core.inner.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.org.bjca.sdk.core.inner.bean.CertBean;
import cn.org.bjca.sdk.core.utils.ResUtil;

public class CertActivity extends BaseYwxActivity {
    private Activity mActivity;

    private TextView mTvName;
    private TextView mTvSex;
    private TextView mTvType;
    private TextView mTvUnit;
    private TextView mTvTimeStart;
    private TextView mTvTimeEnd;

    private String mUserId;
    private String mClientId;

    @Override
    public int getHeaderCustomLayoutId() {
        return ResUtil.getLayoutId(this, "mo_ywx_module_actionbar_cert");
    }

    public void goBack(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActivity = this;
        setContentView(ResUtil.getLayoutId(this, "mo_ywx_module_activity_cert"));
        // Order matters: the content view must be set before the header and the text views can be
        // found, and initView must run before initDataView fills those views.
        initHeaderView();
        initView();
        initDataView();
    }

    private void initView() {
        mTvName = (TextView) findViewById(ResUtil.getId(this, "mo_ywx_module_id_tv_name"));
        mTvSex = (TextView) findViewById(ResUtil.getId(this, "mo_ywx_module_id_tv_sex"));
        mTvType = (TextView) findViewById(ResUtil.getId(this, "mo_ywx_module_id_tv_type"));
        mTvUnit = (TextView) findViewById(ResUtil.getId(this, "mo_ywx_module_id_tv_unit"));
        mTvTimeStart = (TextView) findViewById(ResUtil.getId(this, "mo_ywx_module_id_tv_time_start"));
        mTvTimeEnd = (TextView) findViewById(ResUtil.getId(this, "mo_ywx_module_id_tv_time_end"));
    }

    private void initDataView() {
        // The extra must be present and must be a CertBean. Each value is concatenated to the
        // existing label, so a layout text "Name: " with name "A" shows "Name: A", and a null
        // field shows the text "null".
        CertBean bean = (CertBean) getIntent().getSerializableExtra("certBean");

        mTvName.setText(mTvName.getText() + bean.getName());
        mTvSex.setText(mTvSex.getText() + bean.getSex());
        mTvType.setText(mTvType.getText() + bean.getIdTypeDes());
        mTvUnit.setText(mTvUnit.getText() + bean.getUnit());
        mTvTimeStart.setText(mTvTimeStart.getText() + bean.getStartTime());
        mTvTimeEnd.setText(mTvTimeEnd.getText() + bean.getEndTime());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so all menu selections count as handled even when nothing
        // is done.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
