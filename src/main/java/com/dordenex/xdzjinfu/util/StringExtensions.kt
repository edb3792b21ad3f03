package com.dordenex.xdzjinfu.util

/**
 * The value as text, or "" for null (the Kotlin form of TextInputHelper.toStringOrEmpty).
 */
fun Any?.toStringOrEmpty(): String {
    return TextInputHelper.toStringOrEmpty(this)
}
