/*
 * Paged response of untyped bill records with count, page number, size and total pages.
 */
package com.taldatec.wallet.entity;

import java.util.List;

public class BillPageResult extends BaseResult {
    public List records;
    public int totalCount;
    public int pageNo;
    public int pageSize;
    public int totalPages;
}
