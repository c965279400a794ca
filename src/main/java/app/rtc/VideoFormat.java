/*
 * Fixed width and height with a settable frame rate, exportable as JSON or as a short text form.
 */
package app.rtc;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFormat {
	public final int width;
	public final int height;
	public int frameRate;

	public VideoFormat(int width, int height, int frameRate) {
		this.width = width;
		this.height = height;
		this.frameRate = frameRate;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("width", width);
			json.put("height", height);
			json.put("frameRate", frameRate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String toString() {
		// For example, 1280, 720 and 30 give [1280x720@30].
		return "[" + width + "x" + height + "@" + frameRate + "]";
	}
}
