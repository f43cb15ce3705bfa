/*
 * Builds the text of a SQL WHERE condition from column and value pairs joined with and, quoting
 * each value and doubling any single quote inside it.
 */
package com.drarono.partner.db.dao;

public class Where {
    private StringBuilder whereBuilder;

    /**
     * For example, append("name", "O'Neil", true) adds name = 'O''Neil'; a null value gives name
     * is null, or is not null when equal is false. The column name is inserted as given.
     */
    public void append(String column, String value, boolean equal) {
        if (whereBuilder == null) {
            whereBuilder = new StringBuilder();
        } else {
            whereBuilder.append(" and ");
        }
        whereBuilder.append(column);
        if (value == null) {
            if (equal) {
                whereBuilder.append(" is null");
            } else {
                whereBuilder.append(" is not null");
            }
        } else {
            if (equal) {
                whereBuilder.append(" = '");
            } else {
                whereBuilder.append(" != '");
            }
            whereBuilder.append(value.replace("'", "''")).append("'");
        }
    }

    public void append(String column, String value) {
        append(column, value, true);
    }

    /**
     * Resets the builder so the next append starts a new condition without a leading and.
     */
    public void clear() {
        whereBuilder = null;
    }

    /**
     * At least one append must come before this call, because whereBuilder stays null until then.
     */
    @Override
    public String toString() {
        return whereBuilder.toString();
    }
}
