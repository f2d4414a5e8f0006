/*
 * Stand-in for the Aviary editor SDK (not rebuilt): the credentials that the application hands to
 * the editor.
 */
package com.aviary.android.feather.sdk;

public interface IAviaryClientCredentials {
    String getBillingKey();

    String getClientID();

    String getClientSecret();
}
