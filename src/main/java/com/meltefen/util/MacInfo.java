/*
 * Returns a MAC address string for the device, keeping the last one found in a static field and in
 * the "melteFenSdk" preferences file. The address comes from the live hardware when possible,
 * otherwise from the value saved by an earlier call, otherwise from a randomly generated one that
 * is then saved, so later calls return the same address.
 */
package com.meltefen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import app.report.core.util.RandomMacAddress;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class MacInfo {

    /**
     * 保存macaddress
     */
    private static String macAddress = "02:00:00:00:00:00";
    /**
     * macAddress above is a process-wide cache starting at this placeholder; once set to a real or
     * random address it is kept for later calls, even if the next hardware read finds nothing.
     */
    private static final String defaultMacAddress = "02:00:00:00:00:00";

    private static String getMacAddress(Context context) {
        SharedPreferences shared = context.getSharedPreferences("melteFenSdk", 0);
        return (shared.getString("mac", defaultMacAddress));
    }

    public static String getMacInfo(final Context context) throws SocketException {

        // Older devices read the Wi-Fi manager; from API 23 on it returns the placeholder instead of
        // the real address, so newer ones scan the network interfaces.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr
                    .getConnectionInfo());
            if (null != wifiInfo && wifiInfo.getMacAddress() != null) {
                macAddress = wifiInfo.getMacAddress();
                saveMacAddress(context,macAddress);
            }
        }else {
            // Each byte becomes two upper-case hex digits followed by ":", and the last ":" is
            // removed, so bytes 0A 1B 2C 3D 4E 5F give "0A:1B:2C:3D:4E:5F"; only the interface
            // named "wlan0" is used.
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface nic = interfaces.nextElement();
                byte[] mac = nic.getHardwareAddress();
                if(mac != null && mac.length != 0){
                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        buf.append(String.format("%02X:", aMac));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    String nic_name = nic.getName();
                    String stable_mac = buf.toString();
                    if (nic_name.equals("wlan0")) {
                        macAddress = stable_mac;
                        saveMacAddress(context,macAddress);
                    }
                }
            }
        }
        // Still equal to the placeholder means no hardware address was read; the saved value is
        // tried next, and its default is the same placeholder.
        if(macAddress.equals(defaultMacAddress)){
            macAddress = getMacAddress(context);
            //本地也没有保存过mac地址时，生成随机mac地址
            if(macAddress.equals(defaultMacAddress)){
                String randomMac = RandomMacAddress.getMacAddrWithFormat(":");
                if(!TextUtils.isEmpty(randomMac)){
                    macAddress = randomMac;
                    saveMacAddress(context,macAddress);
                }
            }
        }
        LogUtil.e("","getMacAddress() Build.VERSION.SDK_INT: "+ Build.VERSION.SDK_INT + "  MAC: " + macAddress);
        return macAddress;
    }

    private static void saveMacAddress(Context context,String mac){
        // Empty values are not stored, and commit() writes synchronously.
        if(!TextUtils.isEmpty(mac)){
            SharedPreferences preferences = context.getSharedPreferences("melteFenSdk", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("mac", mac);
            editor.commit();
        }
    }

}
