/*
 * Shared base for drop-down filter menu adapters. It supplies the menu count and titles from the
 * titles array, and keeps per-menu results and list data for subclasses. Subclasses build each
 * menu's view and report choices through onChoiceCompleteListener, which may be null when the
 * two-argument constructor is used.
 */
package tellarex.beiwai.com.linecourseorg.base.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.widget.filter.adapter.MenuAdapter;
import tellarex.beiwai.com.linecourseorg.widget.filter.interfaces.OnChoiceCompleteListener;

/**
 * 下拉筛选菜单的基础adapter：每个标题对应一个菜单，菜单视图由子类在 getView 中创建。
 * T 为列表（双列表时为左侧）数据类型，M 为双列表右侧数据类型。
 */
public abstract class BaseDropMenuAdapter<T, M> implements MenuAdapter {

    protected Context mContext;
    protected String[] titles;
    protected OnChoiceCompleteListener onChoiceCompleteListener;
    /**
     * 每个菜单当前选中的结果，初始为各菜单标题
     */
    protected List<String> menuResults;
    /**
     * 列表数据；setDoubleListDatas 只替换内容，不替换列表对象，已建好的列表adapter仍指向它
     */
    protected List<T> doubleListDatas;

    public BaseDropMenuAdapter(Context context, String[] titles) {
        this(context, titles, null);
    }

    public BaseDropMenuAdapter(Context context, String[] titles, OnChoiceCompleteListener onChoiceCompleteListener) {
        this.mContext = context;
        this.titles = titles;
        this.onChoiceCompleteListener = onChoiceCompleteListener;
        // The list is copied because Arrays.asList is fixed-size and writes through to titles.
        // With the copy, storing a result never changes a menu title, and titles must not be null.
        this.menuResults = new ArrayList<>(Arrays.asList(titles));
    }

    public void setDoubleListDatas(List<T> datas) {
        // Passing the held list itself returns early. Clearing it first would empty the source
        // before addAll could copy from it.
        if (datas == doubleListDatas && datas != null) {
            return;
        }
        if (doubleListDatas == null) {
            doubleListDatas = new ArrayList<>();
        }
        // A null argument leaves an empty list rather than null, so adapters that hold this
        // reference simply show no items.
        doubleListDatas.clear();
        if (datas != null) {
            doubleListDatas.addAll(datas);
        }
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        return 0;
    }

    @Override
    public int getMenuCount() {
        return titles.length;
    }
}
