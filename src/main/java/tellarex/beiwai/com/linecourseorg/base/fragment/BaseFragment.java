/*
 * Base for every fragment here. onCreateView inflates the layout whose id the subclass returns,
 * reads the arguments, binds views, then calls the initWidget and initData hooks in that order.
 * EventBus use is opt-in through an EVENT_FLAG argument of "1". In that case the fragment
 * registers in onStart, posts a sticky menu-inflate event tagged with its class name, and
 * unregisters in onStop. Menu click events carry the same tag, and a fragment acts only on clicks
 * whose tag matches its own class name.
 */
package tellarex.beiwai.com.linecourseorg.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import tellarex.beiwai.com.linecourseorg.bean.MenuClickEvent;
import tellarex.beiwai.com.linecourseorg.bean.MenuInflateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    protected View fragmentRootView;
    protected Unbinder unbinder;
    protected Activity mActivity;

    /**
     * The flag stays null when there are no arguments. isNeedEventBus treats any value other than
     * "1", including null, as off.
     */
    private String eventFlag;//0为不使用eventbus

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException.
        this.mActivity = (Activity) context;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    protected void init(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            eventFlag = bundle.getString("EVENT_FLAG", "0");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Valid only after onCreateView has assigned fragmentRootView.
     */
    protected <T extends View> T $(int id) {
        return fragmentRootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentRootView = inflater.inflate(setLayoutResourceId(), container, false);
        // init runs before ButterKnife.bind, so the bound view fields are still unset inside it.
        init(savedInstanceState);
        unbinder = ButterKnife.bind(this, fragmentRootView);
        initWidget(fragmentRootView);
        initData();
        return fragmentRootView;
    }

    /**
     * 是否需要EventBus
     *
     * @return
     */
    protected boolean isNeedEventBus() {
        return "1".equals(eventFlag);
    }

    private void inflateMenu() {
        MenuInflateEvent menuInflateEvent = new MenuInflateEvent();
        menuInflateEvent.setMenuResouceId(getMenuResouceId());
        menuInflateEvent.setMenuResourceTag(getMenuResourceTag());
        // The event is posted sticky, so a subscriber that registers later still receives the last
        // one. A menu id of 0 means no menu, as getMenuResouceId states.
        EventBus.getDefault().postSticky(menuInflateEvent);
    }

    /**
     * 防止多个fragment加载的菜单一样
     *
     * @return
     */
    private String getMenuResourceTag() {
        return this.getClass().getName();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuClickEvent(MenuClickEvent event) {
        if (!getClass().getName().equals(event.getMenuResourceTag())) return;//防止多个fragment都订阅了该时间,外部动态加载菜单的时候,所有订阅此事件的fragment都会收到此事件
        onMenuClick(event.getMenuId());
    }

    protected void onMenuClick(int menuId) {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isNeedEventBus()) {
            // Registration is paired with the unregister in onStop, so menu clicks are received
            // only while the fragment is started.
            EventBus.getDefault().register(this);
            inflateMenu();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isNeedEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView, so this assumes the view was created; the bound view
        // fields are released here.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract int setLayoutResourceId();

    /**
     * 初始化组件或界面设置
     *  @param view
     */
    protected void initWidget(View view) {

    }

    /**
     *  加载布局菜单,返回0为不加载
     * @return
     */
    protected int getMenuResouceId() {
        return 0;
    }

    protected void initData() {

    }

}
