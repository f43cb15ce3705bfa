/*
 * Holder with public fields for a list of MessageModel objects and two page integers.
 */
package com.drarono.partner.db.model;

import java.util.List;

public class MessageListModel {
    public int countpage;
    public int currentpage;
    public List<MessageModel> list;
}
