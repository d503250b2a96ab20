/*
 * Runs account requests for a profile screen, placing each repository call between showLoading and
 * hideLoading on the ProfileView. Results go to the view unchanged.
 */
package com.dordenex.app.view.main.profile

import com.dordenex.app.data.AccountRepository
import com.dordenex.app.net.Result2
import com.dordenex.app.net.dto.EditAccountModelPost
import com.dordenex.app.net.report.AccountDataToFill

class ProfileLoader(
    private val repository: AccountRepository,
    private val view: ProfileView,
) {
    /**
     * Sends the edit data and hands the text result to showError; a throwing fetch skips
     * hideLoading.
     */
    suspend fun loadProfile(dataToSend: EditAccountModelPost) {
        view.showLoading()
        val result = repository.fetchText(dataToSend)
        view.showError(result)
        view.hideLoading()
    }

    suspend fun reloadProfile() {
        view.showLoading()
        val result = repository.fetchAccount()
        view.showProfile(result)
        view.hideLoading()
    }

    interface ProfileView {
        fun showError(result: Result2<String>)
        fun showProfile(result: Result2<AccountDataToFill>)
        fun showLoading()
        fun hideLoading()
    }
}
