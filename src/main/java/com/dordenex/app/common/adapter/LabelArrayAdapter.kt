/*
 * Shows any list in an ArrayAdapter whose row text comes from the caller's label function, with
 * dropdown rows built the same way as the closed view.
 */
package com.dordenex.app.common.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.google.android.material.R

/**
 * A null context throws at construction.
 */
class LabelArrayAdapter<T>(
    context: Context?,
    list: List<T>,
    resource: Int = R.layout.support_simple_spinner_dropdown_item,
    private val labelFunction: (T) -> String
) : ArrayAdapter<T>(
    context!!,
    resource,
    list
) {
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The base adapter inflates or recycles the row; its text is then overwritten, so the
        // layout's root must be a TextView.
        val view = super.getView(position, convertView, parent)
        val name = labelFunction(getItem(position))
        (view as TextView).text = name
        return view
    }
}
