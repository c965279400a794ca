/*
 * Runs a list of IBaseService tasks in order on one background thread. Each task's init() is
 * posted to the main thread through RxSyncTask, and the thread then parks until wake() unparks it.
 * So the caller must call wake() once each task is done, except after the last one. stop() or
 * wakeAndStop() set isStop, and the loop skips the remaining tasks. When the loop ends, the
 * complete listener is posted to the main thread and dispose() clears the thread, so the next
 * execute() builds a new one.
 */
package cn.priladex.manager.util;

import cn.priladex.manager.service.IBaseService;

import java.util.List;
import java.util.concurrent.locks.LockSupport;

/*串行异步任务。处理需要一条线上排得一个执行task*/
public class LineAsyncTask implements IBaseService {

    public static class Builder {
        /**
         * The holder class is loaded only on the first getInstance() call, so the single instance
         * is created lazily.
         */
        private static final LineAsyncTask INSTANCE = new LineAsyncTask();

        private Builder() {
        }
    }

    public static LineAsyncTask getInstance() {
        return Builder.INSTANCE;
    }

    private LineThread lineThread;
    private List<IBaseService> taskList;
    private boolean isStop;

    private TaskCompleteListener completeListener;
    private boolean isAlive;

    private LineAsyncTask() {
    }

    @Override
    public void dispose() {
        // lineThread is cleared because a finished Thread cannot be started again; init() creates
        // a fresh one on the next execute().
        isStop = true;
        lineThread = null;
        isAlive = false;
        lineThread = null;
    }
    /*执行任务，传入任务列表*/
    public void execute(List<IBaseService> taskList) {
        // An empty list starts nothing and the listener is not called; a null list throws
        // NullPointerException here.
        if (taskList.size() == 0) return;
        init();
        this.taskList = taskList;
        // While a run is alive, execute only replaces taskList and resets isStop; it does not
        // start a second thread.
        if (!isAlive) {
            lineThread.start();
            isAlive = true;
        }
    }

    @Override
    public String init() {
        isStop = false;
        if (lineThread == null) {
            lineThread = new LineThread();
        }
        // The returned string is a fixed value and carries no state.
        return "-1";
    }
    /*设置执行完毕回调*/
    public LineAsyncTask setCompleteListener(TaskCompleteListener completeListener) {
        this.completeListener = completeListener;
        return this;
    }
    /*线上排的任务停止执行*/
    public void stop() {
        isStop = true;
    }
    /*唤醒任务执行*/
    public void wake() {
        if (lineThread != null)
            LockSupport.unpark(lineThread);
    }
    /*唤醒并停止*/
    public void wakeAndStop() {
        if (lineThread != null) {
            // Stopped before the thread wakes, or it would run the next task and park for good.
            isStop = true;
            LockSupport.unpark(lineThread);
        }
    }

    public interface TaskCompleteListener {
        void complete(boolean isSuccess);
        //完成之后在主线程执行
    }

    public class LineThread extends Thread {

        private LineThread() {
        }

        @Override
        public void run() {
            super.run();
            for (final IBaseService task : taskList) {
                if (isStop) {//停止，后面的task不执行了
                    break;
                }
                //执行每个任务需要在主线程上执行
                RxSyncTask.getInstance().executeOnMainThread(new RxSyncTask.Task() {
                    @Override
                    public void onTask() {
                        task.init();
                    }
                });
                //此方法阻塞
                if (taskList.indexOf(task) != taskList.size() - 1) {
                    LockSupport.park();
                }
            }
            //此次任务完成之后的回调
            if (completeListener != null) {
                // isSuccess is false if stop() or wakeAndStop() set isStop before the last task;
                // it is taken here, before dispose() below sets isStop.
                final boolean isSuccess = !isStop;
                RxSyncTask.getInstance().executeOnMainThread(new RxSyncTask.Task() {
                    @Override
                    public void onTask() {
                        completeListener.complete(isSuccess);
                    }
                });
            }
            isAlive = false;
            // Runs on the worker thread as its last step, so it sets isStop after isSuccess has
            // already been captured.
            dispose();
        }
    }
}
