/*
 * Drives OnlineEvaluateActivity's SmartRefreshLayout with synthetic touch gestures and checks the
 * activity's pageNo after each one. The hospital server is started by Screens once for the class
 * and stopped after it, and the activity is built while that server is running. The test sets the
 * load-more and refresh listeners itself and ends any running refresh before each gesture.
 */
package com.valdavel.doctorSite.rx.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valdavel.doctorSite.Screens;
import com.valdavel.doctorSite.rx.activity.OnlineEvaluateActivity;
import com.valdavel.doctorSite.server.HospitalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.main.module.listener.LoadMoreListener;
import app.core.main.module.listener.RefreshListener;

/**
 * The evaluation list's refresh layout, joined to the screen's listeners as a page response joins
 * them: a pull up asks for the next page, a pull down for page 1 again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineEvaluateRefreshTest {
    /**
     * Static so the static class-level setup and teardown methods can reach it.
     */
    private static HospitalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startHospital();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopHospital(server);
    }

    /**
     * Sends a down event, moves to the midpoint and then to the target, and ends with an up event,
     * all spaced 10 ms apart with one down time. A fromY larger than toY drags upward and triggers
     * load-more; the reverse pulls down and triggers refresh. For example, 1500 to 500 passes
     * through 1000.
     */
    private static void pull(SmartRefreshLayout layout, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullUpLoadsTheNextPageAndPullDownPageOne() {
        OnlineEvaluateActivity activity = Robolectric.buildActivity(OnlineEvaluateActivity.class).setup().get();
        SmartRefreshLayout layout = activity.refreshLayout;
        // Gives the layout a real size, so a 1000-pixel drag has room to cross its thresholds.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1080, 1920);
        layout.setEnableLoadMore(true);
        layout.setOnLoadMoreListener(new LoadMoreListener(activity));
        layout.setOnRefreshListener(new RefreshListener(activity));
        // Ends any refresh or load-more still running after setup, so the layout is idle before
        // the first pull.
        layout.finishRefresh();
        layout.finishLoadMore();

        pull(layout, 1500, 500);
        // The load-more listener moved the page from 1 to 2.
        assertEquals(2, activity.pageNo);

        // Ends the load-more the first pull started, so the pull-down is taken as a new refresh.
        layout.finishLoadMore();
        pull(layout, 500, 1500);
        // The refresh listener sets the page back to 1.
        assertEquals(1, activity.pageNo);
    }
}
