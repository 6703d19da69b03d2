package app.listener;

import f.a.a.r;

public interface FilterSelectListener {
    /**
     * Receives the chosen filter as an r value.
     */
    void onFilterSelected(r filter);
}
