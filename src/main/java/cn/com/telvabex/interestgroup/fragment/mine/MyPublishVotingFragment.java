/*
 * Shows a paged list of votings the user has published and lets each row show or hide its options,
 * open the results in a web page, or be sent to chosen members. onFirstUserVisible builds the
 * adapter and connects the refresh layout: pulling down runs refresh, which resets to page 1 and
 * replaces the rows, and reaching the end runs load, which asks for the next page and appends it.
 * isNoMoreData is set when a page comes back shorter than pageSize, and it blocks load until the
 * next refresh. Sending goes through SelectLabourMemberActivity: onActivityResult reads the
 * members it selected, asks for confirmation in a dialog, and sendVoting posts their ids for the
 * voting stored in the voting field.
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

public class MyPublishVotingFragment extends ElBaseFragment {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rl)
    RefreshLayout rl;

    /**
     * One-based number of the last page requested: refresh sets it to 1, load raises it, and a
     * failed load lowers it again.
     */
    protected int currentPage = 1;
    private MyVotingAdapter adapter;
    private List<Voting> votings = new ArrayList<>();
    /**
     * The page size sent with each request, also used to detect the last page: a page of 7 rows
     * with size 10 ends paging.
     */
    private int pageSize = 10;
    /**
     * When true, load sends no request and returns false; only refresh resets it.
     */
    private boolean isNoMoreData = false;
    /**
     * Request code for the member picker, checked in onActivityResult.
     */
    private int SELECT_LABOUR_MEMBER = 100;
    /**
     * The voting whose result or send button was tapped last; sendVoting reads it after the picker
     * returns, so it must not change in between.
     */
    private Voting voting;
    private List<MemberSelect> selectedMemberlist = new ArrayList<>();
    /**
     * Comma-joined user ids of the last selection: three members give three ids separated by two
     * commas.
     */
    private String ids = "";
    /**
     * Comma-joined names of the same members, shown in the confirmation dialog.
     */
    private String names = "";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_my_publish_voting;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void onFirstUserVisible() {
        adapter = new MyVotingAdapter(rv);
        adapter.setData(votings);
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // Shows or hides the options panel inside the tapped row; the state is kept only
                // on the item view, not in the Voting.
                LinearLayout ll_voting_option = (LinearLayout) itemView.findViewById(R.id.ll_voting_option);
                if (ll_voting_option.getVisibility() == View.VISIBLE) {
                    ll_voting_option.setVisibility(View.GONE);
                } else {
                    ll_voting_option.setVisibility(View.VISIBLE);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
                // The voting is stored before the switch so that both actions, and the later
                // onActivityResult, use the row that was tapped.
                voting = adapter.getItem(position);
                Bundle bundle = new Bundle();
                switch (view.getId()) {
                    case R.id.ll_voting_result:
                        // The URL joins the base URL, the results path and the access token, then
                        // adds the voting id as an id parameter.
                        bundle.putString("BUNDLE_KEY_URL", AbAppConfig.BASEURL + UrlUtil.VOTING_RESULT + AbAppConfig.ACCESS_TOKEN + "&id=" + voting.getId());
                        bundle.putString("BUNDLE_KEY_TITLE", getString(R.string.vote_result));
                        bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                        bundle.putSerializable("TRANSITION_MODE", ElBaseActivity.TransitionMode.RIGHT);
                        ((ElBaseActivity) mContext).readyGo(ElWebActivity.class, bundle);
                        break;
                    case R.id.ll_voting_share:
                        // An empty selectIds list opens the picker with no members selected in
                        // advance.
                        bundle.putInt("type", 2);
                        bundle.putStringArrayList("selectIds", new ArrayList<String>());
                        bundle.putString("title", getString(R.string.send_to));
                        // Started from the fragment, so the result is delivered to this fragment's
                        // onActivityResult under SELECT_LABOUR_MEMBER.
                        readyGoForResult(SelectLabourMemberActivity.class, SELECT_LABOUR_MEMBER, bundle);
                        break;
                }
            }
        });

        rl.setEmptyImage(R.drawable.ico_empty);
        rl.setErrorImage(R.drawable.ico_empty);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(mContext));

        rl.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {

                refresh();
            }

            @Override
            public boolean loadMore() {
                // load returns whether a request was sent, which tells the layout whether to wait
                // for more rows.
                return load();
            }
        });

        rl.showLoadingView();
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        // Any result other than RESULT_OK, for example a cancelled picker, is ignored.
        if (resultCode == activity.RESULT_OK) {
            if (requestCode == SELECT_LABOUR_MEMBER) {
                // The selection is read from the picker's static selectUsers list, not from the
                // result intent; if it is empty, no dialog is shown.
                selectedMemberlist = SelectLabourMemberActivity.selectUsers;
                if (selectedMemberlist.size() != 0) {
                    StringBuilder sb_id = new StringBuilder();
                    StringBuilder sb_name = new StringBuilder();
                    for (int i = 0; i < selectedMemberlist.size(); i++) {
                        sb_id.append(selectedMemberlist.get(i).getUserId() + ",");
                        sb_name.append(selectedMemberlist.get(i).getName() + ",");
                    }
                    ids = sb_id.toString();
                    names = sb_name.toString();
                    // Each pass adds a trailing comma, so two members give "id1,id2," and the last
                    // comma is cut here to give "id1,id2".
                    if (ids.endsWith(",")) {
                        ids = ids.substring(0, ids.length() - 1);
                    }
                    if (names.endsWith(",")) {
                        names = names.substring(0, names.length() - 1);
                    }
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.vote_send)
                            .content(getString(R.string.confirm_send_vote_to) + names + getString(R.string.right_ok))
                            .positiveText(R.string.confirm)
                            .negativeText(R.string.cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // sendVoting gets the ids that were built when the dialog
                                    // opened.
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
    }

    private void sendVoting(String ids) {
        // Sends to the voting stored in the field by the last child click.
        new VotingBll().sendVoting(mContext, voting.getId(), ids, new ElStringHttpResponseListener() {
            @Override
            public void onStart() {
                ((ElBaseActivity) getActivity()).showProgressDialog(getString(R.string.sending_please_wait));
            }

            @Override
            public void onSuccess(int statusCode, String msg_content) {
                showSnackbar(msg_content);
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t) {
                showSnackbar(t.getMessage());
            }

            @Override
            public void onErrorData(String msg_code) {
                showSnackbar(msg_code);
            }

            @Override
            public void onFinish() {
                ((ElBaseActivity) getActivity()).closeProgressDialog();
            }
        });
    }

    /**
     * Resets paging so that every refresh starts again from page 1 and allows load to run again.
     */
    private void refresh() {
        isNoMoreData = false;
        currentPage = 1;
        PageParams pageParams = new PageParams();
        pageParams.setSize(pageSize);
        pageParams.setPage(currentPage);
        new VotingBll().getMyPublishVoting(mContext, pageParams, new ElListHttpResponseListener<Voting>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, List<Voting> votings) {
                rl.showContentView();
                if (votings.size() > 0) {
                    adapter.clear();
                    adapter.addNewData(votings);
                    adapter.notifyDataSetChanged();
                    // A short first page ends paging at once: with 4 rows and size 10,
                    // isNoMoreData becomes true and load will send nothing.
                    if (votings.size() < pageSize) {
                        isNoMoreData = true;
                    }
                } else {
                    rl.showEmptyView();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t) {
                // On failure the message appears both as a snackbar and in the error view.
                showSnackbar(t.getMessage());
                if (rl != null) {
                    rl.showErrorView(t.getMessage());
                    rl.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String msg_code) {
                showSnackbar(msg_code);
                if (rl != null) {
                    rl.showErrorView(msg_code);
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
     * Returns true only when a request was sent, which tells the refresh layout to wait for more
     * rows. currentPage is raised before the request and is lowered again if the request fails.
     */
    private boolean load() {
        // Stays false when isNoMoreData is set, which tells the layout there is nothing to wait
        // for.
        boolean isLoad = false;
        if (!isNoMoreData) {
            // The page number goes up before the request is sent: after a refresh of page 1, the
            // first load asks for page 2.
            currentPage++;
            isLoad = true;
            PageParams pageParams = new PageParams();
            pageParams.setPage(currentPage);
            pageParams.setSize(pageSize);
            new VotingBll().getMyPublishVoting(mContext, pageParams, new ElListHttpResponseListener<Voting>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, List<Voting> votings) {

                    if (votings != null && votings.size() > 0) {
                        // addMoreData appends the page below the rows already shown, unlike
                        // refresh, which clears them first.
                        adapter.addMoreData(votings);
                        adapter.notifyDataSetChanged();
                    } else {
                        showSnackbar(getString(R.string.no_more_data));
                    }
                    // A page shorter than pageSize ends paging: page 3 with 10 rows lets another
                    // load run, but with 6 rows it stops.
                    if (votings.size() < pageSize) {
                        isNoMoreData = true;
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg, Throwable t) {
                    // Lowering the page again means the next loadMore asks for the same page once
                    // more.
                    currentPage--;
                    showSnackbar(t.getMessage());
                    if (rl != null) {
                        // The error view replaces the list only when no rows are loaded; otherwise
                        // the rows stay and only the snackbar reports the error.
                        if (adapter.getItemCount() == 0) {
                            rl.showErrorView(t.getMessage());
                        }
                        rl.endRefreshing();
                    }
                }

                @Override
                public void onErrorData(String msg_code) {
                    // Rolled back as in onFailure, so the failed page is asked for again next
                    // time.
                    currentPage--;
                    showSnackbar(msg_code);
                    if (rl != null) {
                        if (adapter.getItemCount() == 0) {
                            rl.showErrorView(msg_code);
                        }
                        rl.endRefreshing();
                    }
                }

                @Override
                public void onFinish() {
                    // Ends the load-more spinner on every outcome, including after the failure
                    // paths have already ended it.
                    if (rl != null) {
                        rl.endRefreshing();
                    }
                }
            });
        }
        return isLoad;
    }

}
