package stubserver;

/**
 * Part of the stand-in for the app's backend (see StubServer). Answers one route.
 * Returns a {@link Response}, or any JSON-able object (JsonElement, Map, List, bean) that is
 * sent as JSON; null sends {@code Envelope.ok()}. Throwing {@link Failure} answers
 * {@code Envelope.fail(message)}; any other exception gives HTTP 500 (printed to stderr).
 */
public interface Handler {
    Object handle(Request r) throws Exception;
}
