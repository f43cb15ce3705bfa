/*
 * Holds one wallet income entry as String fields bound to columns by @Column annotations, with a
 * plain getter and setter for each. Every value is a String, money amounts, ids and the creation
 * date included. Any arithmetic, numeric comparison or date handling is therefore left to the code
 * that reads them.
 */
package com.drarono.partner.db.model;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;

@Table(WalletModel.TABLE_NAME)
public class WalletModel extends CachedModel {
    public static final String TABLE_NAME = "walletmodel";
    public static final String EXTRA_MONEY = "extra_money";
    public static final String FROM_INVITE = "from_invite";
    public static final String WALLET_ID = "wallet_id";
    public static final String MONEY = "money";
    public static final String FROM_USER = "from_user";
    public static final String TYPE = "type";
    public static final String CREATE_DATE = "create_date";
    public static final String TOTAL_MONEY = "total_money";

    /**
     * Unlike the fields below, it carries no note, so its format is whatever the source supplies.
     */
    @Column(EXTRA_MONEY)
    private String extra_money;
    // (string,optional)-邀请码,
    @Column(FROM_INVITE)
    private String from_invite;
    // (number,optional)-收入ID,
    @Column(WALLET_ID)
    private String wallet_id;
    // (string,optional)-收入数量,
    @Column(MONEY)
    private String money;
    // (string,optional)-来自用户,
    @Column(FROM_USER)
    private String from_user;
    // (number,optional)-类型,
    @Column(TYPE)
    private String type;
    // (date,optional)-创建时间,
    @Column(CREATE_DATE)
    private String create_date;

    public String getExtra_money() {
	return extra_money;
    }

    public void setExtra_money(String extra_money) {
	this.extra_money = extra_money;
    }

    public String getFrom_invite() {
	return from_invite;
    }

    public void setFrom_invite(String from_invite) {
	this.from_invite = from_invite;
    }

    public String getWallet_id() {
	return wallet_id;
    }

    public void setWallet_id(String wallet_id) {
	this.wallet_id = wallet_id;
    }

    /**
     * Returns the amount as stored text. Callers must parse it before adding entries and must
     * allow for null.
     */
    public String getMoney() {
	return money;
    }

    public void setMoney(String money) {
	this.money = money;
    }

    public String getFrom_user() {
	return from_user;
    }

    public void setFrom_user(String from_user) {
	this.from_user = from_user;
    }

    public String getType() {
	return type;
    }

    public void setType(String type) {
	this.type = type;
    }

    /**
     * Returns the creation date as text, in whatever form it was stored, and no parsing happens
     * here.
     */
    public String getCreate_date() {
	return create_date;
    }

    public void setCreate_date(String create_date) {
	this.create_date = create_date;
    }

}
