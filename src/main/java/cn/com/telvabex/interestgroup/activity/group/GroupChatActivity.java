/*
 * Runs one group chat screen on the JMessage IM client. It loads stored history in pages on a
 * worker thread, shows it in a RecyclerView, sends text, voice and image messages, and appends
 * messages that arrive as events. Every list change passes through the main-thread handler:
 * REFRESH_MESSAGE drains the shared tmp buffer, and ADD_MESSAGE appends a single message.
 * Microphone and camera access use request codes 1 and 4, whose results MPermissions routes to the
 * annotated callbacks. onCreate registers the event receiver and enters the group conversation,
 * and onDestroy undoes both.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.enersunlibrary.util.AbFileUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.FileGridAdapter;
import cn.com.telvabex.interestgroup.adapter.MessageAdapter;
import cn.com.telvabex.interestgroup.entity.Group;
import cn.com.telvabex.interestgroup.util.ImageUriUtil;
import cn.com.telvabex.interestgroup.util.PermissionUtil;
import cn.com.telvabex.interestgroup.util.Util;
import cn.com.telvabex.interestgroup.view.AudioRecordButton;
import cn.com.telvabex.interestgroup.view.WrapContentLinearLayoutManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GroupChatActivity extends ElBaseSwipeBackActivity implements FileGridAdapter.OnButtonClickListener {
    /**
     * Request codes for startActivityForResult, checked again in onActivityResult.
     */
    final private int CHOOSE_PHOTO = 1;
    final private int TAKE_PHOTO = 2;
    final private int CHOOSE_FILE = 3;
    /**
     * Handler message kinds: REFRESH_MESSAGE shows a loaded page, and ADD_MESSAGE appends one
     * message.
     */
    final private int REFRESH_MESSAGE = 100;
    final private int ADD_MESSAGE = 101;
    final private int REQUEST_SELECT_PEOPLE = 300;
    @BindView(R.id.btn_record)
    protected AudioRecordButton btnRecord;
    @BindView(R.id.et_message)
    protected EditText etMessage;
    @BindView(R.id.gv_files)
    protected GridView fileGridView;
    @BindView(R.id.rl_message)
    RefreshLayout refreshLayout;
    @BindView(R.id.rv_message)
    RecyclerView rv_message;

    @BindView(R.id.activity_group_chat)
    LinearLayout activityRootView;
    Group group;
    GroupInfo groupInfo;
    MenuItem menuItem;
    /**
     * Kept so the keyboard layout listener can read the list's height and its content height.
     */
    private WrapContentLinearLayoutManager wcLinearLayoutManger;
    /**
     * Target where the camera writes its photo, built once in initInputBar and read back on
     * TAKE_PHOTO.
     */
    private Uri outputFileUri;
    MessageAdapter messageAdapter;
    /**
     * Keyboard height recorded when the list was slid by a full keyboard height. It stays 0 until
     * that happens.
     */
    public int bottomStatusHeight = 0;
    /**
     * Distance the list was last slid up, reversed when the keyboard closes.
     */
    public int listSlideHeight = 0;
    /**
     * Text lengths before and after an edit, compared to tell that an "@" was typed rather than
     * left behind by a deletion.
     */
    int etCountBefore = 0;
    int etCountAfter = 0;
    List<Message> messages = new ArrayList<>();
    /**
     * Page buffer filled on the worker thread in refreshData and drained on the main thread by
     * REFRESH_MESSAGE. The worker only sends that message after the buffer is filled.
     */
    List<Message> tmp = new ArrayList<>();

    /**
     * Created on the main thread, so its runnables may touch the adapter and the views even when
     * posts come from worker or callback threads.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_MESSAGE:
                    if (refreshLayout != null) {
                        refreshLayout.endRefreshing();
                    }
                    refreshLayout.showContentView();
                    // Deferred by 1 ms so the adapter update runs on a later loop pass, after the
                    // content view has been shown.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            messageAdapter.addNewData(tmp);
                            // Scrolls to the last index of the new page; with 20 messages that is
                            // position 19.
                            rv_message.getLayoutManager().scrollToPosition(tmp.size() - 1);
                            // If the adapter still holds nothing after the page is added, the
                            // empty view replaces the content view.
                            if (messageAdapter.getData() == null || messageAdapter.getData().size() < 1) {
                                refreshLayout.showEmptyView();
                            }
                        }
                    }, 1);
                    break;
                case ADD_MESSAGE:
                    final Message message = (Message) msg.obj;
                    if (refreshLayout != null) {
                        refreshLayout.showContentView();
                    }
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            messageAdapter.addLastItem(message);
                            // Smooth-scrolls to the newly appended last item. With 35 items that
                            // is position 34.
                            rv_message.getLayoutManager().smoothScrollToPosition(rv_message, null, messageAdapter.getItemCount() - 1);
                        }
                    }, 1);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate() so it is already in place when the base class runs.
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        // The @BindView fields are used right after super.onCreate(), so the base class must have
        // inflated getContentViewLayoutID() and bound them by then.
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        group = (Group) getIntent().getExtras().getSerializable("group");

        setTitle(group.getGroupName());
        setStatusbarColor(R.color.colorPrimary);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
        // A negative top margin equal to the status bar height pulls the toolbar up by that
        // amount.
        lp.topMargin = -Util.getStatusBarHeight(this);
        mToolbar.setLayoutParams(lp);

        // Code 1 matches @PermissionDenied(1). No grant handler exists for it, so recording simply
        // proceeds when permitted.
        PermissionUtil.requestPermission(this, Manifest.permission.RECORD_AUDIO, 1);

        btnRecord.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                sendVoice(seconds, filePath);
            }
        });
        etMessage.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                etCountBefore = etMessage.getText().toString().length();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Only the last character of the whole text is checked, so an "@" typed in the
                // middle of existing text does not open the picker.
                etCountAfter = etMessage.getText().toString().length();
                String finalStr = "";
                if (etMessage.getText().toString().length() > 0) {
                    finalStr = etMessage.getText().toString().substring(etMessage.getText().toString().length() - 1, etMessage.getText().toString().length());
                }
                // A newly typed "@" opens the member picker
                if (finalStr.equals("@") && etCountAfter > etCountBefore) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("group", group);
                    readyGoForResult(SelectPeopleActivity.class, REQUEST_SELECT_PEOPLE, bundle);
                }
            }
        });

        initInputBar();
        initView();
        refreshLayout.showLoadingView();
        // Loads the first page: messages 0 to 19 counted from the newest.
        refreshData();

        // Registering makes JMessage deliver MessageEvent to onEvent for this activity.
        JMessageClient.registerEventReceiver(this);
        JMessageClient.enterGroupConversation(Long.valueOf(group.getImGroupId()));
        JMessageClient.getGroupInfo(Long.valueOf(group.getImGroupId()), new GetGroupInfoCallback() {
            public void gotResult(int i, String s, GroupInfo groupInfo) {
                if (i != 0 || groupInfo == null) {
                    return;
                }
                GroupChatActivity.this.groupInfo = groupInfo;
                if (groupInfo.getNoDisturb() == 1) {
                    menuItem.setIcon(R.drawable.ico_alarm_off);
                }
                // The menu item stays disabled until this callback has stored groupInfo, which
                // onOptionsItemSelected reads. A no-disturb value of 1 shows the alarm-off icon.
                menuItem.setEnabled(true);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        menuItem = menu.getItem(0);
        // Disabled here and enabled only from the getGroupInfo callback in onCreate.
        menuItem.setEnabled(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.action_alarm:
                // Toggles no-disturb between 1 and 0. The icon changes only when the callback
                // reports status 0; on any other status the icon is left as it was.
                if (groupInfo.getNoDisturb() == 1) {
                    groupInfo.setNoDisturb(0, new BasicCallback() {
                        public void gotResult(int i, String s) {
                            if (i == 0) {
                                menuItem.setIcon(R.drawable.ico_alarm_on);
                            }
                        }
                    });
                } else {
                    groupInfo.setNoDisturb(1, new BasicCallback() {
                        public void gotResult(int i, String s) {
                            if (i == 0) {
                                menuItem.setIcon(R.drawable.ico_alarm_off);
                            }
                        }
                    });
                }
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_chat;
    }

    @Override
    protected void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        JMessageClient.exitConversation();
        // Sets a static flag on GroupActivityActivity before this screen goes away.
        GroupActivityActivity.isRefresh = true;
        super.onDestroy();
    }

    /**
     * Receives incoming messages while registered. Posting ADD_MESSAGE moves the adapter update
     * onto the main thread that owns the list.
     */
    public void onEvent(MessageEvent event) {
        final Message message = event.getMessage();
        if (((GroupInfo) message.getTargetInfo()).getGroupID() != Long.valueOf(group.getImGroupId())) {
            return;
        }
        android.os.Message msg = new android.os.Message();
        JMessageClient.getUserInfo(message.getFromUser().getUserName(), new GetUserInfoCallback() {
            public void gotResult(int i, String s, UserInfo userInfo) {
            }
        });
        msg.obj = message;
        msg.what = ADD_MESSAGE;
        handler.sendMessage(msg);
        // The user is viewing this chat, so the unread count is cleared after each incoming
        // message.
        JMessageClient.getGroupConversation(Long.valueOf(group.getImGroupId())).resetUnreadCount();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Hands the results to MPermissions, which calls the @PermissionGrant and
        // @PermissionDenied methods through the generated proxy.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Camera access is requested with code 4 from buttonClick; only after it is granted does the
     * camera open.
     */
    @PermissionGrant(4)
    public void requestCameraSuccess() {
        startActionCamera();
    }

    @PermissionDenied(4)
    public void requestCameraFaild() {
        showSnackbar(getString(R.string.no_camera_permission));
    }

    @PermissionDenied(1)
    public void requestRecordFaild() {
        showSnackbar(getString(R.string.no_record_permission));
    }

    private void initInputBar() {
        fileGridView.setAdapter(new FileGridAdapter(mContext));

        // Every capture targets the same image.jpg path, so each photo replaces the previous one.
        File tmpFile = new File(AbFileUtil.getImageDownloadDir(mContext) + "/image.jpg");

        if (Build.VERSION.SDK_INT < 24) {
            outputFileUri = Uri.fromFile(tmpFile);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, tmpFile.getPath());
            outputFileUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
    }

    private void initView() {

        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                // Pull-to-refresh loads the next older page through the shared offset current.
                GroupChatActivity.this.refreshData();
            }

            @Override
            public boolean loadMore() {
                // Returning false means nothing is loaded at the bottom; older history comes only
                // from pull-to-refresh.
                return false;
            }
        });
        messageAdapter = new MessageAdapter(rv_message);
        messageAdapter.setData(messages);
        messageAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {

            }
        });
        messageAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {

            }
        });

        rv_message.setAdapter(messageAdapter);

        wcLinearLayoutManger = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_message.setLayoutManager(wcLinearLayoutManger);

        rv_message.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                switch (scrollState) {

                    case RecyclerView.SCROLL_STATE_DRAGGING:

                        // Starting a drag on the list hides the soft keyboard.
                        Util.hideInput(GroupChatActivity.this, etMessage);

                        break;
                }
            }
        });


        controlKeyboardLayout(activityRootView, rv_message);


    }

    // Scrolls the message list so that it follows the soft keyboard as it shows and hides
    private void controlKeyboardLayout(final View root, final View needToScrollView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Rect r = new Rect();
            @Override
            public void onGlobalLayout() {
                // r receives the visible window frame. Screen height minus r.bottom is the height
                // hidden by the keyboard, or 0 when nothing covers the screen bottom.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;

                int contentMaxHeight = wcLinearLayoutManger==null?0:wcLinearLayoutManger.getRecyclerHeight();
                int screeHeight = wcLinearLayoutManger==null?0:wcLinearLayoutManger.getHeight();

                // When the keyboard has closed after a full-height slide, the list is slid back
                // down by the last slide distance.
                if (heightDifference == 0 && bottomStatusHeight != 0) {
                    rv_message.smoothScrollBy(0, -listSlideHeight);
                }

                // When the covered height equals the recorded keyboard height, the list was
                // already slid for it, so repeated layout passes do not slide it again.
                if (heightDifference == bottomStatusHeight) {

                    rv_message.smoothScrollBy(0, 0);


                } else if (heightDifference < contentMaxHeight) {
                    // When the content is shorter than the list, only the part of the keyboard
                    // beyond the empty space is scrolled. Example: keyboard 800, list 1500,
                    // content 1000 gives 800 - (1500 - 1000) = 300.
                    if (contentMaxHeight < screeHeight) {
                        listSlideHeight = heightDifference - (screeHeight - contentMaxHeight);
                        rv_message.smoothScrollBy(0, listSlideHeight);


                    } else {
                        // When the content fills the list, it slides by the whole keyboard height
                        // (for example 800), and that height is recorded for the checks above.
                        listSlideHeight = heightDifference;
                        rv_message.smoothScrollBy(0, listSlideHeight);
                        bottomStatusHeight = heightDifference;
                    }
                } else {
                    listSlideHeight = 0;
                }
            }
        });

    }

    private void refreshData() {

        // Posted through the handler, then run on a new thread, so the conversation query stays
        // off the main thread.
        handler.postDelayed(new Runnable() {
            public void run() {
                new Thread(new Runnable() {
                    public void run() {

                        Conversation conversation = JMessageClient.getGroupConversation(Long.valueOf(group.getImGroupId()));
                        tmp.clear();
                        if (conversation != null) {
                            tmp.clear();
                            // Reads 20 messages starting at offset current, then advances
                            // current by 20, so the first call reads 0 to 19 and the next 20 to 39.
                            List<Message> msgs = conversation.getMessagesFromNewest(current, 20);
                            current += 20;
                            // Walks msgs from its end, reversing the returned order into tmp and
                            // skipping null entries and event notifications.
                            for (int i = msgs.size() - 1; i > -1; i--) {
                                if (msgs.get(i) != null && msgs.get(i).getContentType() != ContentType.eventNotification) {
                                    tmp.add(msgs.get(i));
                                }
                            }
                        }
                        handler.sendEmptyMessage(REFRESH_MESSAGE);
                    }
                }).start();
            }
        }, 1);
    }

    /**
     * Paging offset shared by every refreshData call; it grows by 20 each time and is never reset.
     */
    int current = 0;

    @Override
    public void buttonClick(View v) {
        // The adapter sets each button's tag to its grid position: 0 picks an image, 1 requests
        // the camera.
        int position = (int) v.getTag();
        switch (position) {
            case 0:
                //图片选择
                startActionPickCrop();
                break;
            case 1:
                PermissionUtil.requestPermission(this, Manifest.permission.CAMERA, 4);
                //拍照
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns the chosen image as data.getData(). A null intent means nothing was
        // chosen, and nothing is sent.
        if (requestCode == CHOOSE_PHOTO) {
            if (data != null) {
                Uri uri = data.getData();
                sendPhoto(uri);
            }
        } else if (requestCode == TAKE_PHOTO) {
            // The camera wrote its photo to outputFileUri, so that Uri is sent instead of anything
            // carried in data.
            if (resultCode == RESULT_OK && outputFileUri != null) {
                sendPhoto(outputFileUri);
            }
        } else if (requestCode == REQUEST_SELECT_PEOPLE && resultCode == RESULT_OK) {
            // The chosen member name is appended after the typed "@", and the cursor is moved to
            // the end. The text now ends with the name, so the "@" watcher does not fire again.
            etMessage.setText(etMessage.getText().toString() + data.getExtras().getString("name"));
            etMessage.setSelection(etMessage.length());
            // Posted 100 ms later, letting the activity return to the foreground before the
            // keyboard is requested.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Util.showInput(mContext, etMessage);
                }
            }, 100);
        }
    }

    public void sendClick(View v) {
        // Empty text sends nothing.
        if (!AbStrUtil.isEmpty(etMessage.getText().toString())) {
            sendText(etMessage.getText().toString());
        }
    }

    private void sendText(String text) {
        Message message = JMessageClient.createGroupTextMessage(Long.valueOf(group.getImGroupId()), text);
        // The sent message is also posted as ADD_MESSAGE, so it appears in the list without
        // waiting for an event. The input is cleared afterwards.
        JMessageClient.sendMessage(message);
        android.os.Message msg = new android.os.Message();
        msg.obj = message;
        msg.what = ADD_MESSAGE;
        handler.sendMessage(msg);
        etMessage.setText("");
    }

    private void sendVoice(float time, String path) {
        try {
            // The recorded length is truncated to whole seconds, so 3.8 becomes 3. A missing file
            // is only logged, and nothing appears in the list.
            Message message = JMessageClient.createGroupVoiceMessage(Long.valueOf(group.getImGroupId()), new File(path), (int) time);
            JMessageClient.sendMessage(message);
            android.os.Message msg = new android.os.Message();
            msg.obj = message;
            msg.what = ADD_MESSAGE;
            handler.sendMessage(msg);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void sendPhoto(Uri uri) {
        String currentFilePath;
        // Resolves the picked or captured Uri to a file path; a path that is empty or cannot be
        // resolved sends nothing.
        currentFilePath = ImageUriUtil.getImageAbsolutePath(this, uri);

        if (!AbStrUtil.isEmpty(currentFilePath)) {
            Bitmap bitmap = Util.revitionImageSize(currentFilePath);

            if (bitmap != null) {
                String timeStamp = AbDateUtil.getCurrentDate("yyyyMMddHHmmss");
                String newName = "sendimg_" + timeStamp + ".jpg";
                String newFilePath = AbFileUtil.getImageDownloadDir(mContext) + "/" + newName;
                try {
                    FileOutputStream fos = new FileOutputStream(newFilePath);
                    // The bitmap from revitionImageSize is re-encoded as JPEG at quality 75 into a
                    // new timestamped file in the image download directory, and that copy is what
                    // gets sent.
                    boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                    fos.flush();
                    fos.close();
                    if (!written) {
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                try {
                    Message message = JMessageClient.createGroupImageMessage(Long.valueOf(group.getImGroupId()), new File(newFilePath));
                    JMessageClient.sendMessage(message);
                    android.os.Message msg = new android.os.Message();
                    msg.obj = message;
                    msg.what = ADD_MESSAGE;
                    handler.sendMessage(msg);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void startActionPickCrop() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, CHOOSE_PHOTO);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    private void startActionCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

            // EXTRA_OUTPUT tells the camera app to write the full image to outputFileUri, which
            // onActivityResult then reads.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
