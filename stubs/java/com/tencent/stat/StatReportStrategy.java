/* Stand-in for Tencent MTA's com.tencent.stat.StatReportStrategy: when reports are sent. */
package com.tencent.stat;

public enum StatReportStrategy {
    INSTANT,
    BATCH,
    PERIOD
}
