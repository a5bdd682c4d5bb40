/*
 * Shows a pager of text templates and returns the one the user picks to the caller. loadData
 * observes the speaker name and template LiveData of the activity's TextToAudioViewModel, checks
 * connectivity, shows a loading dialog and starts a template request whose results go to a
 * TextToAudioLoader built on that same view model. The adapter reads templateFragments and
 * tabTitles by pager position. onError and dismissLoadingDialog close the dialog, and
 * onTemplateSelected ends the activity with the chosen template in the result intent.
 */
package com.zalnevan.recording.module.text.act

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zalnevan.recording.common.widget.CommonLoadingDialog
import com.zalnevan.recording.module.text.data.TextTemplate
import com.zalnevan.recording.module.text.fragment.TextTemplateFrag
import com.zalnevan.recording.module.text.mvvm.TextToAudioViewModel
import com.dordenia.common.app.KiiBaseActivity
import e.m.a.BackStackRecord
import e.m.a.FragmentStatePagerAdapter
import e.z.ViewBinding
import f.l.e.c.ActivityTextTemplateBinding
import f.l.e.f.c0.VipManager
import f.l.e.f.e0.VipDialogManager
import f.l.e.f.h.a.TextToAudioObserver
import f.l.e.f.h.b.RxSchedulerHolder
import f.l.e.f.y.f1.SpeakerObserver
import f.l.e.f.y.f1.TemplateObserver
import f.l.e.f.y.i1.TemplateCallback
import f.l.e.f.y.l1.TextToAudioLoader
import f.p.a.b.e.ActivityUtils
import f.p.a.c.SafeClickListener
import f.p.a.h.Logger
import f.p.a.m.NetworkUtils
import f.p.a.m.ToastUtils
import g.a.b0.Schedulers
import g.a.t.a.AndroidSchedulers

class TextTemplateActivity : KiiBaseActivity(), TemplateCallback {
    /**
     * Indexed in parallel with templateFragments; getCount uses templateFragments, so this list
     * needs at least as many entries.
     */
    val tabTitles = ArrayList<String>()
    val templateFragments = ArrayList<TextTemplateFrag>()

    private val viewModelDelegate = viewModels<TextToAudioViewModel>()
    private val vipDialogManager by lazy { VipDialogManager() }

    var pagerAdapter: TemplatePagerAdapter? = null
    var loadingDialog: CommonLoadingDialog? = null

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return ActivityTextTemplateBinding.inflate(inflater)
    }

    override fun isAutoPaddingEnabled(): Boolean {
        return true
    }

    /**
     * Observers are registered before the request is sent, so values the loader pushes into the
     * view model reach SpeakerObserver and TemplateObserver.
     */
    override fun loadData() {
        viewModel.speakerName.observe(this, SpeakerObserver(this))
        viewModel.templates.observe(this, TemplateObserver(this))

        getBinding<ActivityTextTemplateBinding>().actTextTemplateIvBack.setOnClickListener(object : SafeClickListener() {
            override fun safeClick(view: View) {
                ActivityUtils.finish(this@TextTemplateActivity)
            }
        })

        // With no connection, any open dialog is closed, a toast is shown and no request is made.
        if (!NetworkUtils.isConnected(this)) {
            dismissLoadingDialog()
            ToastUtils.show("请连网后重试!")
            return
        }

        if (isActivityAlive()) {
            // Any earlier dialog is dismissed first, so only one dialog is ever tracked in
            // loadingDialog.
            loadingDialog?.dismissAllowingStateLoss()
            loadingDialog = null

            loadingDialog = CommonLoadingDialog().apply {
                setCancelOutside(true)
                setContent("正在请求")
            }
            loadingDialog?.show(supportFragmentManager, "text_request")
        }

        // The loader wraps the same view model observed above.
        val callback = TextToAudioLoader(viewModel)
        try {
            val observer = TextToAudioObserver(callback)
            RxSchedulerHolder.Holder.getApiService().requestTextTemplates()
                .l(Schedulers.b)
                .i(AndroidSchedulers.mainThread())
                .d(observer)
        } catch (e: Throwable) {
            // Anything thrown while building or subscribing the request goes to the loader's
            // failure path with the exception message, which may be null.
            callback.onFailure(e.message)
        }
    }

    override fun getStatusView(): View {
        return getBinding<ActivityTextTemplateBinding>().actTextTemplateStatusView
    }

    override fun onError() {
        dismissLoadingDialog()
    }

    fun dismissLoadingDialog() {
        // When the activity is no longer alive the field is left as it is.
        if (!isActivityAlive()) {
            return
        }
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
    }

    /**
     * Created on first access through the viewModels delegate and kept across configuration
     * changes.
     */
    val viewModel: TextToAudioViewModel
        get() = viewModelDelegate.value

    /**
     * Records the use with VipManager, stores the template as a Serializable under
     * "intent_text_select_key", sets result code 33024 and finishes.
     */
    override fun onTemplateSelected(template: TextTemplate.TemplateItem) {
        VipManager.recordTemplateUse()
        val intent = Intent()
        val bundle = Bundle()
        bundle.putSerializable("intent_text_select_key", template)
        intent.putExtras(bundle)
        setResult(33024, intent)
        ActivityUtils.finish(this)
    }

    inner class TemplatePagerAdapter(val fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager) {
        /**
         * Returning null means the adapter saves no page state.
         */
        override fun saveState(): Parcelable? {
            return null
        }

        /**
         * Non-Fragment objects are skipped, and errors from the superclass are logged rather than
         * thrown.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            try {
                if (obj is Fragment) {
                    super.setPrimaryItem(container, position, obj)
                }
            } catch (e: Throwable) {
                Logger.e("Utils.runSafety", e)
            }
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            try {
                if (obj is Fragment) {
                    return super.isViewFromObject(view, obj)
                }
            } catch (e: Throwable) {
                Logger.e("Utils.runSafety", e)
            }
            return false
        }

        /**
         * If the fragment the superclass returns is not the instance stored at this position, a
         * BackStackRecord on the same manager is given the container id and the stored fragment,
         * so the stored instance is the one returned.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return try {
                val fragment = super.instantiateItem(container, position) as Fragment
                val target = templateFragments[position]
                if (fragment === target) {
                    fragment as TextTemplateFrag
                } else {
                    BackStackRecord(fragmentManager).apply {
                        b(container.id, target)
                        f()
                    }
                    target
                }
            } catch (e: Throwable) {
                Logger.e("Utils.runSafety", e)
                position
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabTitles[position] ?: ""
        }

        override fun getItemPosition(obj: Any): Int {
            // A fragment at index 2 that is still added returns 2; one that is not added or no
            // longer in the list returns POSITION_NONE, which tells the pager to drop that page.
            return if (obj is Fragment && obj.isAdded && templateFragments.contains(obj)) {
                templateFragments.indexOf(obj)
            } else {
                POSITION_NONE
            }
        }

        override fun getCount(): Int {
            return templateFragments.size
        }

        override fun getItem(position: Int): Fragment {
            return templateFragments[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            try {
                val fragment = obj as Fragment
                // Fragments still in the list go through the superclass; any other fragment is
                // passed to a new BackStackRecord on the same manager instead.
                if (templateFragments.contains(fragment)) {
                    super.destroyItem(container, position, fragment)
                } else {
                    BackStackRecord(fragmentManager).apply {
                        h(fragment)
                        f()
                    }
                }
            } catch (e: Throwable) {
                Logger.e("Utils.runSafety", e)
            }
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
