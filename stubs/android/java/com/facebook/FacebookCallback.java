// Stand-in for the Facebook SDK (com.facebook.FacebookCallback, facebook-core): the outcome of a login
// (LoginManager) or a share (ShareDialog), called on the main looper.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
