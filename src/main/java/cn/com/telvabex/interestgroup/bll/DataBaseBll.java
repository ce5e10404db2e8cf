/*
 * Two backup calls for a user: one sends a backup file path to the server, and the other asks for
 * the stored backup. Both return a plain string through the ElStringHttpResponseListener using a
 * GET request.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.interestgroup.entity.DataBase;

public class DataBaseBll extends BasicBll<DataBase> {

    /**
     * 上传备份文件
     * @param context
     * @param filePath
     * @param responseListener
     */
    public void uploadDbBackUp(Context context, String filePath,String userId,
                               final ElStringHttpResponseListener responseListener) {
        // filePath goes out as a string parameter value; this call itself passes no file contents.
        getString(context, new String[]{"filePath","userId"}, new String[]{filePath,userId}, "/zgyz/security/resources/api/mobile/uploadDbBackUp", responseListener, false, RequestType.GET);
    }
    /**
     * 读取备份文件
     * @param context
     * @param responseListener
     */
    public void getDbBackUp(Context context,String userId,
                            final ElStringHttpResponseListener responseListener) {
        // Only userId selects which backup is read, and the listener must interpret the string
        // reply.
        getString(context, new String[]{"userId"}, new String[]{userId}, "/zgyz/security/resources/api/mobile/getDbBackUp", responseListener, false, RequestType.GET);
    }
}
