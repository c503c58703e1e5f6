/*
 * Shim for Aria (served as me.laoyuyu.aria 3.8.16): the generated *$$DownloadListenerProxy classes
 * in the source extend NormalTaskListener, the name this base class had before 3.8.16.
 */
package com.arialyy.aria.core.scheduler;

import com.arialyy.aria.core.task.ITask;

public class NormalTaskListener<TASK extends ITask> extends AptNormalTaskListener<TASK> {
}
