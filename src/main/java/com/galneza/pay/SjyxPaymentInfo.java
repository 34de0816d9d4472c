package com.galneza.pay;

/**
 * One order as the game fills it. The amount is a decimal string in yuan, e.g. "6".
 */
public class SjyxPaymentInfo {

    private String billNo;
    private String productname;
    private String amount;
    private String extraInfo;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
