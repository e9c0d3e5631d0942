/*
 * Holds a subscriber field that subclass presenters replace on each request.
 */
package tellarex.beiwai.com.linecourseorg.presenter;

import tellarex.beiwai.com.linecourseorg.base.rx.ProgressSubscriber;

/**
 * MVP 中的 Presenter
 * 基类的主要作用是提供订阅实体
 */

public class BasePresenter {
    protected ProgressSubscriber subscriber=null;
}
