package settings;

/**
 * The app settings that sync carries with the notes: the passcode item and the list sorting.
 */
public class SettingsData {
    public String passcode;
    public String sorting;
}
