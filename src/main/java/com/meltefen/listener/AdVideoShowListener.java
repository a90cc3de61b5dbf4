/*
 * Two separate callbacks each take a failure message: onAdShowFailure and onFailure.
 */
package com.meltefen.listener;

public interface AdVideoShowListener extends AdBaseListener{
    void onAdShowSuccess();
    void onAdShowFailure(String errMsg);
    void onFailure(String errMsg);
}
