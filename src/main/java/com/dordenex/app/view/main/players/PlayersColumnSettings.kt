/*
 * Supplies the players table's starting columns to ColumnSettingsManager, which receives the
 * listener given here. Each pair holds a column and whether it is shown by default.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.PlayersColumns
import com.dordenex.app.view.main.tablesettings.ReportColumn

class PlayersColumnSettings(listener: ColumnSettingsManager.Callback2) : ColumnSettingsManager(listener) {
    /**
     * Fourteen columns in this order; MEDIA_ID, BETS_AMOUNT, COMPANY_PROFIT_TOTAL, RS, CPA and
     * COMISSION_AMOUNT start hidden, the other eight visible.
     */
    override fun getDefaultColumns(): List<Pair<ReportColumn, Boolean>> = listOf(
            PlayersColumns.SITE_ID to true,
            PlayersColumns.SITE to true,
            PlayersColumns.MEDIA_ID to false,
            PlayersColumns.SUB_ID to true,
            PlayersColumns.PLAYER_ID to true,
            PlayersColumns.REGISTRATION_DATE to true,
            PlayersColumns.COUNTRY to true,
            PlayersColumns.DEPOSIT_AMOUNT to true,
            PlayersColumns.BETS_AMOUNT to false,
            PlayersColumns.BONUS_AMOUNT to true,
            PlayersColumns.COMPANY_PROFIT_TOTAL to false,
            PlayersColumns.RS to false,
            PlayersColumns.CPA to false,
            PlayersColumns.COMISSION_AMOUNT to false,
        )
}
