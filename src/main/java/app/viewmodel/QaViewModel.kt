/*
 * Fetches a QA result from RemoteApiClient and publishes it, or null on failure, through LiveData.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import remote.RemoteApiClient
import remote.ResultCallback
import com.elravia.recording.module.remoted.objects.XsrdQAResult

class QaViewModel : ViewModel() {
    private val qaResult: MutableLiveData<XsrdQAResult?> = MutableLiveData()
    fun getQaResult(): LiveData<XsrdQAResult?> {
        return this.qaResult
    }

    fun loadQaResult() {
        // No in-flight guard: each call starts a new request, and the last answer to arrive sets
        // the value.
        RemoteApiClient.fetchQaResult(object : ResultCallback<XsrdQAResult> {
            override fun onSuccess(data: XsrdQAResult) {
                this@QaViewModel.qaResult.value = data
            }

            override fun onFailure(code: Int, message: String?) {
                this@QaViewModel.qaResult.value = null
            }
        })
    }
}
