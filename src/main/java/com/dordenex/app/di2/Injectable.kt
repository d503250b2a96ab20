package com.dordenex.app.di2

/**
 * Marker for activities and fragments that get injected automatically.
 */
interface Injectable
