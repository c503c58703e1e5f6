// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad): 2.x is not served and the
// served 3.x/4.x (io.github.cymchad) lack the 2.x classes the adapters use.
// A row whose view type picks its layout in BaseMultiItemQuickAdapter. Written in Kotlin because
// Kotlin beans override it as a property (itemType); Java sees getItemType().
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
