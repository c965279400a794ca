package app.rtc;

public class FourCc {
	public static int fourcc(char a, char b, char c, char d) {
		// Packs a into the lowest byte and d into the highest; chars above 0xFF overlap the next
		// byte.
		return (a) | (b << 8) | (c << 16) | (d << 24);
	}

	public static final int FORMAT_NV21;

	// The other codes are computed as well, but only NV21 is kept.
	static {
		FourCc.fourcc('I', '4', '2', '0');
		FORMAT_NV21 = FourCc.fourcc('N', 'V', '2', '1');
		FourCc.fourcc('N', 'V', '1', '2');
		FourCc.fourcc('A', 'B', 'G', 'R');
	}
}
