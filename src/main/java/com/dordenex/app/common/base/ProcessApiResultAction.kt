/*
 * Action that sets a new OneShotValue(Unit) on the ViewModel's eventLiveData, on the main thread.
 */
package com.dordenex.app.common.base

import com.dordenex.app.common.OneShotValue

class ProcessApiResultAction(private val viewModel: BaseViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.eventLiveData.value = OneShotValue(Unit)
    }
}
