/*
 * Buffers QoS sessions from an EventRecorder, keeps them in a private file and posts them to a
 * server on a background thread. Events collect in the recorder; once it holds eventThreshold of
 * them, the session moves to pendingItems and the whole pending list is rewritten to the file, one
 * JSON object per line, with itemCount tracking how many events it holds. When itemCount reaches
 * batchThreshold, or an uninit or leave-room event arrives, flush snapshots the pending sessions
 * and posts them in order, after which the sessions that were sent are removed and the file is
 * rewritten or deleted. initialize must run first; until then every public entry point returns
 * without effect.
 */
package app.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;


import app.image.util.ConfigLoader;
import app.image.util.HttpConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.Logging;

public class QosUploader {

    /**
     * Process-wide switch read by isReady; when false, every instance ignores reports.
     */
    public static boolean enabled = true;
    public final String tag;

    public final String fileName;
    public final String serverUrl;
    public final String path;

    /**
     * Guards pendingItems and itemCount together across the calling thread and the upload thread.
     */
    public final Object lock = new Object();
    /**
     * Set by flush before the worker thread starts and cleared when the upload ends, so flush
     * does not start a second upload of the same sessions.
     */
    public volatile boolean uploading = false;

    public Context context;
    public EventRecorder recorder;
    public String sdkId;
    /**
     * Sessions waiting for upload; filled from the file at initialize, so sessions left from an
     * earlier run are sent as well.
     */
    public CopyOnWriteArrayList<JSONObject> pendingItems;
    /**
     * Total events across pendingItems, recomputed by saveItems and zeroed by flush. For example
     * three pending sessions of 10 events each give 30, which reaches batchThreshold.
     */
    public volatile int itemCount;

    public final int eventThreshold;
    public final int batchThreshold;

    public QosUploader(String tag, String qosUrl, String path, String fileName, int eventThreshold, int batchThreshold) {
        this.tag = tag;
        this.serverUrl = qosUrl;
        this.path = path;
        this.fileName = fileName;
        this.eventThreshold = eventThreshold;
        this.batchThreshold = batchThreshold;
    }

    /**
     * Moves the current partial session into the pending list first, so the upload includes events
     * below eventThreshold. The batch is a snapshot copy, and sessions added during the upload
     * wait for a later flush. When nothing is pending, uploading stays false and no thread starts.
     */
    public synchronized void flush() {
        if (!this.isReady() || this.uploading) {
            return;
        }
        this.itemCount = 0;
        this.composeItem();
        synchronized (this.lock) {
            final List<JSONObject> batch = new ArrayList<>(this.pendingItems);
            if (batch.size() > 0) {
                this.uploading = true;
                new Thread(() -> {
                    try {
                        QosUploader.this.uploadAll(batch);
                    } catch (Exception e) {
                        Logging.e(QosUploader.this.tag, e.getMessage());
                    }
                }).start();
            }
        }
    }

    public synchronized void addReport(Report report) {
        if (!this.isReady()) {
            return;
        }
        this.recorder.addEvent(report);
        // Only uninit and leave-room bypass the thresholds.
        this.checkFlush(report.eventCode == EventType.EVENT_UNINIT.getCode() || report.eventCode == EventType.EVENT_LEAVE_ROOM.getCode());
    }

    public void setSessionId(String sessionId) {
        if (!this.isReady()) {
            return;
        }
        this.recorder.setSessionId(sessionId);
    }

    public void setUserInfo(String userId, String roomName, String appId) {
        if (!this.isReady()) {
            return;
        }
        this.recorder.setUserInfo(userId, roomName, appId);
    }

    /**
     * Sessions are posted in order and the loop stops at the first failure, so only those before
     * it are removed; the failed one and everything after it stay pending and on disk for a later
     * flush. Null or empty sessions are skipped and never removed.
     */
    public final void uploadAll(List<JSONObject> batch) {
        this.uploading = true;
        Logging.v(this.tag, "qos session size = " + batch.size());
        List<JSONObject> savedItems = new ArrayList<>();
        for (JSONObject item : batch) {
            if (item != null && item.length() != 0) {
                String url = this.serverUrl + this.path;
                String data = item.toString();
                boolean isOk = this.postReport(url, data);
                Logging.v(this.tag, "uploadReport isOk = " + isOk);
                if (!isOk) {
                    break;
                }
                savedItems.add(item);
            }
        }
        // Runs even when nothing was sent, which still rewrites the file and recounts itemCount.
        this.saveItems(savedItems);
        this.uploading = false;
    }

    public final void checkFlush(boolean noCache) {
        // With thresholds 10 and 30, every tenth event closes a session and persists it.
        if (this.recorder.getItemCount() >= this.eventThreshold) {
            this.composeItem();
            this.saveItems(null);
        }
        // itemCount only counts sessions already moved to pendingItems, so events still held by
        // the recorder do not count toward the batch threshold.
        if (this.itemCount >= this.batchThreshold || noCache) {
            this.flush();
        }
    }

    public boolean initialize(Context context, String qosVersion) {
        if (context == null) {
            Logging.e(this.tag, "Error: context is null!");
            return false;
        }
        this.context = context.getApplicationContext();
        // The context was just set, so this fails only when the static switch is off.
        if (!this.isReady()) {
            return false;
        }
        this.initSdkId();
        this.recorder = new EventRecorder(this.context, this.sdkId, qosVersion);
        this.pendingItems = new CopyOnWriteArrayList<>();
        this.restoreItems();
        return true;
    }

    public final boolean postReport(String url, String data) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(data)) {
            Logging.e(this.tag, "something is null!");
            return false;
        }
        HttpConnection conn = new HttpConnection("POST", url, data);
        conn.setContentType("application/x-gzip");

        // A null response is the only failure signal used; any non-null body counts as success.
        String result = conn.sendRequest(true);
        this.parseResponse(result);

        return result != null;
    }

    public final void parseResponse(String result) {
        if (TextUtils.isEmpty(result) || !result.contains("sampleInterval")) {
            return;
        }
        try {
            JSONObject body = new JSONObject(result);
            // 读取采样间隔，但不使用
            body.optInt("sampleInterval", 10);
        } catch (JSONException e) {
            Logging.e(this.tag, e.getMessage());
        }
    }

    /**
     * Null only rewrites the file, while a list first removes those sessions. The content is built
     * under the lock but written outside it, and an empty pending list deletes the file instead of
     * writing an empty one.
     */
    public final void saveItems(List<JSONObject> itemsToRemove) {
        StringBuilder content = new StringBuilder();
        synchronized (this.lock) {
            if (itemsToRemove != null) {
                this.pendingItems.removeAll(itemsToRemove);
            }
            this.itemCount = 0;
            for (int i = 0; i < this.pendingItems.size(); i++) {
                content.append(this.pendingItems.get(i).toString()).append("\n");
                try {
                    // Sessions without an "items" array are still written but add nothing to the
                    // count.
                    this.itemCount += this.pendingItems.get(i).getJSONArray("items").length();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (content.length() > 0) {
            Logging.v(this.tag, "write: " + content.length());
            this.writeFile(content.toString());
            return;
        }
        this.deleteFile();
    }

    public final boolean isReady() {
        return enabled && this.context != null;
    }

    public final synchronized void restoreItems() {
        this.pendingItems = this.readStoredItems();
    }

    public final synchronized void writeFile(String content) {
        try {
            // Mode 0 is Context.MODE_PRIVATE, so each write replaces the whole file.
            OutputStreamWriter outWriter = new OutputStreamWriter(this.context.openFileOutput(this.fileName, 0));
            outWriter.write(content);
            outWriter.close();
        } catch (IOException e) {
            Logging.e(this.tag, "Error on saving json data");
        }
    }

    public final synchronized void deleteFile() {
        if (this.fileExists()) {
            // The path matches where openFileOutput places the file, inside getFilesDir.
            File file = new File(this.context.getFilesDir().getPath() + "/" + this.fileName);
            file.delete();
        }
    }

    /**
     * Reads one session per line; a malformed line ends the read and keeps the sessions parsed
     * before it.
     */
    public final synchronized CopyOnWriteArrayList<JSONObject> readStoredItems() {
        CopyOnWriteArrayList<JSONObject> savedItems = new CopyOnWriteArrayList<>();
        File file = new File(this.context.getFilesDir().getPath() + "/" + this.fileName);
        if (file.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = reader.readLine()) != null) {
                    JSONObject item = new JSONObject(line);
                    savedItems.add(item);
                }
                reader.close();
            } catch (IOException | JSONException e) {
                Logging.e(this.tag, "Error on reading json file");
            }
        }
        Logging.d(this.tag, "recover data: " + savedItems.size());
        return savedItems;
    }

    public final void composeItem() {
        synchronized (this.lock) {
            // Null when the recorder has no events; then nothing is queued and the recorder is not
            // reset.
            JSONObject currentSession = this.recorder.buildSession();
            if (currentSession != null && currentSession.length() > 0) {
                this.pendingItems.add(currentSession);
                this.recorder.reset();
            }
            Logging.v(this.tag, "composeItemData: " + this.pendingItems.size());
        }
    }

    public final boolean fileExists() {
        File file = new File(this.context.getFilesDir().getPath() + "/" + this.fileName);
        return file.exists();
    }

    /**
     * The id is created once and stored in the rtc_qos preferences under SDK_ID, so it persists
     * across launches and becomes the device id in every base block; apply writes it
     * asynchronously.
     */
    public final void initSdkId() {
        if (TextUtils.isEmpty(this.sdkId)) {
            SharedPreferences preferences = this.context.getSharedPreferences("rtc_qos", 0);
            SharedPreferences.Editor editor = preferences.edit();
            String tmpId = preferences.getString("SDK_ID", null);
            if (tmpId == null) {
                tmpId = ConfigLoader.createUniqueId();
                editor.putString("SDK_ID", tmpId);
                editor.apply();
            }
            this.sdkId = tmpId;
        }
    }
}
