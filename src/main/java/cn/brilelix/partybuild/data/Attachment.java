package cn.brilelix.partybuild.data;

import com.google.gson.Gson;

/**
 * An uploaded file sent along with a form. Its text form is the JSON the server reads, so a list
 * of attachments is sent as a JSON array.
 */
public class Attachment {
    private String uri;

    public Attachment(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
