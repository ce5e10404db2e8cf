/*
 * Binds FBItemModel entries to filter rows and tracks one selection, drawing the selected row in
 * the theme's accent color with a check icon when the item has none. A row click selects it,
 * redraws the list and tells the OnFBItemClickListener. Selection is held both as a position and
 * as the item itself, and rows are matched to the item with equals.
 */
package cn.com.telvabex.enersunlibrary.component.filterbar.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.R;
import cn.com.telvabex.enersunlibrary.component.filterbar.OnFBItemClickListener;
import cn.com.telvabex.enersunlibrary.component.filterbar.model.FBItemModel;

import java.util.List;

/**
 * 通用筛选项选项卡
 */

public class FBItemAdapter extends BGAAdapterViewAdapter<FBItemModel> {
    private FBItemModel selectedItem;
    private OnFBItemClickListener mOnItemClickListener;
    private ColorStateList colorStateList;
    private float textSize;

    /**
     * -1 means nothing is selected, as after reset.
     */
    private int selectedPos = -1;
    private int colorAccent;

    public FBItemAdapter(Context context, List<FBItemModel> listData) {
        super(context, R.layout.item_filterbar);
        this.mData = listData;
        // Always true here, as the field is still 0: reads the theme's colorAccent, falling back
        // to the library default color.
        if (colorAccent == 0) {
            TypedArray a = mContext.getTheme().obtainStyledAttributes(new int[]{
                    android.R.attr.colorAccent
            });
            colorAccent = a.getColor(0, mContext.getResources().getColor(R.color.default_colorAccent));
            a.recycle();
        }
    }

    public void reset() {
        selectedPos = -1;
        selectedItem = null;
    }

    /**
     * 设置选中的项
     * 无需回调
     *
     * @param pos
     */
    public void setSelectedPositionNoNotify(int pos) {
        // Stores the position even past the end, but the item only when in range; no redraw is
        // requested, which suits setup before the list is shown.
        this.selectedPos = pos;
        if (mData != null && pos < mData.size())
            this.selectedItem = mData.get(pos);
    }

    /**
     * 获取选中的项的位置
     *
     * @return
     */
    public int getSelectedPosition() {
        // Returns -1 when the stored position no longer fits, e.g. position 5 after the list
        // shrank to 3 items.
        if (mData != null && selectedPos < mData.size())
            return selectedPos;
        return -1;
    }

    /**
     * 设置选中的项
     *
     * @param pos
     */
    public void setSelectedPosition(int pos) {
        if (mData != null && pos < mData.size()) {
            this.selectedPos = pos;
            this.selectedItem = mData.get(pos);
            notifyDataSetChanged();
        }
    }

    public void setTextSize(float tSize) {
        textSize = tSize;
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, final int position, final FBItemModel model) {
        // Icon and text are set on every bind because row views are reused; this also drops a
        // check icon left from a previously selected row.
        viewHolderHelper.setImageResource(R.id.iv_icon, model.getResIcon());
        viewHolderHelper.setText(R.id.tv_text, model.getText());

        // Captured once, before any tint is applied, so unselected rows can return to the layout's
        // own text colors.
        if (colorStateList == null) {
            colorStateList = ((TextView) viewHolderHelper.getView(R.id.tv_text)).getTextColors();
        }
        if (model.equals(selectedItem)) {
            ((TextView) viewHolderHelper.getView(R.id.tv_text)).setTextColor(colorAccent);
            if (model.getResIcon() == 0)
                viewHolderHelper.setImageResource(R.id.iv_icon, R.drawable.default_check);
            ((ImageView) viewHolderHelper.getView(R.id.iv_icon)).setColorFilter(colorAccent);
        } else {
            ((ImageView) viewHolderHelper.getView(R.id.iv_icon)).setColorFilter(null);
            ((TextView) viewHolderHelper.getView(R.id.tv_text)).setTextColor(colorStateList);
        }

        // 0 keeps the layout's text size; any other value is applied in sp.
        if (textSize != 0) {
            ((TextView) viewHolderHelper.getView(R.id.tv_text)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

        viewHolderHelper.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Re-clicking the selected item neither redraws nor calls the listener.
                if (!model.equals(selectedItem)) {
                    selectedPos = position;
                    setSelectedPosition(selectedPos);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mData.get(position), position);
                    }
                }
            }
        });
    }

    /**
     * 获取选中的数据
     *
     * @return
     */
    public FBItemModel getSelectedValue() {
        return selectedItem;
    }

    public void setOnFBItemClickListener(OnFBItemClickListener l) {
        mOnItemClickListener = l;
    }
}
