/*
 * Sets up app-wide services at process start: the HTTP client, toasts, the DBFlow database, Joda
 * time and the FFmpeg audio converter. It also offers static helpers that store and read the
 * logged-in user's profile in preferences through the inherited mInstance. Login writes every
 * profile key with saveUserInfo, and an organization switch rewrites most of them with
 * saveChangeOrgInfo and then restarts at MainActivity. Logout goes through rebootApp, which clears
 * keys and cookies before returning to SplashActivity. A separate preferences file maps download
 * keys to file names under Config.DownloadDir, and the memory callbacks forward to Glide's cache.
 */
package tellarex.beiwai.com.linecourseorg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dallevia.www.basiclib.BaseApp;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.db.AppDatabase;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;
import java.util.Map;

import tellarex.beiwai.com.linecourseorg.base.okhttp.OkHttpClientBuilder;
import tellarex.beiwai.com.linecourseorg.bean.LoginUserModel.ItemBean;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import tellarex.beiwai.com.linecourseorg.ui.activity.SplashActivity;
import com.dallevia.www.basiclib.utils.PrefUtils;

import net.danlew.android.joda.JodaTimeAndroid;

import okhttp3.OkHttpClient;

public class BFClassApp extends BaseApp {
    /**
     * Built once in onCreate and returned unchanged by getOkHttpClient; it is null before onCreate
     * runs.
     */
    private OkHttpClient okHttpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        initOkHttpClient();
        ToastUtils.init(this);

        // The config names AppDatabase, whose generated definition registers the table adapters;
        // FlowManager has to be initialised before any model is queried or saved.
        DatabaseConfig config = new DatabaseConfig.Builder(AppDatabase.class)
                .build();
        FlowManager.init(new FlowConfig.Builder(this)
                .addDatabaseConfig(config)
                .build());

        JodaTimeAndroid.init(this);
        // Both callbacks are empty, so a failed load on a device without FFmpeg support is not
        // reported anywhere and later conversions cannot assume the load worked.
        AndroidAudioConverter.load(this, new ILoadCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Exception error) {
                // FFmpeg is not supported by device
            }
        });
    }

    private void initOkHttpClient() {
        // The false flag is passed straight to OkHttpClientBuilder, and the shared builder
        // instance is the same one whose cookies rebootApp and clearCookies clear.
        okHttpClient = OkHttpClientBuilder.getInstance().getOkHttpClient(false);
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * 保存用户数据
     */
    public static void saveUserInfo(ItemBean userInfo, String username, String pwd) {

        // userName is written under both userName and nickname, and learnerId under both learnerId
        // and uid, so readers of either key see the same value.
        PrefUtils.putString(mInstance, "input_username", username);
        PrefUtils.putString(mInstance, "userName", userInfo.getUserName());
        PrefUtils.putString(mInstance, "nickname", userInfo.getUserName());
        PrefUtils.putString(mInstance, "password", pwd);
        PrefUtils.putString(mInstance, "loginName", userInfo.getLoginName());
        PrefUtils.putBoolean(mInstance, "isLogin", true);
        PrefUtils.putString(mInstance, "onlineSeconds",
                userInfo.getOnlineSeconds());
        PrefUtils.putString(mInstance, "userid", userInfo.getUserId());
        PrefUtils.putString(mInstance, "userType", userInfo.getUserType());
        PrefUtils.putString(mInstance, "orgCode", userInfo.getOrgCode());
        PrefUtils.putString(mInstance, "orgName", userInfo.getOrgName());
        PrefUtils.putString(mInstance, "departmentName", userInfo.getDepartmentName());
        PrefUtils.putString(mInstance, "gender", userInfo.getGender());
        PrefUtils.putString(mInstance, "mobile", userInfo.getMobile());
        PrefUtils.putString(mInstance, "email", userInfo.getEmail());
        PrefUtils.putString(mInstance, "photo", userInfo.getPhoto());
        PrefUtils.putString(mInstance, "learnerId", userInfo.getLearnerId());
        PrefUtils.putString(mInstance, "uid", userInfo.getLearnerId());
        PrefUtils.putBoolean(mInstance, "showOfflineCourse", userInfo.isShowOfflineCourse());
        PrefUtils.putBoolean(mInstance, "showQuizArchives", userInfo.isShowQuizArchives());
        PrefUtils.putBoolean(mInstance, "showTransferClazz", userInfo.isShowTransferClazz());
        PrefUtils.putString(mInstance, "allJpushTags", userInfo.getAllJpushTags());
        PrefUtils.putString(mInstance, "jpushAlias", userInfo.getJpushAlias());
        PrefUtils.putString(mInstance, "jwtToken", userInfo.getJwtToken());
        PrefUtils.putString(mInstance, "domain", userInfo.getCookieDomain());
        PrefUtils.putString(mInstance, "orgLogo", userInfo.getOrgLogo());
        PrefUtils.putString(mInstance, "appOrgBgm", userInfo.getAppOrgBgm());
        // The four cookie fields are joined by saveCookieStr and stored as one string.
        PrefUtils.putString(mInstance, "studycookies", saveCookieStr(userInfo));

        // pro_orgcode always gets the same constant, whatever organization the user belongs to.
        PrefUtils.putString(mInstance, "pro_orgcode", "org_bwedu");

    }

    /**
     * Joins cookie name, value, domain and path into one string; with name SID, value abc, domain
     * d and path / the result is SID=abc;domain=d;path=/.
     */
    public static String saveCookieStr(ItemBean userInfo) {
        String truName = userInfo.getCookieName();
        String loginName = userInfo.getCookieValue();
        String domain = userInfo.getCookieDomain();
        String path = userInfo.getCookiePath();
        String cookieinfo = String.format(truName + "=%s", loginName);
        cookieinfo = cookieinfo + String.format(";domain=%s", domain);
        cookieinfo = cookieinfo + String.format(";path=%s", path);

        return cookieinfo;
    }

    /**
     * Writes the same keys as saveUserInfo except input_username, password, studycookies, orgLogo,
     * appOrgBgm and pro_orgcode, which keep the values stored at login.
     */
    public static void saveChangeOrgInfo(ItemBean userInfo) {

        PrefUtils.putString(mInstance, "userName", userInfo.getUserName());
        PrefUtils.putString(mInstance, "nickname", userInfo.getUserName());
        PrefUtils.putString(mInstance, "loginName", userInfo.getLoginName());
        PrefUtils.putBoolean(mInstance, "isLogin", true);
        PrefUtils.putString(mInstance, "onlineSeconds",
                userInfo.getOnlineSeconds());
        PrefUtils.putString(mInstance, "userid", userInfo.getUserId());
        PrefUtils.putString(mInstance, "userType", userInfo.getUserType());
        PrefUtils.putString(mInstance, "orgCode", userInfo.getOrgCode());
        PrefUtils.putString(mInstance, "orgName", userInfo.getOrgName());
        PrefUtils.putString(mInstance, "departmentName", userInfo.getDepartmentName());
        PrefUtils.putString(mInstance, "gender", userInfo.getGender());
        PrefUtils.putString(mInstance, "mobile", userInfo.getMobile());
        PrefUtils.putString(mInstance, "email", userInfo.getEmail());
        PrefUtils.putString(mInstance, "photo", userInfo.getPhoto());
        PrefUtils.putString(mInstance, "learnerId", userInfo.getLearnerId());
        PrefUtils.putString(mInstance, "uid", userInfo.getLearnerId());
        PrefUtils.putBoolean(mInstance, "showOfflineCourse", userInfo.isShowOfflineCourse());
        PrefUtils.putBoolean(mInstance, "showQuizArchives", userInfo.isShowQuizArchives());
        PrefUtils.putBoolean(mInstance, "showTransferClazz", userInfo.isShowTransferClazz());
        PrefUtils.putString(mInstance, "allJpushTags", userInfo.getAllJpushTags());
        PrefUtils.putString(mInstance, "jpushAlias", userInfo.getJpushAlias());
        PrefUtils.putString(mInstance, "jwtToken", userInfo.getJwtToken());
        PrefUtils.putString(mInstance, "domain", userInfo.getCookieDomain());
    }

    /**
     * 清除用户信息
     */
    public static void resetUserInfo() {

        // Keys are overwritten with empty strings or false, not removed; input_username, nickname,
        // photo, uid, orgLogo, appOrgBgm, studycookies, pro_orgcode and multiOrgInfo are not
        // touched and survive a reset, while isMultyOrgUser is reset although neither save method
        // writes it.
        PrefUtils.putString(mInstance, "userName", "");
        PrefUtils.putString(mInstance, "gender", "");
        PrefUtils.putString(mInstance, "mobile", "");
        PrefUtils.putString(mInstance, "email", "");
        PrefUtils.putString(mInstance, "password", "");
        PrefUtils.putString(mInstance, "loginName", "");
        PrefUtils.putString(mInstance, "onlineSeconds", "");
        PrefUtils.putString(mInstance, "userid", "");
        PrefUtils.putString(mInstance, "userType", "");

        PrefUtils.putString(mInstance, "orgCode", "");
        PrefUtils.putString(mInstance, "orgName", "");
        PrefUtils.putString(mInstance, "learnerId", "");
        PrefUtils.putString(mInstance, "departmentName", "");
        PrefUtils.putBoolean(mInstance, "isLogin", false);
        PrefUtils.putBoolean(mInstance, "showOfflineCourse", false);
        PrefUtils.putBoolean(mInstance, "showQuizArchives", false);
        PrefUtils.putBoolean(mInstance, "isMultyOrgUser", false);
        PrefUtils.putBoolean(mInstance, "showTransferClazz", false);
        PrefUtils.putString(mInstance, "allJpushTags", "");
        PrefUtils.putString(mInstance, "jpushAlias", "");
        PrefUtils.putString(mInstance, "jwtToken", "");
        PrefUtils.putString(mInstance, "domain", "");
    }


    /**
     * 重启应用
     */
    public static void rebootApp() {
        // Profile keys are cleared before the restart, so SplashActivity sees isLogin as false.
        resetUserInfo();
        Intent intent = new Intent(mInstance,
                SplashActivity.class);
        OkHttpClientBuilder.getInstance().clearCookie();
        // NEW_TASK is required because mInstance is an application context and not an activity;
        // CLEAR_TASK finishes every activity already in the task, so back navigation cannot return
        // to a logged-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mInstance.startActivity(intent);
    }

    /**
     * 切换机构重启
     */
    public static void changeOrgApp() {
        // Unlike rebootApp, no keys or cookies are cleared, so the new task starts with whatever
        // profile is currently stored.
        Intent intent = new Intent(mInstance,
                MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mInstance.startActivity(intent);
    }

    /**
     * 获取用户id
     */
    public static String getUserId_2() {
        // Falls back to an empty string when the key is missing, which is also the state after
        // resetUserInfo.
        return PrefUtils.getString(getInstance(), "userid", "");
    }


    /**
     * 获取学员id
     */
    public static String getLearnerId(){
        return PrefUtils.getString(getInstance(), "learnerId", "");
    }
    /**
     * 获取机构code
     */
    public static String getOrgCode() {
        return PrefUtils.getString(getInstance(), "orgCode", "");
    }

    /**
     * 更新多机构信息中当前用户的头像
     */
    public static void changeAvatar(String avatarUrl) {
        // multiOrgInfo holds a JSON array of ItemBean; if it is missing or empty nothing happens,
        // otherwise matching entries get the new photo and the whole array is written back, while
        // the top-level photo key stays unchanged.
        String multiOrgInfo = PrefUtils.getString(BFClassApp.getInstance(), "multiOrgInfo", "");
        if (!TextUtils.isEmpty(multiOrgInfo)) {
            List<ItemBean> multiOrgList = JSON.parseArray(multiOrgInfo,
                    ItemBean.class);
            for (ItemBean item :
                    multiOrgList) {
                // Every entry whose userId equals the stored userid is updated, so duplicates all
                // change; getUserId_2 re-reads preferences on each pass.
                if (item.getUserId().equals(getUserId_2())) {
                    item.setPhoto(avatarUrl);
                }
            }
            PrefUtils.putString(BFClassApp.getInstance(), "multiOrgInfo", JSONObject.toJSONString(multiOrgList));
        }
    }

    /**
     * 清除cookie
     */
    public static void clearCookies() {
        OkHttpClientBuilder.getInstance().clearCookie();
    }

    public static SharedPreferences getPreferences(String key) {

        // Each call opens the named file, and MODE_MULTI_PROCESS makes Android reload it from disk
        // so that writes from other processes are seen.
        return mInstance.getSharedPreferences(key, Context.MODE_MULTI_PROCESS);
    }

    public static void putDownloadedFileList(String fileKey, String fileName) {
        SharedPreferences pref = getPreferences("beiwaigov.pref.downloaded");

        // The store is capped: when it already holds 999 or more entries, the whole file is wiped
        // and only the new key remains, so a put into 999 entries leaves 1. Editor.clear takes
        // effect before the puts when applied, whatever the call order, which is why the new entry
        // survives.
        Map<String, ?> all = pref.getAll();
        int sizeInSharedPref = all.size();

        SharedPreferences.Editor editor = pref.edit();

        if (sizeInSharedPref >= 999) {
            editor.clear();
        }
        editor.putString(fileKey, fileName);
        // apply writes to disk asynchronously, but the in-memory map is updated at once, so a
        // following getDownloadedFilePath already sees the entry.
        editor.apply();
    }

    public static void cleanDownloadedFileListInShared() {
        SharedPreferences pref = getPreferences("beiwaigov.pref.downloaded");
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.apply();
    }

    public static String getDownloadedFilePath(String fileKey) {
        SharedPreferences pref = getPreferences("beiwaigov.pref.downloaded");
        // Returns an empty string when no name is recorded; otherwise the name is appended to
        // Config.DownloadDir with no separator added, so a name of a.mp4 yields DownloadDir
        // followed directly by a.mp4.
        String fileName = pref.getString(fileKey, "");
        if (TextUtils.isEmpty(fileName))
            return "";
        else
            return Config.DownloadDir + fileName;
    }

    public static void removeDownloadedFilePath(String fileKey) {
        SharedPreferences pref = getPreferences("beiwaigov.pref.downloaded");
        SharedPreferences.Editor editor = pref.edit();
        // Only the mapping is removed; the downloaded file itself is not deleted here.
        editor.remove(fileKey);
        editor.apply();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Dropping Glide's in-memory bitmap cache frees the largest easily reclaimable memory when
        // the system runs low.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI goes to the background, the whole Glide memory cache is dropped; trimMemory
        // still runs afterwards with the same level for every level, including this one.
        if(level== TRIM_MEMORY_UI_HIDDEN){
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

}
