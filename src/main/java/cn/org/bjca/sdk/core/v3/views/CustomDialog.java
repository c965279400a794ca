/*
 * A tip dialog whose layout is found by name through ResUtil. The constructor inflates the layout
 * and binds the title, content, confirm and close views, so the chained setters work as soon as
 * the dialog is constructed. Callers set content and listeners through setters that return this,
 * then show the dialog. Taps on confirm and close both reach onClick, which tells them apart by
 * view id. Close always dismisses the dialog, while confirm dismisses it only when a positive
 * listener is set.
 */
package cn.org.bjca.sdk.core.v3.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.org.bjca.sdk.core.utils.ResUtil;

public class CustomDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;

    private TextView contentView;

    private TextView confirmView;

    private ImageView closeView;

    private OnPositiveClickListener positiveListener;

    private OnCloseClickListener closeListener;

    public interface OnPositiveClickListener {

        void onClick();

    }

    /**
     * Takes a View visibility constant such as View.GONE and works right after construction,
     * because initViews has already bound closeView.
     */
    public CustomDialog setCloseVisibility(int visibility) {

        closeView.setVisibility(visibility);

        return this;

    }

    public interface OnNegativeClickListener {
        void onClick();

    }

    public interface OnCloseClickListener {
        void onClick();

    }

    public CustomDialog(Context context) {

        super(context);

        // The layout is inflated here rather than in onCreate so that setContent and
        // setCloseVisibility find their views before show() is called.
        setContentView(ResUtil.getLayoutId(getContext(), "mo_ywx_module_dialog_tip"));

        initViews();

    }

    private void initViews() {

        titleView = findViewById(ResUtil.getId(getContext(), "ywx_id_dialog_tv_title"));

        contentView = findViewById(ResUtil.getId(getContext(), "ywx_id_dialog_tv_content"));

        confirmView = findViewById(ResUtil.getId(getContext(), "ywx_id_dialog_tv_sure"));

        closeView = findViewById(ResUtil.getId(getContext(), "ywx_id_dialog_iv_close"));

        // The confirm and close views are given this listener. With no positive listener set, tapping
        // confirm does nothing and the dialog stays open.
        confirmView.setOnClickListener(this);

        closeView.setOnClickListener(this);

        // Together with setCancelable(false), neither an outside touch nor the back key closes the
        // dialog; only the confirm and close handlers below do.
        this.setCanceledOnTouchOutside(false);

        this.setCancelable(false);

    }

    @Override
    public void onClick(View v) {

        // Views are matched by id and confirm is tested first, so any other clicked view falls
        // through both branches and does nothing.
        if (v.getId() == confirmView.getId()) {

            if (positiveListener != null) {

                positiveListener.onClick();

                dismiss();

            }

        } else if (v.getId() == closeView.getId()) {

            // The close listener is optional; dismiss runs below whether or not one is set.
            if (closeListener != null) {

                closeListener.onClick();

            }

            dismiss();

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }





    public CustomDialog setContent(String content) {

        contentView.setText(content);

        return this;

    }

    /**
     * The listener is kept until it is replaced; passing null makes confirm do nothing again.
     */
    public CustomDialog setPositiveClickListener(OnPositiveClickListener listener) {

        this.positiveListener = listener;

        return this;

    }

}
