/*
 * Marker annotation kept at runtime; it declares no members.
 */
package com.dordenex.app.presentation.reports.dashboard

@Retention(AnnotationRetention.RUNTIME)
internal annotation class ItemType
