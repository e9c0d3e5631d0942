/*
 * Adapts MultiItemTypeAdapter to lists whose rows all share one layout. The constructor registers
 * a single delegate that accepts every item and forwards binding to the subclass's convert.
 * Subclasses fill each row in convert; setDatas swaps the list contents in place and refreshes the
 * view, and startActivityWithoutExtras opens a screen from a row.
 */
package tellarex.beiwai.com.linecourseorg.base.adapter.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.base.adapter.recyclerview.base.ItemViewDelegate;
import com.dallevia.www.basiclib.adapter.recyclerview.base.ViewHolder;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    public CommonAdapter(final Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mLayoutId = layoutId;
        mDatas = datas;
        // The delegate returns true for every item and every position, so all rows get layoutId.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }
    public void setDatas(List<T> datas) {
        if (datas == null) {
            datas = new ArrayList<>(0);
        }
        // The list is copied before clearing so that passing mDatas itself still works; clearing
        // first would empty the source and leave zero rows.
        List<T> newDatas = new ArrayList<>(datas);
        mDatas.clear();
        mDatas.addAll(newDatas);
        notifyDataSetChanged();
    }
    protected abstract void convert(ViewHolder holder, T t, final int position);


    protected void startActivityWithoutExtras(Class <?> clazz) {
        Intent intent = new Intent(mContext, clazz);
        // The activity is started through the BFClassApp instance rather than mContext, with the
        // new-task flag set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BFClassApp.getInstance().startActivity(intent);
    }
}
