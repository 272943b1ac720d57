package com.samsung.android.support.senl.addons.executor

/**
 * IBrushExecuteIntentBuilder contains the key values for an intent
 * which is for starting tool's activity.
 * Creates an intent to execute an add-on.
 *
 *
 * For example:
 * <pre class="prettyprint">
 * Intent intent = mIntentBuilder
 * .setInputThumbnailPath(mThumbnailPath)
 * .setOutputThumbnailPath(mThumbnailPath)
 * .setInputPaintingDocPath(mPaintingDocPath)
 * .setOutputPaintingDocPath(mPaintingDocPath)
 * .setInternalPath(mInternalPath)
 * .setCloseCommand(true)
 * .setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
 * .build(getContext());
</pre> *
 */
interface IBrushExecuteIntentBuilder : IExecuteIntentBuilder {
    /**
     * Extra keys that BrushExecuteIntentBuilder.build() uses for each path. A path never set is
     * still put as null.
     */
    companion object {
        // Arguments for addon result path
        const val ARG_BRUSH_INPUT_THUMBNAIL_PATH = "brush_input_thumbnail_path"
        const val ARG_BRUSH_INPUT_PAINTING_DOC_PATH = "brush_input_painting_doc_path"
        const val ARG_BRUSH_OUTPUT_THUMBNAIL_PATH = "brush_output_thumbnail_path"
        const val ARG_BRUSH_OUTPUT_PAINTING_DOC_PATH = "brush_output_painting_doc_path"
        /**
         * Carries the path given to setInternalPath(), or null when it was not set.
         */
        const val ARG_INTERNAL_PATH = "internal_path"
    }

    /**
     * Request to set the path of the input thumbnail
     *
     * @param inputThumbnailPath
     * Full path to input thumbnail file.
     *
     * @return Instance of the current builder.
     */
    fun setInputThumbnailPath(inputThumbnailPath: String?): IBrushExecuteIntentBuilder

    /**
     * Request to set the path of the input paintingDocData
     *
     * @param inputPaintingDocPath
     * Full path to input paintingDocData file.
     *
     * @return Instance of the current builder.
     */
    fun setInputPaintingDocPath(inputPaintingDocPath: String?): IBrushExecuteIntentBuilder

    /**
     * Request to set the path of the output thumbnail
     *
     * @param outputThumbnailPath
     * Full path to output thumbnail file.
     *
     * @return Instance of the current builder.
     */
    fun setOutputThumbnailPath(outputThumbnailPath: String?): IBrushExecuteIntentBuilder

    /**
     * Request to set the path of the output paintingDocData
     *
     * @param outputPaintingDocPath
     * Full path to output paintingDocData file.
     *
     * @return Instance of the current builder.
     */
    fun setOutputPaintingDocPath(outputPaintingDocPath: String?): IBrushExecuteIntentBuilder

    /**
     * Request to set the path of the internal storage.
     *
     * @param path
     * Full path to internal folder path.
     *
     * @return Instance of the current builder.
     */
    fun setInternalPath(path: String?): IBrushExecuteIntentBuilder

    /**
     * Add a command to close the tool.
     *
     * @param save
     * Whether the tool should save before closing.
     *
     * @return Instance of the current builder.
     */
    fun setCloseCommand(save: Boolean): IBrushExecuteIntentBuilder
}
