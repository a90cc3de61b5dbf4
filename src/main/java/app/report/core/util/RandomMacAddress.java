package app.report.core.util;

import java.security.SecureRandom;

/**
 * 生成随机mac地址: six random bytes as two-digit upper-case hex joined by the separator.
 * The first byte is a locally administered unicast address.
 */
public class RandomMacAddress {

    public static String getMacAddrWithFormat(String separator) {
        byte[] mac = new byte[6];
        new SecureRandom().nextBytes(mac);
        // This clears the multicast bit and sets the locally administered bit, so 0xFF becomes
        // 0xFE.
        mac[0] = (byte) ((mac[0] & 0xFC) | 0x02);
        StringBuilder buf = new StringBuilder();
        for (byte b : mac) {
            if (buf.length() > 0) {
                buf.append(separator);
            }
            // %02X on a negative byte prints its unsigned value, so (byte) -1 gives "FF" and every
            // part is two digits.
            buf.append(String.format("%02X", b));
        }
        return buf.toString();
    }
}
