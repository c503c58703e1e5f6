/*
 * Stand-in for com.lzf.easyfloat.enums.SidePattern (EasyFloat, not served). RESULT_SIDE: a
 * dragged float settles on the nearer side of the screen.
 */
package com.lzf.easyfloat.enums;

public enum SidePattern {
    RESULT_SIDE
}
