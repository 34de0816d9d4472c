// Stand-in for the Umeng SDK interface of this name: written from how the app calls it.
package com.umeng.message;

/** Result of PushAgent.register. */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
