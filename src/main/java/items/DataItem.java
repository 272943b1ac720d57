package items;

/**
 * A data entry of a synced note document (WDoc "data" item): a key and its value.
 */
public class DataItem {
    public String key;
    public String value;
}
