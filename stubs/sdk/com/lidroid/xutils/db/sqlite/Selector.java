// Stand-in for xUtils (not served by any registry): a query of an entity's table, with a
// condition and an order.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where;
    private final List<String> orderBy = new ArrayList<String>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    /** Query of the entity's table. */
    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** Sets the condition. */
    public Selector where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    /** Orders by the column, ascending. */
    public Selector orderBy(String column) {
        return orderBy(column, false);
    }

    /** Orders by the column, descending when desc. */
    public Selector orderBy(String column, boolean desc) {
        orderBy.add(WhereBuilder.quote(column) + (desc ? " DESC" : ""));
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereBuilder getWhere() {
        return where;
    }

    /** The ORDER BY list, or null. */
    public String getOrderBy() {
        if (orderBy.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String column : orderBy) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(column);
        }
        return sb.toString();
    }
}
