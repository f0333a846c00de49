/*
 * Wraps a PopupWindow holding a ListView of menu rows built from parallel lists of titles and
 * image ids. Callers fill the lists with the add methods and show the window under an anchor view.
 * They get the tapped position through OnItemClickListener, after which the window closes itself.
 */
package com.talterel.android.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.PopMenuAdapter;

import java.util.ArrayList;
import java.util.List;


public class PopMenuUtil implements AdapterView.OnItemClickListener {
    private PopupWindow popupWindow;
    private Context mContext;
    private ArrayList<String> itemList;
    private ArrayList<Integer> idList;
    private OnItemClickListener listener;
    private LayoutInflater inflater;
    private View popMenuBackground;


    public PopMenuUtil(Context context) {
        mContext = context;
        itemList = new ArrayList<String>();
        idList = new ArrayList<Integer>();

        inflater = LayoutInflater.from(mContext);
        popMenuBackground = inflater.inflate(R.layout.yjs_popupmenu_background, null);
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        popupWindow = new PopupWindow(popMenuBackground);
        // Half the screen width, e.g. 1080 px gives 540 px; the height wraps the list.
        popupWindow.setWidth(60 * width / 120);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) popMenuBackground.findViewById(R.id.listview);
        // The adapter receives the same list objects that the add methods and clear modify, not
        // copies made here.
        PopMenuAdapter adapter = new PopMenuAdapter(context, getItemlist(), getItemImgIds());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // A fully transparent background, so only the inflated layout's own drawing shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public View getBackView() {
        return popMenuBackground;
    }


    /**
     * Titles and image ids live in separate lists matched by index, with row i pairing the i-th
     * title with the i-th id.
     */
    public void addItems(String[] items) {
        for (String s : items) {
            itemList.add(s);
        }
    }

    public void addItemsImgIds(Integer[] id) {
        for (Integer i : id) {
            idList.add(i);
        }
    }

    public void addItem(String item) {
        itemList.add(item);
    }

    public void addItem(Integer id) {
        idList.add(id);
    }

    public List<String> getItemlist() {
        return itemList;
    }

    public List<Integer> getItemImgIds() {
        return idList;
    }

    /**
     * Clears both the titles and the image ids, so later adds start from an empty menu.
     */
    public void clear() {
        itemList.clear();
        idList.clear();
    }

    /**
     * Returns the title of the row at pos; outside the list's range, get throws
     * IndexOutOfBoundsException.
     */
    public String getTitle(int pos) {
        return itemList.get(pos);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener gets the row position, not the title; the window is dismissed whether or
        // not a listener is set.
        if (listener != null) {
            listener.onItemClick(position);
        }
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void showAsDropDown(View v) {
        popupWindow.showAsDropDown(v, 0, 0);
        // Focus and outside touches are set after showing, and update() applies them to the window
        // already on screen.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
