/*
 * Drives a registration form screen: it asks the view model for the form's option lists and a
 * saved profile, then fills four spinners, the payment picker and the text fields from them. Each
 * spinner's selected id is kept in a string field, and the payment picker's wallet list is handed
 * to walletAdapter. On the register button, validateAndRegister checks the fields one by one and
 * converts the kept ids to integers for the view model. Server-side field errors, progress and
 * completion come back through observed view model streams. onPause saves the current entries and
 * ids as a profile so a later load can restore them.
 */
package com.dordenex.app.presentation.registration

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.core.text.util.LinkifyCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.dordenex.app.AppDordenex
import com.dordenex.app.common.adapter.SpinnerAdapter
import com.dordenex.app.common.extentions.observeWithLifecycle
import com.dordenex.app.common.extentions.resetErrorsOnInput
import com.dordenex.app.common.extentions.resetSoftInputMode
import com.dordenex.app.common.extentions.setAdjustResize
import com.dordenex.app.common.extentions.setMargins
import com.dordenex.app.common.extentions.showToast
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.domain.registration.models.PaymentModel
import com.dordenex.app.domain.registration.models.RegistrationFieldsDataModel
import com.dordenex.app.domain.registration.models.RegistrationFormModel
import com.dordenex.app.domain.registration.models.RegistrationProfileModel
import com.dordenex.app.domain.registration.models.WalletErrorModel
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.exeption.RegistrationError
import com.dordenex.core.common.viewBinding
import com.dordenex.core.ui.databinding.FragmentRegistrationBinding
import di.RegistrationFeature
import java.util.regex.Pattern
import javax.inject.Inject

/**
 * Fields are only bound after the view model emits a loaded fields state, so the register and back
 * buttons do nothing until then.
 */
class RegistrationFragment : BaseFragment(R.layout.fragment_registration) {

    companion object

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built from viewModelFactory, which injectDependencies must fill before viewModel is first
     * read.
     */
    override val viewModel: SummaryConsumer by viewModels {
        viewModelFactory
    }

    private val binding by viewBinding(FragmentRegistrationBinding::bind)

    /**
     * Each id holds the selected item's id as a string; validateAndRegister parses it with
     * toIntOrNull, so an empty or non-numeric value is sent as 0, and onPause saves the strings as
     * they are.
     */
    private var paymentTopic: String = ""
    private var languageId: String = ""
    private var timezoneId: String = ""
    private var countryId: String = ""
    private var paymentId: String = ""
    private var paymentName: String = ""


    /**
     * The callback stores the text the user enters for a wallet, so applyPayments can pass it back
     * to setWallets when the payment changes and onPause can save it.
     */
    private val walletAdapter = WalletAdapter { userEntryText ->
        paymentName = userEntryText
    }

    /**
     * Pads the scroll view with the side and bottom system insets and the toolbar with the side
     * insets, keeping its own vertical padding. The toolbar's top margin is half the top inset, so
     * a 48px status bar gives a 24px margin. The insets are consumed here.
     */
    private fun setupInsetsListener() {
        binding.registrationContainer.setOnApplyWindowInsetsListener { _, insets ->
            val insetTop = insets.systemWindowInsetTop
            val insetRight = insets.systemWindowInsetRight
            val insetBottom = insets.systemWindowInsetBottom
            val insetLeft = insets.systemWindowInsetLeft

            binding.scrollView.setPadding(insetLeft, 0, insetRight, insetBottom)
            binding.flToolbar.setPadding(insetLeft, binding.flToolbar.paddingTop, insetRight, binding.flToolbar.paddingBottom)

            binding.flToolbar.setMargins(0, insetTop / 2, 0, 0)

            insets.consumeSystemWindowInsets()
        }
    }

    /**
     * Compares the exact texts, so differences in spaces count as a mismatch. The error is put on
     * the repeat container and is not cleared here when the texts match.
     */
    private fun checkPasswordsMatch(pass: EditText, rePass: EditText): Boolean {
        val isConfirmPassValid = pass.text.toString() == rePass.text.toString()
        if (!isConfirmPassValid) {
            binding.containerRepeatPassword.error = getString(R.string.password_must_match)
        }
        return isConfirmPassValid
    }

    /**
     * Seeds countryId from the first adapter item, or "0" when it is null, then attaches the
     * listener and restores the saved country. With a saved id "7" and country ids [1, 7], the
     * spinner moves to position 1. The listener then sets countryId to "7" when the spinner
     * reports the selection. An unknown saved id leaves the first item selected.
     */
    private fun bindCountrySpinner(countries: List<RegistrationFieldsDataModel.CountryModel>, defProfile: RegistrationProfileModel) {
        binding.spinnerCountry.adapter = SpinnerAdapter(requireActivity(), countries, R.layout.item_spiner_white) {
            this.name
        }
        val defaultCountryId = (binding.spinnerCountry.adapter as SpinnerAdapter<RegistrationFieldsDataModel.CountryModel>).getItem(0)
        countryId = (defaultCountryId?.id ?: 0).toString()

        binding.spinnerCountry.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, id: Long) {
                // A null item gives "" here, not the "0" used when seeding; both become 0 when the
                // form is submitted.
                countryId = (binding.spinnerCountry.adapter as SpinnerAdapter<RegistrationFieldsDataModel.CountryModel>).getItem(position)?.id?.toString() ?: ""
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        val countryPosition = countries.indexOfFirst { it.id.toString() == defProfile.countryId }
        if (countryPosition != -1) {
            binding.spinnerCountry.setSelection(countryPosition)
        }
    }

    /**
     * Same pattern as the country spinner: seed from item 0 ("0" if null), listen, then select the
     * saved language if its id is in the list.
     */
    private fun bindLanguageSpinner(languages: List<RegistrationFieldsDataModel.LanguageModel>, defProfile: RegistrationProfileModel) {
        binding.spinnerLanguage.adapter = SpinnerAdapter(requireActivity(), languages, R.layout.item_spiner_white) {
            this.name
        }
        val languageDef =  (binding.spinnerLanguage.adapter as SpinnerAdapter<RegistrationFieldsDataModel.LanguageModel>).getItem(0)
        languageId = (languageDef?.id ?: 0).toString()

        binding.spinnerLanguage.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, id: Long) {
                languageId = ((binding.spinnerLanguage.adapter as SpinnerAdapter<RegistrationFieldsDataModel.LanguageModel>).getItem(position)?.id ?: 0).toString()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        val languagePosition = languages.indexOfFirst { it.id.toString() == defProfile.languageId }
        if (languagePosition != -1) {
            binding.spinnerLanguage.setSelection(languagePosition)
        }
    }

    /**
     * Timezone ids are already strings, so the seed and the listener use "" when the item is null.
     * The saved profile's timezoneId is compared to them directly.
     */
    private fun bindTimezoneSpinner(profileItems: List<RegistrationFieldsDataModel.RegistrationSimpleItemModel>, defProfile: RegistrationProfileModel) {
        binding.spinnerTimezone.adapter = SpinnerAdapter(requireActivity(), profileItems, R.layout.item_spiner_white) {
            this.name
        }

        val timezoneDef = (binding.spinnerTimezone.adapter as SpinnerAdapter<RegistrationFieldsDataModel.RegistrationSimpleItemModel>).getItem(0)
        timezoneId = timezoneDef?.id ?: ""

        binding.spinnerTimezone.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, id: Long) {
                timezoneId = (binding.spinnerTimezone.adapter as SpinnerAdapter<RegistrationFieldsDataModel.RegistrationSimpleItemModel>).getItem(position)?.id ?: ""
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        val timezonePosition = profileItems.indexOfFirst { it.id == defProfile.timezoneId }
        if (timezonePosition != -1) {
            binding.spinnerTimezone.setSelection(timezonePosition)
        }
    }

    /**
     * The spinner labels come from keyTopics, looked up by the item's numeric id, not from the
     * item's own name. An id that is missing from the map or not a number, such as "4" or "x",
     * shows an empty label. The selected id is kept in paymentTopic.
     */
    private fun bindTopicSpinner(paymentTopics: List<RegistrationFieldsDataModel.RegistrationSimpleItemModel>, defProfile: RegistrationProfileModel) {
        val keyTopics: Map<Int, String> = mapOf(
            3 to getString(R.string.sports_predictions),
            6 to getString(R.string.sports_news),
            9 to getString(R.string.bookmakers_and_betting),
            12 to getString(R.string.sports_broadcasts),
            15 to getString(R.string.casino),
            18 to getString(R.string.sport),
            21 to getString(R.string.other),
        )
        binding.spinnerTopic.adapter = SpinnerAdapter(requireActivity(), paymentTopics, R.layout.item_spiner_white) {
            keyTopics[this.id.toIntOrNull()].orEmpty()
        }

        val topicDef = (binding.spinnerTopic.adapter as SpinnerAdapter<RegistrationFieldsDataModel.RegistrationSimpleItemModel>).getItem(0)
        paymentTopic = topicDef?.id ?: ""

        binding.spinnerTopic.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, id: Long) {
                paymentTopic = (binding.spinnerTopic.adapter as SpinnerAdapter<RegistrationFieldsDataModel.RegistrationSimpleItemModel>).getItem(position)?.id ?: ""
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }

        val topicPosition = paymentTopics.indexOfFirst { it.id == defProfile.paymentTopic }
        if (topicPosition != -1) {
            binding.spinnerTopic.setSelection(topicPosition)
        }
    }

    /**
     * paymentName is restored before the listener is attached, so the first selection passes the
     * saved wallet text to setWallets. Each payment selection reloads the wallet list from that
     * payment's walletsNumber. paymentId starts as the first item's id, or "0".
     */
    private fun applyPayments(payments: List<PaymentModel>, defProfile: RegistrationProfileModel) {
        paymentName = defProfile.paymentName
        binding.spinnerPayment.adapter = SpinnerAdapter(requireActivity(), payments, R.layout.item_spiner_white) {
            this.name
        }

        val paymentsDef = (binding.spinnerPayment.adapter as SpinnerAdapter<PaymentModel>).getItem(0)

        paymentId = paymentsDef?.id?.toString() ?: "0"

        binding.spinnerPayment.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, id: Long) {
                // If there is no item at this position, the wallets and paymentId stay as they
                // were.
                val card = (binding.spinnerPayment.adapter as SpinnerAdapter<PaymentModel>).getItem(position) ?: return
                walletAdapter.setWallets(card.walletsNumber, paymentName)
                paymentId = card.id.toString()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        val paymentPos = payments.indexOfFirst { it.id.toString() == defProfile.paymentId }

        if (paymentPos != -1) {
            binding.spinnerPayment.setSelection(paymentPos)
        }
    }

    /**
     * Checks stop at the first failure, so at most one field error is set per tap. The order is
     * login, password, match, site, name, surname, email, phone and messenger, then wallet numbers
     * and then the rules checkbox. Emptiness is tested without trimming, so "  " passes.
     */
    private fun validateAndRegister() {
        var isValid: Boolean


        isValid =  validateNotEmpty(binding.etLogin, R.string.username_is_empty)
        if (!isValid) return

        isValid =  validateNotEmpty(binding.etPassword, R.string.password_is_empty)
        if (!isValid) return

        isValid =  checkPasswordsMatch(binding.etPassword, binding.etRepeatPassword)
        if (!isValid) return

        isValid = validateNotEmpty(binding.etSite, R.string.site_is_empty)
        if (!isValid) return

        isValid = validateNotEmpty(binding.etName, R.string.name_is_empty)
        if (!isValid) return

        isValid = validateNotEmpty(binding.etSurname, R.string.surname_is_empty)
        if (!isValid) return

        isValid = validateNotEmpty(binding.etEmail, R.string.email_is_empty)
        if (!isValid) return

        isValid = validateNotEmpty(binding.etPhone, R.string.phone_is_empty)
        if (!isValid) return

        isValid = validateNotEmpty(binding.etSkype, R.string.skype_is_empty)
        if (!isValid) return

        // Only wallets with an empty number block the request; each of them gets its own error
        // through walletAdapter.showErrors.
        val cards = walletAdapter.currentWallets()
        // wallets without an entered number
        val errCards = cards.filter { item -> item.number.isEmpty() }
        if (errCards.isNotEmpty()) {
            walletAdapter.showErrors(errCards.map { WalletErrorModel(it.id, getString(R.string.wallet_number_is_empty)) })
            return
        }

        val loginV = binding.etLogin.text.toString()
        val passV = binding.etPassword.text.toString()
        val confirmPassV = binding.etRepeatPassword.text.toString()
        val firstNameV = binding.etName.text.toString()
        val lastNameV = binding.etSurname.text.toString()
        val mailV = binding.etEmail.text.toString()
        val siteUrlV = binding.etSite.text.toString()
        val messengerV = binding.etSkype.text.toString()
        val phoneNumberV = binding.etPhone.text.toString()
        val consent = binding.cbRules.isChecked

        // Consent is checked only after every field and wallet passes, and it is reported with a
        // toast rather than a field error.
        if (!consent) {
            showToast(R.string.you_must_agree_to_the_rules)
            return
        }

        // The messenger field's text is sent with a fixed account type of 2.
        val p = RegistrationFormModel.MessengerAccount(messengerAccountType = 2, messengerAccount = messengerV)

        // Spinner ids are parsed here; for example, timezoneId "" or "abc" is sent as 0. The
        // payment is sent with an empty name and the wallets from the adapter.
        viewModel.register(
            form = RegistrationFormModel(
                login = loginV, password = passV, rePassword = confirmPassV, name = firstNameV,
                lastName = lastNameV, email = mailV, messengerAccount = p, phoneNumber = phoneNumberV,
                languageId = languageId.toIntOrNull() ?: 0, countryId = countryId.toIntOrNull() ?: 0,
                siteUrl = siteUrlV, timezoneId = timezoneId.toIntOrNull() ?: 0, paymentTopic = paymentTopic.toIntOrNull() ?: 0,
                acceptRule = consent, payments = PaymentModel(
                    id = paymentId.toIntOrNull() ?: 0, name = "", walletsNumber = cards
                ),
                partnerId = -1, isMobileApp = true
            )
        )
    }

    /**
     * The password helper text is shown only while the password field has focus and is cleared
     * when focus leaves.
     */
    private fun setupFocusListeners() {
        with (binding) {
            etPassword.setOnFocusChangeListener { _, hasFocus ->
                containerPassword.helperText =
                    if (hasFocus) getString(R.string.registration_password_helper) else ""
            }
        }
    }

    /**
     * On success, the wallet list is cleared before the screen is popped off the back stack and a
     * toast is shown.
     */
    private fun subscribeCompleteRegistrationState() {
        viewModel.completeRegistrationState.observeWithLifecycle(this) {
            walletAdapter.clear()
            parentFragmentManager.popBackStack()
            showToast(R.string.registration_complete)
        }
    }

    /**
     * err maps RegistrationError keys to messages. A missing key becomes "", which setFieldError
     * ignores, so errors already shown stay. Name and surname have no key here. The payment and
     * payment-name messages are joined and shown on every wallet.
     */
    private fun subscribeErrorRegistrationState() {
        viewModel.errorRegistrationState.observeWithLifecycle(this) { err ->
            with(binding) {
                etLogin.setFieldError(err[RegistrationError.LOGIN] ?: "")
                etPassword.setFieldError(err[RegistrationError.PASS] ?: "")
                etSite.setFieldError(err[RegistrationError.SITE_URL] ?: "")
                etEmail.setFieldError(err[RegistrationError.EMAIL] ?: "")
                etSkype.setFieldError(err[RegistrationError.MESSENGER] ?: "")
                etPhone.setFieldError(err[RegistrationError.PHONE] ?: "")

                addWalletError(
                    err[RegistrationError.PAYMENT] ?: "",
                    err[RegistrationError.NAME_PAYMENT] ?: ""
                )
            }
        }
    }

    /**
     * A Loaded state rebinds every spinner and refills every text field from the profile, so each
     * new emission overwrites what the user typed. Button listeners and the insets listener are
     * installed only here. Empty is ignored.
     */
    private fun subscribeFieldsState() {
        viewModel.fieldsState.observeWithLifecycle(this) { state ->
            when (state) {
                is SummaryConsumer.FieldsState.Loaded -> {
                    val defaultProfile = state.profile
                    val source = state.fields

                    // Each bind call seeds its id from item 0 and then selects the saved profile
                    // value.
                    bindTopicSpinner(source.paymentTopics, defaultProfile)
                    bindLanguageSpinner(source.languages, defaultProfile)
                    bindTimezoneSpinner(source.timezones, defaultProfile)
                    bindCountrySpinner(source.countries, defaultProfile)
                    // Placed after the other spinners; it also restores paymentName, which the
                    // wallet list uses when a payment is selected.
                    applyPayments(source.payments, defaultProfile)

                    binding.etLogin.setText(defaultProfile.login)
                    binding.etSite.setText(defaultProfile.siteUrl)
                    binding.etName.setText(defaultProfile.name)
                    binding.etSurname.setText(defaultProfile.lastName)
                    binding.etEmail.setText(defaultProfile.email)
                    binding.etSkype.setText(defaultProfile.messenger)
                    binding.etPhone.setText(defaultProfile.phone)
                    binding.apply {
                        resetErrorsOnInput(
                            containerLogin, containerPassword, containerRepeatPassword, containerSite,
                            containerName, containerSurname, containerEmail, containerPhone, containerSkype
                        )
                    }
                    // The wallet list is refreshed after the payment spinner is rebound.
                    walletAdapter.refresh()

                    binding.btnRegister.setOnClickListener { validateAndRegister() }
                    binding.btnBack.setOnClickListener { activity?.onBackPressed() }
                    setupInsetsListener()
                }

                SummaryConsumer.FieldsState.Empty -> Unit
            }
        }
    }


    private fun subscribeProgressDialogState() {
        viewModel.progressDialogState.observeWithLifecycle(this) {
            binding.progressDialog.root.isVisible = it
        }
    }

    /**
     * The two messages are joined with no separator, so "A" and "" give "A". If both are empty,
     * nothing changes. Otherwise every current wallet gets the same joined message.
     */
    private fun addWalletError(error: String, nameError: String) {
        val err = error + nameError
        if (err.isEmpty()) return
        val filtredAdapterList = walletAdapter.currentWallets().map { WalletErrorModel(it.id, err) }
        walletAdapter.showErrors(filtredAdapterList)
    }

    /**
     * Sets the error on the EditText itself, not on its container, and returns false so the caller
     * stops.
     */
    private fun validateNotEmpty(editText: EditText, @StringRes errorRes: Int): Boolean {
        return if (editText.text.toString().isEmpty()) {
            editText.error = getString(errorRes)
            false
        } else {
            true
        }
    }

    /**
     * Only sets a non-empty error and never clears one, so passing "" or null leaves the current
     * error.
     */
    private fun EditText.setFieldError(error: String?) {
        if (!error.isNullOrEmpty()) {
            this.error = error
        }
    }

    /**
     * Starts loading the fields before the view is bound, then builds the rules and privacy texts
     * from string resources and turns two phrases into links.
     */
    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        viewModel.loadFields()
        binding.rvWallets.adapter = walletAdapter

        val context = AppDordenex.appContext()
        val nameClient = context.getString(R.string.client_name)
        val nameClientWidthPartners = context.getString(R.string.client_with_partners_name)
        val regText = context.getString(R.string.rules_registration, nameClient, nameClient)
        val basicUrl = context.getString(R.string.client_domain)

        val aboutService = context.getString(R.string.terms_and_conditions) + " " + nameClientWidthPartners
        val policy = context.getString(R.string.privacy_policy) + " " + nameClientWidthPartners + "."

        // Both links are built from the domain string resource.
        val linkToAbout = "$basicUrl/terms"
        val linkToPrivacy = "$basicUrl/privacy"

        val privacy = context.getString(R.string.privacy_registration, basicUrl, aboutService, policy)

        // tvRules is nullable in the binding, so it is set only when the layout has it.
        binding.tvRules?.text = regText

        binding.tvPrivacy.text = privacy

        // The pattern is built from the displayed terms phrase. The transform filter ignores the
        // match and returns linkToAbout, so the whole phrase links to the terms page.
        LinkifyCompat.addLinks(
            binding.tvPrivacy,
            Pattern.compile(aboutService), null, null,
        ) { _, _ ->
            linkToAbout
        }

        // Same linking for the policy phrase, which is built with a trailing "." and points to
        // linkToPrivacy.
        LinkifyCompat.addLinks(
            binding.tvPrivacy,
            Pattern.compile(policy), null, null,
        ) { _, _ ->
            linkToPrivacy
        }

        setupFocusListeners()
    }

    /**
     * The Application must implement DependencyHolder and hold a provider for RegistrationFeature.
     * If the cast or lookup gives null, or the result is not a RegistrationFeature, an
     * IllegalStateException is thrown. inject fills viewModelFactory.
     */
    override fun injectDependencies() {
        // looks up this screen's dependency in the Application
        val dependency = (requireActivity().application as? DependencyHolder)
            ?.dependencies
            ?.get(RegistrationFeature::class.java)
            ?.get()

        val feature = dependency as? RegistrationFeature
            ?: throw IllegalStateException("Cannot create dependency ${RegistrationFeature::class.java}")
        feature.component().inject(this)
    }

    /**
     * Progress is subscribed first and the fields state second; the completion and error streams
     * follow.
     */
    override fun subscribeToState() {
        subscribeProgressDialogState()
        subscribeFieldsState()
        subscribeCompleteRegistrationState()
        subscribeErrorRegistrationState()
    }

    /**
     * Detaches walletAdapter from the RecyclerView because the adapter is a fragment field that
     * outlives the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.rvWallets.adapter = null
    }

    /**
     * Saves every text field and every kept id as a profile before pausing. The next loaded fields
     * state uses it to refill the form and reselect the spinners. Null texts are saved as "".
     */
    override fun onPause() {
        viewModel.saveProfile(RegistrationProfileModel(binding.etLogin.text?.toString() ?: "", binding.etSite.text?.toString() ?: "",
            paymentTopic,
            languageId,
            timezoneId,
            binding.etName.text?.toString() ?: "",
            binding.etSurname.text?.toString() ?: "",
            binding.etEmail.text?.toString() ?: "",
            binding.etSkype.text?.toString() ?: "",
            binding.etPhone.text?.toString() ?: "",
            countryId,
            paymentId,
            paymentName
        ))
        // The soft input mode is reset on pause and set to adjust-resize again in onResume, so the
        // change applies only while this screen is resumed.
        resetSoftInputMode()
        super.onPause()
    }

    override fun onResume() {
        setAdjustResize()
        super.onResume()
    }
}
