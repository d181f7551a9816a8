/*
 * One account's query figures, parsed from a JSON array by GjjQueryDetailActivity, which shows
 * title, account, balance, payment, balUpdateDate, state and work unit; balanceChanged is public
 * but the shown code never reads it.
 */
package com.lormevio.data;

public class GjjQueryData {

    public String balUpdateDate;
    public String balanceChanged;
    private String title;
    private String cbalance;
    private String cpay;
    private String crealname;
    private String cstate;
    private String caccount;
    private String cworkunitname;

    public String getTitle() {
        return title;
    }

    public String getCbalance() {
        return cbalance;
    }

    public String getCpay() {
        return cpay;
    }

    public String getCrealname() {
        return crealname;
    }

    public String getCstate() {
        return cstate;
    }

    public String getCaccount() {
        return caccount;
    }

    public String getCworkunitname() {
        return cworkunitname;
    }
}
