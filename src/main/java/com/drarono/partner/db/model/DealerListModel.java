/*
 * Holds one page of dealers: the current page and page count as strings, plus the list.
 */
package com.drarono.partner.db.model;

import java.util.List;

public class DealerListModel {
    public String currentpage;

    public String countpage;
    public List<DealerModel> list;

}
