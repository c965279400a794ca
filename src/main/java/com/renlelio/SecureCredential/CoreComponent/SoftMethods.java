/*
 * Emulates a cryptographic token in memory. Applications with PIN retry counters own named
 * containers, each holding a signing key pair, an optional encryption pair and certificates, while
 * digest and session-key states exist only behind handles. Every object a caller opens is entered
 * in one handle table under a fresh number, and later calls look the number up and check the
 * object's kind before acting. Private-key operations first find the container's owning
 * application and require its login flag, which SKFVerifyPIN sets and SKFClearSecureState clears.
 * Results come back as status codes, as buffers filled by copyOut, and as boxed Integer or Long
 * arguments overwritten in place by out.
 */
package com.renlelio.SecureCredential.CoreComponent;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.util.BigIntegers;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The soft cryptographic device behind SoftDevice: applications guarded by PINs, containers with
 * SM2 or RSA key pairs and certificates, digests and symmetric session keys, all computed with
 * bouncycastle. As in the native interface, each method returns a status code and hands handles
 * and lengths back through its Long and Integer arguments.
 */
public class SoftMethods {

	/**
	 * Status codes returned by the SKF methods; SAR_OK is the only success value.
	 */
	public static final int SAR_OK = 0;
	public static final int SAR_FAIL = 0x0A000001;
	public static final int SAR_NOTSUPPORTYETERR = 0x0A000003;
	public static final int SAR_INVALIDHANDLEERR = 0x0A000005;
	public static final int SAR_INVALIDPARAMERR = 0x0A000006;
	public static final int SAR_INDATAERR = 0x0A000011;
	public static final int SAR_KEYNOTFOUNTERR = 0x0A00001B;
	public static final int SAR_CERTNOTFOUNTERR = 0x0A00001C;
	public static final int SAR_BUFFER_TOO_SMALL = 0x0A000020;
	public static final int SAR_PIN_INCORRECT = 0x0A000024;
	public static final int SAR_PIN_LOCKED = 0x0A000025;
	public static final int SAR_USER_TYPE_INVALID = 0x0A00002A;
	public static final int SAR_APPLICATION_EXISTS = 0x0A00002C;
	public static final int SAR_APPLICATION_NOT_EXISTS = 0x0A00002E;
	public static final int SAR_FILE_ALREADY_EXIST = 0x0A00002F;
	public static final int SAR_FILE_NOT_EXIST = 0x0A000031;

	/**
	 * One provider object passed to every JCA lookup here, so the lookups do not depend on a
	 * globally registered provider.
	 */
	public static final BouncyCastleProvider BC = new BouncyCastleProvider();
	/**
	 * SM2 curve parameters; DOMAIN repackages them for the low-level engine and for the sign and
	 * verify arithmetic written out below.
	 */
	public static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
	public static final ECDomainParameters DOMAIN = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());

	/**
	 * Single shared device: all applications and handles live in this one object.
	 */
	public static SoftMethods instance = new SoftMethods();

	public static SoftMethods getInstance() {
		return instance;
	}

	/** One application: its PINs with their retry counters and its containers. */
	public static class App {
		public String name;
		public String adminPin;
		public String userPin;
		/**
		 * Both retry counters refill to this value after a correct PIN.
		 */
		public int maxRetries;
		public int adminRemain;
		public int userRemain;
		/**
		 * One flag for the whole application, set by either PIN and read by every private-key
		 * operation on its containers.
		 */
		public boolean loggedIn;
		/**
		 * Insertion order is kept, so enumeration lists containers in creation order.
		 */
		public Map<String, Container> containers = new LinkedHashMap<>();
	}

	/** One container: type 0 empty, 1 RSA, 2 SM2; the signing and encryption pairs and certificates. */
	public static class Container {
		public String name;
		/**
		 * 0 until a key pair is generated, then 1 or 2; the SM2 and RSA operations check it before
		 * using a key.
		 */
		public int type;
		public KeyPair signKey;
		/**
		 * Filled only by import; operations that prefer an encryption key fall back to signKey
		 * while this is null.
		 */
		public KeyPair encKey;
		public byte[] signCert;
		public byte[] encCert;
	}

	/** A running digest. */
	public static class DigestState {
		public Digest digest;
	}

	/** A symmetric session key and the cipher it runs. */
	public static class SessionKey {
		public int algId;
		public byte[] key;
		/**
		 * Set by cipherInit and reused by the later update and final calls on the same handle.
		 */
		public Cipher cipher;
	}

	/**
	 * Keyed by application name, in creation order.
	 */
	public final Map<String, App> apps = new LinkedHashMap<>();
	/**
	 * Maps handle numbers to an App, Container, DigestState, SessionKey or this device; several
	 * handles may name the same object.
	 */
	public final Map<Long, Object> handles = new HashMap<>();
	/**
	 * Starts at 1 and is incremented under the lock in register, so register never hands out a
	 * number twice.
	 */
	public long nextHandle = 1;
	public final SecureRandom random = new SecureRandom();

	// ---- handles and out-parameters ----

	/** Writes a value into the boxed out-parameter the caller passed, as the native side does. */
	public static void out(Integer box, int value) {
		// A box is skipped when it is the very object Integer.valueOf returns for its value: an
		// autoboxed 5 is the cached instance and stays untouched, while new Integer(5) or a value
		// outside the cache is a separate object and gets overwritten.
		if (box == null || box == Integer.valueOf(box.intValue())) {
			return; // a shared cached box is never written
		}
		try {
			// Writes the value field of the caller's box through its field offset, so the caller
			// sees the new number in the object it still holds; if UNSAFE could not be obtained,
			// the call throws and the box keeps its old value.
			UNSAFE.putInt(box, INT_VALUE, value);
		} catch (Throwable ignored) {
		}
	}

	public static void out(Long box, long value) {
		// Same rule as the Integer form: a cached Long box is left alone.
		if (box == null || box == Long.valueOf(box.longValue())) {
			return;
		}
		try {
			UNSAFE.putLong(box, LONG_VALUE, value);
		} catch (Throwable ignored) {
		}
	}

	public static final sun.misc.Unsafe UNSAFE;
	public static final long INT_VALUE;
	public static final long LONG_VALUE;

	static {
		// Looks up the Unsafe singleton and the offsets of the value fields in Integer and Long;
		// on any failure UNSAFE stays null and the offsets 0, and every out call then silently
		// writes nothing.
		sun.misc.Unsafe unsafe = null;
		long intValue = 0, longValue = 0;
		try {
			Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			unsafe = (sun.misc.Unsafe) f.get(null);
			intValue = unsafe.objectFieldOffset(Integer.class.getDeclaredField("value"));
			longValue = unsafe.objectFieldOffset(Long.class.getDeclaredField("value"));
		} catch (Throwable ignored) {
		}
		UNSAFE = unsafe;
		INT_VALUE = intValue;
		LONG_VALUE = longValue;
	}

	public synchronized long register(Object o, Long box) {
		// Numbers are taken under the instance lock, so concurrent callers never share one; the
		// number is both written into the box and returned.
		long h = nextHandle++;
		handles.put(h, o);
		out(box, h);
		return h;
	}

	public synchronized Object get(Long handle) {
		// A null handle or a closed number gives null, which fails the kind checks every caller
		// makes.
		return handle == null ? null : handles.get(handle);
	}

	/** Copies data into the caller's buffer, or only reports the length when the buffer is null. */
	public static int copyOut(byte[] data, byte[] buffer, Integer len) {
		// Supports a two-call pattern: call with a null buffer to learn the length, then call
		// again with a buffer at least that large; a short buffer gets only the length and
		// SAR_BUFFER_TOO_SMALL, with nothing copied.
		if (buffer != null) {
			if (buffer.length < data.length) {
				out(len, data.length);
				return SAR_BUFFER_TOO_SMALL;
			}
			System.arraycopy(data, 0, buffer, 0, data.length);
		}
		out(len, data.length);
		return SAR_OK;
	}

	/**
	 * Builds NUL-terminated names closed by one extra NUL: a and bc give a\0bc\0\0, six bytes, and
	 * an empty list gives a single NUL; the text is encoded in the platform charset.
	 */
	public static byte[] names(Iterable<String> list) {
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			sb.append(s).append('\0');
		}
		sb.append('\0');
		return sb.toString().getBytes();
	}

	// ---- device ----

	public String GetSoVersion() {
		return "soft-1.0";
	}

	public int SKFInitDevice(String packName, String imei, String devName, int lock, String pin) {
		return SAR_OK;
	}

	public int SKFEnumDev(boolean present, byte[] names, Integer len) {
		return copyOut(names(Arrays.asList("SoftDevice")), names, len);
	}

	public int SKFConnectDev(String devName, Long hDev) {
		// The device itself is stored as the handle object, and no method in this class looks an
		// hDev up again.
		register(this, hDev);
		return SAR_OK;
	}

	public int SKFDisConnectDev(Long hDev) {
		return SAR_OK;
	}

	public int SKFGetDevState(String devName, Integer state) {
		return SAR_OK;
	}

	public int SKFGetDevInfo(Long hDev, DevInfoVo info) {
		// Fills the caller's object with fixed values, so info must not be null.
		info.Version = "1.0";
		info.Manufacturer = "soft";
		info.Label = "SoftDevice";
		info.SerialNumber = "0";
		return SAR_OK;
	}

	public int SKFGenRandom(Long hDev, byte[] data, int len) {
		// data must hold at least len bytes; the random bytes are made in a temporary array and
		// copied into its start.
		byte[] r = new byte[len];
		random.nextBytes(r);
		System.arraycopy(r, 0, data, 0, len);
		return SAR_OK;
	}

	// ---- applications and PINs ----

	public synchronized int SKFCreateApplication(Long hDev, String name, String adminPin, Integer adminRights,
												 String userPin, Integer userRights, Integer maxRetries, Long hApp) {
		// The administrator PIN may be null here; a null stored PIN never matches in SKFVerifyPIN.
		if (name == null || userPin == null) {
			return SAR_INVALIDPARAMERR;
		}
		if (apps.containsKey(name)) {
			return SAR_APPLICATION_EXISTS;
		}
		App app = new App();
		app.name = name;
		app.adminPin = adminPin;
		app.userPin = userPin;
		// A missing or non-positive retry limit becomes 10, and both counters start full.
		app.maxRetries = maxRetries == null || maxRetries <= 0 ? 10 : maxRetries;
		app.adminRemain = app.userRemain = app.maxRetries;
		apps.put(name, app);
		// Creating also opens: the new application gets a handle at once.
		register(app, hApp);
		return SAR_OK;
	}

	public synchronized int SKFEnumApplication(Long hDev, byte[] names, Integer len) {
		return copyOut(names(apps.keySet()), names, len);
	}

	public synchronized int SKFOpenApplication(Long hDev, String name, Long hApp) {
		// Each open registers a new handle for the same App, so two opens give two numbers that
		// share one login state.
		App app = apps.get(name);
		if (app == null) {
			return SAR_APPLICATION_NOT_EXISTS;
		}
		register(app, hApp);
		return SAR_OK;
	}

	public synchronized int SKFDeleteApplication(Long hDev, String name) {
		// Handles already issued still reach the removed App, but its containers then fail
		// loggedIn, which searches only applications still listed.
		return apps.remove(name) == null ? SAR_APPLICATION_NOT_EXISTS : SAR_OK;
	}

	public int SKFCloseApplication(Long hApp) {
		// Only checks the handle's kind; the handle stays in the table until SKFCloseHandle.
		return get(hApp) instanceof App ? SAR_OK : SAR_INVALIDHANDLEERR;
	}

	public int SKFClearSecureState(Long hApp) {
		Object o = get(hApp);
		if (!(o instanceof App)) {
			return SAR_INVALIDHANDLEERR;
		}
		((App) o).loggedIn = false;
		return SAR_OK;
	}

	/** pinType 0 is the administrator PIN, any other the user PIN. */
	public synchronized int SKFVerifyPIN(Long hApp, int pinType, String pin, Integer retry) {
		Object o = get(hApp);
		if (!(o instanceof App)) {
			return SAR_INVALIDHANDLEERR;
		}
		App app = (App) o;
		boolean admin = pinType == 0;
		int remain = admin ? app.adminRemain : app.userRemain;
		// A counter at zero refuses that PIN before any comparison, so even the right PIN fails;
		// SKFUnlockPIN refills the user counter.
		if (remain <= 0) {
			out(retry, 0);
			return SAR_PIN_LOCKED;
		}
		if (pin != null && pin.equals(admin ? app.adminPin : app.userPin)) {
			// Success refills only the counter of the PIN type checked and reports the full limit;
			// either PIN sets the single login flag.
			if (admin) app.adminRemain = app.maxRetries; else app.userRemain = app.maxRetries;
			app.loggedIn = true;
			out(retry, app.maxRetries);
			return SAR_OK;
		}
		// With a limit of 3, successive wrong PINs report 2 and SAR_PIN_INCORRECT, then 1, then 0
		// with SAR_PIN_LOCKED, after which the zero check above answers.
		remain--;
		if (admin) app.adminRemain = remain; else app.userRemain = remain;
		out(retry, remain);
		return remain <= 0 ? SAR_PIN_LOCKED : SAR_PIN_INCORRECT;
	}

	public synchronized int SKFChangePIN(Long hApp, int pinType, String oldPin, String newPin, Integer retry) {
		// The old PIN goes through the full check, so a wrong one costs a retry, and a right one
		// logs the application in even if the new PIN is then rejected.
		int code = SKFVerifyPIN(hApp, pinType, oldPin, retry);
		if (code != SAR_OK) {
			return code;
		}
		if (newPin == null || newPin.isEmpty()) {
			return SAR_INVALIDPARAMERR;
		}
		App app = (App) get(hApp);
		if (pinType == 0) app.adminPin = newPin; else app.userPin = newPin;
		return SAR_OK;
	}

	public synchronized int SKFUnlockPIN(Long hApp, String adminPin, String newUserPin, Integer retry) {
		// Needs the administrator PIN, whose failures use up the administrator counter; on success
		// the user PIN is replaced and its counter refilled.
		int code = SKFVerifyPIN(hApp, 0, adminPin, retry);
		if (code != SAR_OK) {
			return code;
		}
		App app = (App) get(hApp);
		app.userPin = newUserPin;
		app.userRemain = app.maxRetries;
		return SAR_OK;
	}

	public synchronized int SKFGetPINInfo(Long hApp, int pinType, Integer maxRetry, Integer remainRetry, boolean defaultPin) {
		Object o = get(hApp);
		if (!(o instanceof App)) {
			return SAR_INVALIDHANDLEERR;
		}
		App app = (App) o;
		out(maxRetry, app.maxRetries);
		out(remainRetry, pinType == 0 ? app.adminRemain : app.userRemain);
		return SAR_OK;
	}

	// ---- containers ----

	public synchronized int SKFCreateContainer(Long hApp, String name, Long hContainer) {
		Object o = get(hApp);
		if (!(o instanceof App)) {
			return SAR_INVALIDHANDLEERR;
		}
		App app = (App) o;
		// Names are unique only within one application; the same container name may exist in
		// another.
		if (app.containers.containsKey(name)) {
			return SAR_FILE_ALREADY_EXIST;
		}
		Container c = new Container();
		c.name = name;
		app.containers.put(name, c);
		// Creating also opens, as with applications.
		register(c, hContainer);
		return SAR_OK;
	}

	public synchronized int SKFOpenContainer(Long hApp, String name, Long hContainer) {
		Object o = get(hApp);
		if (!(o instanceof App)) {
			return SAR_INVALIDHANDLEERR;
		}
		Container c = ((App) o).containers.get(name);
		if (c == null) {
			return SAR_FILE_NOT_EXIST;
		}
		register(c, hContainer);
		return SAR_OK;
	}

	public synchronized int SKFDeleteContainer(Long hApp, String name) {
		Object o = get(hApp);
		if (!(o instanceof App)) {
			return SAR_INVALIDHANDLEERR;
		}
		// Handles to a deleted container still reach it, but loggedIn no longer finds it in any
		// application.
		return ((App) o).containers.remove(name) == null ? SAR_FILE_NOT_EXIST : SAR_OK;
	}

	public synchronized int SKFEnumContainer(Long hApp, byte[] names, Integer len) {
		Object o = get(hApp);
		if (!(o instanceof App)) {
			return SAR_INVALIDHANDLEERR;
		}
		return copyOut(names(((App) o).containers.keySet()), names, len);
	}

	public int SKFCloseContainer(Long hContainer) {
		return get(hContainer) instanceof Container ? SAR_OK : SAR_INVALIDHANDLEERR;
	}

	public int SKFCloseHandle(Long handle) {
		synchronized (this) {
			// The only place a handle leaves the table; the object it named is not touched.
			return handles.remove(handle) == null ? SAR_INVALIDHANDLEERR : SAR_OK;
		}
	}

	public Container container(Long hContainer) {
		Object o = get(hContainer);
		return o instanceof Container ? (Container) o : null;
	}

	/**
	 * Finds the owning application by matching both the name and the object identity, then returns
	 * its login flag; a container found in no listed application counts as logged out.
	 */
	private synchronized boolean loggedIn(Container c) {
		for (App app : apps.values()) {
			if (app.containers.get(c.name) == c) {
				return app.loggedIn;
			}
		}
		return false;
	}

	public int SKFGetContainerType(Long hContainer, Integer type) {
		Container c = container(hContainer);
		if (c == null) {
			return SAR_INVALIDHANDLEERR;
		}
		out(type, c.type);
		return SAR_OK;
	}

	public int SKFImportCertificate(Long hContainer, boolean sign, byte[] cert, int len) {
		Container c = container(hContainer);
		if (c == null) {
			return SAR_INVALIDHANDLEERR;
		}
		// Stores a copy of the first len bytes; a later import of the same kind replaces the
		// earlier certificate.
		byte[] copy = Arrays.copyOf(cert, len);
		if (sign) c.signCert = copy; else c.encCert = copy;
		return SAR_OK;
	}

	public int SKFExportCertificate(Long hContainer, boolean sign, byte[] cert, Integer len) {
		Container c = container(hContainer);
		if (c == null) {
			return SAR_INVALIDHANDLEERR;
		}
		// Gives SAR_CERTNOTFOUNTERR until a certificate of that kind was imported; otherwise the
		// length-only call works as in copyOut.
		byte[] stored = sign ? c.signCert : c.encCert;
		if (stored == null) {
			return SAR_CERTNOTFOUNTERR;
		}
		return copyOut(stored, cert, len);
	}

	// ---- key pairs ----

	public static KeyPair newKeyPair(boolean sm2, int bits) throws Exception {
		// For SM2 the named curve fixes the key size and bits is not read; RSA uses bits as the
		// modulus length.
		KeyPairGenerator g = KeyPairGenerator.getInstance(sm2 ? "EC" : "RSA", BC);
		if (sm2) {
			g.initialize(new org.bouncycastle.jce.spec.ECNamedCurveGenParameterSpec("sm2p256v1"));
		} else {
			g.initialize(bits);
		}
		return g.generateKeyPair();
	}

	public int SKFGenECCKeyPair(Long hContainer, int algId, ECCPubKeyVo pub) {
		Container c = container(hContainer);
		if (c == null) {
			return SAR_INVALIDHANDLEERR;
		}
		try {
			// Replaces any earlier signing pair and marks the container SM2; an imported
			// encryption pair stays.
			c.signKey = newKeyPair(true, 256);
			c.type = 2;
			toGM(c.signKey.getPublic(), pub);
			return SAR_OK;
		} catch (Exception e) {
			return SAR_FAIL;
		}
	}

	public int SKFGenRSAKeyPair(Long hContainer, int bits, PubKeyVo pub) {
		Container c = container(hContainer);
		if (c == null) {
			return SAR_INVALIDHANDLEERR;
		}
		try {
			c.signKey = newKeyPair(false, bits);
			c.type = 1;
			toGM((RSAPublicKey) c.signKey.getPublic(), pub);
			return SAR_OK;
		} catch (Exception e) {
			return SAR_FAIL;
		}
	}

	public int SKFExportPublicKey(Long hContainer, boolean sign, Object pub, Integer len) {
		Container c = container(hContainer);
		if (c == null) {
			return SAR_INVALIDHANDLEERR;
		}
		// A request for the encryption key falls back to the signing key while no encryption pair
		// was imported.
		KeyPair kp = sign || c.encKey == null ? c.signKey : c.encKey;
		if (kp == null) {
			return SAR_KEYNOTFOUNTERR;
		}
		// The kind of the out object picks the format; anything that is not an ECCPubKeyVo is
		// treated as a PubKeyVo for an RSA key.
		if (pub instanceof ECCPubKeyVo) {
			toGM(kp.getPublic(), (ECCPubKeyVo) pub);
		} else {
			toGM((RSAPublicKey) kp.getPublic(), (PubKeyVo) pub);
		}
		return SAR_OK;
	}

	/** Generates a key pair of the container's algorithm and returns a PKCS#10 request for it. */
	public int SKFGenerateCSR(Long hContainer, int algId, int keyUsage, String subjectDn, String signAlg,
							  byte[] csr, Integer len) {
		Container c = container(hContainer);
		if (c == null) {
			return SAR_INVALIDHANDLEERR;
		}
		try {
			// Any algId with bit 0x00020000 set gives an SM2 key and an SM3withSM2 request; all
			// others give a 2048-bit RSA key signed with SHA256withRSA. Either way the new pair
			// replaces the signing pair.
			boolean sm2 = (algId & 0x00020000) != 0;
			c.signKey = newKeyPair(sm2, 2048);
			c.type = sm2 ? 2 : 1;
			return copyOut(p10(c.signKey, subjectDn, sm2), csr, len);
		} catch (Exception e) {
			return SAR_FAIL;
		}
	}

	public static byte[] p10(KeyPair kp, String subjectDn, boolean sm2) throws Exception {
		// DER-encodes a request signed by the pair's own private key; subjectDn must parse as an
		// X.500 name.
		return new JcaPKCS10CertificationRequestBuilder(new X500Name(subjectDn), kp.getPublic())
				.build(new JcaContentSignerBuilder(sm2 ? "SM3withSM2" : "SHA256withRSA").setProvider(BC).build(kp.getPrivate()))
				.getEncoded();
	}

	public int SKFImportECCKeyPair(Long hContainer, ECCEncKeyVo key) {
		Container c = container(hContainer);
		// The wrapped key is opened with the signing private key, so the container needs its
		// signing pair first.
		if (c == null || c.signKey == null) {
			return SAR_INVALIDHANDLEERR;
		}
		try {
			// The SM2-decrypted key is cut or zero-padded to 16 bytes for SM4; the private blob is
			// decrypted in ECB without padding, so it must be a multiple of 16 bytes.
			byte[] symKey = sm2Decrypt(c.signKey.getPrivate(), key.ECCCipherBlob);
			Cipher cipher = Cipher.getInstance("SM4/ECB/NoPadding", BC);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(symKey, 16), "SM4"));
			byte[] d = cipher.doFinal(key.cbEncryptedPriKey);
			// The scalar is the blob's last 32 bytes: a 64-byte result yields d from bytes 32 to
			// 63.
			BigInteger priv = new BigInteger(1, Arrays.copyOfRange(d, d.length - 32, d.length));
			KeyFactory kf = KeyFactory.getInstance("EC", BC);
			org.bouncycastle.jce.spec.ECParameterSpec spec = org.bouncycastle.jce.ECNamedCurveTable.getParameterSpec("sm2p256v1");
			PrivateKey pk = kf.generatePrivate(new org.bouncycastle.jce.spec.ECPrivateKeySpec(priv, spec));
			// The public half comes from the supplied coordinates, not from d, and the pair
			// becomes the encryption pair.
			c.encKey = new KeyPair(fromGM(key.PubKey), pk);
			return SAR_OK;
		} catch (Exception e) {
			return SAR_INDATAERR;
		}
	}

	public int SKFImportECCKeyPairDetach4(Long hContainer, String containerName) {
		return SAR_NOTSUPPORTYETERR;
	}

	public int SKFImportRSAKeyPair(Long hContainer, int symAlgId, byte[] priv, int privLen, byte[] pub, int pubLen) {
		Container c = container(hContainer);
		if (c == null) {
			return SAR_INVALIDHANDLEERR;
		}
		try {
			KeyFactory kf = KeyFactory.getInstance("RSA", BC);
			// The public key must be X.509 SubjectPublicKeyInfo DER and the private key PKCS#8
			// DER, each cut to its given length; the container type is left as it was.
			c.encKey = new KeyPair(kf.generatePublic(new X509EncodedKeySpec(Arrays.copyOf(pub, pubLen))),
					kf.generatePrivate(new PKCS8EncodedKeySpec(Arrays.copyOf(priv, privLen))));
			return SAR_OK;
		} catch (Exception e) {
			return SAR_INDATAERR;
		}
	}

	// ---- SM2 ----

	public static void toGM(PublicKey key, ECCPubKeyVo vo) {
		// normalize puts the point in affine form so its coordinates can be read; each is
		// left-padded to 32 bytes.
		ECPoint q = ((org.bouncycastle.jce.interfaces.ECPublicKey) key).getQ().normalize();
		vo.BitLen = 256;
		vo.XCoordinate = BigIntegers.asUnsignedByteArray(32, q.getAffineXCoord().toBigInteger());
		vo.YCoordinate = BigIntegers.asUnsignedByteArray(32, q.getAffineYCoord().toBigInteger());
	}

	public static PublicKey fromGM(ECCPubKeyVo vo) throws Exception {
		// Rebuilds the point from unsigned big-endian coordinates, so leading zero bytes do not
		// matter.
		ECPoint q = SM2.getCurve().createPoint(new BigInteger(1, vo.XCoordinate), new BigInteger(1, vo.YCoordinate));
		org.bouncycastle.jce.spec.ECParameterSpec spec = org.bouncycastle.jce.ECNamedCurveTable.getParameterSpec("sm2p256v1");
		return KeyFactory.getInstance("EC", BC).generatePublic(new org.bouncycastle.jce.spec.ECPublicKeySpec(q, spec));
	}

	public static void toGM(RSAPublicKey key, PubKeyVo vo) {
		vo.AlgID = 0x00010000;
		vo.BitLen = key.getModulus().bitLength();
		// Unsigned encoding drops the sign byte BigInteger would add, so a 2048-bit modulus gives
		// 256 bytes.
		vo.Modulus = BigIntegers.asUnsignedByteArray(key.getModulus());
		vo.PublicExponent = BigIntegers.asUnsignedByteArray(key.getPublicExponent());
	}

	public static PublicKey fromGM(PubKeyVo vo) throws Exception {
		return KeyFactory.getInstance("RSA", BC).generatePublic(
				new RSAPublicKeySpec(new BigInteger(1, vo.Modulus), new BigInteger(1, vo.PublicExponent)));
	}

	public static BigInteger d(PrivateKey key) {
		return ((org.bouncycastle.jce.interfaces.ECPrivateKey) key).getD();
	}

	/** SM2 signature of a digest e that already includes Z. */
	public int SKFECCSignData(Long hContainer, byte[] digest, int len, ECCSigValueVo sig) {
		Container c = container(hContainer);
		if (c == null) {
			return SAR_INVALIDHANDLEERR;
		}
		if (c.type != 2 || c.signKey == null) {
			return SAR_KEYNOTFOUNTERR;
		}
		if (!loggedIn(c)) {
			return SAR_FAIL;
		}
		BigInteger n = DOMAIN.getN();
		// Only the first len bytes form e; a len past the array end appends zero bytes.
		BigInteger e = new BigInteger(1, Arrays.copyOf(digest, len));
		BigInteger d = d(c.signKey.getPrivate());
		BigInteger r, s;
		do {
			BigInteger k;
			do {
				// k is drawn from 1 to n-1, and r = (e + x of k·G) mod n; a zero r, or r + k equal
				// to n, draws a new k.
				k = BigIntegers.createRandomInRange(BigInteger.ONE, n.subtract(BigInteger.ONE), random);
				r = e.add(DOMAIN.getG().multiply(k).normalize().getAffineXCoord().toBigInteger()).mod(n);
			} while (r.signum() == 0 || r.add(k).equals(n));
			// s = (1 + d)^-1 · (k − r·d) mod n, and a zero s restarts with a new k; both values
			// are written as 32-byte big-endian numbers.
			s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
		} while (s.signum() == 0);
		sig.r = BigIntegers.asUnsignedByteArray(32, r);
		sig.s = BigIntegers.asUnsignedByteArray(32, s);
		return SAR_OK;
	}

	public int SKFECCVerify(Long hDev, ECCPubKeyVo pub, byte[] digest, int len, ECCSigValueVo sig) {
		BigInteger n = DOMAIN.getN();
		BigInteger r = new BigInteger(1, sig.r), s = new BigInteger(1, sig.s);
		// Rejects r or s outside 1 to n-1 before any point arithmetic.
		if (r.signum() <= 0 || r.compareTo(n) >= 0 || s.signum() <= 0 || s.compareTo(n) >= 0) {
			return SAR_FAIL;
		}
		BigInteger t = r.add(s).mod(n);
		if (t.signum() == 0) {
			return SAR_FAIL;
		}
		ECPoint q = SM2.getCurve().createPoint(new BigInteger(1, pub.XCoordinate), new BigInteger(1, pub.YCoordinate));
		// Computes s·G + t·Q with t = (r + s) mod n; the signature holds when (e + x of that
		// point) mod n equals r, using the same e as the signer.
		ECPoint p = DOMAIN.getG().multiply(s).add(q.multiply(t)).normalize();
		BigInteger e = new BigInteger(1, Arrays.copyOf(digest, len));
		return e.add(p.getAffineXCoord().toBigInteger()).mod(n).equals(r) ? SAR_OK : SAR_FAIL;
	}

	public byte[] sm2Encrypt(ECCPubKeyVo pub, byte[] data) throws Exception {
		ECPoint q = SM2.getCurve().createPoint(new BigInteger(1, pub.XCoordinate), new BigInteger(1, pub.YCoordinate));
		// C1C3C2 order matches the offsets toGM uses to split the result.
		SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
		engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(q, DOMAIN), random));
		return engine.processBlock(data, 0, data.length);
	}

	/** Splits C1 || C3 || C2 into the GM structure. */
	public static void toGM(byte[] c1c3c2, ECCEncValueVo vo) {
		// Byte 0 is the uncompressed-point marker, 1 to 32 X, 33 to 64 Y, 65 to 96 the SM3 hash,
		// and the rest the ciphertext; a 16-byte message gives 113 bytes and a 16-byte Cipher.
		vo.XCoordinate = Arrays.copyOfRange(c1c3c2, 1, 33);
		vo.YCoordinate = Arrays.copyOfRange(c1c3c2, 33, 65);
		vo.HASH = Arrays.copyOfRange(c1c3c2, 65, 97);
		vo.Cipher = Arrays.copyOfRange(c1c3c2, 97, c1c3c2.length);
		vo.CipherLen = vo.Cipher.length;
	}

	public static byte[] sm2Decrypt(PrivateKey key, ECCEncValueVo vo) throws Exception {
		// CipherLen limits Cipher when positive; zero or less means the whole array.
		byte[] cipher = Arrays.copyOf(vo.Cipher, vo.CipherLen > 0 ? vo.CipherLen : vo.Cipher.length);
		byte[] in = new byte[97 + cipher.length];
		// Reassembles C1 || C3 || C2 in the layout toGM split, with 4 as the uncompressed-point
		// marker and the coordinates padded back to 32 bytes.
		in[0] = 4;
		System.arraycopy(BigIntegers.asUnsignedByteArray(32, new BigInteger(1, vo.XCoordinate)), 0, in, 1, 32);
		System.arraycopy(BigIntegers.asUnsignedByteArray(32, new BigInteger(1, vo.YCoordinate)), 0, in, 33, 32);
		System.arraycopy(vo.HASH, 0, in, 65, 32);
		System.arraycopy(cipher, 0, in, 97, cipher.length);
		SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
		engine.init(false, new ECPrivateKeyParameters(d(key), DOMAIN));
		return engine.processBlock(in, 0, in.length);
	}

	public int SKFExtECCEncrypt(ECCPubKeyVo pub, byte[] data, int len, ECCEncValueVo cipher) {
		try {
			toGM(sm2Encrypt(pub, Arrays.copyOf(data, len)), cipher);
			return SAR_OK;
		} catch (Exception e) {
			return SAR_FAIL;
		}
	}

	/** Decrypts with the container's encryption key, or its signing key when it has no other. */
	public int SKFECCPriKeyOperation(Long hContainer, ECCEncValueVo cipher, byte[] data, Integer len) {
		Container c = container(hContainer);
		if (c == null) {
			return SAR_INVALIDHANDLEERR;
		}
		// Prefers the encryption pair; the login check runs before the key checks, so a logged-out
		// caller gets SAR_FAIL even when the container has no key.
		KeyPair kp = c.encKey != null ? c.encKey : c.signKey;
		if (!loggedIn(c)) {
			return SAR_FAIL;
		}
		if (c.type != 2 || kp == null) {
			return SAR_KEYNOTFOUNTERR;
		}
		try {
			return copyOut(sm2Decrypt(kp.getPrivate(), cipher), data, len);
		} catch (Exception e) {
			return SAR_INDATAERR;
		}
	}

	public int SKFDecryptBySM2SignPriKey(Long hContainer, ECCEncValueVo cipher, byte[] data, Integer len) {
		Container c = container(hContainer);
		if (c == null) {
			return SAR_INVALIDHANDLEERR;
		}
		// Uses the signing key even when an encryption pair exists.
		if (c.type != 2 || c.signKey == null) {
			return SAR_KEYNOTFOUNTERR;
		}
		if (!loggedIn(c)) {
			return SAR_FAIL;
		}
		try {
			return copyOut(sm2Decrypt(c.signKey.getPrivate(), cipher), data, len);
		} catch (Exception e) {
			return SAR_INDATAERR;
		}
	}

	// ---- RSA ----

	public int SKFRSASignData(Long hContainer, byte[] data, int len, byte[] sig, Integer sigLen) {
		Container c = container(hContainer);
		if (c == null) {
			return SAR_INVALIDHANDLEERR;
		}
		if (!loggedIn(c)) {
			return SAR_FAIL;
		}
		if (c.type != 1 || c.signKey == null) {
			return SAR_KEYNOTFOUNTERR;
		}
		try {
			// NONEwithRSA pads and signs the len bytes as given without hashing them, so the
			// caller supplies any digest or DigestInfo encoding.
			java.security.Signature s = java.security.Signature.getInstance("NONEwithRSA", BC);
			s.initSign(c.signKey.getPrivate());
			s.update(data, 0, len);
			return copyOut(s.sign(), sig, sigLen);
		} catch (Exception e) {
			return SAR_FAIL;
		}
	}

	public int SKFRSAVerify(PubKeyVo pub, byte[] data, int len, byte[] sig, int sigLen) {
		try {
			java.security.Signature s = java.security.Signature.getInstance("NONEwithRSA", BC);
			s.initVerify(fromGM(pub));
			s.update(data, 0, len);
			// Only the first sigLen bytes of sig are checked, and any provider error is reported
			// as a failed verification.
			return s.verify(Arrays.copyOf(sig, sigLen)) ? SAR_OK : SAR_FAIL;
		} catch (Exception e) {
			return SAR_FAIL;
		}
	}

	public int SKFExtRSAEncrypt(PubKeyVo pub, byte[] data, int len, byte[] out, Integer outLen) {
		try {
			// PKCS#1 v1.5 padding limits data to the modulus length minus 11 bytes, 245 for a
			// 2048-bit key; longer input returns SAR_FAIL.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", BC);
			cipher.init(Cipher.ENCRYPT_MODE, fromGM(pub));
			return copyOut(cipher.doFinal(data, 0, len), out, outLen);
		} catch (Exception e) {
			return SAR_FAIL;
		}
	}

	public int SKFRSAPriKeyOperation(Long hContainer, byte[] data, int len, byte[] out, Integer outLen) {
		Container c = container(hContainer);
		if (c == null) {
			return SAR_INVALIDHANDLEERR;
		}
		// Decrypts with the encryption pair when one was imported, else the signing pair; a
		// container type other than 1 is refused.
		KeyPair kp = c.encKey != null ? c.encKey : c.signKey;
		if (!loggedIn(c)) {
			return SAR_FAIL;
		}
		if (c.type != 1 || kp == null) {
			return SAR_KEYNOTFOUNTERR;
		}
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", BC);
			cipher.init(Cipher.DECRYPT_MODE, kp.getPrivate());
			return copyOut(cipher.doFinal(data, 0, len), out, outLen);
		} catch (Exception e) {
			return SAR_INDATAERR;
		}
	}

	// ---- digests ----

	/** SM3 with a public key and user ID hashes Z first, as SM2 signing needs. */
	public int SKFDigestInit(Long hDev, int algId, ECCPubKeyVo pub, byte[] userId, int idLen, Long hDigest) {
		DigestState st = new DigestState();
		// Only ids 1, 2 and 4 are accepted, giving SM3, SHA-1 and SHA-256.
		switch (algId) {
			case 1: st.digest = new SM3Digest(); break;
			case 2: st.digest = new SHA1Digest(); break;
			case 4: st.digest = new SHA256Digest(); break;
			default: return SAR_NOTSUPPORTYETERR;
		}
		// With SM3 and a public key, Z is fed in before any data, so the final hash is SM3(Z ||
		// data) as SKFECCSignData expects.
		if (pub != null && algId == 1) {
			byte[] z = z(pub, Arrays.copyOf(userId, idLen));
			st.digest.update(z, 0, z.length);
		}
		register(st, hDigest);
		return SAR_OK;
	}

	public static byte[] z(ECCPubKeyVo pub, byte[] id) {
		SM3Digest sm3 = new SM3Digest();
		// The ID length is hashed first, in bits, as two big-endian bytes: a 16-byte ID gives 128,
		// written as 0x00 0x80. Then come the curve a and b, G's coordinates and the public key's,
		// each as 32 bytes.
		int bits = id.length * 8;
		sm3.update((byte) (bits >> 8));
		sm3.update((byte) bits);
		sm3.update(id, 0, id.length);
		for (BigInteger v : new BigInteger[]{SM2.getCurve().getA().toBigInteger(), SM2.getCurve().getB().toBigInteger(),
				SM2.getG().getAffineXCoord().toBigInteger(), SM2.getG().getAffineYCoord().toBigInteger(),
				new BigInteger(1, pub.XCoordinate), new BigInteger(1, pub.YCoordinate)}) {
			byte[] b = BigIntegers.asUnsignedByteArray(32, v);
			sm3.update(b, 0, b.length);
		}
		byte[] z = new byte[32];
		sm3.doFinal(z, 0);
		return z;
	}

	public int SKFDigest(Long hDigest, byte[] data, int len, byte[] hash, Integer hashLen) {
		Object o = get(hDigest);
		if (!(o instanceof DigestState)) {
			return SAR_INVALIDHANDLEERR;
		}
		Digest digest = ((DigestState) o).digest;
		// Hashes the last data and ends the digest; Bouncy Castle resets it in doFinal, so another
		// call on the same handle starts a new hash without the Z prefix.
		digest.update(data, 0, len);
		byte[] h = new byte[digest.getDigestSize()];
		digest.doFinal(h, 0);
		return copyOut(h, hash, hashLen);
	}

	// ---- symmetric session keys ----

	public static String cipherName(int algId) {
		// The first set bit wins in the order AES, DES, DESede; an algId with none of them is SM4.
		return (algId & 0x1000) != 0 ? "AES" : (algId & 0x2000) != 0 ? "DES" : (algId & 0x4000) != 0 ? "DESede" : "SM4";
	}

	public int SKFSetSymmKey(Long hDev, byte[] key, int algId, Long hKey) {
		if (key == null || key.length == 0) {
			return SAR_INVALIDPARAMERR;
		}
		SessionKey k = new SessionKey();
		k.algId = algId;
		// Cloned so later changes to the caller's array leave the session key alone; the length is
		// checked against the algorithm only in cipherInit.
		k.key = key.clone();
		register(k, hKey);
		return SAR_OK;
	}

	public SessionKey newSessionKey(int algId) {
		SessionKey k = new SessionKey();
		k.algId = algId;
		String family = cipherName(algId);
		// Key length follows the cipher family: 8 bytes for DES, 24 for DESede, 16 for AES and
		// SM4.
		k.key = new byte[family.equals("DES") ? 8 : family.equals("DESede") ? 24 : 16];
		random.nextBytes(k.key);
		return k;
	}

	public int SKFECCExportSessionKey(Long hContainer, int algId, ECCPubKeyVo pub, ECCEncValueVo cipher, Long hKey) {
		try {
			SessionKey k = newSessionKey(algId);
			// The new key leaves only in SM2-encrypted form for pub, and the plain copy stays
			// behind the registered handle.
			toGM(sm2Encrypt(pub, k.key), cipher);
			register(k, hKey);
			return SAR_OK;
		} catch (Exception e) {
			return SAR_FAIL;
		}
	}

	public int SKFRSAExportSessionKey(Long hContainer, int algId, PubKeyVo pub, byte[] wrapped, Integer len, Long hKey) {
		SessionKey k = newSessionKey(algId);
		// The key is registered whenever encryption returns SAR_OK, which includes a length-only
		// call with a null buffer; SAR_BUFFER_TOO_SMALL leaves it unregistered.
		int code = SKFExtRSAEncrypt(pub, k.key, k.key.length, wrapped, len);
		if (code == SAR_OK) {
			register(k, hKey);
		}
		return code;
	}

	/** Unwraps a session key sent to this container: an ECCEncValueVo for SM2, raw bytes for RSA. */
	public int SKFImportSessionKey(Long hContainer, int algId, Object wrapped, int len, Long hKey) {
		Container c = container(hContainer);
		if (c == null) {
			return SAR_INVALIDHANDLEERR;
		}
		KeyPair kp = c.encKey != null ? c.encKey : c.signKey;
		if (kp == null) {
			return SAR_KEYNOTFOUNTERR;
		}
		if (!loggedIn(c)) {
			return SAR_FAIL;
		}
		try {
			byte[] key;
			// The kind of the wrapped object, not algId, picks SM2 or RSA unwrapping.
			if (wrapped instanceof ECCEncValueVo) {
				key = sm2Decrypt(kp.getPrivate(), (ECCEncValueVo) wrapped);
			} else {
				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", BC);
				cipher.init(Cipher.DECRYPT_MODE, kp.getPrivate());
				key = cipher.doFinal((byte[]) wrapped, 0, len);
			}
			// The unwrapped bytes become a new session-key handle just as SKFSetSymmKey would make
			// it; an empty result gives SAR_INVALIDPARAMERR.
			return SKFSetSymmKey(hContainer, key, algId, hKey);
		} catch (Exception e) {
			return SAR_INDATAERR;
		}
	}

	/** Mode bits: ECB 0x01, CBC 0x02, CFB 0x04, OFB 0x08; padding type 0 none, otherwise PKCS#5. */
	public int cipherInit(Long hKey, KeyOperationVo param, int mode) {
		Object o = get(hKey);
		if (!(o instanceof SessionKey)) {
			return SAR_INVALIDHANDLEERR;
		}
		SessionKey k = (SessionKey) o;
		String family = cipherName(k.algId);
		// The low four bits pick the mode; any value other than 2, 4 or 8 falls back to ECB.
		int m = k.algId & 0x0F;
		String block = m == 2 ? "CBC" : m == 4 ? "CFB" : m == 8 ? "OFB" : "ECB";
		// Padding is requested only for modes 1 and 2; every other mode, including the ECB
		// fallback, runs without it, and ECB without padding needs whole blocks.
		String padding = param != null && param.PaddingType != 0 && (m == 1 || m == 2) ? "PKCS5Padding" : "NoPadding";
		try {
			// A new Cipher replaces any operation still running on this key.
			k.cipher = Cipher.getInstance(family + "/" + block + "/" + padding, BC);
			SecretKeySpec spec = new SecretKeySpec(k.key, family);
			if (block.equals("ECB")) {
				k.cipher.init(mode, spec);
			} else {
				// The IV is cut or zero-filled to the block size: an 8-byte IV for SM4 gets 8 zero
				// bytes added, and a missing IV becomes all zeros.
				byte[] iv = Arrays.copyOf(param == null || param.IV == null ? new byte[0] : param.IV, k.cipher.getBlockSize());
				k.cipher.init(mode, spec, new IvParameterSpec(iv));
			}
			return SAR_OK;
		} catch (Exception e) {
			// A key length the cipher rejects, or a bad IV, ends here as SAR_INVALIDPARAMERR.
			return SAR_INVALIDPARAMERR;
		}
	}

	public int cipherRun(Long hKey, byte[] data, int len, byte[] out, Integer outLen, boolean last) {
		Object o = get(hKey);
		if (!(o instanceof SessionKey) || ((SessionKey) o).cipher == null) {
			return SAR_INVALIDHANDLEERR;
		}
		try {
			Cipher cipher = ((SessionKey) o).cipher;
			// Final calls pass null data, so doFinal flushes what update buffered; update may
			// return null when it only buffered, which is reported as zero bytes.
			byte[] result = last ? (data == null ? cipher.doFinal() : cipher.doFinal(data, 0, len)) : cipher.update(data, 0, len);
			return copyOut(result == null ? new byte[0] : result, out, outLen);
		} catch (Exception e) {
			return SAR_INDATAERR;
		}
	}

	/**
	 * Encrypt and decrypt share cipherRun; which one happens was fixed by the mode given to
	 * cipherInit.
	 */
	public int SKFEncryptInit(Long hKey, KeyOperationVo param) {
		return cipherInit(hKey, param, Cipher.ENCRYPT_MODE);
	}

	/**
	 * One-shot call: all the data goes through doFinal, after which the cipher is back in its
	 * initialized state for another message.
	 */
	public int SKFEncrypt(Long hKey, byte[] data, int len, byte[] out, Integer outLen) {
		return cipherRun(hKey, data, len, out, outLen, true);
	}

	public int SKFEncryptUpdate(Long hKey, byte[] data, int len, byte[] out, Integer outLen) {
		return cipherRun(hKey, data, len, out, outLen, false);
	}

	public int SKFEncryptFinal(Long hKey, byte[] out, Integer outLen) {
		return cipherRun(hKey, null, 0, out, outLen, true);
	}

	public int SKFDecryptInit(Long hKey, KeyOperationVo param) {
		return cipherInit(hKey, param, Cipher.DECRYPT_MODE);
	}

	public int SKFDecrypt(Long hKey, byte[] data, int len, byte[] out, Integer outLen) {
		return cipherRun(hKey, data, len, out, outLen, true);
	}

	public int SKFDecryptUpdate(Long hKey, byte[] data, int len, byte[] out, Integer outLen) {
		return cipherRun(hKey, data, len, out, outLen, false);
	}

	public int SKFDecryptFinal(Long hKey, byte[] out, Integer outLen) {
		return cipherRun(hKey, null, 0, out, outLen, true);
	}
}
