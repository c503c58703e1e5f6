/*
 * Binds the single RecyclerView field of GroupJoinRecFragment from the inflated layout, failing if
 * the id is missing or is not a RecyclerView. unbind clears the field and the target, and throws
 * on a second call.
 */
package com.garmetra.saybox.fragment.group;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class GroupJoinRecFragment_ViewBinding implements Unbinder {
   private GroupJoinRecFragment target;

   public GroupJoinRecFragment_ViewBinding(GroupJoinRecFragment target, View source) {
      this.target = target;
      target.rvGroupJoinrec = Utils.findRequiredViewAsType(source, R.id.rv_group_joinrec, "field 'rvGroupJoinrec'", RecyclerView.class);
   }

   @Override
   public void unbind() {
      GroupJoinRecFragment target = this.target;
      if (target != null) {
         this.target = null;
         target.rvGroupJoinrec = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
