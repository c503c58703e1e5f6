/*
 * Adapts Aria's task listener to DownloadPopup by forwarding running and complete events to its
 * running and taskComplete methods; setListener must receive the DownloadPopup before any event
 * arrives.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownloadPopup$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
  private DownloadPopup obj;

  @Override public void onTaskComplete(final DownloadTask task) {
    obj.taskComplete(task);
  }

  @Override public void onTaskRunning(final DownloadTask task) {
    obj.running(task);
  }

  @Override public void setListener(final Object obj) {
    this.obj = (DownloadPopup) obj;
  }
}
