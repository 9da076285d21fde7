package stubserver;

/** Thrown by a handler to answer {"status":0,"desc":message} (HTTP 200), as the backend reports errors. */
public class Failure extends RuntimeException {
    public Failure(String desc) {
        super(desc);
    }
}
