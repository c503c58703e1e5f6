/*
 * Stand-in for com.trycatch.mysnackbar.Prompt (TSnackbar, not served): the colour theme of a bar.
 */
package com.trycatch.mysnackbar;

public enum Prompt {
    SUCCESS(0xFF4CAF50);

    final int color;

    Prompt(int color) {
        this.color = color;
    }
}
