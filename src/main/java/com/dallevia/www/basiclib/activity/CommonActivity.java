/*
 * Hosts one BaseFragment page chosen by the launching Intent, with a back or close icon, a centred
 * title and no bottom bar. init reads the extras: PAGE_ARG gives the fragment class and title,
 * BUNDLE_ARG becomes the fragment's arguments and carries the event and orientation flags, and the
 * page is placed through initAndRestoreFragment. setupViews reads pageInfo and the fragment
 * manager set in init, so init has to run first. A sticky menu event fills the toolbar menu and
 * turns taps into menu click events, while activity and permission results are passed on to the
 * page's fragments.
 */
package com.dallevia.www.basiclib.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.CLPageInfo;
import com.dallevia.www.basiclib.bean.MenuClickEvent;
import com.dallevia.www.basiclib.bean.MenuInflateEvent;
import com.dallevia.www.basiclib.fragment.BaseFragment;
import com.dallevia.www.basiclib.utils.ViewUtils;
import com.dallevia.www.courselearning.fragment.ExamEvaluationFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonActivity extends BaseToolBarActivity {

    private CLPageInfo pageInfo;
    /**
     * "1" enables event-bus handling through isNeedEventBus; it stays "0" without a bundle and
     * becomes null, meaning off, when the bundle lacks EVENT_FLAG.
     */
    private String eventFlag = "0";
    /**
     * "0" forces portrait and "1" landscape in onResume; any other value, including null, leaves
     * orientation alone.
     */
    private String portraitFlag;
    /**
     * Tag of the first menu event accepted; later events with a different tag are ignored.
     */
    private String menuResourceTag;
    private String animFlag = "";
    private String enterAnimFlag = "";
    private BaseFragment page;
    Intent intent;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        intent = getIntent();
        if (intent != null) {
            animFlag = intent.getStringExtra("ANIM_FLAG");
            enterAnimFlag = intent.getStringExtra("ENTER_ANIM_FLAG");

            // Only "FADE_ANIM" sets a 50 ms fade, and only from Lollipop on, where
            // Window.setEnterTransition exists.
            if("FADE_ANIM".equals(enterAnimFlag)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setEnterTransition(new Fade().setDuration(50));
                }
            }

            pageInfo = (CLPageInfo) intent.getSerializableExtra("PAGE_ARG");
            Class<?> clazz = pageInfo.getClazz();
            page = ViewUtils.createFragment(clazz);
            Bundle bundle = intent.getBundleExtra("BUNDLE_ARG");
            if (bundle != null) {
                eventFlag = bundle
                        .getString("EVENT_FLAG");
                portraitFlag = bundle.getString("PORTRAIT_FLAG");
                // The same bundle becomes the page's arguments, so the fragment can read these
                // flags too.
                page.setArguments(bundle);
            }
            initAndRestoreFragment(savedInstanceState, page);
            // On restore this is the fragment the manager brought back, not the new page.
            if (mCurrentFragment instanceof BaseFragment) {
                page = (BaseFragment) mCurrentFragment;
            }
            checkContentFragment();
        }

    }

    /**
     * Falls back to getIntent() while the intent field is still null and re-reads PORTRAIT_FLAG on
     * every call; e.g. "0" gives true, while "1" or a missing flag gives false.
     */
    @Override
    protected boolean forcePortraitScreen() {
        if(intent == null) {
            intent = getIntent();
        }
        if(intent != null) {
            Bundle bundle = intent.getBundleExtra("BUNDLE_ARG");
            if (bundle != null) {
                portraitFlag  = bundle.getString("PORTRAIT_FLAG");
            }
        }
        return "0".equals(portraitFlag);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // An empty title falls back to the string resource pageInfo.getTitleId().
        if (TextUtils.isEmpty(pageInfo.getTitle())) {
            setCenterBarTitle(getString(pageInfo.getTitleId()));
        } else {
            setCenterBarTitle(pageInfo.getTitle());
        }

        if(isClosePage()) {
            mToolBar.setNavigationIcon(R.mipmap.cl_closepage);
        }else {
            mToolBar.setNavigationIcon(R.mipmap.cl_nav_back);
        }
        mToolBar.setNavigationOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Without ANIM_FLAG the page simply finishes; with any value,
                // supportFinishAfterTransition lets the exit transition run first.
                if(TextUtils.isEmpty(animFlag)) {
                    finish();
                }else {
                    supportFinishAfterTransition();
                }
            }
        });
    }

    /**
     * True only when the container holds an ExamEvaluationFragment; an empty container gives
     * false.
     */
    protected boolean isClosePage(){
        BaseFragment fragment = (BaseFragment) mFragmentManager.findFragmentById(R.id.contentContainer);
        if(fragment != null && fragment instanceof ExamEvaluationFragment) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean showBottomBar() {
        return false;
    }

    private void checkContentFragment() {

    }

    /**
     * Being sticky, an event posted before this activity subscribes is still delivered, and it
     * runs on the main thread because it changes the toolbar.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onInflateMenuEvent(MenuInflateEvent event) {
        // The first event claims the tag; e.g. once "a" is taken, an event tagged "b" is dropped
        // and the menu stays as it is.
        if (TextUtils.isEmpty(menuResourceTag) || menuResourceTag.equals(event.getMenuResourceTag())) {
            menuResourceTag = event.getMenuResourceTag();
            mToolBar.getMenu().clear();
            // Menu id 0 leaves the menu empty.
            if (event.getMenuResouceId() == 0) {
                return;
            }
            mToolBar.inflateMenu(event.getMenuResouceId());
            mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Each tap becomes a MenuClickEvent with the item id and owning tag, so
                    // subscribers can tell menus apart; returning false leaves the click
                    // unconsumed.
                    MenuClickEvent clickEvent = new MenuClickEvent();
                    clickEvent.setMenuId(item.getItemId());
                    clickEvent.setMenuResourceTag(menuResourceTag);
                    EventBus.getDefault().post(clickEvent);
                    return false;
                }
            });

        }
    }

    @Override
    protected boolean isNeedEventBus() {
        return "1".equals(eventFlag);
    }

    @Override
    protected boolean detectAppOrientation() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(page != null) {
            handleResult(page, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flag "0" requests portrait, "1" requests landscape, and an empty or missing flag leaves
        // orientation as it was.
        if(!TextUtils.isEmpty(portraitFlag) && forcePortraitScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else if("1".equals(portraitFlag)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);;
        }
    }

    /**
     * Depth-first: the fragment gets the result, then each non-null child and its children in
     * turn, so a nested fragment that started the request still receives it.
     */
    private void handleResult (Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> list = fragment.getChildFragmentManager().getFragments();
        if(list != null) {
            for(Fragment childFragment : list) {
                if(childFragment != null) {
                    handleResult(childFragment, requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] result) {
        super.onRequestPermissionsResult(requestCode, permissions, result);
        // Unlike activity results, permission results go only to the page's direct children, not
        // to the page itself here or to deeper fragments.
        List<Fragment> list = page.getChildFragmentManager().getFragments();
        if(list != null) {
            for(Fragment childFragment : list) {
                if(childFragment != null) {
                    childFragment.onRequestPermissionsResult(requestCode, permissions, result);
                }
            }
        }
    }
}
