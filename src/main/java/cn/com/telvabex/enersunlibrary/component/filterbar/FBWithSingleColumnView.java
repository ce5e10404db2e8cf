/*
 * Shows a one-column filter list whose clicked item becomes the selection, with its text kept in
 * showText and the click passed on to an optional listener. The data constructor only stores items
 * and sets showText to the first item's text; onFirstVisible then inflates the layout and binds an
 * adapter that shares the mItems list, with position 0 selected. setDatas refills that shared list
 * in place and redraws once the adapter exists.
 */
package cn.com.telvabex.enersunlibrary.component.filterbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.telvabex.enersunlibrary.R;
import cn.com.telvabex.enersunlibrary.component.filterbar.adapter.FBItemAdapter;
import cn.com.telvabex.enersunlibrary.component.filterbar.model.FBItemModel;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列列表
 * getSelectedItem获取当前FBItemModel
 */
public class FBWithSingleColumnView extends RelativeLayout implements FBBaseView {
    /**
     * Same list object the adapter displays, so it is changed with clear and addAll rather than
     * reassigned.
     */
    private ArrayList<FBItemModel> mItems = new ArrayList<>();
    private ListView mListView;
    private FBItemAdapter mAdapter;
    private OnFBItemClickListener mOnSelectListener;
    private Context mContext;

    /**
     * 当前选中的项文字说明
     */
    private String showText = "全部";

    public String getShowText() {
        return showText;
    }

    /**
     * A null or empty list keeps the empty default, and showText keeps its default text.
     */
    public FBWithSingleColumnView(Context context, ArrayList<FBItemModel> items) {
        super(context);
        mContext = context;
        if (items != null) {
            mItems = items;

        }
        if (mItems.size() > 0) {
            showText = mItems.get(0).getText();
        }
    }

    /**
     * Runs init at once, with an empty list until setDatas is called.
     */
    public FBWithSingleColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FBWithSingleColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_fb_singleview, this, true);
        mListView = (ListView) findViewById(R.id.listView);
        mAdapter = new FBItemAdapter(context, mItems);
        mListView.setAdapter(mAdapter);
        // Matches showText, which the data constructor took from item 0.
        mAdapter.setSelectedPositionNoNotify(0);
        mAdapter.setOnFBItemClickListener(new OnFBItemClickListener() {
            @Override
            public void onItemClick(View v,FBItemModel model, int position) {
                // showText is updated on every click, whether or not a listener is set.
                showText = mItems.get(position).getText();
                if (mOnSelectListener != null) {
                    mOnSelectListener.onItemClick(v,model, position);
                }
            }
        });
        AbViewUtil.setAbsListViewHeight(mListView, 0, 1);
    }

    /**
     * 刷新数据
     *
     * @param itemModels
     */
    public void setDatas(List<FBItemModel> itemModels) {
        // A null or empty argument simply leaves the list empty.
        mItems.clear();
        if (itemModels != null && itemModels.size() > 0) {
            mItems.addAll(itemModels);
        }
        // Before onFirstVisible there is no adapter yet; init later picks up mItems.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            AbViewUtil.setAbsListViewHeight(mListView, 0, 1);
        }
    }

    public void setOnSelectListener(OnFBItemClickListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }


    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }

    /**
     * @return 获取当前选中的项
     */
    @Override
    public FBItemModel getSelectedItem() {
        // Null until onFirstVisible has built the adapter.
        return mAdapter == null ? null : mAdapter.getSelectedValue();
    }

    /**
     * 第一次可见时初始化
     */
    @Override
    public void onFirstVisible() {
        // init inflates the layout and replaces the adapter, so it runs only if not done yet.
        if (mListView == null) {
            init(mContext);
        }
    }
}
