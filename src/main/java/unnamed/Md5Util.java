/*
 * Returns the MD5 of the string's default-charset bytes as 32 lowercase hex digits.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes());

			StringBuffer hex = new StringBuffer("");

			int nibble = 0;

			for (int i = 0; i < hash.length; i++) {

				// Signed bytes are lifted to 0-255 and padded to two digits: -1 becomes ff, 10
				// becomes 0a.
				nibble = hash[i];

				if (nibble < 0)

					nibble = 256 + nibble;

				if (nibble < 16)

					hex.append("0");

				hex.append(Integer.toHexString(nibble));
			}

			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}

	}

}
