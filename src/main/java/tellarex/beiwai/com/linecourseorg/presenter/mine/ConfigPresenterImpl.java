/*
 * Checks for an app upgrade by sending the app version to the model, and hands the returned
 * version to the view on an ok result. The isMain flag picks one of two paths. When it is true,
 * the chain skips toSubscribe and onNext skips the base handler; when it is false, both are used.
 * On either path, reset also tells the view to reset its version state.
 */
package tellarex.beiwai.com.linecourseorg.presenter.mine;

import tellarex.beiwai.com.linecourseorg.base.rx.ProgressSubscriber;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.BasVersion;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.model.mine.ConfigModelImpl;
import tellarex.beiwai.com.linecourseorg.presenter.BasePresenter;
import tellarex.beiwai.com.linecourseorg.view.mine.IConfigView;

public class ConfigPresenterImpl extends BasePresenter {

    private IConfigView configView;

    private ConfigModelImpl configModel;

    public ConfigPresenterImpl(IConfigView view){

        configView = view;

        configModel = new ConfigModelImpl();
    }

    /**
     * isMain is captured in the subscriber, so the request chain and the result handler always
     * follow the same path.
     */
    public void checkUpgrade(String appVersion,final boolean isMain){

        subscriber = createSubcriber(isMain);

        if(isMain) {
            configModel.getAppVersion(appVersion).compose(TransformUtil.defaultSchedulers())
                    .subscribe(subscriber);
        } else{
            configModel.getAppVersion(appVersion).compose(TransformUtil.defaultSchedulers())
                    .compose(TransformUtil.toSubscribe(subscriber))
                    .subscribe(subscriber);
        }

    }

    private ProgressSubscriber<OperateResult<BasVersion>> createSubcriber(final boolean isMain) {
        return new ProgressSubscriber<OperateResult<BasVersion>>(configView){


            @Override
            protected void reset() {
                super.reset();
                // 重置状态
                configView.resetVersion();
            }

            @Override
            public void onNext(OperateResult<BasVersion> model) {

                if(!isMain) {
                    super.onNext(model);
                }

                // The upgrade call runs on both paths; a not-ok result or a null view sends
                // nothing.
                if(model.ok() && configView != null){
                    configView.upgradeApp(model.getItem());
                }
            }
        };
    }

}
