/*
 * Maps a report column's header string resource to a two-argument ordering function over
 * PromoReport rows, so a caller that knows which column header was chosen can sort the rows by
 * that column. comparatorFor is the only entry point. Each column has a stateless singleton that
 * reads one field of both reports and applies the same rule: equal values give 0, a null value
 * sorts before any non-null one, and two non-null values defer to the field's own compareTo.
 * Because the objects hold no state, one instance can serve every sort.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport
import com.dordenex.application_1xbet.R

internal object ComparatorProvider {
    /**
     * Branches are tested top to bottom against the resource id, and the first equal one wins; for
     * example, comparatorFor(R.string.__sub_id) yields SubIdComparator. An id that is not listed
     * falls to NoOpComparator rather than throwing, so a column header added without a branch here
     * is silently left unsortable. Every returned function gives a negative, zero or positive Int,
     * as Comparator.compare does.
     */
    fun comparatorFor(stringRes: Int): (PromoReport, PromoReport) -> Int = when (stringRes) {
        R.string.__sub_id -> SubIdComparator
        R.string.__id_media -> MediaIdComparator
        R.string.__commission_amount -> CommissionAmountComparator
        R.string.__report_column_clicks -> ClicksComparator
        R.string.__new_depositors -> NewDepositorsComparator
        R.string.report_column_CTR -> CtrComparator
        R.string.__report_column_bonus_amount -> BonusAmountComparator
        R.string.__report_column_direct_link -> DirectLinksComparator
        R.string.report_column_RS -> RsComparator
        R.string.__report_column_deposits_sum -> DepositsAmountComparator
        R.string.__report_column_shows -> ViewsComparator
        R.string.__report_column_accounts_with_deposits -> AccountsWithDepositsComparator
        R.string.__report_column_company_profit_total -> CompanyProfitTotalComparator
        R.string.__report_column_regs_with_deposit -> RegsWithDepositsComparator
        R.string.__report_column_site_id -> SiteIdComparator
        R.string.__report_column_site -> SiteNameComparator
        R.string.__report_column_regs -> RegsComparator
        R.string.__report_column_promo_type -> MediaTypeNameComparator
        R.string.__report_column_promo_name -> MediaNameComparator
        R.string.__report_column_cpa -> CpaComparator
        R.string.__report_column_reg_with_depo_regs_ratio -> RegsWithDepositsRatioComparator
        R.string.__report_column_regs_clicks_ratio -> RegsClicksRatioComparator
        else -> NoOpComparator
    }

    /**
     * Worked order: with subId values null, b and a, where a is less than b, null vs b gives -1
     * and b vs a gives a positive result, so an ascending sort yields null, a, b.
     */
    private object SubIdComparator : (PromoReport, PromoReport) -> Int {
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                // This check comes before the null branches so that two null values count as equal
                // and return 0 rather than -1; it also skips compareTo for equal non-null values.
                o1.subId == o2.subId -> 0
                o1.subId == null -> -1
                // Only one side can be null here, since the both-null case was caught above, so
                // after this branch both values are non-null and the !! below cannot throw.
                o2.subId == null -> 1
                else -> o1.subId!!.compareTo(o2.subId!!)
            }
        }
    }

    /**
     * Orders by mediaId with the same null-first rule as SubIdComparator.
     */
    private object MediaIdComparator : (PromoReport, PromoReport) -> Int {
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.mediaId == o2.mediaId -> 0
                o1.mediaId == null -> -1
                o2.mediaId == null -> 1
                else -> o1.mediaId!!.compareTo(o2.mediaId!!)
            }
        }
    }

    /**
     * Orders by commissionAmount; a report with no amount sorts ahead of every report that has
     * one.
     */
    private object CommissionAmountComparator : (PromoReport, PromoReport) -> Int {
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.commissionAmount == o2.commissionAmount -> 0
                o1.commissionAmount == null -> -1
                o2.commissionAmount == null -> 1
                else -> o1.commissionAmount!!.compareTo(o2.commissionAmount!!)
            }
        }
    }

    /**
     * Orders by clicks, null first, then by the value's compareTo.
     */
    private object ClicksComparator : (PromoReport, PromoReport) -> Int {
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.clicks == o2.clicks -> 0
                o1.clicks == null -> -1
                o2.clicks == null -> 1
                else -> o1.clicks!!.compareTo(o2.clicks!!)
            }
        }
    }

    /**
     * Orders by newDepositors, the same field NewDepositorsFormatter renders as text, with nulls
     * first.
     */
    private object NewDepositorsComparator : (PromoReport, PromoReport) -> Int {
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.newDepositors == o2.newDepositors -> 0
                o1.newDepositors == null -> -1
                o2.newDepositors == null -> 1
                else -> o1.newDepositors!!.compareTo(o2.newDepositors!!)
            }
        }
    }

    /**
     * Same null-first rule, keyed on CTR.
     */
    private object CtrComparator : (PromoReport, PromoReport) -> Int {
        /**
         * Two reports that both lack CTR tie at 0, so their relative order is left to the sort.
         */
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.CTR == o2.CTR -> 0
                o1.CTR == null -> -1
                o2.CTR == null -> 1
                else -> o1.CTR!!.compareTo(o2.CTR!!)
            }
        }
    }

    /**
     * Orders by bonusAmount, null first.
     */
    private object BonusAmountComparator : (PromoReport, PromoReport) -> Int {
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.bonusAmount == o2.bonusAmount -> 0
                o1.bonusAmount == null -> -1
                o2.bonusAmount == null -> 1
                else -> o1.bonusAmount!!.compareTo(o2.bonusAmount!!)
            }
        }
    }

    /**
     * Orders by directLinks, null first.
     */
    private object DirectLinksComparator : (PromoReport, PromoReport) -> Int {
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.directLinks == o2.directLinks -> 0
                o1.directLinks == null -> -1
                o2.directLinks == null -> 1
                else -> o1.directLinks!!.compareTo(o2.directLinks!!)
            }
        }
    }

    /**
     * Same null-first rule, keyed on RS.
     */
    private object RsComparator : (PromoReport, PromoReport) -> Int {
        /**
         * As with CTR, a missing RS value compares below any present one, so an ascending sort
         * lists those rows at the top.
         */
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.RS == o2.RS -> 0
                o1.RS == null -> -1
                o2.RS == null -> 1
                else -> o1.RS!!.compareTo(o2.RS!!)
            }
        }
    }

    /**
     * Orders by depositsAmount, null first.
     */
    private object DepositsAmountComparator : (PromoReport, PromoReport) -> Int {
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.depositsAmount == o2.depositsAmount -> 0
                o1.depositsAmount == null -> -1
                o2.depositsAmount == null -> 1
                else -> o1.depositsAmount!!.compareTo(o2.depositsAmount!!)
            }
        }
    }

    /**
     * Orders by views; it backs the shows column header, not a header named after views.
     */
    private object ViewsComparator : (PromoReport, PromoReport) -> Int {
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.views == o2.views -> 0
                o1.views == null -> -1
                o2.views == null -> 1
                else -> o1.views!!.compareTo(o2.views!!)
            }
        }
    }

    /**
     * Orders by accountsWithDeposits, null first.
     */
    private object AccountsWithDepositsComparator : (PromoReport, PromoReport) -> Int {
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.accountsWithDeposits == o2.accountsWithDeposits -> 0
                o1.accountsWithDeposits == null -> -1
                o2.accountsWithDeposits == null -> 1
                else -> o1.accountsWithDeposits!!.compareTo(o2.accountsWithDeposits!!)
            }
        }
    }

    /**
     * Orders by companyProfitTotal, null first.
     */
    private object CompanyProfitTotalComparator : (PromoReport, PromoReport) -> Int {
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.companyProfitTotal == o2.companyProfitTotal -> 0
                o1.companyProfitTotal == null -> -1
                o2.companyProfitTotal == null -> 1
                else -> o1.companyProfitTotal!!.compareTo(o2.companyProfitTotal!!)
            }
        }
    }

    /**
     * Orders by regsWithDeposits, null first; this differs from RegsWithDepositsRatioComparator,
     * which reads the ratio field.
     */
    private object RegsWithDepositsComparator : (PromoReport, PromoReport) -> Int {
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.regsWithDeposits == o2.regsWithDeposits -> 0
                o1.regsWithDeposits == null -> -1
                o2.regsWithDeposits == null -> 1
                else -> o1.regsWithDeposits!!.compareTo(o2.regsWithDeposits!!)
            }
        }
    }

    /**
     * Orders by siteId, null first, so rows without an id group at the start.
     */
    private object SiteIdComparator : (PromoReport, PromoReport) -> Int {
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.siteId == o2.siteId -> 0
                o1.siteId == null -> -1
                o2.siteId == null -> 1
                else -> o1.siteId!!.compareTo(o2.siteId!!)
            }
        }
    }

    /**
     * Orders by siteName, using the field's own compareTo once both names are present; a missing
     * name comes first.
     */
    private object SiteNameComparator : (PromoReport, PromoReport) -> Int {
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.siteName == o2.siteName -> 0
                o1.siteName == null -> -1
                o2.siteName == null -> 1
                else -> o1.siteName!!.compareTo(o2.siteName!!)
            }
        }
    }

    /**
     * Orders by regs, null first.
     */
    private object RegsComparator : (PromoReport, PromoReport) -> Int {
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.regs == o2.regs -> 0
                o1.regs == null -> -1
                o2.regs == null -> 1
                else -> o1.regs!!.compareTo(o2.regs!!)
            }
        }
    }

    /**
     * Orders by mediaTypeName, mapped from the promo type column header.
     */
    private object MediaTypeNameComparator : (PromoReport, PromoReport) -> Int {
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.mediaTypeName == o2.mediaTypeName -> 0
                o1.mediaTypeName == null -> -1
                o2.mediaTypeName == null -> 1
                else -> o1.mediaTypeName!!.compareTo(o2.mediaTypeName!!)
            }
        }
    }

    /**
     * Orders by mediaName, mapped from the promo name column header.
     */
    private object MediaNameComparator : (PromoReport, PromoReport) -> Int {
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.mediaName == o2.mediaName -> 0
                o1.mediaName == null -> -1
                o2.mediaName == null -> 1
                else -> o1.mediaName!!.compareTo(o2.mediaName!!)
            }
        }
    }

    /**
     * Same null-first rule, keyed on CPA.
     */
    private object CpaComparator : (PromoReport, PromoReport) -> Int {
        /**
         * The structure matches every other comparator here and only the CPA field read differs,
         * so a change to the null rule must be made in each object to keep all columns consistent.
         */
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.CPA == o2.CPA -> 0
                o1.CPA == null -> -1
                o2.CPA == null -> 1
                else -> o1.CPA!!.compareTo(o2.CPA!!)
            }
        }
    }

    /**
     * Orders by regsWithDepositsAndRegsRatio, the field behind the reg_with_depo_regs_ratio column
     * header, null first.
     */
    private object RegsWithDepositsRatioComparator : (PromoReport, PromoReport) -> Int {
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.regsWithDepositsAndRegsRatio == o2.regsWithDepositsAndRegsRatio -> 0
                o1.regsWithDepositsAndRegsRatio == null -> -1
                o2.regsWithDepositsAndRegsRatio == null -> 1
                else -> o1.regsWithDepositsAndRegsRatio!!.compareTo(o2.regsWithDepositsAndRegsRatio!!)
            }
        }
    }

    /**
     * Same null-first rule, keyed on regsClicksRatio.
     */
    private object RegsClicksRatioComparator : (PromoReport, PromoReport) -> Int {
        /**
         * A null ratio sorts before any present one, and equal ratios return 0 before compareTo is
         * called.
         */
        override fun invoke(o1: PromoReport, o2: PromoReport): Int {
            return when {
                o1.regsClicksRatio == o2.regsClicksRatio -> 0
                o1.regsClicksRatio == null -> -1
                o2.regsClicksRatio == null -> 1
                else -> o1.regsClicksRatio!!.compareTo(o2.regsClicksRatio!!)
            }
        }
    }

    /**
     * Fallback for unmapped headers: every pair compares equal, so a stable sort keeps the list in
     * its existing order.
     */
    private object NoOpComparator : (PromoReport, PromoReport) -> Int {
        override fun invoke(o1: PromoReport, o2: PromoReport): Int = 0
    }
}
