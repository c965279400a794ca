// Stand-in for the foamtrace photo picker (com.foamtrace.photopicker), not served by any registry: pick one photo or several.
package com.foamtrace.photopicker;

public enum SelectModel {
    SINGLE, MULTI
}
