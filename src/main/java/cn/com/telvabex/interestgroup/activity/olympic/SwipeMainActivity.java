/*
 * Lists every country's medal totals. It downloads the medal table HTML, shows the end time from
 * it, parses the rows on a worker thread into Medals objects and displays them in a RecyclerView.
 * Tapping a row passes that Medals object to DetailActivity. The first load and pull-to-refresh
 * both go through refresh, and results return to the main thread through the shared Handler before
 * any view is touched.
 */
package cn.com.telvabex.interestgroup.activity.olympic;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.MedalsAdapter;
import cn.com.telvabex.interestgroup.bll.MedalsBll;
import cn.com.telvabex.interestgroup.entity.Medals;

import java.util.ArrayList;
import java.util.List;

public class SwipeMainActivity extends ElBaseSwipeBackActivity {

  @BindView(R.id.rl_medals)
  RefreshLayout refreshLayout;
  @BindView(R.id.rv_medals)
  RecyclerView recyclerView;
  @BindView(R.id.end_time)
  TextView endTime;
  MedalsAdapter adapter;

  /**
   * Replaced, not filled, by each successful load. The adapter is given the new list on the main
   * thread.
   */
  List<Medals> medalsList =new ArrayList<>();

  /**
   * Built on the main thread with the activity, so posted runnables update views there.
   */
  Handler handler = new Handler();
  @Override
  protected int getContentViewLayoutID() {
    return R.layout.activity_medals_main;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    mode = ElBaseActivity.TransitionMode.RIGHT;
    super.onCreate(savedInstanceState);
    setTitle(getString(R.string.olympic_medals));
    refreshLayout.setDataSource(new DataSource(mContext) {
      @Override
      public void refreshData() {
        refresh();
      }

      @Override
      public boolean loadMore() {
        return false;
      }
    });
    adapter = new MedalsAdapter(recyclerView);
    adapter.setData(medalsList);
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    recyclerView.setAdapter(adapter);
    adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
      @Override
      public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        Bundle bundle = new Bundle();
        // Passes the tapped entry under the "medals" key that DetailActivity reads in its
        // onCreate, so Medals must be Serializable.
        bundle.putSerializable("medals",adapter.getItem(position));
        readyGo(DetailActivity.class, bundle);
      }

    });

    refreshLayout.showLoadingView();
    refresh();
  }

  private void refresh(){
    MedalsBll medalsBll = new MedalsBll();

    medalsBll.getMedalsHtml(mContext, new ElStringHttpResponseListener() {
      @Override
      public void onStart() {

      }

      @Override
      public void onSuccess(int code, final String html) {
        // The end time is the text between the first <b> and </b> in the raw page, read before
        // whitespace is stripped.
        endTime.setText(html.split("<b>")[1].split("</b>")[0]);
        new Thread(new Runnable() {
          @Override
          public void run() {
            // Stripping \r, \n, \t and spaces first is what lets getMedalsList match markers
            // written without spaces.
            medalsList = getMedalsList(html.replaceAll("\r", "").replaceAll("\n", "").replaceAll("\t", "").replaceAll(" ", ""));
            handler.post(new Runnable() {
              @Override
              public void run() {
                refreshLayout.endRefreshing();
                if (medalsList.size() > 0) {
                  refreshLayout.showContentView();
                  adapter.setData(medalsList);
                } else {
                  refreshLayout.showEmptyView();
                }
              }
            });
          }
        }).start();
      }

      @Override
      public void onFailure(int errotCode, String message, Throwable error) {
        refreshLayout.endRefreshing();
        refreshLayout.showErrorView(error.getMessage());
      }

      @Override
      public void onErrorData(String error) {
        refreshLayout.endRefreshing();
        refreshLayout.showErrorView(error);

      }

      @Override
      public void onFinish() {

      }
    });
  }
  /**
   * Splits the page at each "w01" cell. Piece 0 is the text before the first row, and the last
   * piece is not parsed, since the loop stops at length - 1. In each country piece, the texts
   * after the first five target="_blank" links are read in order as country name, gold, silver,
   * bronze and total.
   */
  private List<Medals> getMedalsList(String html){
    List<Medals> tmpMedalsList=new ArrayList<>();
    String[] tmpCountrys = html.split("<tdclass=\"w01\">");
    for (int i = 1; i < tmpCountrys.length - 1; i++) {

      String tmpCountry = tmpCountrys[i];

      Medals medals = new Medals();

      // The rank cell text is parsed as an integer, with an empty cell giving 0: "5" gives 5, ""
      // gives 0.
      int ranking = !tmpCountry.split("</td>")[0].equals("")?Integer.valueOf(tmpCountry.split("</td>")[0]):0;
      medals.setRanking(ranking);
      medals.setFlag(tmpCountry.split("<tdclass=\"w02\"><imgsrc=\"")[1].split("\"width=")[0].replaceAll("new","new85"));
      medals.setCountry(tmpCountry.split("target=\"_blank\">")[1].split("</a>")[0]);
      // Counts must be plain digits, since Integer.valueOf throws NumberFormatException otherwise.
      medals.setGold(Integer.valueOf(tmpCountry.split("target=\"_blank\">")[2].split("</a>")[0]));
      medals.setSilver(Integer.valueOf(tmpCountry.split("target=\"_blank\">")[3].split("</a>")[0]));
      medals.setBronze(Integer.valueOf(tmpCountry.split("target=\"_blank\">")[4].split("</a>")[0]));
      medals.setCount(Integer.valueOf(tmpCountry.split("target=\"_blank\">")[5].split("</a>")[0]));
      // The first link's href is the path that DetailActivity appends to its host.
      medals.setUrl(tmpCountry.split("<ahref=\"")[1].split("\"target=")[0]);
      tmpMedalsList.add(medals);
    }
    return tmpMedalsList;
  }
}
