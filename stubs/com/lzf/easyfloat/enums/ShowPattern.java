/*
 * Stand-in for com.lzf.easyfloat.enums.ShowPattern (EasyFloat, not served). ALL_TIME: the float
 * stays over every app screen until dismissed.
 */
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    ALL_TIME
}
