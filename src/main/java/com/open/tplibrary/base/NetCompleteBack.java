package com.open.tplibrary.base;

import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.functions.Action2;

/**
 * Receives the whole answer of a successful request; a failed answer tells the user its message.
 */
public abstract class NetCompleteBack<View> implements Action2<View, OpenResponse> {

    @Override
    public void call(View view, OpenResponse response) {
        // A null answer counts as failed, so onComplete only ever receives a successful answer.
        if (response != null && response.isSuccessful()) {
            onComplete(view, response);
        } else {
            callBackServerError(view, response);
        }
    }

    public void callBackServerError(View view, OpenResponse response) {
        // A null answer is toasted with a null message.
        BaseToastNetError.toast(response == null ? null : response.getMessage());
    }

    public abstract void onComplete(View view, OpenResponse response);
}
