/*
 * Hosts a SettingsFragment in the R.id.container child slot and keeps the scroll offset of the
 * R.id.scroll NestedScrollView across state saves. onStart adds the child fragment,
 * onSaveInstanceState stores x and y as a two-element array, and onViewStateRestored reads that
 * array back and posts a ScrollRestorer to apply it.
 */
package com.dordenex.app.view.main.settings

import android.os.Bundle
import androidx.core.widget.NestedScrollView
import com.dordenex.app.common.base.BaseFragment2
import com.dordenex.app.viewmodel.AccountViewModel
import com.dordenex.application_1xbet.R

class SettingsFragment2 : BaseFragment2<AccountViewModel>(R.layout.fragment_settings) {

    override fun clearBindings() {}

    override fun onStart() {
        super.onStart()
        if (childFragmentManager.findFragmentById(R.id.container) == null) with(childFragmentManager.beginTransaction()) {
            // Runs only when R.id.container holds no fragment yet, so an existing or
            // restored SettingsFragment is kept.
            replace(R.id.container, SettingsFragment())
            commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view is null before onCreateView or after the view is destroyed; then no position is
        // stored, and a later restore finds no key.
        val article = view?.findViewById<NestedScrollView>(R.id.scroll)
        article?.let { art ->
            outState.putIntArray(
                "ARTICLE_SCROLL_POSITION",
                intArrayOf(art.scrollX, art.scrollY)
            )
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val article = view?.findViewById<NestedScrollView>(R.id.scroll)
        article?.let { art ->
            savedInstanceState?.getIntArray("ARTICLE_SCROLL_POSITION")?.let {
                art.post(ScrollRestorer(art, it))
            }
        }
    }

    // Posted to the view so the saved position is applied once layout has run.
    private class ScrollRestorer(
        private val view: NestedScrollView,
        private val scrollPosition: IntArray
    ) : Runnable {
        override fun run() {
            // Index 0 is scrollX and index 1 is scrollY, the order written in onSaveInstanceState;
            // for example, a saved [0, 480] scrolls back to 480 pixels down.
            view.scrollTo(scrollPosition[0], scrollPosition[1])
        }
    }
}
