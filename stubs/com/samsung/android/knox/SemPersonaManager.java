/*
 * Stand-in for the vendor framework's Knox persona manager (the "persona" system service), which
 * stock Android lacks. This host has no Knox or Secure Folder profiles: no user id is one, and
 * there is no move-to-Knox menu.
 */
package com.samsung.android.knox;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public class SemPersonaManager {
    public static boolean isKnoxId(int userId) {
        return false;
    }

    public static boolean isSecureFolderId(int userId) {
        return false;
    }

    public ArrayList<Bundle> getMoveToKnoxMenuList(Context context) {
        return new ArrayList<>();
    }
}
