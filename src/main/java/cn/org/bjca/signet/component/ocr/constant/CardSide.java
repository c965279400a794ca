package cn.org.bjca.signet.component.ocr.constant;

/**
 * Chooses which sides of the ID card are scanned.
 */
public enum CardSide {

    // 正反面一起扫描
    BOTH_SIDE,
    // 仅扫描正面
    INFO_SIDE,
    // 仅扫描反面
    FLAG_SIDE,
}
