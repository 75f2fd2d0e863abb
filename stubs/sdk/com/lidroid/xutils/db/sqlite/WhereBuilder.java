// Stand-in for xUtils (not served by any registry): the condition of a query. Column names are
// quoted; values become "?" parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    /** Starts with one condition, e.g. b("name", "=", value). */
    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().append(null, column, op, value);
    }

    /** Adds a condition joined by OR. */
    public WhereBuilder or(String column, String op, Object value) {
        return append(" OR ", column, op, value);
    }

    public String getSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }

    private WhereBuilder append(String join, String column, String op, Object value) {
        if (join != null) {
            sql.append(join);
        }
        sql.append(quote(column));
        if (value == null) {
            sql.append("=".equals(op.trim()) ? " IS NULL" : " IS NOT NULL");
        } else {
            sql.append(' ').append(op).append(" ?");
            // SQLite compares a text parameter with a number column as a number.
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    /** Backticks: SQLite never reads an unknown name in them as a string. */
    static String quote(String name) {
        return "`" + name.replace("`", "``") + "`";
    }
}
