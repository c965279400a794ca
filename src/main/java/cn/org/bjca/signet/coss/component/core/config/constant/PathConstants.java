package cn.org.bjca.signet.coss.component.core.config.constant;

/**
 * Where the SDK keeps its files on the external storage.
 */
public interface PathConstants {
    /**
     * Leading slash and no trailing slash: append paths as "/name".
     */
    String ROOT_DIR = "/BJCA/COSS";
}
