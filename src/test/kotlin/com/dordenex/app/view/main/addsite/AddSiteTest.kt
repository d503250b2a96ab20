/*
 * Drives the add-site screen through its views. One test fills in the address, category and
 * language, submits, and then checks the toast, the screen's site list, the record in the server
 * store and the site list of the links screen. The other test submits an empty form and expects
 * the server's error text as a toast. Both start through onReport and wait with
 * LocalServer.idleUntil after each UI change, since spinner and text changes reach the view model
 * later.
 */
package com.dordenex.app.view.main.addsite

import android.widget.EditText
import android.widget.Spinner
import com.dordenex.app.AppTestRunner
import com.dordenex.app.LocalServer
import com.dordenex.app.common.Activity
import com.dordenex.app.common.base.BaseActivity
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.net.dto.SiteModel
import com.dordenex.app.view.main.links.AffiliateLinksFragment
import com.dordenex.app.view.main.players.onReport
import com.dordenex.application_1xbet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class AddSiteTest {
    /**
     * Waits until the view model holds a non-empty site list and loading is false, so the form is
     * ready before the block runs.
     */
    private fun withAddSite(block: (BaseActivity, AddSiteFragment) -> Unit) =
        onReport<AddSiteFragment>(Activity.Main.Fragment.ADD_SITE, { f -> f.viewModel.let { it.sites.value.orEmpty().isNotEmpty() && it.loading.value == false } }) { activity, f -> block(activity, f) }

    @Test
    fun anAddedSiteIsStoredOnTheServerAndOfferedForLinks() = withAddSite { activity, f ->
        val v = f.requireView()
        v.findViewById<EditText>(R.id.site_address).setText("fresh-tips.example")
        v.findViewById<Spinner>(R.id.site_category).setSelection(4)
        LocalServer.idleUntil { f.viewModel.siteParamsData.value!!.category?.value == "15" }
        v.findViewById<Spinner>(R.id.site_lang).setSelection(1)
        // The wait sits in runCatching so that a timeout falls through to the assertEquals below,
        // which then reports the actual site, category and language instead of a bare timeout.
        runCatching { LocalServer.idleUntil { f.viewModel.siteParamsData.value!!.let { it.site == "fresh-tips.example" && it.language?.value == "2" } } }
        assertEquals("fresh-tips.example 15 2", f.viewModel.siteParamsData.value!!.let { "${it.site} ${it.category?.value} ${it.language?.value}" })
        v.findViewById<android.view.View>(R.id.add_site_btn).performClick()
        LocalServer.idleUntil { ShadowToast.getTextOfLatestToast() == f.getString(R.string.__site_was_added) }
        @Suppress("UNCHECKED_CAST")
        val rows = v.findViewById<ReportTable>(R.id.site_list).adapter!!.items as List<SiteModel>
        assertEquals("fresh-tips.example", rows.last().url)
        val store = LocalServer.server.store()
        // Reads the store inside synchronized(store), the lock the other tests also take on it;
        // single fails if the address was stored zero times or more than once.
        val site = synchronized(store) { store.sites.single { it.url == "fresh-tips.example" } }
        assertEquals(listOf(1001, 15, 2), listOf(site.owner, site.category, site.language))

        activity.navigateToScreen(Activity.Main.Fragment.GEN_LINK)
        LocalServer.idleUntil {
            (activity.supportFragmentManager.findFragmentByTag(Activity.Main.Fragment.GEN_LINK.toString()) as? AffiliateLinksFragment)
                ?.viewModel?.sites?.value.orEmpty().any { it.siteName == "fresh-tips.example" }
        }
    }

    @Test
    fun anEmptyAddressGivesTheServersMessage() = withAddSite { _, f ->
        f.requireView().findViewById<android.view.View>(R.id.add_site_btn).performClick()
        runCatching { LocalServer.idleUntil { ShadowToast.getTextOfLatestToast() != null } }
        assertEquals("Enter a valid site address", ShadowToast.getTextOfLatestToast())
    }
}
