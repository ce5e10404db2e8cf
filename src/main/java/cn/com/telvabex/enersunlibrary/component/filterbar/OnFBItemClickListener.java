package cn.com.telvabex.enersunlibrary.component.filterbar;

import android.view.View;

import cn.com.telvabex.enersunlibrary.component.filterbar.model.FBItemModel;

/**
 * 筛选修改完成后回调
 */
public interface OnFBItemClickListener {

    /**
     * 选择项后回调
     */
    void onItemClick(View v, FBItemModel model, int position);
}
