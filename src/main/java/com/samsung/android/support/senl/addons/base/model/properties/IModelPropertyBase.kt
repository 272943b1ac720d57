/*
 * Base property numbers, one per add-on model kind; the pen observer codes 301 to 303 in IPenModel
 * start just above BASE_PROPERTY_PEN_MODEL.
 */
package com.samsung.android.support.senl.addons.base.model.properties

interface IModelPropertyBase {
    companion object {
        const val BASE_PROPERTY_SCREEN_MODEL = 0
        /* Base Properties for AddOn models */
        const val BASE_PROPERTY_CANVAS_MODEL = 600
        const val BASE_PROPERTY_MODE_MODEL = 400
        const val BASE_PROPERTY_COLOR_MODEL = 200
        const val BASE_PROPERTY_PEN_MODEL = 300
        const val BASE_PROPERTY_SETTING_MODEL = 500
        const val BASE_PROPERTY_BRUSH = 20000
        const val BASE_PROPERTY_FACADE = 11000

    }

}
