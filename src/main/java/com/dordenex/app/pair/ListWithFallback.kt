package com.dordenex.app.pair

/**
 * Holds a list with an optional fallback value, which may be null.
 */
class ListWithFallback<T>(val items: List<T>, val fallback: T?)
