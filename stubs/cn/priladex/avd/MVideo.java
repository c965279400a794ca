// Stand-in for the outside meeting engine (AVD SDK, native library and media server), which cannot be
// had here: the video module of a room. It keeps the local camera (one device that switches between
// front and back) with its published state and the remote cameras this client has subscribed, and
// tells the results to its listener and the publishes to the other clients of the room.
package cn.priladex.avd;

import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MVideo {
    public enum CameraType { front, back, unknow }

    public interface Listener {
        void onCameraDataNotify(int level, String description, String cameraId);

        void onCameraStatusNotify(Device.DeviceStatus status, String cameraId);

        void onPublishCameraNotify(Camera camera);

        void onPublishLocalResult(int result, String cameraId);

        void onSubscribeResult(int result, String cameraId);

        void onUnpublishCameraNotify(Camera camera);

        void onUnpublishLocalResult(int result, String cameraId);

        void onUnsubscribeResult(int result, String cameraId);
    }

    public static class Camera extends VideoDevice {
        private CameraType cameraType;

        Camera(String id, CameraType cameraType) {
            super(id);
            this.cameraType = cameraType;
        }

        public CameraType getCameraType() {
            return cameraType;
        }
    }

    private static boolean camera2API;
    private static boolean texture;
    private static boolean autoRotation;

    private final Room room;
    private final Set<String> subscribed = new LinkedHashSet<>();
    private Listener listener;
    private Camera localCamera;
    private boolean published;

    MVideo(Room room) {
        this.room = room;
    }

    public static MVideo getVideo(Room room) {
        return room == null ? null : room.video;
    }

    public static void enableCamera2API(boolean enable) {
        camera2API = enable;
    }

    public static void enableTexture(boolean enable) {
        texture = enable;
    }

    public static boolean isEnableTexture() {
        return texture;
    }

    public static boolean isAutoRotation() {
        return autoRotation;
    }

    public int setListener(Listener listener) {
        this.listener = listener;
        return 0;
    }

    /** The local camera exists once this client has joined as a user. */
    private Camera local() {
        if (localCamera == null && room.self != null) {
            localCamera = new Camera(room.self.getUserId() + "_camera", CameraType.front);
        }
        return localCamera;
    }

    public boolean ispublishedLocalCamera() {
        return published;
    }

    public String getCurrentCameraId() {
        Camera camera = local();
        return camera == null ? "" : camera.getId();
    }

    public CameraType getCurrentCameraType() {
        Camera camera = local();
        return camera == null ? CameraType.unknow : camera.cameraType;
    }

    public int switchToLocalCamera() {
        Camera camera = local();
        if (camera == null) {
            return AVDEngine.ERR_NOT_INIT;
        }
        camera.cameraType = camera.cameraType == CameraType.front ? CameraType.back : CameraType.front;
        return 0;
    }

    public int publishLocalCamera(CameraType type) {
        final Camera camera = local();
        if (camera == null || !room.isWorking()) {
            return AVDEngine.ERR_NOT_INIT;
        }
        if (type != CameraType.unknow) {
            camera.cameraType = type;
        }
        published = true;
        room.self.getStatus().videoOn = true;
        AVDEngine.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPublishLocalResult(0, camera.getId());
                }
            }
        });
        for (Room other : room.others()) {
            other.video.notifyPublish(camera, true);
        }
        return 0;
    }

    public int unpublishLocalCamera() {
        final Camera camera = local();
        if (camera == null || !published) {
            return AVDEngine.ERR_NOT_FOUND;
        }
        published = false;
        room.self.getStatus().videoOn = false;
        AVDEngine.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUnpublishLocalResult(0, camera.getId());
                }
            }
        });
        for (Room other : room.others()) {
            other.video.notifyPublish(camera, false);
        }
        return 0;
    }

    /** Another client of the room has published or unpublished its camera. */
    private void notifyPublish(final Camera camera, final boolean publish) {
        if (!publish) {
            subscribed.remove(camera.getId());
        }
        AVDEngine.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (publish) {
                    listener.onPublishCameraNotify(camera);
                } else {
                    listener.onUnpublishCameraNotify(camera);
                }
            }
        });
    }

    public List<Camera> getPublishedCameras() {
        List<Camera> cameras = new ArrayList<>();
        for (Room member : room.members()) {
            if (member.video.published) {
                cameras.add(member.video.localCamera);
            }
        }
        return cameras;
    }

    public List<Camera> getSubscribedCameras() {
        List<Camera> cameras = new ArrayList<>();
        for (Camera camera : getPublishedCameras()) {
            if (subscribed.contains(camera.getId())) {
                cameras.add(camera);
            }
        }
        return cameras;
    }

    public Camera getCamera(String cameraId) {
        if (local() != null && local().getId().equals(cameraId)) {
            return localCamera;
        }
        for (Camera camera : getPublishedCameras()) {
            if (camera.getId().equals(cameraId)) {
                return camera;
            }
        }
        return null;
    }

    public boolean isSelfDevice(String deviceId) {
        return local() != null && local().getId().equals(deviceId);
    }

    public boolean isCameraSubscribed(String cameraId) {
        return subscribed.contains(cameraId);
    }

    public int subscribe(final String cameraId) {
        Camera camera = getCamera(cameraId);
        if (camera == null || isSelfDevice(cameraId) || !getPublishedCameras().contains(camera)) {
            return AVDEngine.ERR_NOT_FOUND;
        }
        subscribed.add(cameraId);
        postResult(true, cameraId);
        return 0;
    }

    public int unsubscribe(String cameraId) {
        if (!subscribed.remove(cameraId)) {
            return AVDEngine.ERR_NOT_FOUND;
        }
        postResult(false, cameraId);
        return 0;
    }

    private void postResult(final boolean subscribe, final String cameraId) {
        AVDEngine.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (subscribe) {
                    listener.onSubscribeResult(0, cameraId);
                } else {
                    listener.onUnsubscribeResult(0, cameraId);
                }
            }
        });
    }

    public int setVideoBitrate(String deviceId, int minBitrate, int maxBitrate) {
        return room.users.getOwner(deviceId) == null ? AVDEngine.ERR_NOT_FOUND : 0;
    }

    public int attachRender(String deviceId, VideoRenderer render) {
        if (render == null || room.users.getOwner(deviceId) == null) {
            return AVDEngine.ERR_INVALID_PARAM;
        }
        render.attach(deviceId);
        return 0;
    }

    public int detachRender(VideoRenderer render) {
        if (render == null) {
            return AVDEngine.ERR_INVALID_PARAM;
        }
        render.attach(null);
        return 0;
    }

    public void sendScreenIntent(Intent data) {
        room.screen.projection = data;
    }
}
