/*
 * Shows a swipeable, zoomable gallery of image paths passed in the intent, opening at the given
 * position, and reports time spent on the page for one course element. onCreate reads the ids from
 * the intent and the user ids from app config, and stores a progress row of 1 through
 * SyncCourseProgressDao. It then builds the pager with an inner adapter that loads each image with
 * Glide into a PhotoView. onStop sends the seconds since the page was last started to the
 * presenter, but only when all the needed ids are present.
 */
package com.dallevia.www.courselearning.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dallevia.www.R;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.view.IView;
import com.dallevia.www.courselearning.presenter.OfflinePresenterImpl;
import com.dallevia.www.db.dao.SyncCourseProgressDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

public class ImageBrowserActivity extends Activity implements ViewPager.OnPageChangeListener, IView {

    /**
     * Image sources from the "photos" extra. getCount calls size() on this list, so the extra has
     * to be present.
     */
    private ArrayList<String> mPhotos;
    /**
     * The start page from the "position" extra (default 0); afterwards it follows the page the
     * user selects.
     */
    private int mPosition;
    private ViewPager mViewPager;
    private ImageBrowserAdapter mAdapter;

    private String courseElementid, courseCode, learnerCourseId, learnerId, orgCode, userId;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private OfflinePresenterImpl offlinePresenter;
    private String startTime;
    private long startStudyTime; //课件开始进入页面的毫秒数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_activity_showpicture);
        userId = BFClassAppConfig.getUserId(this);
        learnerId = BFClassAppConfig.getUid(this);
        orgCode = BFClassAppConfig.getOrgCode(this);
        if (getIntent() != null) {
            courseElementid = getIntent().getStringExtra("courseElementid");
            courseCode = getIntent().getStringExtra("courseCode");
            learnerCourseId = getIntent().getStringExtra("learnerCourseId");
            mPhotos = getIntent().getStringArrayListExtra("photos");
            mPosition = getIntent().getIntExtra("position", 0);
            // Both timers start here only when an intent exists; onStop and onRestart reset them
            // later.
            startTime = dateFormat.format(new Date());
            startStudyTime = System.currentTimeMillis();
        }
        offlinePresenter = new OfflinePresenterImpl(this, this);
        offlinePresenter.setLearnerCourseId(learnerCourseId);
        // A progress entry for this element is stored at once, with value 1L and the current time,
        // before any image is shown.
        SyncCourseProgressDao.add(userId, courseCode, 1L, courseElementid, learnerCourseId, "", "", System.currentTimeMillis());

        Map<String, String> sql = new HashMap<>();
        sql.put("params", "[learnerId,learnerCourseId,courseElementId,orgCode]");
        sql.put("values", "[" + learnerId + "," + learnerCourseId + "," + courseElementid + "," + orgCode + "]");

        mAdapter = new ImageBrowserAdapter(this);
        mViewPager = (ViewPager) findViewById(R.id.pagerview);
        mViewPager.setAdapter(mAdapter);
        // Passing false jumps to the start page without a scroll animation.
        mViewPager.setCurrentItem(mPosition, false);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps mPosition equal to the page now shown.
        mPosition = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    /**
     * Builds one page per image path; the ViewPager creates and removes pages as the user swipes.
     */
    private class ImageBrowserAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public ImageBrowserAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mPhotos.size();
        }


        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // The page is inflated without attaching to the container, because instantiateItem
            // adds it itself below, as PagerAdapter expects.
            View imageLayout = inflater.inflate(R.layout.cl_item_show_picture, container, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.photoview);
            final ProgressBar progress = (ProgressBar) imageLayout.findViewById(R.id.progress);
            // The spinner is shown until the image is ready. On a failed load it stays visible,
            // because onLoadFailed does not hide it.
            progress.setVisibility(View.VISIBLE);
            String photo = mPhotos.get(position);
            Glide.with(ImageBrowserActivity.this)
                    .load(photo)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false from both callbacks lets Glide go on to set the
                            // result or error drawable on the view itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);

            // The returned view is the key object that isViewFromObject matches and destroyItem
            // removes.
            container.addView(imageLayout, 0);


            return imageLayout;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity match, since instantiateItem returns the page view itself as its key.
            return view == object;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart does not run on the first launch; the values set in onCreate cover that first
        // visit.
        startTime = dateFormat.format(new Date());
        startStudyTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        // Nothing is sent, and the timers keep their values, unless the element id, start time,
        // course code and learner course id are all non-empty.
        if (!TextUtils.isEmpty(courseElementid) && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(courseCode) && !TextUtils.isEmpty(learnerCourseId)) {
            String endTime = dateFormat.format(new Date());
            long timePaces = 0;
            try {
                // Example: a start of 10:00:00 and an end of 10:02:05 give an mss of 125,000, so 0
                // h, 2 min and 5 s and a timePaces of 125. A parse failure sends 0.
                long mss = dateFormat.parse(endTime).getTime() - dateFormat.parse(startTime).getTime();
                long hours = mss / (1000 * 60 * 60);
                long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
                long seconds = (mss % (1000 * 60)) / 1000;
                timePaces = hours * 3600 + minutes * 60 + seconds;
            } catch (ParseException e) {
            }
            offlinePresenter.syncCourse(courseElementid, String.valueOf(timePaces), courseCode, "", "", "", String.valueOf(startStudyTime));
            // The timers restart after each report and again in onRestart, so a later stop counts
            // only the time since the page came back.
            startTime = dateFormat.format(new Date());
            startStudyTime = System.currentTimeMillis();
        }
        super.onStop();
    }
}
