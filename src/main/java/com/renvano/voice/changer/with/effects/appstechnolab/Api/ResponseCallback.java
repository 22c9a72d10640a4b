package com.renvano.voice.changer.with.effects.appstechnolab.Api;

/**
 * Answer of an ApiClient request, given on the main thread.
 */
public interface ResponseCallback {

    void ResponseSuccessCallBack(Object response);

    void ResponseFailCallBack(Object error);
}
