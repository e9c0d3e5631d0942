/*
 * Holds the fixed host and base URLs for images and the app API, with the HTTPS flag set to false.
 */
package tellarex.beiwai.com.linecourseorg;

/**
 * 项目接口URL配置类
 *
 */

public class URLConfig {
    public static final boolean IS_HTTPS = false;
    public static final String HOST = "app.training-portal.example";
    public static final String BASE_IMG_URL = "https://app.training-portal.example";
    public static final String BASE_APP_URL = "https://open.training-api.example/icourse/api/app/";
}
