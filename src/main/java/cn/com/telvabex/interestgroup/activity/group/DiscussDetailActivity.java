/*
 * Shows one discussion post passed in the launching Intent, with its images, its likers and its
 * replies, and lets the signed-in user like it, reply to it or reply to one of its repliers.
 * onCreate reads the post and draws its images, then starts two separate network loads through
 * DiscussBll: one replaces the post with the server's detail and like list, the other fills the
 * reply list. initView builds the emoji panel and the reply list. It may run after those loads,
 * because the emoji data can be read on a worker thread. The field toUser carries the chosen reply
 * target from the click handlers to reply(), and a successful like or reply sets static isRefresh
 * flags on three other screen classes.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideCircleTransform;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.mine.MyDiscussActivity;
import cn.com.telvabex.interestgroup.adapter.DiscussDetailReplyAdapter;
import cn.com.telvabex.interestgroup.adapter.FaceAdapter;
import cn.com.telvabex.interestgroup.adapter.ImgAdapter;
import cn.com.telvabex.interestgroup.adapter.ViewPagerAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.DiscussBll;
import cn.com.telvabex.interestgroup.entity.DianZan;
import cn.com.telvabex.interestgroup.entity.Discuss;
import cn.com.telvabex.interestgroup.entity.Emojicon;
import cn.com.telvabex.interestgroup.fragment.style.ActivityShowFragment;
import cn.com.telvabex.interestgroup.util.DES3Util;
import cn.com.telvabex.interestgroup.util.FaceConversionUtil;
import cn.com.telvabex.interestgroup.util.Util;
import cn.com.telvabex.interestgroup.view.EmojiconEditText;
import cn.com.telvabex.interestgroup.view.EmojiconTextView;
import cn.com.telvabex.interestgroup.view.FullyScrollView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class DiscussDetailActivity extends ElBaseSwipeBackActivity implements
        AdapterView.OnItemClickListener {
    @BindView(R.id.iv_discuss_group_img)
    ImageView ivDiscussGroupImg;
    @BindView(R.id.tv_discuss_group)
    TextView tvDiscussGroup;
    @BindView(R.id.tv_discuss_user_name)
    TextView tvDiscussUserName;
    @BindView(R.id.tv_discuss_time)
    TextView tvDiscussTime;
    @BindView(R.id.tv_discuss_content)
    EmojiconTextView tvDiscussContent;
    @BindView(R.id.iv_discuss_img)
    ImageView ivDiscussImg;
    @BindView(R.id.rv_discuss_img)
    RecyclerView rvDiscussImg;
    @BindView(R.id.tv_discuss_num)
    TextView tvDiscussNum;
    @BindView(R.id.rv_discuss_reply)
    RecyclerView rvDiscussReply;
    @BindView(R.id.et_discuss_reply)
    EmojiconEditText etDiscussReply;
    @BindView(R.id.civ_discuss_head)
    CircularImageView civDiscussHead;
    @BindView(R.id.iv_discuss_zan)
    ImageView ivDiscussZan;
    @BindView(R.id.ib_reply_face)
    ImageButton ibReplyFace;
    @BindView(R.id.scrollView)
    FullyScrollView scrollView;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.tv_zan_num)
    TextView tvZanNum;

    /**
     * Created along with the activity on the main thread, so the runnables posted here run on the
     * UI thread. These are initView after a background emoji load and the scroll after a reply.
     */
    Handler handler = new Handler();
    private DiscussDetailReplyAdapter replyAdapter;
    /**
     * Starts as the object from the Intent and is replaced by the server copy once the detail
     * request succeeds; later clicks read ids from whichever copy is current.
     */
    private Discuss discuss;
    private List<DianZan> dianZanList = new ArrayList<DianZan>();
    /**
     * Holds replies that arrive before replyAdapter exists; initView hands this same list to the
     * adapter, so replies loaded early still show.
     */
    private List<Discuss> discussList = new ArrayList<>();
    /**
     * Image paths of the post, taken from the Intent's Discuss in onCreate before initImg reads
     * them.
     */
    private List<String> imgList = new ArrayList<>();
    private ImgAdapter imgAdapter;

    /**
     * Replies are always requested as page 1 with a size of 10000, so one request asks for up to
     * 10000 replies and the shown list is replaced rather than appended.
     */
    private int currentPage = 1;//当前页
    private int pageSize = 10000;//显示数量


    /**
     * One inner list per emoji page; each becomes one GridView and one FaceAdapter in the same
     * order, so index n here matches faceAdapters index n and pager page n + 1.
     */
    private List<List<Emojicon>> emojis;
    private View faceView;
    /**
     * Container that initPoint fills with one dot per pager page.
     */
    private LinearLayout pointsLayout;


    private ViewPager faceViewPager;
    /**
     * Page dots, one per entry of pageViews, so a pager index can be used directly as a dot index.
     */
    private ArrayList<ImageView> pointViews;

    /**
     * Pager pages: a blank view first and last, with the emoji grids between them.
     */
    private ArrayList<View> pageViews;

    private List<FaceAdapter> faceAdapters;

    /**
     * Id of the user being answered; empty means the reply goes to the post itself. Set by the
     * reply-item and content click handlers, read by reply() and reset to empty after a successful
     * send.
     */
    private String toUser = "";

    /**
     * 点击回复
     */
    @OnClick(R.id.tv_send)
    protected void sendClick(View view) {
        reply();
    }

    /**
     * 点击头像
     *
     * @param view
     */
    @OnClick(R.id.civ_discuss_head)
    protected void headClick(View view) {
        // Uses the post author's id; once the detail load has succeeded this comes from the server
        // copy.
        Bundle bundle = new Bundle();
        bundle.putString("userId", discuss.getFromUserId());
        readyGo(PeopleDetailActivity.class, bundle);

    }

    /**
     * 点击姓名
     *
     * @param view
     */
    @OnClick(R.id.tv_discuss_user_name)
    protected void nameClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", discuss.getFromUserId());
        readyGo(PeopleDetailActivity.class, bundle);

    }

    /**
     * 拿到动态信息
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The Intent must carry a Serializable Discuss under "discuss"; with no extras, bundle is
        // null and this line throws, and with no such entry discuss is null and the next line
        // throws.
        discuss = (Discuss) bundle.getSerializable("discuss");
        this.imgList = discuss.getImgs();
        setTitle(getString(R.string.discuss));
        setStatusbarColor(R.color.colorPrimary);
        // Pulls the toolbar up by the status bar height through a negative top margin; the cast
        // requires the toolbar's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
        lp.topMargin = -Util.getStatusBarHeight(this);
        mToolbar.setLayoutParams(lp);
        // initEmoji builds the views, either now or after a background load, and initImg uses the
        // Intent's image list. The two network loads start last; initReply's callback copes with a
        // reply adapter that is not built yet by filling discussList.
        initEmoji();
        initImg();
        initDiscussAndDianZan();
        initReply();
    }

    /**
     * Builds the reply list, the emoji toggle and the emoji pager; emojis must already be filled,
     * which initEmoji ensures before calling this.
     */
    private void initView() {
        // 评论
        replyAdapter = new DiscussDetailReplyAdapter(rvDiscussReply);
        replyAdapter.setData(discussList);
        rvDiscussReply.setAdapter(replyAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        rvDiscussReply.setLayoutManager(manager);
        /**********启用表情面板**********/
        faceViewPager = (ViewPager) findViewById(R.id.vp_contains);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_point);
        // Switches between the emoji panel and the soft keyboard. When the panel is visible, the
        // edit text regains focus, the keyboard is toggled and the panel hides; otherwise the
        // keyboard hides and the panel shows.
        ibReplyFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (faceView.getVisibility() == View.VISIBLE) {
                    //隐藏表情面板，切换输入法
                    etDiscussReply.setFocusable(true);
                    etDiscussReply.setFocusableInTouchMode(true);
                    etDiscussReply.requestFocus();
                    Util.toggleInput(mContext);
                    faceView.setVisibility(View.GONE);
                } else {
                    //隐藏输入法
                    Util.hideInput(mContext, ibReplyFace);
                    faceView.setVisibility(View.VISIBLE);
                }
            }
        });
        //点击回复
        replyAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override

            public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
                // Picks the reply target from the tapped reply. A reply by the signed-in user that
                // addressed someone sends the new reply to that same addressee, and the user's own
                // top-level reply targets the post (empty toUser). Any other reply targets its
                // author. The name is decoded and shown in the hint as "@name：".
                Discuss discuss = replyAdapter.getItem(i);
                if (discuss.getFromUserId().equals(IgApplication.loginUser.getId())) {
                    //回复自己
                    if (!AbStrUtil.isEmpty(discuss.getToUserId())) {
                        // 点击自己发出的动态回复
                        etDiscussReply.setHint("@" + DES3Util.decode(discuss.getToUserName()) + "：");
                        toUser = discuss.getToUserId();
                    } else {
                        //点击自己发起的动态回复
                        etDiscussReply.setHint(R.string.say_something);
                        toUser = "";
                    }
                } else {
                    //回复他人
                    etDiscussReply.setHint("@" + DES3Util.decode(discuss.getFromUserName()) + "：");
                    toUser = discuss.getFromUserId();
                }
                // Hides the emoji panel and focuses the edit text with the keyboard shown, so
                // typing starts at once.
                faceView.setVisibility(View.GONE);

                etDiscussReply.setFocusable(true);
                etDiscussReply.setFocusableInTouchMode(true);
                etDiscussReply.requestFocus();
                Util.showInput(mContext, etDiscussReply);
            }

        });

        // The listeners above read faceView only when clicked, so assigning it here, after they
        // are attached, is enough.
        faceView = findViewById(R.id.rl_facechoose);
        initViewPager();
    }


    /**
     * 动态的图片
     */
    private void initImg() {
        // Chooses the layout by image count: zero hides both views, one uses the single ImageView,
        // and two or more use a 3-column grid.
        if (imgList.size() > 0) {
            if (imgList.size() > 1) {
                ivDiscussImg.setVisibility(View.GONE);
                rvDiscussImg.setVisibility(View.VISIBLE);
                // 需要展示的图片地址列表
                List<String> showImg = new ArrayList<>();
                // 当只有4张图片的时候
                if (imgList.size() == 4) {
                    for (int i = 0; i < imgList.size(); i++) {
                        showImg.add(imgList.get(i));
                        if (i == 1) {
                            // 添加一个空图片
                            showImg.add("null");
                        }
                    }
                } else {
                    showImg.addAll(imgList);
                }
                imgAdapter = new ImgAdapter(rvDiscussImg);
                imgAdapter.setData(showImg);
                rvDiscussImg.setAdapter(imgAdapter);
                // 指定3列
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                rvDiscussImg.setLayoutManager(gridLayoutManager);
                imgAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
                    @Override
                    public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
                        if (imgAdapter.getItem(i).equals("null")) {

                        } else {

                        }
                    }
                });
            } else {
                ivDiscussImg.setVisibility(View.VISIBLE);
                rvDiscussImg.setVisibility(View.GONE);
                // A single entry may hold several paths joined by ";"; only the part before the
                // first ";" is loaded, so "a.jpg;b.jpg" loads IMAGEBASEURL + "/a.jpg".
                if (imgList.get(0).indexOf(";") > -1){
                    Glide.with(mContext)
                            .load(AbAppConfig.IMAGEBASEURL + "/" + imgList.get(0).split(";")[0])
                            .placeholder(R.drawable.ico_default_image)
                            .error(R.drawable.ico_default_image)
                            .into(ivDiscussImg);
                }else {
                    Glide.with(mContext)
                            .load(AbAppConfig.IMAGEBASEURL + "/" + imgList.get(0))
                            .placeholder(R.drawable.ico_default_image)
                            .error(R.drawable.ico_default_image)
                            .into(ivDiscussImg);
                }

            }
        } else {
            ivDiscussImg.setVisibility(View.GONE);
            rvDiscussImg.setVisibility(View.GONE);
        }
    }

    /**
     * 动态和赞
     */
    private void initDiscussAndDianZan() {
        int zanColor = mContext.getResources().getColor(R.color.colorAccent);
        int unZanColor = mContext.getResources().getColor(R.color.gray_line);
        // The like icon is first set from the Intent's copy so it shows before the detail request
        // answers, then set again from the server copy on success.
        if (discuss.isHasZan()) {
            ivDiscussZan.setImageResource(R.drawable.ico_is_zan);
        } else {
            ivDiscussZan.setImageResource(R.drawable.ico_zan);
        }

        DiscussBll discussBll = new DiscussBll();
        // On success the server copy replaces discuss and supplies the like list; this method is
        // also re-run after a successful like to reload the count and names.
        discussBll.getDiscussDetail(mContext, IgApplication.loginUser.getId(), discuss.getId(),
                new ElObjectHttpResponseListener<Discuss>() {
                    @Override
                    public void onSuccess(int i, Discuss modle) {
                        dianZanList = modle.getDianZan();
                        // The count shown is the size of the returned like list, so it agrees with
                        // the names that initDianZan draws.
                        tvZanNum.setText(dianZanList.size() + "");
                        // 赞列表
                        initDianZan();
                        // 动态详情
                        discuss = modle;
                        tvDiscussContent.setText(discuss.getContent());
                        tvDiscussGroup.setText(discuss.getGroupName());
                        // createDate must be a numeric string; Long.valueOf throws
                        // NumberFormatException otherwise.
                        tvDiscussTime.setText(Util.getMsgTime(mContext, Long.valueOf(discuss.getCreateDate())));
                        tvDiscussUserName.setText(DES3Util.decode(discuss.getFromUserName()));
                        if (discuss.isHasZan()) {
                            ivDiscussZan.setImageResource(R.drawable.ico_is_zan);
                        } else {
                            ivDiscussZan.setImageResource(R.drawable.ico_zan);
                        }
                        // The avatar is loaded only when its path is non-empty, and civDiscussHead
                        // keeps its current image otherwise. The group image is always requested,
                        // from BASEURL with "/zgyz/" added instead of IMAGEBASEURL.
                        if (!AbStrUtil.isEmpty(discuss.getFromUserAvatar())) {
                            Glide.with((Context) mContext)
                                    .load(AbAppConfig.IMAGEBASEURL + "/" + discuss.getFromUserAvatar())
                                    .transform(new GlideCircleTransform(mContext))
                                    .error(R.drawable.ico_default_head)
                                    .into(civDiscussHead);
                        }
                        Glide.with((Context) mContext)
                                .load(AbAppConfig.BASEURL + "/zgyz/" + discuss.getFcImgUrl())
                                .transform(new GlideCircleTransform(mContext))
                                .error(R.drawable.ico_default_image)
                                .into(ivDiscussGroupImg);

                    }

                    @Override
                    public void onStart() {


                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg, Throwable t) {
                        showSnackbar(t.getMessage());
                    }

                    @Override
                    public void onErrorData(String errorNo) {

                        showSnackbar(errorNo);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Whether the liker names are expanded to several lines; the handlers in onClick flip it
     * together with tvZan's single-line mode.
     */
    boolean isZanShowMore;

    private void initDianZan() {
        // LinkMovementMethod is needed for the ClickableSpans in this text to receive taps.
        tvZan.setText(getClickableSpan(dianZanList));
        tvZan.setMovementMethod(LinkMovementMethod.getInstance());
        // A tapped name's span stores that liker's user id in the view's tag (see
        // Clickable.onClick); this listener opens the profile for the tagged id and does nothing
        // while no tag has been set.
        tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", v.getTag().toString());
                    readyGo(PeopleDetailActivity.class, bundle);
                }
            }
        });
    }


    /**
     * 初始化表情
     */
    private void initEmoji() {
        // Uses the shared emoji lists when they are already loaded. Otherwise it loads them on a
        // new thread and posts initView back through handler, because initView touches views and
        // must run on the UI thread.
        if (FaceConversionUtil.getInstace().emojiLists != null
                && !FaceConversionUtil.getInstace().emojiLists.isEmpty()) {
            emojis = FaceConversionUtil.getInstace().emojiLists;
            initView();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FaceConversionUtil.getInstace().getEmoji();
                    emojis = FaceConversionUtil.getInstace().emojiLists;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Page layout: blank, one grid per emoji list, blank. For example three emoji lists give five
     * pages, indices 0 to 4, with grids at 1, 2 and 3.
     */
    private void initViewPager() {
        pageViews = new ArrayList<View>();
        //////表情部分
        View nullView1 = new View(mContext);
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);
        faceAdapters = new ArrayList<FaceAdapter>();

        for (int i = 0; i < emojis.size(); i++) {
            // Each grid has 7 columns and reports taps to this activity's onItemClick; its adapter
            // is stored in faceAdapters at the same index as its emoji list.
            GridView view = new GridView(mContext);
            FaceAdapter adapter = new FaceAdapter(mContext, emojis.get(i));
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            view.setOnItemClickListener(this);
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }

        /**
         * 末尾的空白页
         */
        View nullView2 = new View(mContext);
        //设置透明背景
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);

        initData();
    }

    private void initData() {
        // The pager starts on page 1, the first grid, and current 0 points at that grid's adapter.
        // setCurrentItem runs before the listener is attached, so this first move does not reach
        // onPageSelected. initPoint builds pointViews right after, before any swipe.
        faceViewPager.setAdapter(new ViewPagerAdapter(pageViews));
        faceViewPager.setCurrentItem(1);
        current = 0;
        faceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Maps the pager index to an adapter index, e.g. page 2 selects faceAdapters[1].
                current = arg0 - 1;
                // 描绘分页点
                drawPoint(arg0);
                // 如果是第一屏或者是最后一屏禁止滑动，其实这里实现的是如果滑动的是第一屏则跳转至第二屏，如果是最后一屏则跳转到倒数第二屏.
                if (arg0 == pointViews.size() - 1 || arg0 == 0) {
                    if (arg0 == 0) {
                        faceViewPager.setCurrentItem(arg0 + 1);// 第二屏 会再次实现该回调方法实现跳转.
                        pointViews.get(1).setBackgroundResource(R.drawable.d2);
                    } else {
                        faceViewPager.setCurrentItem(arg0 - 1);// 倒数第二屏
                        pointViews.get(arg0 - 1).setBackgroundResource(R.drawable.d2);
                    }
                }
            }

            /**
             *
             * 绘制滑动引导点，突出显示当前页的点
             *
             */
            private void drawPoint(int arg0) {
                // Dot 0 is skipped because it is hidden; each dot from index 1 on becomes d2 if it
                // matches the selected page and d1 otherwise.
                for (int i = 1; i < pointViews.size(); i++) {
                    if (arg0 == i) {
                        pointViews.get(i).setBackgroundResource(R.drawable.d2);
                    } else {
                        pointViews.get(i).setBackgroundResource(R.drawable.d1);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        initPoint();
    }

    private void initPoint() {
        pointViews = new ArrayList<ImageView>();
        ImageView imageView;
        // One dot per pager page, so dot indices match page indices. The first and last dots are
        // hidden because their pages are the blank edges, and dot 1 starts highlighted for the
        // starting page.
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(mContext);
            imageView.setBackgroundResource(R.drawable.d1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            // Sizes and margins set directly on layout params are in pixels, so the dots are 8 px
            // squares with 10 px on each side.
            layoutParams.width = 8;
            layoutParams.height = 8;
            pointsLayout.addView(imageView, layoutParams);
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            pointViews.add(imageView);
        }
    }


    /**
     * Joins the decoded liker names with single spaces and makes each name a clickable span
     * carrying that liker's user id. For decoded names ["Ann", "Bo"] the text is "Ann Bo" with
     * spans [0, 3) and [4, 6). An empty list gives an empty string.
     */
    private SpannableString getClickableSpan(List<DianZan> dianZanList) {
        SpannableString spanableInfo;
        String content = "";
        if (dianZanList.size() > 0) {
            if (dianZanList.size() > 1) {
                for (int i = 0; i < dianZanList.size() - 1; i++) {
                    content += DES3Util.decode(dianZanList.get(i).getUserName()) + " ";
                }
            }
            content += DES3Util.decode(dianZanList.get(dianZanList.size() - 1).getUserName());
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            };

            spanableInfo = new SpannableString(content);
            int from = 0;
            for (DianZan dianZan : dianZanList) {
                // Each span is placed at that name's own position in the joined text.
                int start = content.indexOf(DES3Util.decode(dianZan.getUserName()), from);
                int end = start + DES3Util.decode(dianZan.getUserName()).length();
                // from skips past this name and the space after it; after "Ann" ends at 3, the
                // next search starts at index 4.
                from = end + 1;
                spanableInfo.setSpan(new Clickable(l, dianZan.getUserId()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            spanableInfo = new SpannableString("");
        }
        return spanableInfo;
    }

    /**
     * Span for one liker name. It is drawn in tvZan's normal text color with no underline or
     * background, and on tap it writes its user id into the tapped view's tag before calling its
     * listener.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;
        private final String tag;


        public Clickable(View.OnClickListener l, String tag) {
            mListener = l;
            this.tag = tag;
        }

        @Override
        public void updateDrawState(TextPaint ds) {

            ds.setColor(tvZan.getTextColors().getDefaultColor());

            ds.setUnderlineText(false);
            ds.bgColor = Color.TRANSPARENT;
        }

        /**
         * 重写父类点击事件
         */
        @Override
        public void onClick(View v) {
            // With a null listener the tap does nothing and the view's tag is left as it was.
            if (mListener != null) {
                v.setTag(tag);
                mListener.onClick(v);
            }
        }
    }


    /**
     * Index into faceAdapters for the grid now shown; initData sets it to 0 for starting page 1,
     * and onPageSelected keeps it at the page index minus 1.
     */
    private int current = 0;

    @Override

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The tapped position is resolved against the adapter of the current page, so current must
        // stay in step with the pager.
        Emojicon emoji = (Emojicon) faceAdapters.get(current).getItem(i);

        // The delete icon sends a KEYCODE_DEL key event to the edit text, which removes text as a
        // backspace press does. Other icons append their emoji text, and an entry with empty text
        // adds nothing.
        if (emoji.getIcon() == R.drawable.face_del_icon) {
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL,

                    0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            etDiscussReply.dispatchKeyEvent(event);

        } else {
            if (!TextUtils.isEmpty(emoji.getEmoji())) {
                etDiscussReply.append(emoji.getEmoji());
            }
        }
    }

    /**
     * 加载回复列表
     */
    private void initReply() {
        // Asks for page 1 with up to 10000 replies and replaces the shown list with the result;
        // called at start and again after each successful reply.
        PageParams pageParams = new PageParams();
        pageParams.setSize(pageSize);
        pageParams.setPage(currentPage);


        DiscussBll discussBll = new DiscussBll();


        discussBll.getReplyList(mContext, pageParams, discuss.getId(),
                new ElListHttpResponseListener<Discuss>() {
                    @Override
                    public void onSuccess(int i, List<Discuss> modles) {
                        // The count shown is the number of replies returned, e.g. three replies
                        // show "(3)".
                        tvDiscussNum.setText("(" + modles.size() + ")");
                        // Before initView has created replyAdapter, the replies go into
                        // discussList, which initView passes to the adapter; afterwards the
                        // adapter's data is cleared and replaced.
                        if (replyAdapter == null) {
                            discussList.clear();
                            discussList.addAll(modles);
                        } else {
                            replyAdapter.clear();
                            replyAdapter.addNewDatas(modles, true);
                        }
                    }

                    @Override
                    public void onStart() {

                    }


                    @Override
                    public void onFailure(int errorNo, String strMsg, Throwable t) {
                        showSnackbar(t.getMessage());
                    }

                    @Override
                    public void onErrorData(String errorNo) {
                        showSnackbar(errorNo);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 回复动态
     */
    private void reply() {
        // The text is trimmed, so input of only whitespace counts as empty and shows a message
        // without sending anything.
        final String content = etDiscussReply.getText().toString().trim();
        if (content.isEmpty()) {
            showSnackbar(getString(R.string.content_can_not_empty));
        } else {
            // A non-empty toUser sends a reply addressed to that user through replyUser; otherwise
            // replyDiscuss replies to the post itself. Both success paths do the same follow-up.
            if (!AbStrUtil.isEmpty(toUser)) {
                DiscussBll discussBll = new DiscussBll();
                discussBll.replyUser(mContext, IgApplication.loginUser.getId(), toUser,
                        discuss.getId(), content,
                        new ElStringHttpResponseListener() {
                            @Override
                            public void onSuccess(int i, String strJson) {
                                // Reloads the replies, clears the input and resets the hint and
                                // target, so the next message goes to the post unless another
                                // reply is tapped.
                                initReply();
                                etDiscussReply.setText("");
                                etDiscussReply.setHint(R.string.say_something);
                                toUser = "";

                                //设置点击动态、群活动时刷新
                                ActivityShowFragment.isRefresh = true;
                                MyDiscussActivity.isRefresh = true;
                                GroupActivityActivity.isRefresh = true;

                                // The scroll to the bottom is posted through handler so it runs
                                // after this callback returns; the reply reload started above is
                                // asynchronous and may finish later.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollView.fullScroll(View.FOCUS_DOWN);
                                    }
                                });
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg, Throwable t) {
                                showSnackbar(t.getMessage());
                            }

                            @Override
                            public void onErrorData(String errorNo) {
                                showSnackbar(errorNo);
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            } else {
                DiscussBll discussBll = new DiscussBll();
                discussBll.replyDiscuss(mContext, IgApplication.loginUser.getId(),
                        discuss.getId(), content,
                        new ElStringHttpResponseListener() {
                            @Override
                            public void onSuccess(int i, String strJson) {
                                initReply();
                                etDiscussReply.setText("");
                                etDiscussReply.setHint(R.string.say_something);
                                toUser = "";

                                //设置点击动态、群活动时刷新
                                ActivityShowFragment.isRefresh = true;
                                MyDiscussActivity.isRefresh = true;
                                GroupActivityActivity.isRefresh = true;

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollView.fullScroll(View.FOCUS_DOWN);
                                    }
                                });
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg, Throwable t) {
                                showSnackbar(t.getMessage());
                            }

                            @Override
                            public void onErrorData(String errorNo) {
                                showSnackbar(errorNo);
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            }

        }
    }

    /**
     * 点赞、评论、展开赞列表
     */
    @OnClick({2131296605, 2131296550, 2131296500, 2131296635, 2131297293, 2131297139, 2131297138})
    public void onClick(View view) {
        // Handles liking, taps on the post text and expansion of the like list; the annotation
        // binds this method by raw resource ids, while each case below compares against an R.id
        // constant.
        switch (view.getId()) {
            case R.id.iv_discuss_zan:
                // Liking is one-way here: an already liked post only shows a message.
                if (discuss.isHasZan()) {
                    showSnackbar(getString(R.string.already_zan));
                } else {
                    DiscussBll discussBll = new DiscussBll();
                    discussBll.likeDiscuss(mContext, IgApplication.loginUser.getId(), discuss.getId(),
                            new ElStringHttpResponseListener() {
                                @Override
                                public void onSuccess(int i, String strJson) {
                                    ivDiscussZan.setImageResource(R.drawable.ico_is_zan);
                                    discuss.setHasZan(true);
                                    // Re-runs the detail request so the like count and names
                                    // include the new like.
                                    initDiscussAndDianZan();
                                    //设置点击动态、群活动时刷新
                                    ActivityShowFragment.isRefresh = true;
                                    MyDiscussActivity.isRefresh = true;
                                    GroupActivityActivity.isRefresh = true;

                                }

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onFailure(int errorNo, String strMsg, Throwable t) {
                                    showSnackbar(t.getMessage());
                                }

                                @Override
                                public void onErrorData(String errorNo) {
                                    showSnackbar(errorNo);
                                }

                                @Override
                                public void onFinish() {

                                }
                            });
                }
                break;
            // Tapping the post text sets the target back to the post itself, hides the emoji panel
            // and opens the keyboard; the next case does the same for the content view.
            case R.id.tv_discuss:
                //点击内容弹出键盘
                etDiscussReply.setHint(R.string.say_something);
                toUser = "";
                faceView.setVisibility(View.GONE);

                etDiscussReply.setFocusable(true);
                etDiscussReply.setFocusableInTouchMode(true);
                etDiscussReply.requestFocus();
                Util.showInput(mContext, etDiscussReply);
                break;
            case R.id.tv_discuss_content:
                //点击内容弹出键盘
                etDiscussReply.setHint(R.string.say_something);
                toUser = "";
                faceView.setVisibility(View.GONE);

                etDiscussReply.setFocusable(true);
                etDiscussReply.setFocusableInTouchMode(true);
                etDiscussReply.requestFocus();
                Util.showInput(mContext, etDiscussReply);
                break;
            // Both the expand icon and the like count switch the liker names between one line and
            // full wrapping.
            case R.id.iv_zan_more:
                if (isZanShowMore) {
                    tvZan.setSingleLine(true);
                    isZanShowMore = false;
                } else {
                    tvZan.setSingleLine(false);
                    isZanShowMore = true;
                }
                break;
            case R.id.tv_zan_num:
                if (isZanShowMore) {
                    tvZan.setSingleLine(true);
                    isZanShowMore = false;
                } else {
                    tvZan.setSingleLine(false);
                    isZanShowMore = true;
                }
                break;
        }
    }

    /**
     * Layout resource for this screen, which the bound views above belong to.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_discuss_detail;
    }


}
