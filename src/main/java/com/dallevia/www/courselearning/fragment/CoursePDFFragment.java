/*
 * Shows a local PDF file, reopens it at the last page viewed and reports viewing time for a course
 * element. init reads the user and course identifiers, creates the OfflinePresenterImpl and
 * records a progress row in SyncCourseProgressDao. initWidget hides the host tool bar and loads
 * the file at the saved page. Every onStart restarts the timer, and every onStop sends the elapsed
 * seconds through the presenter. onDestroy stores the current page under pageKey, which is the
 * same key init reads the next time the fragment opens.
 */
package com.dallevia.www.courselearning.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.activity.CommonActivity;
import com.dallevia.www.basiclib.fragment.BaseFragment;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.dallevia.www.basiclib.view.IView;
import com.dallevia.www.courselearning.presenter.OfflinePresenterImpl;
import com.dallevia.www.db.dao.SyncCourseProgressDao;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CoursePDFFragment extends BaseFragment implements IView {

    PDFView pdfView;
    private String courseElementid;
    private String courseCode;
    private String filePath;
    private String pageKey;
    private String startTime,learnerCourseId,userId,learnerId,orgCode;
    int pageIndex;
    private OfflinePresenterImpl offlinePresenter;
    private long startStudyTime;
    /**
     * Times are kept as text at whole-second precision, and onStop parses them back to measure
     * elapsed seconds.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @Override
    protected int setLayoutResourceId() {
        return R.layout.cl_layout_pdf_view;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        userId = BFClassAppConfig.getUserId(mActivity);
        learnerId = BFClassAppConfig.getUid(mActivity);
        orgCode = BFClassAppConfig.getOrgCode(mActivity);
        Bundle bundle = getArguments();
        if(bundle != null){
            courseElementid = bundle.getString("courseElementid");
            courseCode = bundle.getString("courseCode");
            learnerCourseId = bundle.getString("learnerCourseId");
            pageKey = bundle.getString("pageKey","");
            filePath = bundle.getString("filepath","");
            // With no saved value the document opens at page 0, the first page.
            pageIndex = PrefUtils.getInt(mActivity,pageKey,0);
            startTime = dateFormat.format(new Date());
            startStudyTime = System.currentTimeMillis();
        }
        // Created even without arguments, in which case learnerCourseId is null here.
        offlinePresenter = new OfflinePresenterImpl(this,mActivity);
        offlinePresenter.setLearnerCourseId(learnerCourseId);
        // The row is added on every init, stamped with the current time in milliseconds.
        SyncCourseProgressDao.add(userId,courseCode,1L,
                courseElementid,learnerCourseId,"","",System.currentTimeMillis());
        Map<String ,String > map = new HashMap<>();
        map.put("params","[learnerId,learnerCourseId,courseElementId,orgCode]");
        map.put("values","["+learnerId+","+learnerCourseId+","+courseElementid+","+orgCode+"]");
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        ((CommonActivity)mActivity).hideToolbar();
        pdfView = $(R.id.pdfView);
        // Pages are 10 apart. The empty page-change listener means the page is read only once, in
        // onDestroy, through getCurrentPage.
        pdfView.fromFile(new File(filePath))
                .defaultPage(pageIndex)
                .enableAnnotationRendering(true)
                .scrollHandle(new DefaultScrollHandle(mActivity))
                .spacing(10)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {

                    }
                })
                .load();
    }

    @Override
    public void onStart() {
        super.onStart();
        startTime = dateFormat.format(new Date());
        startStudyTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        // Nothing is reported unless all four values are non-empty, and in that case the timer is
        // not reset either.
        if(!TextUtils.isEmpty(courseElementid)&&!TextUtils.isEmpty(startTime)&&!TextUtils.isEmpty(courseCode)&&!TextUtils.isEmpty(learnerCourseId)){
            String endTime = dateFormat.format(new Date());
            long times = 0;
            try {
                // Both stamps drop their milliseconds. For example, a start at 10:00:00.900 and an
                // end at 10:00:02.100 format to :00 and :02 and yield 2 seconds, although 1.2
                // seconds passed. A parse failure leaves times at 0.
                times = (dateFormat.parse(endTime).getTime()-dateFormat.parse(startTime).getTime())/1000;
            } catch (ParseException e) {
            }
            // Seconds are sent as text, along with the start of this period in epoch milliseconds.
            offlinePresenter.syncCourse(courseElementid,""+times,courseCode,"","","",String.valueOf(startStudyTime));
            // The timer is reset after each report and again in onStart, so the next stop reports
            // only the time since the page came back.
            startTime = dateFormat.format(new Date());
            startStudyTime = System.currentTimeMillis();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pdfView must exist by now, so this assumes initWidget ran; the page is saved under
        // pageKey for the next init.
        PrefUtils.putInt(mActivity,pageKey,pdfView.getCurrentPage());
    }
}
