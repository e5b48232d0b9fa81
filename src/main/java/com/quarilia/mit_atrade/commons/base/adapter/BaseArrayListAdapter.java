/*
 * Base list adapter that keeps its items in an ArrayList, while subclasses supply getView. setList
 * swaps the list and notifies observers so an attached list view redraws, and the array overload
 * first copies the array into a new ArrayList. A null list gives a count of zero and null items.
 */
package com.quarilia.mit_atrade.commons.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseArrayListAdapter<T> extends BaseAdapter {

    protected ArrayList<T> mList;
    protected Context mContext;
    /**
     * Only stored and returned here, and set only through setListView.
     */
    protected ListView mListView;

    public BaseArrayListAdapter(Context context, ArrayList<T> list) {
        mContext = context;
        setList(list);
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing; negative positions still go to
        // get.
        return mList != null ? position < mList.size() ? mList.get(position) : null : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setList(ArrayList<T> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public ArrayList<T> getList() {
        return this.mList;
    }

    public void setList(T[] list) {
        List<T> tList = Arrays.asList(list);
        ArrayList<T> realList = new ArrayList<T>(list.length);

        realList.addAll(tList);
        setList(realList);
    }

    public ListView getListView() {
        return mListView;
    }

    public void setListView(ListView listView) {
        this.mListView = listView;
    }

    /**
     * addItem and setItem change mList without calling notifyDataSetChanged, so the caller must
     * notify for the view to refresh; both throw if the list is null.
     */
    @SuppressWarnings("unused")
    public void addItem(List<T> item) {
        ArrayList<T> tList = new ArrayList<T>(item);
        this.mList.addAll(tList);
    }

    @SuppressWarnings("unused")
    public void setItem(int location, T item) {
        this.mList.set(location,item);
    }

    @Override
    abstract public View getView(int position, View convertView, ViewGroup parent);
}
