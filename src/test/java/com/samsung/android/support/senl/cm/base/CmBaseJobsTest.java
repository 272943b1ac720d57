/*
 * Drives the compat layer through the calls the program makes on a stock host, and checks what
 * they return or leave behind. setUp clears TaskState's static sInfo map and nulls
 * ModelStartManager's sInstance, so each test starts with no task marked running and with a
 * manager that is built anew. The post-launch test chains four classes. closeAll runs the logic
 * queued in PostLaunchManager, that logic installs a proxy DocumentAccessHandler contract, and the
 * close callback waits until the CONVERT task is marked stopped. The other tests cover the dialog
 * and status bar factories, the cloud app's version compare, named shared preferences, and a note
 * saved and reopened through the spenwrapper.
 */
package com.samsung.android.support.senl.cm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.spenwrapper.common.SpenOpenModeManager;
import com.samsung.android.support.senl.cm.base.spenwrapper.constants.SpenOpenMode;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.cm.base.framework.app.DialogCompat;
import com.samsung.android.support.senl.cm.base.framework.app.StatusBarManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.nt.base.common.access.document.DocumentAccessHandler;
import com.samsung.android.support.senl.nt.base.common.startmanager.ModelStartManager;
import com.samsung.android.support.senl.nt.base.common.task.TaskState;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The compat layer's jobs on a stock device, run the way the program calls them. */
@RunWith(RobolectricTestRunner.class)
public class CmBaseJobsTest {

    /** A fresh process: trigger screens that earlier tests left open still mark their task running. */
    @Before
    public void setUp() {
        // Static state lives for the whole JVM. Clearing this map drops running flags that another
        // test's screens set, which closeAll below would otherwise see as still running.
        ReflectionHelpers.<Map<?, ?>>getStaticField(TaskState.class, "sInfo").clear();
        // With the singleton nulled, getInstance has to create a new manager instead of returning
        // the one an earlier test used.
        ReflectionHelpers.setStaticField(ModelStartManager.class, "sInstance", null);
    }

    @Test
    public void compatFactoriesChooseTheStockImplementation() {
        // The host reports the plain device type, so each factory below is expected to hand back
        // its stock implementation.
        assertEquals(DeviceInfo.DEVICE_TYPE_PURE, DeviceInfo.getDeviceType());
        Dialog dialog = new Dialog(RuntimeEnvironment.getApplication());
        // The vendor implementation would call Dialog.semSetAnchor, which a stock device lacks.
        DialogCompat.getInstance().setAnchorView(dialog, 10, 20);
        // setAnchorView passes as long as it does not throw. The two getters are expected to
        // return the stock implementation's fixed values.
        assertEquals(1, DialogCompat.getInstance().getToolbarAnchorType());
        assertEquals(65536, StatusBarManagerCompat.getInstance().getDisableExpand());
    }

    @Test
    public void postLaunchBaseLogicRunsOnceWhenModelStartManagerNeedsIt() {
        // cancelled counts calls to cancelAllConvertTasks on the proxy contract, and setups counts
        // how often the queued logic runs.
        AtomicInteger cancelled = new AtomicInteger();
        AtomicInteger setups = new AtomicInteger();
        // Once the contract is cleared, the only contract in place after closeAll is the one the
        // queued logic installs.
        DocumentAccessHandler.setContract(null);
        // Adding the logic only queues it under TAG_INIT_ACCESS_HANDLER. The test expects closeAll
        // to be what runs it.
        PostLaunchManager.getInstance().addBaseLogic(PostLaunchManager.TAG_INIT_ACCESS_HANDLER, () -> {
            setups.incrementAndGet();
            // A dynamic proxy implements the whole contract without a concrete class. Only
            // cancelAllConvertTasks is counted, and every other method just returns a default.
            DocumentAccessHandler.setContract((DocumentAccessHandler.DocumentAccessContract) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{DocumentAccessHandler.DocumentAccessContract.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("cancelAllConvertTasks")) {
                            cancelled.incrementAndGet();
                        }
                        // A method with a primitive boolean return cannot unbox null, so it gets
                        // false; every other method gets null.
                        return method.getReturnType() == boolean.class ? false : null;
                    }));
        });
        AtomicInteger closed = new AtomicInteger();
        // With CONVERT marked running, closeAll cancels the convert tasks and holds its callback.
        TaskState.getInstance().setIsRunning(TaskState.Type.CONVERT, true);
        // Expected trace at this point: setups 1, cancelled 1, closed 0.
        ModelStartManager.getInstance().closeAll(closed::incrementAndGet);
        assertEquals(1, setups.get());
        assertEquals(1, cancelled.get());
        assertEquals(0, closed.get());

        // Clearing the running flag releases the held callback before the next line runs, since
        // closed reads 1 straight away.
        TaskState.getInstance().setIsRunning(TaskState.Type.CONVERT, false);
        assertEquals(1, closed.get());
        // The queued logic ran once and was dropped.
        PostLaunchManager.getInstance().executeBaseLogic(PostLaunchManager.TAG_INIT_ACCESS_HANDLER);
        assertEquals(1, setups.get());
    }

    @Test
    public void cloudSettingFollowsTheCloudAppsVersionPartByPart() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo cloud = new PackageInfo();
        cloud.packageName = "com.samsung.android.scloud";
        // The versions are compared part by part, so the second part 10 beats 9. A plain string
        // compare would rank "1.10.0" below "1.9".
        cloud.versionName = "1.10.0";
        cloud.applicationInfo = new ApplicationInfo();
        // The shadow package manager is given an applicationInfo that carries the same package
        // name.
        cloud.applicationInfo.packageName = cloud.packageName;
        shadowOf(app.getPackageManager()).installPackage(cloud);
        // 1.10 is newer than the 1.9 that the cloud setting needs.
        assertTrue(CommonUtils.hasCloudSetting(app));
    }

    @Test
    public void sharedPreferencesCompatWritesTheAppPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        // The compat class is handed the application first. The assertions then read the same
        // preference file through the platform API.
        SharedPreferencesCompat.setApplicationContext(app);
        // The write goes to the file named "Settings", which the platform read sees as true.
        // "Other" is a separate file, so the same key falls back to the default false.
        SharedPreferencesCompat.getInstance("Settings").putBoolean("settings_show_web_previews", true);
        assertTrue(app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("settings_show_web_previews", false));
        assertFalse(SharedPreferencesCompat.getInstance("Other").getBoolean("settings_show_web_previews", false));
    }

    @Test
    public void spenwrapperWritesANoteAndOpensItAgainUnderItsOwnOpenMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Builds a portrait list-mode note 1080 wide. Text goes in at offset 0 and a page is
        // appended before the note is saved in the files dir.
        SpenWNote note = DocumentConstructor.makeSpenWNote(app, SpenWNote.PageMode.LIST, SpenWNote.Orientation.PORTRAIT, 1080, false);
        note.getBodyText().insertText("eggs and milk", 0);
        note.appendPage();
        String path = new File(app.getFilesDir(), "w.sdocx").getPath();
        note.save(path, null);
        note.close(false);

        // Each open of the same note gets its own mode value.
        int mode = SpenOpenModeManager.getInstance().use(SpenOpenMode.MINING, path);
        // Worked numbers: the first MINING use on this path returns MINING + 1 and the second
        // returns MINING + 2, so the value grows by one with each use of the same path.
        assertEquals(SpenOpenMode.MINING + 1, mode);
        assertEquals(SpenOpenMode.MINING + 2, SpenOpenModeManager.getInstance().use(SpenOpenMode.MINING, path));
        // The note is reopened with the first mode value rather than the latest, and its body text
        // still reads back.
        SpenWNote read = DocumentConstructor.makeSpenWNote(app, path, 1080, mode, false, true);
        assertEquals("eggs and milk", read.getBodyText().getText());
        read.close(true);
    }
}
