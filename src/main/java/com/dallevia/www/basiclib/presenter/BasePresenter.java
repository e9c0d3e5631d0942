/*
 * Base for presenters, holding one ProgressSubscriber slot that subclasses fill.
 */
package com.dallevia.www.basiclib.presenter;

import com.dallevia.www.basiclib.rx.ProgressSubscriber;

public class BasePresenter {
    protected ProgressSubscriber subscriber;
}
