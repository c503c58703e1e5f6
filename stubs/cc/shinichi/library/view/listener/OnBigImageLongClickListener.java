/*
 * Stand-in for cc.shinichi.library.view.listener.OnBigImageLongClickListener (BigImageViewPager,
 * not served).
 */
package cc.shinichi.library.view.listener;

import android.view.View;

public interface OnBigImageLongClickListener {
    boolean onLongClick(View view, int position);
}
