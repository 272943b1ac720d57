/*
 * Builds and owns the drawing pens, keyed by pen name, plus a separate eraser model, all loaded
 * through PenInfoManager in the constructor. mCallback observes each model and re-sends its 301
 * and 302 notifications as this list's own. Each model is also passed to PenPluginManager, which
 * enables alpha where the plugin pen supports it. Index-based access maps through
 * IPenModelList.PEN_NAMES, so every name there must have a model. close saves state, detaches the
 * observer and drops the map, so it must be the last call on the list.
 */
package com.samsung.android.support.senl.addons.brush.model.pen

import com.samsung.android.support.senl.addons.base.common.AbsObservable
import com.samsung.android.support.senl.addons.base.model.common.AbsBaseModel
import com.samsung.android.support.senl.addons.base.model.common.IBaseModel
import com.samsung.android.support.senl.addons.base.model.screen.IScreenModel
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.brush.model.canvas.IBrushCanvasModel

import java.util.Hashtable

open class PenModelList : AbsBaseModel, IPenModelList {
    private var mPenModelList: Hashtable<String?, PenModel?>? = Hashtable()
    private var mEraserPenModel: PenModel? = null

    /**
     * Name of the previously selected pen; savePenInfo saves it and getPrevSelectedModel looks it
     * up.
     */
    private var mPrevPenName: String? = null

    private var mCallback: IBaseModel.Observer? =
        object : IBaseModel.Observer() { override fun onUpdate(info: IBaseModel.Info?) {
            val cmd = info!!.id
            var id = 0
            // Any other id is dropped, so only 301 and 302 reach this list's observers.
            when (cmd as Int) {
                301 -> id = 301
                302 -> id = 302
                else -> return
            }
            notifyChanged(id)
        } }

    constructor(canvasSizeModel: IBrushCanvasModel?, screenModel: IScreenModel?) : super() {
        // A previous-preference set takes priority. It is cleared at the end of this branch, so
        // the next construction uses the regular saved state.
        if (PenInfoManager.getInstance().isExistPrevPreference()) {
            // load every pen model (size, color, position) from the previous preference.
            for (i in 0 until IPenModelList.PEN_COUNT) {
                val penModel = PenInfoManager.getInstance().loadPenModel(
                    i, IPenModelList.PEN_NAMES[i],
                    canvasSizeModel, screenModel
                )
                mPenModelList!![penModel.penName] = penModel
                penModel.addObserver(mCallback!!)

                PenPluginManager.INSTANCE.updatePenInfo(penModel)
            }

            // In this branch the selected pen comes from the settings view's stored index, and the
            // previous pen is reset to the first name.
            mPenModelList!![IPenModelList.PEN_NAMES[BrushSettingViewInforManager.INSTANCE.getSelectedPenIndex()]]!!
                .setSelected(true)
            mPrevPenName = IPenModelList.PEN_NAMES[0]

            // loading eraser is always lastIndex.
            mEraserPenModel = PenInfoManager.getInstance().loadPenModel(
                IPenModelList.PEN_COUNT, IPenModelList.ERASER_NAME,
                canvasSizeModel, screenModel
            )
            mEraserPenModel!!.addObserver(mCallback!!)

            PenPluginManager.INSTANCE.updatePenInfo(mEraserPenModel!!)

            //clear pref.
           PenInfoManager.getInstance().clearPrevPreference()
        } else {
            // load every pen model (size, color, position).
            for (i in 0 until IPenModelList.PEN_COUNT) {
                val penModel: PenModel =
                    PenInfoManager.getInstance().loadPenModel(IPenModelList.PEN_NAMES[i], i, canvasSizeModel, screenModel)
                mPenModelList!![penModel.penName] = penModel
                penModel.addObserver(mCallback!!)

                PenPluginManager.INSTANCE.updatePenInfo(penModel)
            }

            // Falls back to the first pen when the saved name has no model, so this branch never
            // ends with no selection.
            val model =
                mPenModelList!![PenInfoManager.getInstance().getSelectedPenName()]
            if (model != null) {
                model.setSelected(true)
            } else {
                mPenModelList!![IPenModelList.PEN_NAMES[0]]!!.setSelected(true)
            }
            mPrevPenName = PenInfoManager.getInstance().getPrevSelectedPenName()

            // loading eraser is always lastIndex.
            mEraserPenModel = PenInfoManager.getInstance().loadPenModel(
                IPenModelList.ERASER_NAME, IPenModelList.PEN_COUNT, canvasSizeModel,
                screenModel
            )
            mEraserPenModel!!.addObserver(mCallback!!)

            PenPluginManager.INSTANCE.updatePenInfo(mEraserPenModel!!)
        }
        Logger.d(TAG, "Pen list size. ${mPenModelList!!.size}")
    }

    override fun getEraserPenModel(): PenModel? {
        return mEraserPenModel
    }

    /**
     * Scans pens in PEN_NAMES order and returns the first selected one, or null if none is
     * selected; the eraser is never considered.
     */
    override fun getSelectedModel(): PenModel? {
        var selectedPen: PenModel? = null
        for (i in 0 until mPenModelList!!.size) {
            if (getPenModel(i)!!.getSelected()) {
                selectedPen = getPenModel(i)
                break
            }
        }
        return selectedPen
    }

    override fun getPenModel(index: Int): PenModel? {
        return getPenModel(IPenModelList.PEN_NAMES[index])
    }

    override fun getPenModel(name: String?): PenModel? {
        return mPenModelList!![name]
    }

    fun close() {
        // Saves first, while the map still exists; afterwards the map, the eraser and the callback
        // are all null.
        savePenInfo()
        if (mPenModelList != null) {
            val count = mPenModelList!!.size
            for (position in 0 until count) {
                val model: AbsObservable<Int?, IBaseModel.Observer>? = getPenModel(position)
                model!!.removeObserver(mCallback!!)
            }
            mPenModelList!!.clear()
            mPenModelList = null
        }
        if (mEraserPenModel != null) {
            mEraserPenModel!!.removeObserver(mCallback!!)
            mEraserPenModel = null
        }
        mCallback = null
    }

    fun getPrevSelectedModel(): PenModel? {
        return mPrevPenName?.let { mPenModelList!![it] }
    }

    /**
     * The null checks let this run after close, when only the previous pen name is still written.
     */
    open fun savePenInfo() {
        if (mPrevPenName != null) {
            PenInfoManager.getInstance().savePrevPenName(mPrevPenName!!)
        }
        if (mPenModelList != null) {
            val count = mPenModelList!!.size
            for (position in 0 until count) {
                getPenModel(position)?.savePenInfo()
            }
        }
        mEraserPenModel?.savePenInfo()
    }

    fun setPrevSelectedPenName(penName: String?) {
        mPrevPenName = penName
    }

    /**
     * Each model applies its pending previous thickness only once the canvas size is known.
     */
    open fun updateSize() {
        if (mPenModelList != null) {
            Logger.d(TAG, "update Pen Size")
            val count = mPenModelList!!.size
            for (position in 0 until count) {
                getPenModel(position)!!.updateSize()
            }
        }
        if (mEraserPenModel != null) {
            Logger.d(TAG, "update Eraser Size")
            mEraserPenModel!!.updateSize()
        }
    }

    companion object {
        private val TAG = Logger.createBrushTag("PenModelList")
    }
}
