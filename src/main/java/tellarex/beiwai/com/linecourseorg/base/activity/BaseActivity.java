/*
 * Base screen for the app's activities. onCreate sets the subclass layout, binds views with
 * ButterKnife, and then calls the init and setupViews hooks in that order. EventBus registration
 * is opt-in through isNeedEventBus and lasts from onStart to onStop. The ButterKnife binding is
 * released in onDestroy.
 */
package tellarex.beiwai.com.linecourseorg.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

/**
 * 基础activity：设置布局、绑定视图，然后依次调用 init 与 setupViews；
 * isNeedEventBus 返回 true 时在 onStart/onStop 之间注册 EventBus。
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 顺序：先有布局和绑定好的视图，init 才能往容器里放 fragment，setupViews 才能用 init 读到的参数
        setContentView(setLayoutResourceId());
        unbinder = ButterKnife.bind(this);
        init(savedInstanceState);
        setupViews();
    }

    /**
     * 布局id
     */
    protected abstract int setLayoutResourceId();

    /**
     * 读取参数、创建fragment等
     */
    protected void init(Bundle savedInstanceState) {
    }

    /**
     * 初始化界面
     */
    protected void setupViews() {
    }

    /**
     * 是否需要EventBus，默认不需要
     */
    protected boolean isNeedEventBus() {
        return false;
    }

    /**
     * Shorthand for findViewById. The return type is inferred from the assignment, so asking for
     * the wrong view type fails with ClassCastException at the call site.
     */
    protected <T extends View> T $(int id) {
        return findViewById(id);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check keeps the activity from being registered twice, which EventBus
        // rejects with an exception.
        if (isNeedEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters whenever the activity is registered, whatever isNeedEventBus returns.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
