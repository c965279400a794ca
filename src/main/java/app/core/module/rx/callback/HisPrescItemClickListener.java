/*
 * Takes the tapped RxDetailOO from the adapter, sets its state and usage count, and sends it to
 * MedicalAdviceActivity. The doctor name and hospital code from HisPrescActivity's bundleData go
 * along with it.
 */
package app.core.module.rx.callback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdavel.doctorSite.rx.activity.HisPrescActivity;
import com.valdavel.doctorSite.rx.activity.MedicalAdviceActivity;
import com.valdavel.doctorSite.rx.bean.RxDetailOO;

/**
 * A tapped HIS prescription opens as a repeat prescription (state 30), as in the list of earlier
 * prescriptions.
 */
public class HisPrescItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final HisPrescActivity activity;

    public HisPrescItemClickListener(HisPrescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RxDetailOO rxDetailOO = (RxDetailOO) adapter.getData().get(position);
        // This changes the adapter's own item object, so the state stays set on the list entry
        // afterwards.
        rxDetailOO.setState(30);
        // A null or empty usage count becomes "0" before the object is parcelled.
        if (TextUtils.isEmpty(rxDetailOO.getTcm_usenum())) {
            rxDetailOO.setTcm_usenum("0");
        }
        Bundle value = new Bundle();
        value.putString("presc_id", rxDetailOO.getId());
        // The value 30 travels twice, as the "state" extra and on the parcelled object.
        value.putInt("state", 30);
        // bundleData is read without a null check, so it must be set before any item is tapped.
        value.putString("doctor_name", activity.bundleData.doctor_name);
        value.putString("hos_code", activity.bundleData.hos_code);
        value.putBoolean("isxf", true);
        value.putParcelable("historyrxdetail", rxDetailOO);
        activity.startActivity(new Intent(activity, MedicalAdviceActivity.class).putExtras(value));
    }
}
