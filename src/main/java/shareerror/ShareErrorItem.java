package shareerror;

/**
 * An entry of a share task's error list: the error of one shared item. A ShareError is itself such
 * an entry for an error that concerns the whole task.
 */
public class ShareErrorItem {
    public ShareError error;

    public ShareErrorItem(ShareError error) {
        this.error = error;
    }
}
