// Stands in for xUtils 2.x Selector: one where clause and an order, values kept as parameters.
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private String where = "";
    private Object[] whereArgs = {};
    private String orderBy = "";

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        where = " WHERE \"" + columnName + "\" " + op + " ?";
        whereArgs = new Object[]{value};
        return this;
    }

    public Selector orderBy(String columnName) {
        return orderBy(columnName, false);
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy = " ORDER BY \"" + columnName + "\"" + (desc ? " DESC" : "");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Object[] getWhereArgs() {
        return whereArgs;
    }

    /** The SELECT statement, with a ? for the where value. */
    @Override
    public String toString() {
        // Uses the simple class name; xUtils takes a @Table name or else the full class name with
        // dots as underscores.
        return "SELECT * FROM \"" + entityType.getSimpleName() + "\"" + where + orderBy;
    }
}
