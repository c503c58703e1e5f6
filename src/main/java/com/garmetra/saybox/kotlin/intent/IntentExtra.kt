/*
 * Groups three string constants used as keys for a user's id, name and avatar.
 */
package com.garmetra.saybox.kotlin.intent

object IntentExtra {
    const val userid="userid"
    const val username = "username"
    const val useravatar = "useravatar"
}
