/*
 * Runs a profile screen that shows the user's details, lets the user pick a country and a language
 * from two spinners, and sends the chosen ids to the view model when apply is pressed. Five view
 * model flows drive the screen, each launched in the view lifecycle scope and collected only while
 * the view is at least STARTED. The spinners first get this fragment's SpinnerAdapter2 instances,
 * and their listeners report each item's id(). A Loaded listing state then makes showOptions swap
 * in LabelSpinnerAdapter instances and listeners that report value() instead. On MainActivity the
 * shared title bar is filled in setTitle and hidden again in onDestroyView.
 */
package com.dordenex.app.presentation.profile

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import databinding.FragmentProfileBinding
import com.google.android.material.appbar.AppBarLayout
import com.dordenex.app.common.extentions.contentRoot
import com.dordenex.app.common.extentions.hostActivity
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.view.main.MainActivity
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.viewBinding
import model.ProfileModel
import adapter.SpinnerAdapter2
import javax.inject.Inject
import item.SpinnerItem
import kotlinx.coroutines.launch
import listener.ItemSelectedCallback
import spinner.LabelSpinnerAdapter
import utils.SpinnerUtils
import di.ProfileDependency

class ProfileFragment : BaseFragment(R.layout.fragment_profile) {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The factory is lateinit, so injectDependencies must set it before viewModel is first read,
     * or that read throws.
     */
    override val viewModel: ProfileViewModel by viewModels(factoryProducer = ::viewModelFactory)
    val viewCache: MutableMap<Int,View> = mutableMapOf()

    private val binding: FragmentProfileBinding by viewBinding(FragmentProfileBinding::bind)
    private var titleBarLayout: FrameLayout? = null
    private val countryAdapter = SpinnerAdapter2()
    private val languageAdapter = SpinnerAdapter2()

    /**
     * Takes the current selection of both spinners. The safe cast turns a missing selection or a
     * non-SpinnerItem entry into null.
     */
    private fun onApplyClicked(view: View) {
        val languageItem = binding.spinnerLanguage.selectedItem as? SpinnerItem
        val countryItem = binding.spinnerCountry.selectedItem as? SpinnerItem
        val languageId = languageItem?.id()
        val countryId = countryItem?.id()
        // Nothing reaches the view model unless both ids exist, so a half-filled choice is dropped
        // silently.
        if (languageId != null && countryId != null){
            viewModel.applyChanges(languageId,countryId)
        }
    }

    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * Runs after the base teardown. It hides the title bar that setTitle showed, so the bar does
     * not stay visible on the next screen.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideTitleBar()
        clearViews()
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        setTitle(R.string.profile_work, R.drawable.ic_person_black_24dp)
        binding.applyButton.setOnClickListener(::onApplyClicked)
        // The swipe spinner is turned off at once. The reload progress is shown through
        // loadingState and progressDialog instead.
        binding.swipeRefresh.setOnRefreshListener {
            binding.swipeRefresh.isRefreshing = false
            viewModel.reload()
        }
        setupSpinners()
    }

    /**
     * Looks up ProfileDependency in the application's dependency map and injects this fragment
     * through its component. The return skips the throw. An application that is not a
     * DependencyHolder, a missing entry or an entry of another type ends in IllegalStateException.
     */
    override fun injectDependencies() {
        val application = requireActivity().application
        if (application is DependencyHolder) {
            val dependency =
                application.dependencies()[ProfileDependency::class.java]?.get()
            if (dependency is ProfileDependency)
                return dependency.component().inject(this)
        }
        throw IllegalStateException("Cannot create dependency ${ProfileDependency::class.java}")
    }

    override fun subscribeAll() {
        subscribeOnLoader()
        subscribeOnProfileState()
        subscribeOnListingState()
        subscribeOnMessengerState()
        subscribeOnChangeDataState()
    }

    /**
     * Outside MainActivity this does nothing. It looks the title bar up again rather than trusting
     * the cached field.
     */
    private fun hideTitleBar() {
        if (requireActivity() !is MainActivity) {
            return
        }
        titleBarLayout = hostActivity().contentRoot().findViewById(R.id.titlebar)
        titleBarLayout?.visibility = View.GONE
    }

    private fun setupSpinners() {
        binding.spinnerCountry.adapter = countryAdapter
        binding.spinnerLanguage.adapter = languageAdapter
        SpinnerUtils.configure(binding.spinnerCountry)
        SpinnerUtils.configure(binding.spinnerLanguage)
        // The bounds check skips positions past the adapter's current count. The item id is sent
        // as a string together with its position.
        binding.spinnerCountry.onItemSelectedListener = ItemSelectedCallback { parent,view,position, id ->
            if (position < countryAdapter.count) {
                viewModel.selectCountry(countryAdapter.getItem(position).id().toString(),position)
            }
        }
        binding.spinnerLanguage.onItemSelectedListener = ItemSelectedCallback { parent,view,position, id ->
            if (position < languageAdapter.count) {
                viewModel.selectLanguage(languageAdapter.getItem(position).id().toString(),position)
            }
        }
    }

    private fun setProgressVisible(value: Boolean) {
        binding.progressDialog.root.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * A state that is not default is reset first. An index of -1 leaves that spinner's selection
     * unchanged.
     */
    private fun subscribeOnChangeDataState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.changeDataState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    if(!it.isDefault()) it.resetToDefault()
                    if(it.countryIndex() != -1) binding.spinnerCountry.setSelection(it.countryIndex())
                    if(it.languageIndex() != -1) binding.spinnerLanguage.setSelection(it.languageIndex())
                }
        }
    }
    private fun subscribeOnListingState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.listingState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // Only Loaded states fill the spinners. Every other listing state is ignored.
                    if(it is ProfileViewModel.ListingState.Loaded) showOptions(it.countries(),it.languages(), it.countryId(),it.languageId())
                }
        }
    }

    private fun subscribeOnLoader() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loadingState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    setProgressVisible(it)
                }
        }
    }

    private fun subscribeOnMessengerState(){
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.messengerState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // Only Loaded states touch the submit button, which takes both its text and
                    // its enabled flag from the state.
                    if (it is ProfileViewModel.MessengerState.Loaded) {
                        setSubmitButton(it.text(),it.enabled())
                    }
                }
        }
    }

    private fun subscribeOnProfileState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.profileState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // Non-Loaded profile states leave the previously bound values on screen.
                    if (it is ProfileViewModel.ProfileState.Loaded) {
                        bindProfile(it.profile())
                    }
                }
        }
    }

    private fun setSubmitButton(text: String, enabled: Boolean) {
        binding.submitButton.isEnabled = enabled
        binding.submitButton.text = text
    }

    private fun bindProfile(profile: ProfileModel) {
        binding.nameView.text = profile.firstName()
        binding.idView.text = profile.id().toString()
        binding.emailView.text = profile.email()
        binding.phoneView.text = profile.phone()
        binding.addressView.text = profile.address()
        binding.cityView.text = profile.location().city()
        // Shows the name of the first region only. An empty region list gives empty text.
        binding.regionView.text = profile.location().regions().firstOrNull()?.name() ?: ""
    }

    /**
     * Replaces the spinners' adapters and listeners with ones built from these lists. The
     * listeners capture the lists, so positions index the same data the adapter shows. Each
     * listener is set before its adapter, so selection events from the new adapter reach the
     * listener that knows the new list.
     */
    private fun showOptions(countries: List<SpinnerItem>, languages: List<SpinnerItem>, countryId: Int,languageId: Int) {

        binding.spinnerCountry.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The listener passes value(), not id(), unlike the one set in setupSpinners.
                if (position < countries.size) {
                    viewModel.selectCountry(countries[position].value(),position)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
            // The label text is each item's value(). A null item gets an empty label.
            binding.spinnerCountry.adapter = LabelSpinnerAdapter(context, countries) { it?.value() ?: "" }
            // Preselects by comparing value() with the id as text. For example, countryId 7
            // matches the item whose value is "7". With no match indexOfFirst gives -1 and the
            // spinner keeps the adapter's default position.
            countries.indexOfFirst { it.value() == countryId.toString()  }.let {
                if (it >=0) binding.spinnerCountry.setSelection(it)
            }

        binding.spinnerLanguage.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Same bounds guard as the country listener, applied to the languages list.
                if (position < languages.size) {
                    viewModel.selectLanguage(languages[position].value(),position)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

            binding.spinnerLanguage.adapter = LabelSpinnerAdapter(context, languages) { it?.value() ?: "" }
            // Matches languageId against value() the same way. No match leaves the default
            // selection.
            languages.indexOfFirst { it.value() == languageId.toString() }.let {
                if (it >=0) binding.spinnerLanguage.setSelection(it)
            }
    }

    /**
     * Only MainActivity has this title bar, so other hosts return at once. It stores the bar in
     * titleBarLayout, shows it, and sets its title text and icon.
     */
    private fun setTitle(@StringRes title: Int, @DrawableRes icon: Int) {
        if (requireActivity() !is MainActivity) return
        val host = hostActivity()
        titleBarLayout = host.contentRoot().findViewById(R.id.titlebar)
        titleBarLayout?.visibility = View.VISIBLE
        titleBarLayout?.findViewById<TextView>(R.id.tvTitle)?.setText(title)
        titleBarLayout?.findViewById<ImageView>(R.id.imageView)?.setImageResource(icon)

        //expand the app bar without animation
        val appbar = host.contentRoot().findViewById<AppBarLayout>(R.id.appbar)
        // Expands the app bar, so the title bar is visible even if a previous screen left the bar
        // collapsed.
        appbar.setExpanded(true, false)

        //hide button
        titleBarLayout?.findViewById<AppCompatImageButton>(R.id.button)?.visibility = View.GONE
    }
}
