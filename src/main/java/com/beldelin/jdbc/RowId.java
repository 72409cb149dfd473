/*
 * Wraps a row identifier string as a java.sql.RowId, and getBytes encodes that string with the
 * platform default charset.
 */
package com.beldelin.jdbc;

public class RowId implements java.sql.RowId {
    private String rowData = null;

    RowId(String data) {
        this.rowData = data;
    }

    @Override
    public byte[] getBytes() {
        return rowData.getBytes();
    }

    @Override
    public String toString() {
        return rowData;
    }
}
