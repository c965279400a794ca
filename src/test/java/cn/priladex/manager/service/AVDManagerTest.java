/*
 * Drives the meeting manager as the app does. authenticate sets the static server, access and
 * secret values and the options; initAVDEngine and init then start the engine and join a room,
 * while the setup chain runs on its own thread and posts results back. Listener callbacks append
 * text to the events list, and await drains the main looper until a condition on that list or on
 * manager state holds. Other participants are simulated by obtaining further Room objects for the
 * same room number and joining them. tearDown disposes the AVDManager singleton so each test
 * starts from an uninitialised manager.
 */
package cn.priladex.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.priladex.avd.MSvrLive;
import cn.priladex.avd.MVideo;
import cn.priladex.avd.Room;
import cn.priladex.avd.User;
import cn.priladex.manager.bean.CommonBean;
import cn.priladex.manager.util.LineAsyncTask;
import cn.priladex.manager.view.T3VideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The meeting as the app drives it: MyApplication.initAvdEngine starts the engine, the whiteboard
 * screen joins the room through AVDManager.init and sets up camera and microphone, and closing the
 * screens releases the room and disposes the manager.
 */
@RunWith(RobolectricTestRunner.class)
public class AVDManagerTest {
    /**
     * JUnit makes a new instance for each test, so events starts empty every time.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        // Idling after dispose runs whatever dispose posted before the next test starts.
        AVDManager.getInstance().dispose();
        idle();
    }

    @Test
    public void meetingJoinsListsUsersTogglesCameraAndMicrophoneAndLeaves() throws Exception {
        // A non-empty secret lets engine init succeed; the failure test passes an empty one.
        authenticate("secret");
        AVDManager.getInstance().initAVDEngine(context, listener("engine"));
        await(() -> events.contains("engine ok"));
        assertTrue(EngineConfigure.getInstance().isWorking());

        AVDManager.getInstance().init(context, new RoomManager.RoomParams("7001", "Dr. Li", "r1"), setupListener());
        // Waits for both the listener's report and the manager's own flag, since the listener may
        // fire before the flag is observed here.
        await(() -> events.contains("setup ok") && AVDManager.getInstance().isAVDSDKInit());
        Room room = RoomManager.getInstance().getRoom();
        assertTrue(room.isWorking());

        // a second participant joins the same room
        Room nurseRoom = Room.obtain("7001");
        // The join callback records its result code, and the test waits for 0.
        nurseRoom.join(new User("n2", "Nurse Wang", 0, "", ""), "", result -> events.add("nurse joined " + result));
        // The manager's list must hold both users, the local user first and the joiner second.
        await(() -> events.contains("nurse joined 0") && MeetingManager.getInstance().getMeetingUsers().size() == 2);
        List<User> users = MeetingManager.getInstance().getMeetingUsers();
        assertEquals("Dr. Li", users.get(0).getUserName());
        assertEquals("Nurse Wang", users.get(1).getUserName());

        T3VideoView view = new T3VideoView(context);
        // setup4Auto(null) opens camera and microphone under the options set in authenticate and
        // reports each through the callbacks set just before it.
        AVDManager.getInstance()
                .setVideoRenders(new ArrayList<>(Arrays.asList(view)))
                .setCameraCallback(new MeetingManager.CameraCallback() {
                    @Override
                    public void success(boolean isPublishLocalCamera) {
                        events.add("camera " + isPublishLocalCamera);
                    }

                    @Override
                    public void error(int code) {
                        events.add("camera error " + code);
                    }
                })
                .setMicrophoneCallback(new MeetingManager.MicrophoneCallback() {
                    @Override
                    public void success(boolean isOpen) {
                        events.add("mic " + isOpen);
                    }

                    @Override
                    public void error(int code) {
                        events.add("mic error " + code);
                    }
                })
                .setup4Auto(null);
        await(() -> events.contains("camera true") && events.contains("mic true"));
        // The local user is the first entry; its status flags must follow the opened devices.
        User self = users.get(0);
        assertTrue(self.getStatus().isVideoOn() && self.getStatus().isAudioOn());
        String cameraId = MeetingManager.getInstance().getMVideo().getCurrentCameraId();
        // The local render view is bound to the current camera, and the other participant sees
        // that same camera published.
        assertEquals(cameraId, view.getVideoId());
        assertEquals(cameraId, MVideo.getVideo(nurseRoom).getPublishedCameras().get(0).getId());

        events.clear();
        // Each toggle flips the current state, so the first pair closes both devices; the view is
        // then unbound to "" and no camera stays published.
        MeetingManager.getInstance().openCloseCamera();
        MeetingManager.getInstance().openCloseMicrophone();
        await(() -> events.contains("camera false") && events.contains("mic false"));
        assertFalse(self.getStatus().isVideoOn() || self.getStatus().isAudioOn());
        assertEquals("", view.getVideoId());
        assertTrue(MVideo.getVideo(nurseRoom).getPublishedCameras().isEmpty());

        // A second pair of toggles reopens both devices.
        MeetingManager.getInstance().openCloseCamera();
        MeetingManager.getInstance().openCloseMicrophone();
        await(() -> events.contains("camera true") && events.contains("mic true"));
        assertTrue(MeetingManager.getInstance().isOpenCamera() && MeetingManager.getInstance().isOpenMicrophone());

        // Releasing the room clears the manager's room and user list and stops the old room; the
        // other participant then sees no participants and no cameras.
        AVDManager.getInstance().releaseRoom();
        idle();
        assertNull(RoomManager.getInstance().getRoom());
        assertFalse(room.isWorking());
        assertTrue(MeetingManager.getInstance().getMeetingUsers().isEmpty());
        assertEquals(0, cn.priladex.avd.MUserManager.getUserManager(nurseRoom).getParticipantsCount());
        assertTrue(MVideo.getVideo(nurseRoom).getPublishedCameras().isEmpty());
        // The extra room is destroyed here so it does not carry into other tests.
        Room.destoryRoom(nurseRoom);
    }

    /** Dr. Li's engine started and the room set up, as a meeting starts. */
    private void engineAndRoomSetUp(String roomNo) throws Exception {
        authenticate("secret");
        AVDManager.getInstance().initAVDEngine(context, listener("engine"));
        await(() -> events.contains("engine ok"));
        AVDManager.getInstance().init(context, new RoomManager.RoomParams(roomNo, "Dr. Li", "r1"), setupListener());
        await(() -> events.contains("setup ok"));
    }

    @Test
    public void aLeavingUserHandsItsViewToTheNextBoundUser() throws Exception {
        engineAndRoomSetUp("7003");

        Room roomA = Room.obtain("7003");
        // A null callback is accepted; the test waits on view bindings instead.
        roomA.join(new User("a1", "Dr. A", 0, "", ""), "", null);
        Room roomB = Room.obtain("7003");
        roomB.join(new User("b1", "Dr. B", 0, "", ""), "", null);
        String cameraA = MVideo.getVideo(roomA).getCurrentCameraId();
        String cameraB = MVideo.getVideo(roomB).getCurrentCameraId();
        T3VideoView viewA = new T3VideoView(context);
        // Each view is bound in advance to one user and that user's camera through VideoParams.
        viewA.setVideoParams(new MeetingManager.VideoParams("a1", "Dr. A", cameraA));
        T3VideoView viewB = new T3VideoView(context);
        viewB.setVideoParams(new MeetingManager.VideoParams("b1", "Dr. B", cameraB));
        AVDManager.getInstance().setVideoRenders(new ArrayList<>(Arrays.asList(viewA, viewB))).setup4Auto(null);
        MVideo.getVideo(roomA).publishLocalCamera(MVideo.CameraType.front);
        MVideo.getVideo(roomB).publishLocalCamera(MVideo.CameraType.front);
        await(() -> cameraA.equals(viewA.getVideoId()) && cameraB.equals(viewB.getVideoId()));

        // Destroying room A makes its user leave; view A then takes over B's camera and user id,
        // and view B is cleared to "".
        Room.destoryRoom(roomA);
        await(() -> cameraB.equals(viewA.getVideoId()));
        assertEquals("b1", viewA.getBindUserId());
        assertEquals("", viewB.getVideoId());
        assertEquals("", viewB.getBindUserId());
        Room.destoryRoom(roomB);
    }

    /** With one camera more than the cap of 20, the one held back is subscribed once a subscribed camera unpublishes. */
    @Test
    public void aCameraHeldBackByTheCapIsSubscribedWhenAnotherUnpublishes() throws Exception {
        // An empty render list shows that subscriptions follow the cap without any view bound.
        engineAndRoomSetUp("7004");
        AVDManager.getInstance().setVideoRenders(new ArrayList<>()).setup4Auto(null);
        MVideo video = MeetingManager.getInstance().getMVideo();

        List<Room> others = new ArrayList<>();
        // 21 participants publish in turn; with a cap of 20, the camera of the last one, index 20,
        // is the one expected to be left out.
        for (int i = 0; i < 21; i++) {
            Room other = Room.obtain("7004");
            other.join(new User("u" + i, "Dr. " + i, 0, "", ""), "", null);
            MVideo.getVideo(other).publishLocalCamera(MVideo.CameraType.front);
            others.add(other);
        }
        String heldBack = MVideo.getVideo(others.get(20)).getCurrentCameraId();
        await(() -> video.getSubscribedCameras().size() == 20);
        // The extra idle lets a late subscription appear before checking that the held-back camera
        // is still unsubscribed.
        idle();
        assertFalse(video.isCameraSubscribed(heldBack));

        // Once the first camera unpublishes, the held-back one is subscribed and the count stays
        // at 20.
        MVideo.getVideo(others.get(0)).unpublishLocalCamera();
        await(() -> video.isCameraSubscribed(heldBack));
        assertEquals(20, video.getSubscribedCameras().size());
        for (Room other : others) {
            Room.destoryRoom(other);
        }
    }

    @Test
    public void failedEngineInitReportsTheCodeAndLetsInitRunAgain() throws Exception {
        // An empty secret makes the engine fail; init starts the engine itself, without
        // initAVDEngine, and passes the failure text with its code to the setup listener.
        authenticate("");
        AVDManager.getInstance().init(context, new RoomManager.RoomParams("7002", "Dr. Li", "r1"), setupListener());
        await(() -> events.contains("setup error 初始化引擎失败：1008"));
        // Joining the line thread lets the failed chain finish before the retry starts.
        waitForLineThread();
        assertFalse(AVDManager.getInstance().isAVDSDKInit());
        assertNull(RoomManager.getInstance().getRoom());

        // The same manager succeeds once the secret is valid, so the failure leaves nothing behind
        // that blocks a second run.
        authenticate("secret");
        AVDManager.getInstance().init(context, new RoomManager.RoomParams("7002", "Dr. Li", "r1"), setupListener());
        await(() -> events.contains("setup ok"));
        assertTrue(RoomManager.getInstance().getRoom().isWorking());
    }

    @Test
    public void aLiveMixWithoutVideosCanBeLogged() {
        // mixMedia4Live logs its MixVideos before handing it to the engine
        assertEquals("MixVideos mw:640,mh:480,clr:0,bps:800,fps:0 videos: ", new MSvrLive.MixVideos(640, 480, 800).toString());
    }

    /** As JoinMeetActivity.initData and onClickJoinRoom set the manager up. */
    private void authenticate(String secretKey) {
        // The CommonBean fields are static and shared by all tests, so each test sets them again.
        CommonBean.serverURI = "127.0.0.1";
        CommonBean.accessKey = "doctor-site";
        CommonBean.secretKey = secretKey;
        // Five enabled options, then log level, resolution and codec, set on the singleton before
        // any init call.
        AVDManager.getInstance()
                .AVDAuthentication(new Setting.AVDAuthentication(CommonBean.serverURI, CommonBean.accessKey, CommonBean.secretKey))
                .setOption(new Setting.AVDOption(true, true, true, true, true,
                        CommonBean.LogParams.debug, CommonBean.Resolution.MIDDLE, CommonBean.VideoCodec.H264));
    }

    /**
     * Events read "<name> ok" or "<name> error <tip>".
     */
    private AVDManager.InitAVDEngineListener listener(final String name) {
        return new AVDManager.InitAVDEngineListener() {
            @Override
            public void error(String tip) {
                events.add(name + " error " + tip);
            }

            @Override
            public void success() {
                events.add(name + " ok");
            }
        };
    }

    private AVDManager.AVDSetupListener setupListener() {
        return new AVDManager.AVDSetupListener() {
            @Override
            public void error(String tip) {
                events.add("setup error " + tip);
            }

            @Override
            public void success() {
                events.add("setup ok");
            }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the setup chain works on its own thread. */
    private void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before idling, so a condition already true returns at once; a
        // timeout prints the events seen so far.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out, events: " + events);
            }
            idle();
            Thread.sleep(5);
        }
    }

    private static void waitForLineThread() throws Exception {
        // Joins every live LineThread, waiting up to 10 seconds for each, then idles so anything
        // they posted is delivered.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof LineAsyncTask.LineThread) {
                thread.join(10000);
            }
        }
        idle();
    }
}
