/*
 * Maps a column's string resource id to the comparator that orders PlayersReport rows by that
 * column's field. Each comparator is a stateless object, so the same instance comes back on every
 * call. An id not listed gets NoOpComparator, which treats every pair as equal.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport
import com.dordenex.application_1xbet.R

internal object ComparatorFactory : Function1<Int, Function2<PlayersReport, PlayersReport, Int>> {
  /**
   * Matches by Int equality against generated R.string constants, so callers must pass one of
   * these resource ids, not a column name or index.
   */
  public override fun invoke(columnId: Int): Function2<PlayersReport, PlayersReport, Int> = when (columnId) {
        R.string.__report_column_site -> SiteNameComparator
        R.string.__report_column_country -> CountryComparator
        R.string.__report_column_registration_date -> RegistrationDateComparator
        R.string.__player_id -> PlayerIdComparator
        R.string.__sub_id -> SubIdComparator
        R.string.__id_media -> MediaIdComparator
        R.string.__report_column_site_id -> SiteIdComparator
        R.string.__report_column_deposits_sum -> DepositAmountComparator
        R.string.__report_column_amounts_of_bets -> BetsAmountComparator
        R.string.__report_column_bonus_amount -> BonusAmountComparator
        R.string.report_column_RS -> RsComparator
        R.string.__commission_amount -> CommissionAmountComparator
        R.string.__report_column_cpa -> CpaComparator
        R.string.__report_column_company_profit_total -> CompanyProfitComparator
        else -> NoOpComparator
    }
}
