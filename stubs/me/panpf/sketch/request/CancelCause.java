/*
 * Stand-in for me.panpf.sketch.request.CancelCause (Sketch, not served): why a display stopped;
 * here a newer display on the same view.
 */
package me.panpf.sketch.request;

public enum CancelCause {
    BE_REPLACED
}
