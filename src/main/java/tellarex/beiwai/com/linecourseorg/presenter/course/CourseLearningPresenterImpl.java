/*
 * Flattens a course's nested outline tree into one list in depth-first order, tagging each nested
 * element with its depth. It then marks each entry's download state by matching it against the
 * locally stored video records for the current course and user. processDatas must run before
 * syncDownloadStatus, because the sync walks the list that processDatas fills. setCourseCode must
 * be called first, or the lookup uses a null course code. The same list object is cleared and
 * refilled on each call, so callers holding it from getResultDatas see the new contents.
 */
package tellarex.beiwai.com.linecourseorg.presenter.course;

import android.text.TextUtils;

import com.dallevia.www.basiclib.bean.Outline;
import com.dallevia.www.db.dao.UcloudDownloadVideoInfoDao;
import com.dallevia.www.db.model.UcloudDownloadVideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.presenter.BasePresenter;

import okhttp3.OkHttpClient;

public class CourseLearningPresenterImpl extends BasePresenter{
    //存储课程章节选集数据
    private List<Outline> resultDatas=new ArrayList<>();
    private String courseCode;
    /**
     * Read once when the presenter is created, so a later change of user is not picked up by this
     * instance.
     */
    private String userId= BFClassApp.getUserId_2();

    private OkHttpClient.Builder okHttpClient;

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public List<Outline> getResultDatas() {
        return resultDatas;
    }

    /**
     * Builds a new client on each call from one lazily created builder that carries 60-second
     * connect, write and read timeouts.
     */
    public OkHttpClient getOkHttpClient() {
        if (okHttpClient==null){
            okHttpClient=new OkHttpClient.Builder();
            okHttpClient.connectTimeout(60, TimeUnit.SECONDS);
            okHttpClient.writeTimeout(60, TimeUnit.SECONDS);
            okHttpClient.readTimeout(60, TimeUnit.SECONDS);
            return okHttpClient.build();
        }else {
            return okHttpClient.build();
        }
    }

    public List<Outline> processDatas(List<Outline> sourceDatas){
        // Clearing first keeps repeated calls from appending duplicates to the shared list.
        resultDatas.clear();
        if (sourceDatas!=null){
            for (int i = 0; i <sourceDatas.size() ; i++) {
                resultDatas.add(sourceDatas.get(i));
                // Top-level items keep their own grade, and their children start at level 2.
                // Example: chapter A with section A1 holding lesson A1a yields A, then A1 with
                // grade 2, then A1a with grade 3.
                recursionItem(2,sourceDatas.get(i));
            }
        }
        return resultDatas;
    }

    /**
     * 递归算法，把父元素下面的所有子元素全部取出来
     *
     * @param option 课程的层级,方便于外界判断
     */
    private void recursionItem(int  option,Outline sourceItem) {
        // Pre-order walk: each child is tagged with option and appended, then its own children are
        // appended at option+1 before the next sibling, so the flat list matches the tree's
        // display order. A null item or an empty child list ends that branch.
        if (sourceItem != null
                && sourceItem.getCoursElementDTOs() != null
                && sourceItem.getCoursElementDTOs().size() > 0) {
            for (int j = 0; j < sourceItem.getCoursElementDTOs().size(); j++) {
                sourceItem.getCoursElementDTOs().get(j).setCourseGrade(option);
                resultDatas.add(sourceItem.getCoursElementDTOs().get(j));
                recursionItem(option+1,sourceItem.getCoursElementDTOs().get(j));
            }
        }

    }

    /**
     * 同步下载状态信息
     */
    public void syncDownloadStatus(){
        List<UcloudDownloadVideoInfo> list = UcloudDownloadVideoInfoDao.findAllVideos(courseCode, userId);
        // Status values set here are 0 when the course has no stored videos at all, 1 for a
        // matching record not yet finished, and 2 for a finished one. Entries with no match in a
        // non-empty record list keep whatever status they had.
        if (resultDatas!=null&&resultDatas.size()>0){
            if (list==null||list.size()==0){
                for (Outline outline : resultDatas){
                    outline.setChangestatus(0);
                }
            }else {
                for (Outline outline : resultDatas){
                    String vid=outline.getCourseElementUrl();
                    String zjid=outline.getId()+"";
                    if (!TextUtils.isEmpty(vid)){
                        for (UcloudDownloadVideoInfo info : list) {
                            // A record matches only when both video id and chapter id agree, and
                            // the chapter ids are compared as text. If several records match one
                            // entry, the last one in the list decides its status.
                            if ((info.videoId).equals(vid) && (info.zjId + "").equals(zjid)) {
                                // 状态 3 表示下载完成
                                if (info.status==3){
                                    outline.setChangestatus(2);
                                } else {
                                    outline.setChangestatus(1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
