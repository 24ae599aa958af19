/*
 * Single-method callback through which a step count is handed on as a float.
 */
package com.ixmelia.richface.futuristic.common;

public interface CountStepListener {

    void storeStepCounts(float stepCounts);
}
