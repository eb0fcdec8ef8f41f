/*
 * Reads facts about this app from PackageManager: its version name, whether its package name marks
 * the pro build, and its signing certificates. Both instance checks go through readSignatures. It
 * asks for the signatures anew on each call and turns any failure into null, so both checks then
 * report false.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Version and build facts of this app, and checks of its own signing certificates.
 */
final class AppIntegrityChecker {

    private Context context;

    AppIntegrityChecker( Context context ) {
        this.context = context;
    }

    static String getAppVersion( Context context ) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the version is an empty string and no
            // exception is thrown.
            return "";
        }
    }

    /**
     * The pro build's package name holds ".pro." where the lite one holds ".lite.".
     */
    static boolean isProBuild( Context context ) {
        return context.getPackageName().contains(".pro.");
    }

    /**
     * Whether exactly one certificate signs the app.
     */
    final boolean verifySignature() {
        Signature[] signatures = readSignatures();
        // Zero certificates fail this check, and so does more than one.
        return signatures != null && signatures.length == 1;
    }

    /**
     * Whether the app's one signing certificate is non-empty.
     */
    final boolean checkSignatureLength() {
        Signature[] signatures = readSignatures();
        // The same one-certificate rule as verifySignature, plus the encoded certificate must have
        // at least one byte.
        return signatures != null && signatures.length == 1 && signatures[0].toByteArray().length > 0;
    }

    private Signature[] readSignatures() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception e) {
            return null;
        }
    }

}
