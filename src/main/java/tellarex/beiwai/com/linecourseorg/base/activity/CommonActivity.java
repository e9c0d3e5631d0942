/*
 * Generic host that shows one fragment page described by the launching intent. The PageInfo extra
 * names the fragment class and title, an optional Bundle extra becomes the fragment's arguments,
 * and flag extras pick the enter and exit transitions. The toolbar menu arrives as sticky EventBus
 * events and menu taps go out as events. Activity results and permission results are passed down
 * to the page's fragments, and the bottom bar is always hidden.
 */
package tellarex.beiwai.com.linecourseorg.base.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.bean.MenuClickEvent;
import tellarex.beiwai.com.linecourseorg.bean.MenuInflateEvent;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import com.dallevia.www.basiclib.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonActivity extends BaseToolBarActivity {

    private BaseFragment page;
    private PageInfo pageInfo;
    /**
     * Read from the EVENT_FLAG bundle entry; only "1" turns on EventBus, and a bundle without that
     * entry leaves null, which counts as off.
     */
    private String eventFlag = "0";//0不需要  1需要
    /**
     * Set by the first menu event received; later events with another tag are dropped.
     */
    private String menuResourceTag;//菜单资源tag,判断是否是需要加载的菜单
    /**
     * Empty or null means the back button finishes normally; any other value finishes after the
     * shared transition.
     */
    private String animFlag = "";
    private String enterAnimFlag = "";

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            animFlag = intent.getStringExtra("ANIM_FLAG");
            enterAnimFlag = intent.getStringExtra("ENTER_ANIM_FLAG");
            // A window enter transition needs API 21, hence the version check; other flag values
            // keep the default transition.
            if ("FADE_ANIM".equals(enterAnimFlag) && Build.VERSION.SDK_INT >= 21) {
                getWindow().setEnterTransition(new Fade().setDuration(50));
            }
            pageInfo = (PageInfo) intent.getSerializableExtra("PAGE_ARG");
            page = ViewUtils.createFragment(pageInfo.getClazz());
            Bundle bundle = intent.getBundleExtra("BUNDLE_ARG");
            if (bundle != null) {
                eventFlag = bundle.getString("EVENT_FLAG");
                page.setArguments(bundle);
            }
            initAndRestoreFragment(savedInstanceState, page);
            // On restore this is the fragment the manager brought back, not the new page.
            page = mCurrentFragment;
            checkContentFragment();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // An empty title string falls back to the string resource id held in PageInfo.
        if (TextUtils.isEmpty(pageInfo.getTitle())) {
            setCenterBarTitle(getString(pageInfo.getTitleId()));
        } else {
            setCenterBarTitle(pageInfo.getTitle());
        }
        // Set after super.setupViews, so this back button replaces any navigation set earlier.
        mToolBar.setNavigationIcon(R.mipmap.nav_back);
        mToolBar.setNavigationOnClickListener(v -> {
            if (TextUtils.isEmpty(animFlag)) {
                CommonActivity.this.finish();
            } else {
                CommonActivity.this.supportFinishAfterTransition();
            }
        });
        changeOrgImageView.setVisibility(View.GONE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onInflateMenuEvent(MenuInflateEvent event) {
        // With no tag yet, any event is accepted and its tag adopted; once a tag is held, only a
        // matching event goes on, e.g. tag "a" ignores an event tagged "b".
        if (!TextUtils.isEmpty(menuResourceTag)) {
            if (!menuResourceTag.equals(event.getMenuResourceTag())) {
                return;
            }
        }
        menuResourceTag = event.getMenuResourceTag();
        //清除之前的menu
        mToolBar.getMenu().clear();
        //如果fragment中的菜单为空，则不加载
        if (event.getMenuResouceId() == 0) {
            return;
        }
        mToolBar.inflateMenu(event.getMenuResouceId());
        mToolBar.setOnMenuItemClickListener(item -> {
            //菜单点击事件
            MenuClickEvent menuClickEvent = new MenuClickEvent();
            menuClickEvent.setMenuId(item.getItemId());
            menuClickEvent.setMenuResourceTag(menuResourceTag);
            EventBus.getDefault().post(menuClickEvent);
            // Returning false reports the click as not consumed here; handling happens wherever
            // the MenuClickEvent is received.
            return false;
        });
    }

    @Override
    protected boolean isNeedEventBus() {
        return "1".equals(eventFlag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (page != null) {
            handleResult(page, requestCode, resultCode, data);
        }
    }

    /**
     * 所有fragment处理onActivityResult事件
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // 主要处理当前fragment的onActivityResult,在处理子fragment的onActivityResult
        fragment.onActivityResult(requestCode, resultCode, data);
        // The recursion walks the whole fragment tree depth first, so each nested child fragment
        // gets the result after its parent.
        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null) {
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the page's direct children get the permission result, not the page itself or any
        // deeper level.
        List<Fragment> fragments = page.getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null) {
                    f.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    protected boolean showBottomBar() {
        return false;
    }

    private void checkContentFragment() {
    }

}
