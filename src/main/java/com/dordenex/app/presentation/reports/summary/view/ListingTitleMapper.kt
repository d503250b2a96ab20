/*
 * Maps a listing to its title, giving an empty string when the listing is null.
 */
package com.dordenex.app.presentation.reports.summary.view

import com.dordenex.app.presentation.reports.summary.models.ListingUiModel

private object ListingTitleMapper : (ListingUiModel?) -> String {
    override fun invoke(listing: ListingUiModel?): String {
        return listing?.title ?: ""
    }
}
