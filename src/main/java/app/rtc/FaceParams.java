/*
 * Holds three float face parameters plus an enabled flag that starts true and can be toggled after
 * construction.
 */
package app.rtc;

public class FaceParams {
	public float x;
	public float z;
	public float y;
	public boolean enabled = true;

	/**
	 * The arguments come in x, y, z order while the fields are declared x, z, y; each assignment
	 * matches by name.
	 */
	public FaceParams(float x, float y, float z) {
		this.x = x;
		this.z = z;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getZ() {
		return z;
	}

	public float getY() {
		return y;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
