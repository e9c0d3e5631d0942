/*
 * Shows recent search terms as tags and starts a course search from typed or tapped text. The
 * status extra picks the mode. The value "-1", which is the default when the bundle lacks the
 * extra, searches the selection center; any other value searches the user's own courses. Each mode
 * keeps its own history under a separate preference key. History is one comma-joined string with
 * the newest term first, and loading it fills dataList with at most ten terms, which the tag
 * adapter shows after a short delay. A search opens the matching fragment through JumpPage with
 * the keywords, training plan id and status. onResume reloads the history, so terms saved by that
 * search appear on return.
 */
package tellarex.beiwai.com.linecourseorg.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.activity.BaseActivity;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.SearchMyCourseFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.SearchSelectCenterCourseFragment;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.PrefUtils;
import tellarex.beiwai.com.linecourseorg.widget.ConfirmDialog;
import tellarex.beiwai.com.linecourseorg.widget.SearchBar;

/*
     搜索界面
* */

public class SearchActivity extends BaseActivity {


    @BindView(R.id.search_bar)
    SearchBar mSearchbar;


    @BindView(R.id.id_flowlayout)
    TagFlowLayout mFlowLayout;

    @BindView(R.id.tv_delete)
    TextView deleTextView;

    @BindView(R.id.empty)
    LinearLayout emptyLinearLayout;

    @BindView(R.id.tip)
    TextView tipTextView;

    @BindView(R.id.internal_search_progress)
    ProgressBar progressBar;

    List<String> dataList;
    CommonAdapter mAdapter;
    private EditText searchEdit;

    private String trainPlanId;
    private String courseStatus;
    private String searchHistory;

    private TagAdapter mTagAdapter;
    /**
     * The initial ten-slot array is replaced by the split history whenever history is loaded.
     */
    String[] hotSearch = new String[10];


    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            trainPlanId = bundle.getString("trainingIdKey");
            courseStatus = bundle.getString("status", "-1");
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_search;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Keeps the soft keyboard open when the screen appears, so the user can type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mSearchbar.setOnButton(() -> {
            finish();
        });
        mSearchbar.setActivity(this);
        searchEdit = mSearchbar.getEditTextSearch();
        progressBar.setVisibility(View.VISIBLE);

        queryHistoryAndSetAdapter();
        // Only the keyboard's search action starts a search. Other editor actions return false and
        // get default handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideInput();
                    saveAndJumpSearchFragment();
                    return true;
                }
                return false;
            }
        });

        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping a tag searches its text directly in the current mode. It neither saves
                // the term nor changes the stored order.
                if (dataList != null && !dataList.isEmpty() && !TextUtils.isEmpty(dataList.get(position))) {
                    if (!courseStatus.equals("-1")) {
                        searchMyCourse(dataList.get(position));
                    } else {
                        searchSelectCenterCourse(dataList.get(position));
                    }
                }
                return true;
            }
        });

        deleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button clears history; the negative button does nothing.
                ConfirmDialog confirmDialog = new ConfirmDialog(SearchActivity.this, R.string.delete_search_history_dialog) {
                    @Override
                    protected void onPositiveClick() {
                        deleteSp();
                    }

                    @Override
                    protected void onNegativeClick() {

                    }
                };
                confirmDialog.show();
            }
        });
    }

    private void saveAndJumpSearchFragment() {
        // Trimmed text is saved only when it is non-empty and not already among the loaded terms.
        // The search itself still runs for empty text. Duplicates are checked only against the ten
        // or fewer loaded terms, so an older term beyond them is saved again.
        if (!hasData(searchEdit.getText().toString().trim())&& !TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            insertSp(searchEdit.getText().toString().trim());
        }
        if (!courseStatus.equals("-1")) {
            searchMyCourse(searchEdit.getText().toString().trim());
        } else {
            searchSelectCenterCourse(searchEdit.getText().toString().trim());
        }
    }

    /**
     * Removes only the current mode's history key, then switches to the empty view, which also
     * clears the in-memory history and tags.
     */
    private void deleteSp() {
        if (!courseStatus.equals("-1")) {
            PrefUtils.remove(this, Config.KEY_SEARCH_HISTORY_MY_COURSE);
        } else {
            PrefUtils.remove(this, Config.KEY_SEARCH_HISTORY_SELECT_COURSE);
        }
        setEmptyViewVisiableOrNot(true);
    }

    private void insertSp(String text) {
        if (!TextUtils.isEmpty(text)) {
            // New terms go in front: saving b onto the history a gives b,a. As a result, the first
            // ten after splitting are the ten most recent.
            StringBuilder stringBuilder = new StringBuilder(text);
            if (searchHistory != null && !searchHistory.equals("")) {
                stringBuilder.append(",");
                stringBuilder.append(searchHistory);
            }
            searchHistory = stringBuilder.toString();
            if (!courseStatus.equals("-1")) {
                PrefUtils.putString(this, Config.KEY_SEARCH_HISTORY_MY_COURSE, searchHistory);
            } else {
                PrefUtils.putString(this, Config.KEY_SEARCH_HISTORY_SELECT_COURSE, searchHistory);
            }
        }
    }

    private void queryAllHistory() {
        if (!courseStatus.equals("-1")) {
            searchHistory = PrefUtils.getString(BFClassApp.getInstance(), Config.KEY_SEARCH_HISTORY_MY_COURSE, "");
        } else {
            searchHistory = PrefUtils.getString(BFClassApp.getInstance(), Config.KEY_SEARCH_HISTORY_SELECT_COURSE, "");
        }
        if (!TextUtils.isEmpty(searchHistory)) {
            // With twelve stored terms, copyOfRange keeps indexes 0 to 9, the ten newest. A fresh
            // list is made on each load, so the adapter built afterwards gets the current terms.
            hotSearch = searchHistory.split("\\,");
            dataList = new ArrayList<>(10);
            if (hotSearch != null && hotSearch.length > 0) {
                if (hotSearch.length > 10) {
                    String[] copyHotSearch = Arrays.copyOfRange(hotSearch, 0, 10);
                    dataList.addAll(Arrays.asList(copyHotSearch));
                } else {
                    dataList.addAll(Arrays.asList(hotSearch));
                }
            }
            setEmptyViewVisiableOrNot(false);
        } else {
            // An empty or absent history shows the empty view. That call also clears dataList if
            // an earlier load had created it.
            setEmptyViewVisiableOrNot(true);
        }
    }

    /**
     * Both search methods pass the same three extras and differ only in the fragment they open.
     */
    private void searchMyCourse(String str) {
        Bundle mBundle = new Bundle();
        mBundle.putString("keywords", str);
        mBundle.putString("trainingIdKey", trainPlanId);
        mBundle.putString("status", courseStatus);
        JumpPage.jump(this, new PageInfo(R.string.search_title, SearchMyCourseFragment.class), mBundle);
    }

    private void searchSelectCenterCourse(String str) {
        Bundle mBundle = new Bundle();
        mBundle.putString("keywords", str);
        mBundle.putString("trainingIdKey", trainPlanId);
        mBundle.putString("status", courseStatus);
        JumpPage.jump(this, new PageInfo(R.string.search_title, SearchSelectCenterCourseFragment.class), mBundle);
    }

    //隐藏键盘
    private void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
    }

    //是否有相同的历史记录
    private boolean hasData(String string) {
        // The comparison is exact, so terms that differ only in letter case count as different.
        if (dataList != null && !dataList.isEmpty()) {
            for (String tmp : dataList) {
                if (tmp.equals(string)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setEmptyViewVisiableOrNot(boolean isSet) {
        if (isSet) {
            emptyLinearLayout.setVisibility(View.VISIBLE);
            mFlowLayout.setVisibility(View.GONE);
            tipTextView.setVisibility(View.GONE);
            deleTextView.setVisibility(View.GONE);
            // The empty state also resets searchHistory, so the next saved term starts a new
            // history instead of being joined to the cleared one.
            searchHistory = "";
            if (dataList != null) {
                dataList.clear();
                mTagAdapter.notifyDataChanged();
            }
        } else {
            emptyLinearLayout.setVisibility(View.GONE);
            mFlowLayout.setVisibility(View.VISIBLE);
            tipTextView.setVisibility(View.VISIBLE);
            deleTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        queryHistoryAndSetAdapter();
    }

    private void queryHistoryAndSetAdapter() {
        queryAllHistory();
        // Each load builds a new adapter over its list, replacing the previous one. The adapter is
        // attached after 350 ms, when the progress bar is hidden.
        mTagAdapter = new TagAdapter<String>(dataList) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.search_history_item,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        progressBar.postDelayed(() -> {
            progressBar.setVisibility(View.INVISIBLE);
            mFlowLayout.setAdapter(mTagAdapter);
        }, 350);
    }
}
