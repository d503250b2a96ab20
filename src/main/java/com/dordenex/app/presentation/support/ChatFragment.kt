/*
 * Hosts a support chat screen where the user types a message and sends it through ChatViewModel,
 * with dependencies injected from the application's SupportComponent. onInitView marks the chat as
 * opened on MainActivity, wires the input field and send button, and sets the toolbar; onDetach
 * clears that flag. onObserveData collects the view model's loading and event flows while the view
 * is at least STARTED, toggling a progress overlay and answering feedback results with toasts.
 * Text edits go to CounterTextWatcher, which takes over the send button's enabled state after
 * setup disables it.
 */
package com.dordenex.app.presentation.support

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.dordenex.app.common.extentions.hideKeyboard
import com.dordenex.app.common.extentions.showToast
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.domain.support.models.FeedbackStatus
import com.dordenex.app.view.main.MainActivity
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.viewBinding
import databinding.FragmentChatBinding
import di.SupportComponent
import javax.inject.Inject
import kotlinx.coroutines.launch

class ChatFragment : BaseFragment(R.layout.fragment_chat) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * viewModels resolves lazily, so injectDependencies must set viewModelFactory before viewModel
     * is first read, or the lateinit access throws.
     */
    override val viewModel: ChatViewModel by viewModels { viewModelFactory }

    private val binding by viewBinding(FragmentChatBinding::bind)

    override fun onInitView(savedInstanceState: Bundle?) {
        setActivityLoading(true)
        setupInput()
        setupSendButton()
        setupToolbar(R.string.support_work, R.drawable.ic_envelope)
    }

    /**
     * Looks up the SupportComponent provider in the application's dependency map and injects
     * through its chat subcomponent. If the application is not a DependencyHolder, has no entry,
     * or the entry is another type, control falls through to the exception.
     */
    override fun injectDependencies() {
        val holder = requireActivity().application
        if (holder is DependencyHolder) {
            val dependency = holder.dependencies()[SupportComponent::class.java]?.get() as? SupportComponent
            if (dependency != null) {
                dependency.chatComponent().inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency ${SupportComponent::class.java}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        setActivityLoading(false)
    }

    override fun onObserveData() {
        val loadingFlow = viewModel.loadingState()
        // Each flow gets its own coroutine because collect suspends until the flow ends, so a
        // second collect in the same coroutine would never start. flowWithLifecycle pauses
        // collection below STARTED and resumes it on return.
        viewLifecycleOwner.lifecycleScope.launch {
            loadingFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { onLoadingChanged(it) }
        }
        val eventFlow = viewModel.eventState()
        viewLifecycleOwner.lifecycleScope.launch {
            eventFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { event ->
                    if (event is ChatViewModel.Event.Feedback) onFeedbackStatus(event.status())
                }
        }
    }

    private fun onFeedbackStatus(status: FeedbackStatus) {
        when (status) {
            // On success the toast is shown first, then e1 is called on the parent fragment
            // manager.
            FeedbackStatus.Sent -> {
                showToast(R.string.msg_sent_successfully)
                parentFragmentManager.e1()
            }
            FeedbackStatus.NotSent -> {
                showToast(R.string.message_was_not_sent)
            }
            FeedbackStatus.NotFound -> {
                showToast(R.string.unable_to_send_message)
            }

            else -> {}
        }
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        binding.progressDialog.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Forwards the flag to MainActivity.setChatOpened: true from onInitView and false from
     * onDetach.
     */
    private fun setActivityLoading(isLoading: Boolean) {
        (requireActivity() as MainActivity?)?.setChatOpened(isLoading)
    }

    private fun setupSendButton() {
        binding.sendButton.apply {
            // Starts disabled because the field is empty; CounterTextWatcher enables it once the
            // length is in range.
            isEnabled = false
            setOnClickListener {
                // Sends the field's current text as a String; the field is not cleared here.
                viewModel.sendMessage(binding.etMessage.text.toString())
                hideKeyboard()
            }
        }
    }

    private fun setupInput() {
        // Seeds the counter with 0 because the watcher only updates it after an edit.
        binding.counterText.text = getString(R.string.chat_counter, "0")
        binding.etMessage.apply {
            addTextChangedListener(CounterTextWatcher(binding, this@ChatFragment))
            // keep the scrolling parent from taking over touches while the field is being scrolled
            setOnTouchListener { v, event ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                // Disallow is released on ACTION_UP so the parent can intercept the next gesture;
                // returning false leaves the event to the field's own handling.
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
                false
            }
        }
    }

    companion object
}
