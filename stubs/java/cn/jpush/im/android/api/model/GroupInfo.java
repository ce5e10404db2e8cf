// Stand-in for the JMessage IM SDK (cn.jpush.im.android.api.model.GroupInfo): a chat group, known by the id the app's
// server gives it (its members are kept by JMessageClient).
package cn.jpush.im.android.api.model;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.api.BasicCallback;

public class GroupInfo {

    private final long groupID;
    private final String groupName;
    private int noDisturb;

    public GroupInfo(long groupID, String groupName) {
        this.groupID = groupID;
        this.groupName = groupName;
    }

    public long getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * @return 1 when the group's notifications are off, else 0
     */
    public int getNoDisturb() {
        return noDisturb;
    }

    public void setNoDisturb(final int noDisturb, final BasicCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noDisturb != 0 && noDisturb != 1) {
                    callback.gotResult(871301, "invalid value");
                    return;
                }
                GroupInfo.this.noDisturb = noDisturb;
                callback.gotResult(0, "Success");
            }
        });
    }
}
