/*
 * Implemented by AppStore; post passes a caller's instance along with each request.
 */
package app.api.callback;

/**
 * 请求结果回调接口
 * 分别处理请求的成功和失败结果
 */
public interface ResultCallback {

    void onSuccess(String responseBody, String message);

    void onError(String error);
}
