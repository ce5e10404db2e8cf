/*
 * Builds a chat input bar that switches between typed text, a voice-record button, a swipeable
 * emoji grid and a file panel. When inflation finishes, it takes the emoji pages from
 * FaceConversionUtil, loading them on a worker thread if the list is still empty. onCreate then
 * runs initView, initViewPager, initPoint and initData in that order on the UI thread, since each
 * step reads fields the one before it filled. The click handlers share the visibility of faceView,
 * fileView and btnRecord plus the isVoice flag, and hide the panels that conflict with the one
 * they open.
 */
package cn.com.telvabex.interestgroup.view;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.FaceAdapter;
import cn.com.telvabex.interestgroup.adapter.ViewPagerAdapter;
import cn.com.telvabex.interestgroup.entity.Emojicon;
import cn.com.telvabex.interestgroup.util.FaceConversionUtil;
import cn.com.telvabex.interestgroup.util.Util;

import com.zhy.m.permission.MPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入控件
 */
public class ChatInputView extends RelativeLayout implements AdapterView.OnItemClickListener {

    private ImageButton btnFace, btnVoice;// 表情按钮、语音按钮
    private ImageButton ibSendFile;// 发送文件按钮
    private TextView tvSend;// 发送文字
    private EmojiconEditText etMessage;// 输入消息内容
    private Button sendBtn;// 发送键
    private View faceView, fileView;// 表情控件、分享内容控件
    private ViewPager faceViewPager;// 表情选择ViewPager控件
    private LinearLayout pointsLayout;// 表情切换的点点布局
    private RelativeLayout rlText;// 存放语音按钮、文本内容控件
    private AudioRecordButton btnRecord;// 录取音频按钮

    /**
     * True while the record button is shown in place of text entry; btnVoice flips it and opening
     * the file panel resets it to false.
     */
    boolean isVoice = false;// 当前语音按钮是否打开（默认不打开）

    /**
     * Parallel to emojis: adapter k serves ViewPager page k + 1, because page 0 is a blank spacer.
     */
    private List<FaceAdapter> faceAdapters;// 每个表情页的适配器
    private List<List<Emojicon>> emojis;// 表情列表
    /**
     * Holds a blank page, then one GridView per emoji list, then another blank page, so its size
     * is emojis.size() + 2.
     */
    private ArrayList<View> pageViews; // GrildView作为一个View对象添加到ViewPager集合中
    /**
     * One dot per entry in pageViews, blank pages included, so dot indices equal ViewPager
     * positions.
     */
    private ArrayList<ImageView> pointViews;// 表情切换的点点集合
    /**
     * Index into faceAdapters for the selected page, kept equal to the ViewPager position minus
     * one.
     */
    private int current = 0;// 当前表情页

    private Context context;
    /**
     * Created by the field initializer on the constructing thread and used to bring the background
     * emoji load back to that thread before views are touched.
     */
    private Handler mHandler = new Handler();

    public ChatInputView(Context context) {
        super(context);
        this.context = context;
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ChatInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 获取表情数据
        if (FaceConversionUtil.getInstace().emojiLists != null
                && !FaceConversionUtil.getInstace().emojiLists.isEmpty()) {
            // A cached list is reused directly, so setup runs synchronously during inflation.
            emojis = FaceConversionUtil.getInstace().emojiLists;
            onCreate();
        } else {
            // With no cached emoji data, the load runs off the UI thread and only the posted
            // runnable touches views.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FaceConversionUtil.getInstace().getEmoji();
                    emojis = FaceConversionUtil.getInstace().emojiLists;
                    // Posting through mHandler makes onCreate run on the thread that built the
                    // view, not the worker.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onCreate();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 表情选择
        faceViewPager = (ViewPager) findViewById(R.id.vp_contains);

        // The listeners below refer to sendBtn, tvSend, faceView and others that are only assigned
        // later in this method; this works because they run on later user events, after initView
        // has returned.
        etMessage = (EmojiconEditText) findViewById(R.id.et_message);
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Empty text swaps the send controls back to the file button, and non-empty text
                // does the reverse. The sendBtn visibility check makes each swap happen only when
                // the text crosses between empty and non-empty, so typing "a" and then "b" swaps
                // once.
                if ("".equals(s.toString())) {
                    if (sendBtn.getVisibility() == View.VISIBLE) {
                        sendBtn.setVisibility(View.GONE);
                        tvSend.setVisibility(View.GONE);
                        ibSendFile.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (sendBtn.getVisibility() == View.GONE) {
                        sendBtn.setVisibility(View.VISIBLE);
                        tvSend.setVisibility(View.VISIBLE);
                        ibSendFile.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 表情下小圆点
        pointsLayout = (LinearLayout) findViewById(R.id.ll_point);

        // editText点击事件
        etMessage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 如果显示了表情，则将他隐藏
                if (faceView.getVisibility() == View.VISIBLE) {
                    faceView.setVisibility(View.GONE);
                } else if (fileView.getVisibility() == View.VISIBLE) {
                    fileView.setVisibility(View.GONE);
                }

                // The field is made focusable again and then focused, so it becomes the keyboard
                // target after a panel closes.
                etMessage.setFocusable(true);
                etMessage.setFocusableInTouchMode(true);
                etMessage.requestFocus();
            }
        });
        btnFace = (ImageButton) findViewById(R.id.ib_face);
        btnFace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts as a toggle: an open emoji panel closes and the keyboard returns; otherwise
                // the keyboard hides, the emoji panel opens and any open file panel closes.
                if (faceView.getVisibility() == View.VISIBLE) {
                    // 打开输入法
                    Util.showInput(context, etMessage);
                    faceView.setVisibility(View.GONE);
                } else {
                    // 隐藏输入法
                    Util.hideInput(context, btnFace);
                    faceView.setVisibility(View.VISIBLE);
                    if (fileView.getVisibility() == View.VISIBLE) {
                        fileView.setVisibility(View.GONE);
                    }
                }

            }
        });
        // 表情布局
        faceView = findViewById(R.id.rl_facechoose);
        fileView = findViewById(R.id.rl_filechoose);

        sendBtn = (Button) findViewById(R.id.btn_send);
        // 发送文件按钮
        ibSendFile = (ImageButton) findViewById(R.id.ib_sendfile);
        ibSendFile.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The emoji panel closes in both branches, so it is never shown together with the
                // file panel from here.
                faceView.setVisibility(View.GONE);
                if (fileView.getVisibility() == View.GONE) {
                    // 隐藏键盘
                    Util.hideInput(context, etMessage);
                    fileView.setVisibility(View.VISIBLE);
                    // Opening the file panel also leaves voice mode: the record button is hidden,
                    // the icon is reset and isVoice is cleared, so the next btnVoice click starts
                    // voice mode again.
                    btnRecord.setVisibility(View.GONE);
                    btnVoice.setImageResource(R.drawable.ico_voice);
                    isVoice = false;
                } else {
                    // 打开键盘
                    Util.showInput(context, etMessage);
                    fileView.setVisibility(View.GONE);
                }

            }
        });

        // 发送按钮，方便选择时显示
        tvSend = (TextView) findViewById(R.id.tv_send);
        rlText = (RelativeLayout) findViewById(R.id.rl_text);
        btnRecord = (AudioRecordButton) findViewById(R.id.btn_record);
        btnVoice = (ImageButton) findViewById(R.id.btn_voice);
        // 语音、文本按钮
        btnVoice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Voice mode on: switch back to the keyboard and the text field. Voice mode off:
                // hide the keyboard and both panels, then show the record button.
                if (isVoice) {
                    Util.showInput(context, etMessage);
                    btnRecord.setVisibility(View.GONE);
                    btnVoice.setImageResource(R.drawable.ico_voice);
                    isVoice = false;
                } else {
                    Util.hideInput(context, etMessage);
                    faceView.setVisibility(View.GONE);
                    fileView.setVisibility(View.GONE);
                    btnRecord.setVisibility(View.VISIBLE);
                    btnVoice.setImageResource(R.drawable.ico_keyboard);
                    // The cast requires the hosting Context to be an ElBaseActivity, and request
                    // code 200 identifies this RECORD_AUDIO request in that activity's permission
                    // result.
                    MPermissions.requestPermissions((ElBaseActivity) context, 200,
                            Manifest.permission.RECORD_AUDIO);
                    isVoice = true;
                }
            }
        });

    }

    /**
     * 初始化表情ViewPager控件
     */
    private void initViewPager() {
        // 初始化表情页
        pageViews = new ArrayList<View>();
        // Leading blank page: swiping left past the first emoji page lands here, and the page
        // listener bounces back.
        View nullView1 = new View(context);
        // 设置空白页
        nullView1.setBackgroundColor(0x00000000);
        pageViews.add(nullView1);

        faceAdapters = new ArrayList<FaceAdapter>();
        // 左右滑动的表情页
        for (int i = 0; i < emojis.size(); i++) {
            GridView view = new GridView(context);

            FaceAdapter adapter = new FaceAdapter(context, emojis.get(i));
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            view.setOnItemClickListener(this);
            // Seven emoji per row.
            view.setNumColumns(7);
            view.setBackgroundColor(0x00000000);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            // A transparent selector means pressed cells show no highlight.
            view.setSelector(new ColorDrawable(0));
            view.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }

        View nullView2 = new View(context);
        // 设置空白页
        nullView2.setBackgroundColor(0x00000000);
        // Trailing blank page; for example, 3 emoji lists give 5 pages, with indices 0 and 4
        // blank.
        pageViews.add(nullView2);
    }

    /**
     * 初始化表情下小圆点
     */
    private void initPoint() {
        pointViews = new ArrayList<ImageView>();
        ImageView imageView;
        // One dot per page, including the two blank ones.
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.d1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 8;
            layoutParams.height = 8;
            pointsLayout.addView(imageView, layoutParams);
            // The blank pages' dots are hidden; with 5 pages, dots 0 and 4 are gone and dots 1 to
            // 3 show.
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            // Dot 1 starts highlighted to match the initial page 1 that initData selects.
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            pointViews.add(imageView);
        }
    }

    /**
     * 表情选择监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position is within one grid page. The adapter is chosen through current rather than
        // parent, so current must track the page on screen.
        Emojicon emojicon = (Emojicon) faceAdapters.get(current).getItem(position);
        // The delete key is recognised by its drawable id, not by its text.
        if (emojicon.getIcon() == R.drawable.face_del_icon) {
            // 删除键：模拟软键盘的退格事件
            KeyEvent event = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            // Dispatching a DEL key press makes the field delete as a soft-keyboard backspace
            // would, at the cursor.
            etMessage.dispatchKeyEvent(event);
        } else if (!TextUtils.isEmpty(emojicon.getEmoji())) {
            // append adds the emoji at the end of the text, whatever the cursor position.
            etMessage.append(emojicon.getEmoji());
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        faceViewPager.setAdapter(new ViewPagerAdapter(pageViews));

        // Starts on page 1, the first emoji page, skipping blank page 0.
        faceViewPager.setCurrentItem(1);
        // The listener is attached after setCurrentItem, so no callback fires for this move;
        // current is set by hand to adapter 0.
        current = 0;
        faceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // For example, position 2 maps to adapter 1. On a blank page current goes out of
                // range (-1, or emojis.size()) until the bounce below selects a real page.
                current = position - 1;
                // 描绘分页点
                drawPoint(position);
                // 滑到首尾的空白页时，退回相邻的表情页
                if (position == pointViews.size() - 1 || position == 0) {
                    if (position == 0) {
                        // Moving to page 1 triggers onPageSelected again, which resets current to
                        // 0 and redraws the dots.
                        faceViewPager.setCurrentItem(position + 1);
                        pointViews.get(1).setBackgroundResource(
                                R.drawable.d2);
                    } else {
                        faceViewPager.setCurrentItem(position - 1);
                        pointViews.get(position - 1).setBackgroundResource(
                                R.drawable.d2);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            /**
             * 绘制表情小点，i表示选中的页
             *
             * @param i
             */
            private void drawPoint(int i) {
                // The loop starts at 1 because dot 0 belongs to the hidden leading blank and is
                // never drawn.
                for (int j = 1; j < pointViews.size(); j++) {
                    if (i == j) {
                        pointViews.get(j).setBackgroundResource(R.drawable.d2);
                    } else {
                        pointViews.get(j).setBackgroundResource(R.drawable.d1);
                    }
                }
            }

        });
    }

    /**
     * 创建并初始化数据
     */
    private void onCreate() {
        // The order is required: the pager pages need views, the dots need pageViews, and initData
        // needs both the pages and the dots.
        initView();
        initViewPager();
        initPoint();
        initData();
    }

}
