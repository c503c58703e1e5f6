package com.velvilor.wallet.base.net;

import java.util.Arrays;
import java.util.List;

/**
 * Error codes the network layer gives itself, before any answer of the gateway is read.
 */
public final class SPNetHelper {
    /** No connection, unknown host, timeout. */
    public static final String ERROR_NETWORK = "NET_ERROR";
    /** The gateway answered with a non-2xx HTTP status. */
    public static final String ERROR_HTTP = "HTTP_ERROR";
    /** The answer could not be parsed. */
    public static final String ERROR_PARSE = "PARSE_ERROR";

    private static final List<String> GENERAL_CODES = Arrays.asList(ERROR_NETWORK, ERROR_HTTP, ERROR_PARSE);

    /**
     * Codes that the network layer shows to the user itself when the callback leaves them.
     */
    public static List<String> getGeneralNetErrorCodeList() {
        return GENERAL_CODES;
    }
}
