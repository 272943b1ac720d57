/*
 * Stand-in for the vendor framework's status bar manager (the "sem_statusbar" system service),
 * which stock Android lacks. It keeps the panel state and the disabled features that the app sets.
 */
package android.app;

public class SemStatusBarManager {
    private boolean mPanelExpanded;
    private int mDisabled;

    public boolean isPanelExpanded() {
        return mPanelExpanded;
    }

    public void collapsePanels() {
        mPanelExpanded = false;
    }

    public void disable(int what) {
        mDisabled = what;
    }
}
