package server.body;

import com.yanzhenjie.andserver.util.MediaType;
import com.yanzhenjie.andserver.http.ResponseBody;
import com.yanzhenjie.andserver.util.IOUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;


/**
 * Send the bytes of the InputStream instance to the client.
 */
public class StreamBody implements ResponseBody {

    private InputStream stream;

    private boolean repeatable;
    private long length;
    private MediaType mediaType;

    /**
     * Create StreamBody.
     *
     * @param inputStream See {@link InputStream}.
     * @param mediaType   Content type.
     */
    public StreamBody(InputStream inputStream, long length, MediaType mediaType) {
        // Not repeatable unless the other constructor says so.
        this(inputStream, false, length, mediaType);
    }

    /**
     * Create StreamBody.
     *
     * @param inputStream See {@link InputStream}.
     * @param repeatable  Whether a repeat request.
     * @param length      Stream data length.
     * @param mediaType   Content type.
     */
    public StreamBody(InputStream inputStream, boolean repeatable, long length, MediaType mediaType) {
        this.stream = inputStream;
        this.repeatable = repeatable;
        this.length = length;
        this.mediaType = mediaType;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        try {
            IOUtils.write(stream, outputStream);
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    @Override
    public long contentLength() {
        // A length of 0 means unknown. For a FileInputStream it is replaced by the channel size
        // and cached. That is the whole file size, not what remains after the current position. If
        // the lookup fails, 0 is returned.
        if (length == 0 && stream instanceof FileInputStream) {
            try {
                length = ((FileInputStream) stream).getChannel().size();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return length;
    }

    @Override
    public boolean isRepeatable() {
        // Returns only what the caller declared. The stream itself is never checked.
        return repeatable;
    }

    @Override
    public boolean isChunked() {
        // An unknown length (0) is sent in chunks.
        return contentLength() == 0;
    }

}
