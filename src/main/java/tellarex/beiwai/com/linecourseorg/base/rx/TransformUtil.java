/*
 * Supplies reusable RxJava 1 transformers to apply with compose. One moves upstream work to the io
 * scheduler and delivery to the main thread. The other shows a subscriber's progress dialog when
 * subscription happens.
 */
package tellarex.beiwai.com.linecourseorg.base.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Rx线程切换
 */
public class TransformUtil {

    /**
     * 在io线程请求，在主线程回调
     */
    public static <T> Observable.Transformer<T, T> defaultSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // Upstream work runs on io and results arrive on the main thread, so subscribers
                // may update views directly.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 订阅时在主线程显示subscriber的加载框
     */
    public static <T> Observable.Transformer<T, T> toSubscribe(final ProgressSubscriber subscriber) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs once per subscription, before any item is emitted.
                        subscriber.showDialog();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
