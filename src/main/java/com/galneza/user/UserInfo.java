/*
 * Holds one account's id, name and password in public fields, which UserManager creates and reads
 * directly.
 */
package com.galneza.user;

/**
 * One saved account.
 */
public class UserInfo {
    public String userId;
    public String userName;
    public String password;

    public UserInfo(String userId, String userName, String password) {
        this.userId = userId;
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }
}
