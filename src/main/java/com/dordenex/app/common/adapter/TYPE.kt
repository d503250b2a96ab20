/*
 * Menu entry kinds; MenuAdapter maps TITLE to view type 1 and BUTTON to 2.
 */
package com.dordenex.app.common.adapter

enum class TYPE {
    TITLE,
    BUTTON
}
