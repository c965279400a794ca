package com.valdavel.doctorSite.hx.fragment;

import android.os.Bundle;
import android.view.View;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.easeui.widget.EaseTitleBar;
import com.valdavel.doctorSite.rx.fragment.BaseFragment;

/**
 * Base of the chat fragments: finds the title bar and its right (menu) area in the fragment's
 * view, then lets the fragment bind its views (initView) and set them up (setUpView).
 */
public abstract class EmBaseFragment extends BaseFragment {
    public EaseTitleBar titleBar;
    public View right_layout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the fragment's view exists if one was returned. A
        // layout without either id leaves that field null.
        titleBar = getView().findViewById(R.id.title_bar);
        right_layout = getView().findViewById(R.id.right_layout);
        // initView runs before setUpView, so setUpView can rely on the bound views as well as
        // titleBar.
        initView();
        setUpView();
    }

    /**
     * Finds and binds the views.
     */
    public abstract void initView();

    /**
     * Sets up the views once they are bound.
     */
    public abstract void setUpView();
}
