/*
 * Reports once per second whether each subscribed camera and screen is receiving video. For each
 * device, a long keeps its last frame rates in the low four bytes, and the average of those four
 * decides a per-device ok flag. setup() starts the repeating timer task that gathers the devices,
 * drops history for devices that are gone, runs networkCheck on each and passes the results to the
 * callback. stop() releases the timer and clears both static maps, which are shared by every setup
 * call.
 */
package cn.priladex.manager.service;

import android.util.Log;

import cn.priladex.avd.Device;
import cn.priladex.avd.MScreen;
import cn.priladex.avd.MVideo;
import cn.priladex.avd.NetworkStats;
import cn.priladex.avd.Room;
import cn.priladex.avd.VideoDevice;
import cn.priladex.manager.util.MyTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class NetworkMonitor {
  private static final int FRAME_THRESHOLD = 0;
  /**
   * Per-device frame-rate history, one byte per sample with the newest in the lowest byte. It
   * starts at -1L, so every byte is 0xFF until real samples replace them.
   */
  private static HashMap<String, Long> mapNum = new HashMap<>();
  /**
   * The last ok verdict for each device, kept between ticks so that a device with no stats still
   * reports its previous result.
   */
  private static HashMap<String, Boolean> mapCheck = new HashMap<>();


  /**
   * Pushes the current frame rate into the device's history. Once four real samples fill the low
   * bytes, it sets the device's flag from their average.
   */
  private static boolean networkCheck(Room room, String deviceId) {
    // 是否正常状态
    NetworkStats.MediaStats stats = room.getMediaStats(deviceId);
    if (stats != null) {
      int kbps_send = stats.getBps_sent() / 1000;
      int kpbs_recv = stats.getBps_received() / 1000;
      int framerate = stats.getFrame_rate();
      int frame_width = stats.getFrame_width();
      int frame_height = stats.getFrame_height();

      // map的初始化
      if (!mapNum.containsKey(deviceId)) {
        // All bytes of -1L are 0xFF, so isInited stays false, and the device counts as ok, until
        // four samples have been shifted in.
        mapNum.put(deviceId, -1L);
        Long aLong = mapNum.get(deviceId);
        mapCheck.put(deviceId, true);
      }

      // 错误帧率过滤
      if (kpbs_recv == 0 && framerate > 0) {
        framerate = 0;
      }

      // 放入poll中
      Long aLong = mapNum.get(deviceId);
      // Shifts the older samples up one byte and ORs in the new rate. For example, after rates 30,
      // 25, 0 and 20, the low bytes hold 30, 25, 0 and 20.
      aLong = (aLong << 8) | framerate;
      mapNum.put(deviceId, aLong);

      // 结果判断
      if (isInited(aLong)) {
        int sum = 0;
        for (int i = 0; i < 4; i++) {
          int bitRet = (int) (aLong >> (8 * i) & 0xFF);
          sum += bitRet;
        }
        // Integer average: for 30, 25, 0 and 20 it gives 75 / 4 = 18, which is above the threshold
        // of 0, so ok. Four zero samples give 0, so not ok.
        sum = sum / 4;

        if (sum > FRAME_THRESHOLD) {
          mapCheck.put(deviceId, true);
        } else {
          mapCheck.put(deviceId, false);
        }

        Log.w("qqq", "媒体统计：m = " + sum + ", " + "frameRate = " + framerate + ", userName = " + MeetingManager.getInstance().getMUserManager().getOwnerName(deviceId));
      }
      // 默认true
      else {
        mapCheck.put(deviceId, true);
      }

    }

    // Without stats and without any earlier entry the device is reported as running.
    Boolean isOk = mapCheck.get(deviceId);
    return isOk == null || isOk;
  }

  /**
   * Returns false, and starts nothing, unless the meeting is initialised, the room is working and
   * a callback is given.
   */
  public static boolean setup(Room room, NetworkEventCallback callback) {
    if (MeetingManager.getInstance().isMeetingInit() && room != null && room.isWorking()) {
      if (callback != null) {

        // 1s 计算一次
        MyTimer.cyclePostTask(new TimerTask() {
          @Override
          public void run() {
            if (MeetingManager.getInstance().isMeetingInit() && room.isWorking()) {

              List<VideoDevice> videoDevices = new ArrayList<>();
              List<MVideo.Camera> subscribedCameras = MeetingManager.getInstance().getMVideo().getSubscribedCameras();
              List<MScreen.ScreenWindow> subscribedScreens = MeetingManager.getInstance().getScreen().getSubscribedScreens();
              for (MVideo.Camera camera : subscribedCameras) {
                videoDevices.add(camera);
              }
              for (MScreen.ScreenWindow screen : subscribedScreens) {
                videoDevices.add(screen);
              }

              List<NetworkDeviceBean> networkDevices = new ArrayList<>();

              // device已经不存在了，存储消除
              Iterator<Map.Entry<String, Long>> iterator = mapNum.entrySet().iterator();
              while (iterator.hasNext()) {
                boolean isContains = false;
                Map.Entry<String, Long> entry = iterator.next();
                for (VideoDevice device : videoDevices) {
                  if (device.getId().equals(entry.getKey())) {
                    isContains = true;
                    break;
                  }
                }
                if (!isContains) {
                  iterator.remove();
                }
              }

              for (Device device : videoDevices) {
                if (mapCheck.containsKey(device.getId())) {
                  boolean isOk = mapCheck.get(device.getId());
                }
                boolean ret = networkCheck(room, device.getId());

                NetworkDeviceBean networkDevice = new NetworkDeviceBean(device.getId(), ret);
                networkDevices.add(networkDevice);
              }
              // Nothing is sent when no cameras or screens are subscribed.
              if (networkDevices.size() > 0) {
                callback.networkEvent(networkDevices);
              }
            }
          }
        }, 0, 1000);

        return true;
      }
    }
    return false;
  }

  /**
   * Releases the timer that setup started and empties both maps, so the next setup builds each
   * device's history from scratch.
   */
  public static void stop() {
    MyTimer.release();
    mapNum.clear();
    mapCheck.clear();
  }

  /**
   * 0xFF 默认链接状体，不在consume的范围内
   */
  private static boolean isInited(long n) {
    // Checks only the low four bytes. Any 0xFF left from the starting -1L means fewer than four
    // samples have been taken.
    for (int i = 0; i < 4; i++) {
      int bitRet = (int) (n >> (8 * i) & 0xFF);
      if (bitRet == 0xFF) {
        return false;
      }
    }
    return true;
  }

  public static interface NetworkEventCallback {
    void networkEvent(List<NetworkDeviceBean> devices);
  }

  public static class NetworkDeviceBean {
    private String deviceId;
    private boolean isRunningOk;

    public NetworkDeviceBean(String deviceId, boolean isRunningOk) {
      this.deviceId = deviceId;
      this.isRunningOk = isRunningOk;
    }

    public String getDeviceId() {
      return deviceId;
    }

    public boolean isRunningOk() {
      return isRunningOk;
    }

    public void setDeviceId(String deviceId) {
      this.deviceId = deviceId;
    }

    public void setRunningOk(boolean runningOk) {
      isRunningOk = runningOk;
    }
  }
}
