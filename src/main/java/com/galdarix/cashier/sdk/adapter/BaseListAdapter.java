/*
 * Generic BaseAdapter that keeps its own item list. Subclasses supply a layout id and bind a
 * ViewHolder for each position, while getView handles inflation and view reuse. setItems and
 * removeItem change the list and refresh the view only when asked to.
 */
package com.galdarix.cashier.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galdarix.cashier.sdk.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：子类给出条目布局并绑定数据
 * <p>子类可在 getCount 中增加额外的条目，因此 getView 不直接读取数据</p>
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * setItems copies the elements into this list, so later changes to the caller's list do not
     * show here.
     */
    private final List<T> items = new ArrayList<>();

    /**
     * Called only when convertView is null; a recycled view is reused whatever this would return
     * for the new position.
     */
    protected abstract int getItemLayoutId(int position);

    protected abstract void bindItemView(ViewGroup parent, ViewHolder holder, int position);

    /**
     * @param notify 是否立即刷新列表
     */
    public void setItems(List<T> list, boolean notify) {
        items.clear();
        // Passing null simply empties the list.
        if (list != null) {
            items.addAll(list);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * @param notify 是否立即刷新列表
     */
    public void removeItem(T item, boolean notify) {
        // Removes the first equal element, and does nothing if there is none.
        items.remove(item);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // 子类的额外条目没有对应数据
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(position), parent, false);
            // The holder is stored as the view's tag so that a recycled view gets the same holder
            // back in the else branch.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItemView(parent, holder, position);
        return convertView;
    }
}
