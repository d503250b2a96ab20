/*
 * A WorkManager worker that refreshes authentication through ProfileRepository.getUpdateAuth on
 * the IO dispatcher. startWork first injects the repository and string provider through
 * AppInjector, so those lateinit fields can only be used after that call. It then launches the
 * refresh in GlobalScope and returns a future that is already set to success. The refresh result
 * is judged by the response's status flag and only logged.
 */
package com.dordenex.app.worker

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.data.ProfileRepository
import com.dordenex.app.di2.AppInjector
import com.dordenex.app.net.dto.ResponseModel
import com.dordenex.application_1xbet.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CookieUpdateWorker(appContext: Context, params: WorkerParameters) :
    ListenableWorker(appContext, params) {

    @Inject
    lateinit var myRepository: ProfileRepository

    @Inject
    lateinit var resourceProvider: StringProvider

    @SuppressLint("RestrictedApi")
    override fun startWork(): ListenableFuture<Result> {
        AppInjector.instance.appComponent.inject(this)
        Log.d("TAG", "job: " + id + " start")
        val future = SettableFuture.create<Result>()
        GlobalScope.launch(Dispatchers.IO) {
            isAuthenticated(fetchAuthResult { it.getUpdateAuth() })
        }
        future.set(Result.success())
        return future
    }

    override fun onStopped() {
        Log.d("TAG", "job: " + id + " stop")
    }

    /**
     * Runs the given repository call. A SecurityException becomes a pair with no response and the
     * localized auth error text, while any other exception propagates.
     */
    private suspend fun fetchAuthResult(block: suspend (ProfileRepository) -> Pair<ResponseModel?, String?>): Pair<ResponseModel?, String?> {
        return try {
            block(myRepository)
        } catch (t: SecurityException) {
            Pair(null, resourceProvider.getString(R.string.__auth_error))
        }
    }

    private fun isAuthenticated(pair: Pair<ResponseModel?, String?>?): Boolean {
        var isAuth = false
        // A null pair, a null response or a null status matches neither branch and yields false
        // without logging.
        if (pair?.first?.status == true) {
            isAuth = true
            Log.d("TAG", "upd auth true!")
        } else if (pair?.first?.status == false) {
            Log.d("TAG", "upd auth false!")
        }
        return isAuth
    }
}
