package com.valdavel.doctorSite;

public final class Manifest {

	public static final class permission {
		/**
		 * Custom permission name used as an app-internal bridge by the permission library.
		 */
		public static final String bridge = "com.valdavel.doctorSite.andpermission.bridge";
		/**
		 * Signature-level permission held by this app alone, which its receivers registered below Android 13 require of their senders.
		 */
		public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = "com.valdavel.doctorSite.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
	}
}
