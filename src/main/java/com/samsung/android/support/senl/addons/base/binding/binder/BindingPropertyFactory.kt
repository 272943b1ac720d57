/*
 * Maps an IViewBind's propertyId to a binding object that applies one value to a View, falling
 * back to IBinding.EmptyBinding for an unknown id, and configures it with the bind and the
 * optional view-model holder before returning it. Each nested class overrides execute for one
 * value type (Int, String or Boolean) taken from its abstract base. Null values leave the view
 * untouched, except in TextBinding, which passes null text through.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.utils.PlatformUtil
import com.samsung.android.support.senl.addons.base.viewmodel.common.IVMCommand

class BindingPropertyFactory : IVMCommand {
    companion object {
        fun createBinding(bind: IViewBind, viewModelHolder: IViewModelHolder?): IBinding {
            val binding = when (bind.propertyId) {
                "pr_content" -> ContentDescriptionBinding()
                "pr_text" -> TextBinding()
                "pr_visibility" -> VisibilityBinding()
                "pr_progress" -> ProgressBarBinding()
                "pr_clickable" -> ClickableBinding()
                "pr_button_content" -> ButtonContentDescriptionBinding()
                else -> IBinding.EmptyBinding()
            }
            // setValues runs here, so callers always receive a binding already tied to its bind
            // and holder.
            binding.setValues(bind, viewModelHolder)
            return binding
        }

        class VisibilityBinding : AbsIntegerExecuteBinding() {
            override fun execute(view: View, data: Int?) {
                if (data != null) {
                    view.visibility = data
                }
            }
        }

        class ContentDescriptionBinding : AbsIntegerExecuteBinding() {
            override fun execute(view: View, data: Int?) {
                if (data == null) {
                    return
                }
                // The Int is a string resource id resolved through the view's resources, not
                // literal text.
                view.contentDescription = view.resources.getString(data)
            }
        }

        class TextBinding : AbsStringExecuteBinding() {
            override fun execute(view: View, data: String?) {
                // Views that are not TextViews are left unchanged.
                if (view is TextView) {
                    view.text = data
                }
            }
        }

        class ProgressBarBinding : AbsIntegerExecuteBinding() {
            override fun execute(view: View, data: Int?) {
                // Only SeekBar views are updated; other views ignore the value.
                if (view is SeekBar) {
                    if (data != null) {
                        view.progress = data
                    }
                }
            }
        }

        class ClickableBinding : AbsBooleanExecuteBinding() {
            override fun execute(view: View, data: Boolean?) {
                if (data != null) {
                    view.isClickable = data
                }
            }
        }

        class ButtonContentDescriptionBinding : AbsIntegerExecuteBinding() {
            override fun execute(view: View, data: Int?) {
                if (data == null) {
                    return
                }
                var text = view.resources.getString(data)
                // With the voice assistant on, the resolved text fills the placeholder in
                // string_button_t_tts; otherwise the plain text becomes the content description.
                if (PlatformUtil.isVoiceAssistantEnabled()) {
                    val button = view.resources.getString(R.string.string_button_t_tts)
                    text = button.format(text)
                }
                view.contentDescription = text
            }
        }
    }
}
