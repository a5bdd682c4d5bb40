/*
 * Runs the protocol consent flow. checkProtocol calls onAccept right away if consent is already
 * stored; otherwise it shows a first dialog. Declining that dialog opens a second, retention
 * dialog, and declining that one calls onDecline. Accepting either dialog stores consent through
 * ProtocolAgreement before calling onAccept. The listener is read when a button is clicked, so it
 * can be assigned after the dialog appears.
 */
package protocol

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.protocol.ProtocolAgreement
import com.elravia.recording.splash.protocol.XsProtocolKindDialog
import com.elravia.recording.splash.protocol.XsProtocolStayDialog

class ProtocolDialogHelper {

    interface Listener {
        fun onAccept()
        fun onDecline()
    }

    var listener: Listener? = null

    fun showKindDialog(manager: FragmentManager) {
        XsProtocolKindDialog().run {
            // Touching outside does not dismiss the dialog, so the user must press one of its
            // buttons.
            setCancelOutside(false)
            setNegativeClickListener {
                // dismissAllowingStateLoss avoids an exception if the click arrives after the
                // activity has saved its state.
                dismissAllowingStateLoss()
                showStayDialog(manager)
            }
            setPositiveClickListener {
                dismissAllowingStateLoss()
                ProtocolAgreement.acceptProtocol()
                listener?.onAccept()
            }
            show(manager, "protocol_first")
        }
    }

    fun showStayDialog(manager: FragmentManager) {
        XsProtocolStayDialog().run {
            setCancelOutside(false)
            setNegativeClickListener {
                dismissAllowingStateLoss()
                listener?.onDecline()
            }
            setPositiveClickListener {
                dismissAllowingStateLoss()
                ProtocolAgreement.acceptProtocol()
                listener?.onAccept()
            }
            show(manager, "protocol_stay")
        }
    }

    fun checkProtocol(baseActivity: FragmentActivity) {
        if (ProtocolAgreement.isProtocolAccepted()) {
            listener?.onAccept()
            return
        }
        val fragmentManager = baseActivity.supportFragmentManager
        showKindDialog(fragmentManager)
    }
}
