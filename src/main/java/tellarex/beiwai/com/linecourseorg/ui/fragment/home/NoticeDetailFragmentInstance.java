/*
 * Shows the same notice detail as NoticeDetailFragment, but from a fragment kept in a static
 * field, so getFragmentInstance returns one shared object. init reads noticeIdKey and builds the
 * HomeApi service, and requestData fetches that notice for the current user. renderContainer fills
 * the title, the formatted time and the rich-text content into views bound by
 * NoticeDetailFragmentInstance_ViewBinding. onDestroy clears RichText and drops the static
 * reference only when it still points to this object; after that, the next getFragmentInstance
 * call creates a new one.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.zzhoujay.richtext.CacheType;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.ImageFixCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.api.HomeApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.NoticeDetailResult;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.utils.FormatMessageTimeUtil;

import rx.Observable;

public class NoticeDetailFragmentInstance extends BaseDetailFragment<NoticeDetailResult> {
    /**
     * Read once in init. Because the instance is shared, the arguments set on that one object
     * decide which notice is fetched.
     */
    private String noticeId;
    private HomeApi msgApi;

    /**
     * Bound by optional lookups, so any of the three views can be null if the layout lacks its id.
     */
    @BindView(R.id.title)
    TextView titleTextView;

    @BindView(R.id.tv_date)
    TextView dateTextView;
    @BindView(R.id.content)
    TextView contentTextView;
    /**
     * One shared instance held statically; getFragmentInstance hands out the same object until
     * that fragment is destroyed.
     */
    private static NoticeDetailFragmentInstance fragmentInstance = null;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Sets up the RichText cache directory that onDestroy later clears.
        RichText.initCacheDir(mActivity);
        if (getArguments() != null) {
            noticeId = getArguments().getString("noticeIdKey");
        }
        msgApi = ServiceFactory.getInstance().createService(HomeApi.class);
    }

    @Override
    protected Observable<OperateResult<NoticeDetailResult>> requestData() {
        return msgApi.getNoticeDetail(BFClassApp.getUserId_2(), noticeId);
    }

    @Override
    protected void renderContainer(OperateResult<NoticeDetailResult> model) {

        // A missing item leaves all three views as they were.
        if (model.getItem() == null) {
            return;
        }

        // A null title is shown as empty text.
        String title = model.getItem().getTitle();
        titleTextView.setText(title == null ? "" : title.trim());

        // Only a non-empty createTime is parsed, with the pattern yyyy-MM-dd HH:mm:ss in the
        // default time zone.
        if (!TextUtils.isEmpty(model.getItem().getCreateTime())) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");

            try {
                Date d = simpleDateFormat.parse(model.getItem().getCreateTime());
                dateTextView.setText(FormatMessageTimeUtil.getSysMsgTime(d.getTime()));
            } catch (ParseException e) {
                // Any other format is only printed, and the date view keeps its old text.
                e.printStackTrace();
            }
        }

        RichText.from(model.getItem().getContent()).autoFix(true).fix(new ImageFixCallback() {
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
                // Images wider than the view are narrowed to its width at their original height.
                // For example, 800x400 in a 720-pixel view becomes 720x400.
                if (width > contentTextView.getWidth()) {
                    holder.setSize(contentTextView.getWidth(), height);
                } else {
                    holder.setSize(width, height);
                }
            }

            @Override
            public void onFailure(ImageHolder holder, Exception e) {

            }
        }).cache(CacheType.none).
                scaleType(ImageHolder.ScaleType.center_inside).into(contentTextView);
    }

    @Override
    protected int setContainerLayoutId() {
        return R.layout.notice_detail_layout;
    }


    /**
     * Creates the object on the first call, or after the held one was destroyed; otherwise it
     * returns the same object with whatever arguments it already carries.
     */
    public static NoticeDetailFragmentInstance getFragmentInstance() {
        if (fragmentInstance == null) {
            fragmentInstance = new NoticeDetailFragmentInstance();
        }
        return fragmentInstance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RichText.clear(mActivity);
        // Only the object held in the static field resets it; destroying any other instance of
        // this class leaves the shared one in place.
        if (fragmentInstance == this) {
            fragmentInstance = null;
        }
    }

}
