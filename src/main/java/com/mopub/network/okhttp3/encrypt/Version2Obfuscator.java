package com.mopub.network.okhttp3.encrypt;

/**
 * Encryption version 2. The client knows only the version-1 scheme (RSA with the bundled keys),
 * so version 2 is encrypted and decrypted the same way.
 */
public class Version2Obfuscator extends Version1Obfuscator {
}
