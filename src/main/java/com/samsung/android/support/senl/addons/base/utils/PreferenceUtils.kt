/*
 * Reads and writes private SharedPreferences files chosen by name, through the application context
 * stored by initialize. Until initialize receives a non-null context, getters return the caller's
 * default, getPreferenceEditor returns null and putters do nothing; getColor instead needs the
 * context to be set. Most methods prefix the file name with the package name, but the overloads
 * taking isPackageNamInclusive can skip the prefix, so one name can reach two different files.
 */
package com.samsung.android.support.senl.addons.base.utils

import android.content.Context
import android.content.SharedPreferences

object PreferenceUtils {
    /**
     * Holds the application context rather than the one passed in, so an Activity passed to
     * initialize is not retained.
     */
    private var mApplicationContext: Context? = null

    @JvmStatic
    fun initialize(context: Context?) {
        mApplicationContext = context?.applicationContext
    }

    @JvmStatic
    fun putInt(name: String, key: String?, value: Int) {
        val preferences =
            getPreference(name)
        preferences?.apply {
            // apply() writes to disk asynchronously and reports no success or failure.
            edit()?.putInt(key, value)?.apply()
        }
    }

    @JvmStatic
    fun getInt(name: String, key: String?, def: Int): Int {
        val preferences =
            getPreference(name)
        return preferences?.getInt(key, def) ?: def
    }

    @JvmStatic
    fun putFloat(name: String, key: String?, value: Float) {
        val preference = getPreference(name)
        preference?.apply {
            edit()?.putFloat(key, value)?.apply()
        }
    }

    @JvmStatic
    fun getFloat(name: String, key: String?, def: Float): Float {
        val preference = getPreference(name)
        return preference?.getFloat(key, def) ?: def
    }

    /**
     * The default colour is resolved from resId on every call, with no theme, even when a stored
     * value exists.
     */
    @JvmStatic
    fun getColor(name: String, key: String?, resId: Int): Int {
        return getInt(name, key, mApplicationContext!!.resources.getColor(resId, null))
    }

    @JvmStatic
    fun putBoolean(name: String, key: String?, value: Boolean) {
        val preference = getPreference(name)
        preference?.apply {
            edit()?.putBoolean(key, value)?.apply()
        }
    }

    @JvmStatic
    fun getBoolean(name: String, key: String?, def: Boolean): Boolean {
        val preference = getPreference(name)
        return preference?.getBoolean(key, def) ?: def
    }

    /**
     * Does nothing; writes go through apply() and no handle is kept open.
     */
    @JvmStatic
    fun close() {}

    @JvmStatic
    fun putString(name: String, key: String?, value: String?) {
        val preference = getPreference(name)
        preference?.apply {
            edit()?.putString(key, value)?.apply()
        }
    }

    @JvmStatic
    fun getString(name: String, key: String?, def: String?): String? {
        val preference = getPreference(name)
        return preference?.getString(key, def) ?: def
    }

    // The file name is prefixed with the package name only when isPackageNamInclusive is true.
    @JvmStatic
    private fun getPreference(name: String, isPackageNamInclusive: Boolean): SharedPreferences? {
        return if (mApplicationContext != null) {
            val fileName: String
            fileName = if (isPackageNamInclusive) {
                mApplicationContext!!.packageName + name
            } else {
                // Appending an empty string leaves the name unchanged, e.g. "pen" stays "pen".
                name + ""
            }
            mApplicationContext!!.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        } else null
    }

    @JvmStatic
    fun getPreference(name: String): SharedPreferences? {
        return if (mApplicationContext != null) {
            // The package name and name are joined with no separator, e.g. "com.example.app" and
            // "pen" give "com.example.apppen".
            val fileName = mApplicationContext!!.packageName + name
            mApplicationContext!!.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        } else null
    }

    @JvmStatic
    fun getPreferenceEditor(name: String): SharedPreferences.Editor? {
        val preference = getPreference(name)
        return preference?.edit()
    }

    @JvmStatic
    fun putBoolean(name: String, key: String?, value: Boolean, isPackageNamInclusive: Boolean) {
        val preference = getPreference(name, isPackageNamInclusive)
        preference?.apply {
            edit()?.putBoolean(key, value)?.apply()
        }
    }

    @JvmStatic
    fun getBoolean(name: String, key: String?, def: Boolean, isPackageNamInclusive: Boolean): Boolean {
        val preference = getPreference(name, isPackageNamInclusive)
        return preference?.getBoolean(key, def) ?: def
    }

    @JvmStatic
    fun putInt(name: String, key: String?, value: Int, isPackageNamInclusive: Boolean) {
        val preference = getPreference(name, isPackageNamInclusive)
        preference?.apply {
            edit()?.putInt(key, value)?.apply()
        }
    }

    @JvmStatic
    fun getInt(name: String, key: String?, def: Int, isPackageNamInclusive: Boolean): Int {
        val preference = getPreference(name, isPackageNamInclusive)
        return preference?.getInt(key, def) ?: def
    }

    /**
     * Clears only the package-prefixed file; an unprefixed file with the same name keeps its
     * values.
     */
    @JvmStatic
    fun clearPreference(name: String) {
        val preferences =
            getPreference(name)
        preferences?.apply {
            edit()?.clear()?.apply()
        }
    }
}
