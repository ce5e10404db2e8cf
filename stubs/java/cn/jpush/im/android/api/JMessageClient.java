// Stand-in for the JMessage IM SDK's client (cn.jpush.im.android.api.JMessageClient): a group chat service inside the
// process. It keeps users with their passwords, groups with their members, and each user's conversations with their
// messages and unread counts, in memory (init starts it empty). Callbacks and events arrive later, on the main thread;
// events reach the receivers' public onEvent(XxxEvent) methods. A group is known by the id the app's server gives it
// and is created on first use. Messages from other members come only through receiveGroupTextMessage (test hook).
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    public static final int SUCCESS = 0;
    public static final int USER_EXIST = 898001;
    public static final int USER_NOT_EXIST = 801003;
    public static final int INVALID_PASSWORD = 801004;
    public static final int NOT_LOGGED_IN = 871300;
    public static final int INVALID_PARAMETER = 871301;
    private static final long ROUND_TRIP = 50;

    /** user name -> password (null for a user only seen as a sender, not registered here) */
    private static final Map<String, String> passwords = new HashMap<String, String>();
    private static final Map<String, UserInfo> users = new HashMap<String, UserInfo>();
    private static final Map<Long, GroupInfo> groups = new HashMap<Long, GroupInfo>();
    private static final Map<Long, Set<String>> members = new HashMap<Long, Set<String>>();
    /** user name -> that user's conversations by group id */
    private static final Map<String, Map<Long, Conversation>> conversations = new HashMap<String, Map<Long, Conversation>>();
    private static final List<Object> receivers = new ArrayList<Object>();
    private static UserInfo myInfo;
    private static Long enteredGroupId;
    private static Handler handler;

    /**
     * Starts the service empty (once per app process).
     */
    public static synchronized void init(Context context) {
        passwords.clear();
        users.clear();
        groups.clear();
        members.clear();
        conversations.clear();
        receivers.clear();
        myInfo = null;
        enteredGroupId = null;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The stand-in shows no system notifications, whatever the mode.
     */
    public static void setNotificationMode(int mode) {
    }

    public static synchronized void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static synchronized void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    /**
     * Answers 0, USER_EXIST when the name is taken, INVALID_PARAMETER for an empty name or password.
     */
    public static void register(String userName, String password, BasicCallback callback) {
        int code;
        synchronized (JMessageClient.class) {
            if (isEmpty(userName) || isEmpty(password)) {
                code = INVALID_PARAMETER;
            } else if (passwords.get(userName) != null) {
                code = USER_EXIST;
            } else {
                passwords.put(userName, password);
                user(userName);
                code = SUCCESS;
            }
        }
        answer(callback, code);
    }

    /**
     * Answers 0 for a registered user with the password given at registration, else USER_NOT_EXIST or
     * INVALID_PASSWORD.
     */
    public static void login(String userName, String password, BasicCallback callback) {
        int code;
        synchronized (JMessageClient.class) {
            String registered = passwords.get(userName);
            if (registered == null) {
                code = USER_NOT_EXIST;
            } else if (!registered.equals(password)) {
                code = INVALID_PASSWORD;
            } else {
                myInfo = users.get(userName);
                enteredGroupId = null;
                code = SUCCESS;
            }
        }
        answer(callback, code);
    }

    public static synchronized void logout() {
        myInfo = null;
        enteredGroupId = null;
    }

    /**
     * @return the logged-in user, null when nobody is logged in
     */
    public static synchronized UserInfo getMyInfo() {
        return myInfo;
    }

    /**
     * Copies the given field of userInfo to the logged-in user.
     */
    public static void updateMyInfo(UserInfo.Field field, UserInfo userInfo, BasicCallback callback) {
        int code;
        synchronized (JMessageClient.class) {
            if (myInfo == null) {
                code = NOT_LOGGED_IN;
            } else if (userInfo == null) {
                code = INVALID_PARAMETER;
            } else {
                if (field == UserInfo.Field.nickname) {
                    myInfo.setNickname(userInfo.getNickname());
                } else {
                    myInfo.setRegion(userInfo.getRegion());
                }
                code = SUCCESS;
            }
        }
        answer(callback, code);
    }

    public static void getUserInfo(String userName, final GetUserInfoCallback callback) {
        final UserInfo user;
        synchronized (JMessageClient.class) {
            user = users.get(userName);
        }
        post(new Runnable() {
            @Override
            public void run() {
                int code = user == null ? USER_NOT_EXIST : SUCCESS;
                callback.gotResult(code, text(code), user);
            }
        });
    }

    public static void getGroupInfo(long groupId, final GetGroupInfoCallback callback) {
        final GroupInfo group;
        synchronized (JMessageClient.class) {
            group = group(groupId);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(SUCCESS, text(SUCCESS), group);
            }
        }, ROUND_TRIP);
    }

    /**
     * Members are the users who entered the group's chat, sent to it or received in it.
     */
    public static void getGroupMembers(long groupId, final GetGroupMembersCallback callback) {
        final List<UserInfo> list = new ArrayList<UserInfo>();
        synchronized (JMessageClient.class) {
            for (String name : members(groupId)) {
                list.add(users.get(name));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(SUCCESS, text(SUCCESS), list);
            }
        });
    }

    /**
     * @return the logged-in user's conversation of the group, null when there is none yet
     */
    public static synchronized Conversation getGroupConversation(long groupId) {
        if (myInfo == null) {
            return null;
        }
        Map<Long, Conversation> mine = conversations.get(myInfo.getUserName());
        return mine == null ? null : mine.get(groupId);
    }

    /**
     * @return the logged-in user's conversations, latest message first (empty when nobody is logged in)
     */
    public static synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<Conversation>();
        if (myInfo != null && conversations.get(myInfo.getUserName()) != null) {
            list.addAll(conversations.get(myInfo.getUserName()).values());
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(latestTime(b), latestTime(a));
            }
        });
        return list;
    }

    /**
     * The logged-in user opens the group's chat (joining the group, creating the conversation); messages that
     * arrive while it is open do not count as unread.
     */
    public static synchronized void enterGroupConversation(long groupId) {
        if (myInfo != null) {
            join(groupId, myInfo.getUserName());
            enteredGroupId = groupId;
        }
    }

    public static synchronized void exitConversation() {
        enteredGroupId = null;
    }

    /**
     * @return a message from the logged-in user, null when nobody is logged in
     */
    public static synchronized Message createGroupTextMessage(long groupId, String text) {
        return create(groupId, new TextContent(text));
    }

    public static synchronized Message createGroupImageMessage(long groupId, File file) throws FileNotFoundException {
        checkFile(file);
        return create(groupId, new ImageContent(file));
    }

    /**
     * @param duration length in seconds
     */
    public static synchronized Message createGroupVoiceMessage(long groupId, File file, int duration) throws FileNotFoundException {
        checkFile(file);
        return create(groupId, new VoiceContent(file, duration));
    }

    /**
     * Appends the message to the conversation of each group member; it counts as unread for the others. The
     * sender gets no MessageEvent for it.
     */
    public static synchronized void sendMessage(Message message) {
        deliver(message);
    }

    /**
     * Test hook (not an SDK member): the account signs in on another device. When it is the logged-in user here,
     * this device is logged out and a LoginStateChangeEvent user_logout is posted to the receivers.
     */
    public static void signInElsewhere(String userName) {
        UserInfo me;
        synchronized (JMessageClient.class) {
            me = myInfo;
            if (me == null || !me.getUserName().equals(userName)) {
                return;
            }
            myInfo = null;
            enteredGroupId = null;
        }
        postEvent(new LoginStateChangeEvent(LoginStateChangeEvent.Reason.user_logout, me));
    }

    /**
     * Test hook (not an SDK member): a text message from another member arrives in the group. The sender becomes
     * a known user (created if needed; fromNickname, when not null, sets the nickname) and, like the logged-in
     * user, a group member. The message is appended to the members' conversations, counts as unread unless the
     * group's chat is entered, and a MessageEvent is posted to the receivers.
     */
    public static Message receiveGroupTextMessage(long groupId, String fromUserName, String fromNickname, String text) {
        Message message;
        boolean toMe;
        synchronized (JMessageClient.class) {
            UserInfo from = user(fromUserName);
            if (fromNickname != null) {
                from.setNickname(fromNickname);
            }
            toMe = myInfo != null && !myInfo.getUserName().equals(fromUserName);
            if (toMe) {
                join(groupId, myInfo.getUserName());
            }
            message = new Message(group(groupId), from, new TextContent(text));
            deliver(message);
        }
        if (toMe) {
            postEvent(new MessageEvent(message));
        }
        return message;
    }

    private static Message create(long groupId, MessageContent content) {
        if (myInfo == null) {
            return null;
        }
        return new Message(group(groupId), myInfo, content);
    }

    private static void deliver(Message message) {
        long groupId = ((GroupInfo) message.getTargetInfo()).getGroupID();
        String from = message.getFromUser().getUserName();
        join(groupId, from);
        for (String member : members(groupId)) {
            boolean open = myInfo != null && member.equals(myInfo.getUserName())
                    && enteredGroupId != null && enteredGroupId == groupId;
            join(groupId, member).addMessage(message, !member.equals(from) && !open);
        }
    }

    /**
     * Makes the user a member of the group; returns the user's conversation of it (created if needed).
     */
    private static Conversation join(long groupId, String userName) {
        members(groupId).add(userName);
        Map<Long, Conversation> mine = conversations.get(userName);
        if (mine == null) {
            mine = new LinkedHashMap<Long, Conversation>();
            conversations.put(userName, mine);
        }
        Conversation conversation = mine.get(groupId);
        if (conversation == null) {
            conversation = new Conversation(group(groupId));
            mine.put(groupId, conversation);
        }
        return conversation;
    }

    private static UserInfo user(String userName) {
        UserInfo user = users.get(userName);
        if (user == null) {
            user = new UserInfo(userName);
            users.put(userName, user);
        }
        return user;
    }

    private static GroupInfo group(long groupId) {
        GroupInfo group = groups.get(groupId);
        if (group == null) {
            group = new GroupInfo(groupId, "");
            groups.put(groupId, group);
        }
        return group;
    }

    private static Set<String> members(long groupId) {
        Set<String> set = members.get(groupId);
        if (set == null) {
            set = new LinkedHashSet<String>();
            members.put(groupId, set);
        }
        return set;
    }

    private static long latestTime(Conversation conversation) {
        Message latest = conversation.getLatestMessage();
        return latest == null ? 0 : latest.getCreateTime();
    }

    private static void checkFile(File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(file == null ? "null" : file.getPath());
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static String text(int code) {
        switch (code) {
            case SUCCESS:
                return "Success";
            case USER_EXIST:
                return "user exist";
            case USER_NOT_EXIST:
                return "user not exist";
            case INVALID_PASSWORD:
                return "invalid password";
            case NOT_LOGGED_IN:
                return "user not logged in";
            default:
                return "invalid parameter";
        }
    }

    private static void answer(final BasicCallback callback, final int code) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, text(code));
            }
        });
    }

    private static void post(Runnable runnable) {
        post(runnable, 0);
    }

    /** A query of the chat cloud answers after a round trip (the screen has drawn its menu by then). */
    private static void post(Runnable runnable, long delayMillis) {
        synchronized (JMessageClient.class) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Delivers the event on the main thread to each receiver registered at that time, through its public
     * onEvent method that takes the event's type.
     */
    private static void postEvent(final Object event) {
        post(new Runnable() {
            @Override
            public void run() {
                List<Object> targets;
                synchronized (JMessageClient.class) {
                    targets = new ArrayList<Object>(receivers);
                }
                for (Object receiver : targets) {
                    for (Method method : receiver.getClass().getMethods()) {
                        if (method.getName().equals("onEvent") && method.getParameterTypes().length == 1
                                && method.getParameterTypes()[0].isInstance(event)) {
                            invoke(method, receiver, event);
                        }
                    }
                }
            }
        });
    }

    private static void invoke(Method method, Object receiver, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(receiver, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
