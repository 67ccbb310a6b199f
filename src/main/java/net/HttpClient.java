package net;

/**
 * The same client under the net package name; see http.HttpClient.
 */
public class HttpClient extends http.HttpClient {
}
