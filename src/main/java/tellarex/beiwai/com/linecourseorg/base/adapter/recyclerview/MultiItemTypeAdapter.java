/*
 * RecyclerView adapter that shows several kinds of rows from one data list by handing each row to
 * a registered ItemViewDelegate. A row's view type is the index of the first delegate that claims
 * it. The same index selects that delegate's layout in onCreateViewHolder and its convert method
 * in onBindViewHolder. The order in which delegates are added therefore decides which one wins
 * when several match.
 */
package tellarex.beiwai.com.linecourseorg.base.adapter.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.base.adapter.recyclerview.base.ItemViewDelegate;
import com.dallevia.www.basiclib.adapter.recyclerview.base.ViewHolder;

/**
 * 多布局的 RecyclerView adapter：每种条目由一个 ItemViewDelegate 负责，
 * 条目的 viewType 为第一个 isForViewType 返回 true 的 delegate 的序号。
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    private final List<T> datas;
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.context = context;
        // The caller's list is kept by reference, so changes to it appear after the matching
        // notify call.
        this.datas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = datas.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        // Every item must be claimed by a delegate; an unclaimed item fails here instead of
        // getting some layout.
        throw new IllegalArgumentException("No ItemViewDelegate matches position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(context, parent, delegates.get(viewType).getItemViewLayoutId());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        delegates.get(holder.getItemViewType()).convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no other method reads datas while it is null.
        return datas == null ? 0 : datas.size();
    }
}
