package cn.com.telvabex.enersunlibrary.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * A pager page that loads lazily: onFirstUserVisible runs once, the first time the page is shown
 * and its views are ready (after initViewsAndEvents); later visibility changes call onUserVisible
 * and onUserInvisible.
 */
public abstract class BaseLazyFragment extends Fragment {
    protected Context mContext;

    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    private boolean isPrepared;

    protected abstract int getContentViewLayoutID();

    /** Runs after the view is inflated and bound. */
    protected abstract void initViewsAndEvents();

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getContentViewLayoutID() != 0) return inflater.inflate(getContentViewLayoutID(), container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initViewsAndEvents();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else if (isFirstInvisible) {
            isFirstInvisible = false;
        } else {
            onUserInvisible();
        }
    }

    /** The first of the two calls (view ready, first shown) only marks; the second loads. */
    private synchronized void initPrepare() {
        if (isPrepared) onFirstUserVisible();
        else isPrepared = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        synchronized (this) {
            // Only a page not shown yet starts over; a shown page loads again into its new view.
            if (isFirstVisible) isPrepared = false;
        }
    }

    /** The child fragment manager, for pagers nested in this page. */
    protected FragmentManager getSupportFragmentManager() {
        return getChildFragmentManager();
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    /** The result comes back to this fragment's onActivityResult. */
    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    protected void showSnackbar(String msg) {
        View view = getActivity() != null ? getActivity().findViewById(android.R.id.content) : getView();
        if (view != null) Snackbar.make(view, msg == null ? "" : msg, Snackbar.LENGTH_SHORT).show();
    }
}
