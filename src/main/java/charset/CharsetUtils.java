package charset;

import java.nio.charset.Charset;

/**
 * Charset lookup by name.
 */
public class CharsetUtils {

    public static Charset forName(String name) {
        return Charset.forName(name);
    }
}
