/*
 * Lists the user's messages from the local database and pulls new ones from the server. refresh
 * resets paging, reads dao.getLastTime, asks the server for history since that time, stores each
 * result as unread, rereads the first page into messages and lets messageHandler show it. load
 * appends the next database page and drops its rows if a refresh started in the meantime. Tapping
 * an unread message or choosing the read-all menu item marks messages read, then saves them after
 * a 100 ms post and pings MineFragment and MineLabourFragment. Tapping a message whose data holds
 * a url also opens BirthdayLuckyActivity. The static adapter, context, page and handler let a
 * reload run without an activity instance.
 */
package cn.com.telvabex.interestgroup.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.mian.MainActivity;
import cn.com.telvabex.interestgroup.activity.mine.labour.BirthdayLuckyActivity;
import cn.com.telvabex.interestgroup.adapter.MyMessageAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.MessageBll;
import cn.com.telvabex.interestgroup.db.DBHelper;
import cn.com.telvabex.interestgroup.db.dao.MessageSDao;
import cn.com.telvabex.interestgroup.entity.MessageS;
import cn.com.telvabex.interestgroup.fragment.main.MineFragment;
import cn.com.telvabex.interestgroup.fragment.main.MineLabourFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class MyMessageActivity extends ElBaseSwipeBackActivity {
    /**
     * Static so the static handler can fill it; onCreate replaces it each time an instance starts.
     */
    public static MyMessageAdapter adapter;
    @BindView(R.id.rv_my_message)
    protected RecyclerView rv_my_message;
    @BindView(R.id.rl_my_message)
    RefreshLayout refreshLayout;
    private MessageSDao dao;
    /**
     * Set from mContext in onCreate and read only by handler, which builds its own MessageSDao
     * from it.
     */
    private static Context context;
    /**
     * Row count per database page for every query in this class: 20.
     */
    private static int size = 20;
    /**
     * Index of the last page loaded: 0 after refresh, raised by one on each load call; static so
     * handler can size its reload.
     */
    private static int page = 0;
    /**
     * Holds the first page read after a refresh; it is reassigned in a background task and read by
     * messageHandler on the main thread after that task posts.
     */
    private List<MessageS> messages = new ArrayList<>();
    /**
     * Raised by each refresh; load captures it and drops its rows when it has changed, so a page
     * fetched before a refresh is not appended to the new list.
     */
    private int refreshCount = 0;
    /**
     * Any message sent here reloads the pages loaded so far from the local database and replaces
     * the adapter contents; nothing happens before an adapter exists.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (adapter != null) {
                new AsyncTask<Void, Void, List<MessageS>>() {
                    @Override
                    protected List<MessageS> doInBackground(Void... params) {
                        // The static handler has no activity, so it opens its own DBHelper. After
                        // two load calls page is 2, and size * (page + 1) asks for 60 rows.
                        MessageSDao dao = new MessageSDao(new DBHelper(context));
                        // Reloads every page loaded so far, from the start, in one query.
                        return dao.getSomeMessage(size * (page + 1), 0);
                    }

                    @Override
                    protected void onPostExecute(List<MessageS> messageS) {
                        // Clearing first makes this a replacement, not an append.
                        adapter.clear();
                        adapter.addNewData(messageS);
                    }
                }.execute();
            }
        }
    };
    public static MyMessageActivity messageActivity;
    /**
     * Runs on the main thread after refresh succeeds or fails and picks the content or empty view
     * from messages.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Content is shown only when messages holds at least one item; with none, the spinner
            // stops and the empty view appears. With no refreshLayout, nothing happens.
            if (messages.size() > 0 && refreshLayout != null) {
                refreshLayout.showContentView();
                adapter.clear();
                adapter.addNewData(messages);
                adapter.notifyDataSetChanged();
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                    refreshLayout.showEmptyView();
                }
            }
        }
    };

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.mine_my_message));
        // Stored for the static handler; messageActivity gives other code the live instance, and
        // onDestroy clears it.
        context = mContext;
        messageActivity = this;
        dao = new MessageSDao(new DBHelper(mContext));
        adapter = new MyMessageAdapter(rv_my_message);
        adapter.setData(messages);
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, final int position) {
                final MessageS msg = adapter.getItem(position);
                // Read messages skip the update. For unread ones the change is posted with a 100
                // ms delay on the static handler, so the tap returns before the save.
                if (!msg.isState()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Marks the message that was tapped, whatever position it now has.
                            msg.setState(true);
                            adapter.notifyDataSetChanged();
                            dao.updateMessage(msg);
                            // Both fragments' static handlers are messaged after the database
                            // update.
                            MineFragment.handler.obtainMessage().sendToTarget();
                            MineLabourFragment.handler.obtainMessage().sendToTarget();
                        }
                    }, 100);
                }
                // Only messages with non-empty data open a page. The JSON must hold "url", or
                // getString throws and the catch skips navigation. Example: a url of "/a?b=1"
                // becomes BASEURL + "/zgyz/a?b=1&access_token=" followed by the token.
                if(!AbStrUtil.isEmpty(msg.getData())){
                    try {
                        JSONObject object = new JSONObject(msg.getData());
                        String url = object.getString("url");
                        url = url+"&access_token="+ AbAppConfig.ACCESS_TOKEN;
                        Intent intent = new Intent(mContext, BirthdayLuckyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("TRANSITION_MODE", TransitionMode.RIGHT);
                        bundle.putString("BUNDLE_KEY_URL", AbAppConfig.BASEURL + "/zgyz" + url);
                        bundle.putString("BUNDLE_KEY_TITLE", mContext.getString(R.string.birthday_prize));
                        bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        rv_my_message.setAdapter(adapter);
        rv_my_message.setLayoutManager(new LinearLayoutManager(mContext));
        // The layout calls refresh for pull-to-refresh and load for load-more.
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                refresh();
            }

            @Override
            public boolean loadMore() {
                return load();
            }
        });
        // First load on entry, through the same path as a pull.
        refresh();
    }

    /**
     * Pre-increments the static page, so the first call after a refresh reads page 1 and the next
     * reads page 2. It returns false in every case, and rows arrive later through addMoreData.
     */
    private boolean load() {
        final int loadPage = ++page;
        final int count = refreshCount;
        new AsyncTask<Void, Void, List<MessageS>>() {
            @Override
            protected List<MessageS> doInBackground(Void... params) {
                return dao.getSomeMessage(size, loadPage);
            }

            @Override
            protected void onPostExecute(List<MessageS> list) {
                if (count != refreshCount) {
                    return;
                }
                adapter.addMoreData(list);
                adapter.notifyDataSetChanged();
            }
        }.execute();
        return false;
    }

    /**
     * Three steps run in order: a background read of the last stored time, the server history
     * request with that time as a string, then a background task that stores the results and
     * rereads the first page. Resetting page and raising refreshCount first makes any load still
     * running discard its rows.
     */
    public void refresh() {
        page = 0;
        refreshCount++;
        showProgressDialog(null);
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                return dao.getLastTime();
            }

            @Override
            protected void onPostExecute(Long time) {
                // IgApplication.loginUser must be set, because its id is read here.
                new MessageBll().getJPushHistory(mContext, IgApplication.loginUser.getId(), String.valueOf(time), new ElListHttpResponseListener<MessageS>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int code, final List<MessageS> list) {
                        new AsyncTask<Void, Void, Boolean>() {

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                // Each message is inserted as unread, parsed or not. A JSON data
                                // field whose type is "labourGroup" marks that
                                // MainActivity.initLabour should run. Because getString("data")
                                // comes before the type test, a message without "data" throws
                                // first and never sets the flag, though it is still inserted.
                                boolean refreshLabour = false;
                                if (list.size() != 0) {
                                    for (MessageS message : list) {
                                        message.setState(false);
                                        if (!AbStrUtil.isEmpty(message.getData())) {
                                            try {
                                                JSONObject object = new JSONObject(message.getData());
                                                String type = object.getString("type");
                                                object.getString("data");
                                                if (type.equals("labourGroup")) {
                                                    refreshLabour = true;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        dao.insert(message, false);
                                    }
                                }
                                messages.clear();
                                // page is 0 here because refresh reset it, so this rereads the
                                // first 20 rows, including the ones just inserted.
                                messages = dao.getSomeMessage(size, page);
                                return refreshLabour;
                            }

                            @Override
                            protected void onPostExecute(Boolean refreshLabour) {
                                // Other screens are messaged only when the server returned
                                // messages; messageHandler and closeProgressDialog run either way.
                                if (list.size() != 0) {
                                    if (refreshLabour && MainActivity.mainActivity != null) {
                                        MainActivity.mainActivity.initLabour();
                                    }
                                    if (MineFragment.mineFragment != null) {
                                        MineFragment.handler.obtainMessage().sendToTarget();
                                    }
                                    if (MineLabourFragment.mineFragment != null) {
                                        MineLabourFragment.handler.obtainMessage().sendToTarget();
                                    }
                                }
                                messageHandler.obtainMessage().sendToTarget();
                                closeProgressDialog();
                            }
                        }.execute();
                    }

                    @Override
                    public void onFailure(int reqcode, String reqType, Throwable e) {
                        showSnackbar(e.getMessage());
                        if (refreshLayout != null) {
                            refreshLayout.showErrorView(e.getMessage());
                            refreshLayout.endLoadingMore();
                        }
                        // messageHandler still runs, so the layout ends on the content or the
                        // empty view, depending on what messages holds from earlier.
                        messageHandler.obtainMessage().sendToTarget();
                        closeProgressDialog();
                    }

                    @Override
                    public void onErrorData(String errorMsg) {
                        showSnackbar(errorMsg);
                        if (refreshLayout != null) {
                            refreshLayout.showErrorView(errorMsg);
                            refreshLayout.endLoadingMore();
                        }
                        messageHandler.obtainMessage().sendToTarget();
                        closeProgressDialog();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        }.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_message_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.my_message_menu:
                readAll();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void readAll() {
        final List<MessageS> temp = new ArrayList<>();
        // Flags every unread item in the adapter's data in memory right away and gathers those
        // items, so the later database write touches only the ones that changed.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (!adapter.getData().get(i).isState()) {
                adapter.getData().get(i).setState(true);
                temp.add(adapter.getData().get(i));
            }
        }
        // Nothing is posted when every item was already read. Otherwise the save, the fragment
        // messages and the redraw happen after 100 ms on the static handler.
        if (temp.size() != 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dao.updateMessages(temp);
                    if (MineFragment.mineFragment != null) {
                        MineFragment.handler.obtainMessage().sendToTarget();
                    }
                    if (MineLabourFragment.mineFragment != null) {
                        MineLabourFragment.handler.obtainMessage().sendToTarget();
                    }
                    adapter.notifyDataSetChanged();
                }
            }, 100);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, because a newer instance may have replaced it in
        // onCreate.
        if (messageActivity == this) {
            messageActivity = null;
        }
        super.onDestroy();
    }
}
