/*
 * Parses an otpauth URI plus a Base32 secret into an OTP account and computes its one-time codes.
 * The constructor validates or defaults each parameter and decodes the secret. generateCode turns
 * a counter into a code with HMAC and truncation, and toString rebuilds an otpauth URI from the
 * fields. Only counter is mutable, and TotpGenerator advances it for counter-based accounts.
 */
package app.attestation;

import android.net.Uri;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingonemfa.OtpException;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@Instrumented
public final class OtpAccount {
    /**
     * The 26 symbols for Steam codes; each code character is one base-26 digit.
     */
    public static final char[] STEAM_CHARS = {'2', '3', '4', '5', '6', '7', '8', '9', 'B', 'C', 'D', 'F', 'G', 'H', 'J', 'K', 'M', 'N', 'P', 'Q', 'R', 'T', 'V', 'W', 'X', 'Y'};

    public final byte[] secret;
    public final String accountName;
    public final String issuerLabel;
    public final String issuer;
    public final String algorithm;
    /**
     * 1 for hotp, 2 for totp, taken from the URI authority.
     */
    public final int type;
    public final int digits;
    public final int period;

    public long counter;

    /**
     * Any missing or invalid part throws OtpException. A label without a colon gets an empty
     * issuerLabel and uses the whole label as accountName; path /Acme:alice gives issuerLabel Acme
     * and accountName alice.
     */
    public OtpAccount(OtpParams params) throws OtpException {
        Uri uri = params.uri;
        if (uri == null) {
            throw new OtpException();
        }

        if (uri.getScheme() == null || !uri.getScheme().equals("otpauth")) {
            throw new OtpException();
        }
        if (uri.getAuthority() == null) {
            throw new OtpException();
        }
        if (uri.getAuthority().equals("totp")) {
            type = 2;
        } else if (uri.getAuthority().equals("hotp")) {
            type = 1;
        } else {
            throw new OtpException();
        }

        if (uri.getPath() == null) {
            throw new OtpException();
        }
        String path = uri.getPath();
        if (path == null) {
            throw new OtpException();
        }

        // remove the first "/" from the path
        String label = path.replaceFirst("/", "");

        // an empty label is rejected
        if (label.isEmpty()) {
            throw new OtpException();
        }

        int colonIdx = label.indexOf(':');
        //<issuerLabel><:><accountName>
        issuerLabel = colonIdx >= 0 ? label.substring(0, colonIdx) : "";
        issuer = uri.getQueryParameter("issuer");
        accountName = label.substring(colonIdx >= 0 ? colonIdx + 1 : 0);


        String algorithmParam = uri.getQueryParameter("algorithm");
        if (algorithmParam == null) {
            algorithmParam = "sha1";
        }
        // The name is uppercased with a fixed locale, so sha256 becomes SHA256, then checked by
        // requesting HmacSHA256 from Mac, so an unsupported algorithm fails here rather than in
        // generateCode.
        algorithm = algorithmParam.toUpperCase(Locale.US);
        try {
            Mac.getInstance("Hmac" + algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new OtpException();
        }


        try {
            String digitsStr = uri.getQueryParameter("digits");
            if(digitsStr == null) {
                digitsStr = "6";
            }
            digits = Integer.parseInt(digitsStr);
            // Only 6 or 8 digits are accepted, unless the label issuer is exactly Steam, where any
            // parsed value passes.
            if (!(issuerLabel.equals("Steam") ||  digits == 6 ||  digits == 8)){
                throw new OtpException();
            }
                   } catch (NumberFormatException e) {
            throw new OtpException();
        }

        try {
            String periodParam = uri.getQueryParameter("period");
            if(periodParam == null){
                periodParam = "30";
            }
            int parsedPeriod = Integer.parseInt(periodParam);
            // A zero or negative period falls back to 30 seconds, while non-numeric text throws.
            period = parsedPeriod <= 0 ? 30 : parsedPeriod;
        } catch (NumberFormatException e) {
            throw new OtpException();
        }

        // Only hotp accounts read the counter parameter; totp accounts keep counter at 0.
        if (type == 1) {
            counter = 0;
            try {
                String counterStr = uri.getQueryParameter("counter");
                if (counterStr == null){
                    counterStr = "0";
                }
                counter = Long.parseLong(counterStr);
            } catch (NumberFormatException e) {
                throw new OtpException();
            }
        }

        byte[] secretBytes;
        try {
            // Base32.decode already zeroes the input when it succeeds; if decoding fails,
            // OtpException replaces the decoding error.
            secretBytes = Base32.decode(params.secret);
            Arrays.fill(params.secret, (byte) 0);
        } catch (Exception e) {
            throw new OtpException();
        }

        secret = secretBytes;

        if (uri.getQueryParameter("image") != null) {

        }
    }

    /**
     * The HMAC is taken over the 8-byte big-endian counter; the low 4 bits of the last hash byte
     * pick an offset, and four bytes from there with the top bit cleared form a 31-bit value.
     * Returns an empty string if the key or algorithm is rejected.
     */
    public String generateCode(long counter) {
        ByteBuffer buf = ByteBuffer.allocate(8);
        buf.putLong(counter);
        byte[] value = buf.array();

        // radix becomes 10^digits, e.g. 1,000,000 for 6 digits; non-Steam accounts only allow 6 or
        // 8, so it fits in an int.
        int radix = 1;
        for (int i = digits; i > 0; i--)
            radix *= 10;

        try {
            String cryptoAlg = "Hmac" + algorithm;
            Mac mac = Mac.getInstance(cryptoAlg);
            mac.init(new SecretKeySpec(secret, cryptoAlg));

            byte[] hash = mac.doFinal(value);
            int offset = hash[hash.length - 1] & 0xf;
            int truncated = (hash[offset] & 0x7f) << 24 |
                    (hash[offset + 1] & 0xff) << 16 |
                    (hash[offset + 2] & 0xff) << 8 |
                    (hash[offset + 3] & 0xff);
            if (issuerLabel.equals("Steam")) {
                String code = "";
                for (int i = 0; i < digits; i++) {
                    // Steam codes take base-26 digits from the low end: each character is
                    // truncated % 26 mapped through STEAM_CHARS, then truncated is divided by 26.
                    int index = truncated % STEAM_CHARS.length;
                    char val = STEAM_CHARS[index];
                    code += val;
                    truncated /= STEAM_CHARS.length;
                }
                return code;
            } else {
                // Truncated 1,284,755,224 with 6 digits gives 755224, and a remainder of 4321 is
                // left-padded to 004321; the remainder is always below radix, so the padding loop
                // ends.
                String code = Integer.toString(truncated % radix);
                while (code.length() != digits) {
                    code = "0" + code;
                }
                return code;
            }
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String toString() {
        // issuerLabel and accountName are joined with a colon only when issuerLabel is non-empty.
        String label = issuerLabel.equals("") ? accountName : issuerLabel + ":" + accountName;

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("otpauth");
        builder.path(label);

        // Base32-encode the secret
        String secretStr = "";
        Base32 base32 = Base32.INSTANCE;
        if (secret.length != 0) {
            // length * 8 must fit into an int
            if (secret.length >= 268435456) {
                throw new IllegalArgumentException();
            }
            int bitsLeft = 8;
            int bitsPerChar = base32.bitsPerChar;
            StringBuilder encoded = new StringBuilder((secret.length * 8 + bitsPerChar - 1) / bitsPerChar);
            int buffer = secret[0];
            int next = 1;
            // Emits five bits per character without '=' padding, zero-filling the last group. For
            // the single byte 0xFF, 8 bits yield index 31 ('7') with 3 left, then 2 zero bits give
            // 11100 = 28 ('4'), so the result is "74". Sign extension of secret[0] is harmless,
            // since only masked low bits are read.
            while (bitsLeft > 0 || next < secret.length) {
                if (bitsLeft < bitsPerChar) {
                    if (next < secret.length) {
                        buffer = buffer << 8 | secret[next] & 0xff;
                        bitsLeft += 8;
                        next++;
                    } else {
                        int pad = bitsPerChar - bitsLeft;
                        buffer <<= pad;
                        bitsLeft += pad;
                    }
                }
                bitsLeft -= bitsPerChar;
                encoded.append(base32.alphabet[buffer >> bitsLeft & base32.mask]);
            }
            secretStr = encoded.toString();
        }
        builder.appendQueryParameter("secret", secretStr);

        // issuer
        String issuer = this.issuer == null ?
                issuerLabel : this.issuer;
        builder.appendQueryParameter("issuer", issuer);

        builder.appendQueryParameter("algorithm", algorithm);
        builder.appendQueryParameter("digits", Integer.toString(digits));
        builder.appendQueryParameter("period", Integer.toString(period));

        // Ordinal 0 writes an hotp authority plus the next counter value, counter + 1; ordinal 1
        // writes totp; any other value leaves the authority unset.
        int ordinal = IntMath.decrement(type);
        if (ordinal != 0) {
            if (ordinal == 1) {
                builder.authority("totp");
            }
        } else {
            builder.authority("hotp");
            builder.appendQueryParameter("counter", Long.toString(counter + 1));
        }

        Uri uri = builder.build();
        return uri.toString();
    }



}
