/*
 * Fetches remote text-template categories and holds the template the user picked, exposing both as
 * LiveData.
 */
package app.torronor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elravia.recording.module.remoted.objects.XsrdTextTemplate
import com.elravia.recording.module.remoted.objects.XsrdTextTemplateCategory
import com.elravia.recording.module.remoted.objects.XsrdTextTemplateResult

import remote.RemoteApiClient
import remote.ResultCallback

class TextTemplateViewModel : ViewModel() {
    private val _categories = MutableLiveData<List<XsrdTextTemplateCategory>>()

    private val _template = MutableLiveData<XsrdTextTemplate>()

    val categories: LiveData<List<XsrdTextTemplateCategory>>
        get() = _categories

    val template: LiveData<XsrdTextTemplate>
        get() = _template

    /**
     * Delivered on the main thread after this returns; passing null clears the template.
     */
    fun setTemplate(template: XsrdTextTemplate?) {
        _template.postValue(template)
    }

    /**
     * Each call issues a new request. A failure posts null in place of the list, so observers can
     * tell the load ended without data.
     */
    fun loadTemplates() {
        RemoteApiClient.fetchTextTemplates(object : ResultCallback<XsrdTextTemplateResult> {
            override fun onSuccess(result: XsrdTextTemplateResult) {
                _categories.postValue(result.categories)
            }

            override fun onFailure(code: Int, message: String?) {
                _categories.postValue(null)
            }
        })
    }
}
