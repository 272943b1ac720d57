package compare;

/**
 * A note document part that tells whether another part holds the same content, which sync uses
 * to find what changed.
 */
public interface Equatable {
    boolean IsSame(Object other);
}
