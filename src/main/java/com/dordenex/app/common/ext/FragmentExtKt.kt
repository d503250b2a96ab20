/*
 * Extension functions that let fragments bind EditText and Spinner widgets two-way to LiveData,
 * reach the host activity, app object and default preferences, open screens and show toasts. Each
 * binding pairs a listener, which sends user edits or picks out through a callback, with a
 * LiveData observer, which writes values back into the widget. The observer skips the write when
 * the widget already shows that value, so the two sides do not loop. Many helpers go through
 * requireActivity or requireContext and so throw when the fragment is detached.
 */
package com.dordenex.app.common.ext

import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.dordenex.app.AppDordenex
import com.dordenex.app.common.Screen
import com.dordenex.app.common.adapter.LabelArrayAdapter
import com.dordenex.app.common.base.BaseActivity

/**
 * Looks the attribute up in the theme of the fragment's context, so the fragment must be attached.
 */
@ColorInt
fun Fragment.resolveColor(@AttrRes attrRes: Int): Int {
    return requireContext().resolveThemeColor(attrRes)
}

// Same as bindEditTextFragment, but observes with the dialog itself as lifecycle owner
fun <T> DialogFragment.bindDialogEditText(
    editText: EditText,
    onTextChange: (String) -> Unit,
    data: LiveData<T>,
    toText: (T) -> String
) {
    // Removed and re-added around the setText below, so values coming from data are not reported
    // back through onTextChange.
    val watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            Log.d("FragmentExt", "onTextChanged $s")
            onTextChange.invoke(s?.toString() ?: "")
        }
    }

    data.observe(this) {
        val text = toText(it)
        Log.d("FragmentExt", "bindEditTextWithLiveData observe $text")
        // Example: the user types "12", onTextChange stores it, data emits a value whose toText is
        // "12", which matches the field, so the text is left as typed.
        if (editText.text.toString() != text) {
            editText.removeTextChangedListener(watcher)
            editText.setText(SpannableStringBuilder(text))
            editText.addTextChangedListener(watcher)

        }

    }

    editText.addTextChangedListener(watcher)
}

@JvmName("bindEditTextOf")
fun <T> bindEditTextFragment(fragment: Fragment, editText: EditText, onTextChange: (String) -> Unit, data: LiveData<T>, toText: (T) -> String) =
    fragment.bindEditTextFragment(editText, onTextChange, data, toText)

fun <T> Fragment.bindEditTextFragment(
    editText: EditText,
    onTextChange: (String) -> Unit,
    data: LiveData<T>,
    toText: (T) -> String
) {
    val watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            Log.d("FragmentExt", "onTextChanged $s")
            onTextChange.invoke(s?.toString() ?: "")
        }
    }

    // Observing with viewLifecycleOwner stops updates when the view is destroyed, and it throws if
    // called before the view exists.
    data.observe(viewLifecycleOwner) {
        val text = toText(it)
        Log.d("FragmentExt", "bindEditTextWithLiveData observe $text")
        if (editText.text.toString() != text) {
            editText.removeTextChangedListener(watcher)
            editText.setText(SpannableStringBuilder(text))
            editText.addTextChangedListener(watcher)

        }

    }

    editText.addTextChangedListener(watcher)
}

/**
 * Fills the spinner from a fixed list and keeps its selection matched to data, while user picks go
 * out through onSelected.
 */
fun <E, T> Fragment.bindSpinner(
    spinner: Spinner,
    items: List<E>,
    labelFunction: (E) -> String,
    onSelected: (E) -> Unit,
    data: LiveData<T>,
    toValue: (T) -> E?
) {
    spinner.adapter = LabelArrayAdapter(context, items, labelFunction = labelFunction)

    spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            items[position]?.let { onSelected(it) }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }


    data.observe(viewLifecycleOwner) {
        // Example: with items [A, B, C] and toValue giving C, the index is 2 and the spinner moves
        // there. A null result, or a value not in items, gives -1 and leaves the selection as it
        // is.
        val index = toValue(it)?.let { items.indexOf(it) } ?: -1
        if (index != -1 && index != spinner.selectedItemPosition) spinner.setSelection(index)
    }

}

@JvmName("bindSpinnerWithLiveListOf")
fun <E, T> bindSpinnerWithLiveList(fragment: Fragment, spinner: Spinner, items: LiveData<List<E>>, labelFunction: (E) -> String, onSelected: (E) -> Unit, data: LiveData<T>, toValue: (T) -> E?) =
    fragment.bindSpinnerWithLiveList(spinner, items, labelFunction, onSelected, data, toValue)

/**
 * Like bindSpinner, but the list comes from LiveData, so the adapter is rebuilt on each emission
 * and the selection is carried across by item equality.
 */
fun <E, T> Fragment.bindSpinnerWithLiveList(
    spinner: Spinner,
    items: LiveData<List<E>>,
    labelFunction: (E) -> String,
    onSelected: (E) -> Unit,
    data: LiveData<T>,
    toValue: (T) -> E?
) {

    // Last position picked by the user or applied from data; -1 means nothing chosen yet.
    var selectedItemPosition = -1

    // List shown by the current adapter, null until items first emits.
    var currentItems: List<E>? = null

    spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            selectedItemPosition = position
            currentItems?.get(position)?.let { onSelected(it) }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }

    items.observe(viewLifecycleOwner) { list ->
        spinner.adapter = LabelArrayAdapter(context, list, labelFunction = labelFunction)
        val oldList = currentItems
        currentItems = list

        // With nothing selected yet there is nothing to carry over.
        if(selectedItemPosition == -1) return@observe

        // Example: the old list [A, B, C] with position 1 selects B. If the new list is [B, C], B
        // is found at 0 and reselected; if B is gone, nothing is set.
        val selectedItem = if(oldList != null && selectedItemPosition < oldList.size) {
            oldList[selectedItemPosition]
        } else null

        val index = selectedItem?.let {  list.indexOf(it) }?: -1

        // keep the previously selected item selected after the list changes
        if(index != -1) spinner.setSelection(index)

    }


    data.observe(viewLifecycleOwner) {
        val selected = toValue(it)
        if(selected != null) {
            // Looked up in the latest list, so a value that arrives before items has emitted
            // leaves the position at -1 and selects nothing.
            selectedItemPosition = currentItems?.indexOf(selected) ?: -1
            if(selectedItemPosition != -1 && selectedItemPosition != spinner.selectedItemPosition) spinner.setSelection(selectedItemPosition)
        }

    }

}

val Fragment.app: AppDordenex
    get() = requireActivity().getApp()

@JvmName("appOf")
fun Fragment.getApp(): AppDordenex = app

/**
 * The cast throws if the host activity is not a BaseActivity.
 */
val Fragment.baseActivity: BaseActivity get() = requireActivity() as BaseActivity

@JvmName("baseActivityOf")
fun Fragment.getBaseActivity(): BaseActivity = baseActivity

@JvmName("baseActivityOfFragment")
fun getBaseActivity(fragment: Fragment): BaseActivity = fragment.baseActivity

/** Same as baseActivity. */
fun Fragment.hostActivity(): BaseActivity = baseActivity

val Fragment.sharedPreferences: SharedPreferences get() = requireActivity().getDefaultPreferences()

@JvmName("sharedPreferencesOf")
fun Fragment.getSharedPreferences(): SharedPreferences = sharedPreferences

fun Fragment.hideKeyboard() {
    requireActivity().hideKeyboard()
}

fun Fragment.openScreen(screen: Screen, bundle: Bundle? = null) {
    baseActivity.navigateToScreen(screen, bundle)
}

fun Fragment.openMarket(packageName: String) {
    requireActivity().openMarket(packageName)
}

/**
 * Reading the string through resources needs an attached fragment, even though the message
 * overload tolerates detachment.
 */
fun Fragment.showToast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT): Unit? {
    val text = resources.getText(resId)
    return showToast(text, duration)
}

/**
 * Returns null without showing anything when the fragment has no activity.
 */
fun Fragment.showToast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT): Unit? {
    return activity?.applicationContext?.showToastText(message, duration)
}

fun Fragment.showShortToastByResId(@StringRes resId: Int): Unit? {
    return showToast(resId)
}

fun Fragment.showToastByResId(@StringRes resId: Int): Unit? = showToast(resId)

@JvmName("showToastByResIdOf")
fun showToastByResId(fragment: Fragment, @StringRes resId: Int): Unit? = fragment.showToast(resId)

fun Fragment.showShortToast(message: CharSequence): Unit? = showToast(message)

fun Fragment.showShortToast(@StringRes resId: Int): Unit? = showToast(resId)

/**
 * Same path as showToast with Toast.LENGTH_LONG, null when detached.
 */
fun Fragment.showLongToast(message: CharSequence): Unit? {
    return showToast(message, Toast.LENGTH_LONG)
}
