/*
 * Turns the inherited list into an expandable list. It swaps in its own layout and builds an
 * expandable adapter instead of the plain ListView adapter. After each batch of data it expands
 * every group, and when the page reloads it scrolls the expandable list back to the top.
 */
package tellarex.beiwai.com.linecourseorg.base.fragment;

import android.os.Handler;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import butterknife.BindView;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.adapter.CommonExpandableListAdapter;

public abstract class BaseExpandableListFragment<T> extends
        BaseListFragment {

    @BindView(R.id.exListView)
    protected ExpandableListView expandableListView;

    protected CommonExpandableListAdapter mExAdapter;

    /**
     * @see BaseListFragment#setLayoutResourceId()
     */
    @Override
    protected int setLayoutResourceId() {
        return R.layout.base_fragment_expandablelist_ptr;
    }

    /**
     * 生成并初始化Adapter
     */
    @Override
    protected void initListView() {
        if (isInitHeaderView()) {
            initHeaderView();
        }
        // The inherited initListView is replaced without calling super, so mAdapter is left unset
        // by this class. The superclass's notify in onNextDataReceived is then skipped, and
        // refreshing happens through mExAdapter instead.
        mExAdapter = getExAdapter();
        if (expandableListView != null) {
            expandableListView.setAdapter(mExAdapter);
        }
    }

    protected abstract CommonExpandableListAdapter getExAdapter();

    @Override
    protected void onNextDataReceived() {
        super.onNextDataReceived();
        expandItems();
    }

    protected void expandItems() {
        if (mExAdapter != null) {
            // One group is expanded per element of mDataList. With 3 items, groups 0, 1 and 2 are
            // expanded, then the adapter is told the data changed.
            for (int i = 0; i < mDataList.size(); i++) {
                if (expandableListView != null) {
                    expandableListView.expandGroup(i);
                }
            }
            mExAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void reloadPage(boolean isShowProgress) {
        super.reloadPage(isShowProgress);
        scrollToListviewTop(expandableListView);
    }

    /**
     * Every 100 ms this resets the selection to 0 while the first visible position is above 0, and
     * stops once the list is at the top. The Handler uses the calling thread's Looper.
     */
    private void scrollToListviewTop(AbsListView listview) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listview.getFirstVisiblePosition() > 0) {
                    listview.setSelection(0);
                    handler.postDelayed(this, 100);
                }
            }
        }, 100);
    }
}
