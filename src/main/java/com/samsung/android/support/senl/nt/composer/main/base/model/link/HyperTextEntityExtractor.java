/*
 * Turns plain text into a list of CustomLinkSpec ranges using the platform BasicEntityExtractor
 * from AiServices. The constructor runs device feature checks once and stores the entity types the
 * device can extract in mEntitiesToExtract. addLinks intersects the caller's bitmask with that set
 * and calls extract with the language and country last stored by setLocale. It then maps each
 * returned entity to a numeric link type, building a DateLinkSpec for dates so their date-times
 * travel with the range. getInstance hands out one lazily created shared instance, though the
 * constructor is also public.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.link;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.scs.ai.AiServices;
import com.samsung.android.sdk.scs.ai.text.entity.BasicEntity;
import com.samsung.android.sdk.scs.ai.text.entity.BasicEntityExtractor;
import com.samsung.android.sdk.scs.base.feature.Feature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Wrapper over BasicEntityExtractor to extract URLs, e-mail addresses, map addresses, phone numbers and dates from text.
 */
public class HyperTextEntityExtractor {

    private static final String TAG = Logger.createTag("HyperTextEntityExtractor");
    /**
     * Created on first getInstance call and kept for the life of the process.
     */
    private static HyperTextEntityExtractor mInstance = null;
    private final BasicEntityExtractor mBasicEntityExtractor;

    /**
     * Filled once by setEntityTypes from the feature checks; getEntityType only ever selects a
     * subset of it.
     */
    private Set<BasicEntityExtractor.EntityType> mEntitiesToExtract = new HashSet<>();
    /**
     * A null Boolean means the feature has not been checked yet, so initExtractionSupported
     * queries each feature at most once per instance.
     */
    private Boolean mIsTextSupported = null;
    private Boolean mIsPhoneNumberSupported = null;
    private Boolean mIsDateTimeSupported = null;
    /**
     * mLanguage and mCountry stay null until setLocale is called, and they are passed to extract
     * and isSupported as they are.
     */
    private String mLanguage;
    private String mCountry;

    /**
     * Constructs an extractor with context. Use {@link #addLinks} to extract entities.
     *
     * @param context context used to obtain the entity extractor and check supported features
     */
    public HyperTextEntityExtractor(Context context) {
        mBasicEntityExtractor = AiServices.getBasicEntityExtractor(context.getApplicationContext());
        LoggerBase.i(TAG, "HyperTextEntityExtractor# AiServices.getBasicEntityExtractor:");
        setEntityTypes(context);
    }

    // Mask bits: 1 URL, 2 e-mail, 4 phone number, 8 map address, 0x10 date/time
    private Set<BasicEntityExtractor.EntityType> getEntityType(int mask) {
        // Each mask bit selects a group only if the device supports it. For example, mask 31 asks
        // for every group, while mask 0x20 matches no branch and returns an empty set, so addLinks
        // returns an empty list.
        Set<BasicEntityExtractor.EntityType> set = new HashSet<>();
        if ((mask & 1) != 0) {
            if (mEntitiesToExtract.contains(BasicEntityExtractor.EntityType.URL)) {
                set.add(BasicEntityExtractor.EntityType.URL);
            }
        }
        if ((mask & 2) != 0) {
            if (mEntitiesToExtract.contains(BasicEntityExtractor.EntityType.EMAIL_ADDRESS)) {
                set.add(BasicEntityExtractor.EntityType.EMAIL_ADDRESS);
            }
        }
        if ((mask & 8) != 0) {
            if (mEntitiesToExtract.contains(BasicEntityExtractor.EntityType.MAP_ADDRESS)) {
                set.add(BasicEntityExtractor.EntityType.MAP_ADDRESS);
            }
            if (mEntitiesToExtract.contains(BasicEntityExtractor.EntityType.MAP_ADDRESS_POI)) {
                set.add(BasicEntityExtractor.EntityType.MAP_ADDRESS_POI);
            }
        }
        if ((mask & 4) != 0) {
            if (mEntitiesToExtract.contains(BasicEntityExtractor.EntityType.PHONE_NUMBER)) {
                set.add(BasicEntityExtractor.EntityType.PHONE_NUMBER);
            }
        }
        if ((mask & 0x10) != 0) {
            if (mEntitiesToExtract.contains(BasicEntityExtractor.EntityType.DATE_TIME)) {
                set.add(BasicEntityExtractor.EntityType.DATE_TIME);
            }
            if (mEntitiesToExtract.contains(BasicEntityExtractor.EntityType.DATE_TIME_NUMERAL)) {
                set.add(BasicEntityExtractor.EntityType.DATE_TIME_NUMERAL);
            }
        }
        return set;
    }

    /**
     * It creates and returns the shared instance of this class.
     *
     * @param context context used when the instance is first created.
     * @return the instance of this class.
     */
    public static synchronized HyperTextEntityExtractor getInstance(Context context) {
        // Creation runs under the class lock, so concurrent first calls still build a single
        // instance; the context of any later call is ignored.
        if (mInstance == null) {
            mInstance = new HyperTextEntityExtractor(context);
        }
        return mInstance;
    }

    private void initExtractionSupported(Context context) {
        if (mIsTextSupported == null) {
            // A checkFeature result of 0 counts as supported; any other value means the feature is
            // unavailable.
            mIsTextSupported = Feature.checkFeature(context, "FEATURE_TEXT_GET_ENTITY") == 0;
            LoggerBase.i(TAG, "initExtractionSupported# mIsTextSupported:" + mIsTextSupported);
        }
        if (mIsPhoneNumberSupported == null) {
            mIsPhoneNumberSupported = Feature.checkFeature(context, "FEATURE_TEXT_GET_ENTITY_PHONE_NUMBER") == 0;
            LoggerBase.i(TAG, "initExtractionSupported# mIsPhoneNumberSupported:" + mIsPhoneNumberSupported);
        }
        if (mIsDateTimeSupported == null) {
            mIsDateTimeSupported = Feature.checkFeature(context, "FEATURE_TEXT_GET_ENTITY_DATETIME_NUMERAL") == 0;
            LoggerBase.i(TAG, "initExtractionSupported# mIsDateTimeSupported:" + mIsDateTimeSupported);
        }
    }

    private void setEntityTypes(Context context) {
        initExtractionSupported(context);
        // The Boolean fields are unboxed here, which is why initExtractionSupported must run first
        // and leave them non-null.
        if (mIsTextSupported) {
            mEntitiesToExtract.add(BasicEntityExtractor.EntityType.EMAIL_ADDRESS);
            mEntitiesToExtract.add(BasicEntityExtractor.EntityType.URL);
            mEntitiesToExtract.add(BasicEntityExtractor.EntityType.MAP_ADDRESS);
        }
        if (mIsPhoneNumberSupported) {
            mEntitiesToExtract.add(BasicEntityExtractor.EntityType.PHONE_NUMBER);
        }
        if (mIsDateTimeSupported) {
            mEntitiesToExtract.add(BasicEntityExtractor.EntityType.DATE_TIME_NUMERAL);
        }
    }

    /**
     * Returns list of entities extracted from input text.
     *
     * @param text input text
     * @param flag the type of link to extract
     * @return a ArrayList<CustomLinkSpec>
     */
    @NonNull
    public ArrayList<CustomLinkSpec> addLinks(String text, int flag) {
        // text must not be null, because its length is read before anything else.
        LoggerBase.i(TAG, "addLinks# Start : " + text.length() + "/" + flag);
        final ArrayList<CustomLinkSpec> links = new ArrayList<>();
        Set<BasicEntityExtractor.EntityType> entities = getEntityType(flag);
        if (entities == null || entities.isEmpty()) {
            return links;
        }
        // The locale passed here is whatever setLocale last stored, or null for both parts if it
        // was never called.
        final List<BasicEntity> basicEntities = mBasicEntityExtractor.extract(text, mLanguage, mCountry, entities);
        if (basicEntities == null || basicEntities.isEmpty()) {
            return links;
        }

        // For example, a URL entity becomes type 3 and a phone number becomes type 2; an entity of
        // any type not listed keeps type 0 and is skipped.
        for (BasicEntity extractedEntity : basicEntities) {
            // Link types: 0 none, 1 e-mail, 2 phone number, 3 URL, 5 map address, 6 date/time
            int type = 0;

            if (extractedEntity.getType().equals(BasicEntityExtractor.EntityType.DATE_TIME) || extractedEntity.getType().equals(BasicEntityExtractor.EntityType.DATE_TIME_NUMERAL)) {
                type = 6;
            } else if (extractedEntity.getType().equals(BasicEntityExtractor.EntityType.MAP_ADDRESS) || extractedEntity.getType().equals(BasicEntityExtractor.EntityType.MAP_ADDRESS_POI)) {
                // Map addresses that are not mappable keep type 0, so no link is produced for
                // them.
                if (extractedEntity.isMappable()) {
                    type = 5;
                }
            } else if (extractedEntity.getType().equals(BasicEntityExtractor.EntityType.EMAIL_ADDRESS)) {
                type = 1;
            } else if (extractedEntity.getType().equals(BasicEntityExtractor.EntityType.URL)) {
                type = 3;
            } else if (extractedEntity.getType().equals(BasicEntityExtractor.EntityType.PHONE_NUMBER)) {
                type = 2;
            }

            if (type != 0) {
                // Date entities carry their start and end date-times; every other type keeps only
                // its type and range.
                CustomLinkSpec s = type == 6 ? new DateLinkSpec(type, extractedEntity.getStartIndex(),
                        extractedEntity.getEndIndex(), extractedEntity.getStartDateTime(),
                        extractedEntity.getEndDateTime()) : new CustomLinkSpec(type, extractedEntity.getStartIndex(), extractedEntity.getEndIndex());
                links.add(s);
            }
        }
        LoggerBase.i(TAG, "addLinks# End : " + links.size());
        return links;
    }

    /**
     * It returns the value which this device supports extraction or not.
     *
     * @return it returns true when it's supportable.
     */
    public boolean isSupported() {
        // Support is checked for the current locale fields, so calling setLocale first changes the
        // answer.
        return mBasicEntityExtractor.isSupported(mLanguage, mCountry);
    }

    /**
     * Sets locale. Extraction logic is affected by the selected locale.
     *
     * @param locale Locale object
     */
    public void setLocale(Locale locale) {
        // Language and country are replaced together, so the pair always comes from one Locale.
        mLanguage = locale.getLanguage();
        mCountry = locale.getCountry();
    }

}
