/*
 * Inflates a layout, parses the bindings declared for the same layout id, and returns a
 * BinderBuilder loaded with them rather than a finished binder.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

import android.view.LayoutInflater
import android.view.ViewGroup

object ViewModelBindUtil {
    fun inflate(
        inflater: LayoutInflater,
        layoutId: Int,
        container: ViewGroup?,
        attachToContainer: Boolean
    ): BinderBuilder {
        // When container is given and attachToContainer is true, inflate returns the container, so
        // the builder wraps that instead of the layout's own root.
        val view = inflater.inflate(layoutId, container, attachToContainer)
        val binds : MutableList<IViewBind> = BindingParser.parseBinding(inflater.context, layoutId)
        val builder = BinderBuilder(view)
        builder.addBindings(binds)

        return builder
    }
}
