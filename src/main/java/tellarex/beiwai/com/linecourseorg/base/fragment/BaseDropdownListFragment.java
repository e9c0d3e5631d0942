/*
 * Adds a dropdown filter menu and a second, window-wide status view on top of the inherited
 * pull-to-refresh list. Subclasses supply a string-array resource for the menu titles, build the
 * menu adapter from those titles, fill the adapter's data and react when a filter choice is made.
 * After each successful load, the subclass fills the adapter's data before the superclass handles
 * the result, and the menu adapter is attached on the first success only. Loading, error and
 * content states are shown on the window status view. A back press closes an open menu before
 * anything else handles it.
 */
package tellarex.beiwai.com.linecourseorg.base.fragment;

import android.view.View;

import butterknife.BindView;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.adapter.BaseDropMenuAdapter;
import tellarex.beiwai.com.linecourseorg.utils.BackHandlerHelper;
import tellarex.beiwai.com.linecourseorg.utils.FragmentBackHandler;
import tellarex.beiwai.com.linecourseorg.widget.StatusView;
import tellarex.beiwai.com.linecourseorg.widget.filter.DropDownMenu;
import tellarex.beiwai.com.linecourseorg.widget.filter.interfaces.OnChoiceCompleteListener;

public abstract class BaseDropdownListFragment<T> extends
        BaseListFragment<T> implements OnChoiceCompleteListener, FragmentBackHandler {

    @BindView(R.id.dropDownMenu)
    protected DropDownMenu mDropDownMenu;

    @BindView(R.id.window_status_view)
    protected StatusView mWindowStatusView;

    protected BaseDropMenuAdapter dropMenuAdapter;
    private boolean filterLoading;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.base_fragment_dropdown_ptr;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The inherited status view may be absent from the layout, so it is configured only when
        // bound.
        if (mStatusView != null) {
            mStatusView.setParent(false);
        }
        // Retry repeats the last action: a pull-to-refresh reloads the first page, anything else
        // loads the next page.
        mWindowStatusView.setOnRetryListener(
                (view) -> {
                    if (mCurrentAction == ACTION_REFRESH) {
                        page.loadPage(true);
                    } else {
                        page.loadPage(false);
                    }
                });
        initDropDownMenu();
    }

    private void initDropDownMenu() {
        mDropDownMenu.setOnChoiceCompleteListener(this);
        // The adapter is built here but is attached to the menu only after data first arrives
        // successfully, in onDataSuccessReceived.
        dropMenuAdapter = getMenuAdapter(setTitle());
    }

    /**
     * Despite its name, this sets nothing: it reads the subclass's string-array resource and
     * returns it as the menu titles.
     */
    private String[] setTitle() {
        return getResources().getStringArray(getArrayId());
    }

    protected abstract int getArrayId();

    protected abstract BaseDropMenuAdapter getMenuAdapter(String[] titles);

    protected abstract void setAdapterDataSource();

    @Override
    protected void onNetError() {
        super.onNetError();
        mWindowStatusView.showError();
    }

    @Override
    protected void onDataReceivedNext(List dataArray) {
        if (page.isFirstPage()) {
            mDataList.clear();
        }
        // Load-more is re-enabled before the checks below, so the disableLoadMore call for an
        // empty first page is the one that wins.
        enableLoadMore();
        if (page.isFirstPage() && dataArray.size() == 0) {
            if (!showContentIfEmptyList()) {
                // Load-more stays enabled if the status view is missing or if the subclass draws
                // its own empty view and returns true.
                if (mStatusView != null && !showCustomEmptyView(mStatusView)) {
                    mStatusView.showEmpty();
                    disableLoadMore();
                }
            } else {
                onDataHasNoMore();
                if (mStatusView != null) {
                    mStatusView.showContent();
                }
            }
            // Every branch sets the window status view to content, which replaces the loading
            // state shown by initLoading.
            mWindowStatusView.showContent();
        } else if (dataArray.size() < 10) {
            onDataHasNoMore();
            if (mStatusView != null) {
                mStatusView.showContent();
            }
            mWindowStatusView.showContent();
        } else {
            onDataHasMore();
            if (mStatusView != null) {
                mStatusView.showContent();
            }
            mWindowStatusView.showContent();
        }
    }

    @Override
    protected boolean filterLoading() {
        return filterLoading;
    }

    @Override
    public void touchClose() {
        complete();
    }

    @Override
    public void onChoiceComplete() {
        complete();
    }

    /**
     * Closing the menu by touch and completing a choice take the same path: the subclass applies
     * the choice, then the list is scrolled back to the top.
     */
    private void complete() {
        onDataChoiceComplete();
        filterLoading = true;
        filterLoading = false;
        scrollToListviewTop();
    }

    protected abstract void onDataChoiceComplete();

    @Override
    protected void onDataSuccessReceived() {
        // The subclass's data source is filled before the superclass runs. The menu adapter is
        // attached only while the menu has none, so later successful loads do not attach it again.
        setAdapterDataSource();
        super.onDataSuccessReceived();
        if (!mDropDownMenu.verifyMenuAdapter()) {
            mDropDownMenu.setMenuAdapter(dropMenuAdapter);
        }
    }

    @Override
    protected void onDataErrorReceived() {
        mWindowStatusView.showError();
        super.onDataErrorReceived();
    }

    @Override
    protected void initLoading() {
        // Loading is shown on the window status view instead of the inherited one.
        mWindowStatusView.showLoading();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the caller that the back press was consumed by closing the menu.
        // Otherwise BackHandlerHelper decides.
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.close();
            return true;
        } else {
            return BackHandlerHelper.handleBackPress(this);
        }
    }

}
