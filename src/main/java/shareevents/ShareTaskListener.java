package shareevents;

/**
 * Hears a share task start and end.
 */
public interface ShareTaskListener {
    void onShareStart2();

    void onShareEnded();
}
