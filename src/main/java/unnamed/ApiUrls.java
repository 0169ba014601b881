package unnamed;

/** Addresses of the marketing service that DeepLinkHandler reports deep links to. */
public class ApiUrls {
    /**
     * Public and not final, so callers may change it at run time. The paths below are appended to
     * it and rely on its trailing slash.
     */
    public static String baseUrl = "http://hezi.example/";
    public static String matchInfoPath = "sdk/matchinfo";
    public static String deepLinkPath = "sdk/deeplink";
}
