/*
 * Response wrapper carrying a status code, a message and a list of folder entries.
 */
package com.garmetra.saybox.kotlin.bean

data class StoreFolder(

        val code: Int,
        val message: String,
        val data: List<StoreFolderData>
)
