/*
 * Creates one WebView when the first record arrives and adds it at full size to the parent of the
 * back view. Later records reuse that WebView. Errors are shown as a toast with the exception's
 * message.
 */
package app.core.module.rx.callback;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.activity.NewMedicalDetailActivity;
import com.valdavel.doctorSite.rx.bean.S_30051Result;
import com.valdavel.doctorSite.rx.help.Helper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Shows a medical record's HTML in a WebView below the screen's title bar.
 */
public class MedicalDetailObserver implements Observer<S_30051Result> {
    private final NewMedicalDetailActivity activity;
    private final Context context;

    public MedicalDetailObserver(NewMedicalDetailActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(S_30051Result result) {
        // Because of this null check, repeated results do not add a second WebView.
        if (activity.webView == null) {
            activity.webView = new WebView(context);
            // The parent of medical_detail_back must be a ViewGroup, or this cast throws.
            ViewGroup parent = (ViewGroup) activity.findViewById(R.id.medical_detail_back).getParent();
            parent.addView(activity.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The base URL and history URL are null. A missing docHtml loads an empty page instead of
        // throwing.
        activity.webView.loadDataWithBaseURL(null, result.docHtml == null ? "" : result.docHtml, "text/html", "utf-8", null);
    }

    @Override
    public void onError(Throwable e) {
        Helper.getInstance().toast(context, e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
