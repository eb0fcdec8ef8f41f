/*
 * Runnable for MainActivity that asks a server for the account's expiry time and stores it. It
 * hashes the first device account name with MD5, hex-encodes the hash as the "id" POST field,
 * builds the target URL from three encoded byte tables, and parses the HttpSender reply as a long.
 * When TimerPrefs accepts that value, the progress dialog is dismissed on the UI thread. Any other
 * outcome, including a thrown exception or error, shows the licence message and finishes the
 * activity.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.accounts.AccountManager;
import android.content.Context;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class LicenseCheck implements Runnable {

    final MainActivity activity;

    LicenseCheck( MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        long expiryTime;

        try {

            MessageDigest digest = MessageDigest.getInstance("MD5");
            AccountManager accountManager = (AccountManager) activity.getSystemService(Context.ACCOUNT_SERVICE);

            StringBuilder accountId = new StringBuilder(32);

            // Index 0 throws when the device has no accounts, and the catch below turns that into
            // the failure path.
            byte[] userHash = digest.digest(accountManager.getAccounts()[0].name.getBytes());

            for (byte b : userHash) {
                // Each byte becomes two lowercase hex digits, so the 16-byte MD5 hash gives a
                // 32-character id, which matches the builder's capacity.
                accountId.append(String.format("%02x", b));
            }

            byte[] xordArray = new byte[ByteTables.tableA.length];
            byte[] yordArray = new byte[ByteTables.tableC.length];

            // Tables A and C are bit-inverted before decoding, while table B is decoded as stored.
            for (int i = 0; i < xordArray.length; i++) {
                xordArray[i] = (byte) ~ByteTables.tableA[i];
            }

            for (int i = 0; i < yordArray.length; i++) {
                yordArray[i] = (byte) ~ByteTables.tableC[i];
            }

            StringBuilder targetUrl = new StringBuilder(1024).append(new String(Base64Decoder.decode(xordArray))).append(new String(Base64Decoder.decode(ByteTables.tableB))).append(new String(Base64Decoder.decode(yordArray)));

            List<NameValuePair> postParams = new ArrayList<NameValuePair>(1);
            BasicNameValuePair basicNameValuePair = new BasicNameValuePair("id", accountId.toString());
            postParams.add(basicNameValuePair);

            HttpSender sender = new HttpSender(activity.context);
            expiryTime = Long.parseLong(sender.buildMessage(targetUrl.toString(), postParams).toString());

            TimerPrefs timePrefs = new TimerPrefs(activity.context);

            if (timePrefs.setExpiryTime(expiryTime)) {

                activity.runOnUiThread(new DismissProgressRunnable(this));
                // Returning here is the only way to skip the failure handling below.
                return;
            }

        } catch (Exception | Error e) {}

        ConfirmDialog.show(activity.context, R.string.dialog_lic);
        activity.finish();
    }

}
