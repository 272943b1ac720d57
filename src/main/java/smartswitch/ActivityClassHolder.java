package smartswitch;

/**
 * The screen that a restore started from, to be shown again once it is done.
 */
public class ActivityClassHolder {
    public static ActivityClassHolder sInstance;
    public volatile Class<?> mTargetClass;
}
