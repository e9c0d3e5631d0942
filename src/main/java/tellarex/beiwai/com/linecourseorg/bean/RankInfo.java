/*
 * Holds one person's rank within a training project, together with their name and avatar address.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * 培训项目中的个人排名。排名以文本保存，比较时用 equals("1")。
 */
public class RankInfo extends Entity {

    /**
     * Held as text, so "01" or " 1" would not equal "1"; compare against the exact string or parse
     * it first.
     */
    private String ranking; //排名，文本形式，如 "1"
    private String userName; //用户名
    private String headImg; //头像地址

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
