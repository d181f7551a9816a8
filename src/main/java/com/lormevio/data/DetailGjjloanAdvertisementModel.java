/*
 * Reply body for the housing-fund loan list, with its products under loanProDtos.
 */
package com.lormevio.data;

import java.util.List;

public class DetailGjjloanAdvertisementModel {
    public List<LoanListItemData> loanProDtos;
}
