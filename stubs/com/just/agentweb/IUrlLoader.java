/*
 * Stand-in for com.just.agentweb.IUrlLoader (AgentWeb, not served).
 */
package com.just.agentweb;

public interface IUrlLoader {
    void reload();
}
