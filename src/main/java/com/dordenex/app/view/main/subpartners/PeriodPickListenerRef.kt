package com.dordenex.app.view.main.subpartners

import java.util.Date

/**
 * Listener that passes a picked period to the fragment.
 */
class PeriodPickListenerRef(
    private val fragment: SubPartnersFragment
) : (Date, Date) -> Unit {

    /**
     * Passes both dates through in order; nothing here checks that from precedes to.
     */
    override fun invoke(from: Date, to: Date) =
        fragment.periodPickListener(from, to)
}
