/*
 * Declares a parameterless marker annotation that reflection can read at runtime.
 */
package com.dordenex.app.view.main.summary

@Retention(AnnotationRetention.RUNTIME)
annotation class ItemType
