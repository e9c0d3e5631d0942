/*
 * Hosts the downloaded and downloading tabs for one course and owns the edit and cancel toolbar
 * actions. Child pages subscribe through the static listeners list; DownloadedFragment adds itself
 * in onResume and removes itself in onPause, so only resumed pages get the calls. onMenuClick
 * swaps which of the two menu items is visible and forwards the action to every registered
 * listener.
 */
package com.dallevia.www.courselearning.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.activity.CommonActivity;
import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import com.dallevia.www.basiclib.fragment.BaseViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频下载列表
 */

public class DownloadVideoPagerFragment extends BaseViewPagerFragment {

    private DownloadVideoPagerAdapter adapter;

    /**
     * Static so child fragments can register without a reference to this fragment; it is replaced
     * with a new empty list on each init.
     */
    public static List<DownloadMenuClickListener> listeners;
    private String courseCode;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        listeners = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseCode = bundle.getString("courseCode");
        }
    }
    @Override
    protected List<String> getTitleArray() {
        return null;
    }

    @Override
    protected int getArrayId() {
        return R.array.cl_download_video;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter(FragmentManager fm, List<String> tabArray) {
        // courseCode has already been read in init, so the adapter gets it before any page is
        // built.
        adapter = new DownloadVideoPagerAdapter(fm, tabArray);
        adapter.setCourseCode(courseCode);
        return adapter;
    }

    @Override
    protected void initTabLayoutMode() {
        super.initTabLayoutMode();
        // 1 = MODE_FIXED
        mTabLayout.setTabMode(1);
    }

    @Override
    protected int getMenuResouceId() {
        return R.menu.cl_download_menu;
    }

    @Override
    protected void onMenuClick(int menuId) {
        super.onMenuClick(menuId);
        if (menuId == R.id.menu_edit){
            ((CommonActivity)mActivity).getToolBar().getMenu().findItem(R.id.menu_edit).setVisible(false);
            ((CommonActivity)mActivity).getToolBar().getMenu().findItem(R.id.menu_cancel).setVisible(true);
            // Null entries are skipped; each listener switches its own list into selection mode.
            for (DownloadMenuClickListener listener : listeners){
                if (listener != null){
                    listener.onEditClick();
                }
            }
        }else if (menuId == R.id.menu_cancel){
            ((CommonActivity)mActivity).getToolBar().getMenu().findItem(R.id.menu_cancel).setVisible(false);
            ((CommonActivity)mActivity).getToolBar().getMenu().findItem(R.id.menu_edit).setVisible(true);
            for (DownloadMenuClickListener listener : listeners){
                if (listener != null){
                    listener.onCancelClick();
                }
            }
        }
    }

    /**
     * Implemented by pages that react to the toolbar's edit and cancel actions.
     */
    public interface DownloadMenuClickListener {
        void onEditClick();

        void onCancelClick();
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }
}
