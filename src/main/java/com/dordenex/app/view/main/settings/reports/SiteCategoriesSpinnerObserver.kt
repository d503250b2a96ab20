package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dordenex.app.common.adapter.LabelArrayAdapter
import com.dordenex.app.net.entities.ItemEntity

class SiteCategoriesSpinnerObserver<T>(
    private val fragment: ReportsSettingsFragment,
    private val spinner: Spinner,
    private val selection: LiveData<*>,
    private val map: Map<Int, String>
) : Observer<List<T>> {

    override fun onChanged(list: List<T>) {

        // A null item or null value looks up key 0, so a null item still gets map[0] if present.
        // Example: value 5 with map {5 to "A"} shows "A"; value 7, absent from the map, shows the
        // item's name.
        spinner.adapter = LabelArrayAdapter<T>(fragment.context, list) {
            // label from the map by the item's numeric value, falling back to the item's name
            (it as ItemEntity?).let { item ->
                map[item?.value?.toInt() ?: 0] ?: item?.name
            } ?: ""
        }

        if (selection.value != null && spinner.count > 0) {
            // select the item equal to the current value, otherwise the first one
            spinner.setSelection(
                (0 until spinner.count)
                    .find { (spinner.getItemAtPosition(it) as ItemEntity?) == (selection.value) }
                    ?: 0
            )
        }
    }
}
