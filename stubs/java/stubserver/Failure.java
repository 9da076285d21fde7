package stubserver;

/**
 * Part of the stand-in for the app's backend (see StubServer). Thrown by a handler to answer
 * {"status":0,"desc":message} with HTTP 200, the way the backend reports errors.
 */
public class Failure extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public Failure(String desc) {
        super(desc);
    }
}
