/*
 * Immutable user record for a game login: channel, openid, timestamp, nickname, avatar, sex and
 * phone.
 */
package com.garmetra.saybox.kotlin.bean

data class GameOriginData(
        val channel: Int,
        val openid: String,
        val time: Long,
        val nick: String,
        val avatar: String,
        val sex: Int,
        val phone: String
)
