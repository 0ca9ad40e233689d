/* Stand-in for Tencent MTA's com.tencent.stat.MtaSDkException (thrown when MTA cannot start). */
package com.tencent.stat;

public class MtaSDkException extends Exception {
}
