package server.body;

import com.yanzhenjie.andserver.util.MediaType;

/**
 * Send the JSON bytes to the client.
 */
public class JsonBody extends TextBody {

    public JsonBody(String jsonString) {
        super(jsonString);
    }

    /**
     * The bytes come from TextBody's text/plain constructor, but the declared type is always JSON
     * in UTF-8.
     */
    @Override
    public MediaType contentType() {
        return MediaType.APPLICATION_JSON_UTF8;
    }

}
