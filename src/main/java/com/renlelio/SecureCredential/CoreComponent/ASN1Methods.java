package com.renlelio.SecureCredential.CoreComponent;

/**
 * This class is the Java face of the CoreCpt library: the methods the SDK calls run on CoreCpt,
 * the others are native, and each returns an int. Output byte arrays are allocated by
 * the caller, and their sizes travel separately from the arrays. Java performs no bounds check
 * between those lengths and the arrays before the native call.
 */
public class ASN1Methods {
	/**
	 * This instance is created during class initialisation.
	 */
	public static ASN1Methods jni = new ASN1Methods();

	/**
	 * The constructor is public, so more instances can be made.
	 */
	public ASN1Methods() {
	}

	/**
	 * The field is public and non-final, so outside code can replace it. This method returns
	 * whatever the field holds at the time of the call.
	 */
	public static ASN1Methods getInstance() {
		return jni;
	}

	/**
     * Parses a P1 signature packet, returning the raw data.
     *
     * @param sign     - Input
     * @param signLen  - Input
     * @param rawData  - Output
     * @param rawDataLen - Output, the length of the parsed raw data
     */
	public native int SKFAnalysisP1SignPkg(byte[] sign, int signLen, byte[] rawData, Integer rawDataLen);

	/**
	 * Parses PKCS#7 attached signature data into raw data, signature value and certificate.
	 * @param P7AttachedSignPkg- Input
	 * @param P7AttachedSignPkgLen- Input
	 * @param RawData- Output
	 * @param RawDataLen- Output, the length of the parsed raw data
	 * @param Signature- Output
	 * @param SignatureLen- Output, the length of the parsed signature value
	 * @param Cert- Output
	 * @param CertLen- Output, the length of the parsed certificate
	 */
	public native int SKFAnalysisP7AttachedSignPkg(byte[] P7AttachedSignPkg, int P7AttachedSignPkgLen, byte[] RawData, Integer RawDataLen, byte[] Signature, Integer SignatureLen, byte[] Cert, Integer CertLen);

	/**
	 * Parses a PKCS#7 envelope packet, returning the enveloped raw data and the session key.
	 * @param EnvelopePkg- Input
	 * @param EnvelopePkgLen- Input
	 * @param RawData- Output
	 * @param RawDataLen- Output, the length of the parsed raw data
	 * @param AlgID- Output, the algorithm ID of the session key
	 * @param Key- Output, the session key
	 * @param KeyLen- Output, the length of the session key
	 * @param EncType- Output, how the session key is encrypted
	 */
	public native int SKFAnalysisP7EnvelopePkg(byte[] EnvelopePkg, int EnvelopePkgLen, byte[] RawData, Integer RawDataLen, Integer AlgID, byte[] Key, Integer KeyLen, Integer EncType);

	/**
	 * Parses PKCS#7 detached signature data, returning the signature value and certificate.
	 * @param SignaturePkg- Input
	 * @param SignaturePkgLen- Input
	 * @param Signature- Output, signature data
	 * @param SignatureLen- Output, the length of the parsed signature value
	 * @param Cert- Output
	 * @param CertLen- Output, the length of the parsed certificate
	 */
	public native int SKFAnalysisP7DetachedSignPkg(byte[] SignaturePkg, int SignaturePkgLen, byte[] Signature, Integer SignatureLen, byte[] Cert, Integer CertLen);

	/**
	 * Parses a PKCS#7 certificate chain.
	 * @param P7CertChainPkg- Input
	 * @param P7CertChainPkgLen- Input
	 * @param OutBuffer- Output
	 * @param OutBufferLen- Output
	 */
	public native int SKFAnalysisP7CertChain(byte[] P7CertChainPkg, int P7CertChainPkgLen, byte[] OutBuffer, Integer OutBufferLen);

	/**
	 * Generates a PKCS#10 certificate request from the passed-in parameters.
	 * @param outputP10Request- Output
	 * @param outputP10RequestLen- Output
	 */
	public int SKFCreateP10PublicKeyPkg(Long hContainer, String ContainerName, int PUKType, byte[] Subject, int SubjectLen, String SubjectDN, byte[] outputP10Request, Integer outputP10RequestLen) { return CoreCpt.SKFCreateP10PublicKeyPkg(hContainer, ContainerName, PUKType, Subject, SubjectLen, SubjectDN, outputP10Request, outputP10RequestLen); }

	/**
	 * Generates a P1 signature packet from the raw data.
	 * @param SignedP1Pkg- Output
	 * @param SignedP1PkgLen- Output
	 */
	public native int SKFCreateP1SignPkg(byte[] RawData, int RawDataLen, byte[] SignedP1Pkg, Integer SignedP1PkgLen);

	/**
	 * Generates PKCS#7 attached signature data from the raw data and certificate.
	 * @param PKCS7AttachedSignPkg- Output
	 * @param PKCS7AttachedSignPkgLen- Output
	 */
	public native int SKFCreateP7AttachedSignPkg(byte[] Cert, int CertLen, String SignatureAlgorithm, byte[] RawData, int RawDataLen, int Includecert, byte[] PKCS7AttachedSignPkg, Integer PKCS7AttachedSignPkgLen);

	/**
	 * Generates PKCS#7 detached signature data from the raw data and certificate.
	 * @param PKCS7DetachedSignPkg- Output
	 * @param PKCS7DetachedSignPkgLen- Output
	 */
	public native int SKFCreateP7DetachedSignPkg(byte[] Cert, int CertLen, String SignatureAlgorithm, byte[] RawData, int RawDataLen, int Includecert, byte[] PKCS7DetachedSignPkg, Integer PKCS7DetachedSignPkgLen);

	/**
	 * Generates a PKCS#7 envelope packet from the raw data, session key and certificate.
	 * @param EnvelopePkg- Output
	 * @param EnvelopePkgLen- Output
	 */
	public native int SKFCreateP7EnvelopePkg(byte[] Cert, int CertLen, int AlgID, byte[] RawData, int RawDataLen, int Includecert, byte[] Key, int KeyLen, byte[] EnvelopePkg, Integer EnvelopePkgLen);

	/**
	 * Creates an SM2 public key packet from a GM format public key blob.
	 * @param SM2PubkeyPkg- Output
	 * @param SM2PubkeyPkgLen- Output
	 */
	public native int SKFCreateSM2PublicKeyPkgByGm(byte[] PublicBlob, int PublicBlobLen, byte[] SM2PubkeyPkg, Integer SM2PubkeyPkgLen);

	/**
	 * Exports the ECC encryption key pair.
	 * @param ExportedKeyPair- Output
	 */
	public int SKFExportECCEncryptKeyPair(byte[] SignCert, int SignCertLen, byte[] ContainerName, int KeyBits, ECCEncKeyVo ExportedKeyPair) { return CoreCpt.SKFExportECCEncryptKeyPair(SignCert, SignCertLen, ContainerName, KeyBits, ExportedKeyPair); }

	/**
	 * Exports the RSA encryption key pair.
	 */
	public int SKFExportRSAEncryptKeyPair(byte[] AuthenticatedData, int AuthenticatedDataLen, byte[] ContainerName, Integer ContainerNameLen, byte[] OutBuffer, Integer OutBufferLen) { return CoreCpt.SKFExportRSAEncryptKeyPair(AuthenticatedData, AuthenticatedDataLen, ContainerName, ContainerNameLen, OutBuffer, OutBufferLen); }

	/**
	 * Converts an ASN.1 encoded RSA public key to GM format.
	 */
	public int SKFAsnRSAPubKeyToGM(byte[] ASNPubkeyPkg, int ASNPubkeyPkgLen, PubKeyVo GMPubkey) { return CoreCpt.SKFAsnRSAPubKeyToGM(ASNPubkeyPkg, ASNPubkeyPkgLen, GMPubkey); }

	/**
	 * Converts ASN.1 encoded SM2 cipher data to GM format.
	 * @param ASN- Input, ASN.1 encoded encrypted data structure
	 */
	public int SKFAsnSM2CipherToGM(byte[] ASN, int ASNLen, ECCEncValueVo GMCipher) { return CoreCpt.SKFAsnSM2CipherToGM(ASN, ASNLen, GMCipher); }

	/**
	 * Converts an ASN.1 encoded SM2 public key to GM format.
	 */
	public int SKFAsnSM2PubkeyToGM(byte[] ASNPubkeyPkg, int ASNPubkeyPkgLen, ECCPubKeyVo GMPubkey) { return CoreCpt.SKFAsnSM2PubkeyToGM(ASNPubkeyPkg, ASNPubkeyPkgLen, GMPubkey); }

	/**
	 * Converts an ASN.1 encoded SM2 signature value to GM format.
	 */
	public int SKFAsnSM2SignToGM(byte[] ASN, int ASNLen, ECCSigValueVo GMSign) { return CoreCpt.SKFAsnSM2SignToGM(ASN, ASNLen, GMSign); }

	/**
	 * Converts a GM format RSA public key to ASN.1 encoding.
	 */
	public int SKFGMRSAPubKeyToAsn(PubKeyVo GMPubkey, byte[] ASNPubkeyPkg, Integer ASNPubkeyPkgLen) { return CoreCpt.SKFGMRSAPubKeyToAsn(GMPubkey, ASNPubkeyPkg, ASNPubkeyPkgLen); }

	/**
	 * Converts GM format SM2 cipher data to ASN.1 encoding.
	 */
	public int SKFGMSM2CipherToAsn(ECCEncValueVo GMCipher, int AlgID, byte[] ASN, Integer ASNLen) { return CoreCpt.SKFGMSM2CipherToAsn(GMCipher, AlgID, ASN, ASNLen); }

	/**
	 * Converts a GM format SM2 public key to ASN.1 encoding.
	 */
	public int SKFGMSM2PubkeyToAsn(ECCPubKeyVo GMPubkey, byte[] ASNPubkeyPkg, Integer ASNPubkeyPkgLen) { return CoreCpt.SKFGMSM2PubkeyToAsn(GMPubkey, ASNPubkeyPkg, ASNPubkeyPkgLen); }

	/**
	 * Converts a GM format SM2 signature value to ASN.1 encoding.
	 */
	public int SKFGMSM2SignToAsn(ECCSigValueVo GMSign, byte[] ASN, Integer ASNLen) { return CoreCpt.SKFGMSM2SignToAsn(GMSign, ASN, ASNLen); }

	/**
	 * Gets the value of the certificate extension identified by the OID.
	 */
	public native int SKFGetCertExtInfo(byte[] Cert, int CertLen, String Oid, byte[] OutBuffer, Integer OutBufferLen);

	/**
	 * Gets a basic information item of the certificate.
	 */
	public native int SKFGetCertItem(byte[] Cert, int CertLen, int Enum, byte[] GetValue, Integer GetValueLen);

	/**
	 * Decodes SM2 cipher data.
	 */
	public int sm2DecodeCipher(byte[] x1, byte[] y1, byte[] SRC, Object PlainLen, byte[] HashBuf, int C2) { return CoreCpt.sm2DecodeCipher(x1, y1, SRC, PlainLen, HashBuf, C2); }

	/**
	 * Encodes SM2 cipher data.
	 */
	public int sm2EncodeCipher(byte[] C1, Object C2, byte[] C3, byte[] SRC, byte[] EncryptedData, int HashBuf) { return CoreCpt.sm2EncodeCipher(C1, C2, C3, SRC, EncryptedData, HashBuf); }
}
