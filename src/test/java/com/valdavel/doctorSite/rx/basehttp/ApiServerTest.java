package com.valdavel.doctorSite.rx.basehttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.valdavel.doctorSite.rx.bean.GroupList;
import com.valdavel.doctorSite.rx.bean.NormalSaveResult;
import com.valdavel.doctorSite.rx.bean.RxDetailOO;
import com.valdavel.doctorSite.rx.params.AddGroup;
import com.valdavel.doctorSite.rx.params.RxDetailO;
import com.valdavel.doctorSite.rx.params.S_11013;
import com.valdavel.doctorSite.server.HospitalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.TreeMap;

import io.reactivex.Observable;

/**
 * Requests go as a screen sends them (RetrofitUtil, Api, RxHelper, BaseObserver) to the stand-in
 * hospital server that doctorsite.server.url points at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiServerTest {
    private static HospitalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new HospitalServer(0).start();
        System.setProperty("doctorsite.server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("doctorsite.server.url");
        server.stop();
    }

    /** What BaseObserver hands to success or fail, once the main thread has delivered it. */
    private static <T> Object[] deliver(Observable<BaseResult<T>> request) throws InterruptedException {
        Object[] outcome = new Object[2];
        boolean[] done = {false};
        request.compose(RxHelper.<BaseResult<T>>observableIO2Main(RuntimeEnvironment.getApplication()))
                .subscribe(new BaseObserver<T>() {
                    @Override
                    public void success(T result) {
                        outcome[0] = result;
                        done[0] = true;
                    }

                    @Override
                    public void fail(String msg) {
                        outcome[1] = msg;
                        done[0] = true;
                    }
                });
        for (int i = 0; i < 500 && !done[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return outcome;
    }

    @Test
    public void groupPostedIsReadBack() throws Exception {
        Api.rx api = RetrofitUtil.getInstance().getClass(Api.rx.class);
        AddGroup group = new AddGroup();
        group.hos_code = "H001";
        group.doctor_id = "D42";
        group.group_name = "糖尿病随访";
        NormalSaveResult saved = api.addGroup(new TreeMap<>(), group).blockingFirst();
        assertEquals("1", saved.result);

        S_11013 query = new S_11013();
        query.hos_code = "H001";
        query.doctor_id = "D42";
        Object[] outcome = deliver(api.getGroupList(new TreeMap<>(), query));
        assertNull(outcome[1]);
        @SuppressWarnings("unchecked")
        ArrayList<GroupList> groups = (ArrayList<GroupList>) outcome[0];
        assertEquals(1, groups.size());
        assertEquals("糖尿病随访", groups.get(0).getGroup_name());
    }

    @Test
    public void errorReplyReachesFail() throws Exception {
        RxDetailO missing = new RxDetailO();
        missing.hos_code = "H001";
        missing.presc_id = "no-such-prescription";
        Object[] outcome = deliver(RetrofitUtil.getInstance().getClass(Api.rx.class).getRxDetail(new TreeMap<>(), missing));
        assertNull(outcome[0]);
        assertEquals("记录不存在", outcome[1]);
    }
}
