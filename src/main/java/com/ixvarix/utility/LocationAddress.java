/*
 * Reverse-geocodes a latitude and longitude on a new background thread and reports the result to
 * the caller's Handler as one Message. The message bundle carries the joined address lines under
 * "address", the sub-locality under "area" and the postal code under "pincode".
 * getAddressFromLocation returns at once. The handler receives the message later, on its own
 * looper's thread.
 */
package com.ixvarix.utility;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationAddress {
    private static final String TAG = "LocationAddress";

    public static void getAddressFromLocation(final double latitude, final double longitude,
                                              final Context context, final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String result = null;
                String npincode = null;
                String narea = null;

                try {
                    // Asks for at most one result. A null or empty list leaves result null, which
                    // selects the fallback text in the finally block.
                    List<Address> list = geocoder.getFromLocation(
                            latitude, longitude, 1);
                    if (list != null && list.size() > 0) {
                        Address address = list.get(0);
                        // sending back address lines, sub-locality and postal code

                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                            sb.append(address.getAddressLine(i)).append("\n");
                        }
                        sb.append(address.getAddressLine(address.getMaxAddressLineIndex()));
                        result = sb.toString();

                        narea = address.getSubLocality();
                        npincode = address.getPostalCode();

                    }
                } catch (IOException e) {
                    Log.e(TAG, "Unable connect to Geocoder", e);
                } finally {
                    // Because the message is built and sent in finally, the handler still gets one
                    // when geocoding finds nothing or throws IOException.
                    Message msg = Message.obtain();
                    msg.setTarget(handler);
                    if (result != null) {

                        // what is 1 in both branches, so a receiver cannot tell success from
                        // failure by it; only the text under "address" differs.
                        msg.what = 1;
                        Bundle bundle = new Bundle();

                        bundle.putString("address", result);
                        bundle.putString("area", narea);
                        bundle.putString("pincode", npincode);

                        msg.setData(bundle);
                    } else{

                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        // On this path result was never set, so narea and npincode were never set
                        // either, and both go into the bundle as null.
                        result = "\n Unable to get address for this lat-long.";
                        bundle.putString("address", result);
                        bundle.putString("area", narea);
                        bundle.putString("pincode", npincode);

                        msg.setData(bundle);
                    }
                    msg.sendToTarget();
                }
            }
        };
        thread.start();
    }
}
