// Stand-in back end for the trading app: the publisher's release files. An update APK is a small
// package signed (JAR signing, as apk-parser reads it) with the release key; the key is made once
// per run with the JDK's keytool, so only a device whose app carries that certificate accepts it.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

final class Release {
    private static KeyStore.PrivateKeyEntry key;

    private Release() {
    }

    /** The release key and its self-signed certificate (keytool, RSA 2048). */
    static synchronized KeyStore.PrivateKeyEntry key() {
        if (key != null) return key;
        try {
            File store = File.createTempFile("standin-release", ".p12");
            store.delete();
            String pass = "standin";
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "release",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=mit_atrade release",
                    "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", pass, "-keypass", pass)
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(store)) {
                ks.load(in, pass.toCharArray());
            }
            store.delete();
            key = (KeyStore.PrivateKeyEntry) ks.getEntry("release", new KeyStore.PasswordProtection(pass.toCharArray()));
            return key;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** DER of the release certificate (what an app signed with the release key carries). */
    static byte[] certificate() {
        try {
            return key().getCertificate().getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The update package of a version: its manifest and version file, signed with the release key. */
    static byte[] apk(String version) {
        try {
            File unsigned = File.createTempFile("standin-apk", ".zip");
            try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(unsigned))) {
                z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                z.write(("<manifest package=\"com.quarilia.mit_atrade\" android:versionName=\"" + version + "\"/>").getBytes(StandardCharsets.UTF_8));
                z.putNextEntry(new ZipEntry("assets/version.txt"));
                z.write(version.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipFile zip = new ZipFile(unsigned)) {
                new JarSigner.Builder(key()).signerName("CERT").build().sign(zip, out);
            }
            unsigned.delete();
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
