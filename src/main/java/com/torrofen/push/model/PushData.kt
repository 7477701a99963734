/*
 * Holds a push record as an identifier string paired with a Long time value.
 */
package com.torrofen.push.model

data class PushData(
        val id: String,
        val time: Long
)
