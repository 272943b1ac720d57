package com.samsung.android.mcf.continuity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.mcf.continuity.common.FeatureUtil;
import com.samsung.android.mcf.continuity.interfaces.ContinuityNearbyMyDeviceWrapper;
import com.samsung.android.mcfds.McfDeviceSyncService;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.inapp.InAppCollaborationActivity;
import com.samsung.android.support.senl.nt.app.inapp.InAppCollaborationTriggerActivity;
import com.samsung.android.support.senl.nt.app.inapp.view.dialog.DisconnectDialogFragment;
import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityClientManager;
import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityReceiver;
import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityServerManager;
import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityServiceManager;
import com.samsung.android.support.senl.nt.base.common.inapp.ContinuityState;
import com.samsung.android.support.senl.nt.composer.main.base.ftu.inapp.InAppCollaborationFTUActivity;
import com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * In-app collaboration joins the continuity SDK to the device's continuity service. On a stock
 * device, without the continuity feature, the SDK refuses the session. On a phone with it, the
 * program registers with the service at launch, and a nearby tablet's request wakes its receiver,
 * which opens the collaboration screen for that tablet; the screen accepts it, and the session
 * carries the phone's toolbar picks to the tablet and the tablet's messages to the screen; the
 * screen keeps its disconnect question when the phone turns, and its toolbar follows the add-ons
 * that the tablet serves. On the tablet, the editor finds the user's nearby phone and, after its
 * first-use screen, starts the session with it; with none near, its menu hides the in-app item.
 */
@RunWith(RobolectricTestRunner.class)
public class ContinuitySessionTest {
    private static final String TABLET = "12:34:56:78:9A:BC";
    private static final String PHONE = "12:34:56:78:9A:CD";

    /** The device type and One UI version are read again from the system in the next test. */
    @After
    public void forgetTheDevice() {
        ReflectionHelpers.setField(SystemPropertiesCompat.getInstance(), "mDeviceType", null);
        ReflectionHelpers.setField(SystemPropertiesCompat.getInstance(), "mOneUIVersion", -1);
    }

    @Test
    public void sessionIsRefusedWithoutTheContinuityFeature() {
        assertFalse(ContinuityServiceManager.isSupportedInAppCollaborationAsServer());
        assertFalse(new ContinuityServiceManager().connect(RuntimeEnvironment.getApplication()));
    }

    @Test
    @Config(shadows = ContinuityDevice.class)
    public void nearbyTabletJoinsThePhoneThroughTheContinuityService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "mcf_continuity", 1);
        McfDeviceSyncService service = McfDeviceSyncService.install(app);
        beDevice(SystemPropertiesCompat.DeviceType.phone);

        PostLaunchManager.getInstance().executeBaseLogic(PostLaunchManager.TAG_CONTINUITY_SERVICE_RESISTER);
        await(() -> ContinuityServerManager.getInstance().getContinuityState() == ContinuityState.DISCONNECTED);

        assertTrue(service.requestConnect(TABLET));
        shadowOf(Looper.getMainLooper()).idle();
        Intent trigger = shadowOf(app).getNextStartedActivity();
        assertEquals(InAppCollaborationTriggerActivity.class.getName(), trigger.getComponent().getClassName());
        Robolectric.buildActivity(InAppCollaborationTriggerActivity.class, trigger).setup();
        Intent collaboration = shadowOf(app).getNextStartedActivity();
        assertEquals(InAppCollaborationActivity.class.getName(), collaboration.getComponent().getClassName());

        // The collaboration screen answers the request of the tablet that the service woke it for.
        assertEquals(TABLET, ContinuityManager.getContinuityIntentHelper(app)
                .getContinuityNearbyMyDevice(collaboration).getBtMac());

        // The screen connects and accepts the tablet; once the session is ready it offers to close.
        InAppCollaborationActivity activity = Robolectric.buildActivity(InAppCollaborationActivity.class, collaboration)
                .setup().get();
        await(() -> ContinuityClientManager.getInstance().isPeerConnected());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_close_button).getVisibility());

        // The phone is the tablet's toolbar: picking the eraser (menu 4) is sent to the tablet.
        activity.findViewById(R.id.hw_toolbar_eraser).performClick();
        await(() -> service.getPeerMessages().contains("{\"key_class\":\"RemoteHwSettingPresenter\","
                + "\"key_method\":\"receiveAddedSelectMenu\",\"key_param_type\":\"[\\\"int\\\"]\","
                + "\"key_param_value\":\"[\\\"4\\\"]\"}"));

        // The tablet's messages reach the screen: it dims the phone while the tablet asks.
        service.sendFromPeer(TABLET, "uiMode/dim");
        await(() -> activity.findViewById(R.id.in_app_collaboration_dim).getVisibility() == View.VISIBLE);
    }

    @Test
    @Config(shadows = ContinuityDevice.class)
    public void theDisconnectQuestionStaysWhenThePhoneTurns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "mcf_continuity", 1);
        ActivityController<InAppCollaborationActivity> controller = joinTheTablet(McfDeviceSyncService.install(app));
        try {
            // Back asks first; turning the phone builds the screen again, with the question on it.
            controller.get().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment question = (DialogFragment) controller.get().getSupportFragmentManager()
                    .findFragmentByTag(DisconnectDialogFragment.TAG);
            assertTrue(question.getDialog().isShowing());
            controller.pause().stop().destroy();
        } finally {
            ReflectionHelpers.setStaticField(ContinuityServerManager.class, "sInstance", null);
            ReflectionHelpers.setStaticField(ContinuityClientManager.class, "sInstance", null);
        }
    }

    @Test
    @Config(shadows = ContinuityDevice.class)
    public void undoAndRedoShareOneCellAgainWhenTheTabletServesMoreAddOns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "mcf_continuity", 1);
        McfDeviceSyncService service = McfDeviceSyncService.install(app);
        ActivityController<InAppCollaborationActivity> controller = joinTheTablet(service);
        try {
            InAppCollaborationActivity activity = controller.get();
            // The tablet has found the phone's version good.
            service.sendFromPeer(TABLET, "{\"key_action\":\"onValidVersion\",\"key_type\":\"\",\"key_message\":\"\"}");
            // A tablet without handwriting recognition leaves three add-ons, and undo and redo take a cell each.
            service.sendFromPeer(TABLET, notSupportedAddOns("32", "64", "128", "8192", "131072"));
            await(() -> activity.findViewById(R.id.hw_toolbar_undo).getParent() != activity.findViewById(R.id.hw_toolbar_redo).getParent());
            // With recognition back, seven add-ons: undo and redo share one cell again.
            service.sendFromPeer(TABLET, notSupportedAddOns("131072"));
            await(() -> activity.findViewById(R.id.hw_toolbar_redo) != null
                    && activity.findViewById(R.id.hw_toolbar_undo).getParent() == activity.findViewById(R.id.hw_toolbar_redo).getParent());
        } finally {
            controller.pause().stop().destroy();
            ReflectionHelpers.setStaticField(ContinuityServerManager.class, "sInstance", null);
            ReflectionHelpers.setStaticField(ContinuityClientManager.class, "sInstance", null);
        }
    }

    @Test
    @Config(shadows = ContinuityDevice.class)
    public void theConnectionComesBackWhenTheContinuityServiceStartsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "mcf_continuity", 1);
        McfDeviceSyncService.install(app);
        ReflectionHelpers.setStaticField(ContinuityServerManager.class, "sInstance", null);
        ContinuityServerManager manager = ContinuityServerManager.getInstance();
        try {
            // As the composer's in-app collaboration connects.
            assertTrue(manager.connect(app));
            await(() -> manager.getContinuityState() == ContinuityState.CONNECTED);

            // The service's process ends; started again, it tells the apps that may use it.
            for (ServiceConnection connection : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
                connection.onServiceDisconnected(new ComponentName("com.samsung.android.mcfds", "McfDeviceSyncService"));
            }
            await(() -> manager.getContinuityState() == ContinuityState.DISCONNECTED);
            app.sendBroadcast(new Intent(ContinuityReceiver.ACTION_MCF_SERVICE_STARTED), ContinuityReceiver.PERMISSION_MCF_SERVICE);
            await(() -> manager.getContinuityState() == ContinuityState.CONNECTED);
        } finally {
            manager.disconnect(app);
            manager.release(app);
            ReflectionHelpers.setStaticField(ContinuityServerManager.class, "sInstance", null);
        }
    }

    @Test
    @Config(shadows = ContinuityDevice.class, qualifiers = "w1280dp-h800dp-xlarge-land")
    public void theTabletsEditorFindsThePhoneAndStartsTheSessionWithIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "mcf_continuity", 1);
        McfDeviceSyncService service = McfDeviceSyncService.install(app);
        service.addNearbyDevice(new ContinuityNearbyMyDeviceWrapper.Builder()
                .setBtMac(PHONE).setDisplayName("Phone").setDeviceType(1).build());
        beDevice(SystemPropertiesCompat.DeviceType.tablet);
        ReflectionHelpers.setStaticField(ContinuityServerManager.class, "sInstance", null);
        OpenEditor editor = new OpenEditor();
        try {
            // The editor connects to the service and discovers the phone.
            ContinuityServerManager manager = ContinuityServerManager.getInstance();
            await(manager::hasNearbyMyDevices);
            assertEquals("Phone", manager.getNearbyMyDevices().get(PHONE).getDisplayName());
            await(() -> inAppItem(editor).isVisible());

            // Its in-app collaboration menu opens the first-use screen, whose "Use phone as toolbar" goes on with the only
            // device once the note has had its first layout (nothing docked under it takes its height).
            shadowOf(editor.controller.get()).clickMenuItem(
                    com.samsung.android.support.senl.nt.composer.R.id.action_start_in_app_collaboration);
            Intent firstUse = shadowOf(editor.controller.get()).getNextStartedActivity();
            InAppCollaborationFTUActivity ftu = Robolectric.buildActivity(InAppCollaborationFTUActivity.class, firstUse).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            ftu.findViewById(com.samsung.android.support.senl.nt.composer.R.id.use_phone_as_toolbar).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shadowOf(editor.controller.get()).receiveResult(firstUse, shadowOf(ftu).getResultCode(), shadowOf(ftu).getResultIntent());
            assertTrue(editor.controller.get().findViewById(com.samsung.android.support.senl.nt.composer.R.id.main_layout_container)
                    .findViewWithTag("SpenComposerViewTag").getHeight() > 0);
            await(manager::isPeerConnected);
            await(() -> editor.composer.getComposerModel().getComposerState().isInAppCollaborationMode());
            await(() -> service.getPeerMessages().stream().anyMatch(m -> m.contains("receiveVersion")));
        } finally {
            editor.close();
            ReflectionHelpers.setStaticField(ContinuityServerManager.class, "sInstance", null);
        }
    }

    @Test
    @Config(shadows = ContinuityDevice.class, qualifiers = "w1280dp-h800dp-xlarge-land")
    public void theTabletsEditorHidesInAppCollaborationWithNoPhoneNearby() throws Exception {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "mcf_continuity", 1);
        McfDeviceSyncService.install(RuntimeEnvironment.getApplication());
        beDevice(SystemPropertiesCompat.DeviceType.tablet);
        ReflectionHelpers.setStaticField(ContinuityServerManager.class, "sInstance", null);
        OpenEditor editor = new OpenEditor();
        try {
            await(() -> ContinuityServerManager.getInstance().getContinuityState() == ContinuityState.CONNECTED);
            editor.controller.get().invalidateOptionsMenu();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(inAppItem(editor).isVisible());
        } finally {
            editor.close();
            ReflectionHelpers.setStaticField(ContinuityServerManager.class, "sInstance", null);
        }
    }

    /** As on the phone above: the tablet's request opens the collaboration screen, which joins the session. */
    private static ActivityController<InAppCollaborationActivity> joinTheTablet(McfDeviceSyncService service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        beDevice(SystemPropertiesCompat.DeviceType.phone);
        ReflectionHelpers.setStaticField(ContinuityServerManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(ContinuityClientManager.class, "sInstance", null);
        PostLaunchManager.getInstance().executeBaseLogic(PostLaunchManager.TAG_CONTINUITY_SERVICE_RESISTER);
        await(() -> ContinuityServerManager.getInstance().getContinuityState() == ContinuityState.DISCONNECTED);
        assertTrue(service.requestConnect(TABLET));
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(InAppCollaborationTriggerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ActivityController<InAppCollaborationActivity> controller =
                Robolectric.buildActivity(InAppCollaborationActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        await(() -> ContinuityClientManager.getInstance().isPeerConnected());
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The tablet's toolbar settings: the add-ons that it can't serve. */
    private static String notSupportedAddOns(String... ids) throws JSONException {
        return new JSONObject().put("key_class", "RemoteHwSettingPresenter")
                .put("key_method", "receiveSyncNotSupportedToolbarAddons")
                .put("key_param_type", new JSONArray().put("java.util.List:int").toString())
                .put("key_param_value", new JSONArray().put(new JSONArray(Arrays.asList(ids)).toString()).toString())
                .toString();
    }

    /** The editor's in-app collaboration item in its toolbar's menu. */
    private static MenuItem inAppItem(OpenEditor editor) {
        return ((Toolbar) editor.controller.get().findViewById(com.samsung.android.support.senl.nt.composer.R.id.toolbar))
                .getMenu().findItem(com.samsung.android.support.senl.nt.composer.R.id.action_start_in_app_collaboration);
    }

    /** This device is a phone or tablet of One UI 4.1, which in-app collaboration needs. */
    private static void beDevice(SystemPropertiesCompat.DeviceType type) {
        ReflectionHelpers.setField(SystemPropertiesCompat.getInstance(), "mDeviceType", type);
        ReflectionHelpers.setField(SystemPropertiesCompat.getInstance(), "mOneUIVersion", 40100);
    }

    /** Idles the main looper while the SDK's threads and the service answer; up to 30 s (a loaded machine). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A device whose floating features declare continuity support. */
    @Implements(SemFloatingFeature.class)
    public static class ContinuityDevice {
        @Implementation
        protected int getInt(String tag) {
            return FeatureUtil.SEC_FLOATING_FEATURE_MCF_SUPPORT_CONTINUITY.equals(tag) ? 6 : 0;
        }
    }
}
