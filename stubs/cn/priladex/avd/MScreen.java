// Stand-in for the outside meeting engine (AVD SDK, native library and media server), which cannot be
// had here: the screen-sharing module of a room. It publishes this client's screen once a capture
// permission intent was handed over, keeps the remote screens this client has subscribed, and tells
// the publishes to the other clients of the room.
package cn.priladex.avd;

import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MScreen {
    public enum ScreenResolution { SCREEN_720P }

    public interface Listener {
        void onPublishScreenNotify(ScreenWindow window);

        void onScreenDataNotify(int level, String description, String screenId);

        void onScreenStatusNotify(Device.DeviceStatus status, String screenId);

        void onSubscribeResult(int result, String screenId);

        void onUnpublishScreenNotify(ScreenWindow window);

        void onUnsubscribeResult(int result, String screenId);
    }

    public static class ScreenWindow extends VideoDevice {
        ScreenWindow(String id) {
            super(id);
        }
    }

    private final Room room;
    private final Set<String> subscribed = new LinkedHashSet<>();
    private Listener listener;
    ScreenWindow window;
    Intent projection;

    MScreen(Room room) {
        this.room = room;
    }

    public static MScreen getScreen(Room room) {
        return room == null ? null : room.screen;
    }

    public int setListener(Listener listener) {
        this.listener = listener;
        return 0;
    }

    public int publishedScreens(ScreenResolution resolution, int fps, boolean withAudio) {
        if (!room.isWorking()) {
            return AVDEngine.ERR_NOT_INIT;
        }
        if (projection == null) {
            return AVDEngine.ERR_INVALID_PARAM;
        }
        window = new ScreenWindow(room.self.getUserId() + "_screen");
        for (Room other : room.others()) {
            other.screen.notifyPublish(window, true);
        }
        return 0;
    }

    public int unpublishedScreens() {
        if (window == null) {
            return AVDEngine.ERR_NOT_FOUND;
        }
        ScreenWindow old = window;
        window = null;
        for (Room other : room.others()) {
            other.screen.notifyPublish(old, false);
        }
        return 0;
    }

    private void notifyPublish(final ScreenWindow screen, final boolean publish) {
        if (!publish) {
            subscribed.remove(screen.getId());
        }
        AVDEngine.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (publish) {
                    listener.onPublishScreenNotify(screen);
                } else {
                    listener.onUnpublishScreenNotify(screen);
                }
            }
        });
    }

    public List<ScreenWindow> getPublishedScreens() {
        List<ScreenWindow> screens = new ArrayList<>();
        for (Room member : room.members()) {
            if (member.screen.window != null) {
                screens.add(member.screen.window);
            }
        }
        return screens;
    }

    public List<ScreenWindow> getSubscribedScreens() {
        List<ScreenWindow> screens = new ArrayList<>();
        for (ScreenWindow screen : getPublishedScreens()) {
            if (subscribed.contains(screen.getId())) {
                screens.add(screen);
            }
        }
        return screens;
    }

    public int subscribe(String screenId) {
        ScreenWindow own = window;
        boolean published = false;
        for (ScreenWindow screen : getPublishedScreens()) {
            published |= screen.getId().equals(screenId) && screen != own;
        }
        if (!published) {
            return AVDEngine.ERR_NOT_FOUND;
        }
        subscribed.add(screenId);
        postResult(true, screenId);
        return 0;
    }

    public int unsubscribe(String screenId) {
        if (!subscribed.remove(screenId)) {
            return AVDEngine.ERR_NOT_FOUND;
        }
        postResult(false, screenId);
        return 0;
    }

    private void postResult(final boolean subscribe, final String screenId) {
        AVDEngine.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (subscribe) {
                    listener.onSubscribeResult(0, screenId);
                } else {
                    listener.onUnsubscribeResult(0, screenId);
                }
            }
        });
    }

    public int attachRender(String screenId, VideoRenderer render) {
        if (render == null || room.users.getOwner(screenId) == null) {
            return AVDEngine.ERR_INVALID_PARAM;
        }
        render.attach(screenId);
        return 0;
    }

    public int detachRender(VideoRenderer render) {
        if (render == null) {
            return AVDEngine.ERR_INVALID_PARAM;
        }
        render.attach(null);
        return 0;
    }
}
