/*
 * Stand-in for LitePal's org.litepal.FluentQuery (what LitePal.where(...)/order(...) return).
 * Own code written from the app's calls: where/order/limit/offset chained, then find(Class),
 * run as one SELECT with the condition values bound as parameters.
 */
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the chained where, order, limit and offset as one SELECT; unlike LitePal's own class, this
 * stub offers no select or count.
 */
public class FluentQuery {
    private String[] conditions;
    private String orderBy;
    private int limit = -1;
    private int offset = -1;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        this.offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        StringBuilder sql = new StringBuilder("SELECT * FROM " + LitePal.table(modelClass));
        if (conditions != null && conditions.length > 0 && conditions[0] != null) sql.append(" WHERE ").append(conditions[0]);
        if (orderBy != null) sql.append(" ORDER BY ").append(orderBy);
        if (limit >= 0 || offset >= 0) sql.append(" LIMIT ").append(limit);
        if (offset >= 0) sql.append(" OFFSET ").append(offset);
        List<T> result = new ArrayList<>();
        try (Cursor c = LitePal.db(modelClass).rawQuery(sql.toString(), LitePal.args(conditions))) {
            while (c.moveToNext()) result.add(LitePal.read(modelClass, c));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return result;
    }
}
