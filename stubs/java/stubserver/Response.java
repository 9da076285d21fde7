package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the app's backend (see StubServer). An HTTP answer when a handler
 * needs more than a JSON body: other content, status, headers, cookies.
 */
public class Response {
    final int status;
    final String contentType;
    final byte[] body;
    final List<String[]> headers = new ArrayList<>();

    public Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body == null ? new byte[0] : body;
    }

    /** 200, the object as JSON. */
    public static Response json(Object o) {
        return new Response(200, "application/json;charset=UTF-8", StubServer.utf8(Json.toJson(o)));
    }

    public static Response text(int status, String text) {
        return new Response(status, "text/plain;charset=UTF-8", StubServer.utf8(text));
    }

    public static Response html(String html) {
        return new Response(200, "text/html;charset=UTF-8", StubServer.utf8(html));
    }

    public static Response bytes(String contentType, byte[] bytes) {
        return new Response(200, contentType, bytes);
    }

    public Response header(String name, String value) {
        headers.add(new String[]{name, value});
        return this;
    }

    /** Set-Cookie: name=value; Path=/ */
    public Response cookie(String name, String value) {
        return header("Set-Cookie", name + "=" + value + "; Path=/");
    }

    public int status() {
        return status;
    }

    public byte[] body() {
        return body;
    }
}
