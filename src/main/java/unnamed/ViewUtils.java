/*
 * Static helpers for dp conversion, the device's local IPv4 address, and letting a view tree drop
 * its drawables.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class ViewUtils {

    public static int dpToPx(int dp) {
        // Uses the system display density, e.g. 16 dp at density 2.75 gives 44 px after rounding.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The device's first non-loopback IPv4 address in the local network, or "" without one. */
    public static String getInsideIp() {
        try {
            // Interfaces and addresses are visited in the order the system lists them, so when
            // several networks are up, the first listed IPv4 address is returned.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | RuntimeException e) {
            // getNetworkInterfaces can return null; the resulting NullPointerException is caught
            // here as well, which gives "".
            LogUtils.logInfo("ViewUtils", "getInsideIp: " + e);
        }
        return "";
    }

    /** Lets go of the pictures a removed view and its children hold. */
    public static void recycle(View view) {
        if (view == null) return;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are handled first, depth first, before the group's own background.
                recycle(group.getChildAt(i));
            }
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        view.setBackground(null);
    }
}
