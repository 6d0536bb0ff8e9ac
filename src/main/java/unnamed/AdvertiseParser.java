/*
 * Walks raw BLE advertisement bytes as a series of length-type-value records and collects 16-bit
 * and 128-bit service UUIDs and the complete local name into an AdvertiseData. Unknown record
 * types are skipped, and a zero length or a record running past the end stops the walk.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AdvertiseParser {
	private static final String TAG = "act";

	public static AdvertiseData parse(byte[] data) {
		List<UUID> uuids = new ArrayList<UUID>();
		String name = null;
		if (data == null) {
			AdvertiseData advertiseData = new AdvertiseData(uuids, name);
			return advertiseData;
		}
		ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		// Each record needs a length byte, a type byte and at least one data byte; the length
		// counts the type byte too.
		while (buffer.remaining() > 2) {
			int length = buffer.get() & 0xFF;
			if (length == 0)
				break;

			byte type = buffer.get();
			if (length - 1 > buffer.remaining())
				break;
			switch (type) {
				case 0x02: // Partial list of 16-bit UUIDs
				case 0x03: // Complete list of 16-bit UUIDs
					length -= 1;
					while (length >= 2 && buffer.remaining() >= 2) {
						// The two little-endian bytes 0x0D 0x18 read as 0x180D, which expands into
						// the Bluetooth base UUID as 0000180d-0000-1000-8000-00805f9b34fb.
						UUID uuid = UUID.fromString(String.format(
								"%08x-0000-1000-8000-00805f9b34fb", buffer.getShort()));
						uuids.add(uuid);
						length -= 2;
					}
					buffer.position(buffer.position() + length);
					break;

				case 0x06: // Partial list of 128-bit UUIDs
				case 0x07: // Complete list of 128-bit UUIDs
					length -= 1;
					while (length >= 16 && buffer.remaining() >= 16) {
						// The 128-bit UUID is stored little-endian, so the low 64 bits come first.
						long lsb = buffer.getLong();
						long msb = buffer.getLong();
						UUID uuid = new UUID(msb, lsb);
						uuids.add(uuid);
						length -= 16;
					}
					buffer.position(buffer.position() + length);
					break;
				case 0x09:   //名字
					byte[] nameBytes = new byte[length - 1];
					buffer.get(nameBytes);
					try {
						name = new String(nameBytes, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					break;

				default:
					buffer.position(buffer.position() + length - 1);
					break;
			}
		}
		AdvertiseData advertiseData = new AdvertiseData(uuids, name);
		return advertiseData;
	}
}
