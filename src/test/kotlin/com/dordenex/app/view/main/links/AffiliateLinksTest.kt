/*
 * Tests the affiliate-link screen: generating links, per-tab column settings, and the error shown
 * when there is no site. generate drives one link end to end. It selects a site and a currency and
 * waits for the view model's settings to follow, including a campaign for that currency. It then
 * types the page and sub id, taps generate, reads the link from the ShowLinkFragment dialog,
 * checks that the copy button puts it on the clipboard with a toast, and dismisses the dialog. The
 * screen holds two LinksTableFragment tabs, told apart by their hidden flag.
 */
package com.dordenex.app.view.main.links

import android.content.ClipboardManager
import android.content.Context
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.dordenex.app.AppTestRunner
import com.dordenex.app.LocalServer
import com.dordenex.app.common.Activity
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.net.entities.ListLinkEntity
import com.dordenex.app.view.main.MainActivity
import com.dordenex.app.view.main.hideColumn
import com.dordenex.app.view.main.players.onReport
import com.dordenex.app.view.main.reopen
import com.dordenex.app.view.main.texts
import com.dordenex.application_1xbet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class AffiliateLinksTest {
    /**
     * The screen is ready when both campaign lists are loaded and loading is false.
     */
    private fun withLinks(block: (AffiliateLinksFragment) -> Unit) =
        onReport<AffiliateLinksFragment>(Activity.Main.Fragment.GEN_LINK, { f -> f.viewModel.let { it.campaignList.value != null && it.secondaryCampaignList.value != null && it.isLoading.value == false } }) { _, f -> block(f) }

    private fun AffiliateLinksFragment.generate(site: Int, currency: Int, subId: String, page: String = ""): String {
        val v = requireView()
        v.findViewById<Spinner>(R.id.site_spinner).setSelection(site)
        // The spinner position indexes the view model's site list, so sites.value!![site] is the
        // item the selection should set.
        LocalServer.idleUntil { viewModel.settings.value?.site == viewModel.sites.value!![site] }
        v.findViewById<Spinner>(R.id.merchant_spinner).setSelection(currency)
        val chosen = viewModel.currencies.value!![currency]
        // The merchant change must also load a campaign whose MI equals the currency's v;
        // runCatching lets the assertEquals below report any mismatch.
        runCatching { LocalServer.idleUntil { viewModel.settings.value!!.let { it.currency == chosen && it.campaign?.MI == chosen.v } } }
        assertEquals(listOf(chosen, chosen.v), viewModel.settings.value!!.let { listOf(it.currency, it.campaign?.MI) })
        v.findViewById<EditText>(R.id.aim_page_et).setText(page)
        v.findViewById<EditText>(R.id.sub_id_et).setText(subId)
        LocalServer.idleUntil { viewModel.settings.value!!.let { it.subId == subId && it.page == page } }
        v.findViewById<android.view.View>(R.id.generate_link_btn).performClick()
        var shown: ShowLinkFragment? = null
        // The lambda assigns shown on each pass, so the dialog used below is the one found once
        // its view exists.
        LocalServer.idleUntil { shown = childFragmentManager.findFragmentByTag("ShowLinkFragment") as? ShowLinkFragment; shown?.view != null }
        val link = shown!!.requireView().findViewById<EditText>(R.id.link_et).text.toString()
        shown!!.requireView().findViewById<android.view.View>(R.id.copy_btn).performClick()
        val clip = (requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(link, clip.getItemAt(0).text.toString())
        assertEquals(getString(R.string.__copied_to_clipboard), ShadowToast.getTextOfLatestToast())
        // Dismissing synchronously lets the next generate call find a new dialog under the same
        // tag.
        shown!!.dismissNow()
        return link
    }

    @Test
    fun twoGeneratedLinksAreShownAndListedWithTheirChoices() = withLinks { f ->
        val first = f.generate(site = 0, currency = 0, subId = "alpha")
        val second = f.generate(site = 1, currency = 1, subId = "beta", page = "live")
        // The store is read under its lock; containsAll allows other links stored for owner 1001.
        val server = synchronized(LocalServer.server.store()) { LocalServer.server.store().links.filter { it.owner == 1001 }.map { it.subId } }
        assertTrue(server.containsAll(listOf("alpha", "beta")))
        val table = f.childFragmentManager.fragments.filterIsInstance<LinksTableFragment>().first { !it.hidden }
            .requireView().findViewById<ReportTable>(R.id.partner_link_list)
        // The rows arrive after the list reloads, so the test waits for both links before indexing
        // the rows by link text.
        LocalServer.idleUntil { (table.adapter!!.items as List<ListLinkEntity>).map { it.link }.containsAll(listOf(first, second)) }
        val rows = (table.adapter!!.items as List<ListLinkEntity>).associateBy { it.link }
        assertEquals(f.viewModel.sites.value!![0].siteName, rows[first]!!.site)
        assertEquals(listOf(f.viewModel.sites.value!![1].siteName, f.viewModel.currencies.value!![1].n, "live"),
            rows[second]!!.let { listOf(it.site, it.merchant, it.page) })
        assertTrue(first.contains("sub=alpha") && second.contains("sub=beta"))
        // The Link column is as wide as it asks (250dp), so a link reads on one line beside its share and copy buttons.
        LocalServer.idleUntil { table.findViewById<TextView>(R.id.cell_partner_link_text)?.text?.isNotEmpty() == true }
        val link = table.findViewById<TextView>(R.id.cell_partner_link_text)
        // Dividing the px width of the cell's parent by density gives dp; for example, 250dp at
        // density 2 needs 500 px.
        val column = (link.parent as android.view.View).width / link.resources.displayMetrics.density
        assertTrue("Link column ${column}dp, ${link.lineCount} lines", column >= 250 && link.lineCount == 1)
    }

    @Test
    fun eachTabKeepsItsOwnColumnsWhenTheScreenOpensAgain() = withLinks { f ->
        val activity = f.requireActivity() as MainActivity
        // Tabs are picked by their hidden flag, so hidden = true is the tab not currently shown.
        fun AffiliateLinksFragment.table(hidden: Boolean) = childFragmentManager.fragments.filterIsInstance<LinksTableFragment>()
            .first { it.hidden == hidden }.requireView().findViewById<ReportTable>(R.id.partner_link_list)
        val page = f.getString(R.string.__report_column_page)
        activity.hideColumn(f.table(hidden = true), page)
        assertFalse(f.table(hidden = true).texts().contains(page))
        val again = activity.reopen<AffiliateLinksFragment>(Activity.Main.Fragment.GEN_LINK)
        // Waits until both tabs of the new fragment have views before reading either.
        LocalServer.idleUntil { again.childFragmentManager.fragments.count { it is LinksTableFragment && it.view != null } == 2 }
        assertFalse(again.table(hidden = true).texts().contains(page))
        // The shown tab keeps Page, so column settings are stored per tab.
        assertTrue(again.table(hidden = false).texts().contains(page))
    }

    @Test
    fun withoutASiteTheServersMessageIsShown() {
        val store = LocalServer.server.store()
        // Takes owner 1001's sites out of the store so the screen loads with none; the finally
        // block puts them back so the other tests see the usual data.
        val sites = synchronized(store) { store.sites.filter { it.owner == 1001 }.also { store.sites.removeAll(it) } }
        try {
            withLinks { f ->
                f.requireView().findViewById<android.view.View>(R.id.generate_link_btn).performClick()
                runCatching { LocalServer.idleUntil { ShadowToast.getTextOfLatestToast() != null } }
                // The toast text is passed as the assertion message, so a failure shows what
                // appeared instead.
                assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Choose one of your sites"))
            }
        } finally {
            synchronized(store) { store.sites.addAll(sites) }
        }
    }
}
