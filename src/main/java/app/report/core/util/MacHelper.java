/*
 * Produces a MAC address string for device requests and remembers it in the static macAddress and
 * in preferences under "mac". Below API 23 it asks WifiManager. From API 23 it scans network
 * interfaces and keeps the address of wlan0. If the result is still the placeholder
 * "02:00:00:00:00:00", it tries the saved value and then a random address from RandomMacAddress,
 * which it saves so later calls return the same one.
 */
package app.report.core.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class MacHelper {
    /**
     * Static and shared across calls. Once it holds a real or random address, later calls that
     * find nothing return that value instead of the placeholder.
     */
    public static String macAddress = "02:00:00:00:00:00";

    public static void cacheMac(Context context, String mac) {
        // Empty or null values are not stored, so an earlier saved address is never overwritten
        // with nothing.
        if (!TextUtils.isEmpty(mac)) {
            PrefStore.of(context).saveValue("mac", mac);
        }
    }

    public static String getMacAddress(Context context) throws SocketException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
                macAddress = wifiInfo.getMacAddress();
                cacheMac(context, macAddress);
            }
        } else {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface ni = interfaces.nextElement();
                byte[] addressBytes = ni.getHardwareAddress();
                // skip if network interface does not have a MAC address
                if (addressBytes == null || addressBytes.length == 0) {
                    continue;
                }
                StringBuilder macStringBuilder = new StringBuilder();
                for (byte address : addressBytes) {
                    // Each byte becomes two upper-case hex digits plus a colon; %02X prints a byte
                    // as unsigned, e.g. (byte) 0xA4 gives "A4:".
                    macStringBuilder.append(String.format("%02X:", address));
                }
                if (macStringBuilder.length() > 0) {
                    // Drops the trailing colon, so six bytes give the usual 17-character form.
                    macStringBuilder.deleteCharAt(macStringBuilder.length() - 1);
                }
                String macString = macStringBuilder.toString();
                // Only wlan0 is used; every other interface with a hardware address is formatted
                // and then discarded.
                if (ni.getName().equals("wlan0")) {
                    macAddress = macString;
                    cacheMac(context, macAddress);
                }
            }
        }

        // This check runs on both API paths, covering the case where neither lookup changed the
        // placeholder.
        if (macAddress.equals("02:00:00:00:00:00")) {
            macAddress = loadSavedMac(context);
            if (macAddress.equals("02:00:00:00:00:00")) {
                String randomMac = RandomMacAddress.getMacAddrWithFormat(":");
                if (!TextUtils.isEmpty(randomMac)) {
                    macAddress = randomMac;
                    cacheMac(context, macAddress);
                }
            }
        }
        return macAddress;
    }

    public static String loadSavedMac(Context context) {
        return PrefStore.of(context).getValue("mac", "02:00:00:00:00:00");
    }
}
