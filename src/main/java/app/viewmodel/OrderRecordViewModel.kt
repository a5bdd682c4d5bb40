/*
 * Fetches order records from RemoteApiClient, one request at a time, and publishes the list, or
 * null on failure, through LiveData.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import remote.RemoteApiClient
import remote.ResultCallback
import com.elravia.recording.module.remoted.objects.XsrdOrderRecord
import com.elravia.recording.module.remoted.objects.XsrdOrderRecordResult

class OrderRecordViewModel : ViewModel() {
    /**
     * Guards against overlapping requests; cleared in both callbacks before the value is
     * published.
     */
    private var loading: Boolean = false
    private val orderRecords: MutableLiveData<List<XsrdOrderRecord>?> = MutableLiveData()
    fun getOrderRecords(): LiveData<List<XsrdOrderRecord>?> {
        return this.orderRecords
    }

    public fun loadOrderRecords() {
        if (this.loading) {
            return
        }
        this.loading = true
        RemoteApiClient.fetchOrderRecords(object : ResultCallback<XsrdOrderRecordResult> {
            override fun onSuccess(data: XsrdOrderRecordResult) {
                this@OrderRecordViewModel.loading = false
                // Both callbacks use setValue, which LiveData allows only on the main thread.
                this@OrderRecordViewModel.orderRecords.value = data.getOrders()
            }

            override fun onFailure(code: Int, message: String?) {
                this@OrderRecordViewModel.loading = false
                // The failure code and message are dropped, so observers only see null.
                this@OrderRecordViewModel.orderRecords.value = null
            }
        })
    }
}
