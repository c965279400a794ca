/*
 * Estimates system-wide CPU busy percentage from the first line of /proc/stat by comparing
 * counters between successive getCpuUsage calls. The static lastIdle and lastTotal hold the
 * previous sample, so all callers share one baseline. The first call only records that baseline
 * and returns 0. On SDK 26 or newer, and on any IOException, the result is 0.
 */
package app.image.util;

import android.os.Build;

import java.io.IOException;
import libcore.io.IoUtils;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class CpuMonitor {
    /**
     * lastTotal sums only the non-idle counters; idle time is kept apart in lastIdle.
     */
    private static boolean firstSample = true;
    private static double lastTotal = 0;
    private static double lastIdle = 0;
    private static final Map<String, Long> deltaProcessCpuTime = new HashMap<>();


    public static double getCpuUsage() {
        if (Build.VERSION.SDK_INT >= 26) {
            return 0;
        } else {
            if (firstSample) {
                firstSample = false;
                RandomAccessFile reader = null;
                try {
                    reader = new RandomAccessFile("/proc/stat", "r");
                    // The line starts with "cpu" and two spaces, so index 1 is empty and indexes 2
                    // to 8 are user, nice, system, idle, iowait, irq and softirq; iowait is
                    // counted as busy here.
                    String[] times = reader.readLine().split(" ");
                    lastIdle = Double.parseDouble(times[5]);
                    lastTotal = Double.parseDouble(times[2]) +
                            Double.parseDouble(times[3]) + Double.parseDouble(times[4]) +
                            Double.parseDouble(times[6]) + Double.parseDouble(times[8]) +
                            Double.parseDouble(times[7]);
                    return 0;
                } catch (IOException e) {
                    e.printStackTrace();
                    return 0;
                } finally {
                    IoUtils.closeQuietly(reader);
                }
            } else {
                RandomAccessFile reader = null;
                try {
                    reader = new RandomAccessFile("/proc/stat", "r");
                    String[] times = reader.readLine().split(" ");
                    double idle = Double.parseDouble(times[5]);
                    double total = Double.parseDouble(times[2]) +
                            Double.parseDouble(times[3]) + Double.parseDouble(times[4]) +
                            Double.parseDouble(times[6]) + Double.parseDouble(times[8]) +
                            Double.parseDouble(times[7]);


                    double currentTotal = idle + total;
                    double lastTotalPlusIdle = lastTotal + lastIdle;
                    // deltaTotal covers busy plus idle time; for example, busy going from 1000 to
                    // 1100 and idle from 3000 to 3300 give 100 * 100 / 400 = 25.
                    double deltaTotal = currentTotal - lastTotalPlusIdle;

                    // Busy share since the previous sample in percent, clamped to [0, 100].
                    double cpu;
                    if (0 != deltaTotal) {
                        cpu = ConfigLoader.safeDivide((total - lastTotal) * 100, deltaTotal, 2);
                        if (cpu < 0) {
                            cpu = 0;
                        } else if (cpu > 100) {
                            cpu = 100;
                        }
                    } else {
                        cpu = 0;
                    }
                    // The baseline moves forward even when deltaTotal is zero, so each result
                    // spans only the time since the previous call.
                    lastTotal = total;
                    lastIdle = idle;
                    return cpu;
                } catch (IOException e) {
                    e.printStackTrace();
                    return 0;
                } finally {
                    IoUtils.closeQuietly(reader);
                }
            }
        }
    }
}
