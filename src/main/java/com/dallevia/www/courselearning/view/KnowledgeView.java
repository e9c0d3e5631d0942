/*
 * View callback that receives a KnowledgePageInfo page to render.
 */
package com.dallevia.www.courselearning.view;

import com.dallevia.www.basiclib.bean.KnowledgePageInfo;
import com.dallevia.www.basiclib.view.IView;

public interface KnowledgeView extends IView {

    void renderView(KnowledgePageInfo arr);
}
