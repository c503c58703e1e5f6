/*
 * Routes request outcomes to listeners by status code. Monitors register for one or more codes;
 * reportSuccess and reportFail look up the list for the given code and call each monitor in
 * registration order, doing nothing for a code with no list. The map is static, so every caller
 * shares one registry through the single instance.
 */
package com.velvilor.wallet.base.net.manager;

import android.text.TextUtils;

import com.velvilor.wallet.base.appertizers.SPError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责对于外部特定响应状态码的监听
 *
 */
public final class SPNetMonitorCenter {
    private static SPNetMonitorCenter sINSTANCE;
    private static Map<String, List<SPIRequestMonitor>> sRequestMonitorMap = new HashMap<>();

    /**
     * Created lazily with a second check under the class lock, so concurrent first calls make one
     * instance.
     */
    public static SPNetMonitorCenter getInstance() {
        if (sINSTANCE == null) {
            synchronized (SPNetMonitorCenter.class) {
                if (sINSTANCE == null) {
                    sINSTANCE = new SPNetMonitorCenter();
                }
            }
        }
        return sINSTANCE;
    }

    public void reportSuccess(Object response, String statusCode) {
        List<SPIRequestMonitor> requestMonitors = sRequestMonitorMap.get(statusCode);
        if (requestMonitors != null) {
            for (SPIRequestMonitor monitor : requestMonitors) {
                monitor.onRequestSuccess(response, statusCode);
            }
        }
    }

    public void reportFail(SPError error, String statusCode) {
        List<SPIRequestMonitor> requestMonitors = sRequestMonitorMap.get(statusCode);
        if (requestMonitors != null) {
            for (SPIRequestMonitor monitor : requestMonitors) {
                monitor.onRequestFail(error, statusCode);
            }
        }
    }

    /**
     * Each code is registered separately, so the per-code rules below apply; a null list throws
     * NullPointerException.
     */
    public void registerMonitor(SPIRequestMonitor requestMonitor, List<String> statusCodeList) {
        for (String statusCode : statusCodeList) {
            registerMonitor(requestMonitor, statusCode);
        }
    }

    public void registerMonitor(SPIRequestMonitor requestMonitor, String statusCode) {
        // A null monitor or an empty code is silently ignored.
        if (requestMonitor != null && !TextUtils.isEmpty(statusCode)) {
            List<SPIRequestMonitor> requestMonitors = sRequestMonitorMap.get(statusCode);
            if (requestMonitors == null) {
                requestMonitors = new ArrayList<SPIRequestMonitor>();
                sRequestMonitorMap.put(statusCode, requestMonitors);
            }
            // There is no duplicate check: registering a monitor twice for a code makes it called
            // twice per report.
            requestMonitors.add(requestMonitor);
        }
    }

    public void unregisterMonitor(SPIRequestMonitor requestMonitor) {
        if (requestMonitor != null) {
            Collection<List<SPIRequestMonitor>> requestMonitorSet = sRequestMonitorMap.values();
            for (List<SPIRequestMonitor> requestMonitors : requestMonitorSet) {
                // List.remove drops only the first match in each list, and emptied lists stay in
                // the map.
                requestMonitors.remove(requestMonitor);
            }
        }
    }

}
