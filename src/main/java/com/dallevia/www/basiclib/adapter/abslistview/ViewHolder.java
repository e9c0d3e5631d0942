/*
 * Binds one ListView row. The holder is created with the inflated row and stored as its tag, so a
 * recycled convertView returns the same holder along with its cache of child views. Each setter
 * finds the child through that cache, casts it to the type it needs and returns the holder for
 * chaining. Images load through Glide with the adapter's Context.
 */
package com.dallevia.www.basiclib.adapter.abslistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

/**
 * ListView条目的ViewHolder：缓存条目中的控件，setter返回自身便于链式调用
 */
public class ViewHolder {

    /**
     * Maps a view id to its child; a failed lookup stores null, which SparseArray.get also
     * returns, so a missing id is searched again on every call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final Context mContext;

    private ViewHolder(Context context, View itemView) {
        mContext = context;
        mConvertView = itemView;
        // get reads this tag back on reuse, so nothing else should overwrite the row view's tag.
        mConvertView.setTag(this);
    }

    /**
     * convertView为空时按layoutId新建条目，否则复用它上面的ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent,
                                 int layoutId) {
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new ViewHolder(context, itemView);
        }
        // Assumes convertView was created by this method; a view with another tag or none gives
        // ClassCastException or null.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // Searches only inside this row, so the same id in other rows never clashes.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails at the caller's assignment.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 显示字符串资源
     */
    public ViewHolder setText(int viewId, int stringRes) {
        TextView tv = getView(viewId);
        // An int argument always picks this overload, so setText(id, 5) looks up string resource 5
        // rather than showing "5"; pass String.valueOf for numbers.
        tv.setText(stringRes);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        // Expects a resolved ARGB color, unlike setTextColorRes, which takes a resource id.
        tv.setTextColor(color);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView tv = getView(viewId);
        tv.setTextColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    /**
     * 设置字号，单位sp
     */
    public ViewHolder setTextSize(int viewId, int sp) {
        TextView tv = getView(viewId);
        // TextView.setTextSize(float) treats the value as sp, so 14 matches 14sp in XML.
        tv.setTextSize(sp);
        return this;
    }

    /**
     * 设置背景资源，0表示去掉背景
     */
    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        // Glide ties the request to this ImageView and cancels its earlier one, so a recycled row
        // does not end up showing the previous item's image.
        Glide.with(mContext).load(url).into(view);
        return this;
    }

    /**
     * 加载网络图片并做变换（如圆角）
     */
    public ViewHolder setImageUrl(int viewId, String url, Transformation<Bitmap> transformation) {
        ImageView view = getView(viewId);
        Glide.with(mContext).load(url).transform(transformation).into(view);
        return this;
    }

    /**
     * 显示或隐藏（不占位）
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 显示或隐藏（保留占位）
     */
    public ViewHolder setVisibleOrInvisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
}
