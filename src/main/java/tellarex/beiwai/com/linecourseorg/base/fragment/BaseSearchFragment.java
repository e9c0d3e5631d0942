/*
 * Adds a search bar above BaseListFragment's list, made of a back button, a title, a search icon,
 * a cancel text, an input field and a clear icon. Tapping the search icon swaps the title for the
 * input. The keyboard's search action hides the keyboard, hands the trimmed keyword to
 * loadSearchData and reloads from the first page with a loading view. In search mode the bar
 * starts open and cancel closes the activity; otherwise cancel collapses the bar and clears the
 * text. The host activity must be a CommonActivity, since setup casts to it to hide the toolbar.
 */
package tellarex.beiwai.com.linecourseorg.base.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.activity.CommonActivity;

public abstract class BaseSearchFragment<T> extends BaseListFragment<T>
        implements View.OnClickListener {

    @BindView(R.id.base_search_edit)
    protected EditText baseSearchEdit;

    @BindView(R.id.search_back)
    ImageView searchBack;

    @BindView(R.id.search_title)
    TextView searchTitle;

    @BindView(R.id.search_cancel)
    TextView searchCancel;

    @BindView(R.id.search_image)
    ImageView searchImage;

    @BindView(R.id.search_delete_image)
    ImageView searchDeleteImage;

    @BindView(R.id.search_layout)
    LinearLayout searchLayout;


    @Override
    protected int setLayoutResourceId() {
        return R.layout.base_fragment_search;
    }


    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        //如果是搜索模式
        if (isSearchMode()) {
            //隐藏搜索和标题，显示搜索框和取消
            searchImage.setVisibility(View.GONE);
            searchCancel.setVisibility(View.VISIBLE);
            searchTitle.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);

        }

        searchBack.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        searchCancel.setOnClickListener(this);
        searchDeleteImage.setOnClickListener(this);


        // loadSearchData runs before reloadPage so the subclass can store the keyword before
        // requestData is called for page one; returning true consumes the search action.
        baseSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏输入框
                hideInput();
                //加载数据
                loadSearchData(baseSearchEdit.getText().toString().trim());
                //重新加载页面
                reloadPage(true);
                return true;
            }
            return false;
        });

        baseSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field has text; emptying the field hides it
                // as INVISIBLE, which keeps its space, whereas the click handlers use GONE.
                if (s.length() > 0) {
                    searchDeleteImage.setVisibility(View.VISIBLE);
                } else {
                    searchDeleteImage.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //隐藏toolbar
        ((CommonActivity) mActivity).hideToolbar();
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(baseSearchEdit.getWindowToken(), 0);
    }


    @Override
    public void onClick(View v) {
        // Back always finishes the activity, and the clear icon empties the field without
        // reloading the list.
        switch (v.getId()) {
            case R.id.search_back:
                mActivity.finish();
                break;
            case R.id.search_cancel:
                hideInput();
                if (isSearchMode()) {
                    mActivity.finish();
                } else {
                    searchImage.setVisibility(View.VISIBLE);
                    searchCancel.setVisibility(View.GONE);
                    searchTitle.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    // Clearing the text here starts no reload, so the list keeps the last search
                    // results until the next search.
                    baseSearchEdit.setText("");
                    searchDeleteImage.setVisibility(View.GONE);
                }
                break;
            case R.id.search_delete_image:
                baseSearchEdit.setText("");
                searchDeleteImage.setVisibility(View.GONE);
                break;

            case R.id.search_image:
                searchImage.setVisibility(View.GONE);
                searchCancel.setVisibility(View.VISIBLE);
                searchTitle.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Moves the cursor to the end of any restored text when the fragment resumes; an empty
        // field is left as it is.
        if (!TextUtils.isEmpty(baseSearchEdit.getText().toString())) {
            baseSearchEdit.setSelection(baseSearchEdit.getText().length());
        }
    }

    /**
     * Takes a string resource id, not literal text.
     */
    protected void setHintText(int hintContentRid) {
        baseSearchEdit.setHint(hintContentRid);
    }

    /**
     * 加载搜索数据
     *
     * @param keyWord 搜索关键字
     */
    protected abstract void loadSearchData(String keyWord);

    /**
     * 判断是否为搜索模式
     *
     * @return false表示不是
     */
    protected boolean isSearchMode() {
        // Default false: the bar starts collapsed behind the search icon, and cancel only
        // collapses it again.
        return false;
    }


}
