/*
 * Collects invoice details for one order and submits them to the server. The order number arrives
 * through the bundle that start builds and onReadArguments reads. invoiceType begins at 0, so the
 * screen first shows the type chooser. Picking company (1) or personal (2) sets the type, and
 * refreshForm swaps the chooser for the matching form. submitForm validates the fields and calls
 * RemoteApiClient.submitInvoice; on success it posts XsMakeInvoiceSuccess on RxBus and closes the
 * screen.
 */
package com.elravia.recording.home.module.mine

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.eventbus.RxBus
import app.recording.binding.MakeInvoiceBinding
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils as NavigateUtils
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.usual.rxevent.XsMakeInvoiceSuccess
import click.DebouncedClickListener
import org.json.JSONObject
import remote.RemoteApiClient
import remote.ResultCallback

class XsrdMakeInvoiceActivity :
    KiiBaseActivity<MakeInvoiceBinding>() {

    /**
     * Stays null when the bundle or its extra is missing; it is passed to submitInvoice as is,
     * without any check.
     */
    private var orderNo : String? = null
    override fun onReadArguments(bundle: Bundle?) {
        orderNo = bundle?.getString(ARGS_ORDER_NO)
    }

    override fun initViews() {
        // 顶部返回按钮事件
        binding.titleBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                close()
            }
        })

        //发票类型选择器
        binding.selectTypeCompany.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                invoiceType = 1
                refreshForm()
            }
        })

        binding.selectTypePersonal.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                invoiceType = 2
                refreshForm()
            }
        })

        //提交申请
        binding.buttonView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                submitForm()
            }
        })

        // Runs with invoiceType still 0, so the first frame shows the type chooser and hides the
        // form.
        refreshForm()
    }

    override fun getStatusBarView(): View {
        return binding.makeInvoiceStatusBar
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    private fun close() {
        finish()
    }

    override fun createBinding(inflater: LayoutInflater): MakeInvoiceBinding {
        return MakeInvoiceBinding.inflate(inflater)
    }

    /**
     * The form is shared by both types, so each typed branch rewrites the title, the name label,
     * the hint and the tax row together; the fallback branch only swaps the containers and the
     * title.
     */
    private fun refreshForm() {
        if(invoiceType == 1) {
            binding.selectTypeContainer.visibility = View.GONE
            binding.makeInvoiceContainer.visibility = View.VISIBLE
            binding.titleView.text = "单位发票"

            binding.taitouTitleView.text = "抬头"
            binding.taitouEditView.hint = "请输入发票抬头"

            // The tax number row appears only for company invoices, which matches submitForm
            // requiring a tax number only for type 1.
            binding.suihaoInputView.visibility = View.VISIBLE
        } else if(invoiceType == 2) {
            binding.selectTypeContainer.visibility = View.GONE
            binding.makeInvoiceContainer.visibility = View.VISIBLE
            binding.titleView.text = "个人发票"

            binding.taitouTitleView.text = "姓名"
            binding.taitouEditView.hint = "（选填）"

            binding.suihaoInputView.visibility = View.GONE

        } else {
            binding.selectTypeContainer.visibility = View.VISIBLE
            binding.makeInvoiceContainer.visibility = View.GONE
            binding.titleView.text = "选择发票类型"
        }
    }

    /**
     * Input is trimmed before the empty check, so whitespace-only fields count as empty. With
     * invoiceType 0, taitou and suihao both stay null and only the email is checked.
     */
    private fun submitForm() {
        var taitou : String? = null
        var suihao : String? = null

        if(invoiceType == 1) {
            taitou = binding.taitouEditView.text?.toString()?.trim()
            if(taitou.isNullOrEmpty()) {
                ToastUtils.showShortToast("请输入正确的发票抬头~")
                return
            }

            suihao = binding.suihaoEditView.text?.toString()?.trim()
            if(suihao.isNullOrEmpty()) {
                ToastUtils.showShortToast("请输入正确的税号~")
                return
            }
        } else if(invoiceType == 2) {
            taitou = binding.taitouEditView.text?.toString()?.trim()
            if(taitou.isNullOrEmpty()) {
                // A blank personal name falls back to "个人", so the request never carries an empty
                // name for type 2.
                taitou = "个人"
            }
            // personal invoices send the name in the tax number field as well
            suihao = taitou
        }

        val mailbox = binding.emailEditView.text?.toString()?.trim()
        // The only format check is a non-empty value containing "@"; for example "a@b" passes and
        // "ab" is rejected.
        if(mailbox.isNullOrEmpty() || !mailbox.contains("@")) {
            ToastUtils.showShortToast("请输入正确的邮箱地址~")
            return
        }

        RemoteApiClient.submitInvoice(orderNo, taitou, suihao, mailbox, object : ResultCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                ToastUtils.showShortToast("已成功提交申请~")
                // The event is posted before the screen closes, so subscribers such as the order
                // list can reload.
                RxBus.post(XsMakeInvoiceSuccess())
                close()
            }

            // On failure the screen stays open with the entered values, so the user can retry.
            override fun onFailure(errorNo: Int, errorMsg: String?) {
                ToastUtils.showShortToast("提交申请失败~")
            }
        })
    }

    /**
     * Holds 0 when no type is chosen, 1 for company and 2 for personal; refreshForm and submitForm
     * both branch on it.
     */
    private var invoiceType = 0
    companion object {
        const val ARGS_ORDER_NO = "args_order_no"

        /**
         * A null orderNo is stored as is and later read back as null.
         */
        fun start(context: Context?, orderNo: String?) {
            val bundle = Bundle()
            bundle.putString(ARGS_ORDER_NO, orderNo)
            NavigateUtils.startActivity(context, XsrdMakeInvoiceActivity::class.java, bundle)
        }
    }
}
