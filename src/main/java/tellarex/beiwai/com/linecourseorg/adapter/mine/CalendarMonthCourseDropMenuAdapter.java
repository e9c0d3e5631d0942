/*
 * Drives a drop-down filter menu whose single-choice list picks a YearMonthCourse.
 * singleChoiceSingleListView builds the list, which records the picked name in menuResults and
 * passes item clicks to the DropDownMenu. setSingleListViewDatas copies new items into
 * doubleListDatas and rebinds a fresh adapter. singleChoiceSingleListView must run before
 * setSingleListViewDatas or setItemCheckedByPosition, and setItemCheckedByPosition also needs
 * setDropDownMenu.
 */
package tellarex.beiwai.com.linecourseorg.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.adapter.BaseDropMenuAdapter;
import tellarex.beiwai.com.linecourseorg.bean.YearMonthCourse;
import tellarex.beiwai.com.linecourseorg.widget.filter.DropDownMenu;
import tellarex.beiwai.com.linecourseorg.widget.filter.adapter.LeftSingleListViewAdapter;
import tellarex.beiwai.com.linecourseorg.widget.filter.interfaces.OnChoiceCompleteListener;
import tellarex.beiwai.com.linecourseorg.widget.filter.typeview.SingleListView;

public class CalendarMonthCourseDropMenuAdapter extends BaseDropMenuAdapter<YearMonthCourse, YearMonthCourse> {
    private SingleListView<YearMonthCourse> singleListView;
    private LeftSingleListViewAdapter listViewAdapter;
    private DropDownMenu dropDownMenu;

    private String checkedChildTypeId;

    public void setDropDownMenu(DropDownMenu dropDownMenu) {
        this.dropDownMenu = dropDownMenu;
    }

    public void setCheckedChildTypeId(String checkedChildTypeId) {
        this.checkedChildTypeId = checkedChildTypeId;
    }

    public String getCheckedChildTypeId() {
        return checkedChildTypeId;
    }

    public CalendarMonthCourseDropMenuAdapter(Context ctx, String[] titles) {
        super(ctx, titles);
    }

    public CalendarMonthCourseDropMenuAdapter(Context ctx, String[] titles, OnChoiceCompleteListener onChoiceCompleteListener) {
        super(ctx, titles, onChoiceCompleteListener);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // Starts from the container's existing child, so any position other than 0 to 3 returns
        // that child unchanged; positions 0 to 3 take what the protected create methods return,
        // which is null here unless a subclass overrides them.
        View view = parentContainer.getChildAt(position);
        switch (position) {
            case 0:
                view = createFirstView(position);
                break;
            case 1:
                view = createSecondView(position);
                break;
            case 2:
                view = createThirdView(position);
                break;
            case 3:
                view = createFourthView(position);
                break;
        }

        return view;
    }

    protected View createFirstView(int position) {
        return null;
    }

    protected View singleChoiceSingleListView(int position) {
        singleListView = new SingleListView<YearMonthCourse>(mContext) {
            @Override
            public String getLabel(YearMonthCourse itemText) {
                if (itemText != null && !TextUtils.isEmpty(itemText.getName())) {
                    // Every labelled item overwrites checkedChildTypeId, so it holds the id of the
                    // item most recently asked for a label.
                    checkedChildTypeId = itemText.getId();
                    return itemText.getName();
                }
                return "";
            }

            @Override
            public void getResults(List<YearMonthCourse> results) {
                if (results != null && results.size() > 0) {
                    // Only the first result's name is stored, at this menu's tab position, since
                    // the list allows a single choice.
                    menuResults.set(position, results.get(0).getName());
                }
            }
        }.setOnChoiceCompleteListener(onChoiceCompleteListener);
        singleListView.setListChoiceMode(ListView.CHOICE_MODE_SINGLE);
        singleListView.onItemClick(v -> {
            if (dropDownMenu != null) {
                dropDownMenu.onClick(singleListView);
            }
        });
        // Binds an adapter over the inherited doubleListDatas, which setSingleListViewDatas later
        // fills.
        setSingleListViewAdapter(singleListView);


        return singleListView;
    }

    private SingleListView<YearMonthCourse> setSingleListViewAdapter(SingleListView<YearMonthCourse> singleListView) {
        // Makes a new adapter on each call instead of refreshing the old one, so the list shows
        // the current contents of doubleListDatas.
        listViewAdapter = new LeftSingleListViewAdapter(mContext, R.layout.lv_left_item_filter, doubleListDatas);
        singleListView.adapter(listViewAdapter);
        return singleListView;
    }

    public void setSingleListViewDatas(List<YearMonthCourse> singleListViewDatas) {
        // Null input empties the list; items are copied into doubleListDatas, so later edits to
        // the caller's list do not reach the adapter.
        if (singleListViewDatas == null) {
            singleListViewDatas = new ArrayList<>(0);
        }
        if(doubleListDatas == null){
            doubleListDatas = new ArrayList<>();
        }
        doubleListDatas.clear();
        doubleListDatas.addAll(singleListViewDatas);
        setSingleListViewAdapter(singleListView);
    }

    public void setItemCheckedByPosition(int position){
        // Checks the row at position in single-choice mode, then asks the menu to re-render its
        // label.
        singleListView.setItemChecked(position, true);
        dropDownMenu.renderLabel();
    }

    protected View createSecondView(int position) {
        return null;
    }

    protected View createThirdView(int position) {
        return null;
    }

    protected View createFourthView(int position) {
        return null;
    }


}
