package com.garmetra.saybox.activity.FindActivity;

import android.view.View;

/**
 * ButterKnife binding for ThreadJubaoActivity: the views and click listeners are those of
 * CommentJubaoActivity, bound by its binding.
 */
public class ThreadJubaoActivity_ViewBinding extends CommentJubaoActivity_ViewBinding {
  public ThreadJubaoActivity_ViewBinding(ThreadJubaoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ThreadJubaoActivity_ViewBinding(final ThreadJubaoActivity target, View source) {
    super(target, source);
  }
}
