/*
 * Runs a registration form screen that fills five spinners from the lists in a RegistrationEntity
 * passed in its arguments, checks the typed fields, and sends a RegisterModel through
 * AccountViewModel. Each spinner writes the id of its picked item into a field of the fragment,
 * and the click listener reads those fields when it builds the model. A draft of the text fields
 * and spinner ids is kept in private SharedPreferences through ProfileStorage. The draft is
 * restored in onActivityCreated and written in onPause until a success result sets
 * registrationComplete. The arguments must be built with createArguments, because
 * onActivityCreated dereferences the entity with !!.
 */
package com.dordenex.app.view.auth

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import com.dordenex.app.R
import com.dordenex.app.common.adapter.LabelArrayAdapter
import com.dordenex.app.common.base.BaseFragment2
import com.dordenex.app.common.ext.clearErrorOnTypeAll
import com.dordenex.app.common.ext.setMargins
import com.dordenex.app.common.ext.showToast
import com.dordenex.app.common.ext.showToastByResId
import com.dordenex.app.data.ProfileStorage
import com.dordenex.app.net.dto.RegisterModel
import com.dordenex.app.net.entities.CountryEntity
import com.dordenex.app.net.entities.HandbkEntity
import com.dordenex.app.net.entities.LanguageEntity
import com.dordenex.app.net.entities.RegistrationEntity
import com.dordenex.app.viewmodel.AccountViewModel
import kotlinx.android.synthetic.main.fragment_registration.*

class RegistrationFragment: BaseFragment2<AccountViewModel>(R.layout.fragment_registration) {
    // Null when the arguments are missing or hold something other than a RegistrationEntity, and
    // onActivityCreated then throws at its !!.
    private val registrationEntity by lazy { arguments?.getParcelable<Parcelable>(KEY_REGISTRATION_ENTITY) as? RegistrationEntity }
    // These prefs hold the half-filled form between visits.
    private val savedFields by lazy { ProfileStorage(requireContext().getSharedPreferences(REGISTRATION_SAVED_FIELDS_PREFS, Context.MODE_PRIVATE)) }
    // Set only by the success observer. Without it, the onPause that follows popBackStack would
    // write the draft again right after savedFields.clear() removed it.
    private var registrationComplete = false

    // These ids start at 0. onActivityCreated sets each one to the first item of its list, then
    // the spinner listeners overwrite it on every selection.
    private var siteCategoryId: Int = 0
    private var languageId: Int = 0
    private var sourceId: Int = 0
    private var countryId: Int = 0
    private var walletTypeId: Int = 0

    companion object {
        private const val KEY_REGISTRATION_ENTITY = "KEY_REGISTRATION_ENTITY"
        private const val REGISTRATION_SAVED_FIELDS_PREFS = "REGISTRATION_SAVED_FIELDS_PREFS"
        /**
         * Builds the only argument this fragment reads, a single parcelable stored under
         * KEY_REGISTRATION_ENTITY.
         */
        fun createArguments(entity: RegistrationEntity): Bundle =
            Bundle(1).apply {
                putParcelable(KEY_REGISTRATION_ENTITY, entity)
            }
    }

    // Checks fields top to bottom and returns at the first failure, so only one field shows an
    // error per tap. For example, with both login and email empty, only ti_login gets an error.
    private val registerClickListener = object: View.OnClickListener {
        override fun onClick(v: View?) {

            val login = et_login.text.toString()
            if (login.isEmpty()) {
                ti_login.error = getString(R.string.__username_is_empty)
                return
            }

            val pass = et_pass.text.toString()
            if (pass.isEmpty()) {
                ti_pass.error = getString(R.string.__password_is_empty)
                return
            }

            // An empty repeat password can only reach this check together with a non-empty
            // password, so the mismatch error covers that case too.
            val repass = et_repass.text.toString()
            if (repass != pass) {
                ti_repass.error = getString(R.string.__password_must_match)
                return
            }

            val site = et_site.text.toString()
            if (site.isEmpty()) {
                ti_site.error = getString(R.string.__site_is_empty)
                return
            }

            val name = et_name.text.toString()
            if (name.isEmpty()) {
                ti_name.error = getString(R.string.__name_is_empty)
                return
            }

            val surname = et_surname.text.toString()
            if (surname.isEmpty()) {
                ti_surname.error = getString(R.string.__surname_is_empty)
                return
            }

            val email = et_email.text.toString()
            if (email.isEmpty()) {
                ti_email.error = getString(R.string.__email_is_empty)
                return
            }

            // Skype and phone have no emptiness check and may be sent as empty strings.
            val skype = et_skype.text.toString()
            val phone = et_number_phone.text.toString()

            val walletNumber = et_number_wallet.text.toString()
            if (walletNumber.isEmpty()) {
                ti_number_wallet.error = getString(R.string.__wallet_number_is_empty)
                return
            }

            // The rules checkbox has no error field, so a toast is shown instead and nothing is
            // sent.
            val agree = ck_accept.isChecked
            if (!agree){
                showToastByResId(this@RegistrationFragment, R.string.__you_must_agree_to_the_rules)
                return
            }

            // The site language reuses the chosen interface language. isHasNotSite is fixed to
            // false because a site URL was already required above.
            doRegistration(
                RegisterModel().apply {
                    // constant agent and material group ids
                    adAgentId = 3
                    materialGroupId = 1
                    this.login=login
                    this.password=pass
                    this.rePassword=repass
                    this.name=name
                    this.surname=surname
                    this.email=email
                    this.skype=skype
                    this.phone=phone
                    this.languageId=this@RegistrationFragment.languageId
                    this.countryId=this@RegistrationFragment.countryId
                    this.siteUrl=site
                    this.siteCategoryId=this@RegistrationFragment.siteCategoryId
                    this.siteLanguageId=this@RegistrationFragment.languageId
                    this.isHasNotSite=false
                    this.campaignDescription=""
                    this.waletTypeId=walletTypeId
                    this.waletNumber=walletNumber
                    this.acceptRules=agree
                })
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setupWindowInsets() {
        // Pads the scroll view on the left, right and bottom, and the toolbar on its sides. The
        // toolbar also gets a top margin of half the top inset, so an inset of 48 px gives a 24 px
        // margin. The insets are consumed so they stop here.
        coordinator.setOnApplyWindowInsetsListener { v, insets ->
            val top = insets.systemWindowInsetTop
            val right = insets.systemWindowInsetRight
            val bottom = insets.systemWindowInsetBottom
            val left = insets.systemWindowInsetLeft

            scrollView.setPadding(left, 0, right, bottom)
            toolbar.setPadding(left, toolbar.paddingTop, right, toolbar.paddingBottom)
            toolbar.setMargins(0, top/2, 0, 0)
            insets.consumeSystemWindowInsets()
        }
    }

    // The request starts before the observers attach. Old observers are removed first, so repeated
    // taps keep one observer per result and the back stack is popped only once on success.
    private fun doRegistration(registerModel: RegisterModel) {
        viewModel.register(registerModel)
        setLoading(true)
        viewModel.registrationResultData.removeObservers(this)
        viewModel.registrationResultError.removeObservers(this)
        viewModel.registrationResultData.observe(this, Observer {
            setLoading(false)
            // A null value is ignored. A non-null result marks completion, drops the saved draft,
            // leaves the screen and then shows the success toast.
            it?.run {
                registrationComplete = true
                savedFields.clear()
                fragmentManager!!.popBackStack()
                showToastByResId(this@RegistrationFragment, R.string.__registration_complete)
            }
        })
        viewModel.registrationResultError.observe(this, Observer {
            it?.run {
                showToast(this)
            }
        })
    }

    // LinkMovementMethod makes link spans in the text respond to taps.
    private fun enableLinks(tv: TextView) {
        tv.setLinksClickable(true)
        tv.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Every spinner region below reads getItem(0)!!.I!! or .i!!, so each list must have at
        // least one item with a non-null id.
        with(registrationEntity!!) {
            // Absent lists become empty lists instead of null for the adapters.
            val cn = CN ?: emptyList()
            val hk = HK ?: emptyList()
            val lg = LG ?: emptyList()
            val wt = WT ?: emptyList()
            val sc = SC ?: emptyList()

            // Gives localized labels to known category ids. The label falls back to the server
            // name N, then to an empty string, so id 9 shows the betting string while an unlisted
            // id 4 shows its N.
            val siteCategoryName = mapOf(
                3 to getString(R.string.__sports_predictions),
                6 to getString(R.string.__sports_news),
                9 to getString(R.string.__bookmakers_and_betting),
                12 to getString(R.string.__sports_broadcasts),
                15 to getString(R.string.__casino),
                18 to getString(R.string.__sport),
                21 to getString(R.string.__other))

            //region site type
            sp_type_site.adapter = LabelArrayAdapter(requireActivity(), sc, R.layout.item_spiner_white) {
                    siteCategoryName[it?.I ?: 0] ?: it?.N ?: ""
            }
            // The first item's id is stored now, so a value exists before the spinner reports any
            // selection.
            siteCategoryId = (sp_type_site.adapter as LabelArrayAdapter<HandbkEntity>).getItem(0)!!.I!!
            sp_type_site.onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    siteCategoryId = ((sp_type_site.adapter as LabelArrayAdapter<HandbkEntity>).getItem(position)!!.I!!)
                }
            }
            // Puts back the saved category when its id is still in the list. A result of -1 means
            // the id was not found, and the first item stays selected. The listener then records
            // the restored choice.
            sc.indexOfFirst { it.I == savedFields.categoryId }.takeIf { it != -1 }?.let {
                sp_type_site.setSelection(it)
            }
            //endregion

            //region language
            sp_lang.adapter = LabelArrayAdapter(requireActivity(), lg, R.layout.item_spiner_white) { it?.n!! }
            // Language labels use n!!, so an entry with a null name throws while the list is
            // drawn.
            languageId = (sp_lang.adapter as LabelArrayAdapter<LanguageEntity>).getItem(0)!!.i!!
            sp_lang.onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    languageId = ((sp_lang.adapter as LabelArrayAdapter<LanguageEntity>).getItem(position)!!.i!!)
                }
            }
            // Restores the saved language the same way. An id that is not found leaves the first
            // entry.
            lg.indexOfFirst { it.i == savedFields.langId }.takeIf { it != -1 }?.let {
                sp_lang.setSelection(it)
            }
            //endregion

            //region find about us (source)
            sp_find.adapter = LabelArrayAdapter(requireActivity(), hk, R.layout.item_spiner_white) { it?.N!! }
            // The source id goes only into the saved draft and is not read by the click listener.
            sourceId = (sp_find.adapter as LabelArrayAdapter<HandbkEntity>).getItem(0)!!.I!!
            sp_find.onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    sourceId = ((sp_find.adapter as LabelArrayAdapter<HandbkEntity>).getItem(position)!!.I!!)
                }
            }
            hk.indexOfFirst { it.I == savedFields.howToFindAboutUsId }.takeIf { it != -1 }?.let {
                sp_find.setSelection(it)
            }
            //endregion

            //region country
            sp_country.adapter = LabelArrayAdapter(requireActivity(), cn, R.layout.item_spiner_white) { it?.EN!! }
            // Countries are labelled by their EN field, which must be non-null.
            countryId = (sp_country.adapter as LabelArrayAdapter<CountryEntity>).getItem(0)!!.I!!
            sp_country.onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    countryId = ((sp_country.adapter as LabelArrayAdapter<CountryEntity>).getItem(position)!!.I!!)
                }
            }
            cn.indexOfFirst { it.I == savedFields.countryId }.takeIf { it != -1 }?.let {
                sp_country.setSelection(it)
            }
            //endregion

            //region wallet type
            sp_type_wallet.adapter = LabelArrayAdapter(requireActivity(), wt, R.layout.item_spiner_white){ it?.N!! }
            // The wallet type becomes waletTypeId in the model and payoutMethodId in the draft.
            walletTypeId = (sp_type_wallet.adapter as LabelArrayAdapter<HandbkEntity>).getItem(0)!!.I!!
            sp_type_wallet.onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    walletTypeId = ((sp_type_wallet.adapter as LabelArrayAdapter<HandbkEntity>).getItem(position)!!.I!!)
                }
            }
            wt.indexOfFirst { it.I == savedFields.payoutMethodId }.takeIf { it != -1 }?.let {
                sp_type_wallet.setSelection(it)
            }
            //endregion

            et_login.setText(savedFields.login)
            // Only text fields are restored. The passwords and the rules checkbox always start
            // blank.
            et_site.setText(savedFields.site)
            et_name.setText(savedFields.name)
            et_surname.setText(savedFields.surname)
            et_email.setText(savedFields.email)
            et_skype.setText(savedFields.skype)
            et_number_phone.setText(savedFields.phoneNumber)
            et_number_wallet.setText(savedFields.payoutWalletNumber)


            enableLinks(text_privacy)

            // These are the same layouts whose error text the click listener sets.
            arrayOf(ti_login, ti_pass, ti_repass, ti_site, ti_name, ti_surname, ti_email, ti_number_wallet).clearErrorOnTypeAll()

            btn_reg.setOnClickListener(registerClickListener)

            viewModel.registrationResultError.observe(requireActivity(), Observer {})

            // Going back goes through the activity, so the normal pause and draft save still run.
            btn_back.setOnClickListener { activity?.onBackPressed() }

            // The insets handler needs Lollipop or later, matching the annotation on
            // setupWindowInsets.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setupWindowInsets()
            }
        }
    }

    // Reads the views before super.onPause, while the layout still exists. Null text becomes an
    // empty string, so the draft never holds null for these fields.
    override fun onPause() {
        val login = et_login.text?.toString()?:""
        val site = et_site.text?.toString()?:""
        val name = et_name.text?.toString()?:""
        val surname = et_surname.text?.toString()?:""
        val email = et_email.text?.toString()?:""
        val skype = et_skype.text?.toString()?:""
        val phoneNumber = et_number_phone.text?.toString()?:""
        val payoutWalletNumber = et_number_wallet.text?.toString()?:""
        // The draft is saved on every pause until registration completes, including the ids picked
        // in the spinners. The passwords and the rules checkbox are left out.
        if (!registrationComplete) savedFields.save(ProfileStorage.ProfileData(login, site, siteCategoryId, languageId, sourceId, name, surname, email, skype, phoneNumber, countryId, walletTypeId, payoutWalletNumber))

        super.onPause()
    }
    override fun onDestroyView() {

        super.onDestroyView()
    }

}
