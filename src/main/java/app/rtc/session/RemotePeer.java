/*
 * Tracks one remote user and the consumers for that user's tracks, keyed by track id. Signaling
 * updates arrive as lists of incoming RemoteConsumer descriptions. Each method looks up the stored
 * consumer by track id and applies the add, replace, pause, resume, profile or removal to it,
 * returning stored objects rather than the incoming copies. Both close paths share one closed flag
 * and empty the map.
 */
package app.rtc.session;

import android.text.TextUtils;

import com.qiniu.droid.rtc.QNTrackProfile;

import app.image.util.HashUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.Logging;

/**
 * 远端用户
 */
public class RemotePeer {
    public String userId;
    public String userData;
    //维护来自远端用户的消费者信息，key：远端track 的track ID，value：RemoteConsumer
    public Map<String, RemoteConsumer> consumers = new HashMap<>();

    public boolean closed;

    public RemotePeer() {
    }

    /**
     * 新加入的消费者数据解析
     *
     * @param remoteConsumers   新加入的消费者数据
     * @param addedConsumers    新增的数据
     * @param replacedConsumers 移除的数据
     */
    public void addConsumers(List<RemoteConsumer> remoteConsumers, List<RemoteConsumer> addedConsumers, List<RemoteConsumer> replacedConsumers) {
        // Entries that lack a track id, kind or user id, or that belong to another user, are
        // skipped and not reported. An existing consumer is swapped out only when its stored
        // version is non-empty and differs from the incoming one. The old consumer then goes to
        // replacedConsumers and is not closed here. Otherwise the stored object is kept and the
        // incoming one is discarded.
        Logging.d("RemotePeer", "addConsumerList()");
        for (RemoteConsumer c : remoteConsumers) {
            String trackId = c.getTrackId();
            if (TextUtils.isEmpty(trackId)) {
                Logging.w("RemotePeer", "skip, no track Id");
                continue;
            }
            if (c.getKind() == null) {
                Logging.w("RemotePeer", "skip, no kind info");
                continue;
            }
            if (TextUtils.isEmpty(c.getUserId())) {
                Logging.w("RemotePeer", "skip, no user Id");
                continue;
            }

            if (!c.getUserId().equals(getUserId())) {
                continue;
            }

            //维护RemoteConsumer 对象
            RemoteConsumer consumer = consumers.get(trackId);
            if (consumer != null) {
                String version = consumer.getVersion();

                if (!TextUtils.isEmpty(version) && !version.equals(c.getVersion())) {
                    replacedConsumers.add(consumer);
                    Logging.d("RemotePeer", "replace old consumer " + consumer.getTrackId() + ", version: " + version);
                    addedConsumers.add(c);
                    consumers.put(trackId, c);
                    consumer = c;
                }

            } else {
                addedConsumers.add(c);
                consumers.put(trackId, c);
                consumer = c;
            }

            // The incoming mute flag is applied to whichever object ended up stored, including one
            // that was kept.
            if (c.isMuted()) {
                consumer.remotePause();
            } else {
                consumer.remoteResume();
            }
        }
    }

    /**
     * Unknown track ids are ignored. The returned list holds the stored consumers that were
     * updated, in input order.
     */
    public List<RemoteConsumer> pauseResumeConsumers(List<RemoteConsumer> remoteConsumers) {
        List<RemoteConsumer> result = new ArrayList<>();
        for (RemoteConsumer c : remoteConsumers) {
            String trackId = c.getTrackId();
            if (TextUtils.isEmpty(trackId)) {
                Logging.w("RemotePeer", "skip, no track Id");
                continue;
            }

            RemoteConsumer consumer = consumers.get(trackId);
            if (consumer != null) {
                if (c.isMuted()) {
                    consumer.remotePause();
                } else {
                    consumer.remoteResume();
                }
                result.add(consumer);
            }
        }
        return result;
    }

    /**
     * Returns null when the track id is empty or not stored. Otherwise it returns the stored
     * consumer after applyProfile.
     */
    public RemoteConsumer updateConsumerProfile(RemoteConsumer info, QNTrackProfile profile) {
        RemoteConsumer consumer = null;
        if (TextUtils.isEmpty(info.getTrackId())) {
            Logging.w("RemotePeer", "skip, no track Id");
            return consumer;
        }

        consumer = consumers.get(info.getTrackId());
        if (consumer != null) {
            consumer.applyProfile(profile);
        }

        return consumer;
    }

    /**
     * Takes each matched consumer out of the map before closing it through remoteClose, which
     * keeps its audio callback. Only consumers actually removed are returned.
     */
    public List<RemoteConsumer> removeConsumers(List<RemoteConsumer> remoteConsumers) {
        List<RemoteConsumer> result = new ArrayList<>();
        for (RemoteConsumer c : remoteConsumers) {
            String trackId = c.getTrackId();
            if (TextUtils.isEmpty(trackId)) {
                continue;
            }

            RemoteConsumer consumer = consumers.remove(trackId);
            if (consumer == null) {
                continue;
            }

            consumer.remoteClose();
            result.add(consumer);
        }
        return result;
    }

    /**
     * This shares the closed flag with close, so whichever runs first wins. Consumers keep their
     * audio callbacks on this path.
     */
    public void remoteClose() {
        Logging.d("RemotePeer", "remoteClose()");
        if (closed) {
            return;
        }
        closed = true;
        for (RemoteConsumer c : consumers.values()) {
            c.remoteClose();
        }
        consumers.clear();
    }

    /**
     * Unlike remoteClose, this closes each consumer through close, which also drops audio
     * callbacks.
     */
    public void close() {
        Logging.d("RemotePeer", "close()");
        if (closed) {
            return;
        }
        closed = true;

        for (RemoteConsumer c : consumers.values()) {
            c.close();
        }
        consumers.clear();
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public RemoteConsumer getConsumer(String trackId) {
        return consumers.get(trackId);
    }

    /**
     * Returns a copy, so changes to the list do not affect the map.
     */
    public List<RemoteConsumer> getConsumers() {
        return new ArrayList<>(consumers.values());
    }

    public List<RemoteConsumer> getConsumersById(List<RemoteConsumer> remoteConsumers) {
        List<RemoteConsumer> result = new ArrayList<>();
        for (RemoteConsumer c : remoteConsumers) {
            String trackId = c.getTrackId();
            if (TextUtils.isEmpty(trackId)) {
                continue;
            }

            RemoteConsumer consumer = consumers.get(trackId);
            if (consumer == null) {
                continue;
            }
            result.add(consumer);
        }

        return result;
    }

    @Override
    public String toString() {
        if (!TextUtils.isEmpty(userData)) {
            return "[ userId : " + userId + ", userData: " + userData + "]";
        }
        return "[ userId : " + userId + "]";
    }

    /**
     * Peers are equal by user id alone, and a null user id equals nothing. hashCode hashes the
     * same id.
     */
    @Override
    public boolean equals(Object o) {
        if (userId == null) {
            return false;
        }

        if (o instanceof RemotePeer) {
            return userId.equals(((RemotePeer) o).userId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return HashUtils.hashCode(23, userId);
    }

    public RemotePeer(String userId, String userData) {
        this();
        this.userId = userId;
        this.userData = userData;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserData() {
        return userData;
    }

    public void setTimestamp(long newTimestamp) {
    }
}
