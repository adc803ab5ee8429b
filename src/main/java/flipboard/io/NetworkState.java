/*
 * Answers whether there is a connection by asking the system ConnectivityManager for the active
 * network on every call, so nothing is cached.
 */
package flipboard.io;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import flipboard.app.FlipboardApplication;

/** Whether the device has a network connection. */
public final class NetworkState {
    public static final NetworkState instance = new NetworkState();

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) FlipboardApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network.
        return info != null && info.isConnected();
    }
}
