package com.open.tplibrary.base;

import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.functions.Action2;

/**
 * Receives the payload of a successful answer; a failed answer tells the user its message.
 */
public abstract class NetCallBack<View, T> implements Action2<View, OpenResponse<T>> {

    @Override
    public void call(View view, OpenResponse<T> response) {
        // Called with every answer, including null or failed ones, before the success check.
        callBackResponse(view, response);
        if (response != null && response.isSuccessful()) {
            callBack(view, response.getData());
        } else {
            // A null answer also lands here and is toasted with a null message.
            callBackServerError(view, response);
        }
    }

    /**
     * The whole answer, before its payload is handed on.
     */
    public void callBackResponse(View view, OpenResponse<T> response) {
    }

    public void callBackServerError(View view, OpenResponse response) {
        BaseToastNetError.toast(response == null ? null : response.getMessage());
    }

    public abstract void callBack(View view, T t);
}
