/*
 * Models the user returned by login. The outer type has no fields of its own and only serves as
 * the scope for ItemBean. ItemBean holds one user within one organization: identity, organization,
 * contact details, feature switches, push settings, the API token, one browser cookie and the
 * organization's launch images. A user who belongs to several organizations is represented by one
 * ItemBean per organization, and the check flag lets the switch list mark which of them is chosen.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * 登录（loginSso）返回的用户信息，接口返回 OperateResult<LoginUserModel.ItemBean>。
 */
public class LoginUserModel extends Entity {

    /**
     * 一个机构下的登录用户；多机构用户的各机构信息也以此类型保存在 multiOrgInfo 中。
     */
    public static class ItemBean extends Entity {

        private String userId; //用户id
        private String learnerId; //学员id
        /**
         * Distinct from loginName: this is the person's name for display, while loginName is the
         * account name.
         */
        private String userName; //姓名
        private String loginName; //登录名
        /**
         * Held as text, not a number, so it must be parsed before any arithmetic; for example,
         * "3600" seconds is one hour.
         */
        private String onlineSeconds; //在线时长（秒）
        /**
         * Free text; this class defines no set of allowed values for it.
         */
        private String userType; //用户类型
        /**
         * The organization fields describe the organization this particular ItemBean belongs to,
         * so they differ between the entries of a multi-organization user.
         */
        private String orgCode; //机构编码
        private String orgName; //机构名称
        private String departmentName; //部门
        /**
         * gender, mobile and email are plain text with no format checks here, so they may be empty
         * or in whatever form was received.
         */
        private String gender; //性别
        private String mobile; //手机
        private String email; //邮箱
        private String photo; //头像地址
        /**
         * The three show flags are primitive booleans, so each reads false whenever it has not
         * been set.
         */
        private boolean showOfflineCourse; //是否显示离线课程
        private boolean showQuizArchives; //是否显示考试档案
        private boolean showTransferClazz; //是否显示转班申请
        /**
         * All tags are held in one string rather than a list, so callers that need individual tags
         * must split it themselves.
         */
        private String allJpushTags; //推送标签
        private String jpushAlias; //推送别名
        /**
         * A credential rather than display data; it should not be logged or shown on screen.
         */
        private String jwtToken; //接口令牌，放在 BwolAuth 头中
        /**
         * The four cookie fields together describe a single cookie, name=value scoped to this
         * domain and path, and are only meaningful as a set.
         */
        private String cookieDomain; //学习站 cookie 的域
        private String cookieName; //cookie 名
        private String cookieValue; //cookie 值
        private String cookiePath; //cookie 路径
        /**
         * orgLogo and appOrgBgm are image addresses for this organization, so switching
         * organization changes which images the launch page uses.
         */
        private String orgLogo; //机构 logo，启动页显示
        private String appOrgBgm; //机构背景图，启动页显示
        /**
         * Starts false on every new object and is not part of the login data, so a selection must
         * be applied again after the list is rebuilt.
         */
        private boolean check; //切换机构列表中是否选中，仅客户端使用

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getLearnerId() {
            return learnerId;
        }

        public void setLearnerId(String learnerId) {
            this.learnerId = learnerId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getOnlineSeconds() {
            return onlineSeconds;
        }

        public void setOnlineSeconds(String onlineSeconds) {
            this.onlineSeconds = onlineSeconds;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public boolean isShowOfflineCourse() {
            return showOfflineCourse;
        }

        public void setShowOfflineCourse(boolean showOfflineCourse) {
            this.showOfflineCourse = showOfflineCourse;
        }

        public boolean isShowQuizArchives() {
            return showQuizArchives;
        }

        public void setShowQuizArchives(boolean showQuizArchives) {
            this.showQuizArchives = showQuizArchives;
        }

        public boolean isShowTransferClazz() {
            return showTransferClazz;
        }

        public void setShowTransferClazz(boolean showTransferClazz) {
            this.showTransferClazz = showTransferClazz;
        }

        public String getAllJpushTags() {
            return allJpushTags;
        }

        public void setAllJpushTags(String allJpushTags) {
            this.allJpushTags = allJpushTags;
        }

        public String getJpushAlias() {
            return jpushAlias;
        }

        public void setJpushAlias(String jpushAlias) {
            this.jpushAlias = jpushAlias;
        }

        public String getJwtToken() {
            return jwtToken;
        }

        public void setJwtToken(String jwtToken) {
            this.jwtToken = jwtToken;
        }

        public String getCookieDomain() {
            return cookieDomain;
        }

        public void setCookieDomain(String cookieDomain) {
            this.cookieDomain = cookieDomain;
        }

        public String getCookieName() {
            return cookieName;
        }

        public void setCookieName(String cookieName) {
            this.cookieName = cookieName;
        }

        public String getCookieValue() {
            return cookieValue;
        }

        public void setCookieValue(String cookieValue) {
            this.cookieValue = cookieValue;
        }

        public String getCookiePath() {
            return cookiePath;
        }

        public void setCookiePath(String cookiePath) {
            this.cookiePath = cookiePath;
        }

        public String getOrgLogo() {
            return orgLogo;
        }

        public void setOrgLogo(String orgLogo) {
            this.orgLogo = orgLogo;
        }

        public String getAppOrgBgm() {
            return appOrgBgm;
        }

        public void setAppOrgBgm(String appOrgBgm) {
            this.appOrgBgm = appOrgBgm;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
