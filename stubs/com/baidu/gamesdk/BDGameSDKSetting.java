// Stand-in for the Baidu game SDK class of this name: written from how the app calls it.
package com.baidu.gamesdk;

/** Settings passed to BDGameSDK.init. */
public class BDGameSDKSetting {
    public enum SDKMode { ONLINE }

    public enum Domain { RELEASE }

    public enum Orientation { LANDSCAPE }

    private int appID;
    private String appKey;

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public int getAppID() {
        return appID;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setMode(SDKMode mode) {
    }

    public void setDomain(Domain domain) {
    }

    public void setOrientation(Orientation orientation) {
    }
}
