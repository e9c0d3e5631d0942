/*
 * Shows one shared-resource detail: a header with title, department type, time and rich-text
 * content sits above a list of downloadable items, and one request fills both. init creates the
 * API service, the adapter and the inflater, and it reads datumId from the arguments.
 * initHeaderView uses mInflate from init, so it must run after init. requestData parses each
 * response twice: once into the list result it returns, and once to store the detail in item.
 * onDataSuccessReceived later reads item to fill the header. Paging is off, and requestData
 * ignores page and number.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zzhoujay.richtext.CacheType;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.ImageFixCallback;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.home.SharedResourceDetailAdapter;
import tellarex.beiwai.com.linecourseorg.api.HomeApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.ShareResourceDetail;
import tellarex.beiwai.com.linecourseorg.bean.ShareResourceDownList;

import rx.Observable;

/**
 * (精品课程 -)学科圈详情列表
 */
public class DetailsShareResourceFragment extends BaseListFragment<ShareResourceDownList> {

    private View headerView;
    private TextView txt_shared_title, txt_shared_status, txt_shared_time, txt_share_content;
    private LayoutInflater mInflate;
    private SharedResourceDetailAdapter mSharedResourceAdapter;
    /**
     * Detail from the latest parsed response. It is written inside the map step of requestData and
     * read by onDataSuccessReceived, and it holds null whenever a response yields no item.
     */
    ShareResourceDetail item;
    private HomeApi homeApi;
    /**
     * Id sent with every request; it stays null when the fragment has no arguments.
     */
    private String datumId;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Sets up RichText's cache directory before any content is rendered; onDestroy clears
        // RichText for the same activity.
        RichText.initCacheDir(mActivity);
        homeApi = ServiceFactory.getInstance().createService(HomeApi.class);
        // The adapter is built over mDataList, the base class's list, and getAdapter returns it.
        mSharedResourceAdapter = new SharedResourceDetailAdapter(mActivity,R.layout.list_item_shared_resource_download, mDataList);
        mInflate = LayoutInflater.from(getContext());
        if (getArguments() != null) {
            // The key must be "datumId"; a missing key leaves datumId null, and null is then
            // passed to getShareREsourceDetail.
            datumId = getArguments().getString("datumId");
        }
    }

    /**
     * @description: 初始化头部
     */
    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        // Inflated without a parent, because addHeaderView below is what attaches it to the list.
        headerView = mInflate.inflate(R.layout.layout_shared_resource_header, null, false);
        txt_shared_title = headerView.findViewById(R.id.txt_shared_title);
        txt_shared_status = headerView.findViewById(R.id.txt_shared_status);
        txt_shared_time = headerView.findViewById(R.id.txt_shared_time);
        txt_share_content = headerView.findViewById(R.id.txt_share_content);
        mListView.addHeaderView(headerView);
    }

    @Override
    protected boolean showContentIfEmptyList() {
        return true;
    }

    /**
     * @description: 初始化控件
     */
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Gray dividers one pixel high.
        mListView.setDivider(new ColorDrawable(Color.GRAY));
        mListView.setDividerHeight(1);
        // Load-more is turned off here and isNeedLoadMore returns false, matching requestData,
        // which never sends page or number.
        disableLoadMore();
    }

    @Override
    protected boolean isNeedLoadMore() {
        return false;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return mSharedResourceAdapter;
    }

    /**
     * @description: 服务器请求
     */
    @Override
    protected Observable<OperateResult<ShareResourceDownList>> requestData(int page, int number) {
        // The request is keyed only by the current user id and datumId.
        return homeApi
                .getShareREsourceDetail(BFClassApp.getUserId_2(), datumId)
                .map(s -> {
                    // The same raw JSON string is parsed twice: first into the list result that is
                    // returned, then into a detail result whose item goes to the field.
                    OperateResult<ShareResourceDownList> res = JSON.parseObject(s,
                            new TypeReference<OperateResult<ShareResourceDownList>>() {
                            });
                    item = JSON.parseObject(s,
                            new TypeReference<OperateResult<ShareResourceDetail>>() {
                            }).getItem();
                    // The code is forced to 1 only when a detail item was parsed, so the base list
                    // treats those responses as a success and keeps the server's code otherwise.
                    if (item != null) {
                        res.setCode(1);
                    }

                    return res;
                });
    }

    /**
     * @description: 数据返回值函数
     */
    @Override
    protected void onDataSuccessReceived() {
        super.onDataSuccessReceived();
        // item is set only by requestData; the header is filled only when it parsed to a
        // non-null item.
        if (item == null) {
            return;
        }
        // Title and time are copied as they are.
        txt_shared_title.setText(item.getTitle());
        txt_shared_time.setText(item.getCreateTime());
        // The department type is wrapped in brackets, so a type A shows as "[A]".
        txt_shared_status.setText("[" + item.getDepartmentType() + "]");
        // The content is rendered as rich text into txt_share_content with caching off and
        // center_inside as the default scale type; the callback only acts once an image is ready.
        RichText.from(item.getContent()).autoFix(true).fix(new ImageFixCallback() {
            @Override
            public void onInit(ImageHolder holder) {

            }

            @Override
            public void onLoading(ImageHolder holder) {

            }

            @Override
            public void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder) {

            }

            @Override
            public void onImageReady(ImageHolder holder, int width, int height) {
                // Images wider than the text view are stretched with fit_xy, and narrower ones
                // keep their own size. For example, in a 720-pixel view an 800x400 image gets
                // fit_xy, while a 600x300 image stays 600x300.
                if (width > txt_share_content.getWidth()) {
                    holder.setScaleType(ImageHolder.ScaleType.fit_xy);
                } else {
                    holder.setSize(width, height);
                }
            }

            @Override
            public void onFailure(ImageHolder holder, Exception e) {

            }
        }).cache(CacheType.none).
                scaleType(ImageHolder.ScaleType.center_inside).into(txt_share_content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears RichText for mActivity, the counterpart of initCacheDir in init.
        RichText.clear(mActivity);
    }
}
