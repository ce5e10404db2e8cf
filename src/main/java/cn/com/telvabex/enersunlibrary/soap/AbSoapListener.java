package cn.com.telvabex.enersunlibrary.soap;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

/**
 * Callbacks of one SOAP call, on the main thread: onStart, then onSuccess or one onFailure, then
 * onFinish.
 */
public abstract class AbSoapListener {
    public abstract void onStart();

    /** The response element, whose properties are the method's results. */
    public abstract void onSuccess(int statusCode, SoapObject result);

    /** A network error or an answer that is not a SOAP envelope; error is never null. */
    public abstract void onFailure(int statusCode, String content, Throwable error);

    /** The server answered with a SOAP Fault. */
    public abstract void onFailure(int statusCode, SoapFault fault);

    public abstract void onFinish();
}
