/*
 * Stand-in for me.panpf.sketch.request.ImageFrom (Sketch, not served): where a displayed image came from.
 */
package me.panpf.sketch.request;

public enum ImageFrom {
    NETWORK,
    DISK_CACHE,
    LOCAL,
    MEMORY_CACHE
}
