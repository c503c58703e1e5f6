/*
 * One folder entry; every field is read-only except isChoose, which can be changed after
 * construction.
 */
package com.garmetra.saybox.kotlin.bean

data class StoreFolderData(
        val storeUpFolderId: Int,
        val userId: Long,
        val folderName: String,
        val sort: Int,
        val createdAt: String,
        val updatedAt: String,
        val delFlag: String,
        var isChoose: Boolean
)
