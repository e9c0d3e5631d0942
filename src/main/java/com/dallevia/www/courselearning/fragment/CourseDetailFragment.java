/*
 * Loads a course's description by courseCode and renders it as HTML rich text in a single
 * TextView. The base fragment drives the flow. requestData calls findCourseDetailV2, whose raw
 * string is parsed with fastjson into CourseDetailBean and wrapped as an OperateResult with code
 * 1. renderContainer then displays the description from that result.
 */
package com.dallevia.www.courselearning.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.CourseDetail;
import com.dallevia.www.basiclib.bean.CourseDetailBean;
import com.dallevia.www.basiclib.bean.OperateResult;
import com.dallevia.www.basiclib.fragment.BaseDetailFragment;
import com.dallevia.www.basiclib.retrofit.CLServiceFactory;
import com.dallevia.www.courselearning.api.CLApi;
import com.zzhoujay.richtext.RichText;

import rx.Observable;

public class CourseDetailFragment extends BaseDetailFragment<CourseDetail> {

    TextView tv_main;

    private CLApi clApi;
    private String courseCode;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        clApi = CLServiceFactory.getInstance().createService(CLApi.class);
        Bundle bundle = getArguments();
        if (null != bundle) {
            courseCode = bundle.getString("courseCode", "");
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        tv_main = $(R.id.content);
    }

    @Override
    protected int setContainerLayoutId() {
        return R.layout.cl_training_instrucations_detail_layout;
    }

    @Override
    protected void renderContainer(OperateResult<CourseDetail> operateResult) {
        // An empty or null description leaves the text view as the layout defines it.
        if (!TextUtils.isEmpty(operateResult.getResult().getDescription()))
            RichText.fromHtml(operateResult.getResult().getDescription()).into(tv_main);
    }

    @Override
    protected Observable<OperateResult<CourseDetail>> requestData() {
        // The OperateResult is obtained before subscribing and filled inside map, so the code
        // becomes 1 whenever parsing succeeds. A fastjson parse exception thrown inside map
        // reaches the subscriber as an Observable error.
        OperateResult result = OperateResult.getInstance();
        return clApi.findCourseDetailV2(courseCode).map(s -> {
            result.setCode(1);
            result.setResult(JSON.parseObject(s, CourseDetailBean.class).getItem());
            return result;
        });
    }
}
