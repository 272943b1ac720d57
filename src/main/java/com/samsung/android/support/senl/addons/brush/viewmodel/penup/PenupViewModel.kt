/*
 * Shares the current brush drawing to the PENUP app. runSharePenup checks for visible content, a
 * context and a connected network, then captures all pages into a bitmap, writes it as a PNG file
 * and sends it through a FileProvider URI in an ACTION_SEND intent. The view model is also its own
 * penup listener, which a view gets through getData next to the enabled flag. After clearModels
 * drops the facade, the validity check fails, so no further share goes out.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.penup

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.StrictMode

import androidx.core.content.FileProvider

import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.model.canvas.control.IFacade
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.common.AbsBaseViewModel
import com.samsung.android.support.senl.addons.brush.model.canvas.BrushFacade
import com.samsung.android.support.senl.addons.brush.util.BrushToastHandler
import com.samsung.android.support.senl.addons.brush.util.CommonUtil

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

open class PenupViewModel(facade: IFacade?) : AbsBaseViewModel(), IPenupView.IPenupViewListener {
    private var mFacade: BrushFacade? = null
    private var mImageFileSharePath: String? = null
    private var mIsPenUpLoading: Boolean
    var enabled: Boolean
        private set

    init {
        mIsPenUpLoading = false
        enabled = true
        if (null != facade) {
            // Any IFacade that is not a BrushFacade makes this cast throw ClassCastException; a
            // null facade leaves mFacade null.
            mFacade = facade as BrushFacade?
        }
    }

    fun isPenUpLoading(): Boolean = mIsPenUpLoading

    /**
     * Hands out this same instance, so a view that registers it calls straight back into
     * runSharePenup and onClosed here.
     */
    private val penupViewListener: IPenupView.IPenupViewListener get() = this

    /**
     * Commits any pending stroke first so the object count and rects include it. With a non-zero
     * or null object count, content exists when the valid rect has positive height; for example, 3
     * objects with a zero-height rect give false. With zero objects, it needs both a foreground
     * image path and a drawn rect of positive height.
     */
    private fun onCheckValidity(): Boolean {
        if (null == mFacade) {
            return false
        }
        mFacade!!.commitStroke()

        var invalidObject = mFacade!!.objectCount
        if (null == invalidObject || invalidObject != 0) {
            val currentTime = System.currentTimeMillis()
            val rect: Rect? = mFacade!!.getValidRect(-1, 0, -1, 0)
            Logger.d(
                TAG, "PenUp onCheckValidity() : getValidRect time = "
                    + (System.currentTimeMillis() - currentTime) + " ,  getValidRect = "
                    + if (null == rect) "null" else rect
            )
            return if (null == rect) {
                false
            } else rect.height() > 0
        }
        Logger.d(TAG, "PenUp onCheckValidity() : object cnt = 0")
        val backgroundImage = mFacade!!.getForegroundImagePath()
        if (null == backgroundImage) {
            return false
        }
        val rect = mFacade!!.drawnRect ?: return false
        if (rect.height() > 0) {
            Logger.d(TAG, "PenUp onCheckValidity() : has foreground image")
            return true
        }
        return false
    }

    /**
     * Returns null once clearModels has run, which runSharePenup reports as a failed bitmap.
     */
    private fun onRequestCapturePage(): Bitmap? {
        return if (null == mFacade) {
            null
        } else mFacade!!.captureAllPage()
    }

    override fun clearModels() {
        mFacade = null
    }

    override fun close() {
        // Resets both flags before the base close, so a reused instance starts out enabled and not
        // loading.
        mIsPenUpLoading = false
        enabled = true
        super.close()
    }

    override fun closeCallbacks() {}
    override fun closeSubViewModels() {}
    /**
     * Maps binding ids to values: "enable" gives the enabled flag, "penupListener" gives this
     * instance, and any other id falls through to the base class.
     */
    override fun getData(id: String?): Any? {
        if (BINDING_ID_ENABLE == id) {
            return enabled
        } else if (BINDING_ID_PENUP_LISTENER == id) {
            return penupViewListener
        }
        return super.getData(id)
    }

    override fun onClosed() {}
    /**
     * Queries through the application context and returns null when the device has no active
     * network.
     */
    fun getActiveNetwork(context: Context): NetworkInfo? {
        val connectivityManager = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        if (activeNetwork == null) {
            Logger.e(TAG, "activeNetwork is null!")
        }
        return activeNetwork
    }

    /**
     * Checks run in order: content, then context, then network, so an empty drawing shows its
     * toast even when the context is null. Returns true only once the send activity has been
     * started.
     */
    override fun runSharePenup(context: Context?): Boolean {
        if (!onCheckValidity()) {
            Logger.d(TAG, "No content to post to PENUP")
            BrushToastHandler.showShort(R.string.brush_penup_msg_no_content_to_post)
            return false
        }
        if (null == context) {
            Logger.d(TAG, "Context is null")
            return false
        }
        if (getActiveNetwork(context) == null || true != getActiveNetwork(context)!!.isConnected) {
            BrushToastHandler.showShort(R.string.brush_penup_msg_network_error)
            return false
        }
        // A fresh path is taken on every share, so earlier share files are not overwritten.
        mImageFileSharePath = CommonUtil.getImagePathByTimeInAppShare(context, "", "png")
        val capture = onRequestCapturePage()
        if (null == capture) {
            Logger.d(TAG, "Failed to create bitmap")
            return false
        }

        /* Work on a mutable copy and release the captured bitmap */
        val copy = capture.copy(capture.config!!, true)
        capture.recycle()
        // PNG is lossless, so the quality value of 100 does not change the output.
        val baos = ByteArrayOutputStream()
        copy.compress(Bitmap.CompressFormat.PNG, 100, baos)
        copy.recycle()
        val byteArray = baos.toByteArray()
        // A failed write is logged and its partial file removed, so the existence check below stops the share.
        try {
            // The share directory exists only once something was shared, so it is made here.
            File(mImageFileSharePath!!).parentFile?.mkdirs()
            FileOutputStream(File(mImageFileSharePath!!), false).use { fos ->
                fos.write(byteArray)
            }
        } catch (e: IOException) {
            Logger.e(TAG, "Exception is occurred at File I/O.")
            File(mImageFileSharePath!!).delete()
        }
        // The file's existence is the only signal that the write succeeded, because the catch
        // above only logs the failure and deletes the file.
        val imageFile = File(mImageFileSharePath!!)
        if (!imageFile.exists()) {
            Logger.e(TAG, "Fail to write file : " + Logger.getEncode(mImageFileSharePath))
            return false
        }
        // A builder with nothing set replaces whatever VM policy was active, so no VM-level
        // StrictMode checks apply from here on.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        val intent = Intent(Intent.ACTION_SEND)
        intent.setPackage(IPenupView.PENUP_PACKAGE_NAME)
        intent.type = "image/png"
        // Assigning the flags (not adding them) leaves read permission as the only flag, letting
        // PENUP open the content URI.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.putExtra(
            Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(context, AUTHORITY, imageFile)
        )
        intent.putExtra("from_package", "com.samsung.android.app.notes")
        context.startActivity(intent)
        return true
    }

    companion object {
        private val TAG = Logger.createBrushTag("PenupViewModel")
        private const val BINDING_ID_ENABLE = "enable"
        private const val BINDING_ID_PENUP_LISTENER = "penupListener"
        private const val AUTHORITY = "com.samsung.android.app.notes.shareprovider"
    }
}
