/*
 * Shows a paged list of votings sent to the current user inside a pull-to-refresh layout, and lets
 * the user open a voting's result page or forward a voting to chosen members. onFirstUserVisible
 * builds the adapter and connects the layout's data source to refresh, which fetches page 1 and
 * replaces the rows, and to load, which fetches the next page and appends it. Both share
 * currentPage and isNoMoreData, and these decide whether loading more goes ahead. Forwarding takes
 * two steps. Tapping share stores the tapped voting and opens the member picker. onActivityResult
 * then reads SelectLabourMemberActivity.selectUsers, asks for confirmation and calls sendVoting
 * with the stored voting's id.
 */
package cn.com.telvabex.interestgroup.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseFragment;
import cn.com.telvabex.enersunlibrary.base.ElWebActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.labour.SelectLabourMemberActivity;
import cn.com.telvabex.interestgroup.adapter.labour.MyVotingAdapter;
import cn.com.telvabex.interestgroup.bll.VotingBll;
import cn.com.telvabex.interestgroup.entity.MemberSelect;
import cn.com.telvabex.interestgroup.entity.Voting;
import cn.com.telvabex.interestgroup.util.UrlUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class SendToMeVotingFragment extends ElBaseFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rl)
    RefreshLayout rl;

    private MyVotingAdapter adapter;
    /**
     * Page most recently requested. refresh resets it to 1, and load raises it before each
     * request.
     */
    protected int currentPage = 1;
    /**
     * Passed to the adapter as its starting data in onFirstUserVisible.
     */
    private List<Voting> votings = new ArrayList<>();
    private int pageSize = 10;
    /**
     * Set once a page comes back shorter than pageSize; with pageSize 10, a page of 7 items sets
     * it. While it is set, load sends no request. Only refresh clears it.
     */
    private boolean isNoMoreData = false;
    /**
     * Voting whose child view was tapped last. sendVoting reads its id, so it must be set before
     * the member picker returns.
     */
    private Voting voting;

    /**
     * Request code that lets onActivityResult match the member picker's result.
     */
    private int SELECT_LABOUR_MEMBER = 100;
    private List<MemberSelect> selectedMemberlist = new ArrayList<>();//@选中的成员
    /**
     * Comma-joined user ids and names of the picked members, with no trailing comma; ids 3 and 8
     * give "3,8".
     */
    private String ids = "";
    private String names = "";

    /**
     * Left empty: the views are set up in onFirstUserVisible instead, so the list is built only
     * when the page is first shown.
     */
    @Override
    protected void initViewsAndEvents() {

    }

    /**
     * Builds the adapter and its click handlers, attaches it to the RecyclerView, and starts the
     * first refresh while the loading view is shown.
     */
    @Override
    protected void onFirstUserVisible() {
        adapter = new MyVotingAdapter(rv);
        adapter.setData(votings);
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                LinearLayout ll_voting_option = (LinearLayout) itemView.findViewById(R.id.ll_voting_option);
                // Tapping a row toggles its option panel: VISIBLE becomes GONE and anything else
                // becomes VISIBLE.
                if (ll_voting_option.getVisibility() == View.VISIBLE) {
                    ll_voting_option.setVisibility(View.GONE);
                } else {
                    ll_voting_option.setVisibility(View.VISIBLE);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                // Saved in the field, not a local, because sendVoting needs it after the picker
                // activity returns.
                voting = (Voting) adapter.getItem(position);
                Bundle bundle;
                switch (childView.getId()) {
                    case R.id.ll_voting_result://投票结果
                        bundle = new Bundle();
                        // The access token is appended straight after UrlUtil.VOTING_RESULT, and
                        // the voting id follows as an extra query parameter.
                        bundle.putString("BUNDLE_KEY_URL",
                                AbAppConfig.BASEURL + UrlUtil.VOTING_RESULT +
                                        AbAppConfig.ACCESS_TOKEN + "&id=" + voting.getId());
                        bundle.putString("BUNDLE_KEY_TITLE",
                                getString(R.string.vote_result));
                        bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                        bundle.putSerializable("TRANSITION_MODE", ElBaseActivity.TransitionMode.RIGHT);
                        ((ElBaseActivity) mContext).readyGo(ElWebActivity.class, bundle);
                        break;
                    case R.id.ll_voting_share://发给谁
                        //选择发送范围
                        bundle = new Bundle();
                        // An empty selectIds list opens the picker with no member preselected.
                        bundle.putInt("type", 2);
                        ArrayList<String> list = new ArrayList<String>();
                        bundle.putStringArrayList("selectIds", list);
                        bundle.putString("title", getString(R.string.send_to));
                        // The picked members arrive later in onActivityResult under
                        // SELECT_LABOUR_MEMBER.
                        readyGoForResult(SelectLabourMemberActivity.class, SELECT_LABOUR_MEMBER, bundle);
                        break;
                }
            }
        });

        //设置空时对应的图片
        rl.setEmptyImage(R.drawable.ico_empty);
        //设置错误提示图片
        rl.setErrorImage(R.drawable.ico_empty);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(mContext));

        //设置下拉刷新和加载更多的监听
        rl.setDataSource(new DataSource(mContext) {

            @Override
            public void refreshData() {
                refresh();
            }

            @Override
            public boolean loadMore() {
                return load();
            }
        });
        //手动调一次
        rl.showLoadingView();
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        // Only a successful result for this fragment's own request code is handled; cancelled or
        // other results are ignored.
        if (resultCode == activity.RESULT_OK && requestCode == SELECT_LABOUR_MEMBER) {
            selectedMemberlist = SelectLabourMemberActivity.selectUsers;
            // With an empty selection no dialog is shown and nothing is sent.
            if (selectedMemberlist.size() != 0) {
                StringBuilder sbID = new StringBuilder();
                StringBuilder sbName = new StringBuilder();
                for (int i = 0; i < selectedMemberlist.size(); i++) {
                    sbID.append(selectedMemberlist.get(i).getUserId() + ",");
                    sbName.append(selectedMemberlist.get(i).getName() + ",");
                }
                ids = sbID.toString();
                names = sbName.toString();
                // Every member appends a comma, so the last one is cut off: "3,8," becomes "3,8".
                if (ids.endsWith(",")) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                if (names.endsWith(",")) {
                    names = names.substring(0, names.length() - 1);
                }

                // Lists the joined names for the user to confirm; only the positive button sends
                // the stored voting to ids.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.vote_send)
                        .content(getString(R.string.confirm_send_vote_to) + names + mContext.getString(R.string.right_ok))
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                sendVoting(ids);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Sends the id of the voting tapped last together with the comma-joined user ids. The server's
     * reply text, or the failure message, is shown in a snackbar.
     */
    private void sendVoting(String ids) {
        new VotingBll().sendVoting(mContext, voting.getId(), ids,
                new ElStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String response) {
                        showSnackbar(response);
                    }

                    @Override
                    public void onStart() {
                        ((ElBaseActivity) getActivity()).showProgressDialog(getString(R.string.sending_please_wait));
                    }

                    @Override
                    public void onFailure(int statusCode, String response, Throwable throwable) {
                        showSnackbar(throwable.getMessage());
                    }

                    @Override
                    public void onErrorData(String response) {
                        showSnackbar(response);
                    }

                    @Override
                    public void onFinish() {
                        ((ElBaseActivity) getActivity()).closeProgressDialog();
                    }
                });
    }

    /**
     * Clears the no-more-data flag and asks for page 1, so a later load starts again from page 2.
     */
    private void refresh() {
        isNoMoreData = false;
        currentPage = 1;
        PageParams pageParams = new PageParams();
        pageParams.setSize(pageSize);
        pageParams.setPage(currentPage);

        new VotingBll().getSendToMeVoting(mContext, pageParams, new ElListHttpResponseListener<Voting>() {
            @Override
            public void onSuccess(int statusCode, List<Voting> response) {
                rl.showContentView();
                // An empty first page shows the empty view but does not clear rows already in the
                // adapter.
                if (response.size() > 0) {
                    // Old rows are cleared before the new page is added, so refreshing replaces
                    // the list instead of duplicating it.
                    adapter.getData().clear();
                    adapter.addNewData(response);
                    adapter.notifyDataSetChanged();
                    // A first page shorter than pageSize means there is nothing more to load.
                    if (response.size() < pageSize) {
                        isNoMoreData = true;
                    }
                } else {
                    rl.showEmptyView();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String response, Throwable throwable) {
                showSnackbar(throwable.getMessage());
                // rl is null-checked because the reply may arrive after the fragment's views are
                // gone.
                if (rl != null) {
                    rl.showErrorView(throwable.getMessage());
                    rl.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String response) {
                showSnackbar(response);
                if (rl != null) {
                    rl.showErrorView(response);
                    rl.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                if (rl != null) {
                    rl.endRefreshing();
                }
            }
        });
    }

    /**
     * Asks for the next page and appends it. It returns false without a request once isNoMoreData
     * is set, and true once a request has been sent.
     */
    private boolean load() {
        if (isNoMoreData) {
            return false;
        } else {
            // The page number is raised before the request and lowered again if it fails, so the
            // next load asks for the same page again.
            currentPage++;
            PageParams pageParams = new PageParams();
            pageParams.setPage(currentPage);
            pageParams.setSize(pageSize);

            new VotingBll().getSendToMeVoting(mContext, pageParams, new ElListHttpResponseListener<Voting>() {
                @Override
                public void onSuccess(int statusCode, List<Voting> response) {
                    // A null or empty page adds nothing and tells the user there is no more data.
                    if (response != null && response.size() > 0) {
                        adapter.addMoreData(response);
                        adapter.notifyDataSetChanged();
                    } else {
                        showSnackbar(getString(R.string.no_more_data));
                    }
                    // A null page or one shorter than pageSize ends paging; a full page of exactly
                    // pageSize leaves it open for one more request.
                    if (response == null || response.size() < pageSize) {
                        isNoMoreData = true;
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(int statusCode, String response, Throwable throwable) {
                    // Undoes the increment so the next pull-up asks for the same page again; from
                    // page 3 a failure returns the counter to 2.
                    currentPage--;
                    showSnackbar(throwable.getMessage());
                    if (rl != null) {
                        // The error view replaces the list only when no rows are loaded; otherwise
                        // the loaded rows stay visible and only the snackbar reports the error.
                        if (adapter.getItemCount() == 0) {
                            rl.showErrorView(throwable.getMessage());
                        }
                        rl.endRefreshing();
                    }
                }

                @Override
                public void onErrorData(String response) {
                    // Same rollback as in onFailure, for a reply the server marks as bad data.
                    currentPage--;
                    showSnackbar(response);
                    if (rl != null) {
                        if (adapter.getItemCount() == 0) {
                            rl.showErrorView(response);
                        }
                        rl.endRefreshing();
                    }
                }

                @Override
                public void onFinish() {
                    // Ends the load-more animation whatever the outcome.
                    if (rl != null) {
                        rl.endRefreshing();
                    }
                }
            });
            // The request has only been sent here; the rows arrive later in onSuccess.
            return true;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_send_to_me_voting;
    }
}
