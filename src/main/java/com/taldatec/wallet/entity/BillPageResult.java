package com.taldatec.wallet.entity;

import java.util.List;

public class BillPageResult extends BaseResult {
    /**
     * records is a raw List, and its element type is not fixed here.
     */
    public List records;
    public int totalCount;
    public int pageNo;
    public int pageSize;
    public int totalPages;
}
