/*
 * Renders the first evaluation of a CommentMessageVO reply onto OnlineEvaluateDetailActivity by
 * writing into its titleView and replacing the children of contentLayout. The screen's dialog is
 * closed first in both onNext and onError.
 */
package app.core.main.module.listener;

import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.doctorSite.rx.activity.OnlineEvaluateDetailActivity;
import com.valdavel.doctorSite.rx.bean.CommentMessageVO;
import com.valdavel.doctorSite.rx.help.Helper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Shows the evaluation of one question: the patient and time in the title, the rating and text
 * below it.
 */
public class DetailObserver implements Observer<CommentMessageVO> {
    private final OnlineEvaluateDetailActivity activity;

    public DetailObserver(OnlineEvaluateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(CommentMessageVO response) {
        activity.closeDialog();
        // A null reply, null data, a null list or an empty list all lead here. The title gets a
        // placeholder and contentLayout keeps what it had.
        if (response == null || response.getData() == null || response.getData().getList() == null
                || response.getData().getList().isEmpty()) {
            activity.titleView.setText("暂无评价");
            return;
        }
        // Only the first entry is shown, and any further entries are ignored.
        CommentMessageVO.DataBean.ListBean item = response.getData().getList().get(0);
        activity.titleView.setText(item.getUser_name() + "  " + item.getCreate_date());
        TextView content = new TextView(activity);
        // A null text becomes an empty string so the label does not read "null". The value of
        // getSatisfied is joined as returned.
        content.setText("评价: " + item.getSatisfied() + "\n" + (item.getText() == null ? "" : item.getText()));
        // Clearing first stops repeated onNext calls from stacking several labels.
        activity.contentLayout.removeAllViews();
        activity.contentLayout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onError(Throwable e) {
        activity.closeDialog();
        Helper.getInstance().toast(activity, "获取评价失败");
    }

    @Override
    public void onComplete() {
    }
}
