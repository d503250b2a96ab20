/*
 * Runs the second sign-in step with an authenticator code and, on success, stores the signed-in
 * flags and moves on to quick-pass setup or the main screen. Pressing send shows the loading state
 * and calls signIn with the typed code and the session auth token. The reply arrives through the
 * authError or authData live data, and both observers clear the loading state. Only a result whose
 * S equals 0 leads anywhere; any other result just stops the spinner.
 */
package com.dordenex.app.view.auth

import android.os.Bundle
import android.util.Log
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.dordenex.app.R
import com.dordenex.app.common.Activity
import com.dordenex.app.common.SessionState
import com.dordenex.app.common.base.BaseFragment2
import com.dordenex.app.common.ext.getSharedPreferences
import com.dordenex.app.common.ext.openScreen
import com.dordenex.app.data.AuthStorage
import com.dordenex.app.net.dto.VerifyCodeModel
import com.dordenex.app.viewmodel.AccountViewModel

class Authenticator2FaFragment : BaseFragment2<AccountViewModel>(com.dordenex.application_1xbet.R.layout.fragment_authenticator_2_fa) {
    init {
        Log.d("Authenticator2faFragmen", "init")
    }
    /**
     * Built on first use, after the fragment is attached, because it needs the fragment's shared
     * preferences.
     */
    private val authStorage by lazy { AuthStorage(getSharedPreferences()) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.authError.observe(viewLifecycleOwner, {
            setLoading(false)

            it?.let { showMessage(it) }
        })
        viewModel.authData.observe(viewLifecycleOwner, {
            setLoading(false)

            if (it == null)
                return@observe

            // S is nullable, so a null S and any non-zero S both fall through and do nothing
            // beyond clearing the loading state.
            if (it.S != null && it.S == 0) {
                getSharedPreferences().edit()
                    .putBoolean("sp_auth", true)
                    .putBoolean("SP_AUTHENTICATOR", true)
                    .apply()

                // Puts the successful sign-in result on loginData, so observers of that field
                // receive it.
                viewModel.loginData.value = it
                if (authStorage.isQuickPassRequestable)
                    // Passes this fragment's own arguments on; LoginFragment opens this screen
                    // with the entered password under KEY_PASSWORD.
                    openScreen(Activity.Auth.Fragment.QUICK_PASS, arguments)
                else
                    openScreen(Activity.Main)
            }
        })

        requireView().findViewById<MaterialButton>(R.id.btn_send).setOnClickListener {
            setLoading(true)
            viewModel.signIn(VerifyCodeModel(requireView().findViewById<TextInputEditText>(R.id.et_verification_code).text.toString(), "GoogleAuthenticator", SessionState.authToken))
        }
    }
}
