/*
 * Keeps status values in the private SharedPreferences file "APP_LAUNCH" and registers their keys
 * with the analytics SDK as setting preferences. setUpStatus runs first: it opens the file,
 * records the app version, and reloads the remembered string and integer keys into two in-memory
 * maps and the shared builder. insertStatusLog compares a value with the map, persists only new or
 * changed values, and for a new key also saves the key list and re-registers the builder. Key
 * lists are stored per type, so one status ID is tracked separately as a string and as an integer.
 */
package com.samsung.android.support.senl.nt.base.common.samsunganalytices;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.ArraySet;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class StatusLogManager
{
    private static final String TAG = "NotesSA$StatusM";
    private static final String STATUS_PREFERENCE_NAME = "APP_LAUNCH";
    private static final String STATUS_KEY_NAME_VERSION = "VersionKey";
    private static final String STATUS_KEY_NAME_STRING = "StringKeys";
    private static final String STATUS_KEY_NAME_INTEGER = "IntegerKeys";

    private static final int STATUS_KEY_TYPE_STRING = 1;
    private static final int STATUS_KEY_TYPE_INTEGER = 2;

    /**
     * Null until setUpStatus; the write helpers skip silently while it is null, though the maps
     * still change.
     */
    private static SharedPreferences mSharedPref;

    /**
     * Last known value per status ID, used to skip writes when a value repeats.
     */
    private static final Map<String, String> mStringStatusList = new HashMap<>();
    private static final Map<String, Integer> mIntegerStatusList = new HashMap<>();
    /**
     * Accumulates every registered key; each registration sends the whole builder again.
     */
    private static final LogBuilders.SettingPrefBuilder mSettingPrefBuilder = new LogBuilders.SettingPrefBuilder();

    private static void registerStatusLogs()
    {
        LoggerBase.d( TAG, "setUpStatus: register Setting Pref" );
        SamsungAnalytics.getInstance().registerSettingPref( mSettingPrefBuilder.build() );
    }

    public static void setUpStatus( Context context, String curVersion )
    {
        LoggerBase.d( TAG, "setUpStatus: " + curVersion );
        mSharedPref = context.getSharedPreferences( STATUS_PREFERENCE_NAME, Context.MODE_PRIVATE );
        // The version is rewritten when it is missing or different, for example stored "1.0" and
        // current "1.1"; an equal version is left alone.
        String prevVersion = mSharedPref.getString( STATUS_KEY_NAME_VERSION, "" );

        if ( !TextUtils.isEmpty( prevVersion ) )
        {
            if ( !( prevVersion.equals( curVersion ) ) )
            {
                LoggerBase.d( TAG, "setUpStatus: changed version : fr " + prevVersion + " to " + curVersion );
                updateVersion( curVersion );
            }
        }
        else
        {
            updateVersion( curVersion );
        }

        int registerCount = 0;
        Set<String> stringKeys = new ArraySet<>();
        // The stored string-key list; when it is missing, the empty default set is returned.
        stringKeys = mSharedPref.getStringSet( STATUS_KEY_NAME_STRING, stringKeys );
        if ( stringKeys != null )
        {
            for ( String eachKey: stringKeys )
            {
                String value = "";
                try
                {
                    value = mSharedPref.getString( eachKey, "" );
                }
                catch ( ClassCastException e )
                {
                    // Do Nothing.
                }

                // A key whose value is missing, empty or not a string is skipped and not counted.
                if ( !TextUtils.isEmpty( value ) )
                {
                    mStringStatusList.put( eachKey, value );
                    mSettingPrefBuilder.addKey( STATUS_PREFERENCE_NAME, eachKey );
                    registerCount++;
                }
            }
            // Fresh empty default for the integer lookup: reusing the string key set here would
            // make getStringSet return it when no integer list is stored, and the loop below would
            // treat string keys as integers.
            stringKeys = new ArraySet<>();
        }

        stringKeys = mSharedPref.getStringSet( STATUS_KEY_NAME_INTEGER, stringKeys );
        if ( stringKeys != null )
        {
            for ( String eachKey: stringKeys )
            {
                // Unlike strings, a missing or unreadable integer is still registered, with 0.
                int value = 0;
                try
                {
                    value = mSharedPref.getInt( eachKey, 0 );
                }
                catch ( ClassCastException e )
                {
                    // Do Nothing.
                }

                mIntegerStatusList.put( eachKey, value );
                mSettingPrefBuilder.addKey( STATUS_PREFERENCE_NAME, eachKey );
                registerCount++;
            }
        }
        LoggerBase.d( TAG, "setUpStatus : " + mSettingPrefBuilder.build() );

        // Registers only when at least one key was loaded.
        if ( registerCount > 0 )
        {
            registerStatusLogs();
        }
    }

    private static void updateVersion( String version )
    {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putString( STATUS_KEY_NAME_VERSION, version );
        editor.apply();
    }

    /**
     * Rejects a null detail. A new statusID is stored, persisted and registered; a known one is
     * written only when the detail differs, for example "on" then "on" writes nothing, then "off"
     * writes once.
     */
    public static void insertStatusLog( String statusID, String detail )
    {
        if ( detail == null )
        {
            LoggerBase.e( TAG, "invalid status(" + statusID + "). detail is null." );
            return;
        }

        boolean registration = false;
        boolean update;
        if ( !( mStringStatusList.containsKey( statusID ) ) )
        {
            registration = true;
            update = true;
        }
        else
        {
            update = false;

            String preDetail = mStringStatusList.get( statusID );
            boolean changed = ( preDetail.equals( detail ) == false );
            if ( changed )
            {
                update = true;
            }
        }

        if ( update )
        {
            mStringStatusList.put( statusID, detail );
            updateStatusValues( statusID, detail );
        }

        if ( registration )
        {
            // The full key list is saved before registering, so setUpStatus reloads the key on the
            // next launch.
            updateStatusKeys( STATUS_KEY_TYPE_STRING );
            mSettingPrefBuilder.addKey( STATUS_PREFERENCE_NAME, statusID );
            registerStatusLogs();
        }
    }

    /**
     * Same flow as the string overload, using int values and the integer key list.
     */
    public static void insertStatusLog( String statusID, int value )
    {
        boolean registration = false;
        boolean update;
        if ( !( mIntegerStatusList.containsKey( statusID ) ) )
        {
            registration = true;
            update = true;
        }
        else
        {
            update = false;

            int preValue = mIntegerStatusList.get( statusID );
            // Compares numerically, because the boxed value is unboxed against the int preValue.
            boolean changed = ( preValue != (Integer) value );
            if ( changed )
            {
                update = true;
            }
        }

        if ( update )
        {
            mIntegerStatusList.put( statusID, value );
            updateStatusValues( statusID, value );
        }

        if ( registration )
        {
            updateStatusKeys( STATUS_KEY_TYPE_INTEGER );
            mSettingPrefBuilder.addKey( STATUS_PREFERENCE_NAME, statusID );
            registerStatusLogs();
        }
    }

    /**
     * Writes one value with apply(), choosing the type from item; items that are neither String
     * nor Integer are ignored.
     */
    private static void updateStatusValues( String key, Object item )
    {
        if ( mSharedPref == null )
        {
            return;
        }

        SharedPreferences.Editor editor = null;

        if ( item instanceof String )
        {
            editor = mSharedPref.edit();
            editor.putString( key, (String) item );
        }
        else if ( item instanceof Integer )
        {
            editor = mSharedPref.edit();
            editor.putInt( key, (Integer) item );
        }

        if ( editor != null )
        {
            editor.apply();
        }
    }

    /**
     * Saves the whole key set of the map that matches type under its list entry; an unknown type
     * writes nothing.
     */
    private static void updateStatusKeys( int type )
    {
        if ( mSharedPref == null )
        {
            return;
        }

        String keyName = null;
        Set<String> set = null;

        switch( type )
        {
            case STATUS_KEY_TYPE_STRING:
                set = mStringStatusList.keySet();
                keyName = STATUS_KEY_NAME_STRING;
                break;
            case STATUS_KEY_TYPE_INTEGER:
                set = mIntegerStatusList.keySet();
                keyName = STATUS_KEY_NAME_INTEGER;
                break;
        }

        if ( keyName != null )
        {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putStringSet( keyName, set );
            editor.apply();
        }
    }
}
