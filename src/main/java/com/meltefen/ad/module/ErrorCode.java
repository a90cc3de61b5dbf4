/*
 * Holds numeric error codes as static int fields; TOKEN_OVERDUE is 301.
 */
package com.meltefen.ad.module;

public class ErrorCode {
    public static int  TOKEN_OVERDUE = 301;//token过期
}
