/* Stand-in for Google Play services Tasks: listener told when a Task completes (on the main
 * looper). */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
