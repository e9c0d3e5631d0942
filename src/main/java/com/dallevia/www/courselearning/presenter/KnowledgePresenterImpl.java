/*
 * Builds the data for a knowledge point page from three remote lookups. getKnowledgeInfo zips the
 * knowledge item, its relations and its resource package for knowledgeCode. It copies the parts
 * into one KnowledgePageInfo kept for the presenter's life and hands that object to the view's
 * renderView. setKnowledgeCode must be called first, because the code is read when the requests
 * are built.
 */
package com.dallevia.www.courselearning.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallevia.www.basiclib.bean.Knowledge;
import com.dallevia.www.basiclib.bean.KnowledgePageInfo;
import com.dallevia.www.basiclib.bean.KnowledgeRelation;
import com.dallevia.www.basiclib.bean.ResourcePackage;
import com.dallevia.www.basiclib.presenter.BasePresenter;
import com.dallevia.www.basiclib.rx.ProgressSubscriber;
import com.dallevia.www.basiclib.rx.TransformUtil;
import com.dallevia.www.courselearning.model.KnowledgeModelImpl;
import com.dallevia.www.courselearning.view.KnowledgeView;

import rx.Observable;

public class KnowledgePresenterImpl extends BasePresenter {

    private String knowledgeCode;
    private KnowledgeView knowledgeView;
    private KnowledgeModelImpl knowledgeModel;
    /**
     * Single instance reused across loads; each zip overwrites its fields instead of creating a
     * new object.
     */
    private KnowledgePageInfo knowledgePageInfo;
    private Context context;

    public void setKnowledgeCode(String code) {
        this.knowledgeCode = code;
    }


    public KnowledgePresenterImpl(KnowledgeView knowledgeView, Context context) {
        this.knowledgeView = knowledgeView;
        knowledgeModel = new KnowledgeModelImpl();
        knowledgePageInfo = new KnowledgePageInfo();
        this.context = context;
    }


    public void getKnowledgeInfo() {
        subscriber = createKnowledgeSubscriber();
        // zip emits only after all three requests have produced a value, and an error from any one
        // of them ends the whole chain.
        Observable.zip(knowledgeModel.getKnowledgeByCode(knowledgeCode),
                knowledgeModel.getKnowledgeRelationByCode(knowledgeCode),
                knowledgeModel.getResPackageByKnowledgeCode(knowledgeCode),
                (knowledge, knowledgeRelation, resourcePackage) -> {

            knowledgePageInfo.setkItemsBean(knowledge.getItems());
            knowledgePageInfo.setKrItemBean(knowledgeRelation.getItems());

            // The package string is parsed twice: once into ResourcePackage for typed items, and
            // once as a plain JSONObject to keep the items field as raw JSON text.
            ResourcePackage resourcePackage1 = JSON.parseObject(resourcePackage, ResourcePackage.class);
            knowledgePageInfo.setResourcePackages(resourcePackage1.getItems());

            JSONObject jsonObject = JSON.parseObject(resourcePackage);
            knowledgePageInfo.setResourcePackagesJson(jsonObject.getString("items"));

            return knowledgePageInfo;
        }).compose(TransformUtil.defaultSchedulers())
                .compose(TransformUtil.toSubscribe(subscriber))
                .subscribe(subscriber);

    }

    private ProgressSubscriber createKnowledgeSubscriber() {
        return new ProgressSubscriber<KnowledgePageInfo>(knowledgeView, context) {
            @Override
            public void onNext(KnowledgePageInfo info) {
                super.onNext(info);
                if (knowledgeView != null) {
                    // The zip function returns this same field, so the emitted info and
                    // knowledgePageInfo are the same object.
                    knowledgeView.renderView(KnowledgePresenterImpl.this.knowledgePageInfo);
                }
            }
        };
    }
}
