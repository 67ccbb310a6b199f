package component;

import com.google.gson.Gson;
import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.body.StringBody;
import com.yanzhenjie.andserver.http.ResponseBody;
import com.yanzhenjie.andserver.util.IOUtils;
import com.yanzhenjie.andserver.util.MediaType;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import web.JsonResults;

/**
 * The controllers already answer JSON text, which is sent as it is; other values become JSON.
 */
public class AppConverter implements MessageConverter {

    @Override
    public ResponseBody convert(Object output, MediaType mediaType) {
        String text = output instanceof String ? (String) output : JsonResults.toJson(output);
        return new StringBody(text, mediaType);
    }

    @Override
    public <T> T convert(InputStream stream, MediaType mediaType, Type type) throws IOException {
        Charset charset = mediaType == null ? null : mediaType.getCharset();
        String text = charset == null ? IOUtils.toString(stream) : IOUtils.toString(stream, charset);
        return new Gson().fromJson(text, type);
    }
}
