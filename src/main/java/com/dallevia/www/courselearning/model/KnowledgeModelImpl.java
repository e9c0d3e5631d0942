/*
 * Supplies the three remote lookups behind a knowledge point page, each keyed by the same resource
 * code: the knowledge item, its relations and its resource package. Results are returned as
 * unsubscribed Observables, and KnowledgePresenterImpl zips all three.
 */
package com.dallevia.www.courselearning.model;

import com.dallevia.www.basiclib.bean.Knowledge;
import com.dallevia.www.basiclib.bean.KnowledgeRelation;
import com.dallevia.www.basiclib.retrofit.CLServiceFactory;
import com.dallevia.www.courselearning.api.CLApi;

import rx.Observable;

/**
 * 知识点讲解
 */

public class KnowledgeModelImpl {
    public Observable<Knowledge> getKnowledgeByCode(String resCode) {
        return CLServiceFactory.getInstance().createService(CLApi.class).getKnowledgeByCode(resCode);
    }

    public Observable<KnowledgeRelation> getKnowledgeRelationByCode(String resCode) {
        return CLServiceFactory.getInstance().createService(CLApi.class).getKnowledgeRelationByCode(resCode);
    }

    /**
     * The package comes back as a raw String, which the presenter parses with fastjson.
     */
    public Observable<String> getResPackageByKnowledgeCode(String resCode) {
        return CLServiceFactory.getInstance().createService(CLApi.class).
                getResPackageByKnowledgeCode(resCode);
    }
}
