/* Stand-in for Google Play services Tasks: the result of an asynchronous call. The stand-ins
 * create one with Task.onMainLooper(work); the work runs later on the Android main looper and
 * completes the task with its result, or fails it with the exception it throws. Listeners are
 * called on the main looper, also when added after completion, so a Robolectric test receives
 * them by idling the main looper. */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class Task<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();

    private Task() {
    }

    /** Creates a task that runs work on the main looper and completes with its outcome. */
    public static <T> Task<T> onMainLooper(final Callable<T> work) {
        final Task<T> task = new Task<>();
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.complete(work.call(), null);
                } catch (Exception e) {
                    task.complete(null, e);
                }
            }
        });
        return task;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void complete(TResult result, Exception exception) {
        List<OnCompleteListener<TResult>> waiting;
        synchronized (this) {
            this.result = result;
            this.exception = exception;
            this.complete = true;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<TResult> listener : waiting) {
            listener.onComplete(this);
        }
    }

    public synchronized Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        if (complete) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(Task.this);
                }
            });
        } else {
            listeners.add(listener);
        }
        return this;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /** The result of a successful task; throws while it runs or when it failed. */
    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // A failed task throws a plain RuntimeException here, while Play services throws
            // RuntimeExecutionException, a subclass, with the same cause.
            throw new RuntimeException(exception);
        }
        return result;
    }

    /** The exception a failed task ended with, or null. */
    public synchronized Exception getException() {
        return exception;
    }
}
