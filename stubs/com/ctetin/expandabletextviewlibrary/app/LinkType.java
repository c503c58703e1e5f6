/*
 * Stand-in for com.ctetin.expandabletextviewlibrary.app.LinkType (not served): kind of link clicked
 * in an ExpandableTextView.
 */
package com.ctetin.expandabletextviewlibrary.app;

public enum LinkType {
    LINK_TYPE,
    MENTION_TYPE,
    SELF
}
