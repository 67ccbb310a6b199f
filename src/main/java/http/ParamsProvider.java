package http;

import java.util.Map;

/**
 * Supplies parameters merged into every parameterized request, below per-request values.
 */
public interface ParamsProvider {
    Map<String, String> getParams();
}
