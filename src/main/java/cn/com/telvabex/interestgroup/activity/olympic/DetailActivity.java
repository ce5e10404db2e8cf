/*
 * Shows one country's medal page. The activity reads a Medals object from its launch extras,
 * downloads that entry's detail HTML, and fills a header of medal totals plus a list of per-day
 * medal rows. All parsing splits the HTML on literal marker strings, so any change in the page
 * markup breaks it. onSuccess reads the icon and end time on the main thread, then hands
 * whitespace-stripped HTML to two worker threads, and each posts its results back through the
 * shared Handler. Only initDetails ends the refresh and picks the content, empty or error view.
 */
package cn.com.telvabex.interestgroup.activity.olympic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.DetailAdapter;
import cn.com.telvabex.interestgroup.bll.MedalsBll;
import cn.com.telvabex.interestgroup.entity.Detail;
import cn.com.telvabex.interestgroup.entity.Medals;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends ElBaseSwipeBackActivity {
    /**
     * Country entry chosen on the list screen. Its country name builds the title, and its url path
     * is appended to a fixed host for the detail request.
     */
    Medals medals;
    @BindView(R.id.tv_gold_all)
    TextView goldAll;
    @BindView(R.id.tv_silver_all)
    TextView silverAll;
    @BindView(R.id.tv_bronze_all)
    TextView bronzeAll;
    @BindView(R.id.tv_count_all)
    TextView countAll;
    @BindView(R.id.tv_gold_male)
    TextView goldMale;
    @BindView(R.id.tv_silver_male)
    TextView silverMale;
    @BindView(R.id.tv_bronze_male)
    TextView bronzeMale;
    @BindView(R.id.tv_count_male)
    TextView countMale;
    @BindView(R.id.tv_gold_female)
    TextView goldFemale;
    @BindView(R.id.tv_silver_female)
    TextView silverFemale;
    @BindView(R.id.tv_bronze_female)
    TextView bronzeFemale;
    @BindView(R.id.tv_count_female)
    TextView countFemale;
    @BindView(R.id.tv_gold_mix)
    TextView goldMix;
    @BindView(R.id.tv_silver_mix)
    TextView silverMix;
    @BindView(R.id.tv_bronze_mix)
    TextView bronzeMix;
    @BindView(R.id.tv_count_mix)
    TextView countMix;
    @BindView(R.id.iv_country)
    ImageView iVcountry;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.rl_detail)
    RefreshLayout refreshLayout;
    @BindView(R.id.rv_detail)
    RecyclerView recyclerView;
    DetailAdapter adapter;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted from
     * worker threads run on the main thread, where views may be touched.
     */
    Handler handler = new Handler();

    /**
     * Starts empty so the adapter has a list before the first load. initDetails later hands the
     * adapter a new list and does not fill this one.
     */
    List<Detail> detailList = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        // The activity must be started with a Serializable Medals under "medals", as
        // SwipeMainActivity does when a row is tapped.
        medals = (Medals) getIntent().getExtras().get("medals");
        setTitle(medals.getCountry() + getString(R.string.medals));

        // Pull-to-refresh reruns the same fetch that onCreate starts below.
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
        adapter = new DetailAdapter(recyclerView);
        adapter.setData(detailList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // The loading view stays until a callback ends the refresh and shows the content, empty or
        // error view.
        refreshLayout.showLoadingView();
        refresh();
    }

    private void refresh() {
        MedalsBll medalsBll = new MedalsBll();

        medalsBll.getMedalsDetailHtml(mContext,"http://match.2016.sina.com.cn"+medals.getUrl(), new ElStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int code, String html) {
                // Icon URL and end time are cut from the raw HTML, before whitespace is stripped,
                // so the markers keep their spaces. A page without a marker shows the error view.
                String iconUrl;
                try {
                    iconUrl = html.split("class=\"twpic\"><img src=\"")[1].split("\" width")[0];
                    // Each value is the text between two markers. For html "...<em>X</em>...", the
                    // split on "<em>" takes piece 1, "X</em>...", and the split on "</em>" keeps
                    // piece 0, "X".
                    endTime.setText(html.split("<em>")[1].split("</em>")[0]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    refreshLayout.endRefreshing();
                    refreshLayout.showErrorView(getString(R.string.el_refresh_error));
                    return;
                }
                // Reached only after both markers were found, so a page that fails here never
                // starts an image load.
                Glide.with((Context) mContext).load(iconUrl).crossFade().into(iVcountry);
                // Both parsers receive HTML with carriage returns, newlines, tabs and spaces
                // removed, which is why their markers are written without spaces, such as
                // "<tdclass=\"w01\">". The two threads run at the same time and share only the
                // Handler.
                initMedals(html.replaceAll("\r", "").replaceAll("\n", "").replaceAll("\t", "").replaceAll(" ", ""));
                initDetails(html.replaceAll("\r", "").replaceAll("\n", "").replaceAll("\t", "").replaceAll(" ", ""));

            }

            @Override
            public void onFailure(int errotCode, String message, Throwable error) {
                // error may be null for some failures, in which case message is shown instead.
                refreshLayout.endRefreshing();
                refreshLayout.showErrorView(error != null ? error.getMessage() : message);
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
     * Cuts the four totals rows on a worker thread and posts only the setText calls to the main
     * thread. It never ends refreshing or switches views; initDetails does that.
     */
    private void initMedals(final String html){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each row is found by its label cell. The four labels feed, in order, the all,
                // male, female and mixed TextViews below.
                final String[] allMedals = splitRow(html, "全部奖牌</div></td>");
                final String[] maleMedals = splitRow(html, "男子</td>");
                final String[] femaleMedals = splitRow(html, "女子</td>");
                final String[] mixMedals = splitRow(html, "混合</td>");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Indices 1 to 4 are the gold, silver, bronze and total cells, because
                        // index 0 is the text between the label and the first <td>.
                        goldAll.setText(allMedals[1].split("</td>")[0]);
                        silverAll.setText(allMedals[2].split("</td>")[0]);
                        bronzeAll.setText(allMedals[3].split("</td>")[0]);
                        countAll.setText(allMedals[4].split("</td>")[0]);

                        goldMale.setText(maleMedals[1].split("</td>")[0]);
                        silverMale.setText(maleMedals[2].split("</td>")[0]);
                        bronzeMale.setText(maleMedals[3].split("</td>")[0]);
                        countMale.setText(maleMedals[4].split("</td>")[0]);

                        goldFemale.setText(femaleMedals[1].split("</td>")[0]);
                        silverFemale.setText(femaleMedals[2].split("</td>")[0]);
                        bronzeFemale.setText(femaleMedals[3].split("</td>")[0]);
                        countFemale.setText(femaleMedals[4].split("</td>")[0]);

                        goldMix.setText(mixMedals[1].split("</td>")[0]);
                        silverMix.setText(mixMedals[2].split("</td>")[0]);
                        bronzeMix.setText(mixMedals[3].split("</td>")[0]);
                        countMix.setText(mixMedals[4].split("</td>")[0]);
                    }
                });
            }
        }).start();
    }

    /**
     * Cuts one medal row from its label cell; a missing row gives blank cells.
     */
    private static String[] splitRow(String html, String label) {
        // For a row whose text after the label is "<td>3</td><td>2</td><td>1</td><td>6</td></tr>",
        // cutting at </tr> and splitting on <td> gives "", "3</td>", "2</td>", "1</td>", "6</td>".
        // The callers then keep the part before </td>.
        String[] parts = html.split(label);
        if (parts.length < 2) {
            // Five empty strings keep indices 1 to 4 valid, and "".split("</td>")[0] is "", so a
            // missing row shows blank cells instead of throwing.
            return new String[]{"", "", "", "", ""};
        }
        return parts[1].split("</tr>")[0].split("<td>");
    }

    /**
     * Builds the list on a worker thread. Each date block yields one header Detail whose remark is
     * "gold,silver,bronze" (for example "2,1,0"), followed by one Detail per medal row under that
     * date.
     */
    private void initDetails(final String html){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This local list shadows the field. A fresh list is built on each load, so a
                // partly parsed list is never handed to the adapter.
                final List<Detail> detailList=new ArrayList<>();
                try {
                // A page without the "p_cont" container throws here and lands in the catch below.
                String[] dateDetail = html.split("class=\"p_cont\">")[1].split("scope=\"col\"><h3>");

                // Starting at 1 skips piece 0, the text before the first date heading.
                for (int i=1;i<dateDetail.length;i++) {

                    String date = dateDetail[i].split("</h3>")[0];

                    Detail detailDate = new Detail();
                    detailDate.setDate(date);

                    String gold = dateDetail[i].split("gold\">")[1].split("</span>")[0];
                    String silver = dateDetail[i].split("silver\">")[1].split("</span>")[0];
                    String bronze = dateDetail[i].split("bronze\">")[1].split("</span>")[0];
                    // Each piece after a "w01" cell is one medal row. Its cells w02 to w06 give
                    // name, project, sub project, grades and remark.
                    String[] detals = dateDetail[i].split("<tdclass=\"w01\">");

                    detailDate.setRemark(gold+","+silver+","+bronze);

                    detailList.add(detailDate);
                    for (int j = 1; j < detals.length; j++) {
                        Detail detail = new Detail();
                        // The span text inside the w01 cell must equal a MedalsType constant name
                        // exactly.
                        detail.setMedalsType(Detail.MedalsType.valueOf(Detail.MedalsType.class,detals[j].split("\">")[1].split("</span>")[0]));
                        detail.setName(detals[j].split("class=\"w02\">")[1].split("</td>")[0]);
                        detail.setProject(detals[j].split("class=\"w03\">")[1].split("</td>")[0]);
                        detail.setSubProject(detals[j].split("class=\"w04\">")[1].split("</td>")[0]);
                        detail.setGrades(detals[j].split("class=\"w05\">")[1].split("</td>")[0]);
                        detail.setRemark(detals[j].split("class=\"w06\">")[1].split("</td>")[0]);
                        detailList.add(detail);
                    }
                }
                } catch (ArrayIndexOutOfBoundsException e) {
                    // A missing marker in any block discards the whole load and shows the error
                    // view instead of a partial list.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.endRefreshing();
                            refreshLayout.showErrorView(getString(R.string.el_refresh_error));
                        }
                    });
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.endRefreshing();
                        // An empty list, as for a page with no date blocks, shows the empty view.
                        if(detailList.size()>0){
                            refreshLayout.showContentView();
                            adapter.setData(detailList);
                        }else{
                            refreshLayout.showEmptyView();
                        }
                    }
                });
            }
        }).start();

    }
}
