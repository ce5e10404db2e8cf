/*
 * Lets the user write a discussion post for a group, attach up to nine photos from the camera or a
 * picker, insert emoji from a paged grid, and publish. Chosen photo paths live in
 * discussPhotoAdapter, with an "image_add" placeholder kept as the last item while there are fewer
 * than nine items. Publishing runs off the UI thread: each photo is resized and saved locally,
 * then the copies are uploaded one at a time. On each success the handler starts the next upload
 * and appends "url;width*height" to a comma-separated string. After the last upload the text and
 * that string go to the server, and the activity finishes on success. The emoji panel is built
 * only after the emoji lists are loaded, which may happen on a background thread.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.util.AbFileUtil;
import cn.com.telvabex.enersunlibrary.util.AbImageUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.enersunlibrary.util.ScreenUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.setting.headselect.HeadSelectActivity;
import cn.com.telvabex.interestgroup.activity.setting.headselect.MyAdapter;
import cn.com.telvabex.interestgroup.adapter.DiscussPhotoAdapter;
import cn.com.telvabex.interestgroup.adapter.FaceAdapter;
import cn.com.telvabex.interestgroup.adapter.ViewPagerAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.DiscussBll;
import cn.com.telvabex.interestgroup.entity.Emojicon;
import cn.com.telvabex.interestgroup.entity.Group;
import cn.com.telvabex.interestgroup.entity.Nimg;
import cn.com.telvabex.interestgroup.fragment.style.ActivityShowFragment;
import cn.com.telvabex.interestgroup.util.FaceConversionUtil;
import cn.com.telvabex.interestgroup.util.ImageUriUtil;
import cn.com.telvabex.interestgroup.util.PermissionUtil;
import cn.com.telvabex.interestgroup.util.Util;
import cn.com.telvabex.interestgroup.util.nimg.ImageType;

import com.google.gson.Gson;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * @action 发表讨论
 */

public class DiscussPublishActivity extends ElBaseSwipeBackActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.rv_publish)
    RecyclerView recyclerView;
    @BindView(R.id.et_publish)
    EditText etPublish;
    @BindView(R.id.ib_face)
    ImageButton btnFace;
    DiscussPhotoAdapter discussPhotoAdapter;
    /**
     * Holds the photo-source dialog from the latest createDialog call. requestCameraSuccess
     * dismisses it, so it must already exist when camera permission comes back granted.
     */
    private Dialog customDialog;
    /**
     * Request codes for onActivityResult. They are compared only against requestCode, so they may
     * share values with the handler's what codes below.
     */
    private static final int REQUEST_TAKE_PHOTO = 3;
    private final int REQUEST_SELECT_PHOTO = 1;
    private final int REQUEST_DELETE_PHOTO = 2;

    /**
     * Values for Message.what, read by handler to tell progress, success and failure apart.
     */
    private final int UPLOAD_SUCCESS = 1;
    private final int UPLOAD_FAILD = 2;
    private final int UPLOADING = 3;

    List<String> images = new ArrayList<>();
    /**
     * Local paths of the resized copies, in upload order. The handler gets the next path by
     * passing the 1-based index just finished as a 0-based index, so the list must not change
     * during an upload chain.
     */
    List<String> uploadImgs = new ArrayList<>();

    private List<FaceAdapter> faceAdapters;
    private ViewPager faceViewPager;
    private ArrayList<View> pageViews;
    /**
     * One inner list per emoji page. Its size sets how many grid pages the ViewPager gets.
     */
    private List<List<Emojicon>> emojis;
    private ArrayList<ImageView> pointViews;
    private LinearLayout pointsLayout;
    /**
     * Zero-based emoji page index, equal to the ViewPager position minus 1 because position 0 is a
     * blank padding page. onItemClick uses it to pick the right FaceAdapter.
     */
    private int current = 0;
    private View faceView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_discuss_publish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        // Restores the camera target Uri saved in onSaveInstanceState. This lets onActivityResult
        // still find the photo if the activity was recreated while the camera app was in front.
        if (savedInstanceState != null) {
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
        }
        setTitle(getString(R.string.publish_discuss));
        // The launching intent must carry a Group under "group". uploadToServer later sends its
        // id, so a missing extra fails here.
        group = (Group) getIntent().getExtras().getSerializable("group");
        // 初始化表情
        initEmoji();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera output Uri across recreation; it is read back in onCreate.
        outState.putParcelable("outputFileUri", outputFileUri);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.discuss_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            //发布动态
            case R.id.publich_discuss:
                // The progress dialog is shown on the UI thread first. The text check and
                // initUpload then run on a worker thread, because initUpload decodes and saves
                // bitmaps.
                showProgressDialog(getString(R.string.sending_info));
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Empty text blocks publishing even when photos are attached.
                        if (!AbStrUtil.isEmpty(etPublish.getText().toString())) {
                            initUpload();
                        } else {
                            // Posted through handler because the snackbar and dialog must be
                            // touched on the main thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showSnackbar(getString(R.string.please_full));
                                    closeProgressDialog();
                                }
                            });
                        }
                    }
                }).start();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the photo grid and the emoji panel. It runs only after emojis is set, because
     * initViewPager iterates emojis.
     */
    private void initView() {

        discussPhotoAdapter = new DiscussPhotoAdapter(recyclerView);
        // "image_add" is the placeholder item. Every add or remove path takes it off first and
        // puts it back last only while fewer than nine items remain.
        images.add("image_add");
        discussPhotoAdapter.setData(images);
        discussPhotoAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // Tapping the placeholder opens the camera/gallery dialog; tapping a real photo
                // opens its preview screen.
                if (discussPhotoAdapter.getItem(position).equals("image_add")) {
                    createDialog(mContext, R.style.custom_dialog2);
                } else {
                    File image = new File(discussPhotoAdapter.getItem(position));

                    float[] size = AbImageUtil.getBitmapSize(image);

                    float max = ScreenUtil.getScreenWidth(mContext) / 3;

                    size[1] = size[1] * max / size[0];
                    size[0] = max;

                    //获取当前位置
                    int[] location = new int[2];
                    itemView.getLocationOnScreen(location);

                    int locationX = location[0];
                    int locationY = location[1];
                    Bundle bundle = new Bundle();
                    // The preview screen gets only the tapped path. On RESULT_OK it returns the
                    // path to drop in the "image" extra, which onActivityResult uses.
                    bundle.putString("INTENT_IMAGE_PATH_TAG", discussPhotoAdapter.getItem(position));

                    readyGoForResult(PublishDiscussPhotoActivity.class, REQUEST_DELETE_PHOTO, bundle);
                }

            }
        });
        recyclerView.setAdapter(discussPhotoAdapter);
        // Four photos per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

        faceViewPager = (ViewPager) findViewById(R.id.vp_contains);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_point);

        btnFace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The emoji button swaps between the panel and the soft keyboard, so only one of
                // the two is shown at a time.
                if (faceView.getVisibility() == View.VISIBLE) {
                    Util.toggleInput(mContext);
                    faceView.setVisibility(View.GONE);
                } else {
                    Util.hideInput(mContext, btnFace);
                    faceView.setVisibility(View.VISIBLE);
                }
            }
        });
        etPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text field closes the emoji panel and leaves the keyboard to the
                // system.
                if (faceView.getVisibility() == View.VISIBLE) {
                    faceView.setVisibility(View.GONE);
                }
            }
        });
        // Assigned after the listeners above are set. This works because they only read faceView
        // when clicked.
        faceView = findViewById(R.id.rl_facechoose);

        initViewPager();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions dispatches to the generated PermissionProxy, which calls
        // requestCameraSuccess or requestCameraFaild for request code 4.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(4)
    public void requestCameraSuccess() {
        if (Build.VERSION.SDK_INT < 24) {
            // The file name is the current time in milliseconds plus ".jpg", inside the image
            // download directory.
            outputFileUri = Uri.fromFile(new File(AbFileUtil.getImageDownloadDir(mContext) + "/" + new Date().getTime() + ".jpg"));
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, AbFileUtil.getImageDownloadDir(mContext) + "/" + new Date().getTime() + ".jpg");
            /** 创建文件的Uri **/
            outputFileUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        // The result comes back to onActivityResult under REQUEST_TAKE_PHOTO, which reads
        // outputFileUri. That is why outputFileUri is saved across recreation.
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        customDialog.dismiss();
    }

    @PermissionDenied(4)
    public void requestCameraFaild() {
        showSnackbar(getString(R.string.no_camera_permission));
    }

    /**
     * Builds and shows a bottom dialog with camera, gallery and cancel choices, stores it in
     * customDialog and returns it. The context must be an Activity, because it is cast to one to
     * read the screen width.
     */
    public Dialog createDialog(Context context, int stye) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.menu_photo, null);

        customDialog = new Dialog(context, stye);
        TextView tv_camera = (TextView) layout.findViewById(R.id.tv_photo_camera);
        TextView tv_phone = (TextView) layout.findViewById(R.id.tv_photo_phone);
        TextView tv_cancle = (TextView) layout.findViewById(R.id.tv_photo_cancle);
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for CAMERA with request code 4. The dialog stays open until
                // requestCameraSuccess dismisses it, and it stays open on denial.
                PermissionUtil.requestPermission(DiscussPublishActivity.this, Manifest.permission.CAMERA, 4);
            }
        });
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActionPickCrop();
                customDialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = customDialog.getWindow().getAttributes();//获取dialog布局
        //设置Dialog的出现位置
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        // The inflated layout has not been measured yet, so getWidth() is 0. x becomes 0, and the
        // minimum width below becomes the full screen width.
        params.x = layout.getWidth();
        params.y = 0;
        //设置Dialog的宽度
        int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        layout.setMinimumWidth(screenWidth - layout.getWidth());
        customDialog.onWindowAttributesChanged(params);
        customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//window是dialog自带的属性
        customDialog.setCanceledOnTouchOutside(false);//点击屏幕不会消失
        customDialog.setCancelable(true);//返回键会消失
        // This overrides the false set two lines above, so touching outside the dialog does close
        // it.
        customDialog.setCanceledOnTouchOutside(true);//点击屏幕会消失
        customDialog.setContentView(layout);//layout是要显示的dialog布局

        //下面部分只是判断activity是不是结束了
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                customDialog.show();
            }
        }
        return customDialog;
    }

    private void startActionPickCrop() {
        Bundle bundle = new Bundle();
        // The limit is nine minus the photos already chosen. getItemCount includes the
        // placeholder, hence the minus 1. For example, 3 photos plus the placeholder gives 4 items
        // and a limit of 9 - 3 = 6. The picker opens only from the placeholder, so the placeholder
        // is always counted.
        bundle.putInt("limit", 9 - (discussPhotoAdapter.getItemCount() - 1));
        readyGoForResult(HeadSelectActivity.class, REQUEST_SELECT_PHOTO, bundle);
    }

    private void initEmoji() {
        // If the emoji lists are already loaded, the views are built at once. Otherwise getEmoji
        // loads them on a worker thread, and initView is posted back to the main thread because it
        // creates views.
        if (FaceConversionUtil.getInstace().emojiLists != null && !FaceConversionUtil.getInstace().emojiLists.isEmpty()) {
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
     * Pages are one blank page, one grid per emoji list, then another blank page. For example, 3
     * lists give 5 pages at positions 0 to 4, with grids at 1 to 3.
     */
    private void initViewPager() {
        pageViews = new ArrayList<View>();
        // 左侧添加空页
        View nullView1 = new View(mContext);
        // 设置透明背景
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);

        // 中间添加表情页

        faceAdapters = new ArrayList<FaceAdapter>();
        for (int i = 0; i < emojis.size(); i++) {
            GridView view = new GridView(mContext);
            FaceAdapter adapter = new FaceAdapter(mContext, emojis.get(i));
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            // Every grid shares this activity as its click listener. onItemClick uses current to
            // tell which page was tapped.
            view.setOnItemClickListener(this);
            // Seven emoji per row.
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }

        // 右侧添加空页面
        View nullView2 = new View(mContext);
        // 设置透明背景
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);
        initData();
    }

    private void initData() {
        faceViewPager.setAdapter(new ViewPagerAdapter(pageViews));

        // Starts on the first emoji page, matching current = 0. The listener is not attached yet,
        // so this call triggers no onPageSelected before pointViews exists.
        faceViewPager.setCurrentItem(1);
        current = 0;
        faceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Maps the pager position to a FaceAdapter index. For example, position 2 gives
                // index 1.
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

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            /**
             * 描绘分页点
             */
            private void drawPoint(int index) {
                // Starts at 1 to skip the hidden dot of the leading blank page. The trailing dot
                // is updated too but stays GONE.
                for (int i = 1; i < pointViews.size(); i++) {
                    if (index == i) {
                        pointViews.get(i).setBackgroundResource(R.drawable.d2);
                    } else {
                        pointViews.get(i).setBackgroundResource(R.drawable.d1);
                    }
                }
            }

        });
        // Fills pointViews, which onPageSelected reads on every page change.
        initPoint();
    }

    private void initPoint() {
        pointViews = new ArrayList<ImageView>();
        ImageView imageView;

        // One dot per page, blank pages included, so dot indices match pager positions. The dots
        // for the two blank pages are hidden, and dot 1 starts highlighted to match the first
        // emoji page.
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(mContext);
            imageView.setBackgroundResource(R.drawable.d1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            // Dot size and margins are raw pixels.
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

    private Uri outputFileUri;
    private Group group;

    /**
     * Uploads one file on a new thread and reports to handler with a 1-based index and the total
     * count. It posts UPLOADING first so the progress text shows "(index/count)".
     */
    private void uploadImage(final int index, final int count, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.arg1 = index;
                msg.arg2 = count;
                msg.what = UPLOADING;
                handler.sendMessage(msg);
                String filePath = path;
                // Each upload gets a fresh random UUID as its image id.
                String nImgId = UUID.randomUUID().toString();

                byte[] imageBytes = AbFileUtil.getByteArrayFromSD(filePath);
                String res = Util.uploadImage(mContext, nImgId, imageBytes, ImageType.JPG);
                // Success is judged only by "url" appearing in the response. On failure the chain
                // stops, because no further uploadImage call is made.
                boolean success = res.indexOf("url") >= 0;
                if (!success) {
                    msg = new Message();
                    msg.arg1 = index;
                    msg.arg2 = count;
                    msg.what = UPLOAD_FAILD;
                    handler.sendMessage(msg);
                } else {
                    Nimg nimg = new Gson().fromJson(res, Nimg.class);
                    String url = nimg.getUrl();

                    msg = new Message();
                    msg.what = UPLOAD_SUCCESS;
                    msg.arg1 = index;
                    // 读取图片尺寸
                    Bitmap bitmap = AbImageUtil.getBitmap(new File(path));
                    msg.arg2 = count;
                    msg.obj = url + ";" + bitmap.getWidth() + "*" + bitmap.getHeight();
                    bitmap.recycle();
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Accumulates the uploaded image entries; initUpload resets it before each publish.
     */
    String imgsStr = "";

    /**
     * 初始化上传
     */
    private void initUpload() {
        // The adapter data includes the placeholder, which the loop skips.
        List<String> imgs = discussPhotoAdapter.getData();
        uploadImgs.clear();
        imgsStr = "";
        for (String imagePath : imgs) {
            if (!imagePath.equals("image_add")) {
                // Each photo is resized and saved as a local copy, and the copies are what get
                // uploaded. This runs on the worker thread started in onOptionsItemSelected.
                Bitmap bitmap = Util.revitionImageSize(imagePath);
                uploadImgs.add(AbImageUtil.saveToLocal(bitmap, mContext));
            }
        }
        // The chain starts on the main thread at index 1 with the first path. With no photos, the
        // post is sent at once with an empty image string.
        if (uploadImgs.size() > 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    uploadImage(1, uploadImgs.size(), uploadImgs.get(0));
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    uploadToServer("");
                }
            });
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so messages are handled on the
     * main looper, where UI calls are allowed.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPLOAD_SUCCESS) {
                String id = (String) msg.obj;
                // arg1 从 1 开始计数，未到最后一张则继续上传下一张
                if (msg.arg1 != msg.arg2) {
                    imgsStr += id + ",";
                    uploadImage(msg.arg1 + 1, msg.arg2, uploadImgs.get(msg.arg1));
                } else {
                    imgsStr += id;
                    uploadToServer(imgsStr);
                }
            } else if (msg.what == UPLOAD_FAILD) {
                // A failed upload ends the chain and reports which photo failed, for example
                // "(2/3)". The user's text and photos stay, so publishing can be retried.
                closeProgressDialog();
                showSnackbar(getString(R.string.send_faild) + "(" + msg.arg1 + "/" + msg.arg2 + ")");
            } else if (msg.what == UPLOADING) {
                // Called again on each step so the dialog text shows the current progress.
                showProgressDialog(getString(R.string.sending_info) + "(" + msg.arg1 + "/" + msg.arg2 + ")");
            }
        }
    };

    private void uploadToServer(String str) {
        // Sends the logged-in user's id, the group id, the post text and the image string built by
        // the upload chain.
        new DiscussBll().publishDiscuss(mContext, "", IgApplication.loginUser.getId(), group.getId(), etPublish.getText().toString(), str, new ElStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // On success it clears the picker's static selection, flags the activity list
                // screens to refresh, and closes this screen.
                MyAdapter.mSelectedImage.clear();
                ActivityShowFragment.isRefresh = true;
                GroupActivityActivity.isRefresh = true;
                finish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                showSnackbar(error.getMessage());
            }

            @Override
            public void onErrorData(String errorData) {
                showSnackbar(errorData);
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the progress dialog always closes when
                // the request ends.
                closeProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        if (requestCode == REQUEST_SELECT_PHOTO) {
            if (resultCode == RESULT_OK) {
                List<String> imagePath = data.getStringArrayListExtra("images");
                // Removes the last item, which is the placeholder because the picker opens only
                // from it. It then appends the picked paths and re-adds the placeholder below nine
                // items. For example, 2 photos plus 7 picked gives 9 items and no placeholder.
                discussPhotoAdapter.removeItem(discussPhotoAdapter.getItemCount() - 1);
                discussPhotoAdapter.addMoreData(imagePath);

                if (discussPhotoAdapter.getItemCount() < 9)
                discussPhotoAdapter.addLastItem("image_add");
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
                // resultCode is not checked here. Instead, a photo is added only if a file exists
                // at the path resolved from outputFileUri.
                String imgPath = ImageUriUtil.getImageAbsolutePath((Activity) mContext, outputFileUri);
                if (new File(imgPath).exists()) {
                    discussPhotoAdapter.removeItem(discussPhotoAdapter.getItemCount() - 1);
                    discussPhotoAdapter.addLastItem(imgPath);

                    if (discussPhotoAdapter.getItemCount() < 9)
                        discussPhotoAdapter.addLastItem("image_add");
                }
        } else if (requestCode == REQUEST_DELETE_PHOTO) {
            if (resultCode == RESULT_OK) {
                    List<String> imagePath = data.getStringArrayListExtra("images");
                    // The placeholder is present only below nine items. It is removed before the
                    // chosen path, so re-adding it puts it last again.
                    if (discussPhotoAdapter.getData().contains("image_add")) {
                        discussPhotoAdapter.removeItem(discussPhotoAdapter.getItemCount() - 1);
                    }
                    discussPhotoAdapter.removeItem(data.getStringExtra("image"));
                    if (discussPhotoAdapter.getItemCount() < 9)
                    discussPhotoAdapter.addLastItem("image_add");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // current selects the page's adapter, and position is the item's index within that page.
        Emojicon emoji = (Emojicon) faceAdapters.get(current).getItem(position);
        if (emoji.getIcon() == R.drawable.face_del_icon) {
            // An ACTION_DOWN (0) DEL key event makes the text field delete the character before
            // the cursor, like the soft keyboard's backspace.
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
            etPublish.dispatchKeyEvent(event);
        } else {
            // Emoji are appended to the end of the text, not inserted at the cursor.
            if (!TextUtils.isEmpty(emoji.getEmoji()))
                etPublish.append(emoji.getEmoji());
        }
    }
}
