/*
 * Fetches version info through ProfileRepository on a background coroutine and publishes the
 * parsed ApplicationAbout through responseLiveData.
 */
package com.dordenex.app.view.main.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.dordenex.app.data.ProfileRepository
import com.dordenex.app.net.Result2
import com.dordenex.app.net.dto.ApplicationAbout
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsViewModel2 (private val repository: ProfileRepository) : ViewModel() {

    val responseLiveData = MutableLiveData<ApplicationAbout>()

    fun fetchVersionInfo() {
        // Dispatchers.Default is off the main thread, so postValue is needed to hand the result to
        // observers. The job is cancelled together with the view model.
        viewModelScope.launch(Dispatchers.Default) {
            repository.downloadBody().let { response ->
                if (response is Result2.Success) {
                    // Only a Success result posts anything; any other result leaves the LiveData
                    // unchanged.
                    val output = Gson().fromJson(response.value.body()?.string(), ApplicationAbout::class.java)
                    responseLiveData.postValue(output)
                }
            }
        }
    }
}
