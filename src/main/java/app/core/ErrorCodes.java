/*
 * Holds one public, mutable integer error code that starts at -110.
 */
package app.core;

public class ErrorCodes {
    public static int errorCode = -110;
}
