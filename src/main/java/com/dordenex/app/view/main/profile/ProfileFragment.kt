/*
 * Shows and edits a user profile, backed by ProfileViewModel, which BaseFragment gets through the
 * injected factory provider and viewModelClass. Once the activity is created, it adds a title bar
 * and binds the spinners and text fields to viewState. It also observes the error, success,
 * loading and availability streams. User edits go out through the view model's setters, while Save
 * and pull-to-refresh call saveProfile and loadProfile. The synthetic view references need the
 * inflated layout, which exists by onActivityCreated.
 */
package com.dordenex.app.view.main.profile

import android.os.Bundle
import androidx.core.view.isVisible
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.common.base.BaseFragment
import com.dordenex.app.common.ext.bindEditTextFragment
import com.dordenex.app.common.ext.bindSpinnerWithLiveList
import com.dordenex.app.common.ext.showToast
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.application_1xbet.R
import kotlinx.android.synthetic.main.fragment_profile.*
import javax.inject.Inject
import kotlin.reflect.KClass

class ProfileFragment : BaseFragment<ProfileViewModel>(R.layout.fragment_profile) {

    /**
     * Set by injection; it must be in place before viewModelFactoryProvider is read.
     */
    @Inject
    @ViewModelKey
    lateinit var factoryOfViewModelFactory: ViewModelFactoryProvider

    override val viewModelFactoryProvider get() = factoryOfViewModelFactory

    override val viewModelClass: KClass<ProfileViewModel> get() = ProfileViewModel::class

    override fun releaseBindings() {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        addTitleBar(R.string.__profile_work, R.drawable.ic_person_black_24dp)

        bindSpinners()
        bindProfileForm()

        // Errors go through showMessage and successes through a toast, each only when consume()
        // returns a value.
        observe(viewModel.errorMessage) { event ->
            event.consume()?.let {
                showMessage(it)
            }
        }
        observe(viewModel.successMessage) { event ->
            event.consume()?.let {
                showToast(it)
            }
        }
        observe(viewModel.loading) {
            setProgressVisible(it)
        }

        // A false value locks every input and hides Save, so no edit or save can start while
        // unavailable.
        observe(viewModel.interfaceIsAvailable) { available ->
            sp_langs.isEnabled = available
            sp_country.isEnabled = available
            et_name.isEnabled = available
            et_surname.isEnabled = available
            et_phone.isEnabled = available
            et_skype.isEnabled = available
            btn_save.isVisible = available
        }

        btn_save.setOnClickListener {
            viewModel.saveProfile()
        }

        swipe_container.let {
            it.setOnRefreshListener {
                // Clears the swipe indicator at once, because progress is shown by the loading
                // observer instead.
                swipe_container.isRefreshing = false
                viewModel.loadProfile()
            }
        }
    }

    private fun bindProfileForm() {
        observe(viewModel.viewState) { state ->
            txt_affid.setText((state.affiliateId ?: "").toString())
            txt_username.setText(state.login)
            txt_type_wallet.setText((state.wallet?.N ?: ""))
            txt_wallet.setText(state.nameWallet)
        }
        // Each field gets its setter for user edits and a selector that reads its value back from
        // viewState.
        bindEditTextFragment(
            this,
            et_name,
            viewModel::setName,
            viewModel.viewState,
            { it.name }
        )
        bindEditTextFragment(
            this,
            et_surname,
            viewModel::setSurname,
            viewModel.viewState,
            { it.surname }
        )
        bindEditTextFragment(
            this,
            et_phone,
            viewModel::setPhone,
            viewModel.viewState,
            { it.phone }
        )
        bindEditTextFragment(
            this,
            et_skype,
            viewModel::setSkype,
            viewModel.viewState,
            { it.skype }
        )
    }

    private fun bindSpinners() {
        // Items come from the live list, and the label lambda maps a null item to an empty string.
        bindSpinnerWithLiveList(
            this,
            sp_langs,
            viewModel.availableLanguages,
            { it?.N ?: "" },
            viewModel::selectLanguage,
            viewModel.viewState,
            { it.language }
        )
        bindSpinnerWithLiveList(
            this,
            sp_country,
            viewModel.availableCountries,
            { it?.N ?: "" },
            viewModel::selectCountry,
            viewModel.viewState,
            { it.country }
        )
    }
}
