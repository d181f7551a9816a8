/*
 * Immutable carrier that only the constructor sets; AddAccountActivity posts one on the bus after
 * a successful bind, before AccountRefreshEvent, with the bound account's type, number and city.
 */
package com.lormevio.busevents;

// The account to show: its business type (-1 keeps the current one), account id and city.
public class ChangeAccountEvent {

    private int businessType;
    private String accountId;
    private String cityCode;

    public ChangeAccountEvent(int businessType, String accountId, String cityCode) {
        this.businessType = businessType;
        this.accountId = accountId;
        this.cityCode = cityCode;
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getCityCode() {
        return cityCode;
    }
}
