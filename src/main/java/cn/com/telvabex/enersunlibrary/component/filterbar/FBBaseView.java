package cn.com.telvabex.enersunlibrary.component.filterbar;

import cn.com.telvabex.enersunlibrary.component.filterbar.model.FBItemModel;

/**
 * 筛选菜单的子类必须实现的接口
 */
public interface FBBaseView {
    /**隐藏*/
    void hide();
    /**显示*/
    void show();
    /**获取选中的项*/
    FBItemModel getSelectedItem();
    /**第一次可见 初始化*/
    void onFirstVisible();
}
