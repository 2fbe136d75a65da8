/*
 * Wraps every task scheduled on this pool in a RunnableScheduledFutureEnhance and, just before a
 * wrapped task runs, renames the worker thread to the wrapper's parent name joined to the thread's
 * own name by " -->". Tasks that reach beforeExecute without that wrapper leave the thread name as
 * it is.
 */
package com.huawei.hms.framework.common;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public class ScheduledThreadPoolExecutorEnhance extends ScheduledThreadPoolExecutor {
    private static final String TAG = "ScheduledThreadPoolExec";

    public ScheduledThreadPoolExecutorEnhance(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
    }

    @Override // java.util.concurrent.ScheduledThreadPoolExecutor
    public <V> RunnableScheduledFuture<V> decorateTask(Runnable runnable, RunnableScheduledFuture<V> runnableScheduledFuture) {
        // The default future from the superclass is wrapped, so beforeExecute can recognise the
        // task by its type; both decorateTask overloads must wrap, or those tasks skip the
        // renaming.
        return new RunnableScheduledFutureEnhance<>(super.decorateTask(runnable, runnableScheduledFuture));
    }

    @Override // java.util.concurrent.ScheduledThreadPoolExecutor
    public <V> RunnableScheduledFuture<V> decorateTask(Callable<V> callable, RunnableScheduledFuture<V> runnableScheduledFuture) {
        return new RunnableScheduledFutureEnhance<>(super.decorateTask(callable, runnableScheduledFuture));
    }

    @Override // java.util.concurrent.ThreadPoolExecutor
    public void beforeExecute(Thread thread, Runnable runnable) {
        if (runnable instanceof RunnableScheduledFutureEnhance) {
            String parentName = ((RunnableScheduledFutureEnhance) runnable).getParentName();
            // Only the text after the last " -->" is kept on each side, so names do not grow with
            // repeated runs; for example parent "A -->B" and thread "P -->W" become "B -->W".
            int parentIndex = parentName.lastIndexOf(" -->");
            if (parentIndex != -1) {
                parentName = StringUtils.substring(parentName, parentIndex + " -->".length());
            }
            String name = thread.getName();
            int threadIndex = name.lastIndexOf(" -->");
            if (threadIndex != -1) {
                name = StringUtils.substring(name, threadIndex + " -->".length());
            }
            thread.setName(parentName + " -->" + name);
        }
        // The superclass hook still runs, after the rename.
        super.beforeExecute(thread, runnable);
    }
}
