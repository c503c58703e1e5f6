/*
 * Forwards Aria download events to a ChatActivity: running tasks go to its running method and
 * completed tasks to taskComplete.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class ChatActivity$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
  private ChatActivity obj;

  @Override
  public void onTaskRunning(final DownloadTask task) {
    obj.running(task);
  }

  @Override
  public void onTaskComplete(final DownloadTask task) {
    obj.taskComplete(task);
  }

  @Override
  public void setListener(final Object obj) {
    // setListener must be called before any event arrives, since obj stays null until it is.
    this.obj = (ChatActivity)obj;
  }
}
