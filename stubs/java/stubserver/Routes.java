package stubserver;

/** One area's routes; registered by one line in the StubServer constructor. */
public interface Routes {
    void register(StubServer s);
}
