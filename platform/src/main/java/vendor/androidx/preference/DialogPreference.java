/*
 * Vendor (SESL) members that the program calls on the androidx class of the same name, which stock
 * androidx lacks. platform/ merges them into a copy of the stock class, used to compile and to run.
 */
package vendor.androidx.preference;

import android.view.View;

public class DialogPreference {
    /** Binds the dialog's content view; subclasses fill it in. */
    public void onBindDialogView(View view) {
    }
}
