package com.taldatec.wallet.entity;

import java.util.List;

/**
 * Same fields as BillPageResult, declared in a different order.
 */
public class BillPage extends BaseResult {
    public int pageNo;
    public int totalCount;
    public int pageSize;
    public int totalPages;
    public List records;
}
