package config;

/**
 * 网址配置
 */
public final class UrlConfig {
    // 用户隐私协议链接
    public static String privacyUrl = "http://docs.example/app/ys.html";
    // 用户使用协议链接
    public static String userAgreementUrl = "http://docs.example/app/userys.html";
    // 会员服务协议
    public static String vipProtocolUrl = "http://docs.example/app/vip_protocol.html";
    // 常见问题
    public static String faqUrl = "http://docs.example/app/faq.html";
    public static String configKey = "config_info";

    public static String storageKey = "dcrlgl";

    /**
     * An address of the app's servers as the code writes it, or, when the system property
     * server.url is set (the backend stand-in), the same path on that server.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("server.url");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        return url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/]*", server.replaceAll("/+$", ""));
    }
}
