// Stand-in for the Baidu game SDK interface of this name: written from how the app calls it.
package com.baidu.gamesdk;

/** Called when the user confirms leaving the game. */
public interface OnGameExitListener {
    void onGameExit();
}
