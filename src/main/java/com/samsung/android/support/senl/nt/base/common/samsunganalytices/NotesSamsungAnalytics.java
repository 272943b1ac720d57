/*
 * Routes the app's screen-view, event and status analytics calls to the analytics SDK, and holds
 * them back until setup decides whether analytics run. init(boolean) comes first: it empties the
 * queue, picks the debug logger and sets a three-state flag to disabled (false) or pending (null).
 * While the flag is pending, every insert method wraps its arguments in a LogParam and queues it.
 * setup(Application) then turns analytics on, configures the SDK and DiagMonSDK, replays the queue
 * through the same public methods and hands status setup to StatusLogManager. Status logs go to
 * StatusLogManager, while screen and event logs go straight to the SDK.
 */
package com.samsung.android.support.senl.nt.base.common.samsunganalytices;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.BOOLEAN;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.context.sdk.samsunganalytics.Configuration;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;
import com.sec.android.diagmonagent.log.provider.DiagMonConfig;
import com.sec.android.diagmonagent.log.provider.DiagMonSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotesSamsungAnalytics
{
    private static final String TAG = "NotesSALog";
    private static final String TRACKING_ID = "YOUR_TRACKING_ID";
    private static final String SERVICE_ID = "YOUR_SERVICE_ID";

    /**
     * Three states: null means init enabled analytics but setup has not run yet, so logs are
     * queued; false means disabled, so logs are dropped; true means setup finished, so logs are
     * sent.
     */
    private static BOOLEAN mEnabledSA;
    /**
     * Set in init to either USERLogger's no-op or ENGLogger's forwarder, so the trace lines in the
     * insert methods print only in engineering mode.
     */
    private static NotesSALogger mLogger;
    /**
     * Logs made before setup, kept in call order; emptied by init and again after the replay in
     * setup.
     */
    private static ArrayList<LogParam> mCumulativeLogs = new ArrayList<>();

    /**
     * Sends a bare screen view. Like every insert method here it checks the flag first: null
     * queues the call for replay, false drops it, true sends it.
     */
    public static synchronized void insertLog( @NonNull String screenID )
    {
        if ( mEnabledSA == null )
        {
            mCumulativeLogs.add( new LogParam( screenID ) );
            return;
        }

        if ( mEnabledSA.isFalse() )
        {
            return;
        }

        SamsungAnalytics.getInstance().sendLog( new LogBuilders.ScreenViewBuilder()
            .setScreenView( screenID )
            .build()
        );
        mLogger.d( TAG, "set SALog Screen = " + screenID );
    }

    /**
     * Status values are not sent as events; StatusLogManager keeps them as persisted setting
     * values registered with the SDK.
     */
    public static synchronized void insertStatusLog( String statusID, int value )
    {
        if ( mEnabledSA == null )
        {
            mCumulativeLogs.add( new LogParam( new StatusLogParam( statusID, value ) ) );
            return;
        }

        if ( mEnabledSA.isFalse() )
        {
            return;
        }

        StatusLogManager.insertStatusLog( statusID, value );
        mLogger.d( TAG, "set SA Status Log statusID = " + statusID + " value = " + value );
    }

    /**
     * Event with a name only; the screen view is attached only when screenID is non-empty, see
     * sentEventLog.
     */
    public static synchronized void insertLog( @Nullable String screenID, String event )
    {
        if ( mEnabledSA == null )
        {
            mCumulativeLogs.add( new LogParam( screenID, event ) );
            return;
        }

        if ( mEnabledSA.isFalse() )
        {
            return;
        }

        sentEventLog( screenID, new LogBuilders.EventBuilder()
            .setEventName( event ) );
        mLogger.d( TAG, "set SALog ScreenID = " + screenID + " Event = " + event );
    }

    public static synchronized void insertStatusLog( String statusID, String detail )
    {
        if ( mEnabledSA == null )
        {
            mCumulativeLogs.add( new LogParam( new StatusLogParam( statusID, detail ) ) );
            return;
        }

        if ( mEnabledSA.isFalse() )
        {
            return;
        }

        StatusLogManager.insertStatusLog( statusID, detail );
        mLogger.d( TAG, "set SA Status Log statusID = " + statusID + " detail = " + detail );
    }

    public static synchronized void insertLog( @Nullable String screenID, String event, long value )
    {
        if ( mEnabledSA == null )
        {
            mCumulativeLogs.add( new LogParam( screenID, event, value ) );
            return;
        }

        if ( mEnabledSA.isFalse() )
        {
            return;
        }

        sentEventLog( screenID, new LogBuilders.EventBuilder()
            .setEventName( event )
            .setEventValue( value )
        );

        mLogger.d( TAG, "set SALog ScreenID = " + screenID + " Event  = " + event + ", Value = " + value );
    }

    /**
     * The detail string travels as a one-entry custom dimension built by getCustomDimension.
     */
    public static synchronized void insertLog( @Nullable String screenID, String event, String detail )
    {
        if ( mEnabledSA == null )
        {
            mCumulativeLogs.add( new LogParam( screenID, event, detail ) );
            return;
        }

        if ( mEnabledSA.isFalse() )
        {
            return;
        }

        sentEventLog( screenID, new LogBuilders.EventBuilder()
            .setEventName( event )
            .setDimension( getCustomDimension( detail ) ) );

        mLogger.d( TAG, "set SALog ScreenID = " + screenID + " Event = " + event + ", Detail = " + detail );
    }

    /**
     * Carries both the detail dimension and the numeric value on one event.
     */
    public static synchronized void insertLog( @Nullable String screenID, String event, String detail, long value )
    {
        if ( mEnabledSA == null )
        {
            mCumulativeLogs.add( new LogParam( screenID, event, detail, value ) );
            return;
        }

        if ( mEnabledSA.isFalse() )
        {
            return;
        }

        sentEventLog( screenID, new LogBuilders.EventBuilder()
            .setEventName( event )
            .setDimension( getCustomDimension( detail ) )
            .setEventValue( value ) );

        mLogger.d( TAG, "set SALog ScreenID = " + screenID +
            "Event= " + event + ", Detail = " + detail + ", Value = " + value );
    }

    /**
     * Puts detail into a new single-entry map under the key "det"; a null detail is stored as a
     * null value, which HashMap allows.
     */
    private static synchronized Map<String, String> getCustomDimension( String detail )
    {
        Map<String, String> map = new HashMap<>();
        map.put( "det", detail );

        return map;
    }

    /**
     * Needs to run before any insert call, because besides resetting the flag it creates mLogger,
     * which the sending paths use. Calling it again drops any logs still queued.
     */
    public static synchronized void init( boolean isEnabled )
    {
        mCumulativeLogs.clear();

        // Disabled is final for setup too, which returns early on a false flag; enabled only arms
        // the queue, since sending waits for setup.
        if ( !isEnabled )
        {
            mEnabledSA = new BOOLEAN( false );
        }
        else
        {
            mEnabledSA = null;
        }

        mLogger = ( DeviceInfo.isEngMode() ) ? new ENGLogger() : new USERLogger();
    }

    /**
     * A null or empty screenID leaves the event without a screen view; for example insertLog(null,
     * "x") sends an event named x on its own.
     */
    private static void sentEventLog( @Nullable String screenID, @NonNull LogBuilders.EventBuilder eventBuilder )
    {
        if ( !TextUtils.isEmpty( screenID ) )
        {
            eventBuilder.setScreenView( screenID );
        }

        SamsungAnalytics.getInstance().sendLog( eventBuilder.build() );
    }

    /**
     * Makes the one-time switch from queuing to sending. A false flag (disabled by init) or a true
     * flag (already set up) makes it return at once, so repeated calls do nothing.
     */
    public static synchronized void setup( Application app )
    {
        if ( mEnabledSA != null )
        {
            LoggerBase.d( TAG, ( ( mEnabledSA.isFalse() ) ? "setup, disabled" : "setup, already finished" ) );
            return;
        }

        LoggerBase.d( TAG, "setup, enabled" );
        // Set before the replay below, so the queued calls re-entering the insert methods see true
        // and send instead of queuing again; the class lock is re-entrant, so those synchronized
        // calls do not block here.
        mEnabledSA = new BOOLEAN( true );

        // Fallback version used if the package lookup fails; the version goes both to the SDK
        // configuration and to StatusLogManager.
        String appVer = "1.0";
        try
        {
            appVer = app.getPackageManager().getPackageInfo( app.getPackageName(), 0 ).versionName;
        }
        catch ( PackageManager.NameNotFoundException e )
        {
            LoggerBase.e( TAG, "setup", e );
        }

        // Configuration comes before the replay so queued logs reach a configured SDK.
        SamsungAnalytics.setConfiguration( app, new Configuration()
            .setTrackingId( TRACKING_ID )
            .setVersion( appVer )
            .enableAutoDeviceId() );

        // Initializing and enable the SDK
        DiagMonSDK.setConfiguration( new DiagMonConfig( app.getApplicationContext() )
            .setAgree( "D" )
            .setServiceId( SERVICE_ID ) );
        DiagMonSDK.enableUncaughtExceptionLogging( app.getApplicationContext() );

        // Each entry calls back into the public insert overload it was made from, with its stored
        // arguments; the list is cleared once they have been sent.
        if ( !( mCumulativeLogs.isEmpty() ) )
        {
            for ( LogParam each: mCumulativeLogs )
            {
                each.insertLog();
            }
            mCumulativeLogs.clear();
        }

        // Loads persisted status keys and values and records the app version; it runs after the
        // replay.
        StatusLogManager.setUpStatus( app.getApplicationContext(), appVer );
    }

    /**
     * One deferred call; insertLog replays it.
     */
    public interface ILogParam
    {
        void insertLog();
    }

    /**
     * Sink for the insert methods' trace lines.
     */
    public interface NotesSALogger
    {
        void d( String tag, String message );
    }

    public static class ENGLogger implements NotesSALogger
    {
        @Override
        public void d( String tag, String message )
        {
            LoggerBase.d( tag, message );
        }
    }

    public static class USERLogger implements NotesSALogger
    {
        @Override
        public void d( String tag, String message )
        {
            // Do Nothing.
        }
    }

    /**
     * Queue entry. Each constructor mirrors one public insert overload and picks the ILogParam
     * that will call that overload again, while the status constructor takes the inner ILogParam
     * out of a StatusLogParam.
     */
    public static class LogParam
    {
        private ILogParam mParam;

        public LogParam( StatusLogParam param )
        {
            mParam = StatusLogParam.getParam( param );
        }

        public LogParam( String screenID )
        {
            mParam = new LogParamScreenID( screenID );
        }

        public LogParam( String screenID, String event )
        {
            mParam = new LogParamEvent( screenID, event );
        }

        public LogParam( String screenID, String event, long value )
        {
            mParam = new LogParamValue( screenID, event, value );
        }

        public LogParam( String screenID, String event, String detail )
        {
            mParam = new LogParamDetail( screenID, event, detail );
        }

        public LogParam( String screenID, String event, String detail, long value )
        {
            mParam = new LogParamDetailValue( screenID, event, detail, value );
        }

        public void insertLog()
        {
            mParam.insertLog();
        }
    }

    /**
     * This and the other holder classes store their arguments unchanged; their private
     * constructors mean only code inside NotesSamsungAnalytics can create them.
     */
    public static class LogParamScreenID implements ILogParam
    {
        private String mScreenID;

        private LogParamScreenID( String screenID )
        {
            mScreenID = screenID;
        }

        @Override
        public void insertLog()
        {
            NotesSamsungAnalytics.insertLog( mScreenID );
        }
    }

    public static class LogParamEvent implements ILogParam
    {
        private String mScreenID;
        private String mEvent;

        private LogParamEvent( String screenID, String event )
        {
            mScreenID = screenID;
            mEvent = event;
        }

        @Override
        public void insertLog()
        {
            NotesSamsungAnalytics.insertLog( mScreenID, mEvent );
        }
    }

    public static class LogParamDetail implements ILogParam
    {
        private String mScreenID;
        private String mEvent;
        private String mDetail;

        private LogParamDetail( String screenID, String event, String detail )
        {
            mScreenID = screenID;
            mEvent = event;
            mDetail = detail;
        }

        @Override
        public void insertLog()
        {
            NotesSamsungAnalytics.insertLog( mScreenID, mEvent, mDetail );
        }
    }

    public static class LogParamValue implements ILogParam
    {
        private String mScreenID;
        private String mEvent;
        private long mValue;

        private LogParamValue( String screenID, String event, long value )
        {
            mScreenID = screenID;
            mEvent = event;
            mValue = value;
        }

        @Override
        public void insertLog()
        {
            NotesSamsungAnalytics.insertLog( mScreenID, mEvent, mValue );
        }
    }

    public static class LogParamDetailValue implements ILogParam
    {
        private String mScreenID;
        private String mEvent;
        private String mDetail;
        private long mValue;

        private LogParamDetailValue( String screenID, String event, String detail, long value )
        {
            mScreenID = screenID;
            mEvent = event;
            mDetail = detail;
            mValue = value;
        }

        @Override
        public void insertLog()
        {
            NotesSamsungAnalytics.insertLog( mScreenID, mEvent, mDetail, mValue );
        }
    }

    /**
     * Groups the two status-log shapes, a detail string or an int value, so LogParam needs a
     * single status constructor.
     */
    public static class StatusLogParam
    {
        private ILogParam mParam;

        public StatusLogParam( String statusID, String detail )
        {
            mParam = new StatusLogParamDetail( statusID, detail );
        }

        public StatusLogParam( String statusID, int value )
        {
            mParam = new StatusLogParamValue( statusID, value );
        }

        static public ILogParam getParam( StatusLogParam statusParam )
        {
            return statusParam.mParam;
        }
    }

    /**
     * Replays into insertStatusLog(String, String), which passes the detail on to
     * StatusLogManager.
     */
    public static class StatusLogParamDetail implements ILogParam
    {
        private String mStatusID;
        private String mDetail;

        private StatusLogParamDetail( String statusID, String detail )
        {
            mStatusID = statusID;
            mDetail = detail;
        }

        @Override
        public void insertLog()
        {
            NotesSamsungAnalytics.insertStatusLog( mStatusID, mDetail );
        }
    }

    public static class StatusLogParamValue implements ILogParam
    {
        private String mStatusID;
        private int mValue;

        private StatusLogParamValue( String statusID, int value )
        {
            mStatusID = statusID;
            mValue = value;
        }

        @Override
        public void insertLog()
        {
            NotesSamsungAnalytics.insertStatusLog( mStatusID, mValue );
        }
    }
}
