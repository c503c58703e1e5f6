/*
 * Answers the adapter's load-more request by raising the activity's pageCount by one and fetching
 * that page.
 */
package com.garmetra.saybox.kotlin.activity

import com.chad.library.adapter.base.BaseQuickAdapter

class CanGetRedLoadMoreListener(private val observer: CanGetRedObserver) :
    BaseQuickAdapter.RequestLoadMoreListener {
    override fun onLoadMoreRequested() {
        observer.activity.pageCount=observer.activity.pageCount+1
        val pageCount = observer.activity.pageCount

        observer.activity.getCanGetRed()
    }
}
