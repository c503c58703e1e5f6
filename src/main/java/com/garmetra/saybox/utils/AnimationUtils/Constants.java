package com.garmetra.saybox.utils.AnimationUtils;

/**
 * Keys 1 to 4 are distinct: odd values are inverse, even are clockwise.
 */
public class Constants {

    /**
     * Key for the first value animator, decremental.
     */
    public static final int KEY_FIRST_INVERSE = 1;

    /**
     * Key for the first value animator, incremental.
     */
    public static final int KEY_FIRST_CLOCKWISE = 2;

    /**
     * Key for the second value animator, decremental.
     */
    public static final int KEY_SECOND_INVERSE = 3;

    /**
     * Key for the second value animator, incremental.
     */
    public static final int KEY_SECOND_CLOCKWISE = 4;
}
