/*
 * Holds one row of the study-hours leaderboard: the rank, the user's name, the user's avatar
 * address and the hours studied.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * 学时排行榜中的一行；排名为整数，学时以文本保存。
 */
public class HomeRank extends Entity {

    /**
     * An int here, unlike RankInfo, which keeps its rank as text. It reads 0 when unset.
     */
    private int ranking; //排名
    private String userName; //用户名
    /**
     * Held as text rather than a number, so any sorting or arithmetic must parse it first.
     */
    private String finishedUnits; //已学学时，文本形式
    private String headImg; //头像地址

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFinishedUnits() {
        return finishedUnits;
    }

    public void setFinishedUnits(String finishedUnits) {
        this.finishedUnits = finishedUnits;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
