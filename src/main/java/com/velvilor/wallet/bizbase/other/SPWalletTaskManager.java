/*
 * Tracks the wallet's own activities (SPBaseActivity) across Android tasks through Application
 * lifecycle callbacks. It keeps the first live wallet activity per task id, every created wallet
 * activity in creation order, and the task id of the most recently resumed wallet activity.
 * Callers record each task's entry class separately through putTaskEntryCls. initialize must run
 * before any tracking happens, and cleanup unregisters the callbacks and drops the per-task data.
 * Activities are held only through weak references, so tracking alone does not keep them alive.
 */
package com.velvilor.wallet.bizbase.other;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.velvilor.wallet.base.appertizers.SPLog;
import com.velvilor.wallet.base.base.SPContextProvider;
import com.velvilor.wallet.bizbase.ui.SPBaseActivity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

public final class SPWalletTaskManager {
    private static final String TAG_LIFECYCLE = "LIFECYCLE";
    private static SPWalletTaskManager sINSTANCE = new SPWalletTaskManager();
    /**
     * Maps a task id to the entry class recorded by putTaskEntryCls. Its keys decide which tasks
     * getWalletTaskArrayRecentAsLast reports.
     */
    private SparseArray<Class> mTaskIdEntryClsMap = new SparseArray<>();
    /**
     * Every SPBaseActivity in creation order; finishAllWalletActivities walks it newest first.
     */
    private LinkedList<WeakReference<Activity>> mAllWalletActivityWeakRef = new LinkedList<>();
    /**
     * First live wallet activity per task. An entry is replaced only when the stored activity is
     * gone or finishing; entries are not removed on destroy.
     */
    private SparseArray<WeakReference<Activity>> mTaskIdActivityMap = new SparseArray<>();

    /**
     * Task id of the last resumed SPBaseActivity. It is 0 before any resume and -1 after cleanup.
     */
    private int mLatestResumedWalletTaskId;

    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            if (activity instanceof SPBaseActivity) {
                WeakReference<Activity> weakReference = mTaskIdActivityMap.get(activity.getTaskId());
                // Keeps the task's existing activity unless it was collected or is finishing, so
                // the map points at the task's earliest live wallet activity.
                if (weakReference == null || weakReference.get() == null || weakReference.get().isFinishing()) {
                    mTaskIdActivityMap.put(activity.getTaskId(), new WeakReference<Activity>(activity));
                    SPLog.d(TAG_LIFECYCLE, String.format(Locale.CHINA,
                            "Monitor, Put: taskId:%d, activity:%s",
                            activity.getTaskId(), activity.getClass().getSimpleName()));
                }

                WeakReference<Activity> activityWeakRef = new WeakReference<Activity>(activity);
                SPLog.v(TAG_LIFECYCLE, String.format(Locale.CHINA,
                        "(All activity list) Add ref:%s (@%d)",
                        activity.getClass().getSimpleName(), activity.hashCode()));
                mAllWalletActivityWeakRef.add(activityWeakRef);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Do nothing
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Do nothing
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof SPBaseActivity) {
                mLatestResumedWalletTaskId = activity.getTaskId();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Runs for every destroyed activity, not only wallet ones. It drops the entry for that
            // activity and prunes cleared references in the same pass.
            Iterator<WeakReference<Activity>> iterator = mAllWalletActivityWeakRef.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> ref = iterator.next();
                if (ref.get() == null || ref.get() == activity) {
                    iterator.remove();

                    if (ref.get() == null) {
                        SPLog.v(TAG_LIFECYCLE, "(All activity list) Remove empty ref");
                    } else if (ref.get() == activity) {
                        SPLog.v(TAG_LIFECYCLE, String.format(Locale.CHINA,
                                "(All activity list) Remove current ref: %s (@%d)",
                                ref.get().getClass().getSimpleName(), ref.get().hashCode()));
                    }
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Do nothing
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            // Do nothing
        }
    };

    private SPWalletTaskManager() {
    }

    public static SPWalletTaskManager getInstance() {
        return sINSTANCE;
    }

    public void initialize() {
        // Unregistering first means repeated initialize calls leave a single registration.
        SPContextProvider.getInstance().getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
        SPContextProvider.getInstance().getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    /**
     * Stops tracking and clears the per-task data and latest id; the all-activity list is not
     * touched here.
     */
    public void cleanup() {
        SPContextProvider.getInstance().getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
        clearData();
    }

    /**
     * Null when the task never had a wallet activity or its activity was garbage collected. The
     * result may be an activity that is already finishing.
     */
    public Activity getRelevantActivityByTaskId(int taskId) {
        WeakReference<Activity> weakReference = mTaskIdActivityMap.get(taskId);
        if (weakReference != null) {
            return weakReference.get();
        } else {
            return null;
        }
    }

    /**
     * 拿到钱包任务栈数组，最后一个元素的taskId为mLatestResumedWalletTaskId
     */
    public int[] getWalletTaskArrayRecentAsLast() {
        // Copies the task ids in SparseArray order (ascending), skips the latest resumed one, then
        // puts that one last. With tasks 3, 5, 8 and latest 5 the result is [3, 8, 5]. If the
        // latest id is not among the keys, all ids stay in ascending order.
        int latestResumedSubscript = -1;
        int[] ids = new int[mTaskIdEntryClsMap.size()];
        int count = 0;
        for (int i = 0; i < mTaskIdEntryClsMap.size(); i++) {
            if (mTaskIdEntryClsMap.keyAt(i) != mLatestResumedWalletTaskId) {
                ids[count] = mTaskIdEntryClsMap.keyAt(i);
                count++;
            } else {
                latestResumedSubscript = i;
            }
        }

        if (latestResumedSubscript >= 0) {
            ids[count] = mTaskIdEntryClsMap.keyAt(latestResumedSubscript);
        }

        return ids;
    }

    /**
     * A null class is ignored; an existing entry for the task is overwritten.
     */
    public void putTaskEntryCls(int taskId, Class clazz) {
        if (clazz != null) {
            mTaskIdEntryClsMap.put(taskId, clazz);
            SPLog.d(TAG_LIFECYCLE, String.format(Locale.CHINA,
                    "Put: taskId:%d, EntryCls:%s",
                    taskId, clazz.getSimpleName()));
        }
    }

    public Class getEntryClsByTask(int taskId) {
        return mTaskIdEntryClsMap.get(taskId);
    }

    public void removeEntryClsByTask(int taskId) {
        mTaskIdEntryClsMap.remove(taskId);
    }

    private void clearData() {
        // Stays -1 until the next wallet activity resumes.
        mLatestResumedWalletTaskId = -1;
        mTaskIdEntryClsMap.clear();
        mTaskIdActivityMap.clear();
    }

    public void finishAllWalletActivities() {
        SPLog.v(TAG_LIFECYCLE, "(All activity list) Finish all activities!");
        // Finishes activities newest first, skipping those that are gone or already finishing,
        // then empties the list. onActivityDestroyed later finds nothing left to remove.
        Iterator<WeakReference<Activity>> iterator = mAllWalletActivityWeakRef.descendingIterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> ref = iterator.next();
            if (ref.get() != null && !ref.get().isFinishing()) {
                ref.get().finish();
            }
        }

        mAllWalletActivityWeakRef.clear();
    }
}
