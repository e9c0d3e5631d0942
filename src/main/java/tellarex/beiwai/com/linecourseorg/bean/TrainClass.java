/*
 * Holds one training class, with its schedule, venue, organiser, elective rules, progress counts
 * and a checked flag. There are two constructors: an empty one, and one that fills only id, name
 * and checked. The remaining fields are filled through setters. All values apart from checked are
 * strings, stored and returned with no validation.
 */
package tellarex.beiwai.com.linecourseorg.bean;

public class TrainClass extends Entity {
	private String id;
    private String name;
    private String startTime;
    private String endTime;
    private String qrUrl;
    private String qrImg;
    private String trainAddress;
    private String trainOrganizer;
    private String trainLang;
    private String createTime;
    private String trainType;
    /**
     * The elective limits are strings, so nothing here checks that electiveMin is at most
     * electiveMax or that either is a number.
     */
    private String electiveRequire;
    private String electiveMax;
    private String electiveMin;
    private String electiveSign;
    private String trainWay;
    private String trainForm;
    private String trainPlan;
    private String typeDesc;
    private String user;
    private String status;
    private String code;
    /**
     * studiedCnt and shouldLearnCnt are stored as given, and no ratio or remaining count is worked
     * out here. For values "3" and "5", a caller must parse both to show 3 of 5.
     */
    private String studiedCnt;
    private String shouldLearnCnt;

    /**
     * A primitive, so it is false for objects built with the no-argument constructor. Only the
     * three-argument constructor or setChecked sets it.
     */
    private boolean checked;


    public String getShouldLearnCnt() {
        return shouldLearnCnt;
    }

    public void setShouldLearnCnt(String shouldLearnCnt) {
        this.shouldLearnCnt = shouldLearnCnt;
    }

    public String getStudiedCnt() {
        return studiedCnt;
    }

    public void setStudiedCnt(String studiedCnt) {
        this.studiedCnt = studiedCnt;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Leaves every String field null and checked false, so callers fill what they need through
     * setters.
     */
    public TrainClass(){

    }
    /**
     * Sets just id, name and checked. For example, new TrainClass("7", "A", true) leaves
     * startTime, status and every other String null. No argument is checked, so a null id or name
     * is accepted.
     */
    public TrainClass(String id,String name,boolean checked){
        this.id = id;
        this.name = name;
        this.checked = checked;
    }
    /**
     * code sits beside id with no link between them, and each setter changes only its own field.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getTrainPlan() {
        return trainPlan;
    }

    public void setTrainPlan(String trainPlan) {
        this.trainPlan = trainPlan;
    }

    public String getTrainForm() {
        return trainForm;
    }

    public void setTrainForm(String trainForm) {
        this.trainForm = trainForm;
    }

    public String getTrainWay() {
        return trainWay;
    }

    public void setTrainWay(String trainWay) {
        this.trainWay = trainWay;
    }

    public String getElectiveSign() {
        return electiveSign;
    }

    public void setElectiveSign(String electiveSign) {
        this.electiveSign = electiveSign;
    }

    public String getElectiveMin() {
        return electiveMin;
    }

    public void setElectiveMin(String electiveMin) {
        this.electiveMin = electiveMin;
    }

    public String getElectiveMax() {
        return electiveMax;
    }

    public void setElectiveMax(String electiveMax) {
        this.electiveMax = electiveMax;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTrainType() {
        return trainType;
    }

    public void setTrainType(String trainType) {
        this.trainType = trainType;
    }

    public String getTrainLang() {
        return trainLang;
    }

    public void setTrainLang(String trainLang) {
        this.trainLang = trainLang;
    }

    public String getTrainOrganizer() {
        return trainOrganizer;
    }

    public void setTrainOrganizer(String trainOrganizer) {
        this.trainOrganizer = trainOrganizer;
    }

    public String getTrainAddress() {
        return trainAddress;
    }

    public void setTrainAddress(String trainAddress) {
        this.trainAddress = trainAddress;
    }

    public String getQrImg() {
        return qrImg;
    }

    public void setQrImg(String qrImg) {
        this.qrImg = qrImg;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    /**
     * Start and end times are plain strings, with no ordering or format check.
     */
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * status is an unchecked string, and the class defines no allowed values.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getElectiveRequire() {
        return electiveRequire;
    }

    public void setElectiveRequire(String electiveRequire) {
        this.electiveRequire = electiveRequire;
    }
}
