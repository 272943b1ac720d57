package shareerror;

/**
 * A share error that concerns one shared space, such as notes of the space that could not be
 * uploaded; its message is the space's title.
 */
public class SpaceShareError extends ShareError {
    public SpaceShareError(int code, String spaceTitle) {
        super(code, spaceTitle);
    }
}
