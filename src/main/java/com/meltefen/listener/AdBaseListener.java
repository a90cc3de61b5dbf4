/*
 * Empty marker interface that is extended by every listener here except
 * NeoShowNativeExpressListener.
 */
package com.meltefen.listener;

public interface AdBaseListener {
}
