package network;

/**
 * The same client under the network package name; see http.HttpClient.
 */
public class HttpClient extends http.HttpClient {
}
