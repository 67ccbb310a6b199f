/*
 * Encodes a string to bytes once, at construction, and serves those fixed bytes as a response body
 * with a known length.
 */
package server.body;

import com.yanzhenjie.andserver.util.MediaType;
import com.yanzhenjie.andserver.http.ResponseBody;
import com.yanzhenjie.andserver.util.IOUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;


/**
 * Send the text characters to the client, UTF-8 unless the media type names a charset.
 */
public class TextBody implements ResponseBody {

    /**
     * Filled only in the constructor, so the length, body and charset cannot drift apart later.
     */
    private byte[] content;
    private MediaType mediaType;

    public TextBody(String text) {
        this(text, MediaType.TEXT_PLAIN);
    }

    public TextBody(String text, MediaType mediaType) {
        // Null text is rejected at once, while a null media type falls back to text/plain in
        // UTF-8.
        if (text == null) {
            throw new IllegalArgumentException("The content cannot be null.");
        }
        this.mediaType = mediaType;
        if (mediaType == null) {
            this.mediaType = new MediaType(MediaType.TEXT_PLAIN, Charset.forName("utf-8"));
        }

        // The media type's charset is used when present, otherwise UTF-8.
        Charset charset = this.mediaType.getCharset();
        if (charset == null) charset = Charset.forName("utf-8");
        this.content = text.getBytes(charset);
    }

    @Override
    public MediaType contentType() {
        // Adds UTF-8 to the reported type when none is set, matching the charset the constructor
        // encoded with.
        if (mediaType.getCharset() == null) {
            Charset charset = Charset.forName("utf-8");
            return new MediaType(mediaType.getType(), mediaType.getSubtype(), charset);
        }
        return mediaType;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        IOUtils.write(outputStream, content);
    }

    @Override
    public long contentLength() {
        // Counts bytes, not characters. For example, "héllo" has 5 characters but 6 UTF-8 bytes.
        return content.length;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public boolean isChunked() {
        // The length is always known, so the body is never sent in chunks.
        return false;
    }

}
