package stubserver;

/**
 * Part of the stand-in for the app's backend (see StubServer). One area's routes, registered
 * by one line in the StubServer constructor.
 */
public interface Routes {
    void register(StubServer s);
}
