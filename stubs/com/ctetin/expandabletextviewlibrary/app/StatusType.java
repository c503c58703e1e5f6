/*
 * Stand-in for com.ctetin.expandabletextviewlibrary.app.StatusType (not served): STATUS_EXPAND for
 * a click that expands the text, STATUS_CONTRACT for one that collapses it.
 */
package com.ctetin.expandabletextviewlibrary.app;

public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
