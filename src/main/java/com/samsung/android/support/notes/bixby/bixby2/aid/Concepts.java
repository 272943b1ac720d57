/*
 * Pairs a type string with a list of AppContextValue entries. The type defaults to the same text
 * as BixbyActions.ACTION_APP_CONTEXT_RESULT.
 */
package com.samsung.android.support.notes.bixby.bixby2.aid;

import java.util.ArrayList;

public class Concepts {
    String type = "viv.samsungNotesApp.AppContextResult";
    ArrayList<AppContextValue> values = null;

    public void setType(String type) {
        this.type = type;
    }

    public void setValues(ArrayList<AppContextValue> values) {
        this.values = values;
    }
}
