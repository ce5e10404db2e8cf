/*
 * Backs the drop-down chooser. Each row is a recycled check box, with its ViewHolder kept in the
 * view tag. The adapter owns the list of selected values but never changes it. The activity's
 * listener changes it through getSelectedItems, and getView only reads it when binding a row.
 */
package cn.com.telvabex.enersunlibrary.component.dropdownselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.com.telvabex.enersunlibrary.R;
import cn.com.telvabex.enersunlibrary.component.dropdownselect.model.DropDownItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists drop-down items as check boxes, checked when their value is selected; the listener passed
 * in receives every check change that the user makes, with the item set as the box tag.
 */
public class DropDownListAdapter extends BaseAdapter {
    private Context mContext;
    private List<DropDownItem> mList;
    private CompoundButton.OnCheckedChangeListener listener;
    /**
     * Membership is tested with contains(), so it depends on the values' equals.
     */
    private List<Serializable> selectedItems = new ArrayList<Serializable>();

    public DropDownListAdapter(Context mContext, List<DropDownItem> lis, CompoundButton.OnCheckedChangeListener listener) {
        this.mContext = mContext;
        mList = lis;
        this.listener=listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public DropDownItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dropdown, parent, false);
            holder = new ViewHolder();
            holder.cbText = (CheckBox) convertView.findViewById(R.id.cbItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DropDownItem type = getItem(position);

        holder.cbText.setText(type.getText().toString());
        // The old listener is detached first, so showing this item's check reports no change.
        holder.cbText.setOnCheckedChangeListener(null);
        holder.cbText.setChecked(selectedItems.contains(type.getValue()));
        // The tag is refreshed on every bind, because a recycled box would otherwise hand the
        // previous row's item to the listener.
        holder.cbText.setTag(type);
        holder.cbText.setOnCheckedChangeListener(listener);

        return convertView;
    }

    static class ViewHolder {
        CheckBox cbText;
    }

    public List<Serializable> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<Serializable> selectedItems) {
        // Replaces the list object itself, so a list obtained earlier from getSelectedItems no
        // longer affects which boxes are checked.
        this.selectedItems = selectedItems;
    }
}
