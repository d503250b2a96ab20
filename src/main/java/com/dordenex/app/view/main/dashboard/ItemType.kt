/*
 * A runtime-retained marker that QuickStatAdapter puts on its view-type integers.
 */
package com.dordenex.app.view.main.dashboard

@Retention(AnnotationRetention.RUNTIME)
internal annotation class ItemType
