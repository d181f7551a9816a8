/*
 * One loan product in either loan list reply, holding its logo, name, amount range, monthly rate,
 * description, tag, applicant count, product page and link; all are text except capplynum, and
 * only cprologo and cproductname are public fields.
 */
package com.lormevio.data;

public class LoanListItemData {

    public String cprologo;
    public String cproductname;
    private String camountrange;
    private String cmonthlyrate;
    private String cprodesc;
    private String ctag;
    private int capplynum;
    private String cproductpageurl;
    private String curl;

    public String getCproductname() {
        return cproductname;
    }

    public String getCamountrange() {
        return camountrange;
    }

    public String getCmonthlyrate() {
        return cmonthlyrate;
    }

    public String getCprodesc() {
        return cprodesc;
    }

    public String getCtag() {
        return ctag;
    }

    public int getCapplynum() {
        return capplynum;
    }

    public String getCproductpageurl() {
        return cproductpageurl;
    }

    public String getCurl() {
        return curl;
    }
}
