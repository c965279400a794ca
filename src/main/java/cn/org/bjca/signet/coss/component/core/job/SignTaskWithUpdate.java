package cn.org.bjca.signet.coss.component.core.job;

import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;

/**
 * SignTask with the sign parameters handed in by the page.
 */
public class SignTaskWithUpdate extends SignTask {

    public SignTaskWithUpdate(SignetCossApiActivity activity, Handler handler, Bundle signParams) {
        // The page's bundle takes the place of the activity's, so the PIN and job ids come from
        // signParams.
        super(activity, handler, signParams);
    }
}
