/*
 * Runs the chat screen for one labour group over the JMessage IM client, sending text, voice and
 * photos and offering an @-mention member picker. History is read on a worker thread into tmp and
 * handed to handler as REFRESH_MESSAGE, while messages received through onEvent or sent locally go
 * to handler as ADD_MESSAGE. All adapter changes happen in handler's posted runnables. The group
 * info result controls the no-disturb menu item, which stays disabled until that result arrives. A
 * global layout listener works out the keyboard height and scrolls the list so recent messages
 * stay visible.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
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
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.entity.LabourGroup;
import cn.com.telvabex.interestgroup.entity.MemberSelect;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 劳工组聊天
 */
public class LabourGroupChatActivity extends ElBaseSwipeBackActivity
        implements FileGridAdapter.OnButtonClickListener {
    @BindView(R.id.et_message)
    protected EditText etMessage;
    @BindView(R.id.rv_message)
    RecyclerView rv_message;
    @BindView(R.id.rl_message)
    RefreshLayout refreshLayout;

    @BindView(R.id.btn_record)
    protected AudioRecordButton btnRecord;
    @BindView(R.id.gv_files)
    protected GridView fileGridView;
    @BindView(R.id.activity_group_chat)
    LinearLayout activityRootView;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private final int CHOOSE_PHOTO = 1, TAKE_PHOTO = 2, CHOOSE_FILE = 3;
    /**
     * Extra key under which readyGo stores the LabourGroup and onCreate reads it back.
     */
    private static final String LABOUR_GROUP = "cn.com.telvabex.interestgroup.activity.organize.labourGroup";
    /**
     * Handler what-codes: REFRESH_MESSAGE delivers a history page held in tmp, and ADD_MESSAGE
     * delivers one message in msg.obj.
     */
    private final int REFRESH_MESSAGE = 100;
    private final int ADD_MESSAGE = 101;
    /**
     * Request code for SelectLabourMemberActivity, which is opened when the user types "@".
     */
    private final int REQUEST_SELECT_PEOPLE = 300;

    MessageAdapter messageAdapter;
    private WrapContentLinearLayoutManager wcLinearLayoutManger;

    LabourGroup labourGroup;
    GroupInfo groupInfo;
    private Uri outputFileUri;
    /**
     * Keyboard height recorded by the layout listener when the list fits without an offset; a
     * nonzero value means the list was shifted for the keyboard.
     */
    public int bottomStatusHeight = 0;
    /**
     * Last distance the list was scrolled to clear the keyboard; it is scrolled back by this
     * amount when the keyboard height returns to 0.
     */
    public int listSlideHeight = 0;

    MenuItem menuItem;

    /**
     * Text lengths taken before and after each edit, so the "@" trigger fires only when text grows
     * and not when a deletion leaves "@" at the end.
     */
    int etCountBefore = 0;
    int etCountAfter = 0;

    /**
     * Only entry point that puts the LabourGroup extra onCreate needs; starting this activity any
     * other way leaves that extra missing.
     */
    public static void readyGo(Context context, LabourGroup labourGroup) {
        Intent intent = new Intent(context, LabourGroupChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(LABOUR_GROUP, labourGroup);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * messages backs the adapter; tmp is the page buffer that the worker thread in refreshData
     * fills and the REFRESH_MESSAGE branch of handler reads.
     */
    List<Message> messages = new ArrayList<>();
    List<Message> tmp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);

        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);

        labourGroup = (LabourGroup) getIntent().getExtras().get(LABOUR_GROUP);

        setTitle(labourGroup.getGroupName());
        setStatusbarColor(R.color.colorPrimary);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
        // A negative top margin equal to the status bar height pulls the toolbar up under the
        // status bar.
        lp.topMargin = -Util.getStatusBarHeight(LabourGroupChatActivity.this);
        mToolbar.setLayoutParams(lp);

        // Code 1 matches @PermissionDenied(1); there is no grant method for code 1, so a granted
        // record permission triggers nothing extra.
        PermissionUtil.requestPermission(LabourGroupChatActivity.this, Manifest.permission.RECORD_AUDIO, 1);

        btnRecord.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                sendVoice(seconds, filePath);
            }
        });

        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                etCountBefore = etMessage.getText().toString().length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                etCountAfter = etMessage.getText().toString().length();
                String finalStr = "";
                if (etMessage.getText().toString().length() > 0) {
                    // Takes the last character, so "hi @" gives "@".
                    finalStr = etMessage.getText().toString().substring(etMessage.getText().toString().length() - 1, etMessage.getText().toString().length());
                }

                // Example: typing "@" after "hi " gives 3 before and 4 after, so the picker opens.
                // Deleting "x" from "hi @x" also ends in "@", but 4 is less than 5, so nothing
                // happens.
                if (finalStr.equals("@") && etCountAfter > etCountBefore) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putStringArrayList("selectIds", new ArrayList<String>());
                    ArrayList<String> filters = new ArrayList<>();
                    // The current user's id goes in filterIds so the user cannot mention
                    // themselves.
                    filters.add(IgApplication.labourMember.getId());
                    bundle.putStringArrayList("filterIds", filters);
                    bundle.putString("title", getString(R.string.select_member));
                    bundle.putString("orgId", IgApplication.labourMember.getOriginalGroupId());
                    bundle.putString("orgName", IgApplication.labourMember.getOriginalGroupName());
                    readyGoForResult(SelectLabourMemberActivity.class, REQUEST_SELECT_PEOPLE, bundle);
                }
            }
        });

        //底部选择文件、拍照
        initInputBar();

        //消息列表
        initView();

        // The loading view stays until the first REFRESH_MESSAGE reaches handler.
        refreshLayout.showLoadingView();
        refreshData();

        // Registration is what routes MessageEvent to onEvent; it is undone in onDestroy together
        // with exitConversation.
        JMessageClient.registerEventReceiver(this);
        JMessageClient.enterGroupConversation(Long.valueOf(labourGroup.getImGroupId()));

        // Only a non-null result enables the menu item, so onOptionsItemSelected can use
        // groupInfo. A null result leaves the item disabled.
        JMessageClient.getGroupInfo(Long.valueOf(labourGroup.getImGroupId()), new GetGroupInfoCallback() {
            @Override
            public void gotResult(int i, String s, GroupInfo t) {
                groupInfo = t;
                if (groupInfo == null) {
                    return;
                }
                if (groupInfo.getNoDisturb() == 1) {
                    menuItem.setIcon(R.drawable.ico_alarm_off);
                }
                menuItem.setEnabled(true);
            }
        });

    }

    /**
     * On every global layout pass, the keyboard height is computed as screen height minus the
     * bottom of the visible frame, and the message list is scrolled by an amount derived from that
     * height and the layout manager's heights.
     */
    private void controlKeyboardLayout(final View root, final View needToScrollView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.
                OnGlobalLayoutListener() {
            private Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                //获取当前界面可视部分
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0
                // 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - r.bottom;
                // Stays 0 until initView has created the layout manager.
                int recyclerHeight = 0;
                if (wcLinearLayoutManger != null) {
                    recyclerHeight = wcLinearLayoutManger.getRecyclerHeight();
                }
                // The keyboard has closed after a recorded shift, so the list is scrolled back
                // down by the earlier slide.
                if (heightDifference == 0 && bottomStatusHeight != 0) {
                    rv_message.smoothScrollBy(0, -listSlideHeight);
                }
                // The keyboard height matches the recorded one, so no new shift is applied.
                if (heightDifference == bottomStatusHeight) {
                    rv_message.smoothScrollBy(0, 0);
                } else if (heightDifference < recyclerHeight) {
                    int contentHeight = 0;
                    if (wcLinearLayoutManger == null) {
                        contentHeight = 0;
                    } else {
                        contentHeight = wcLinearLayoutManger.getHeight();
                    }
                    // Example: contentHeight 1200, recyclerHeight 1000, keyboard 700. Since 700 <
                    // 1000 and 1000 < 1200, the slide is 700 - 200 = 500.
                    if (recyclerHeight < contentHeight) {
                        listSlideHeight = heightDifference - (contentHeight - recyclerHeight);
                        rv_message.smoothScrollBy(0, listSlideHeight);
                    } else {
                        // Only this branch records bottomStatusHeight, which later lets the
                        // 0-height case undo the slide.
                        listSlideHeight = heightDifference;
                        rv_message.smoothScrollBy(0, listSlideHeight);
                        bottomStatusHeight = heightDifference;
                    }
                } else {
                    // A keyboard at least as tall as recyclerHeight records no slide.
                    listSlideHeight = 0;
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        // The first item is the no-disturb toggle; it stays disabled until getGroupInfo succeeds.
        menuItem = menu.getItem(0);
        menuItem.setEnabled(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_alarm:
                // Toggles no-disturb between 1 and 0. The icon changes only when the callback
                // reports code 0, so a failed call leaves the old icon in place.
                if (groupInfo.getNoDisturb() == 1) {
                    groupInfo.setNoDisturb(0, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            if (i == 0) {
                                menuItem.setIcon(R.drawable.ico_alarm_on);
                            }
                        }
                    });
                } else {
                    groupInfo.setNoDisturb(1, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            if (i == 0) {
                                menuItem.setIcon(R.drawable.ico_alarm_off);
                            }
                        }
                    });
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_chat;
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and the conversation exited before the base teardown, so no
        // event arrives for a destroyed screen.
        JMessageClient.unRegisterEventReceiver(this);
        JMessageClient.exitConversation();
        super.onDestroy();
    }

    /**
     * Every received message of this group goes through handler instead of touching the adapter
     * here; others are left alone. The unread count is reset because the conversation is on screen.
     */
    public void onEvent(MessageEvent event) {
        Message message = event.getMessage();
        if (((GroupInfo) message.getTargetInfo()).getGroupID() != Long.valueOf(labourGroup.getImGroupId())) {
            return;
        }
        // Fully qualified because Message here means the JMessage model class.
        android.os.Message msg = new android.os.Message();
        JMessageClient.getUserInfo(message.getFromUser().getUserName(), new GetUserInfoCallback() {
            @Override
            public void gotResult(int i, String s, UserInfo userInfo) {

            }
        });

        msg.obj = message;
        msg.what = ADD_MESSAGE;
        handler.sendMessage(msg);

        Conversation conversation = JMessageClient.getGroupConversation(Long.valueOf(labourGroup.getImGroupId()));
        conversation.resetUnreadCount();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions dispatches the result to the @PermissionGrant and @PermissionDenied methods
        // below, keyed by request code.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Code 4 is the camera request made in buttonClick; the camera starts only after the grant.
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

    /**
     * Sets up the attachment grid and a fixed capture target, image.jpg, which each photo
     * overwrites. Below API 24 a file Uri is used; from 24 on a MediaStore content Uri is used,
     * since the platform rejects file Uris passed to other apps there.
     */
    private void initInputBar() {
        fileGridView.setAdapter(new FileGridAdapter(mContext));
        File tmpFile = new File(AbFileUtil.getImageDownloadDir(mContext) + "/image.jpg");

        if (Build.VERSION.SDK_INT < 24) {
            outputFileUri = Uri.fromFile(tmpFile);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, tmpFile.getPath());
            outputFileUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
    }

    /**
     * Wires pull-to-refresh to refreshData, binds the adapter and the wrap-content layout manager,
     * and installs the keyboard listener.
     */
    private void initView() {
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                LabourGroupChatActivity.this.refreshData();
            }

            @Override
            public boolean loadMore() {
                // Returning false disables bottom paging; older history is loaded only through
                // pull-to-refresh.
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
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Dragging the list hides the soft keyboard.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Util.hideInput(LabourGroupChatActivity.this, etMessage);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        controlKeyboardLayout(activityRootView, rv_message);
    }

    /**
     * Offset from the newest message for the next history page; each refreshData adds 20.
     */
    int current = 0;

    /**
     * After a 1 ms post, a worker thread reads the next page, keeps it oldest-first in tmp without
     * nulls or event notifications, then signals REFRESH_MESSAGE. The adapter itself is changed
     * only on handler.
     */
    private void refreshData() {
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Conversation conversation =
                                                JMessageClient.getGroupConversation(Long.valueOf(labourGroup.getImGroupId()));
                                        List<Message> msgs;
                                        tmp.clear();
                                        if (conversation != null) {
                                            tmp.clear();
                                            // Each call reads 20 messages starting at current,
                                            // so the first call passes (0, 20) and leaves current
                                            // at 20. The next call passes (20, 20).
                                            msgs = conversation.getMessagesFromNewest(current, 20);
                                            current += 20;
                                            // Walking backward turns the newest-first page into
                                            // oldest-first order.
                                            for (int i = msgs.size() - 1; i > -1; i--) {
                                                if (msgs.get(i) != null && msgs.get(i).getContentType() != ContentType.eventNotification)
                                                    tmp.add(msgs.get(i));
                                            }
                                        }

                                        // Sent even when there is no conversation, so refreshing
                                        // still ends, with tmp empty.
                                        handler.sendEmptyMessage(REFRESH_MESSAGE);
                                    }
                                }
                        ).start();
                    }
                },
                1);
    }

    @Override
    public void buttonClick(View v) {
        // The view tag is the grid position: 0 opens the gallery, and 1 asks for the camera
        // permission, which starts capture through requestCameraSuccess.
        int position = (int) v.getTag();
        switch (position) {
            case 0:
                startActionPickCrop();
                break;
            case 1:
                PermissionUtil.requestPermission(LabourGroupChatActivity.this, Manifest.permission.CAMERA, 4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data Intent, as when picking is cancelled, sends nothing.
        if (requestCode == CHOOSE_PHOTO) {
            if (data != null) {
                Uri uri = data.getData();
                sendPhoto(uri);
            }
        } else if (requestCode == TAKE_PHOTO) {
            // The camera writes to outputFileUri instead of returning data, so the prepared Uri is
            // sent.
            if (resultCode == Activity.RESULT_OK && outputFileUri != null) {
                sendPhoto(outputFileUri);
            }
        } else if (requestCode == REQUEST_SELECT_PEOPLE && resultCode == Activity.RESULT_OK) {
            // Takes the first entry of the picker's static selection and appends the name after
            // the typed "@". The keyboard is shown again after 100 ms.
            MemberSelect selectUser = SelectLabourMemberActivity.selectUsers.get(0);
            etMessage.setText(etMessage.getText().toString() + selectUser.getName());
            etMessage.setSelection(etMessage.length());
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Util.showInput(mContext, etMessage);
                }
            }, 100);

        }
    }

    /**
     * Empty input, as judged by AbStrUtil.isEmpty, sends nothing.
     */
    public void sendClick(View v) {
        if (!AbStrUtil.isEmpty(etMessage.getText().toString())) {
            sendText(etMessage.getText().toString());
        }
    }

    /**
     * The sent message is added to the list through the same ADD_MESSAGE path as received ones,
     * and the input is then cleared.
     */
    private void sendText(String text) {
        Message message = JMessageClient.createGroupTextMessage(Long.valueOf(labourGroup.getImGroupId()), text);
        JMessageClient.sendMessage(message);
        android.os.Message msg = new android.os.Message();
        msg.obj = message;
        msg.what = ADD_MESSAGE;
        handler.sendMessage(msg);
        etMessage.setText("");
    }

    private void sendVoice(float time, String path) {
        try {
            // The duration is truncated to whole seconds, so 3.8 becomes 3.
            Message message = JMessageClient.createGroupVoiceMessage(Long.valueOf(labourGroup.getImGroupId()), new File(path), (int) time);
            JMessageClient.sendMessage(message);
            android.os.Message msg = new android.os.Message();
            msg.obj = message;
            msg.what = ADD_MESSAGE;
            handler.sendMessage(msg);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the Uri to a path, reduces the image with Util.revitionImageSize, and writes it as
     * JPEG at quality 75 to a new file named "sendimg_" plus a yyyyMMddHHmmss stamp. Two photos in
     * the same second share a name, and the second overwrites the first.
     */
    private void sendPhoto(Uri uri) {
        String currentFilePath = ImageUriUtil.getImageAbsolutePath(LabourGroupChatActivity.this, uri);
        if (!AbStrUtil.isEmpty(currentFilePath)) {
            Bitmap bitmap = Util.revitionImageSize(currentFilePath);

            if (bitmap != null) {
                String timeStamp = AbDateUtil.getCurrentDate("yyyyMMddHHmmss");
                String newName = "sendimg_" + timeStamp + ".jpg";
                String newFilePath = AbFileUtil.getImageDownloadDir(mContext) + "/" + newName;
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(newFilePath);
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)) {
                        throw new IOException("compress");
                    }
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                    return;
                }
                // If the file written above cannot be opened, the caught FileNotFoundException
                // stops the send and nothing is added.
                try {
                    Message message = JMessageClient.createGroupImageMessage(Long.valueOf(labourGroup.getImGroupId()), new File(newFilePath));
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

    /**
     * Opens any image picker through ACTION_GET_CONTENT; the chosen Uri comes back under
     * CHOOSE_PHOTO.
     */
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

    /**
     * EXTRA_OUTPUT points the camera at outputFileUri from initInputBar; the result comes back
     * under TAKE_PHOTO.
     */
    private void startActionCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Created while the activity is built, so it runs on the main thread's looper. Both branches
     * post their adapter work one more time, so the change happens after the current message is
     * handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case ADD_MESSAGE:
                    final Message message = (Message) msg.obj;
                    if (refreshLayout != null) {
                        refreshLayout.showContentView();
                    }
                    handler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    messageAdapter.addLastItem(message);
                                    // Scrolls to the last item, which is the message just
                                    // appended.
                                    rv_message.getLayoutManager().smoothScrollToPosition(rv_message, null, messageAdapter.getItemCount() - 1);
                                }
                            },
                            1);
                    break;
                case REFRESH_MESSAGE:
                    if (refreshLayout != null) {
                        refreshLayout.endRefreshing();
                    }
                    refreshLayout.showContentView();
                    handler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // addNewData places the older page ahead of the messages
                                    // already shown.
                                    messageAdapter.addNewData(tmp);
                                    // Keeps the view at the end of the new page. For example, 20
                                    // added messages scroll to position 19, where the earlier
                                    // content begins; an empty page gives -1.
                                    rv_message.getLayoutManager().scrollToPosition(tmp.size() - 1);
                                    // The empty view is shown only when the adapter holds no
                                    // messages at all.
                                    if (messageAdapter.getData() == null ||
                                            messageAdapter.getData().size() < 1) {
                                        refreshLayout.showEmptyView();
                                    }
                                }
                            },
                            1);
                    break;
            }
        }
    };
}
