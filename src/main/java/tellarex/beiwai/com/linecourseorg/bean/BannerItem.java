package tellarex.beiwai.com.linecourseorg.bean;

public class BannerItem extends Entity {

    /**
     * Fields are public and have no accessors, so any holder of the object can change them.
     */
    public String id;
    public String imgLogo;
    public String name;
    /**
     * 是否需要授权，1：需要授权；0：不需要
     */
    public String needAppHead;
    /*
    通知公告   "motice"    -----------需要权限
    资源学习   "resources"  -----------不需要权限
    我的课程    "mycourse"    -----------不需要权限
    培训进展    "trainingProgress"   ----------- 需要权限
    在线考试    "onlineExam"     ----------- 需要权限
    科室活动    "department"   ----------- 不需要权限
    我的证书    "myCertificate"   ----------- 需要权限
     */
    public String testType;
    public String urlApp;
}
