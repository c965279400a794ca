/*
 * Static timing helpers. start() repeats a Task on one shared Handler until stop() is called.
 * delayTask() posts a Task once on a given Looper. singlePostTask() and cyclePostTask() each start
 * a java.util.Timer and record it in timerBeanList, so that cancel() can stop one Timer and
 * release() can stop all of them.
 */
package cn.priladex.manager.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyTimer {

    private static Handler handler;
    private static boolean isStop;

    private static List<TimerBean> timerBeanList;

    static {
        // The no-argument Handler binds to the Looper of the thread that first loads this class;
        // that thread must have a Looper, or the constructor throws.
        handler = new Handler();
        timerBeanList = new ArrayList<>();
    }

    public interface Task {
        void onTask();
    }

    /*开启任务*/
    public static void start(int intervalTime, final Task task) {
        if (task == null) return;
        // Clears any stop flag left over from an earlier stop() so that this chain can run.
        isStop = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reaching this check resets the flag and ends this chain without running the
                // task.
                if (isStop) {
                    isStop = false;
                    return;
                }
                task.onTask();
                // Reposts itself, so with intervalTime 1000 the task runs at roughly 1 s, 2 s, 3 s
                // and so on until stop().
                handler.postDelayed(this, intervalTime);
            }
        }, intervalTime);
    }
    /*延时操作，不阻塞调用线程*/
    public static void delayTask(Looper looper, int delayTime, final Task task) {
        if (task == null) return;
        Handler handler = new Handler(looper);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.onTask();
            }
        }, delayTime);
    }
    /*停止任务*/
    public static void stop() {
        isStop = true;
        // Removes every pending callback on the shared handler, so every chain that start() began
        // stops, not just the latest one.
        handler.removeCallbacksAndMessages(null);
    }
    /*释放任务*/
    public static void release() {
        for (TimerBean timerBean : timerBeanList) {
            if (timerBean.getTimer() == null || timerBean.getTask() == null) continue;
            timerBean.getTask().cancel();
            timerBean.getTimer().cancel();
        }
        timerBeanList.clear();
    }
    /*单次延时任务*/
    public static TimerBean singlePostTask(TimerTask task, long delay) {
        // Each call creates its own Timer thread; that thread keeps running until cancel() or
        // release() cancels it.
        Timer timer = new Timer();
        timer.schedule(task, delay);
        TimerBean timerBean = new TimerBean(timer, task);
        timerBeanList.add(timerBean);
        return timerBean;
    }
    /*循环定时任务*/
    public static TimerBean cyclePostTask(TimerTask task, long delay, long period) {
        Timer timer = new Timer();
        timer.schedule(task, delay, period);
        TimerBean timerBean = new TimerBean(timer, task);
        timerBeanList.add(timerBean);
        return timerBean;
    }

    public static void cancel(TimerBean timerBean) {
        if (timerBean.getTimer() == null || timerBean.getTask() == null) return;
        timerBean.getTask().cancel();
        timerBean.getTimer().cancel();
        // Drops the bean from the tracked list, so a later release() does not cancel it again.
        timerBeanList.remove(timerBean);
    }

    public static class TimerBean {
        private Timer timer;
        private TimerTask task;

        public TimerBean(Timer timer, TimerTask task) {
            this.timer = timer;
            this.task = task;
        }

        public Timer getTimer() {
            return timer;
        }

        public TimerTask getTask() {
            return task;
        }

        public void setTimer(Timer timer) {
            this.timer = timer;
        }

        public void setTask(TimerTask task) {
            this.task = task;
        }
    }
}
