/*
 * Has the same seven fields as GameOriginData; the generated equals and copy cover all of them.
 */
package com.garmetra.saybox.kotlin.bean

data class GameSignData(val channel: Int,
                        val openid: String,
                        val time: Long,
                        val nick: String,
                        val avatar: String,
                        val sex: Int,
                        val phone: String
)
