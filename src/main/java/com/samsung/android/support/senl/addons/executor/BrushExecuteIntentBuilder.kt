/*
 * Builds the intent that opens the brush activity. Each setter stores one path or close flag and
 * returns the builder so calls can be chained. build adds all of them as extras on top of the base
 * intent and then targets the brush activity class inside the calling context's package. A
 * separate helper targets the same class in an external add-on package instead, or falls back when
 * that package cannot be used.
 */
package com.samsung.android.support.senl.addons.executor

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat

class BrushExecuteIntentBuilder : AbsExecuteIntentBuilder(), IBrushExecuteIntentBuilder {
    companion object {
        private val TAG: String = Logger.createTag("BrushExecuteIntentBuilder")
        private const val EXTERNAL_PACKAGE = "com.samsung.android.app.notes.addons"
        private const val STRING_BRUSH_CLASS = "com.samsung.android.app.notes.tools.BrushActivity"
    }

    /**
     * A path that was never set stays null and is still written as an extra, so the receiver reads
     * null for it.
     */
    private var mInputThumbnailPath: String? = null
    private var mInputPaintingDocPath: String? = null
    private var mOutputThumbnailPath: String? = null
    private var mOutputPaintingDocPath: String? = null
    private var mInternalPath: String? = null
    /**
     * Only setCloseCommand sets mCloseRequested, and nothing resets it, so later builds from the
     * same instance keep the close request.
     */
    private var mCloseRequested = false
    private var mCloseAfterSaveRequested = false

    /**
     * Returns one of three intents. If the add-on package is not installed, it returns a market
     * details view intent; if the package is installed but disabled, it returns an empty Intent.
     * Otherwise it returns the given intent targeted at the brush class in that package, and only
     * this last case keeps the passed intent's extras.
     */
    private fun setExternalIntent(context: Context, intent: Intent): Intent {
        Logger.d(TAG, "setExternalIntent")
        if (!PackageManagerCompat.getInstance()
                .isPackageInstalled(context, EXTERNAL_PACKAGE)
        ) {
            Logger.w(TAG, "setExternalIntent, external addon is not installed!")
            return Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$EXTERNAL_PACKAGE")
            )
        } else if (!PackageManagerCompat.getInstance().isPackageEnabled(context, EXTERNAL_PACKAGE)) {
            Logger.w(TAG, "setExternalIntent, external addon is not enabled!")
            return Intent()
        }

        intent.component = ComponentName(EXTERNAL_PACKAGE, STRING_BRUSH_CLASS)
        return intent
    }

    /**
     * The base extras and flags are kept, and then the five paths and the two close flags are
     * added.
     */
    override fun build(context: Context?): Intent {
        val intent = super.build(context)

        intent.putExtra(IBrushExecuteIntentBuilder.ARG_BRUSH_INPUT_THUMBNAIL_PATH, mInputThumbnailPath)
        intent.putExtra(
            IBrushExecuteIntentBuilder.ARG_BRUSH_INPUT_PAINTING_DOC_PATH,
            mInputPaintingDocPath
        )
        intent.putExtra(
            IBrushExecuteIntentBuilder.ARG_BRUSH_OUTPUT_THUMBNAIL_PATH,
            mOutputThumbnailPath
        )
        intent.putExtra(
            IBrushExecuteIntentBuilder.ARG_BRUSH_OUTPUT_PAINTING_DOC_PATH,
            mOutputPaintingDocPath
        )
        intent.putExtra(IBrushExecuteIntentBuilder.ARG_INTERNAL_PATH, mInternalPath)

        intent.putExtra(IExecuteIntentBuilder.ARG_TOOL_FORCE_FINISH, mCloseRequested)
        intent.putExtra(
            IExecuteIntentBuilder.ARG_TOOL_FORCE_FINISH_WITH_SAVING,
            mCloseAfterSaveRequested
        )

        // newIntent is the same object as intent, not a copy. With a null context the component
        // stays unset, and the intent has no explicit target.
        val newIntent = intent
        if (context != null) {
            newIntent.component =
                ComponentName(context.packageName, STRING_BRUSH_CLASS)
        }
        Logger.d(TAG, "build $newIntent")
        return newIntent
    }

    override fun setCloseCommand(save: Boolean): IBrushExecuteIntentBuilder {
        mCloseRequested = true
        mCloseAfterSaveRequested = save
        return this
    }

    override fun setInputPaintingDocPath(inputPaintingDocPath: String?): IBrushExecuteIntentBuilder {
        mInputPaintingDocPath = inputPaintingDocPath
        return this
    }

    override fun setInputThumbnailPath(inputThumbnailPath: String?): IBrushExecuteIntentBuilder {
        mInputThumbnailPath = inputThumbnailPath
        return this
    }

    override fun setInternalPath(path: String?): IBrushExecuteIntentBuilder {
        mInternalPath = path
        return this
    }

    override fun setOutputPaintingDocPath(outputPaintingDocPath: String?): IBrushExecuteIntentBuilder {
        mOutputPaintingDocPath = outputPaintingDocPath
        return this
    }

    override fun setOutputThumbnailPath(outputThumbnailPath: String?): IBrushExecuteIntentBuilder {
        mOutputThumbnailPath = outputThumbnailPath
        return this
    }
}
