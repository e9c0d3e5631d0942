/*
 * Bundles home-screen data: the current study course, three new-content flags, a ranking string
 * and a list of rank entries, each with a plain accessor pair.
 */
package tellarex.beiwai.com.linecourseorg.bean;

import java.util.List;

public class HomeBean extends Entity{

    /**
     * This is a CourseDTOBean reference and is null until set.
     */
    private CourseDTOBean currentStudyCourse;

    /**
     * The three hasNew flags are primitive booleans, so they read false until set.
     */
    private boolean hasNewBulletin;

    private boolean hasNewResources;

    private boolean hasNewTrain;

    /**
     * 排名
     */
    private String ranking;

    private List<HomeRank> rankList;

    /**
     * This returns the stored list itself, not a copy, so a caller's edits to it show up here.
     */
    public List<HomeRank> getRankList() {
        return rankList;
    }

    public void setRankList(List<HomeRank> rankList) {
        this.rankList = rankList;
    }

    public CourseDTOBean getCurrentStudyCourse() {
        return currentStudyCourse;
    }

    public void setCurrentStudyCourse(CourseDTOBean currentStudyCourse) {
        this.currentStudyCourse = currentStudyCourse;
    }

    public boolean isHasNewBulletin() {
        return hasNewBulletin;
    }

    public void setHasNewBulletin(boolean hasNewBulletin) {
        this.hasNewBulletin = hasNewBulletin;
    }

    public boolean isHasNewResources() {
        return hasNewResources;
    }

    public void setHasNewResources(boolean hasNewResources) {
        this.hasNewResources = hasNewResources;
    }

    public boolean isHasNewTrain() {
        return hasNewTrain;
    }

    public void setHasNewTrain(boolean hasNewTrain) {
        this.hasNewTrain = hasNewTrain;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }
}
