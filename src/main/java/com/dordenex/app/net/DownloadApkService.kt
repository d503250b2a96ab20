/*
 * Downloads the APK from the CDN into the app's external files directory and shows its progress as
 * a notification. onHandleIntent runs on the worker thread, enqueues the Retrofit call and blocks
 * on a latch. The main-thread callback hands the body to an AsyncTask, whose background step
 * writes the file and publishes progress to a main-thread handler, which calls the DownloadControl
 * set by createIntent. A failed call, an error status or the task's end releases the latch.
 */
package com.dordenex.app.net

import android.annotation.SuppressLint
import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.dordenex.app.common.utils.cancelAllNotifications
import com.dordenex.app.common.utils.showNotification
import com.dordenex.application_1xbet.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.CountDownLatch
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class DownloadApkService: IntentService("DownloadApkService") {
    companion object{
        /**
         * Static, so createIntent must set it before a download completes; reading it while unset
         * throws.
         */
        lateinit var downloadControl: DownloadControl
        fun createIntent(context: Context, downloadControl_: DownloadControl):Intent{
            downloadControl = downloadControl_
            return Intent(context, DownloadApkService::class.java)
        }
    }

    val logTag = "DownloadApkService"

    lateinit var downloadApkFileTask: DownloadTask

    /**
     * Replaced for each intent because a CountDownLatch cannot be reset.
     */
    private var downloadDone = CountDownLatch(1)

    private fun <T> createService(c: Class<T>, url: String): T = Retrofit.Builder()
            .baseUrl(url)
            .client(OkHttpClient.Builder().build())
            // answers on the main thread, as Retrofit does on Android (the toast and the task need a looper)
            .callbackExecutor(ContextCompat.getMainExecutor(this))
            .build()
            .create(c)

    private val baseUrl = "https://cdn.example/app/android/"
    private fun enqueueApkDownload(){
        createService(ApiService::class.java, ServerAddress.of(baseUrl)).downloadFile("app.apk").enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                t.printStackTrace()
                Log.e(logTag, t.message)
                downloadDone.countDown()
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    Log.d(logTag, "Got the body for the file")

                    Toast.makeText(applicationContext, "Downloading...", Toast.LENGTH_SHORT).show()
                    // Assigned before execute because saveBodyToFile reports progress through this
                    // field from the background thread.
                    downloadApkFileTask = DownloadTask()
                    downloadApkFileTask.execute(response.body())
                } else {
                    Log.d(logTag, "Connection failed " + response.errorBody())
                    downloadDone.countDown()
                }
            }
        })
    }

    @SuppressLint("StaticFieldLeak")
    inner class DownloadTask : AsyncTask<ResponseBody?, Pair<Int, Long>, String?>() {
        override fun doInBackground(vararg response: ResponseBody?): String? {
            // A null body writes nothing, yet onPostExecute still runs and releases the latch.
            response[0]?.let { saveBodyToFile(it, "app.apk") }
            return null
        }

        fun reportProgress(pair: Pair<Int,Long>){publishProgress(pair)}

        @SuppressLint("SetTextI18n")
        override fun onProgressUpdate(vararg progress: Pair<Int, Long>) {
            Log.d("API123", progress[0].second.toString() + " ")
            // contentLength is -1 when the size is unknown, and so is the failure marker, so
            // neither draws a percentage.
            if (progress[0].second > 0) {
                // For example, 2048 of 8192 bytes gives (2048 / 8192) * 100 = 25.
                val currentProgress =
                        ((progress[0].first.toDouble() / progress[0].second.toDouble()) * 100).toInt()
                this@DownloadApkService.showNotification(
                        getString(R.string.app_name), null, 101, currentProgress
                )
                // Pair(100, 100L) is the marker saveBodyToFile sends after flushing, so this
                // branch clears notifications and signals completion.
                if (progress[0].second == 100L) {
                    cancelAllNotifications(this@DownloadApkService)
                    downloadControl.onDownloadComplete()
                }
            }
            if (progress[0].first == 100) {
                cancelAllNotifications(this@DownloadApkService)
            }
            // saveBodyToFile sends Pair(-1, -1L) when reading or writing throws IOException.
            if (progress[0].first == -1) {
                this@DownloadApkService.showNotification("Download failed")
            }
        }

        /**
         * Runs on the main thread whether or not the file was saved, so onHandleIntent can return.
         */
        override fun onPostExecute(result: String?){
            downloadDone.countDown()
    }

    }


    /**
     * Copies the body over any existing file of that name, publishing (bytes so far, total) after
     * each chunk and then the completion marker.
     */
    private fun saveBodyToFile(body: ResponseBody, fileName: String){
        try {
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            val file = File(getExternalFilesDir(null), fileName)

            try{
                inputStream = body.byteStream()
                outputStream = FileOutputStream(file)
                val fileReader = ByteArray(4096)
                var fileSizeDownloaded: Int = 0
                val fileSize = body.contentLength()
                Log.d(logTag, "File Size=$fileSize")
                var read = 0
                // Reads up to 4096 bytes at a time until -1; a read may return fewer, so only the
                // bytes read are written and counted.
                while (read != -1){
                    read = inputStream.read(fileReader)
                    if(read == -1){break}
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded += read
                    downloadApkFileTask.reportProgress(Pair(fileSizeDownloaded, fileSize))
                    Log.d(logTag, "Progress: $fileSizeDownloaded/$fileSize >>>> " + fileSizeDownloaded.toFloat() / fileSize)
                }
                outputStream.flush()
                Log.d(logTag, file.parent)

                downloadApkFileTask.reportProgress(Pair(100, 100L))

            } catch (e: IOException){
                e.printStackTrace()
                downloadApkFileTask.reportProgress(Pair(-1, -1L))
                Log.d(logTag, "Failed to save the file!")
                return
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            // closing the streams can fail as well
            e.printStackTrace()
            Log.d(logTag, "Failed to save the file!")
            return
        }
    }


    private fun startApkDownload(){
        enqueueApkDownload()
    }

    /**
     * Awaiting the latch keeps the worker thread, and so the service, alive until the asynchronous
     * download's callbacks finish.
     */
    override fun onHandleIntent(p0: Intent?) {
        Log.d("TAG", "onHandleIntent started!")
        downloadDone = CountDownLatch(1)
        startApkDownload()
        downloadDone.await()
    }


}
