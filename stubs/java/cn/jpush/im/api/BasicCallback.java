// Stand-in for the JMessage IM SDK (cn.jpush.im.api.BasicCallback): result of a chat request.
package cn.jpush.im.api;

public abstract class BasicCallback {

    /**
     * @param responseCode 0 on success
     */
    public abstract void gotResult(int responseCode, String responseMessage);
}
