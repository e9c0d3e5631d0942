/*
 * Hashes the app's first signing certificate with SHA-1, formats the digest as colon-separated
 * uppercase hex, and compares it with the expected value given at construction. Every failure
 * while reading the certificate yields null, which check turns into false.
 */
package tellarex.beiwai.com.linecourseorg.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名校验：读取本应用签名证书的 SHA-1 指纹，格式为 "AA:BB:..."（大写十六进制、冒号分隔），
 * 与调用方给出的正式版指纹比较。取不到签名或不一致都视为校验不通过。
 */
public class SignCheck {

    private static final String TAG = "SignCheck";

    private final Context context;
    /**
     * 正式版签名证书的 SHA-1 指纹
     */
    private final String realCer;

    public SignCheck(Context context, String realCer) {
        this.context = context;
        this.realCer = realCer;
    }

    /**
     * @return true 签名与正式版一致
     */
    public boolean check() {
        if (realCer == null || realCer.isEmpty()) {
            return false;
        }
        String cer = getCertificateSHA1Fingerprint();
        if (cer == null) {
            return false;
        }
        // The expected value is trimmed and compared ignoring case, but its colons must match,
        // because the computed value always contains them.
        return realCer.trim().equalsIgnoreCase(cer);
    }

    /**
     * 本应用第一个签名证书的 SHA-1 指纹；取不到时返回 null
     */
    private String getCertificateSHA1Fingerprint() {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // Only the first entry is hashed; any further signatures are ignored.
            if (signatures == null || signatures.length == 0 || signatures[0] == null) {
                Log.w(TAG, "no signing certificate found");
                return null;
            }
            byte[] cert = signatures[0].toByteArray();
            if (cert == null || cert.length == 0) {
                return null;
            }
            MessageDigest md = MessageDigest.getInstance("SHA1");
            return byte2HexFormatted(md.digest(cert));
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Log.w(TAG, "cannot read signing certificate", e);
            return null;
        }
    }

    /**
     * 字节转成 "AA:BB:CC" 形式
     */
    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 3);
        for (int i = 0; i < arr.length; i++) {
            // Masking with 0xff stops negative bytes from sign-extending: (byte) -1 would
            // otherwise become "FFFFFFFF" instead of "FF".
            String h = Integer.toHexString(arr[i] & 0xff).toUpperCase();
            if (h.length() == 1) {
                str.append('0');
            }
            str.append(h);
            // A 20-byte SHA-1 digest becomes 20 pairs joined by 19 colons, 59 characters in all,
            // which fits the builder's initial capacity of 60.
            if (i < arr.length - 1) {
                str.append(':');
            }
        }
        return str.toString();
    }
}
