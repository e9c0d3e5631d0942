/*
 * Backs a grid of up to three picture strings plus one trailing add tile while fewer than three
 * are chosen. getCount sizes the grid from selectedList, and getView reuses item views through
 * ViewHolder. setData then makes each cell an add tile, an empty-string placeholder that also acts
 * as an add tile, or a loaded picture with a delete button. Clicks go back to the owner through
 * OnAddPicClickListener and ImageItemDeleteListener; the adapter itself never changes the list.
 */
package tellarex.beiwai.com.linecourseorg.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.widget.RoundImageView;

public class AddMulitiPicGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Replaced by the caller's list in the constructor, so the adapter reads the same list object
     * the owner edits; it must not be null, since getCount and setData call size() and get() on
     * it.
     */
    public ArrayList<String> selectedList = new ArrayList<>(3);

    private ImageItemDeleteListener itemDeleteListener;

    private OnAddPicClickListener onAddPicClickListener;

    public void setImageRemoveListener(ImageItemDeleteListener itemDeleteListener) {
        this.itemDeleteListener = itemDeleteListener;
    }

    public AddMulitiPicGridAdapter(Context context, ArrayList<String> urlList) {
        selectedList = urlList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // One extra cell for the add tile while under three items: 2 items give 3 cells with
        // position 2 as the add tile, while 3 items give 3 cells and no add tile.
        return (selectedList.size() < 3) ? selectedList.size() + 1 : selectedList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the picture string; callers who want the string
        // read selectedList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A reused view brings its ViewHolder in its tag, so setData must reset every visibility
        // it relies on.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.ice_image_item_mygridview, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setData(position);

        return convertView;
    }

    public class ViewHolder {
        public RoundImageView image;
        public ImageView btn;
        public ImageView iv_add;
        private RelativeLayout itemRelativeLayout;

        public ViewHolder(View v) {
            findViews(v);
        }

        public void findViews(View v) {
            itemRelativeLayout = v.findViewById(R.id.rl_item);
            image = v.findViewById(R.id.iv);
            iv_add = v.findViewById(R.id.iv_add);
            int screenWidth = getScreenWidth(mContext);
            ViewGroup.LayoutParams params = image.getLayoutParams();
            ViewGroup.LayoutParams addParams = iv_add.getLayoutParams();
            // Cell side is a third of the screen width after four space_16 gaps: the float
            // difference is cast to int, then divided by 3 as an integer, so a 1080px screen with
            // a 48px gap gives (1080 - 192) / 3 = 296, applied to both the picture and the add
            // icon.
            params.width = (int) (screenWidth - mContext.getResources().getDimension(R.dimen.space_16) * 4) / 3;
            params.height = (int) (screenWidth - mContext.getResources().getDimension(R.dimen.space_16) * 4) / 3;
            addParams.width = (int) (screenWidth - mContext.getResources().getDimension(R.dimen.space_16) * 4) / 3;
            addParams.height = (int) (screenWidth - mContext.getResources().getDimension(R.dimen.space_16) * 4) / 3;

            btn = v.findViewById(R.id.child_delete);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public void setData(int position) {
            // Reset first because a reused view may have had its whole item hidden by an earlier
            // bind.
            itemRelativeLayout.setVisibility(View.VISIBLE);
            // Position equal to the list size is the trailing add tile that getCount adds.
            if (position == selectedList.size()) {
                image.setVisibility(View.GONE);
                iv_add.setVisibility(View.VISIBLE);
                btn.setVisibility(View.GONE);
                iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onAddPicClickListener) {
                            onAddPicClickListener.onAddPic();
                        }
                    }
                });
                if (selectedList.size() >= 3) {
                    itemRelativeLayout.setVisibility(View.GONE);
                    iv_add.setVisibility(View.GONE);
                    image.setVisibility(View.GONE);
                    btn.setVisibility(View.GONE);
                }
            } else {
                // A null or empty string in the list is drawn as an add tile rather than a
                // picture, with the same hiding rule at three or more items.
                if (TextUtils.isEmpty(selectedList.get(position))) {
                    image.setVisibility(View.GONE);
                    iv_add.setVisibility(View.VISIBLE);
                    btn.setVisibility(View.GONE);
                    iv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != onAddPicClickListener) {
                                onAddPicClickListener.onAddPic();
                            }
                        }
                    });
                    if (selectedList.size() >= 3) {
                        itemRelativeLayout.setVisibility(View.GONE);
                        iv_add.setVisibility(View.GONE);
                        image.setVisibility(View.GONE);
                        btn.setVisibility(View.GONE);
                    }
                } else {
                    iv_add.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                    btn.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(selectedList.get(position)).into(image);

                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the adapter position of the picture; setImageRemoveListener
                            // must have been called before any delete click, since the listener is
                            // used without a null check.
                            itemDeleteListener.onItemDelete(position);
                        }
                    });
                }
            }
        }
    }

    /**
     * Width in pixels of the default display, read once for each new ViewHolder.
     */
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public interface ImageItemDeleteListener {
        void onItemDelete(int pos);
    }

    public interface OnAddPicClickListener {
        void onAddPic();
    }

    public void setOnAddPicClickListener(OnAddPicClickListener onAddPicClickListener) {
        this.onAddPicClickListener = onAddPicClickListener;
    }
}
