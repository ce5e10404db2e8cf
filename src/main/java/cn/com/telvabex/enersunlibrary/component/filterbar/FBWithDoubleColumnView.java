/*
 * Shows a two-level filter menu: a parent ListView whose selection decides which child list fills
 * a second ListView, with the chosen child's text kept for display. Child lists are stored per
 * parent position in a sparse array, where a null entry means not loaded yet. Picking such a
 * parent asks the refresh listener to supply the list, and putChildData stores a list but shows it
 * only when its parent is the selected one. The constructor that takes data lists inflates nothing
 * until onFirstVisible calls init, while the attribute constructor runs init at once. Both
 * adapters hold the same list objects as parentItem and childItem, so those lists are changed in
 * place and the adapter is then notified.
 */
package cn.com.telvabex.enersunlibrary.component.filterbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.telvabex.enersunlibrary.R;
import cn.com.telvabex.enersunlibrary.component.filterbar.adapter.FBItemAdapter;
import cn.com.telvabex.enersunlibrary.component.filterbar.model.FBItemModel;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 两列ListView
 */
public class FBWithDoubleColumnView extends LinearLayout implements FBBaseView {

    private Context mContext;
    private ListView mLvParent;
    private ListView mLvChildren;
    /**
     * Same list object the parent adapter displays; putParentData refills it in place rather than
     * replacing it.
     */
    private ArrayList<FBItemModel> parentItem = new ArrayList<>();
    /**
     * Backing list of the child adapter, refilled from the selected parent's stored list; it is
     * cleared and refilled but never reassigned, so the adapter keeps seeing it.
     */
    private LinkedList<FBItemModel> childItem = new LinkedList<>();
    /**
     * Child lists keyed by parent position; a key holding null means that parent's children must
     * still be fetched through OnChildDataRefreshListener.
     */
    private SparseArray<LinkedList<FBItemModel>> children = new SparseArray<>();

    private FBItemAdapter mParentAdapter;///父项适配器
    private FBItemAdapter mChildAdapter;///子项适配器
    private OnFBItemClickListener mOnChildSelectListener;
    private OnChildDataRefreshListener mOnChildDataRefreshListener;

    //记住选中的位置
    private int mParentPos = 0;
    private int mChildPos = 0;
    /**
     * Text of the chosen child returned by getShowText; it is set in init from the first child, if
     * any, and then follows child clicks.
     */
    private String showString = "";

    /**
     * Stores the data only; the layout and adapters are created later by onFirstVisible. A
     * non-null child list becomes the children of parent 0.
     */
    public FBWithDoubleColumnView(Context context, ArrayList<FBItemModel> parent, LinkedList<FBItemModel> child) {
        super(context);

        mContext = context;

        if (parent != null) {
            parentItem = parent;
        }
        if (child != null) {
            children.put(0, child);
        }

    }

    /**
     * Used when inflated from XML, so init runs with empty lists and data arrives later through
     * putParentData.
     */
    public FBWithDoubleColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * 选中的父项还没有子选项数据时回调，用于加载子选项
     */
    public interface OnChildDataRefreshListener {
        void refreshData(int parentPos, FBItemModel parentItem);
    }


    private void init(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_fb_doubleview, this, true);
        mLvParent = (ListView) findViewById(R.id.listView);
        mLvChildren = (ListView) findViewById(R.id.listView2);


        // Pads children with null entries up to one per parent, so the click check below accepts
        // every parent. For example, with three parents and a child list given to the constructor,
        // key 0 exists, size is 1, and keys 1 and 2 get null.
        for (int i = children.size(); i < parentItem.size(); i++) {
            children.put(i, null);
        }
        mParentAdapter = new FBItemAdapter(context, parentItem);
        mLvParent.setAdapter(mParentAdapter);
        mParentAdapter.setOnFBItemClickListener(new OnFBItemClickListener() {
            @Override
            public void onItemClick(View v, FBItemModel model, int position) {

                //选中父项刷新数据
                if (position < children.size()) {
                    // The parent adapter has already marked this position as selected before
                    // calling here, so a refresh callback that answers with putChildData for this
                    // position gets its list shown at once.
                    if (children.get(position) == null) {
                        if (mOnChildDataRefreshListener != null) {
                            mOnChildDataRefreshListener.refreshData(position, mParentAdapter.getItem(position));
                        }
                    } else {
                        // Copies the stored entries into childItem instead of handing the stored
                        // list to the adapter, because the adapter keeps the childItem reference.
                        childItem.clear();
                        childItem.addAll(children.get(position));
                        mChildAdapter.notifyDataSetChanged();//mChildAdapter数据对于mChildren已经做了改变,应该UI更新
                    }
                }
            }
        });

        // Shows the children of the initially selected parent, position 0, when they are already
        // known.
        if (mParentPos < children.size() && children.get(mParentPos) != null)
            childItem.addAll(children.get(mParentPos));
        mChildAdapter = new FBItemAdapter(context, childItem);
        mLvChildren.setAdapter(mChildAdapter);
        mChildAdapter.setOnFBItemClickListener(new OnFBItemClickListener() {
            @Override
            public void onItemClick(View v,FBItemModel model, int position) {
                mChildPos = position;
                // The child adapter ignores clicks on its already selected row, so this runs only
                // when the choice changes.
                showString = childItem.get(position).getText();
                if (mOnChildSelectListener != null)
                    mOnChildSelectListener.onItemClick(v,model, position);
            }
        });
        if ( mChildPos < childItem.size())
        showString = childItem.get( mChildPos).getText();
        if (showString.contains("")) {
            showString = showString.replace("", "");
        }
        // Marks parent 0 selected without a redraw, since the lists are only being bound now;
        // putChildData compares against this position.
        mParentAdapter.setSelectedPositionNoNotify(mParentPos);
    }

    /**
     * 重新设置父选项及第一个父项的子选项，清空之前的选项及子菜单
     */
    public void putParentData(ArrayList<FBItemModel> parent, LinkedList<FBItemModel> child) {
        // Clears the child list, the stored children, the parent list and both adapters'
        // selections before refilling, so no old selection survives.
        childItem.clear();
        children = new SparseArray<>();
        parentItem.clear();
        if (mParentAdapter != null) {
            mParentAdapter.reset();
        }
        if (mChildAdapter != null) {
            mChildAdapter.reset();
        }
        // A null or empty parent list leaves the selection at -1, so the putChildData call below
        // stores the child list but shows nothing.
        if (parent != null && parent.size() > 0) {
            parentItem.addAll(parent);
            if (mParentAdapter != null) {
                mParentAdapter.setSelectedPositionNoNotify(0);
            }
            for (int i = 0; i < parentItem.size(); i++) {
                children.put(i, null);
            }
        }
        if (mParentAdapter != null) {
            mParentAdapter.notifyDataSetChanged();
        }
        // Stores the given children for parent 0; they are shown because parent 0 was just
        // selected.
        putChildData(0, child);
    }

    /**
     * 设置某个父项下的子选项数据
     */
    public void putChildData(int parentIndex, LinkedList<FBItemModel> childList) {
        // Works before init too: the list is only stored, and init shows it later if it belongs to
        // parent 0. Passing null marks the parent as not loaded.
        children.put(parentIndex, childList);

        //当前选中的是parent显示子选项内容
        if (mParentAdapter != null && mParentAdapter.getSelectedPosition() == parentIndex) {
            childItem.clear();
            if (children.get(parentIndex) != null)
                childItem.addAll(children.get(parentIndex));
            mChildAdapter.notifyDataSetChanged();
        }
    }

    public String getShowText() {
        return showString;
    }

    public OnFBItemClickListener getOnChildSelectListener() {
        return mOnChildSelectListener;
    }

    public void setOnChildSelectListener(OnFBItemClickListener onSelectListener) {
        mOnChildSelectListener = onSelectListener;
    }

    public OnChildDataRefreshListener getOnChildDataRefreshListener() {
        return mOnChildDataRefreshListener;
    }

    public void setOnChildDataRefreshListener(OnChildDataRefreshListener parentDataListener) {
        mOnChildDataRefreshListener = parentDataListener;
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }

    @Override
    public FBItemModel getSelectedItem() {
        // Prefers the selected child when its value is non-null; otherwise returns the parent
        // adapter's selection.
        if (mParentAdapter == null) return null;
        if (mChildAdapter != null && mChildAdapter.getSelectedValue() != null && mChildAdapter.getSelectedValue().getValue() != null) {
            return mChildAdapter.getSelectedValue();
        }
        return mParentAdapter.getSelectedValue();
    }

    @Override
    public void onFirstVisible() {
        // init inflates the layout and builds new adapters, so it runs only if not done yet.
        if (mLvParent == null) {
            init(mContext);
        }
    }
}
