package com.github.allaren.patternlocker;

import java.util.List;

/**
 * Events of one drawing on a {@link PatternLockerView}; hit cells are numbered 0-8 row by row.
 */
public interface OnPatternChangeListener {
    void onStart(PatternLockerView view);

    void onChange(PatternLockerView view, List<Integer> hitIndexList);

    void onComplete(PatternLockerView view, List<Integer> hitIndexList);

    void onClear(PatternLockerView view);
}
