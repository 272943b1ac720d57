/*
 * Converts a platform ShortcutInfo into an AppSearch GenericDocument of the type that schema
 * declares, so that shortcuts can be stored and searched by prefix on their string fields.
 * toGenericDocument passes each ShortcutInfo field through a setter on the nested Builder. Each
 * setter first normalizes its value, for example by flattening the activity, joining capability
 * params into strings, or turning bundles and the icon into bytes, and then writes a property.
 * build wraps the result in the outer class. Null or empty values leave their property unset,
 * except disabled reason, which is always written.
 */
package com.samsung.android.app.sdk.deepsky.common

import android.app.appsearch.AppSearchSchema
import android.app.appsearch.GenericDocument
import android.content.ComponentName
import android.content.Intent
import android.content.LocusId
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import androidx.annotation.RequiresApi
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Objects

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
class ShortcutInfoDocument(document: GenericDocument) : GenericDocument(document) {
    companion object {
        /**
         * toGenericDocument writes this string as the flags value for every shortcut it converts.
         */
        private const val IS_DYNAMIC = "Dyn"
        private const val KEY_ACTIVITY = "activity"
        private const val KEY_CAPABILITY = "capability"
        private const val KEY_CAPABILITY_BINDINGS = "capabilityBindings"
        private const val KEY_CATEGORIES = "categories"
        private const val KEY_DISABLED_MESSAGE = "disabledMessage"
        private const val KEY_DISABLED_REASON = "disabledReason"
        private const val KEY_EXTRAS = "extras"
        private const val KEY_FLAGS = "flags"
        private const val KEY_ICON = "icon"
        private const val KEY_ICON_RES_ID = "iconResId"
        private const val KEY_INTENTS = "intents"
        private const val KEY_INTENT_PERSISTABLE_EXTRAS = "intentPersistableExtras"
        private const val KEY_LOCUS_ID = "locusId"
        private const val KEY_LONG_LABEL = "longLabel"
        private const val KEY_SHORT_LABEL = "shortLabel"
        /**
         * This same type name is used in schema and passed by every Builder, so the two must stay
         * equal for built documents to match the registered schema.
         */
        private const val SCHEMA_TYPE = "shortcut-type"
        private const val SCHEMA_VERSION = 3

        /**
         * String properties are indexed by prefix with the plain tokenizer, so partial terms
         * match. Bytes and long properties are stored but not indexed. intents and
         * intentPersistableExtras are both repeated and are written in parallel: the n-th extras
         * entry belongs to the n-th intent.
         */
        val schema: AppSearchSchema = AppSearchSchema.Builder(SCHEMA_TYPE)
            .addProperty(
                AppSearchSchema.StringPropertyConfig.Builder(KEY_ACTIVITY)
                    .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
                    .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_PREFIXES)
                    .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_PLAIN)
                    .build()
            )
            .addProperty(
                AppSearchSchema.StringPropertyConfig.Builder(KEY_CAPABILITY)
                    .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REPEATED)
                    .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_PREFIXES)
                    .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_PLAIN)
                    .build()
            )
            .addProperty(
                AppSearchSchema.StringPropertyConfig.Builder(KEY_CAPABILITY_BINDINGS)
                    .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REPEATED)
                    .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_PREFIXES)
                    .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_PLAIN)
                    .build()
            )
            .addProperty(
                AppSearchSchema.StringPropertyConfig.Builder(KEY_CATEGORIES)
                    .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REPEATED)
                    .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_PREFIXES)
                    .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_PLAIN)
                    .build()
            )
            .addProperty(
                AppSearchSchema.StringPropertyConfig.Builder(KEY_DISABLED_MESSAGE)
                    .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
                    .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_PREFIXES)
                    .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_PLAIN)
                    .build()
            )
            .addProperty(
                AppSearchSchema.StringPropertyConfig.Builder(KEY_DISABLED_REASON)
                    .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
                    .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_PREFIXES)
                    .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_PLAIN)
                    .build()
            )
            .addProperty(
                AppSearchSchema.BytesPropertyConfig.Builder(KEY_EXTRAS)
                    .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
                    .build()
            )
            .addProperty(
                AppSearchSchema.StringPropertyConfig.Builder(KEY_FLAGS)
                    .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
                    .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_PREFIXES)
                    .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_PLAIN)
                    .build()
            )
            .addProperty(
                AppSearchSchema.BytesPropertyConfig.Builder(KEY_ICON)
                    .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
                    .build()
            )
            .addProperty(
                AppSearchSchema.StringPropertyConfig.Builder(KEY_INTENTS)
                    .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REPEATED)
                    .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_PREFIXES)
                    .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_PLAIN)
                    .build()
            )
            .addProperty(
                AppSearchSchema.BytesPropertyConfig.Builder(KEY_INTENT_PERSISTABLE_EXTRAS)
                    .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REPEATED)
                    .build()
            )
            .addProperty(
                AppSearchSchema.LongPropertyConfig.Builder(KEY_ICON_RES_ID)
                    .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
                    .build()
            )
            .addProperty(
                AppSearchSchema.StringPropertyConfig.Builder(KEY_LOCUS_ID)
                    .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
                    .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_PREFIXES)
                    .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_PLAIN)
                    .build()
            )
            .addProperty(
                AppSearchSchema.StringPropertyConfig.Builder(KEY_LONG_LABEL)
                    .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
                    .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_PREFIXES)
                    .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_PLAIN)
                    .build()
            )
            .addProperty(
                AppSearchSchema.StringPropertyConfig.Builder(KEY_SHORT_LABEL)
                    .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
                    .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_PREFIXES)
                    .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_PLAIN)
                    .build()
            ).build()

        /**
         * The shortcut's package becomes the namespace and its id becomes the document id, so two
         * shortcuts with the same package and id produce documents with the same key.
         * lastChangedTimestamp becomes the creation timestamp. The icon is looked up twice, once
         * by setIcon and once by setIconResId. setIntents throws if any intent has no action, so
         * the whole conversion fails for such a shortcut.
         */
        fun toGenericDocument(shortcutInfo: ShortcutInfo): ShortcutInfoDocument {
            return ShortcutInfoDocument.Builder(
                shortcutInfo.`package`,
                shortcutInfo.id
            )
                .setActivity(shortcutInfo.activity)
                .setShortLabel(shortcutInfo.shortLabel)
                .setLongLabel(shortcutInfo.longLabel)
                .setDisabledMessage(shortcutInfo.disabledMessage)
                .setCategories(shortcutInfo.categories)
                .setIntents(shortcutInfo.intents)
                .setExtras(shortcutInfo.extras)
                .setCreationTimestampMillis(shortcutInfo.lastChangedTimestamp)
                .setFlags(IS_DYNAMIC)
                .setIcon(shortcutInfo)
                .setIconResId(shortcutInfo)
                .setDisabledReason(shortcutInfo.disabledReason)
                .setLocusId(shortcutInfo.locusId)
                .setCapabilityBindings(shortcutInfo)
                .build()
        }
    }

    /**
     * Passes the fixed SCHEMA_TYPE to the base builder. Each setter returns this builder for
     * chaining, and calling a setter again replaces that property's earlier value.
     */
    class Builder(
        packageName: String,
        id: String
    ) : GenericDocument.Builder<Builder>(packageName, id, SCHEMA_TYPE) {

        /** Reads the hidden icon of [ShortcutInfo] by reflection. */
        private fun ShortcutInfo.getIcon(): Icon? = runCatching {
            // Takes the first public method named getIcon. If there is none, if the call throws,
            // or if the result is not an Icon, this returns null and no icon property is written.
            this::class.java.methods.firstOrNull { it.name == "getIcon" }?.invoke(this) as? Icon
        }.getOrNull()

        /** Serializes [Icon] through its hidden writeToStream method. */
        private fun Icon.toBytes(): ByteArray? = runCatching {
            val stream = ByteArrayOutputStream()
            // If no writeToStream method is found, the invoke is skipped and an empty array is
            // returned rather than null, so setIcon then stores zero bytes. An exception from the
            // call itself yields null.
            Icon::class.java.methods.firstOrNull { it.name == "writeToStream" }?.invoke(this@toBytes, stream)
            stream.toByteArray()
        }.getOrNull()

        /** Convert [Bundle] to the supported data type of [PersistableBundle] */
        @Suppress("UNCHECKED_CAST")
        private fun Bundle.toPersistableBundle(): PersistableBundle =
            PersistableBundle().also { persistent ->
                keySet().forEach { key ->
                    when (val value = get(key)) {
                        is Boolean -> persistent.putBoolean(key, value)
                        is BooleanArray -> persistent.putBooleanArray(key, value)
                        is Double -> persistent.putDouble(key, value)
                        is DoubleArray -> persistent.putDoubleArray(key, value)
                        is Int -> persistent.putInt(key, value)
                        is IntArray -> persistent.putIntArray(key, value)
                        is Long -> persistent.putLong(key, value)
                        is LongArray -> persistent.putLongArray(key, value)
                        is String -> persistent.putString(key, value)
                        is Array<*> -> if (value.isArrayOf<String>()) persistent.putStringArray(key, value as Array<String>)
                        is Bundle -> persistent.putPersistableBundle(key, value.toPersistableBundle())
                        // Null values are skipped, and so are types with no branch above, such as
                        // Float, Parcelable or non-String arrays, so those keys are missing from
                        // the result. Nested Bundles are converted recursively.
                        null -> Unit
                    }
                }
            }

        /** Serializes [PersistableBundle] to bytes, or null on an I/O error. */
        private fun transformToByteArray(extras: PersistableBundle): ByteArray? = try {
            // The bundle is copied before writing, and use closes the stream. An IOException
            // yields null instead of propagating to the caller.
            ByteArrayOutputStream().use { stream ->
                PersistableBundle(extras).writeToStream(stream)
                stream.toByteArray()
            }
        } catch (e: IOException) {
            null
        }

        /**
         * Sets the activity name for this shortcut.
         */
        fun setActivity(activity: ComponentName?) = apply {
            // The component is stored in short form, so com.example/com.example.Main becomes
            // com.example/.Main. A null activity leaves the property unset.
            activity?.run { setPropertyString(KEY_ACTIVITY, flattenToShortString()) }
        }

        /**
         * Sets the capabilities and capability bindings for this shortcut.
         */
        fun setCapabilityBindings(shortcutInfo: ShortcutInfo) = apply {
            val capabilityName = mutableListOf<String>()
            val capabilityParams = mutableListOf<String>()
            // Each capability name is collected once. Each of its params becomes one binding
            // string of the form name/param/value: a capability c with a param p whose value is v
            // gives c/p/v.
            shortcutInfo.capabilities.forEach { capability ->
                capabilityName.add(capability.name)
                shortcutInfo.getCapabilityParams(capability).forEach { entry ->
                    capabilityParams.add("${capability.name}/${entry.name}/${entry.value}")
                }
            }

            // Both properties are written only when at least one capability exists. A capability
            // with no params still has its name stored, and the bindings list may then be empty.
            if (capabilityName.isNotEmpty()) {
                setPropertyString(KEY_CAPABILITY, *capabilityName.toTypedArray())
                setPropertyString(KEY_CAPABILITY_BINDINGS, *capabilityParams.toTypedArray())
            }
        }

        /**
         * Sets the categories for this shortcut.
         */
        fun setCategories(categories: Set<String>?) = apply {
            // A null or empty set leaves the property unset. Stored order follows the set's
            // iteration order.
            if (categories?.isNotEmpty() == true) {
                setPropertyString(KEY_CATEGORIES, *categories.toTypedArray())
            }
        }
        /**
         * Sets the disabled message for this shortcut.
         */
        fun setDisabledMessage(disabledMessage: CharSequence?) = apply {
            // TextUtils.isEmpty treats null and zero-length text alike, so neither writes a
            // property. toString drops any styling spans.
            if (!TextUtils.isEmpty(disabledMessage)) {
                setPropertyString(KEY_DISABLED_MESSAGE, disabledMessage.toString())
            }
        }

        /**
         * Sets the reason for why this shortcut is disabled.
         */
        fun setDisabledReason(disabledReason: Int) = apply {
            // Always written as a decimal string, even when the reason is 0; for example 3 is
            // stored as "3", which makes it prefix-searchable like the other strings.
            setPropertyString(KEY_DISABLED_REASON, disabledReason.toString())
        }

        /**
         * Sets the extras for this shortcut.
         */
        fun setExtras(extras: PersistableBundle?) = apply {
            if (extras != null) {
                // Any non-null bundle is written, including an empty one, and it is serialized
                // through transformToByteArray.
                setPropertyBytes(KEY_EXTRAS, transformToByteArray(extras))
            }
        }

        /**
         * Sets the flags for this shortcut.
         */
        fun setFlags(flags: String?) = apply {
            // Null leaves the flags unset. toGenericDocument always passes IS_DYNAMIC.
            if (flags != null) {
                setPropertyString(KEY_FLAGS, flags)
            }
        }

        /**
         * Sets the icon for this shortcut.
         */
        fun setIcon(shortcutInfo: ShortcutInfo) = apply {
            // Nothing is written when the icon can't be read or serialized. Each call makes its
            // own reflective lookup.
            shortcutInfo.getIcon()?.toBytes()?.let { setPropertyBytes(KEY_ICON, it) }
        }

        /**
         * Sets the icon resource ID for this shortcut.
         */
        fun setIconResId(shortcutInfo: ShortcutInfo) = apply {
            // only resource icons carry a resource ID
            shortcutInfo.getIcon()
                ?.takeIf { it.type == Icon.TYPE_RESOURCE }
                ?.resId
                ?.let { setPropertyLong(KEY_ICON_RES_ID, it.toLong()) }
        }

        /**
         * Sets the intent for this shortcut.
         */
        fun setIntent(intent: Intent?) = apply {
            // Wraps the single intent so that it goes through the same checks and serialization as
            // setIntents, replacing any intents set earlier.
            intent?.run { setIntents(arrayOf(this)) }
        }

        /**
         * Sets the intents for this shortcut.
         */
        fun setIntents(intents: Array<Intent>?) = apply {
            // Null or empty input returns early and leaves both intent properties as they were.
            if (intents.isNullOrEmpty()) return@apply

            // intents cannot contain null
            intents.forEach { intent ->
                Objects.requireNonNull(intent, "intents cannot contain null")
                // All intents are checked before anything is written, so a missing action throws
                // NullPointerException and leaves the builder unchanged.
                Objects.requireNonNull(intent.action, "intent's action must be set")
            }

            // One slot per intent keeps the extras aligned by index with the URI strings written
            // below.
            val compressed: Array<ByteArray?> = arrayOfNulls(intents.size)
            intents.forEachIndexed { index, intent ->
                // serialize intent.extras through [PersistableBundle]
                val extras = intent.extras
                val result = if (extras == null) {
                    // An intent without extras still gets an entry, an empty array, so the indices
                    // stay aligned. For intents [a with extras, b without], the bytes are
                    // [serialized extras of a, empty].
                    ByteArray(0)
                } else {
                    // Extras are first narrowed to the types PersistableBundle supports, which
                    // drops the others, and are then serialized.
                    transformToByteArray(PersistableBundle(extras.toPersistableBundle()))
                }
                compressed[index] = result
            }

            // Each intent becomes its URI string, in the same order as the byte entries, so a
            // reader pairs them by position.
            setPropertyString(KEY_INTENTS, *intents.map { it.toUri(0) }.toTypedArray())
            setPropertyBytes(
                KEY_INTENT_PERSISTABLE_EXTRAS,
                *compressed
            )
        }

        /**
         * Sets the locus ID for this shortcut.
         */
        fun setLocusId(locusId: LocusId?) = apply {
            // Only the id string is stored. A null locus ID leaves the property unset.
            locusId?.run { setPropertyString(KEY_LOCUS_ID, id) }
        }

        /**
         * Sets the long label for this shortcut.
         */
        fun setLongLabel(longLabel: CharSequence?) = apply {
            // Same empty handling as setDisabledMessage: null and zero-length labels are skipped.
            if (!TextUtils.isEmpty(longLabel)) {
                setPropertyString(KEY_LONG_LABEL, longLabel.toString())
            }
        }

        /**
         * Sets the short label for this shortcut.
         */
        fun setShortLabel(shortLabel: CharSequence?) = apply {
            // Null and zero-length labels are skipped, and any spans are dropped by toString.
            if (!TextUtils.isEmpty(shortLabel)) {
                setPropertyString(KEY_SHORT_LABEL, shortLabel.toString())
            }
        }

        /**
         * Builds a new [ShortcutInfoDocument].
         */
        override fun build(): ShortcutInfoDocument {
            // The base builder's result is copied into a ShortcutInfoDocument through the copy
            // constructor.
            return ShortcutInfoDocument(super.build())
        }
    }
}
