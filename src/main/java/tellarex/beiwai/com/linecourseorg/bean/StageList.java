/*
 * Holds one stage record: its id, name, course system and two gzh fields, each stored and returned
 * unchanged.
 */
package tellarex.beiwai.com.linecourseorg.bean;

public class StageList extends Entity {
	private String id;
	/**
	 * gzhLink and gzhContent are set independently and neither is built from the other, so both
	 * may be null or only one filled.
	 */
	private String gzhLink;
    private String stageName;
    /**
     * courseSystem is a plain String with no structure imposed here.
     */
    private String courseSystem;
    private String gzhContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGzhLink() {
        return gzhLink;
    }

    public void setGzhLink(String gzhLink) {
        this.gzhLink = gzhLink;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getCourseSystem() {
        return courseSystem;
    }

    public void setCourseSystem(String courseSystem) {
        this.courseSystem = courseSystem;
    }

    public String getGzhContent() {
        return gzhContent;
    }

    public void setGzhContent(String gzhContent) {
        this.gzhContent = gzhContent;
    }
}
