/*
 * Immutable record of one item to save to favorites: its content, extra data, video time and size,
 * and target folder.
 */
package com.garmetra.saybox.kotlin.bean

data class FavoriteUp(
        val userType: Int,
        val sourceUserId: Int,
        val storeUpType: Int,
        val content: String,
        val extra: String,
        val videoTime: Long,
        val videoSize: Long,
        val storeUpFolderId: Int
)
