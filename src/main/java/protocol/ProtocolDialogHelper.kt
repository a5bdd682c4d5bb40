package protocol

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.protocol.ProtocolAgreement
import com.elravia.recording.splash.protocol.XsProtocolKindDialog
import com.elravia.recording.splash.protocol.XsProtocolStayDialog

class ProtocolDialogHelper {

    interface ProtocolListener {
        fun onAccepted()
        fun onRejected()
    }

    var listener: ProtocolListener? = null

    fun showKindDialog(manager: FragmentManager) {
        XsProtocolKindDialog().run {
            setCancelOutside(false)
            setNegativeClickListener {
                dismissAllowingStateLoss()
                showStayDialog(manager)
            }
            setPositiveClickListener {
                dismissAllowingStateLoss()
                ProtocolAgreement.acceptProtocol()
                listener?.onAccepted()
            }
            show(manager, "protocol_first")
        }
    }

    fun showStayDialog(manager: FragmentManager) {
        XsProtocolStayDialog().run {
            setCancelOutside(false)
            setNegativeClickListener {
                dismissAllowingStateLoss()
                listener?.onRejected()
            }
            setPositiveClickListener {
                dismissAllowingStateLoss()
                ProtocolAgreement.acceptProtocol()
                listener?.onAccepted()
            }
            show(manager, "protocol_stay")
        }
    }

    fun checkProtocol(baseActivity: FragmentActivity) {
        if (ProtocolAgreement.isProtocolAccepted()) {
            listener?.onAccepted()
            return
        }
        val fragmentManager = baseActivity.supportFragmentManager
        showKindDialog(fragmentManager)
    }
}
