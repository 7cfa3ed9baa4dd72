/*
 * Returns the CRC-32 of a string's default-charset bytes as decimal text, using one shared
 * checksum reset per call.
 */
package com.seldanix.bubble.util;

import java.util.zip.CRC32;

/**
 * crc32校验
 */
public class CrcUtil {

    static private CRC32 crc32 = new CRC32();

    static public String getCrc(String str) {
        crc32.reset();
        crc32.update(str.getBytes());
        long crcCode = crc32.getValue();
        return String.valueOf(crcCode);
    }
}
