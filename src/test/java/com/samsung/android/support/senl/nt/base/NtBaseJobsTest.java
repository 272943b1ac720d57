package com.samsung.android.support.senl.nt.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.sdk.bixby2.Sbixby;
import com.samsung.android.sdk.bixby2.action.ResponseCallback;
import com.samsung.android.support.notes.bixby.bixby2.action.BixbyActionNoteListController;
import com.samsung.android.support.notes.bixby.bixby2.action.BixbyExecutor;
import com.samsung.android.support.notes.bixby.bixby2.contract.IBixby2ActionBackgound;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The nt.base jobs, run the way the program and its host call them. */
@RunWith(RobolectricTestRunner.class)
public class NtBaseJobsTest {

    @Test
    public void toastHandlerShowsTheMessageInTheNotesToastLayout() {
        Application app = RuntimeEnvironment.getApplication();
        ToastHandler.show(app, R.string.not_enough_space, ToastHandler.LENGTH_SHORT);
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        TextView text = toast.getView().findViewById(R.id.toast_text);
        assertEquals(app.getString(R.string.not_enough_space), text.getText().toString());
    }

    @Test
    public void bixbyDeleteRequestIsAnsweredAfterTheNotesAreDeleted() {
        List<String> deleted = new ArrayList<>();
        BixbyActionNoteListController.setBixbyCallBack((IBixby2ActionBackgound) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IBixby2ActionBackgound.class}, (proxy, method, args) -> {
                    if (method.getName().equals("deleteNotes")) {
                        deleted.addAll(Arrays.asList((String[]) args[0]));
                        ((Runnable) args[2]).run();
                    }
                    return method.getReturnType() == boolean.class ? true : null;
                }));
        BixbyExecutor.getInstance(RuntimeEnvironment.getApplication()).addActionHandler();

        HashMap<String, List<String>> params = new HashMap<>();
        params.put("noteId", new ArrayList<>(Arrays.asList("uuid-1,uuid-2")));
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        List<String> answers = new ArrayList<>();
        assertTrue(Sbixby.getInstance().handleAction("viv.samsungNotesApp.DeleteNote", bundle, new ResponseCallback() {
            @Override
            public void onComplete(String data) {
                answers.add(data);
            }

            @Override
            public void onComplete(String data, PendingIntent action) {
                answers.add(data);
            }
        }));
        assertEquals(Arrays.asList("uuid-1", "uuid-2"), deleted);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).contains("success"));
    }
}
