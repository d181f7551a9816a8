/*
 * Reply body for the credit loan list, with its products under ispeedorder.
 */
package com.lormevio.data;

import java.util.List;

public class DetailAdvertisementModel {
    public List<LoanListItemData> ispeedorder;
}
