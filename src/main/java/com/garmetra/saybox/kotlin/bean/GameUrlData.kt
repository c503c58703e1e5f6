/*
 * Has the same seven user fields as GameSignData, with generated equals, hashCode, toString and
 * copy.
 */
package com.garmetra.saybox.kotlin.bean

data class GameUrlData(val channel: Int,
                       val openid: String,
                       val time: Long,
                       val nick: String,
                       val avatar: String,
                       val sex: Int,
                       val phone: String
)
