/*
 * Exercises the promo-code screen against the local server. Codes generated with different site
 * and currency choices must be copied to the clipboard and listed in the table under those sites'
 * and merchants' names. Generating with no site must show the server's message. withPromo opens
 * GEN_PROMO through the shared onReport helper and waits until the code list is loaded and loading
 * has ended. create then fills the form in the order site, currency, campaign, generate, waiting
 * after each pick because each choice changes the settings and lists the next step depends on.
 */
package com.dordenex.app.view.main.promocodes

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.dordenex.app.AppTestRunner
import com.dordenex.app.LocalServer
import com.dordenex.app.common.Activity
import com.dordenex.app.common.view.ReportTable
import com.dordenex.app.net.entities.PromoCodeEntity
import com.dordenex.app.view.main.players.onReport
import com.dordenex.application_1xbet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class PromoCodesTest {
    /**
     * The screen is ready once the view model holds a list of promo codes, even an empty one, and
     * its loading flag is false. Checking both keeps a test from starting while the first request
     * is still running.
     */
    private fun withPromo(block: (PromoCodesFragment) -> Unit) =
        onReport<PromoCodesFragment>(Activity.Main.Fragment.GEN_PROMO, { f -> f.viewModel.let { it.getPromoCodeItems().value != null && it.getLoading().value == false } }) { _, f -> block(f) }

    /**
     * site and currency are spinner positions, not ids. Each setSelection is followed by a wait on
     * currentSettings, because the pick reaches the view model later. The campaign at position 0
     * is taken only once every loaded campaign's MI equals the chosen currency's v. Returns the
     * generated code after checking it was copied to the clipboard and the copied toast was shown.
     */
    private fun PromoCodesFragment.create(site: Int, currency: Int): String {
        val v = requireView()
        v.findViewById<Spinner>(R.id.site_spinner).setSelection(site)
        LocalServer.idleUntil { viewModel.currentSettings.value?.site == viewModel.affiliateSites.value!![site] }
        v.findViewById<Spinner>(R.id.merchant_spinner).setSelection(currency)
        val chosen = viewModel.currencies.value!![currency]
        LocalServer.idleUntil { viewModel.currentSettings.value?.currency == chosen && viewModel.campaignsLiveData.value!!.all { it.MI == chosen.v } }
        v.findViewById<Spinner>(R.id.campaign_spinner).setSelection(0)
        // The wait may time out quietly; the next assertion then reports which campaign's MI was
        // actually selected.
        runCatching { LocalServer.idleUntil { viewModel.currentSettings.value?.campaign?.MI == chosen.v } }
        assertEquals(chosen.v, viewModel.currentSettings.value?.campaign?.MI)
        v.findViewById<View>(R.id.generate_promo_btn).performClick()
        var shown: ShowPromoCodeFragment? = null
        // The code is shown in a child fragment tagged "ShowPromoCodeFragment". The loop keeps the
        // last lookup so it can be read once its view is attached.
        LocalServer.idleUntil { shown = childFragmentManager.findFragmentByTag("ShowPromoCodeFragment") as? ShowPromoCodeFragment; shown?.view != null }
        val code = shown!!.requireView().findViewById<EditText>(R.id.promo_code_et).text.toString()
        shown!!.requireView().findViewById<View>(R.id.copy_btn).performClick()
        val clip = (requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(code, clip.getItemAt(0).text.toString())
        assertEquals(getString(R.string.__copied_to_clipboard), ShadowToast.getTextOfLatestToast())
        // Dismissed at once before returning, so a second create call finds its own dialog under
        // the same tag, not this one.
        shown!!.dismissNow()
        return code
    }

    @Test
    fun twoPromoCodesCreatedWithDifferentChoicesAreListedWithThem() = withPromo { f ->
        val first = f.create(site = 0, currency = 0)
        val second = f.create(site = 2, currency = 1)
        val table = f.requireView().findViewById<ReportTable>(R.id.promocode_list)
        @Suppress("UNCHECKED_CAST")
        fun rows() = (table.adapter!!.items as List<PromoCodeEntity>).associateBy { it.promoCode }
        LocalServer.idleUntil { rows().keys.containsAll(listOf(first, second)) }
        val sites = f.viewModel.affiliateSites.value!!
        val currencies = f.viewModel.currencies.value!!
        // The site name must match the site picked at position 0 and the merchant must match the
        // name n of the currency picked at position 0; the second code is checked the same way for
        // positions 2 and 1.
        assertEquals(listOf(sites[0].siteName, currencies[0].n), rows()[first]!!.let { listOf(it.site, it.merchant) })
        assertEquals(listOf(sites[2].siteName, currencies[1].n), rows()[second]!!.let { listOf(it.site, it.merchant) })
    }

    @Test
    fun withoutASiteTheServersMessageIsShown() {
        val store = LocalServer.server.store()
        // Takes out every site owned by 1001 under the store lock, so generating has no site to
        // use. The removed sites are kept and restored in finally, so the shared store is whole
        // again even when the assertion fails.
        val sites = synchronized(store) { store.sites.filter { it.owner == 1001 }.also { store.sites.removeAll(it) } }
        try {
            withPromo { f ->
                f.requireView().findViewById<View>(R.id.generate_promo_btn).performClick()
                runCatching { LocalServer.idleUntil { ShadowToast.getTextOfLatestToast() != null } }
                // The toast text is also the failure message, so a failure shows what was
                // displayed. contains accepts extra text around the server's message.
                assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Choose one of your sites"))
            }
        } finally {
            synchronized(store) { store.sites.addAll(sites) }
        }
    }
}
