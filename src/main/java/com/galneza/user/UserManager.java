package com.galneza.user;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Keeps the saved accounts in memory, one per user id, and which one is current.
 */
public class UserManager {
    private static UserManager instance;
    private final HashMap<String, UserInfo> users = new HashMap<>();
    private String currentUserId;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Replaces any account saved under the same user id.
     */
    public synchronized void saveUser(String name, String password, String userId) {
        users.put(userId, new UserInfo(userId, name, password));
    }

    /**
     * Makes the account saved under userId the current one; a later saveUser under that id updates it.
     */
    public synchronized void refreshUser(String userId) {
        currentUserId = userId;
    }

    public synchronized UserInfo getCurrentUser() {
        return users.get(currentUserId);
    }

    public boolean isValidUser(UserInfo u) {
        return u != null && !TextUtils.isEmpty(u.userId);
    }
}
