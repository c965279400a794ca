/*
 * Shows a read-only admission certificate passed in the "admissioncertificates" intent extra.
 * onCreate reads the parcelable first, then initData copies each of its fields into its matching
 * text view. The sex code is turned into a label and the hospital view acts as the back button.
 */
package com.valdavel.doctorSite.rx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.Admissioncertificate;

public class AdmissioncertificateCheckActivity extends com.valdavel.doctorSite.rx.activity.BaseActivity {

    private Admissioncertificate admissioncertificates;

    private void onBackClick(View buttonBack) {
        finish();
    }

    private void initData() {
        TextView addtime;
        addtime = findViewById(R.id.admissioncertificate_addtime);
        addtime.setText(admissioncertificates.getRegistration_date());
        TextView name;
        name = findViewById(R.id.admissioncertificate_name);
        name.setText(admissioncertificates.getName());
        TextView xb;
        xb = findViewById(R.id.admissioncertificate_xb);
        // Only "1" shows 男; any other value, including null, shows 女.
        xb.setText("1".equals(admissioncertificates.getXb()) ? "男" : "女");
        TextView identity;
        identity = findViewById(R.id.admissioncertificate_identity);
        identity.setText(admissioncertificates.getIdentity_no());
        TextView age;
        age = findViewById(R.id.admissioncertificate_age);
        age.setText(admissioncertificates.getAge());
        TextView opcdept;
        opcdept = findViewById(R.id.admissioncertificate_opcdept);
        opcdept.setText(admissioncertificates.getOpc_dept());
        TextView opcdoctor;
        opcdoctor = findViewById(R.id.admissioncertificate_opcdoctor);
        opcdoctor.setText(admissioncertificates.getOpc_doctor());
        TextView ipidept;
        ipidept = findViewById(R.id.admissioncertificate_ipidept);
        ipidept.setText(admissioncertificates.getIpi_dept());
        TextView phone;
        phone = findViewById(R.id.admissioncertificate_phone);
        phone.setText(admissioncertificates.getLinkman_tel());
        TextView address;
        address = findViewById(R.id.admissioncertificate_address);
        address.setText(admissioncertificates.getLinkman_address());
    }

    /**
     * The extra must be read before initData, which dereferences it for every field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admissioncertificate_check);
        setSnackBar(findViewById(R.id.hospital));
        // The hospital header doubles as the back control and simply finishes the activity.
        findViewById(R.id.hospital).setOnClickListener((view) -> onBackClick(view));
        admissioncertificates = getIntent().getParcelableExtra("admissioncertificates");
        initData();
    }


}
