/*
 * One shared path constant; as an interface field it is implicitly public static final.
 */
package cn.org.bjca.signet.component.core.constants;

public interface CommonConstants {
    /** Folder under external storage for the offline sign records. */
    String FILE_DIR = "/BJCA/Signet";
}
