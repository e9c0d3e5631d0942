/*
 * Collects app-wide constants: the yes/no dictionary values shared with the server, directories on
 * external storage, keys for saved search history, feedback type values and one mutable flag. The
 * two directory paths are built once, when the class is first loaded, from the external storage
 * root.
 */
package tellarex.beiwai.com.linecourseorg.constant;

import android.os.Environment;

/**
 * 应用常量
 */
public class Config {

    /**
     * 是/否 字典值（与服务端一致，如 isTryTolearn、needAppHead）
     */
    public static final Integer GLOBAL_YESNO_YES = 100000001;
    /**
     * Integer, not int, so two Integers must be compared with equals. == compares references and
     * only works within the small cached range, which 100000002 lies outside.
     */
    public static final Integer GLOBAL_YESNO_NO = 100000002;

    /**
     * SD卡上的应用目录名
     */
    public static final String DEFAULT_PATH = "beiwaigov";

    /**
     * 共享资料下载目录，以分隔符结尾（与课程学习模块的下载目录相同）
     */
    public static final String DownloadDir = Environment.getExternalStorageDirectory().getPath()
            + "/" + DEFAULT_PATH + "/download/";

    /**
     * 头像拍照、裁剪后的保存目录，以分隔符结尾
     */
    public static final String MyAvatarDir = Environment.getExternalStorageDirectory().getPath()
            + "/" + DEFAULT_PATH + "/avatar/";

    /**
     * 我的课程页侧边抽屉是否打开（抽屉打开时外层ViewPager不拦截边缘滑动）
     */
    public static boolean DRAWER_STATE_OPEN = false;

    /**
     * 搜索历史保存用的key
     */
    public static final String KEY_SEARCH_HISTORY_MY_COURSE = "search_history_my_course";
    /**
     * Two separate keys keep the my-course searches and the course-selection searches in
     * independent histories.
     */
    public static final String KEY_SEARCH_HISTORY_SELECT_COURSE = "search_history_select_course";

    /**
     * 意见反馈：平台类型与反馈类型
     */
    public static final String FEEDBACK_PLATFORMTYPE_ANDROID_KEY = "android";
    /**
     * The type values here are plain strings, so changing one changes the text sent with every
     * feedback of that type.
     */
    public static final String FEEDBACK_SUGGESTION_KEY = "suggestion";
    public static final String FEEDBACK_COURSE_KEY = "course";
    public static final String FEEDBACK_USERNAMR_KEY = "username";
    public static final String FEEDBACK_OTHER_KEY = "other";
}
