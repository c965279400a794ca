/*
 * Builds a ChatRecord from the first NewPatientList entry and the doctor id and name in the
 * activity's bundleData. It then starts ChatMessageActivity with that record, the patient and the
 * extras. An empty reply or a failure ends in a toast with no navigation.
 */
package app.core.main.module.listener;

import android.content.Intent;
import android.os.Bundle;

import com.valdavel.doctorSite.hx.activity.ChatMessageActivity;
import com.valdavel.doctorSite.hx.model.ChatRecord;
import com.valdavel.doctorSite.rx.activity.BaseActivity;
import com.valdavel.doctorSite.rx.basehttp.BaseObserver;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.help.Helper;

/**
 * Answer to the consultation lookup of an evaluation's message tag: opens that finished
 * consultation's chat, as the list of solved consultations does. extras, when given, go along.
 */
public class ResponseObserver extends BaseObserver<NewPatientList> {
    private final BaseActivity activity;
    private final Bundle extras;

    public ResponseObserver(BaseActivity activity, Bundle extras) {
        super(activity);
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public void success(NewPatientList result) {
        // A null result, a null list or an empty list ends here without opening any screen.
        if (result == null || result.getList() == null || result.getList().isEmpty()) {
            Helper.getInstance().toast(activity, "未查询到聊天记录");
            return;
        }
        // Only the first entry is used.
        NewPatientList.ListBean patient = result.getList().get(0);
        ChatRecord chatRecord = new ChatRecord();
        chatRecord.identity = patient.getOrderer_identy_id();
        // When bundleData is null, sender and senderName stay null instead of throwing.
        chatRecord.sender = activity.bundleData == null ? null : activity.bundleData.ordered_doctor_id;
        chatRecord.senderName = activity.bundleData == null ? null : activity.bundleData.doctor_name;
        chatRecord.receiver = patient.getOrderer();
        chatRecord.receiverName = patient.getOrderer_name();
        chatRecord.title = patient.getDescribe();
        chatRecord.orderId = patient.getOrder_no();
        // Long.parseLong throws NumberFormatException for a null or non-numeric topic id such as
        // "12a". The same id is also kept as a string in topicId.
        chatRecord.messageTag = Long.parseLong(patient.getTopic_id());
        chatRecord.topicId = patient.getTopic_id();
        chatRecord.msgTopicName = patient.getDescribe();
        chatRecord.msgFlag = patient.getMsg_flag();
        chatRecord.error_message = patient.getError_message();
        Bundle bundle = new Bundle();
        // The caller's extras go in first, so any key put below with the same name overwrites
        // theirs.
        if (extras != null) bundle.putAll(extras);
        bundle.putParcelable("chatRecord", chatRecord);
        bundle.putString("patientid", patient.getService_person());
        bundle.putParcelable("patientList", patient);
        bundle.putBoolean("isOver", true);
        activity.startActivity(new Intent(activity, ChatMessageActivity.class).putExtras(bundle));
    }

    @Override
    public void fail(String msg) {
        // The message passed to fail is shown unchanged.
        Helper.getInstance().toast(activity, msg);
    }
}
