/*
 * Captures this process's logcat output into rotating files. getInstance hands out one shared
 * instance. init stores the application context and pid, picks a QNRTCLog directory and starts a
 * LogcatReaderThread. While running is true, that thread writes lines containing the pid to
 * timestamped files, rotates at 3 MiB and prunes to the newest maxLogFiles. A null context makes
 * init log and return without starting anything.
 */
package app.image.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.webrtc.Logging;

public class SdkInitializer {
    /**
     * Names have no year, and two files started in the same second share a name.
     */
    private static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("MM-dd-HH-mm-ss");
    private static SdkInitializer instance = null;
    private int maxLogFiles = 3;
    private Context context;
    private int pid;
    private String logDir;

    /**
     * The reader thread checks this on every line it reads; while it is false, the thread exits at
     * the first line.
     */
    private boolean running = false;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    public void init(Context context) {
        if (context == null) {
            Logging.e("FileLogHelper", "Error: context is null!");
            return;
        }
        this.context = context.getApplicationContext();
        this.pid = android.os.Process.myPid();
        // External app storage is used only when mounted and available; otherwise the internal
        // files directory is used.
        if (Environment.getExternalStorageState().equals("mounted") && this.context.getExternalFilesDir((String) null) != null) {
            this.logDir = this.context.getExternalFilesDir(null).getPath() + File.separator + "QNRTCLog";
        } else {
            this.logDir = this.context.getFilesDir().getAbsolutePath() + File.separator + "QNRTCLog";
        }

        Logging.i("FileLogHelper", "FileLogHelper init, log file directory: " + this.logDir);
        (new SdkInitializer.LogcatReaderThread()).start();
    }

    class LogcatReaderThread extends Thread {
        private BufferedReader reader;
        private Process logcatProcess;
        private String logcatCommand = "logcat -v time thread | grep \\\"(\" + mPID + \")\\\"\"";
        private FileOutputStream outputStream;

        LogcatReaderThread() {
        }

        public void run() {
            File logDir;
            try {
                logcatProcess = Runtime.getRuntime().exec(logcatCommand);
                reader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));
                logDir = new File(SdkInitializer.this.logDir);
                if (!logDir.exists()) {
                    logDir.mkdir();
                }

                File file = null;

                while (true) {
                    String line;
                    do {
                        // The thread ends when logcat closes its output or running is false, and
                        // then cleans up in finally.
                        if ((line = reader.readLine()) == null || !SdkInitializer.this.running) {
                            return;
                        }

                        if (line.length() == 0) {
                            // continue in a do-while jumps to the while test; an empty line lacks
                            // the pid, so the loop just reads the next line.
                            continue;
                        }

                        // Start a new file once the current one reaches 3 MiB and keep only the newest maxLogFiles files.
                        if (file == null || file.length() >= 3145728L) {
                            file = new File(logDir, fileNameFormat.format(new Date()) + ".log");
                            Logging.i("FileLogHelper", "FileLogHelper init, log file path: " + file.getAbsolutePath());
                            // Opening without append truncates an existing file of the same name.
                            outputStream = new FileOutputStream(file);
                            // The listing includes the file just created; Arrays.asList is backed
                            // by fileList, so sorting oldest first also orders fileList, and with
                            // 5 files and maxLogFiles 3 the two oldest are deleted.
                            File[] fileList = logDir.listFiles();
                            List<File> listFiles = Arrays.asList(fileList);
                            Collections.sort(listFiles, new FileAgeComparator());
                            if (fileList.length > maxLogFiles) {
                                for (int i = 0; i < fileList.length - maxLogFiles; ++i) {
                                    listFiles.get(i).delete();
                                }
                            }
                        }
                    } while (!line.contains(Integer.toString(pid)));

                    outputStream.write((line + "\n").getBytes());
                }
            } catch (IOException e) {
                Logging.e("FileLogHelper", "Error on dumping log: " + e.getMessage());
            } finally {
                if (logcatProcess != null) {
                    logcatProcess.destroy();
                    logcatProcess = null;
                }

                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (outputStream != null) {
                    try {
                        outputStream.close();
                        outputStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Logging.i("FileLogHelper", "FileLogHelper stop.");
            }
        }
    }

    class FileAgeComparator implements Comparator<File> {
        FileAgeComparator() {
        }

        public int compare(File lhs, File rhs) {
            // Never returns 0: equal times put lhs after rhs.
            return lhs.lastModified() < rhs.lastModified() ? -1 : 1;
        }
    }
}
