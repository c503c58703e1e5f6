/*
 * Stand-in for net.moyokoo.diooto.config.DiootoConfig (Diooto image viewer, not served).
 */
package net.moyokoo.diooto.config;

public class DiootoConfig {
    public static final int PHOTO = 1;
}
