package com.valdavel.doctorSite;

public final class Manifest {

	public static final class permission {
		/**
		 * Custom permission name used as an app-internal bridge by the permission library.
		 */
		public static final String bridge = "com.valdavel.doctorSite.andpermission.bridge";
	}
}
