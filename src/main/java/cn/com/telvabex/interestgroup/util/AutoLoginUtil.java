/*
 * Logs the user in automatically from a code and then opens the right first screen. getToken
 * trades the code for an access token, and getUserInfo loads the user into
 * IgApplication.loginUser. When the dir_name resource is "ig", a labour-member lookup either sends
 * the user to MyScoreActivity or lets login continue. Continuing starts initGroup, which turns the
 * user's groups into push tags, and initJMeaasge, which registers and logs in to the IM client;
 * only initJMeaasge reaches startApp. Every step casts the context to ElBaseActivity, and later
 * steps rely on loginUser having been set by getUserInfo.
 */
package cn.com.telvabex.interestgroup.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbSharedUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.GroupActivity;
import cn.com.telvabex.interestgroup.activity.mian.MainActivity;
import cn.com.telvabex.interestgroup.activity.mine.MyScoreActivity;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.GroupBll;
import cn.com.telvabex.interestgroup.bll.LabourMemberBll;
import cn.com.telvabex.interestgroup.bll.UserBll;
import cn.com.telvabex.interestgroup.entity.Group;
import cn.com.telvabex.interestgroup.entity.LabourMember;
import cn.com.telvabex.interestgroup.entity.User;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 程序自动登陆工具
 */
public class AutoLoginUtil {
    /**
     * Public entry point of the chain. mContext must be an ElBaseActivity, because both failure
     * dialogs cast it to finish the screen. The code is also echoed in the failure text.
     */
    public static void getToken(final Context mContext, final String code) {
        //获取access_token
        UserBll userBll = new UserBll();
        userBll.getTokenBy4a(mContext, code, new ElStringHttpResponseListener() {

            @Override
            public void onStart() {

            }


            @Override
            public void onSuccess(int statusCode, String content) {
                // The token is kept both in AbAppConfig.ACCESS_TOKEN and in shared preferences
                // under "access_token" before the user-info request is issued.
                AbAppConfig.ACCESS_TOKEN = content;
                AbSharedUtil.putString(mContext, "access_token", content);
                getUserInfo(mContext);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // The dialog is cancelable, so dismissing it without pressing the button leaves
                // the activity open; only the positive button finishes it.
                MaterialDialog materialDialog = new MaterialDialog.Builder(mContext).content("无法登录，" + code + "，请联系管理员")
                        .positiveText("确定")
                        .cancelable(true)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                ((ElBaseActivity) mContext).finish();
                            }
                        })
                        .show();
            }

            @Override
            public void onErrorData(String content) {
                // Same message as onFailure, but cancelable(false), so the user can only leave by
                // pressing the button, which finishes the activity.
                MaterialDialog materialDialog = new MaterialDialog.Builder(mContext).content("无法登录，" + code + "，请联系管理员")
                        .positiveText("确定")
                        .cancelable(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                ((ElBaseActivity) mContext).finish();
                            }
                        })
                        .show();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Last step of a successful login, reached only through initJMeaasge. When "is_first_login"
     * has never been stored, the default true sends the user to GroupActivity with the flag in the
     * bundle.
     */
    private static void startApp(Context mContext) {
        //进入app
        ((ElBaseActivity) mContext).closeProgressDialog();
        boolean is_first_login = AbSharedUtil.getBoolean(mContext, "is_first_login", true);
        if (is_first_login) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_first_login", true);
            ((ElBaseActivity) mContext).readyGo(GroupActivity.class, bundle);
            // GroupActivity is started first and this screen is finished 1000 ms later on the
            // calling thread's looper; the other branch uses readyGoThenKill instead.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //关闭此界面
                    ((ElBaseActivity) mContext).finish();
                }
            }, 1000);
        } else {
            ((ElBaseActivity) mContext).readyGoThenKill(MainActivity.class);
        }

    }

    /**
     * The IM account id is the login user's id. If register fails with a code other than 0 or
     * 898001, the app is still entered and the message is shown.
     */
    private static void initJMeaasge(final Context mContext) {
        //注册极光IM
        JMessageClient.register(IgApplication.loginUser.getId(), "JMESSAGE_USER_PASSWORD", new BasicCallback() {
            // i is the register result code and s its message; s is what the snackbar shows when
            // the app is entered without IM.
            @Override
            public void gotResult(int i, String s) {
                System.out.println("哈哈哈1," + i + "," + s);
                // Both 0 and 898001 lead to a login attempt; any other code skips IM entirely.
                if (i == 898001||i==0) {
                    //登录极光IM
                    JMessageClient.login(IgApplication.loginUser.getId(), "JMESSAGE_USER_PASSWORD", new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            System.out.println("哈哈哈2," + i + "," + s);
                            // startApp runs as soon as login succeeds, so the nickname and region
                            // updates below finish after navigation has begun and cannot block it.
                            if (i == 0) {
                                startApp(mContext);

                                // The nickname is the DES3Util-decoded description of loginUser,
                                // and it is written with only the nickname field selected.
                                UserInfo userInfo = JMessageClient.getMyInfo();
                                //设置极光IM用户昵称
                                userInfo.setNickname(DES3Util.decode(IgApplication.loginUser.getDescription()));
                                JMessageClient.updateMyInfo(UserInfo.Field.nickname, userInfo, new BasicCallback() {
                                    @Override
                                    public void gotResult(int i, String s) {
                                        System.out.println("哈哈哈3," + i + "," + s);
                                        // The region update runs only after the nickname update
                                        // returns 0, so a failed nickname update also leaves the
                                        // region unset.
                                        if (i == 0) {
                                            //设置极光IM用户头像
                                            UserInfo userInfo = JMessageClient.getMyInfo();
                                            // The region field carries the avatar value. An empty
                                            // avatar is sent as the literal text "null", not as an
                                            // empty value.
                                            userInfo.setRegion(
                                                    AbStrUtil.isEmpty(IgApplication.loginUser.getAvatar()) ? "null" :
                                                            IgApplication.loginUser.getAvatar());
                                            // This result is only printed; nothing else depends on
                                            // it.
                                            JMessageClient.updateMyInfo(UserInfo.Field.region, userInfo, new BasicCallback() {
                                                @Override
                                                public void gotResult(int i, String s) {
                                                    System.out.println("哈哈哈4," + i + "," + s);
                                                }
                                            });
                                        }
                                    }
                                });

                            } else {
                                //如果极光IM登陆失败，不影响使用
                                startApp(mContext);
                                ((ElBaseActivity) mContext).showSnackbar(s);
                            }
                        }
                    });
                } else {
                    //如果极光IM注册失败，不影响使用
                    startApp(mContext);
                    ((ElBaseActivity) mContext).showSnackbar(s);
                }
            }
        });
    }

    /**
     * 获取某个用户的信息
     */
    private static void getUserInfo(final Context mContext) {
        // Fetches the logged-in user's profile, passing IgApplication.phoneType. Failures show the
        // message and close the screen after 5 s.
        UserBll userBll = new UserBll();
        userBll.getUserInfo(mContext, IgApplication.phoneType, new ElObjectHttpResponseListener() {

            @Override
            public void onStart() {

            }


            @Override
            public void onSuccess(int statusCode, Object object) {
                // Later steps (initGroup, initJMeaasge, the labour-member lookup) all read
                // loginUser, so it must be assigned here before any of them run.
                User user = (User) object;
                IgApplication.loginUser = user;

                // Only a build whose dir_name string is "ig" does the labour-member lookup; any
                // other value goes straight to initGroup and initJMeaasge.
                if (mContext.getString(R.string.dir_name).equals("ig")) {
                    //获取当前登录人的积分信息
                    LabourMemberBll labourMemberBll = new LabourMemberBll();
                    labourMemberBll.getLabourMemberDetailByUserId(mContext, IgApplication.loginUser.getId(), new ElObjectHttpResponseListener<LabourMember>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(int statusCode, LabourMember object) {
                            // A null member or any memberStatus other than 6 continues the normal
                            // login. Status 6 stores the member and goes to MyScoreActivity,
                            // skipping group, IM setup and startApp.
                            if (object == null || object.getMemberStatus() != 6) {
                                IgApplication.labourMember = object;
                                // initGroup and initJMeaasge run independently; the screen changes
                                // only through initJMeaasge, so a group failure does not stop
                                // navigation.
                                initGroup(mContext);
                                initJMeaasge(mContext);
                            } else {
                                IgApplication.labourMember = object;
                                ((ElBaseActivity) mContext).readyGoThenKill(MyScoreActivity.class);
                            }
                        }

                        // Uses error.getMessage() for the snackbar, so the message comes from the
                        // Throwable rather than from content.
                        @Override
                        public void onFailure(int statusCode, String content, Throwable error) {
                            ((ElBaseActivity) mContext).showSnackbar(error.getMessage());
                            // The snackbar stays visible for 5000 ms, and then the screen finishes
                            // without a retry.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //关闭此界面
                                    ((ElBaseActivity) mContext).finish();
                                }
                            }, 5000);
                        }

                        @Override
                        public void onErrorData(String content) {
                            ((ElBaseActivity) mContext).showSnackbar(content);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //关闭此界面
                                    ((ElBaseActivity) mContext).finish();
                                }
                            }, 5000);

                        }

                        @Override
                        public void onFinish() {
                        }
                    });
                } else {
                    // Non-"ig" builds leave IgApplication.labourMember untouched.
                    initGroup(mContext);
                    initJMeaasge(mContext);
                }
            }


            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                ((ElBaseActivity) mContext).showSnackbar(error.getMessage());
                // Same 5000 ms delayed close as the labour-member failure path.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //关闭此界面
                        ((ElBaseActivity) mContext).finish();
                    }
                }, 5000);
            }

            @Override
            public void onErrorData(String content) {
                ((ElBaseActivity) mContext).showSnackbar(content);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //关闭此界面
                        ((ElBaseActivity) mContext).finish();
                    }
                }, 5000);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    //初始化组织
    private static void initGroup(Context mContext) {
        //初始化组织
        GroupBll groupBll = new GroupBll();
        // Group list for the user id and corp id. The failure and error callbacks do nothing, so
        // push tags stay unset while login carries on.
        groupBll.getMyGroupList(mContext, IgApplication.loginUser.getId(), IgApplication.loginUser.getCorpId(), new
                ElListHttpResponseListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(int statusCode, List object) {
                        // The raw list is handed to setAlias, which casts each element to Group.
                        setAlias(mContext, object);
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {

                    }

                    @Override
                    public void onErrorData(String content) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    /**
     * The alias is the user's username and the tags are the group ids. The HashSet drops duplicate
     * ids, and an empty list gives an empty tag set.
     */
    private static void setAlias(final Context mContext, final List list) {
        Set<String> groups = new HashSet<>();
        for (Group group : (List<Group>) list) {
            groups.add(group.getId());
        }
        JPushInterface.setAliasAndTags(mContext.getApplicationContext(), IgApplication.loginUser.getUsername(), groups, new
                TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String alias, Set<String> tags) {
                        // Only code 6002 is acted on: setAlias runs again with the same list after
                        // 6000 ms. This repeats for as long as 6002 comes back, and every other
                        // code is ignored.
                        switch (code) {
                            case 6002:
                                // 别名设置失败，6秒之后再次设置
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setAlias(mContext, list);
                                    }
                                }, 1000 * 6);

                                break;
                        }
                    }
                });
        // This runs 2000 ms after each setAlias call, whatever the callback result. The push
        // service is stopped, re-initialised and resumed on the application context. A retry
        // schedules it again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JPushInterface.stopPush(mContext);
                JPushInterface.init(mContext);
                JPushInterface.resumePush(mContext);
            }
        }, 1000 * 2);

    }
}
