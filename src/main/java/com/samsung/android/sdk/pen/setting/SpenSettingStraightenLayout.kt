/*
 * Builds a popup titled "Straighten" with three switches: letter correction, low spacing and word
 * spacing. Each switch is mirrored by a Boolean field. When the user toggles a switch, its field
 * is updated and the new value goes to the info listener. The public setters write the field
 * before checking the switch, so a listener call triggered by setChecked finds no change and stays
 * silent. Visibility changes of this view itself go to a separate view listener. The switch fields
 * are lateinit and assigned only in initView, so close and the setters need the inflated root to
 * have been a LinearLayout.
 */
package com.samsung.android.sdk.pen.setting

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.samsung.android.sdk.pen.setting.common.SpenSwitchView
import com.samsung.android.spen.R

class SpenSettingStraightenLayout(context: Context) : SpenPopupLayout(context) {
    private var mInfoChangedListener: StraightenInfoChangedListener? = null
    private var mLetterCorrectionEnabled = false
    private lateinit var mLetterCorrectionSwitch: SpenSwitchView
    private var mLowSpacingEnabled = false
    private lateinit var mLowSpacingSwitch: SpenSwitchView
    private var mVisibilityChangedListener: ViewListener? = null
    private var mWordSpacingEnabled = false
    private lateinit var mWordSpacingSwitch: SpenSwitchView

    interface ViewListener : SpenPopupLayout.ViewListener

    init {
        construct(context)
    }

    interface StraightenInfoChangedListener {
        fun onLetterCorrectionChanged(enable: Boolean)
        fun onLowSpacingChanged(enable: Boolean)
        fun onWordSpacingChanged(enable: Boolean)
    }

    /**
     * The flags are reset before initView because initView uses them as each switch's starting
     * checked state.
     */
    private fun construct(context: Context) {
        this.mLetterCorrectionEnabled = false
        this.mLowSpacingEnabled = false
        this.mWordSpacingEnabled = false
        this.initView(context)
    }

    private fun initView(context: Context) {
        this.setTitleText("Straighten")
        // The body is inflated without a parent and attached later by setContentView. If the root
        // is not a LinearLayout, initView stops here, leaving the title set but the switches
        // unassigned.
        val body = inflate(context, R.layout.setting_straighten_layout, null) as? LinearLayout ?: return

        mLetterCorrectionSwitch = body.findViewById<SpenSwitchView>(R.id.letter_correction_switch).apply {
            setText("Letter correction")
            setChecked(mLetterCorrectionEnabled)

            setOnCheckedChangeListener(
                CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                    if (this@SpenSettingStraightenLayout.mLetterCorrectionEnabled == isChecked) return@OnCheckedChangeListener
                    this@SpenSettingStraightenLayout.mLetterCorrectionEnabled = isChecked
                    this@SpenSettingStraightenLayout.mInfoChangedListener?.onLetterCorrectionChanged(isChecked)
                }
            )
        }

        mLowSpacingSwitch = body.findViewById<SpenSwitchView>(R.id.low_spacing_switch).apply {
            setText("Low spacing")
            setChecked(mLowSpacingEnabled)

            setOnCheckedChangeListener(
                CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                    if (this@SpenSettingStraightenLayout.mLowSpacingEnabled == isChecked) return@OnCheckedChangeListener
                    this@SpenSettingStraightenLayout.mLowSpacingEnabled = isChecked
                    this@SpenSettingStraightenLayout.mInfoChangedListener?.onLowSpacingChanged(isChecked)
                }
            )
        }

        mWordSpacingSwitch = body.findViewById<SpenSwitchView>(R.id.word_spacing_switch).apply {
            setText("Word spacing")
            setChecked(mWordSpacingEnabled)

            setOnCheckedChangeListener(
                CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                    if (this@SpenSettingStraightenLayout.mWordSpacingEnabled == isChecked) return@OnCheckedChangeListener
                    this@SpenSettingStraightenLayout.mWordSpacingEnabled = isChecked
                    this@SpenSettingStraightenLayout.mInfoChangedListener?.onWordSpacingChanged(isChecked)
                }
            )
        }

        this.setContentView(body)
        // The close button only starts the hide animation with no callback; it does not call
        // close, so the listeners stay registered.
        this.setCloseButtonInfo(View.OnClickListener {
            this@SpenSettingStraightenLayout.hideAnimation(null)
        })
    }

    /**
     * Releases each switch and drops both listeners, so any later toggle updates only the flags.
     */
    override fun close() {
        mLetterCorrectionSwitch.close()
        mLowSpacingSwitch.close()
        mWordSpacingSwitch.close()
        this.mInfoChangedListener = null
        this.mVisibilityChangedListener = null
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Only changes to this popup itself are forwarded, not those coming from an ancestor,
        // whose changedView differs; the superclass still sees every change.
        if (changedView === this) {
            this.mVisibilityChangedListener?.onVisibilityChanged(visibility)
        }
        super.onVisibilityChanged(changedView, visibility)
    }

    /**
     * Example: with the flag false, setLetterCorrectionEnabled(true) stores true first. If
     * setChecked then fires the switch callback with true, the callback finds the values equal and
     * returns without notifying.
     */
    fun setLetterCorrectionEnabled(enable: Boolean) {
        this.mLetterCorrectionEnabled = enable
        mLetterCorrectionSwitch.setChecked(enable)
    }

    fun setLowSpacingEnabled(enable: Boolean) {
        this.mLowSpacingEnabled = enable
        mLowSpacingSwitch.setChecked(enable)
    }

    fun setStraightenInfoChangedListener(listener: StraightenInfoChangedListener?) {
        this.mInfoChangedListener = listener
    }

    fun setVisibilityChangedListener(listener: ViewListener?) {
        this.mVisibilityChangedListener = listener
    }

    fun setWordSpacingEnabled(enable: Boolean) {
        this.mWordSpacingEnabled = enable
        mWordSpacingSwitch.setChecked(enable)
    }

    companion object {
        private const val TAG = "SpenSettingStraightenLayout"
    }
}
