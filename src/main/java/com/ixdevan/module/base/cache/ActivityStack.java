/*
 * Keeps one process-wide, lazily created list of weakly held activities so that the top one can be
 * fetched and all of them finished at once. Callers push an activity when it starts and remove it
 * again later. Because the references are weak, an activity that is never removed can still be
 * collected, so entries may be cleared when they are read.
 */
package com.ixdevan.module.base.cache;

import android.app.Activity;

import com.ixdevan.util.AndroidUtils;

import java.lang.ref.WeakReference;
import java.util.Stack;
import java.util.concurrent.locks.ReentrantLock;

public class ActivityStack {

    private static ActivityStack instance = null;
    private Stack<WeakReference<Activity>> activities = new Stack<>();
    private static ReentrantLock lock = new ReentrantLock();

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new ActivityStack();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    /**
     * Finishes each live activity that is not yet destroyed and skips cleared references. It then
     * empties the list, whether or not each entry was finished.
     */
    public void finishAllActivities() {
        for (WeakReference<Activity> weakReference : activities) {
            if (weakReference.get() != null) {
                Activity activity = weakReference.get();
                if (!AndroidUtils.isActivityDestroyed(activity)) {
                    activity.finish();
                }

            }
        }
        activities.clear();
    }

    public void pushActivity(Activity activity) {

        WeakReference<Activity> weakReference = new WeakReference<>(activity);

        activities.add(weakReference);

    }

    /**
     * Removes only the first entry that holds this exact instance, compared by identity. Breaking
     * right after the removal stops the loop from moving on over the changed list.
     */
    public void removeActivity(Activity activity) {

        for (WeakReference<Activity> weakReference : activities) {
            if (weakReference.get() == activity) {
                activities.remove(weakReference);
                break;
            }
        }

    }

    /**
     * Counts cleared references too, so the result can be larger than the number of live
     * activities.
     */
    public int getActivityStackSize() {
        return activities.size();
    }

    /**
     * Peek throws on an empty stack, and the catch turns that into null. A cleared reference also
     * yields null.
     */
    public Activity getTopActivity() {
        try {
            WeakReference<Activity> activityWeakReference = activities.peek();
            if (activityWeakReference != null) {
                return activityWeakReference.get();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
