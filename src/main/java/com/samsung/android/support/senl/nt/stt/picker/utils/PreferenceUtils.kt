/*
 * Reads and writes single int and string values in private shared preference files named by the
 * app package followed by preferenceName, so each preferenceName is its own file. Reads return the
 * caller's default when the key is absent.
 */
package com.samsung.android.support.senl.nt.stt.picker.utils

import android.content.Context
import android.content.SharedPreferences

object PreferenceUtils {

	private fun getPreference(mContext: Context, preferenceName: String): SharedPreferences? {
		// No separator is added: package "a.b" with name "x" opens the file "a.bx".
		return mContext.getSharedPreferences(mContext.packageName + preferenceName, Context.MODE_PRIVATE)
	}

	fun getInt(mContext: Context, preferenceName: String, key: String?, defaultValue: Int): Int {
		val preference = getPreference(mContext, preferenceName)
		if (preference != null) {
			return preference.getInt(key, defaultValue)
		}
		return defaultValue
	}

	fun getString(mContext: Context, preferenceName: String, key: String?, defaultValue: String?): String? {
		val preference = getPreference(mContext, preferenceName)
		if (preference != null) {
			return preference.getString(key, defaultValue)
		}
		return defaultValue
	}

	fun putInt(mContext: Context, preferenceName: String, key: String?, value: Int) {
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// later getInt already sees the new value.
		getPreference(mContext, preferenceName)?.edit()?.putInt(key, value)?.apply()
	}

	fun putString(mContext: Context, preferenceName: String, key: String?, value: String?) {
		getPreference(mContext, preferenceName)?.edit()?.putString(key, value)?.apply()
	}
}
