/*
 * Holds a WalletModel list plus total_page and total_money, both kept as strings.
 */
package com.drarono.partner.model;

import com.drarono.partner.db.model.WalletModel;

import java.util.List;

public class WalletListModel {

    public List<WalletModel> list;
    public String total_page;
    public String total_money;

}
