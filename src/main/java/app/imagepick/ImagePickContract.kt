/*
 * Launches a system picker for the MIME type given as input and returns the chosen content Uri, or
 * null when the user backs out.
 */
package app.imagepick

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.dordenia.common.utils.RomUtils as DeviceUtils

class ImagePickContract: ActivityResultContract<String, Uri?>() {
    override fun getSynchronousResult(
        context: Context,
        input: String
    ): SynchronousResult<Uri?>? {
        // Returning null means there is never an immediate answer, so launching always starts the
        // picker activity.
        return null
    }

    override fun createIntent(context: Context, input: String): Intent {
        if (input.startsWith("image")) {
            return if (DeviceUtils.isHuaweiRom() || DeviceUtils.isMiuiRom()) {
                Intent(Intent.ACTION_PICK).setType(input)
            } else {
                Intent(Intent.ACTION_GET_CONTENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(input)
            }
        }
        return Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        return if (intent == null || resultCode != Activity.RESULT_OK) {
            null
        } else {
            intent.data
        }
    }
}
