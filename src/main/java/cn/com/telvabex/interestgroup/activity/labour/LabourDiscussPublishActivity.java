/*
 * Lets a user write a discussion post for a labour group, with text, an emoji picker, and up to
 * nine photos taken from the gallery or the camera. Emoji data loads first, off the main thread if
 * needed, and only then is the view built, because the emoji pager needs that data. The photo
 * grid's list always ends with an "image_add" placeholder while there is room for more photos, and
 * every add or remove keeps that tail in place. On publish, each photo is compressed to a local
 * file and uploaded one at a time through the Handler. The returned URLs are joined into imgsStr,
 * which is sent to the server with the text.
 */
package cn.com.telvabex.interestgroup.activity.labour;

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
import android.support.v4.view.PagerAdapter;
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
import android.view.Window;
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
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.util.AbFileUtil;
import cn.com.telvabex.enersunlibrary.util.AbImageUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.enersunlibrary.util.ScreenUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.GroupActivityActivity;
import cn.com.telvabex.interestgroup.activity.group.PublishDiscussPhotoActivity;
import cn.com.telvabex.interestgroup.activity.setting.headselect.HeadSelectActivity;
import cn.com.telvabex.interestgroup.activity.setting.headselect.MyAdapter;
import cn.com.telvabex.interestgroup.adapter.DiscussPhotoAdapter;
import cn.com.telvabex.interestgroup.adapter.FaceAdapter;
import cn.com.telvabex.interestgroup.adapter.ViewPagerAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.DiscussBll;
import cn.com.telvabex.interestgroup.entity.Emojicon;
import cn.com.telvabex.interestgroup.entity.LabourGroup;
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

public class LabourDiscussPublishActivity extends ElBaseSwipeBackActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.rv_publish)
    RecyclerView recyclerView;
    @BindView(R.id.et_publish)
    EditText etPublish;
    @BindView(R.id.ib_face)
    ImageButton btnFace;
    private Dialog customDialog;


    DiscussPhotoAdapter discussPhotoAdapter;
    /**
     * Request codes for startActivityForResult. REQUEST_DELETE_PHOTO comes back from the photo
     * preview screen, and REQUEST_TAKE_PHOTO from the system camera.
     */
    private final int REQUEST_SELECT_PHOTO = 1;
    private final int REQUEST_DELETE_PHOTO = 2;
    private static final int REQUEST_TAKE_PHOTO = 3;
    /**
     * Message.what values for the upload chain. The Handler compares against the same literals 1,
     * 2 and 3, so the two must stay in step.
     */
    private final int UPLOAD_SUCCESS = 1;
    private final int UPLOAD_FAILD = 2;
    private final int UPLOADING = 3;
    /**
     * The grid's backing list. Photo paths come first, followed by a trailing "image_add" entry
     * that opens the add-photo sheet.
     */
    List<String> images = new ArrayList<>();
    /**
     * Paths of the compressed copies made by initUpload. They are uploaded in order and indexed by
     * the 1-based counter carried in each message.
     */
    List<String> uploadImgs = new ArrayList();
    private static final String LABOUR_GROUP = "cn.com.telvabex.interestgroup.activity.organize.labourGroup";

    private LabourGroup labourGroup;
    private ViewPager faceViewPager;
    private ArrayList<View> pageViews;
    private List<List<Emojicon>> emojis;
    private View faceView;
    private List<FaceAdapter> faceAdapters;
    private ArrayList<ImageView> pointViews; // 感叹号图片
    private LinearLayout pointsLayout;
    /**
     * Index into faceAdapters for the emoji page now shown. It is the pager position minus one,
     * because page 0 is a blank padding page.
     */
    private int current = 0;
    /**
     * Built up by the Handler as "url;w*h" pieces joined by commas. It is reset on each publish
     * attempt.
     */
    private String imgsStr = "";

    /**
     * 跳转
     */
    public static void readyGo(Context context, LabourGroup labourGroup) {
        // The group travels as a Serializable under LABOUR_GROUP. onCreate reads it back from the
        // extras, so callers must come through this method or supply the same extra.
        Intent intent = new Intent(context, LabourDiscussPublishActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(LABOUR_GROUP, labourGroup);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return (R.layout.activity_discuss_publish);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.publish_discuss));
        labourGroup = (LabourGroup) getIntent().getExtras().getSerializable(LABOUR_GROUP);
        // The camera target Uri is restored here because the activity may be recreated while the
        // camera app is in front. Without it, onActivityResult would have no path for the photo.
        if (savedInstanceState != null) {
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
        }
        // Every view setup happens inside initEmoji, directly or after the background load.
        initEmoji();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
            case R.id.publich_discuss:
                // The empty-text check runs on a worker thread, so that initUpload's bitmap
                // compression also stays off the main thread. UI work is posted back through the
                // handler.
                showProgressDialog(getString(R.string.sending_info));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!AbStrUtil.isEmpty(etPublish.getText().toString())) {
                            initUpload();
                        } else {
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

    private void initView() {
        discussPhotoAdapter = new DiscussPhotoAdapter(recyclerView);
        // The placeholder is the last item. Tapping it opens the add-photo sheet, and
        // onActivityResult always re-adds it at the end.
        images.add("image_add");//最后需要有一个无用数据
        discussPhotoAdapter.setData(images);
        discussPhotoAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                //跳转到放大
                if (discussPhotoAdapter.getItem(position).equals("image_add")) {
                    createDialog(mContext, R.style.custom_dialog2);

                } else {
                    File file = new File(discussPhotoAdapter.getItem(position));
                    float[] bitmapSize = AbImageUtil.getBitmapSize(file);

                    float maxW = ScreenUtil.getScreenWidth(mContext) / 3;
                    float scrW = maxW / bitmapSize[0];
                    float scrH = bitmapSize[1] * scrW;

                    int[] location = new int[2];

                    // 获取itemView在屏幕中的location，
                    itemView.getLocationOnScreen(location);
                    int x = location[0];    //获取x坐标
                    int y = location[1];    //获取y坐标

                    Bundle bundle = new Bundle();
                    bundle.putString("INTENT_IMAGE_PATH_TAG", discussPhotoAdapter.getItem(position));


                    readyGoForResult(PublishDiscussPhotoActivity.class, REQUEST_DELETE_PHOTO, bundle);

                }
            }
        });
        recyclerView.setAdapter(discussPhotoAdapter);
        // Four columns, so nine photos plus the placeholder take up to three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        faceViewPager = (ViewPager) findViewById(R.id.vp_contains);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_point);
        //加载表情点击事件
        btnFace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the emoji button swaps between the soft keyboard and the emoji panel.
                // Only one of the two is shown at a time.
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
                if (faceView.getVisibility() == View.VISIBLE) {
                    faceView.setVisibility(View.GONE);
                }
            }
        });
        // faceView is assigned after the click listeners are set. The listeners read it only when
        // clicked, by which time it is set.
        faceView = findViewById(R.id.rl_facechoose);
        initViewPager();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Called by the permission proxy when request code 4 is granted. It builds a target Uri for
     * the photo and starts the system camera.
     */
    @PermissionGrant(4)
    public void requestCameraSuccess() {
        // camera intent
        Intent captureIntent;
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Below Android 7.0 a plain file Uri is handed to the camera, named by the current
            // time in milliseconds. From 7.0 on, file Uris may not be shared with another app. A
            // MediaStore row is inserted with that path instead, and its content Uri is used.
            outputFileUri = Uri.fromFile(new File(AbFileUtil.getImageDownloadDir(mContext) + "/" + new Date().getTime() + ".jpg"));
        } else {
            //如果是7.0以上的系统使用这个方式可以兼容
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, AbFileUtil.getImageDownloadDir(mContext) + "/" + new Date().getTime() + ".jpg");
            outputFileUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(captureIntent, REQUEST_TAKE_PHOTO);
        // The sheet is dismissed only on a grant. On denial it stays open and a snackbar is shown.
        customDialog.dismiss();

    }
    private Uri outputFileUri;
    @PermissionDenied(4)
    public void requestCameraFaild() {
        showSnackbar(getString(R.string.no_camera_permission));
    }

    // ******************弹出Dialog实现sheet功能******************
    public Dialog createDialog(final Context context, int MyDialog) {
        // Builds and shows a bottom-anchored sheet with camera, gallery and cancel options. The
        // dialog is kept in customDialog so the option handlers and requestCameraSuccess can
        // dismiss it.
        LinearLayout dialogView;
        TextView tv_camera, tv_phone, tv_cancle;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = (LinearLayout) inflater.inflate(R.layout.menu_photo,
                null);
        customDialog = new Dialog(context, MyDialog);

        tv_camera = (TextView) dialogView.findViewById(R.id.tv_photo_camera);
        tv_phone = (TextView) dialogView.findViewById(R.id.tv_photo_phone);
        tv_cancle = (TextView) dialogView.findViewById(R.id.tv_photo_cancle);

        // 添加选择框监听
        tv_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The camera choice asks for the CAMERA permission with code 4. The result comes
                // back through onRequestPermissionsResult to requestCameraSuccess or
                // requestCameraFaild.
                PermissionUtil.requestPermission(LabourDiscussPublishActivity.this,Manifest.permission.CAMERA,4);

            }


        });
        tv_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActionPickCrop();

                customDialog.dismiss();
            }
        });

        // 取消
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        // 获取窗体
        Window dialogWindow = customDialog.getWindow();
        // 设置窗体大小变
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        lp.x = dialogView.getWidth();
        lp.y = 0;
        int screenWidth = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth();
        dialogView.setMinimumWidth(screenWidth - dialogView.getWidth());
        customDialog.onWindowAttributesChanged(lp);
        customDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        customDialog.setContentView(dialogView);

        customDialog.setCanceledOnTouchOutside(false);
        // 可以用“返回键”取消
        customDialog.setCancelable(true);
        // The later call wins, so touching outside the sheet cancels it, as does the back key.
        customDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown only when the context is an Activity that is not finishing.
        // Otherwise it is built and returned without being shown.
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            if (!a.isFinishing()) {
                customDialog.show();
            }
        }

        return customDialog;

    }


    /**
     * 从相册中选择
     */
    private void startActionPickCrop() {
        Bundle bundle = new Bundle();
        //传递参数 能添加图片还有几张
        int surplus = 9 - (discussPhotoAdapter.getItemCount() - 1);
        bundle.putInt("limit", surplus);
        readyGoForResult(HeadSelectActivity.class, REQUEST_SELECT_PHOTO, bundle);
    }

    /**
     * 获取表情
     */
    private void initEmoji() {
        // If the shared emoji lists are still empty, they are loaded on a worker thread. initView
        // is then posted to the main thread. If they are already loaded, the view is built at
        // once.
        if (FaceConversionUtil.getInstace().emojiLists == null || FaceConversionUtil.getInstace().emojiLists.isEmpty()) {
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
        } else {
            emojis = FaceConversionUtil.getInstace().emojiLists;
            initView();
        }
    }

    /**
     * 初始化显示表情的viewpager
     */
    private void initViewPager() {
        // Pages are a blank view, one seven-column GridView per emoji list, then another blank
        // view. With 3 lists that is 5 pages. The blanks let onPageSelected bounce the user back
        // from the ends.
        pageViews = new ArrayList<View>();
        // 左侧添加空页
        View nullView1 = new View(mContext);
        // 设置透明背景
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);

        // GridView作为一个View对象添加到ViewPager集合中
        faceAdapters = new ArrayList<>();
        for (int i = 0; i < emojis.size(); i++) {
            GridView view = new GridView(mContext);
            FaceAdapter adapter = new FaceAdapter(mContext, emojis.get(i));
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            // Every grid shares this activity as its click listener. onItemClick uses current to
            // pick which adapter the position belongs to.
            view.setOnItemClickListener(this);
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);// 设置拉伸模式
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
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
        // 填充ViewPager的数据适配器
        PagerAdapter mPagerAdapter = new ViewPagerAdapter(pageViews);

        faceViewPager.setAdapter(mPagerAdapter);
        // Page 1 is the first real emoji page, and it matches current = 0.
        faceViewPager.setCurrentItem(1);
        current = 0;
        faceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                current = arg0 - 1;
                // 描绘分页点
                drawPoint(arg0);
                // 如果是第一屏或者是最后一屏禁止滑动
                if (arg0 == pointViews.size() - 1 || arg0 == 0) {
                    if (arg0 == 0) {
                        faceViewPager.setCurrentItem(arg0 + 1);// 第二屏会再次实现该回调方法实现跳转.
                        pointViews.get(1).setBackgroundResource(R.drawable.d2);
                    } else {
                        faceViewPager.setCurrentItem(arg0 - 1);// 倒数第二屏会再次实现该回调方法实现跳转.
                        pointViews.get(arg0 - 1).setBackgroundResource(R.drawable.d2);
                    }

                }

            }

            /**
             * 绘制感叹号点
             *
             * @param index//默认为1
             *            滑动到当前页
             */
            private void drawPoint(int index) {
                // The loop starts at 1 because dot 0 belongs to the hidden left blank page.
                for (int i = 1; i < pointViews.size(); i++) {
                    if (index == i) {
                        pointViews.get(i).setBackgroundResource(R.drawable.d2);
                    } else {
                        pointViews.get(i).setBackgroundResource(R.drawable.d1);
                    }
                }

            }

        });
        initPoint();
    }

    /**
     * 初始化感叹号点
     */
    private void initPoint() {

        pointViews = new ArrayList<ImageView>();
        ImageView imageView;
        // One dot per page, including the blank pages. The first and last dots are hidden, and dot
        // 1 starts selected to match the starting page.
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(mContext);

            imageView.setBackgroundResource(R.drawable.d1);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 8;
            layoutParams.height = 8;
            pointsLayout.addView(imageView, layoutParams);
            // 默认显示第一页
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
     * 上传图片(单一步骤)
     */
    private void uploadImage(final int i, final int count, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.arg1 = i;
                msg.arg2 = count;
                msg.what = UPLOADING;
                handler.sendMessage(msg);
                String imagePath = path;
                String id = UUID.randomUUID().toString();
                String request = Util.uploadImage(mContext, id, AbFileUtil.getByteArrayFromSD(imagePath), ImageType.JPG);
                // Any response without the text "url" counts as a failure. That stops the chain,
                // since only success starts the next upload.
                if (request.indexOf("url") < 0) {
                    Message msg2 = new Message();
                    msg2.arg1 = i;
                    msg2.arg2 = count;
                    msg2.what = UPLOAD_FAILD;
                    handler.sendMessage(msg2);
                } else {
                    Nimg nimg = new Gson().fromJson(request, Nimg.class);
                    String id2 = nimg.getUrl();
                    Message msg2 = new Message();
                    msg2.what = UPLOAD_SUCCESS;
                    msg2.arg1 = i;
                    Bitmap bitmap = AbImageUtil.getBitmap(new File(path));
                    msg2.arg2 = count;
                    // The success payload is the returned URL plus the compressed image's size,
                    // for example "u;640*480". The bitmap is freed once its size is read.
                    msg2.obj = id2 + ";" + bitmap.getWidth() + "*" + bitmap.getHeight();
                    bitmap.recycle();
                    handler.sendMessage(msg2);
                }
            }
        }).

                start();
    }

    /**
     * 上传图片(生成缩略图后的上传)
     */
    private void initUpload() {
        // Runs on the publish worker thread. Each real photo is shrunk and saved locally, skipping
        // the placeholder. The uploads themselves start from the main thread through the handler.
        final List<String> imgs = discussPhotoAdapter.getData();
        uploadImgs.clear();
        imgsStr = "";
        Bitmap bitmap;
        for (String str : imgs) {
            if (!str.equals("image_add")) {
                bitmap = Util.revitionImageSize(str);
                String path = AbImageUtil.saveToLocal(bitmap, mContext);
                uploadImgs.add(path);
            }
        }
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
     * 上传到服务器
     */
    private void uploadToServer(String str) {
        // Sends the text and the joined image string for the logged-in user and this group. The
        // progress dialog closes in onFinish whatever the outcome.
        new DiscussBll().publishLabourDiscuss(mContext, "", IgApplication.loginUser.getId(), labourGroup.getId(), etPublish.getText().toString(), str, new ElStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, String s) {
                // On success the shared photo selection is cleared and both listed screens are
                // flagged to refresh before this screen closes.
                MyAdapter.mSelectedImage.clear();//单例是全局的，需要清空
                ActivityShowFragment.isRefresh = true;//刷新下一页面
                GroupActivityActivity.isRefresh = true;
                finish();

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onErrorData(String s) {
                showSnackbar(s);
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
    }

    //handler 用来异步刷新页面
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {//上传成功
                String str = (String) msg.obj;
                // Until the last image (arg1 < arg2), the piece is appended with a comma and the
                // next one uploaded. uploadImgs.get(arg1) is the next file because arg1 is
                // 1-based. With 3 images the calls run as 1, 2, 3, and the third triggers
                // uploadToServer.
                if (msg.arg1 != msg.arg2) {
                    imgsStr += str + ",";
                    uploadImage(msg.arg1 + 1, msg.arg2, uploadImgs.get(msg.arg1));
                } else {
                    imgsStr += str;
                    uploadToServer(imgsStr);
                }
            } else if (msg.what == 2) {//上传失败
                // A failed upload ends the whole publish. The dialog closes and the message shows
                // which image failed, for example (2/3).
                closeProgressDialog();
                showSnackbar(getString(R.string.send_faild) + "(" + msg.arg1 + "/" + msg.arg2 + ")");

            } else if (msg.what == 3) {//上传中
                showProgressDialog(getString(R.string.sending_info) + "(" + msg.arg1 + "/" + msg.arg2 + ")");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_SELECT_PHOTO) {
            if (resultCode == RESULT_OK) {
                List<String> images = data.getStringArrayListExtra("images");
                // The trailing placeholder is removed before new items are appended. It is
                // re-added only while fewer than 9 items remain, so a full set of nine photos has
                // no add tile.
                discussPhotoAdapter.removeItem(discussPhotoAdapter.getItemCount() - 1);
                discussPhotoAdapter.addMoreData(images);
                if (discussPhotoAdapter.getItemCount() < 9) {
                    discussPhotoAdapter.addLastItem("image_add");
                }
            }
        }else if (requestCode == REQUEST_TAKE_PHOTO) {
            // The camera result is read from the saved outputFileUri. The photo is added only if a
            // file exists at the resolved path.
            String imgPath =  ImageUriUtil.getImageAbsolutePath((Activity) mContext, outputFileUri);
            File file = new File(imgPath);
            if (file.exists()) {
                discussPhotoAdapter.removeItem(discussPhotoAdapter.getItemCount() - 1);
                discussPhotoAdapter.addLastItem(imgPath);
                if (discussPhotoAdapter.getItemCount() < 9) {
                    discussPhotoAdapter.addLastItem("image_add");
                }
            }
        } else if (requestCode == REQUEST_DELETE_PHOTO) {
            if (resultCode == RESULT_OK) {
                List<String> images = data.getStringArrayListExtra("images");
                // The placeholder is not present when nine photos are shown, so it is removed only
                // if present. The deleted path is then removed by value.
                if (discussPhotoAdapter.getData().contains("image_add")) {
                    discussPhotoAdapter.removeItem(discussPhotoAdapter.getItemCount() - 1);
                }
                discussPhotoAdapter.removeItem(data.getStringExtra("image"));//移除删除的图片
                if (discussPhotoAdapter.getItemCount() < 9) {
                    discussPhotoAdapter.addLastItem("image_add");
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The picked emoji comes from the adapter of the page now shown.
        Emojicon emojicon = (Emojicon) faceAdapters.get(current).getItem(position);
        if (emojicon.getIcon() == R.drawable.face_del_icon) {
            // The delete icon sends a DEL key press to the edit text, which removes the character
            // before the cursor, as the keyboard's backspace would.
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0,
                    0, 0, 0, KeyEvent.KEYCODE_ENDCALL);

            etPublish.dispatchKeyEvent(event);
        } else {
            // Other emojis are appended at the end of the text, not at the cursor.
            if (!TextUtils.isEmpty(emojicon.getEmoji())) {
                etPublish.append(emojicon.getEmoji());
            }
        }
    }
}
