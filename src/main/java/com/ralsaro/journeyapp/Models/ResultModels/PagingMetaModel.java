/*
 * Read-only paging counters: current page, last page and total items.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;

public class PagingMetaModel implements Serializable {

    /**
     * Nothing here checks that current_page is at most last_page.
     */
    private int current_page;
    private int last_page;
    private int total;

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public int getTotal() {
        return total;
    }
}
