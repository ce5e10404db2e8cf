/*
 * Plain bean for the reply envelope. data is typed Object, so callers must cast or convert it
 * themselves.
 */
package cn.com.telvabex.enersunlibrary.bll;

/**
 * The server's answer envelope: {success, errorMessage, data}.
 */
public class JsonResultModel {
    private boolean success;
    private String errorMessage;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
