/*
 * Marker annotation with no members, used on dismiss-listener parameters here.
 */
package com.valdavel.doctorSite.rx.dialog;

public @interface Nullable {
}
