// Stand-in for the Baidu game SDK interface of this name: written from how the app calls it.
package com.baidu.gamesdk;

/** Answer to an SDK call. */
public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
