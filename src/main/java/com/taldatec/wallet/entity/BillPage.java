/*
 * Paged bill response with page position, size, totals and untyped records.
 */
package com.taldatec.wallet.entity;

import java.util.List;

public class BillPage extends BaseResult {
    public int pageNo;
    public int totalCount;
    public int pageSize;
    public int totalPages;
    public List records;
}
