/*
 * Numeric and string constants for key usage, modes, flags, options and default names and PINs;
 * every field is public static but not final, so a write anywhere changes it for all callers.
 */
package com.renlelio.mshield.hskf.result;

public class HskfConstants {
    public static int KEY_USAGE_SIGN     = 0x408;
    public static int KEY_USAGE_ENCRYPT  = 0x410;
    public static int MODE_BASE          = 0x10000;
    public static int MODE_HASH          = 0x20100;
    public static int MODE_CIPHER        = 0x20200;
    public static int MODE_MAC           = 0x20400;
    /**
     * FLAG_READ, FLAG_WRITE and FLAG_EXEC are separate bits (1, 2, 4), so they can be OR-ed
     * together, e.g. READ | WRITE gives 3, while FLAG_NONE is 0 and FLAG_DEFAULT holds the same
     * value as FLAG_READ.
     */
    public static int FLAG_READ          = 0x1;
    public static int FLAG_WRITE         = 0x2;
    public static int FLAG_EXEC          = 0x4;
    public static int FLAG_NONE          = 0b0000;
    public static int FLAG_DEFAULT       = 1;
    public static int ECC_KEY_ALG        = 0x00020100; // SM2_1
    public static String DEFAULT_USER_PIN = "111111";
    public static String DEFAULT_ADMIN_NAME = "root";
    /**
     * Copied from DEFAULT_USER_PIN once at class initialization; reassigning DEFAULT_USER_PIN
     * later does not change it, and DEFAULT_SO_NAME behaves the same way toward
     * DEFAULT_ADMIN_NAME.
     */
    public static String DEFAULT_ADMIN_PIN = DEFAULT_USER_PIN;
    public static String DEFAULT_SO_NAME  = DEFAULT_ADMIN_NAME;
    /**
     * Encoded with the platform default charset; the single array is shared, so a write into it is
     * seen by every user.
     */
    public static byte[] SAMPLE_DATA      = "123456789".getBytes();
    public static int OPT_ALGO_DEFAULT    = 1;
    public static int OPT_ALGO_ALT        = 0;
    public static int OPT_PADDING         = 0;
    public static int OPT_BLOCK_MODE      = 1;
    public static int OPT_KEY_LEN         = 0;
    public static int OPT_FILE_MODE       = 1;
    public static int MAX_PIN_LEN         = 16;
    public static int MAX_BYTE_VALUE      = 255;
    public static int OPT_RESERVED        = 0;
    public static int OPT_SIGN            = 0x1;
    public static int OPT_VERIFY          = 0x2;
    public static int OPT_CREATE_FILE     = 0x1001;
    public static int OPT_OPEN_FILE       = 0x2001;
    public static int OPT_READ_FILE       = 0x101;
    public static int OPT_WRITE_FILE      = 0x102;
    public static int OPT_DELETE_FILE     = 0x104;
    public static int OPT_LIST_FILE       = 0x108;
    public static int OPT_GEN_KEY         = 0x110;
    public static int OPT_IMPORT_KEY      = 0x201;
    public static int OPT_EXPORT_KEY      = 0x202;
    public static int OPT_ENCRYPT_DATA    = 0x204;
    public static int OPT_DECRYPT_DATA    = 0x208;
    public static int OPT_HASH_DATA       = 0x210;
    public static int OPT_MAC_DATA        = 0x401;
    public static int OPT_AGREE_KEY       = 0x402;
    public static int OPT_CONTAINER       = 0x404;
}
