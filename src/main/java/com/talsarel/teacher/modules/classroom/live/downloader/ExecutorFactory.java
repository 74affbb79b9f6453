/*
 * Builds fixed-size thread pools whose threads share a name prefix, use a chosen priority and are
 * not daemons. createExecutor picks a FIFO or LIFO task queue and passes it, with a
 * NamedThreadFactory, to a ThreadPoolExecutor whose core and maximum sizes are equal. The pool
 * therefore stays at maxThreads, and the zero keep-alive never retires a thread.
 */
package com.talsarel.teacher.modules.classroom.live.downloader;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class ExecutorFactory {
    static Executor createExecutor(int maxThreads, int priority, QueueProcessingType queueType) {
        boolean lifo = queueType == QueueProcessingType.LIFO;
        // Both queues are unbounded, so extra tasks wait in the queue rather than being rejected.
        BlockingQueue<Runnable> taskQueue = lifo ? new LifoLinkedBlockingDeque<Runnable>() : new LinkedBlockingQueue<Runnable>();
        // maxThreads must be at least 1, or the ThreadPoolExecutor constructor throws
        // IllegalArgumentException.
        return new ThreadPoolExecutor(maxThreads, maxThreads, 0L, TimeUnit.MILLISECONDS, taskQueue, createThreadFactory(priority, "apk-down-pool-"));
    }

    private static ThreadFactory createThreadFactory(int threadPriority, String threadNamePrefix) {
        return new NamedThreadFactory(threadPriority, threadNamePrefix);
    }

    private static class LifoLinkedBlockingDeque<T> extends LinkedBlockingDeque<T> {
        @Override
        public boolean offer(T e) {
            // ThreadPoolExecutor enqueues through offer while workers take from the head, so
            // inserting at the front makes the newest task run first.
            return super.offerFirst(e);
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {
        /**
         * Static, so the pool number in thread names keeps rising across every factory; the first
         * two pools name threads apk-down-pool-1-thread-1 and apk-down-pool-2-thread-1.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final int priority;

        NamedThreadFactory(int priority, String threadNamePrefix) {
            this.priority = priority;
            group = Thread.currentThread().getThreadGroup();
            namePrefix = threadNamePrefix +
                    poolNumber.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread( @NonNull Runnable r) {
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(),0);
            if (t.isDaemon()) t.setDaemon(false);
            t.setPriority(priority);
            return t;
        }
    }

    public enum QueueProcessingType {
        FIFO,LIFO
    }
}
