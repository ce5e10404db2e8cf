/*
 * Wraps HTTP and SOAP calls for a typed business layer: most entry points turn parallel key and
 * value arrays into request parameters, send them through AbHttpUtil or AbSoapUtil, and turn the
 * reply into callbacks on an El listener. Most JSON replies are read as an envelope with a boolean
 * success, an errorMessage and a data field. The data field is decoded with Gson, either into the
 * subclass's entity type, which the constructor captures once, or into a list type the caller
 * supplies. The list, string, html and object entry points choose a cached GET, a POST or a plain
 * GET from an isCache flag and a RequestType. In the HTTP paths that check for it, an errorMessage
 * equal to AbAppConfig.ACCESS_ERROR_INFO opens the login screen instead of calling the listener.
 * Start, finish and transport failures are passed on, and most paths replace a null failure body
 * with a fixed fallback text.
 */
package cn.com.telvabex.enersunlibrary.bll;

import android.content.Context;
import android.text.TextUtils;

import cn.com.telvabex.enersunlibrary.R;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.http.AbHttpUtil;
import cn.com.telvabex.enersunlibrary.http.AbRequestParams;
import cn.com.telvabex.enersunlibrary.http.AbStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.http.entity.AccessToken;
import cn.com.telvabex.enersunlibrary.soap.AbSoapListener;
import cn.com.telvabex.enersunlibrary.soap.AbSoapParams;
import cn.com.telvabex.enersunlibrary.soap.AbSoapUtil;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.enersunlibrary.util.AbLogUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.enersunlibrary.util.AbToastUtil;
import cn.com.telvabex.enersunlibrary.util.ActivityUtil;

import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

/**
 * Concrete subclasses give T directly, for example a class declared as extending BasicBll<User>,
 * because the constructor reads that type argument. T is the type that object replies are decoded
 * into.
 */
public abstract class BasicBll<T> {

    /**
     * Runtime class of T, set once by the constructor and used by every Gson decode into T
     * (getBasicObjectPost, Get, WithCache and getBasicObjectSoap). List decodes use the classType
     * argument instead, and getToken decodes into AccessToken.
     */
    private Class<T> entityClass;

    /**
     * Timeout passed to AbHttpUtil.setTimeout right before each HTTP request in this class; the
     * SOAP calls do not use it. It is protected, so a subclass can change it before it starts
     * making calls.
     */
    protected int timeOut = 30000;

    @SuppressWarnings("unchecked")
    public BasicBll() {
        // getGenericSuperclass on the runtime class returns the direct parent declaration. A raw
        // subclass, one that passes on its own type variable, or a class two levels below BasicBll
        // makes the cast to ParameterizedType or to Class throw during construction. So the
        // immediate subclass must name a concrete class for T.
        Type genType = getClass().getGenericSuperclass();
        // Index 0 is the only type argument, so a class declared as extending BasicBll<User>
        // stores User.class here.
        entityClass = (Class<T>) ((ParameterizedType) genType)
                .getActualTypeArguments()[0];
    }

    /**
     * 解析实体list的方法
     *
     * @param context      上下文
     * @param pageParams   分页参数
     * @param keys         实体
     * @param values       实体
     * @param method       方法
     * @param classType    解析list的类型
     * @param respListener 响应事件
     * @param isCache      是否缓存
     * @param requestType  get或者post
     */
    protected void getList(Context context, PageParams pageParams, String[] keys, String[] values, String method,
                           Type classType, ElListHttpResponseListener<T> respListener, Boolean isCache, RequestType requestType) {
        // Parameters are built fresh for each call: the paging fields go in first and the caller's
        // pairs after them, and the chosen helper then adds the token and client fields on top of
        // this same object.
        AbRequestParams params = new AbRequestParams();
        if (pageParams != null) {
            if (pageParams != null) {
                // Paging fields come straight from PageParams. For example, size 20, page 3, no
                // order and an empty sort give pageSize=20, currentPage=3, order=desc,
                // sort=createDate.
                params.put("pageSize", pageParams.getSize());
                params.put("currentPage", pageParams.getPage());
                // A null order falls back to descending; otherwise the order object's toString
                // text is sent, so that text must match what the server accepts.
                if (pageParams.getOrder() != null) {
                    params.put("order", pageParams.getOrder().toString());
                } else {
                    params.put("order", "desc");
                }
                // AbStrUtil.isEmpty decides whether the caller's sort is used; an empty sort is
                // replaced by createDate.
                if (!AbStrUtil.isEmpty(pageParams.getSort())) {
                    params.put("sort", pageParams.getSort().toString());
                } else {
                    params.put("sort", "createDate");
                }
            }
        }

        // keys and values are parallel arrays walked by the length of values, so keys needs at
        // least that many entries. A pair whose value AbStrUtil.isEmpty treats as empty is left
        // out instead of being sent blank. A null values array adds nothing.
        if (values != null)
            for (int i = 0; i < values.length; i++) {
                if (!(AbStrUtil.isEmpty(values[i]))) {
                    params.put(keys[i], values[i]);
                }
            }
        //以下根据类型选相应的请求方式
        if (true == isCache) {
            // isCache is unboxed, so it must not be null. When it is true it overrides requestType
            // and the request goes out as a cached GET.
            getBasicListWithCache(context, params, method, classType,
                    respListener);
        } else if (requestType == RequestType.POST) {
            // Only an explicit POST reaches AbHttpUtil.post; any other requestType, null included,
            // falls through to the plain GET below.
            getBasicListPost(context, params, method, classType,
                    respListener);
        } else {
            getBasicListGet(context, params, method, classType,
                    respListener);
        }

    }

    /**
     * 解析List<T>的实体方法
     *
     * @param context
     * @param params
     * @param method
     * @param classType
     * @param respListener
     */
    private void getBasicListPost(Context context, AbRequestParams params,
                                  String method, final Type classType,
                                  final ElListHttpResponseListener<T> respListener) {
        // The helper instance comes from AbHttpUtil.getInstance for the given context, and the
        // timeout is set on it just before the request.
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.setTimeout(timeOut);
        // The endpoint is AbAppConfig.BASEURL with method appended directly, with no separator
        // added between them.
        String url = AbAppConfig.BASEURL + method;
        // The current AbAppConfig.ACCESS_TOKEN and client credentials, plus format=json, are read
        // when the request is built. A token changed later does not affect a request that has
        // already been sent.
        params.put("access_token", AbAppConfig.ACCESS_TOKEN);
        params.put("client_id", AbAppConfig.CLIENT_ID);
        params.put("client_secret", AbAppConfig.CLIENT_SECRET);
        params.put("format", "json");
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // For a null or empty body, onSuccess calls nothing on the listener, so the caller
                // gets neither data nor an error for that reply.
                if (content != null && !content.equals("")) {
                    JsonResultModel resModel = new JsonResultModel();
                    try {
                        // errorMessage is read before success is tested. A reply without an
                        // errorMessage key therefore throws into the outer catch and is reported
                        // as ERRORDATA, even when success is true.
                        JSONObject jo = new JSONObject(content);
                        resModel.setSuccess(jo.getBoolean("success"));
                        resModel.setErrorMessage(jo.getString("errorMessage"));
                        if (resModel.isSuccess()) {
                            JSONArray data;
                            try {
                                // A missing data key, or a data value that is not an array, counts
                                // as an empty result: the listener gets an empty list and the
                                // method returns before the decode.
                                data = jo.getJSONArray("data");
                            } catch (Exception e) {
                                respListener.onSuccess(statusCode, new ArrayList<T>());
                                return;
                            }
                            // An empty array also produces a new empty ArrayList, so onSuccess
                            // never receives null from these two branches.
                            if (data.length() < 1) {
                                respListener.onSuccess(statusCode, new ArrayList<T>());
                            } else {
                                // classType must describe a List of the element type, for example
                                // the getType of a TypeToken for List<User>. The array is written
                                // back to text and passed to Gson, which takes the element class
                                // from classType, not from entityClass.
                                List<T> lis = new Gson().fromJson(
                                        data.toString(), classType);
                                respListener.onSuccess(statusCode, lis);
                            }
                        } else if (resModel.getErrorMessage().equals(
                                AbAppConfig.ACCESS_ERROR_INFO)) {
                            // An errorMessage equal to ACCESS_ERROR_INFO means the token was
                            // rejected. The app is sent to login instead of calling onErrorData,
                            // and the listener hears nothing more about this reply.
                            goToLogin(context);
                        } else {
                            // Any other server failure message reaches the listener unchanged.
                            respListener.onErrorData(resModel.getErrorMessage());
                        }
                    } catch (Exception e) {
                        // Malformed JSON, a missing success or errorMessage key, or a Gson type
                        // mismatch end up here. The exception message is logged, and the listener
                        // receives only the generic ERRORDATA text.
                        AbLogUtil.e("error",
                                "error:" + e.getMessage());
                        respListener.onErrorData(AbAppConfig.ERRORDATA);
                    }

                }
            }

            @Override
            public void onStart() {
                // Start and finish are passed straight through, so the listener's progress display
                // follows the HTTP layer's lifecycle.
                respListener.onStart();
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // A null failure body is replaced by a fixed fetch-failed text, so the listener
                // always gets a non-null message. The status code and throwable are passed on
                // unchanged.
                respListener.onFailure(statusCode, content == null ? "数据获取失败," : content, error);
            }

            @Override
            public void onFinish() {
                respListener.onFinish();
            }

        });
    }

    /**
     * 解析List<T>的实体方法
     *
     * @param context
     * @param method
     * @param params
     * @param classType
     * @param respListener
     */
    private void getBasicListGet(Context context, AbRequestParams params,
                                 String method, final Type classType,
                                 final ElListHttpResponseListener<T> respListener) {

        // Builds the same parameters and handles the reply exactly as getBasicListPost; the only
        // difference is that the request is sent with AbHttpUtil.get.
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.setTimeout(timeOut);
        String url = AbAppConfig.BASEURL + method;
        params.put("access_token", AbAppConfig.ACCESS_TOKEN);
        params.put("client_id", AbAppConfig.CLIENT_ID);
        params.put("client_secret", AbAppConfig.CLIENT_SECRET);
        params.put("format", "json");
        // The caller's pairs and the auth fields travel together on the GET, because they are all
        // in the same params object.
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                if (content != null && !content.equals("")) {
                    JsonResultModel resModel = new JsonResultModel();
                    try {
                        // The envelope rule is the same as for POST: errorMessage must be present,
                        // or the reply is reported as ERRORDATA.
                        JSONObject jo = new JSONObject(content);
                        resModel.setSuccess(jo.getBoolean("success"));
                        resModel.setErrorMessage(jo.getString("errorMessage"));
                        if (resModel.isSuccess()) {
                            JSONArray data;
                            try {
                                // No data, or data that is not an array, gives the listener an
                                // empty list; the return skips the length check and the decode.
                                data = jo.getJSONArray("data");
                            } catch (Exception e) {
                                respListener.onSuccess(statusCode, new ArrayList<T>());
                                return;
                            }
                            if (data.length() < 1) {
                                respListener.onSuccess(statusCode, new ArrayList<T>());
                            } else {
                                List<T> lis = new Gson().fromJson(
                                        data.toString(), classType);
                                respListener.onSuccess(statusCode, lis);
                            }
                        } else if (resModel.getErrorMessage().equals(
                                AbAppConfig.ACCESS_ERROR_INFO)) {
                            // A rejected token redirects to login here as well, with no error
                            // callback.
                            goToLogin(context);
                        } else {
                            respListener.onErrorData(resModel.getErrorMessage());
                        }
                    } catch (Exception e) {
                        AbLogUtil.e("error",
                                "error:" + e.getMessage());
                        respListener.onErrorData(AbAppConfig.ERRORDATA);
                    }

                }

            }

            @Override
            public void onStart() {
                respListener.onStart();
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                respListener.onFailure(statusCode, content == null ? "数据获取失败," : content, error);
            }

            @Override
            public void onFinish() {
                respListener.onFinish();
            }

        });
    }

    /**
     * 解析List<T>的实体方法(带缓存)
     *
     * @param context
     * @param params
     * @param method
     * @param classType
     * @param respListener
     */
    private void getBasicListWithCache(Context context, AbRequestParams params,
                                       String method, final Type classType,
                                       final ElListHttpResponseListener<T> respListener) {

        // The cached variant adds the same auth and format fields, and they go into whatever key
        // getWithCache builds from the parameters.
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.setTimeout(timeOut);
        String url = AbAppConfig.BASEURL + method;
        params.put("access_token", AbAppConfig.ACCESS_TOKEN);
        params.put("client_id", AbAppConfig.CLIENT_ID);
        params.put("client_secret", AbAppConfig.CLIENT_SECRET);
        params.put("format", "json");
        // getWithCache is the only difference from getBasicListGet; the same envelope handling
        // applies to whatever content AbHttpUtil passes back.
        mAbHttpUtil.getWithCache(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                if (content != null && !content.equals("")) {
                    JsonResultModel resModel = new JsonResultModel();
                    try {
                        JSONObject jo = new JSONObject(content);
                        resModel.setSuccess(jo.getBoolean("success"));
                        resModel.setErrorMessage(jo.getString("errorMessage"));
                        if (resModel.isSuccess()) {

                            JSONArray data;
                            try {
                                // An empty or missing data array gives an empty list for cached
                                // content just as for fresh content.
                                data = jo.getJSONArray("data");
                            } catch (Exception e) {
                                respListener.onSuccess(statusCode, new ArrayList<T>());
                                return;
                            }
                            if (data.length() < 1) {
                                respListener.onSuccess(statusCode, new ArrayList<T>());
                            } else {
                                List<T> lis = new Gson().fromJson(
                                        data.toString(), classType);
                                respListener.onSuccess(statusCode, lis);
                            }

                        } else if (resModel.getErrorMessage().equals(
                                AbAppConfig.ACCESS_ERROR_INFO)) {
                            // A cached reply whose errorMessage matches ACCESS_ERROR_INFO also
                            // sends the user to login.
                            goToLogin(context);
                        } else {
                            respListener.onErrorData(resModel.getErrorMessage());
                        }
                    } catch (Exception e) {
                        AbLogUtil.e("error",
                                "error:" + e.getMessage());
                        respListener.onErrorData(AbAppConfig.ERRORDATA);
                    }

                }
            }

            @Override
            public void onStart() {
                respListener.onStart();
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                respListener.onFailure(statusCode, content == null ? "数据获取失败," : content, error);
            }

            @Override
            public void onFinish() {
                respListener.onFinish();
            }

        });
    }

    /**
     * 获取String的通用方法
     *
     * @param context
     * @param keys
     * @param values
     * @param method
     * @param respListener
     */
    protected void getString(Context context, String[] keys, String[] values,
                             String method, final ElStringHttpResponseListener respListener, Boolean isCache, RequestType requestType) {
        // isCache is unboxed and must not be null. True always means a cached GET whatever
        // requestType says; POST means AbHttpUtil.post; anything else, null included, means a
        // plain GET.
        if (isCache) {
            getStringWithCache(context, keys, values, method, respListener);
        } else if (requestType == RequestType.POST) {
            getStringPost(context, keys, values, method, respListener);
        } else {
            getStringGet(context, keys, values, method, respListener);
        }
    }

    /**
     * 获取String的通用方法
     *
     * @param context
     * @param keys
     * @param values
     * @param method
     * @param respListener
     */
    private void getStringPost(Context context, String[] keys, String[] values,
                               String method, final ElStringHttpResponseListener respListener) {
        // Unlike getList, the auth and format fields go in before the caller's pairs here.
        AbRequestParams params = new AbRequestParams();
        params.put("access_token", AbAppConfig.ACCESS_TOKEN);
        params.put("client_id", AbAppConfig.CLIENT_ID);
        params.put("client_secret", AbAppConfig.CLIENT_SECRET);
        params.put("format", "json");
        // The same parallel-array rule applies: keys must be at least as long as values, and empty
        // values are dropped.
        if (values != null)
            for (int i = 0; i < values.length; i++) {
                if (!(AbStrUtil.isEmpty(values[i]))) {
                    params.put(keys[i], values[i]);
                }
            }

        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.setTimeout(timeOut);
        mAbHttpUtil.post(AbAppConfig.BASEURL + method, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // A null or empty body produces no success or error callback.
                        if (content != null && !content.equals("")) {

                            JsonResultModel resModel = new JsonResultModel();
                            try {
                                JSONObject jo = new JSONObject(content);
                                resModel.setSuccess(jo.getBoolean("success"));
                                resModel.setErrorMessage(jo.getString("errorMessage"));
                                if (resModel.isSuccess()) {
                                    // On success the data field is read with getString, so a reply
                                    // without data goes to the catch and is reported as ERRORDATA.
                                    // The listener gets data as text and parses it itself.
                                    String resultValue = jo.getString("data");
                                    respListener.onSuccess(statusCode, resultValue);
                                } else if (resModel.getErrorMessage().equals(
                                        AbAppConfig.ACCESS_ERROR_INFO)) {
                                    // Token rejection is detected the same way as in the list
                                    // methods and sent to login.
                                    goToLogin(context);
                                } else {
                                    respListener.onErrorData(resModel
                                            .getErrorMessage());
                                }
                            } catch (Exception e) {
                                // Parse errors are not logged here, unlike the list methods; they
                                // only become ERRORDATA.
                                respListener.onErrorData(AbAppConfig.ERRORDATA);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        respListener.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // The fallback text here describes a failed submit rather than a failed
                        // fetch; the listener still never receives a null message.
                        respListener.onFailure(statusCode, content == null ? "数据提交失败," : content, error);
                    }

                    @Override
                    public void onFinish() {
                        respListener.onFinish();
                    }

                });
    }

    /**
     * Password-grant token request: posts the client credentials, grant_type=password, scope=write
     * and the caller's pairs to REFRESH_TOKEN_URL. That URL is used as a full address with no
     * BASEURL prefix, and no access_token is sent.
     */
    public void getToken(Context context, String[] keys, String[] values,
                         final ElObjectHttpResponseListener respListener) {
        AbRequestParams params = new AbRequestParams();
        params.put("client_id", AbAppConfig.CLIENT_ID);
        params.put("client_secret", AbAppConfig.CLIENT_SECRET);
        params.put("grant_type", "password");
        params.put("scope", "write");
        // The caller's pairs go in after the grant fields, with the usual rule that keys must
        // cover values and empty values are dropped.
        if (values != null)
            for (int i = 0; i < values.length; i++) {
                if (!(AbStrUtil.isEmpty(values[i]))) {
                    params.put(keys[i], values[i]);
                }
            }
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.setTimeout(timeOut);
        // The token endpoint is the only request in this class that does not build its URL from
        // BASEURL or a caller-given address.
        mAbHttpUtil.post(AbAppConfig.REFRESH_TOKEN_URL, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // The body is decoded straight into AccessToken with Gson rather than read
                        // as a success and errorMessage envelope. Any JSON body that Gson accepts
                        // reaches onSuccess, with only the matching fields filled; the token is
                        // passed to the listener and not stored here.
                        if (content != null && !content.equals("")) {
                            JsonResultModel resModel = new JsonResultModel();
                            try {
                                AccessToken token=new Gson().fromJson(content, AccessToken.class);
                                respListener.onSuccess(statusCode,token);

                            } catch (Exception e) {
                                // A body that Gson cannot read as an AccessToken is reported as
                                // ERRORDATA.
                                respListener.onErrorData(AbAppConfig.ERRORDATA);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        respListener.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // Transport failures fall back to the submit-failed text when the body is
                        // null.
                        respListener.onFailure(statusCode, content == null ? "数据提交失败," : content, error);
                    }

                    @Override
                    public void onFinish() {
                        respListener.onFinish();
                    }

                });
    }

    /**
     * Posts only the caller's pairs to BASEURL plus method, with no token, client or format
     * fields. It reads the reply by the same envelope rules as getStringPost, including the login
     * redirect on ACCESS_ERROR_INFO.
     */
    private void refreshToken(Context context, String[] keys, String[] values,
                              String method, final ElStringHttpResponseListener respListener) {
        AbRequestParams params = new AbRequestParams();
        if (values != null)
            for (int i = 0; i < values.length; i++) {
                if (!(AbStrUtil.isEmpty(values[i]))) {
                    params.put(keys[i], values[i]);
                }
            }
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.setTimeout(timeOut);
        // The request body holds exactly the caller's non-empty pairs.
        mAbHttpUtil.post(AbAppConfig.BASEURL + method, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        if (content != null && !content.equals("")) {
                            JsonResultModel resModel = new JsonResultModel();
                            try {
                                JSONObject jo = new JSONObject(content);
                                resModel.setSuccess(jo.getBoolean("success"));
                                resModel.setErrorMessage(jo.getString("errorMessage"));
                                if (resModel.isSuccess()) {
                                    // Success gives the listener the data field as text; a missing
                                    // data key ends in ERRORDATA.
                                    String resultValue = jo.getString("data");
                                    respListener.onSuccess(statusCode, resultValue);
                                } else if (resModel.getErrorMessage().equals(
                                        AbAppConfig.ACCESS_ERROR_INFO)) {
                                    // A rejected token here also finishes all activities and opens
                                    // login.
                                    goToLogin(context);
                                } else {
                                    respListener.onErrorData(resModel
                                            .getErrorMessage());
                                }
                            } catch (Exception e) {
                                respListener.onErrorData(AbAppConfig.ERRORDATA);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        respListener.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        respListener.onFailure(statusCode, content == null ? "数据提交失败," : content, error);
                    }

                    @Override
                    public void onFinish() {
                        respListener.onFinish();
                    }

                });
    }


    /**
     * 以get方式，获取String的通用方法
     *
     * @param context
     * @param keys
     * @param values
     * @param method
     * @param respListener
     */
    private void getStringGet(Context context, String[] keys, String[] values,
                              String method, final ElStringHttpResponseListener respListener) {
        // Same parameter set as getStringPost, with the auth fields first, but the request is sent
        // with AbHttpUtil.get.
        AbRequestParams params = new AbRequestParams();
        params.put("access_token", AbAppConfig.ACCESS_TOKEN);
        params.put("client_id", AbAppConfig.CLIENT_ID);
        params.put("client_secret", AbAppConfig.CLIENT_SECRET);
        params.put("format", "json");
        if (values != null)
            for (int i = 0; i < values.length; i++) {
                if (!(AbStrUtil.isEmpty(values[i]))) {
                    params.put(keys[i], values[i]);
                }
            }

        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.setTimeout(timeOut);
        // The endpoint is BASEURL plus method, as in the POST form.
        mAbHttpUtil.get(AbAppConfig.BASEURL + method, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        if (content != null && !content.equals("")) {
                            JsonResultModel resModel = new JsonResultModel();
                            try {
                                JSONObject jo = new JSONObject(content);
                                resModel.setSuccess(jo.getBoolean("success"));
                                resModel.setErrorMessage(jo.getString("errorMessage"));
                                if (resModel.isSuccess()) {
                                    // On success data is read as text; a missing data key gives
                                    // ERRORDATA, not an empty string.
                                    String resultValue = jo.getString("data");
                                    respListener.onSuccess(statusCode, resultValue);
                                } else if (resModel.getErrorMessage().equals(
                                        AbAppConfig.ACCESS_ERROR_INFO)) {
                                    // A rejected token goes to login rather than to the listener.
                                    goToLogin(context);
                                } else {
                                    respListener.onErrorData(resModel
                                            .getErrorMessage());
                                }
                            } catch (Exception e) {
                                respListener.onErrorData(AbAppConfig.ERRORDATA);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        respListener.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        respListener.onFailure(statusCode, content == null ? "数据提交失败," : content, error);
                    }

                    @Override
                    public void onFinish() {
                        respListener.onFinish();
                    }

                });

    }

    /**
     * 带缓存获取String的通用方法
     *
     * @param context
     * @param keys
     * @param values
     * @param method
     * @param respListener
     */
    private void getStringWithCache(Context context, String[] keys,
                                    String[] values, String method,
                                    final ElStringHttpResponseListener respListener) {
        // The cached string request builds the same parameters as the uncached GET.
        AbRequestParams params = new AbRequestParams();
        params.put("access_token", AbAppConfig.ACCESS_TOKEN);
        params.put("client_id", AbAppConfig.CLIENT_ID);
        params.put("client_secret", AbAppConfig.CLIENT_SECRET);
        params.put("format", "json");
        if (values != null)
            for (int i = 0; i < values.length; i++) {
                if (!(AbStrUtil.isEmpty(values[i]))) {
                    params.put(keys[i], values[i]);
                }
            }

        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.setTimeout(timeOut);
        // Whether the content comes from the cache or the network is decided inside getWithCache;
        // the parsing below is the same either way.
        mAbHttpUtil.getWithCache(AbAppConfig.BASEURL + method, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        if (content != null && !content.equals("")) {

                            JsonResultModel resModel = new JsonResultModel();
                            try {
                                JSONObject jo = new JSONObject(content);
                                resModel.setSuccess(jo.getBoolean("success"));
                                resModel.setErrorMessage(jo.getString("errorMessage"));
                                if (resModel.isSuccess()) {
                                    // A successful cached reply passes data as text, exactly like
                                    // the uncached GET.
                                    String resultValue = jo.getString("data");
                                    respListener.onSuccess(statusCode, resultValue);
                                } else if (resModel.getErrorMessage().equals(
                                        AbAppConfig.ACCESS_ERROR_INFO)) {
                                    // A cached reply carrying the token error still triggers the
                                    // login redirect.
                                    goToLogin(context);
                                } else {
                                    respListener.onErrorData(resModel
                                            .getErrorMessage());
                                }
                            } catch (Exception e) {
                                respListener.onErrorData(AbAppConfig.ERRORDATA);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        respListener.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        respListener.onFailure(statusCode, content == null ? "数据提交失败," : content, error);
                    }

                    @Override
                    public void onFinish() {
                        respListener.onFinish();
                    }

                });

    }

    /**
     * HTML 解析的方法
     *
     * @param context
     * @param keys
     * @param values
     * @param method
     * @param respListener
     * @param isCache      是否使用缓存
     * @param requestType  使用 POST或 GET方式
     */
    protected void getHtml(Context context, String[] keys, String[] values,
                           String method, final ElStringHttpResponseListener respListener, Boolean isCache, RequestType requestType) {
        // Same dispatch rule as getString, with isCache unboxed and overriding requestType. method
        // is passed on as a complete URL, because the html helpers do not prepend BASEURL.
        if (isCache)
            getHtmlWithCache(context, keys, values, method, respListener);
        else if (requestType == RequestType.POST)
            getHtmlPost(context, keys, values, method, respListener);
        else
            getHtmlGet(context, keys, values, method, respListener);
    }

    /**
     * HTML 解析的方法
     *
     * @param context
     * @param keys
     * @param values
     * @param url
     * @param respListener
     */
    private void getHtmlPost(Context context, String[] keys, String[] values,
                             String url, final ElStringHttpResponseListener respListener) {
        // The auth fields and format=json are still sent, even though the reply is not parsed as
        // JSON.
        AbRequestParams params = new AbRequestParams();
        params.put("access_token", AbAppConfig.ACCESS_TOKEN);
        params.put("client_id", AbAppConfig.CLIENT_ID);
        params.put("client_secret", AbAppConfig.CLIENT_SECRET);
        params.put("format", "json");
        if (values != null)
            for (int i = 0; i < values.length; i++) {
                if (!(AbStrUtil.isEmpty(values[i]))) {
                    params.put(keys[i], values[i]);
                }
            }

        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.setTimeout(timeOut);
        // url is used exactly as given, so it must be absolute.
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // The raw body goes to the listener untouched. A null or empty body becomes
                // onErrorData with a fixed request-failed text, instead of the silence of the JSON
                // paths.
                if (content != null && !content.equals("")) {
                    respListener.onSuccess(statusCode, content);
                } else {
                    respListener.onErrorData("请求失败");
                }
            }

            @Override
            public void onStart() {
                respListener.onStart();
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // A null failure body falls back to the submit-failed text.
                respListener.onFailure(statusCode, content == null ? "数据提交失败," : content, error);
            }

            @Override
            public void onFinish() {
                respListener.onFinish();
            }

        });
    }

    /**
     * HTML 解析的方法
     *
     * @param context
     * @param keys
     * @param values
     * @param url
     * @param respListener
     */
    private void getHtmlGet(Context context, String[] keys, String[] values,
                            String url, final ElStringHttpResponseListener respListener) {
        // Same parameters as getHtmlPost, sent with AbHttpUtil.get to the URL as given.
        AbRequestParams params = new AbRequestParams();
        params.put("access_token", AbAppConfig.ACCESS_TOKEN);
        params.put("client_id", AbAppConfig.CLIENT_ID);
        params.put("client_secret", AbAppConfig.CLIENT_SECRET);
        params.put("format", "json");
        if (values != null)
            for (int i = 0; i < values.length; i++) {
                if (!(AbStrUtil.isEmpty(values[i]))) {
                    params.put(keys[i], values[i]);
                }
            }

        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.setTimeout(timeOut);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // Any non-empty body counts as success; no status or envelope check is made.
                if (content != null && !content.equals("")) {
                    respListener.onSuccess(statusCode, content);
                } else {
                    respListener.onErrorData("请求失败");
                }
            }

            @Override
            public void onStart() {
                respListener.onStart();
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                respListener.onFailure(statusCode, content == null ? "数据提交失败," : content, error);
            }

            @Override
            public void onFinish() {
                respListener.onFinish();
            }

        });

    }

    /**
     * HTML 解析的方法
     *
     * @param context
     * @param keys
     * @param values
     * @param url
     * @param respListener
     */
    private void getHtmlWithCache(Context context, String[] keys,
                                  String[] values, String url,
                                  final ElStringHttpResponseListener respListener) {
        // The cached html request adds the same auth and format fields as the uncached forms.
        AbRequestParams params = new AbRequestParams();
        params.put("access_token", AbAppConfig.ACCESS_TOKEN);
        params.put("client_id", AbAppConfig.CLIENT_ID);
        params.put("client_secret", AbAppConfig.CLIENT_SECRET);
        params.put("format", "json");
        if (values != null)
            for (int i = 0; i < values.length; i++) {
                if (!(AbStrUtil.isEmpty(values[i]))) {
                    params.put(keys[i], values[i]);
                }
            }

        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.setTimeout(timeOut);
        // getWithCache receives the caller's full URL with no BASEURL prefix.
        mAbHttpUtil.getWithCache(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // Cached or fresh, a non-empty body is passed through unchanged and an empty one
                // becomes the request-failed error.
                if (content != null && !content.equals("")) {
                    respListener.onSuccess(statusCode, content);
                } else {
                    respListener.onErrorData("请求失败");
                }
            }

            @Override
            public void onStart() {
                respListener.onStart();
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                respListener.onFailure(statusCode, content == null ? "数据提交失败," : content, error);
            }

            @Override
            public void onFinish() {
                respListener.onFinish();
            }

        });

    }

    /**
     * 解析实体BasicBll的方法
     * 请求分为get,post,和缓存 方式
     *
     * @param context      上下文
     * @param keys         请求实体
     * @param values       请求实体
     * @param method       方法
     * @param respListener 响应监听
     * @param isCache      是否缓存
     * @param requestType  get或者post
     */
    protected void getBasicObject(Context context, String[] keys, String[] values,
                                  String method, final ElObjectHttpResponseListener<T> respListener, Boolean isCache, RequestType requestType) {
        // Dispatches like getString; isCache must be non-null and overrides requestType, and any
        // requestType other than POST means a plain GET.
        if (isCache)
            getBasicObjectWithCache(context, keys, values, method, respListener);
        else if (requestType == RequestType.POST)
            getBasicObjectPost(context, keys, values, method, respListener);
        else
            getBasicObjectGet(context, keys, values, method, respListener);
    }

    /**
     * 解析实体BasicBll的方法post方式
     *
     * @param context      上下文
     * @param keys         请求实体
     * @param values       请求实体
     * @param method       方法
     * @param respListener 响应监听
     */
    private void getBasicObjectPost(Context context, String[] keys,
                                    String[] values, String method,
                                    final ElObjectHttpResponseListener<T> respListener) {
        // Auth and format fields first, then the caller's non-empty pairs.
        AbRequestParams params = new AbRequestParams();
        params.put("access_token", AbAppConfig.ACCESS_TOKEN);
        params.put("client_id", AbAppConfig.CLIENT_ID);
        params.put("client_secret", AbAppConfig.CLIENT_SECRET);
        params.put("format", "json");
        if (values != null)
            for (int i = 0; i < values.length; i++) {
                if (!(AbStrUtil.isEmpty(values[i]))) {
                    params.put(keys[i], values[i]);
                }
            }

        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.setTimeout(timeOut);
        // The endpoint is BASEURL plus method.
        mAbHttpUtil.post(AbAppConfig.BASEURL + method, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        if (content != null && !content.equals("")) {
                            // The full body is logged at info level under the tag test before
                            // parsing.
                            AbLogUtil.i("test", content);
                            JsonResultModel resModel = new JsonResultModel();
                            try {
                                JSONObject jo = new JSONObject(content);
                                resModel.setSuccess(jo.getBoolean("success"));
                                resModel.setErrorMessage(jo.getString("errorMessage"));
                                if (resModel.isSuccess()) {
                                    // jo.get throws when data is absent, which ends in ERRORDATA.
                                    // An explicit JSON null comes back as JSONObject.NULL, whose
                                    // text null makes Gson return null, so onSuccess can receive a
                                    // null entity.
                                    Object data = jo.get("data");
                                    // The decode targets entityClass, the T captured in the
                                    // constructor. For example, data {"name":"a"} with T as User
                                    // gives a User whose name field holds a.
                                    T obj = new Gson().fromJson(
                                            data.toString(), entityClass);
                                    respListener.onSuccess(statusCode, obj);
                                } else if (resModel.getErrorMessage().equals(
                                        AbAppConfig.ACCESS_ERROR_INFO)) {
                                    // A rejected token sends the user to login instead of calling
                                    // back.
                                    goToLogin(context);
                                } else {
                                    respListener.onErrorData(resModel
                                            .getErrorMessage());
                                }
                            } catch (Exception e) {
                                // The stack trace is printed, and the listener gets ERRORDATA for
                                // malformed JSON, missing envelope keys or a data value Gson
                                // cannot map onto T.
                                e.printStackTrace();
                                respListener.onErrorData(AbAppConfig.ERRORDATA);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        respListener.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // A null failure body falls back to the fetch-failed text.
                        respListener.onFailure(statusCode, content == null ? "数据获取失败," : content, error);
                    }

                    @Override
                    public void onFinish() {
                        respListener.onFinish();
                    }

                });

    }

    /**
     * 解析实体BasicBll的方法get方式
     *
     * @param context      上下文
     * @param keys         请求实体
     * @param values       请求实体
     * @param method       方法
     * @param respListener 响应监听
     */
    private void getBasicObjectGet(Context context, String[] keys,
                                   String[] values, String method,
                                   final ElObjectHttpResponseListener<T> respListener) {
        // Same parameters as getBasicObjectPost, sent with AbHttpUtil.get.
        AbRequestParams params = new AbRequestParams();
        params.put("access_token", AbAppConfig.ACCESS_TOKEN);
        params.put("client_id", AbAppConfig.CLIENT_ID);
        params.put("client_secret", AbAppConfig.CLIENT_SECRET);
        params.put("format", "json");
        if (values != null)
            for (int i = 0; i < values.length; i++) {
                if (!(AbStrUtil.isEmpty(values[i]))) {
                    params.put(keys[i], values[i]);
                }
            }

        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.setTimeout(timeOut);
        mAbHttpUtil.get(AbAppConfig.BASEURL + method, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        if (content != null && !content.equals("")) {
                            // The body is logged under the tag test before parsing, as in the POST
                            // form.
                            AbLogUtil.i("test", content);
                            JsonResultModel resModel = new JsonResultModel();
                            try {
                                JSONObject jo = new JSONObject(content);
                                resModel.setSuccess(jo.getBoolean("success"));
                                resModel.setErrorMessage(jo.getString("errorMessage"));
                                if (resModel.isSuccess()) {
                                    // A missing data key throws into the catch; a present one is
                                    // decoded into T.
                                    Object data = jo.get("data");
                                    T obj = new Gson().fromJson(
                                            data.toString(), entityClass);
                                    respListener.onSuccess(statusCode, obj);
                                } else if (resModel.getErrorMessage().equals(
                                        AbAppConfig.ACCESS_ERROR_INFO)) {
                                    // Token rejection redirects to login.
                                    goToLogin(context);
                                } else {
                                    respListener.onErrorData(resModel
                                            .getErrorMessage());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                respListener.onErrorData(AbAppConfig.ERRORDATA);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        respListener.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        respListener.onFailure(statusCode, content == null ? "数据获取失败," : content, error);
                    }

                    @Override
                    public void onFinish() {
                        respListener.onFinish();
                    }

                });

    }

    /**
     * 解析实体BasicBll的方法(带缓存)
     *
     * @param context      上下文
     * @param keys         请求实体
     * @param values       请求实体
     * @param method       方法
     * @param respListener 响应监听
     */
    private void getBasicObjectWithCache(Context context, String[] keys,
                                         String[] values, String method,
                                         final ElObjectHttpResponseListener<T> respListener) {
        // The cached object request builds the same parameters as the uncached forms.
        AbRequestParams params = new AbRequestParams();
        params.put("access_token", AbAppConfig.ACCESS_TOKEN);
        params.put("client_id", AbAppConfig.CLIENT_ID);
        params.put("client_secret", AbAppConfig.CLIENT_SECRET);
        params.put("format", "json");
        if (values != null)
            for (int i = 0; i < values.length; i++) {
                if (!(AbStrUtil.isEmpty(values[i]))) {
                    params.put(keys[i], values[i]);
                }
            }

        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.setTimeout(timeOut);
        // getWithCache decides between cached and fresh content; both are decoded into T the same
        // way.
        mAbHttpUtil.getWithCache(AbAppConfig.BASEURL + method, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        if (content != null && !content.equals("")) {
                            AbLogUtil.i("test", content);
                            JsonResultModel resModel = new JsonResultModel();
                            try {
                                JSONObject jo = new JSONObject(content);
                                resModel.setSuccess(jo.getBoolean("success"));
                                resModel.setErrorMessage(jo.getString("errorMessage"));
                                if (resModel.isSuccess()) {
                                    // data is written back to text and decoded into entityClass,
                                    // so a JSON null gives a null entity here too.
                                    Object data = jo.get("data");
                                    T obj = new Gson().fromJson(
                                            data.toString(), entityClass);
                                    respListener.onSuccess(statusCode, obj);
                                } else if (resModel.getErrorMessage().equals(
                                        AbAppConfig.ACCESS_ERROR_INFO)) {
                                    // A cached reply carrying the token error still leads to
                                    // login.
                                    goToLogin(context);
                                } else {
                                    respListener.onErrorData(resModel
                                            .getErrorMessage());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                respListener.onErrorData(AbAppConfig.ERRORDATA);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        respListener.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        respListener.onFailure(statusCode, content == null ? "数据获取失败," : content, error);
                    }

                    @Override
                    public void onFinish() {
                        respListener.onFinish();
                    }

                });

    }


    /**
     * 错误通用处理方法
     *
     * @param context
     */
    private void goToLogin(Context context) {
        // 登录验证已失效
        AbToastUtil.showToast(context, R.string.token_error);
        // All activities are finished first, then navigation starts from context. context is cast,
        // so it must be an ElBaseActivity, and any other Context type throws ClassCastException
        // here.
        ActivityUtil.finishAllActivity();
        // The bundle form of readyGo is used only when AbAppConfig.LOGIN_BUNDLE is set, so extras
        // can reach the login screen.
        if (AbAppConfig.LOGIN_BUNDLE != null) {
            ((ElBaseActivity) context).readyGo(
                    AbAppConfig.LOGIN_ACTIVITY, AbAppConfig.LOGIN_BUNDLE);
        } else {
            ((ElBaseActivity) context).readyGo(AbAppConfig.LOGIN_ACTIVITY);
        }
    }

    /**
     * 解析List<T>的实体方法 webService调用
     *
     * @param context      上下文
     * @param keys         请求参数
     * @param values       请求参数
     * @param method       方法
     * @param classType    解析字符串的类型
     * @param respListener 监听事件
     * @param property     响应属性
     * @param pageParams   分页参数
     */
    protected void getListSoap(Context context, PageParams pageParams,
                               String url, String nameSpace, String method, String arrayName,
                               String[] keys, String[] values, Type classType, String property,
                               ElListSoapListener<T> respListener) {
        // Builds SOAP parameters instead of HTTP ones, with no token or client credentials added.
        AbSoapParams params = new AbSoapParams();
        if (pageParams != null) {
            if (pageParams != null) {
                // Paging is sent as rows and page, both as strings; size 10 and page 1 become rows
                // "10" and page "1". Order and sort get the same desc and createDate defaults as
                // getList.
                params.put("rows", "" + pageParams.getSize());
                params.put("page", "" + pageParams.getPage());
                if (pageParams.getOrder() != null) {
                    params.put("order", pageParams.getOrder().toString());
                } else {
                    params.put("order", "desc");
                }
                if (!AbStrUtil.isEmpty(pageParams.getSort())) {
                    params.put("sort", pageParams.getSort().toString());
                } else {
                    params.put("sort", "createDate");
                }
            }
        }


        // Caller pairs follow the paging fields, with keys at least as long as values and empty
        // values dropped.
        if (values != null)
            for (int i = 0; i < values.length; i++) {
                if (!(AbStrUtil.isEmpty(values[i]))) {
                    params.put(keys[i], values[i]);
                }
            }
        // There is no cache or request-type choice; every list request here goes through one SOAP
        // call.
        getBasicListSoap(context, params, url, nameSpace, method, arrayName,
                classType, property, respListener);

    }


    /**
     * 解析List<T>的实体方法 webService调用
     *
     * @param context   上下文
     * @param url       接口链接地址
     * @param params    请求参数
     * @param nameSpace 命名空间
     * @param method
     * @param classType
     */
    private void getBasicListSoap(Context context, AbSoapParams params,
                                  String url, String nameSpace, String method, final String arrayName,
                                  final Type classType, final String property,
                                  final ElListSoapListener<T> respListener) {
        // No timeout is set on the SOAP helper; whatever AbSoapUtil uses applies.
        final AbSoapUtil mAbSoapUtil = AbSoapUtil.getInstance(context);
        // The call uses the endpoint url, the nameSpace and the method name as given by the
        // caller, with no BASEURL prefix.
        mAbSoapUtil.call(url, nameSpace, method, params,
                new AbSoapListener() {

                    @Override
                    public void onSuccess(int statusCode, SoapObject soapObject) {
                        // The JSON text is taken from the named property of the SOAP response and
                        // cast to String. Inside it is the same success, errorMessage and data
                        // envelope as the HTTP replies.
                        String content = (String) soapObject.getProperty(property);
                        // A null or empty property value produces no success or error callback.
                        if (content != null && !content.equals("")) {
                            JsonResultModel resModel = new JsonResultModel();
                            try {
                                JSONObject jo = new JSONObject(content);
                                resModel.setSuccess(jo.getBoolean("success"));
                                resModel.setErrorMessage(jo.getString("errorMessage"));
                                if (resModel.isSuccess()) {
                                    JSONObject data;
                                    try {
                                        // Here data must be an object that wraps the list. A
                                        // missing data key or a non-object data value is treated
                                        // as no rows and gives an empty list.
                                        data = jo.getJSONObject("data");
                                    } catch (Exception e) {
                                        respListener.onSuccess(statusCode, new ArrayList<T>());
                                        return;
                                    }
                                    // An empty object also means no rows and gives an empty list.
                                    if ("{}".equals(data.toString()) || "[]".equals(data.toString())) {
                                        respListener.onSuccess(statusCode, new ArrayList<T>());
                                    } else {
                                        // The rows come from the array named arrayName inside
                                        // data. For example, data {"rows":[{…},{…}]} with
                                        // arrayName rows decodes two elements using classType, and
                                        // a missing array name throws and ends in ERRORDATA.
                                        JSONArray dataLis = data.getJSONArray(arrayName);
                                        List<T> lis = new Gson().fromJson(
                                                dataLis.toString(), classType);
                                        respListener.onSuccess(statusCode, lis);
                                    }

                                } else {
                                    // SOAP replies have no login redirect: every unsuccessful
                                    // reply, token errors included, goes to onErrorData.
                                    respListener.onErrorData(resModel.getErrorMessage());
                                }
                            } catch (Exception e) {

                                AbLogUtil.e("error",
                                        "error:" + e.getMessage());
                                // The exception message is logged and the listener gets ERRORDATA.
                                respListener.onErrorData(AbAppConfig.ERRORDATA);
                            }


                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // A transport failure with a null body falls back to the fetch-failed
                        // text.
                        respListener.onFailure(statusCode, content == null ? "数据获取失败," : content, error);
                    }

                    @Override
                    public void onStart() {
                        respListener.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, SoapFault fault) {
                        // A SOAP fault reaches the listener's two-argument onFailure with the
                        // fault's message, or with the fallback text when the fault object is
                        // null.
                        respListener.onFailure(statusCode, fault == null ? "数据获取失败," : fault.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        respListener.onFinish();
                    }

                });
    }


    /**
     * 解析实体BasicBll的方法webservice
     *
     * @param context      上下文
     * @param keys         请求参数
     * @param values       请求参数
     * @param url          接口链接地址
     * @param nameSpace    命名空间
     * @param method       方法
     * @param respListener 响应监听
     * @param property     响应属性名
     */
    protected void getBasicObjectSoap(Context context, String[] keys,
                                      String[] values, String url, String nameSpace, String method,
                                      final String property, final ElObjectSoapListener<T> respListener) {
        // No paging and no auth fields: the SOAP request carries only the caller's non-empty
        // pairs.
        AbSoapParams params = new AbSoapParams();
        if (values != null)
            for (int i = 0; i < values.length; i++) {
                if (!(AbStrUtil.isEmpty(values[i]))) {
                    params.put(keys[i], values[i]);
                }
            }

        final AbSoapUtil mAbSoapUtil = AbSoapUtil.getInstance(context);

        // Like the list form, this sends through AbSoapUtil with the caller's url, nameSpace and
        // method, and sets no timeout.
        mAbSoapUtil.call(url, nameSpace, method, params,
                new AbSoapListener() {

                    @Override
                    public void onSuccess(int statusCode, SoapObject soapObject) {
                        // The reply JSON is read from the named property, and a null or empty
                        // value produces no callback.
                        String content = (String) soapObject.getProperty(property);
                        if (content != null && !content.equals("")) {
                            // The JSON text is logged under the tag test before parsing.
                            AbLogUtil.i("test", content);

                            JsonResultModel resModel = new JsonResultModel();
                            try {
                                JSONObject jo = new JSONObject(content);
                                resModel.setSuccess(jo.getBoolean("success"));

                                resModel.setErrorMessage(jo.getString("errorMessage"));
                                if (resModel.isSuccess()) {

                                    // A missing data key throws into the catch; otherwise data is
                                    // decoded into entityClass, and a JSON null gives a null
                                    // entity.
                                    Object data = jo.get("data");
                                    T obj = new Gson().fromJson(
                                            data.toString(), entityClass);
                                    respListener.onSuccess(statusCode, obj);
                                } else {
                                    // Unsuccessful replies, token errors included, go to
                                    // onErrorData with the server's message.
                                    respListener.onErrorData(resModel
                                            .getErrorMessage());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                respListener.onErrorData(AbAppConfig.ERRORDATA);
                            }

                        }
                    }

                    @Override
                    public void onStart() {
                        respListener.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        respListener.onFailure(statusCode, content == null ? "数据获取失败," : content, error);
                    }

                    @Override
                    public void onFailure(int statusCode, SoapFault fault) {
                        // A SOAP fault reports its message, or the fetch-failed text when it is
                        // null.
                        respListener.onFailure(statusCode, fault == null ? "数据获取失败," : fault.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        respListener.onFinish();
                    }

                });
    }

    /**
     * 通用的post模式（post模式，没有返回值，只返回是否成功）
     *
     * @param context
     * @param keys
     * @param values
     * @param method
     * @param respListener
     */
    protected void basicPostNoRes(Context context, String[] keys, String[] values,
                                  String method, final ElStringHttpResponseListener respListener) {
        // Sends only the caller's pairs, with no token or client fields, to BASEURL plus method.
        AbRequestParams params = new AbRequestParams();
        if (values != null)
            for (int i = 0; i < values.length; i++) {
                if (!(AbStrUtil.isEmpty(values[i]))) {
                    params.put(keys[i], values[i]);
                }
            }

        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.setTimeout(timeOut);
        mAbHttpUtil.post(AbAppConfig.BASEURL + method, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // A null or empty body produces no callback.
                        if (content != null && !content.equals("")) {

                            JsonResultModel resModel = new JsonResultModel();
                            try {
                                // Only success is read; errorMessage and data are ignored. The
                                // listener gets the literal text success or error instead of
                                // server data or a message.
                                resModel.setSuccess(new JSONObject(content).getBoolean(
                                        "success"));
                                if (resModel.isSuccess()) {
                                    respListener.onSuccess(statusCode, "success");
                                } else {
                                    respListener.onErrorData("error");
                                }
                            } catch (Exception e) {
                                // A body that is not JSON or has no success key is reported as
                                // ERRORDATA.
                                respListener.onErrorData(AbAppConfig.ERRORDATA);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        respListener.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // A null failure body falls back to the submit-failed text.
                        respListener.onFailure(statusCode, content == null ? "数据提交失败," : content, error);
                    }

                    @Override
                    public void onFinish() {
                        respListener.onFinish();
                    }

                });
    }

    /**
     * 通用的post模式（post模式，有返回值，但返回值类型为文本）
     *
     * @param context
     * @param keys
     * @param values
     * @param method
     * @param respListener
     */
    protected void getPostContent(Context context, String[] keys, String[] values,
                                  String method, final ElStringHttpResponseListener respListener) {
        // Only null values are filtered here, so an empty string is still sent, unlike the
        // AbStrUtil.isEmpty check in the other builders. No auth fields are added.
        AbRequestParams params = new AbRequestParams();
        if (values != null)
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) {
                    params.put(keys[i], values[i]);
                }
            }

        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.setTimeout(timeOut);
        // The endpoint is BASEURL plus method, posted with only the caller's pairs.
        mAbHttpUtil.post(AbAppConfig.BASEURL + method, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // The raw body is delivered with no envelope parsing; a null or empty body
                        // becomes onErrorData with a no-data text.
                        if (content != null && !content.equals("")) {
                            respListener.onSuccess(statusCode, content);
                        } else {
                            respListener.onErrorData("无数据");
                        }

                    }

                    @Override
                    public void onStart() {
                        respListener.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        respListener.onFailure(statusCode, content == null ? "数据提交失败," : content, error);
                    }

                    @Override
                    public void onFinish() {
                        respListener.onFinish();
                    }

                });
    }

    /**
     * 通用的get模式（get模式，没有返回值，只返回是否成功）
     *
     * @param context
     * @param keys
     * @param values
     * @param method
     * @param respListener
     */
    protected void basicGetNoRes(Context context, String[] keys, String[] values,
                                 String method, final ElStringHttpResponseListener respListener) {
        // Only the caller's non-empty pairs are sent, with no token or client fields.
        AbRequestParams params = new AbRequestParams();
        if (values != null)
            for (int i = 0; i < values.length; i++) {
                if (!(AbStrUtil.isEmpty(values[i]))) {
                    params.put(keys[i], values[i]);
                }
            }

        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.setTimeout(timeOut);
        mAbHttpUtil.get(AbAppConfig.BASEURL + method, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // A null or empty body gives no callback.
                        if (content != null && !content.equals("")) {

                            JsonResultModel resModel = new JsonResultModel();
                            try {
                                JSONObject jo = new JSONObject(content);
                                // This reply uses a different envelope: a boolean flag and a
                                // string data field instead of success and errorMessage. Both are
                                // read before flag is tested, so a reply without data goes to
                                // ERRORDATA even when flag is false.
                                resModel.setSuccess(jo.getBoolean("flag"));
                                resModel.setData(jo.getString("data"));
                                if (resModel.isSuccess()) {
                                    // The data text is stored in the model and cast back to
                                    // String, and that text is what the listener receives on
                                    // success.
                                    respListener.onSuccess(statusCode, (String) resModel
                                            .getData());
                                } else {
                                    // A false flag gives the literal text error, not a server
                                    // message.
                                    respListener.onErrorData("error");
                                }
                            } catch (Exception e) {
                                respListener.onErrorData(AbAppConfig.ERRORDATA);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        respListener.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        respListener.onFailure(statusCode, content == null ? "数据提交失败," : content, error);
                    }

                    @Override
                    public void onFinish() {
                        respListener.onFinish();
                    }

                });
    }

    /**
     * 通用的get模式（get模式，有返回值，但返回值类型为文本值）
     *
     * @param context
     * @param keys
     * @param values
     * @param method
     * @param respListener
     */
    protected void getGetContent(Context context, String[] keys, String[] values,
                                 String method, final ElStringHttpResponseListener respListener) {
        // Like getPostContent, only null values are skipped, so empty strings are sent.
        AbRequestParams params = new AbRequestParams();
        if (values != null)
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) {
                    params.put(keys[i], values[i]);
                }
            }

        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.setTimeout(timeOut);

        // A GET to BASEURL plus method with only the caller's pairs.
        mAbHttpUtil.get(AbAppConfig.BASEURL + method, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // The raw body goes to the listener unparsed; an empty one becomes the
                        // no-data error.
                        if (content != null && !content.equals("")) {
                            respListener.onSuccess(statusCode, content);
                        } else {
                            respListener.onErrorData("无数据");
                        }

                    }

                    @Override
                    public void onStart() {
                        respListener.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        respListener.onFailure(statusCode, content == null ? "数据提交失败," : content, error);
                    }

                    @Override
                    public void onFinish() {
                        respListener.onFinish();
                    }

                });
    }

    /**
     * 通用的Basic Bll解析方法webservice
     *
     * @param context      上下文
     * @param keys         请求参数
     * @param values       请求参数
     * @param url          接口链接地址
     * @param nameSpace    命名空间
     * @param method       方法
     * @param property     响应属性名
     * @param respListener 响应监听
     */
    protected void basicSoapNoRes(Context context, String[] keys, String[] values, String url,
                                  String nameSpace, String method, final String property,
                                  final ElStringSoapListener respListener) {
        // The SOAP request carries only the caller's non-empty pairs.
        AbSoapParams params = new AbSoapParams();
        if (values != null)
            for (int i = 0; i < values.length; i++) {
                if (!(AbStrUtil.isEmpty(values[i]))) {
                    params.put(keys[i], values[i]);
                }
            }

        final AbSoapUtil mAbSoapUtil = AbSoapUtil.getInstance(context);
        mAbSoapUtil.call(url, nameSpace, method, params,
                new AbSoapListener() {

                    @Override
                    public void onSuccess(int statusCode, SoapObject obj) {
                        // The reply JSON comes from the named property; if it is null or empty,
                        // nothing is called back.
                        String content = (String) obj.getProperty(property);
                        if (content != null && !content.equals("")) {

                            JsonResultModel resModel = new JsonResultModel();
                            try {
                                JSONObject jo = new JSONObject(content);
                                // The envelope is the usual one: success, then errorMessage, which
                                // must be present or the reply ends in ERRORDATA.
                                resModel.setSuccess(jo.getBoolean("success"));

                                resModel.setErrorMessage(jo.getString("errorMessage"));
                                // A missing or non-object "data" is stored as null, so when
                                // success is true the caller gets ERRORDATA.
                                resModel.setData(jo.optJSONObject("data"));
                                // On success the listener receives data as JSON text, not a parsed
                                // object.
                                if (resModel.isSuccess()) {
                                    //传过去成功状态……
                                    respListener.onSuccess(statusCode, resModel.getData().toString());
                                } else {
                                    // Unsuccessful replies pass the server's errorMessage on, with
                                    // no login redirect.
                                    respListener.onErrorData(resModel.getErrorMessage());
                                }
                            } catch (Exception e) {
                                respListener.onErrorData(AbAppConfig.ERRORDATA);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        respListener.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        respListener.onFailure(statusCode, content == null ? "数据提交失败," : content, error);
                    }

                    @Override
                    public void onFailure(int statusCode, SoapFault fault) {
                        // A SOAP fault reports its message, or the submit-failed text when the
                        // fault is null.
                        respListener.onFailure(statusCode, fault == null ? "数据提交失败," : fault.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        respListener.onFinish();
                    }

                });
    }

    /**
     * 通用的post模式，专传图片（POST模式，有返回值，但返回值类型为保存的路径）
     *
     * @param context
     * @param keys
     * @param values
     * @param path
     * @param method
     * @param respListener
     */
    public void basicPostPic(Context context, String[] keys, String[] values, String path,
                             String method, final String resultKey,
                             final ElObjectProgressHttpResponseListener<String> respListener) {
        // params is built before the request. The whole fill-in is wrapped in a try, so a failure
        // while adding pairs or the file is only printed, and the upload still goes out with
        // whatever was added.
        final AbRequestParams params = new AbRequestParams();
        try {

            // 上传文件
            if (values != null)
                for (int i = 0; i < values.length; i++) {
                    if (!(AbStrUtil.isEmpty(values[i]))) {
                        params.put(keys[i], values[i]);
                    }
                }
            // The file at path is attached under the fixed field name file, after the caller's
            // pairs.
            File file = new File(path);
            params.put("file", file);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The timeout applies to the whole upload request.
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        mAbHttpUtil.setTimeout(timeOut);
        // No token or client fields are added; the endpoint is BASEURL plus method.
        mAbHttpUtil.post(AbAppConfig.BASEURL + method, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        if (content != null && !content.equals("")) {
                            JsonResultModel resModel = new JsonResultModel();
                            try {
                                JSONObject jo = new JSONObject(content);
                                resModel.setSuccess(jo.getBoolean("success"));
                                resModel.setErrorMessage(jo.getString("errorMessage"));
                                if (resModel.isSuccess()) {
                                    // On success data must be an object holding the saved path
                                    // under resultKey. With resultKey path and data {"path":"x"},
                                    // the listener gets the string x; a missing key ends in
                                    // ERRORDATA.
                                    JSONObject data = jo.getJSONObject("data");
                                    String result = data.getString(resultKey);
                                    respListener.onSuccess(statusCode, result);
                                } else {
                                    // An unsuccessful upload passes the server's errorMessage on,
                                    // with no login redirect.
                                    respListener.onErrorData(resModel.getErrorMessage());
                                }
                            } catch (Exception e) {
                                respListener.onErrorData(AbAppConfig.ERRORDATA);
                            }

                        }
                    }

                    @Override
                    public void onStart() {
                        respListener.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // Unlike the other methods, a null failure body is passed on as null.
                        respListener.onFailure(statusCode, content, error);
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        // Upload progress is passed on as bytes written and total size, so the
                        // listener can drive a progress display.
                        respListener.onProgress(bytesWritten, totalSize);
                    }

                    @Override
                    public void onFinish() {
                        respListener.onFinish();
                    }

                });
    }

    /**
     * 解析属性的方法
     *
     * @param model
     * @param keys
     * @param values
     */
    protected void parseParmas(Object model, ArrayList<String> keys, ArrayList<String> values) {
        // A null model leaves both lists untouched.
        if (model != null) {
            // Only fields declared on the model's own runtime class are visited, not inherited
            // ones. They come back in no guaranteed order, so the key order in the lists is not
            // fixed.
            Field[] field = model.getClass().getDeclaredFields(); // 获取实体类的所有属性，返回Field数组
            for (int j = 0; j < field.length; j++) { // 遍历所有属性
                String name = field[j].getName(); // 获取属性的名字
                // The getter name is get plus the field name with its first letter in upper case,
                // so field userName is read through getUserName.
                String methodName = "get" + name.substring(0, 1).toUpperCase()
                        + name.substring(1); // 将属性的首字符大写，方便构造get方法
                // The text of the generic type chooses the branch. Boxed and other reference types
                // read as class followed by the full name, while a primitive such as int reads as
                // int and so falls to the last branch.
                String type = field[j].getGenericType().toString(); // 获取属性的类型
                Object o = null;
                try {
                    // getMethod finds only public methods, inherited ones included. An exception
                    // from the lookup or from the getter itself is swallowed and leaves o null, so
                    // a field without a matching public getter, such as a boolean read through
                    // isX, is skipped.
                    Method m = model.getClass().getMethod(methodName);// 得到属性的get方法
                    o = m.invoke(model); // 调用实体类的get属性的方法
                } catch (Exception e) {

                }

                // Strings are added only when non-empty, in line with the request builders that
                // drop empty values.
                if (type.equals("class java.lang.String")) { // 如果type是类类型，则前面包含"class "，后面跟类名
                    if (o != null && !TextUtils.isEmpty((String) o)) { // 判断是否为空
                        // keys and values each gain one entry per kept field, so they stay
                        // parallel when later used as the keys and values arrays of the request
                        // methods.
                        keys.add(name);
                        values.add(((String) o));
                    }
                } else if (type.equals("class java.lang.Integer")) {
                    if (o != null) {
                        keys.add(name);
                        // Numbers and booleans become text through string concatenation; Integer
                        // 30 becomes "30" and Double 1.5 becomes "1.5".
                        values.add("" + ((Integer) o));
                    }
                } else if (type.equals("class java.lang.Short")) {
                    if (o != null) {
                        keys.add(name);
                        values.add("" + ((short) o));
                    }
                } else if (type.equals("class java.lang.Double")) {
                    if (o != null) {
                        keys.add(name);
                        values.add("" + ((double) o));
                    }
                } else if (type.equals("class java.lang.Boolean")) {
                    if (o != null) {
                        keys.add(name);
                        values.add("" + ((boolean) o));
                    }
                } else if (type.equals("class java.util.Date")) {
                    if (o != null) {
                        keys.add(name);
                        // Dates are sent as text in the yyyy-MM-dd pattern through AbDateUtil, so
                        // any time of day is dropped.
                        values.add(AbDateUtil.getStringByFormat(
                                (Date) o, "yyyy-MM-dd"));
                    }
                } else {
                    // Any other type, including primitives and nested objects, is sent as its
                    // toString text. A primitive int field holding 7 is returned by invoke as a
                    // boxed Integer, so the value added is "7".
                    if (o != null) {
                        keys.add(name);
                        values.add(o.toString());
                    }
                }

            }

        }
    }

    /**
     * Chooses between AbHttpUtil.post and get in the dispatching methods. Any value other than
     * POST, null included, is handled as GET, and a true isCache overrides it entirely.
     */
    public enum RequestType {
        GET,
        POST
    }
}
