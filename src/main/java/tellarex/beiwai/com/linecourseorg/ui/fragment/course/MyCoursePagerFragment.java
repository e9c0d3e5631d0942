/*
 * Holds the "my course" tab pager and its header controls, and relays their taps to the pages
 * through static listener lists. The drawer icon and the class-name text call onDrawToggleClick on
 * every registered DrawerToggleClickListener. The search icon calls only the first registered
 * SearchViewOnClickListener, passing the current page index. Whether the search icon is visible
 * depends on the selected page and on whether the last drawer item click carried an empty class
 * id; the fragment learns of those clicks by registering in
 * TrainClassListFragment.drawerClickListeners while it is resumed.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.course;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.course.MyCoursePagerAdapter;
import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseCusTabViewPagerFragment;
import tellarex.beiwai.com.linecourseorg.constant.Config;

public class MyCoursePagerFragment extends BaseCusTabViewPagerFragment implements TrainClassListFragment.DrawerClickItemListener  {

    /**
     * Static and shared across instances; MyCourseFragment adds and removes itself here in
     * onResume and onPause. The number in the constructor is only an initial capacity, not a
     * limit.
     */
    public static List<MyCourseFragment> myCourseFragments = new ArrayList<>(2);
    public static List<DrawerToggleClickListener> drawerClickListeners = new ArrayList<>(2);
    /**
     * The search click only ever calls element 0 of this list.
     */
    public static List<SearchViewOnClickListener> searchViewOnClickListener = new ArrayList<>(1);

    @BindView(R.id.tv_class_name)
    TextView tv_class_name;
    @BindView(R.id.iv_drawer)
    ImageView iv_drawer;
    @BindView(R.id.iv_search)
    ImageView searchImageView;
    private MyCoursePagerAdapter adapter;

    /**
     * True until a drawer item with a non-empty class id is clicked; onPageSelected reads it for
     * page 0.
     */
    private boolean isSelectAllClazz = true;

    @Override
    public void onDrawItemClick(String classId, String courseStatus) {
        // An empty class id marks the all-classes entry. The search icon is shown for it and
        // hidden when a specific class is chosen.
        if (TextUtils.isEmpty(classId)){
            //全部培训班
            searchImageView.setVisibility(View.VISIBLE);
            isSelectAllClazz = true;
        }else {
            isSelectAllClazz = false;
            searchImageView.setVisibility(View.GONE);
        }
    }

    public interface DrawerToggleClickListener {
        void onDrawToggleClick();
    }

    public interface SearchViewOnClickListener{
        void OnSearchViewClickListener(int position);
    }

    @Override
    protected int getArrayId() {
        return R.array.mycourse;
    }

    @Override
    protected List<String> getTitleArray() {
        return null;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter(FragmentManager fragmentManager, List<String> tabTitlesList) {
        // Kept in a field as well as returned to the base class.
        adapter = new MyCoursePagerAdapter(fragmentManager, tabTitlesList);
        return adapter;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_mycourse_viewpager;
    }

    /**
     * Index of the selected page, updated in onPageSelected and passed to the search listener. It
     * starts at 0.
     */
    private int statusPosition;

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        // These are optional bindings, so each view is null when the layout lacks its id.
        if (iv_drawer != null){
            //动态绑定左上角侧滑关闭打开逻辑
            iv_drawer.setOnClickListener(v -> {
                for (DrawerToggleClickListener d : drawerClickListeners) {
                    d.onDrawToggleClick();
                }
            });
        }

        if (tv_class_name != null){
            tv_class_name.setClickable(true);
            //文本也要触发侧滑关闭打开逻辑
            tv_class_name.setOnClickListener(v -> {
                for (DrawerToggleClickListener d : drawerClickListeners) {
                    d.onDrawToggleClick();
                }
            });
        }

        if (searchImageView != null){
            searchImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //搜索按钮的点击交给第一个注册的监听处理
                    if (searchViewOnClickListener != null && searchViewOnClickListener.get(0) != null){
                        // Passes the page index so that the listener can tell page 0 from page 1.
                        searchViewOnClickListener.get(0).OnSearchViewClickListener(statusPosition);
                    }
                }
            });
        }

        //获取ContainViewPager的切换事件
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            //页面选中状态
            @Override
            public void onPageSelected(int position) {
                //记录当前选中的页面 供SearchView的点击事件使用
                statusPosition = position;
                //选中的是第二个状态 也就是已完成 SearchView不可见
                if (position == 1){
                    // Page 1 always hides search. Page 0 shows it only while the all-classes entry
                    // is selected. Any other index leaves visibility unchanged.
                    searchImageView.setVisibility(View.GONE);
                }else if (position == 0){
                    if (isSelectAllClazz){
                        searchImageView.setVisibility(View.VISIBLE);
                    }else{
                        searchImageView.setVisibility(View.GONE);
                    }
                }
            }

            //页面滑动状态变化
            @Override
            public void onPageScrollStateChanged(int state) {
                //滑动停止
                if (state == 0){
                    // 0 is ViewPager.SCROLL_STATE_IDLE; the shared drawer flag is reset whenever
                    // paging comes to rest.
                    Config.DRAWER_STATE_OPEN = false;
                }
            }
        });
    }

    //设置课程名称显示
    public void setClassName(String className){
        // Does nothing when the layout has no class-name view.
        if (tv_class_name != null){
            tv_class_name.setText(className);
        }
    }

    @Override
    public void onResume() {
        // This fragment receives drawer item clicks only while it is resumed; onPause removes it
        // again.
        super.onResume();
        //注册监听
        TrainClassListFragment.drawerClickListeners.add(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //取消监听
        TrainClassListFragment.drawerClickListeners.remove(this);
    }
}
