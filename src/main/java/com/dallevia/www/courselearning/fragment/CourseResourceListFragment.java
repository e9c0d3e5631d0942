/*
 * Lists a course's resources in one request, with pull-to-refresh and paging turned off. init
 * creates the API service, binds the adapter to the base list's mDataList and reads the course
 * code. requestData fetches the resource JSON, parses it with fastjson and wraps the items in an
 * OperateResult that the base list consumes.
 */
package com.dallevia.www.courselearning.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.CourseResource;
import com.dallevia.www.basiclib.bean.CourseResourceBean;
import com.dallevia.www.basiclib.bean.OperateResult;
import com.dallevia.www.basiclib.fragment.BaseListFragment;
import com.dallevia.www.basiclib.retrofit.CLServiceFactory;
import com.dallevia.www.courselearning.adapter.CourseResourceAdapter;
import com.dallevia.www.courselearning.api.CLApi;

import java.util.ArrayList;

import rx.Observable;

public class CourseResourceListFragment extends BaseListFragment<CourseResource> {

    private CourseResourceAdapter adapter;
    private CLApi clApi;
    private String courseCode;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        clApi = CLServiceFactory.getInstance().createService(CLApi.class);
        adapter = new CourseResourceAdapter(mActivity,R.layout.cl_courseresource_list_item,mDataList);
        Bundle bundle = getArguments();
        if(bundle != null){
            // Defaults to "" when the key is missing; with no arguments at all it stays null.
            courseCode = bundle.getString("courseCode","");
        }
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        // Pull-to-refresh is off, so the single load started by the base list is the only fetch.
        disablePtr();
        mListView.setDivider(ContextCompat.getDrawable(mActivity,R.color.textColorHint));
        mListView.setDividerHeight(1);
    }

    @Override
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected Observable<OperateResult<CourseResource>> requestData(int page, int pageSize) {
        final OperateResult<CourseResource> operateResult = OperateResult.getInstance();
        // page and pageSize are ignored, and the whole list arrives in one call, which matches
        // isNeedLoadMore returning false.
        return clApi.findCourseResourceV2(courseCode).map(s -> {
            operateResult.setCode(1);
            CourseResourceBean bean = JSON.parseObject(s,CourseResourceBean.class);
            // Code 1 is set whatever the response holds, and a null item list becomes an empty
            // one, so the adapter never gets null.
            operateResult.setResultList(bean.getItems() == null ? new ArrayList<CourseResource>() : bean.getItems());
            return operateResult;
        });
    }

    @Override
    protected boolean isNeedLoadMore() {
        return false;
    }
}
