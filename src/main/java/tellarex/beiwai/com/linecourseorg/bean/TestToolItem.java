/*
 * Exposes its fields publicly with no accessors, so any code can read or overwrite them directly.
 * All are strings and stay null until assigned.
 */
package tellarex.beiwai.com.linecourseorg.bean;

public class TestToolItem extends Entity {



    public String id;
    public String applicationDesc;
    public String name;
    public String isFree;
    public String urlApp;
    public String status;
    public String imgLogo;
    public String isShowHome;
    public String testType;
    public String testCount;
    public String needAppHead;
}
