package com.dordenex.app.presentation.reports.subpartners.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import databinding.SubpartnersBinding
import com.dordenex.app.common.extentions.observeWithLifecycle
import com.dordenex.app.common.extentions.showMessage
import com.dordenex.app.common.extentions.showMessageRes
import com.dordenex.app.presentation.reports.subpartners.models.ListingUiModel
import com.dordenex.application_1xbet.R
import model.SubPartnerModel
import java.time.LocalDate
import kotlinx.coroutines.launch
import export.ExportResult
import formatter.AmountFormatter

class SubPartnersFragment : Fragment(R.layout.subpartners) {

    private val viewModel: SubPartnersViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = SubpartnersBinding.bind(view)

        // A new listener is made for every view, so each recreated view skips its own first
        // callback again.
        binding.subPartnersFirstLevel.onItemSelectedListener = PartnerSelectionListener(viewModel)
        binding.subPartnersFirstLevelDetails.onItemSelectedListener = PartnerDetailSelectionListener(viewModel)

        initListeners(binding)

        subscribeOnCurrenciesState(binding)
    }

    private fun subscribeOnCurrenciesState(binding: SubpartnersBinding) {
        viewModel.currenciesState.observeWithLifecycle(viewLifecycleOwner) { state ->
            when (state) {
                is SubPartnersState.Loading -> {
                    binding.fragmentsLoader.isGone = false
                    binding.rootContainer.isGone = true
                }

                is SubPartnersState.PartnersLoaded -> {
                    binding.fragmentsLoader.isGone = true
                    binding.rootContainer.isGone = false
                    state.firstLevels.setOrUpdateAdapter(
                        binding.subPartnersFirstLevel,
                        getString(R.string.subpartner_select_partner),
                        ListingNameMapper
                    )
                    // The adapter is rebuilt on every PartnersLoaded, so the stored index is
                    // applied again afterwards.
                    binding.subPartnersFirstLevel.setSelection(state.selectedFirstLevelIndex)
                }

                is SubPartnersState.Empty -> {
                    binding.fragmentsLoader.isGone = true
                    binding.rootContainer.isGone = false
                    // Hides the filters, export, list and empty stub, so only the no-partners
                    // placeholder is visible.
                    binding.includePartnersEmpty.isGone = false
                    binding.filterContainer.isGone = true
                    binding.exportContainer.isGone = true
                    binding.includePartnersList.isGone = true
                    binding.includeEmpty.isGone = true
                }

                is SubPartnersState.Content -> {
                    binding.fragmentsLoader.isGone = true
                    binding.rootContainer.isGone = false
                    binding.includePartnersEmpty.isGone = true
                    binding.filterContainer.isGone = false
                    binding.exportContainer.isGone = false
                    state.filterModel.let { model ->
                        binding.startDate.setText(model.startDate)
                        binding.endDate.setText(model.endDate)
                        binding.earningsSpinner.setSelection(model.spinnerPosition)
                        binding.lowerPartnerId.setText(model.lowerPartnerId)
                        binding.upperPartnerId.setText(model.upperPartnerId)
                    }
                    // Exactly one of the list and the empty stub is shown, chosen by whether any
                    // sub-partners are selected.
                    state.selectedSubPartners.let { list ->
                        binding.includePartnersList.isGone = list.isEmpty()
                        binding.includeEmpty.isGone = list.isNotEmpty()
                    }
                }

                is SubPartnersState.Error -> {
                    // Leaves every view's visibility as it was and only shows the message.
                    showMessage(getString(R.string.common_error_text))
                }
            }
        }
    }

    /**
     * Fills the spinner with the mapped item names and shows the stub as its prompt
     */
    private fun List<ListingUiModel>.setOrUpdateAdapter(
        target: Spinner,
        emptyStringStub: String,
        nameMapper: (ListingUiModel?) -> String
    ) {
        target.prompt = emptyStringStub
        // A new adapter replaces the old one on each call, so the items are never merged.
        target.adapter = ArrayAdapter(
            target.context,
            R.layout.spinner_item_default,
            map(nameMapper)
        )
    }

    private fun initListeners(binding: SubpartnersBinding) {
        with(binding) {
            startDate.setOnClickListener {
                // The field text is parsed in the same dashed day-month-year format that
                // setStartDate writes back. Changing one format without the other breaks the round
                // trip.
                CalendarDialogFragment.setArguments(
                    startDate.text.toString()
                        .toIsoDate(DateFormat.DD_MM_YYYY_DASHES)
                ).apply {
                    initCallbackEvent(::setStartDate)
                }.show(parentFragmentManager, "SubPartnersFragment")
            }

            endDate.setOnClickListener {
                // Parsed in the same format that setEndDate writes, like the start date.
                CalendarDialogFragment.setArguments(
                    endDate.text.toString()
                        .toIsoDate(DateFormat.DD_MM_YYYY_DASHES)
                ).apply {
                    initCallbackEvent(::setEndDate)
                }.show(parentFragmentManager, "SubPartnersFragment")
            }

            exportButton.setOnClickListener {
                viewModel.export { result ->
                    onExportResult(result)
                }
            }
        }
    }

    /**
     * Shows the export result from the view lifecycle's scope
     */
    private fun onExportResult(result: ExportResult) {
        // The export callback can arrive after the view is gone. Launching in the view's lifecycle
        // scope runs the handling on the main thread and drops it once the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            handleExportResult(result)
        }
    }

    private fun handleExportResult(result: ExportResult) {
        when (result) {
            is ExportResult.Saved -> {
                Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(result.uri, "application/pdf")
                    // The viewer app gets no access to the content URI without this read grant.
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                }.run {
                    // Starting the viewer throws when no app can open PDFs. The exception is only
                    // logged.
                    try {
                        this@SubPartnersFragment.startActivity(this)
                    } catch (ex: Exception) {
                        logger.log(ex)
                    } finally {
                        // Runs whether or not a viewer opened, so the save path is always
                        // reported.
                        showMessage(getString(R.string.pdf_save_to, result.path))
                    }
                }
            }

            is ExportResult.EmptyTable -> {
                showMessageRes(R.string.pdf_export_error_table_empty)
            }

            is ExportResult.PermissionRationale -> {
                showMessageRes(R.string.pdf_export_permission_rationale)
            }

            is ExportResult.Failure -> {
                showMessageRes(R.string.common_error_text)
                Log.e("SubPartnersFragment", "error on report export", result.cause)
            }
        }
    }

    private fun setStartDate(date: LocalDate) {
        // requireView() throws if the dialog result arrives after the view is destroyed.
        SubpartnersBinding.bind(requireView()).startDate.setText(
            date.toDtString(DateFormat.DD_MM_YYYY_DASHES)
        )
    }

    private fun setEndDate(date: LocalDate) {
        SubpartnersBinding.bind(requireView()).endDate.setText(
            date.toDtString(DateFormat.DD_MM_YYYY_DASHES)
        )
    }

    /**
     * Forwards partner selections to the view model, skipping the first callback
     */
    private class PartnerSelectionListener(private val viewModel: SubPartnersViewModel) : AdapterView.OnItemSelectedListener {

        private var ignoreNext: Boolean = true
        /**
         * The Spinner reports its current item once on its own after an adapter is set and laid
         * out, before any user action. Dropping that first callback keeps the view model from
         * treating it as a choice. The flag is per listener instance, so each new view skips
         * exactly one callback.
         */
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (ignoreNext) {
                ignoreNext = false
                return
            }
            viewModel.selectPartner(position)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Forwards partner detail selections to the view model, skipping the first callback
     */
    private class PartnerDetailSelectionListener(private val viewModel: SubPartnersViewModel) : AdapterView.OnItemSelectedListener {

        private var ignoreNext: Boolean = true
        /**
         * Same one-time skip as the partner listener, so the initial detail selection is not
         * forwarded to the view model.
         */
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (ignoreNext) {
                ignoreNext = false
                return
            }
            viewModel.selectPartnerDetail(position)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    companion object {
        private val SubPartnerParentIdMapper: (SubPartnerModel) -> String = { it.parentId.toString() }
        private val SubPartnerIdMapper: (SubPartnerModel) -> String = { it.id.toString() }
        private val EmptyStringMapper: (SubPartnerModel) -> String = { _ -> "" }
        private val SubPartnerNameMapper: (SubPartnerModel) -> String = { it.name }
        /**
         * A null item maps to an empty string rather than the text "null".
         */
        private val ListingNameMapper: (ListingUiModel?) -> String = { it?.name.orEmpty() }

        private val SubPartnerGroupMapper: (SubPartnerModel) -> String = { it.group.toString() }
        private val SubPartnerCountMapper: (SubPartnerModel) -> String = { it.count.toString() }
        private val SubPartnerAmountMapper: (SubPartnerModel) -> String = { AmountFormatter.format(it.amount) }
        private val SubPartnerHierarchyMapper: (SubPartnerModel) -> String = { it.hierarchy.toString() }
        private val SubPartnerCodeMapper: (SubPartnerModel) -> String = { it.code.toString() }
        private val SubPartnerOrdersMapper: (SubPartnerModel) -> String = { it.orders.toString() }
        private val SubPartnerAdjustmentsMapper: (SubPartnerModel) -> String = { it.adjustments.toString() }
        private val SubPartnerEarningsMapper: (SubPartnerModel) -> String = { it.earnings.toString() }
        private val BindingFunction: (view: View) -> SubpartnersBinding = SubpartnersBinding::bind
    }
}
