/*
 * Contract for producing a filtered list from a list of the same type.
 */
package app.share.sources.filter;

import java.util.List;

public interface Filter<T> {
    List<T> filter(List<T> list);
}
