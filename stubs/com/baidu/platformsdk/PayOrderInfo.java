// Stand-in for the Baidu game SDK class of this name: written from how the app calls it.
package com.baidu.platformsdk;

/** Order data passed to BDGameSDK.pay. */
public class PayOrderInfo {
    private String cooperatorOrderSerial;
    private String productName;
    private long totalPriceCent;
    private int ratio;
    private String extInfo;
    private String cpUid;

    public void setCooperatorOrderSerial(String v) {
        cooperatorOrderSerial = v;
    }

    public String getCooperatorOrderSerial() {
        return cooperatorOrderSerial;
    }

    public void setProductName(String v) {
        productName = v;
    }

    public String getProductName() {
        return productName;
    }

    public void setTotalPriceCent(long v) {
        totalPriceCent = v;
    }

    public long getTotalPriceCent() {
        return totalPriceCent;
    }

    public void setRatio(int v) {
        ratio = v;
    }

    public int getRatio() {
        return ratio;
    }

    public void setExtInfo(String v) {
        extInfo = v;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setCpUid(String v) {
        cpUid = v;
    }

    public String getCpUid() {
        return cpUid;
    }
}
