/*
 * Supplies empty visible and invisible hooks, so subclasses override only the ones they need.
 */
package cn.com.telvabex.enersunlibrary.base;

public abstract class ElBaseFragment extends BaseLazyFragment {
    @Override
    protected void onUserVisible() {//自己实现可用黄油刀绑定了控件的监听事件等
    }
    @Override
    protected void onUserInvisible() {//一般要把监听事件置为空
    }
}
