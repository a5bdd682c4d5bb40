/*
 * Registers a camera-preview launcher and a gallery launcher with the activity; each result
 * becomes a timestamped file in the cache directory and is passed to the listener set by
 * pickImage. Call pickImage before openCamera or openGallery, since a result that arrives with no
 * listener is dropped. A cancelled pick or a failed save or copy gives the listener null.
 */
package login

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import app.imagepick.ImagePickContract
import java.io.File
import java.io.FileOutputStream

/**
 * Picks an avatar image from the camera or the gallery and hands it over as a file in the cache
 * directory. Create it while the activity is being constructed.
 */
class JBUserLoginViewModel(private val activity: ComponentActivity) {

    interface ImagePickListener {
        fun onImagePicked(file: File?)
    }

    private var listener: ImagePickListener? = null

    /**
     * The preview bitmap is compressed to JPEG at quality 90; a null bitmap skips saving and
     * reports null.
     */
    private val cameraLauncher = activity.registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        listener?.onImagePicked(bitmap?.let { saveBitmap(it) })
    }

    private val galleryLauncher = activity.registerForActivityResult(ImagePickContract()) { uri ->
        listener?.onImagePicked(uri?.let { copyUri(it) })
    }

    fun pickImage(listener: ImagePickListener?) {
        this.listener = listener
    }

    fun openCamera() {
        cameraLauncher.launch(null)
    }

    fun openGallery() {
        galleryLauncher.launch("image/*")
    }

    private fun avatarFile() = File(activity.cacheDir, "jbuser_avatar_${System.currentTimeMillis()}.jpg")

    private fun saveBitmap(bitmap: Bitmap): File? = try {
        avatarFile().also { file -> FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
    } catch (e: Exception) {
        null
    }

    private fun copyUri(uri: Uri): File? = try {
        // A provider that returns no stream is turned into an exception so the catch below yields
        // null.
        val input = activity.contentResolver.openInputStream(uri) ?: throw java.io.IOException("no stream")
        avatarFile().also { file -> input.use { stream -> FileOutputStream(file).use { stream.copyTo(it) } } }
    } catch (e: Exception) {
        null
    }
}
