/*
 * Wraps a lazily created ThreadPoolExecutor: execute, remove and submit each first make sure a
 * live executor exists, building a new one if it is null, shut down or terminated, and then
 * delegate to it. The pool uses the core and maximum sizes given to the constructor, a 30-slot
 * bounded queue and a 3000 ms idle keep-alive.
 */
package com.valdavel.doctorSite.rx.help;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolProxy {


    /**
     * Created on first use; if it has been shut down, the next execute, remove or submit replaces
     * it with a new executor.
     */
    public ThreadPoolExecutor mExecutor; // 线程池对象
    private int mCorePoolSize; // 核心线程数
    private int mMaximumPoolSize; // 最大线程数

    //构造方法
    public ThreadPoolProxy(int mCorePoolSize, int mMaximumPoolSize) {
        this.mCorePoolSize = mCorePoolSize;
        this.mMaximumPoolSize = mMaximumPoolSize;
    }

    /**
     * 初始化ThreadPoolExecutor
     */
    private void initThreadPoolExecutor() {
        // 不加锁提高效率，直接判断对象是否为空，为空再走下一步
        if (mExecutor == null || mExecutor.isShutdown() || mExecutor.isTerminated()) {
            // 加锁，保证ThreadPoolExecutor对象只有一个
            synchronized (ThreadPoolProxy.class) {
                // Checked again inside the lock because another thread may have created the
                // executor between the unlocked check and taking the lock; the lock is on the
                // class, so all instances share it.
                if (mExecutor == null || mExecutor.isShutdown() || mExecutor.isTerminated()) {
                    long keepAliveTime = 3000; // 空闲线程存活时间，单位：毫秒
                    TimeUnit unit = TimeUnit.MILLISECONDS; // 设置上面时间的单位，这里是毫秒
                    // 任务队列，用于保存等待执行的任务的阻塞队列
                    BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(30);
                    ThreadFactory threadFactory = Executors.defaultThreadFactory(); // 创建线程工厂，用于创建线程，一般用默认即可；
                    ThreadPoolExecutor.DiscardPolicy handler = new ThreadPoolExecutor.DiscardPolicy();
                    mExecutor = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);//实例化对象
                    // This replaces the DiscardPolicy passed to the constructor, so a rejected
                    // task runs on the calling thread instead of being dropped.
                    mExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());//队列满时由调用者线程执行任务
                }
            }
        }
    }

    /**
     * 通过ThreadPoolExecutor执行Runnable
     *
     * @param r 实现Runnable接口的任务对象
     */
    public void execute(Runnable r) {
        initThreadPoolExecutor();
        // If the executor is shut down between initialization and this check, the task is skipped
        // without any error.
        if (!mExecutor.isShutdown()) {
            mExecutor.execute(r);
        }
    }

    /**
     * 移除任务
     */
    public void remove(Runnable r) {
        initThreadPoolExecutor();
        mExecutor.remove(r);
    }

    /**
     * 通过ThreadPoolExecutor提交Runnable
     *
     * @param r 实现Runnable接口的任务对象
     * @return 获取任务的Future对象
     */
    public Future submit(Runnable r) {
        initThreadPoolExecutor();
        // The returned Future completes with null once the Runnable finishes; under
        // CallerRunsPolicy it may already be done when returned.
        return mExecutor.submit(r);
    }

}
