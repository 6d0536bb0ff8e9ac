/*
 * Checks SmsReceiver by broadcasting a hand-built SMS_RECEIVED intent and reading the frames that
 * WatchKit's watch received. With message reminders on, the watch must get one SMS_ALERT_NAME
 * frame with the sender, then SMS_ALERT_CONTENT packets that carry the text as UTF-16BE. With
 * reminders off, it must get no frames. setUp starts and connects the watch, tearDown finishes it,
 * and sms builds the PDU that both tests send.
 */
package com.zaltatia.yjy.ui.broadcastReseiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.lorretra.sdk.data.Protocol;
import com.lorretra.sdk.type.PhoneType;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.activity.WatchKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import unnamed.PreferenceStore;

/**
 * Message reminders: a received SMS goes to the connected watch as its sender, then its text in
 * packets of twelve bytes, all under one sequence number.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

    private static final String SENDER = "13912345678";
    /** Fourteen characters: 28 bytes of UTF-16, so packets of 12, 12 and 4 bytes. */
    private static final String TEXT = "明天上午九点在三楼会议室开会";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = WatchKit.start();
        WatchKit.connect();
    }

    @After
    public void tearDown() throws Exception {
        WatchKit.finish();
    }

    @Test
    public void aMessageReachesTheWatchAsSenderThenTwelveBytePackets() throws Exception {
        PreferenceStore.getInstance(app).setWatchMessageFormat(true);

        app.sendBroadcast(sms(SENDER, TEXT));
        // After three content frames arrive, 100 more of WatchKit time passes so that any extra
        // frame would show up before the count is asserted.
        AppHost.await(() -> WatchKit.frames(Protocol.SMS_ALERT_CONTENT).size() == 3);
        WatchKit.pass(100);

        byte[] name = WatchKit.frames(Protocol.SMS_ALERT_NAME).get(0);
        // The sequence byte is read from the name frame, one byte past the header, and each
        // content packet must carry the same byte right at the header.
        byte sequence = name[Protocol.HEADER + 1];
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(PhoneType.PHONE_NUMBER.ordinal());
        payload.write(sequence);
        payload.write(SENDER.getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(Protocol.frame(Protocol.SMS_ALERT_NAME, payload.toByteArray()), name);
        List<byte[]> packets = WatchKit.frames(Protocol.SMS_ALERT_CONTENT);
        assertEquals(3, packets.size());
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        int[] sizes = {12, 12, 4};
        for (int i = 0; i < 3; i++) {
            byte[] packet = packets.get(i);
            assertEquals(sequence, packet[Protocol.HEADER]);
            // packet[1] holds 1 plus the text size: the sequence byte and then 12, 12 or 4 bytes,
            // which together give the 28 bytes of TEXT.
            assertEquals(1 + sizes[i], packet[1]);
            // The text bytes follow the sequence byte; joined in order, they must decode as
            // UTF-16BE back to TEXT.
            text.write(Arrays.copyOfRange(packet, Protocol.HEADER + 1, packet.length));
        }
        assertEquals(TEXT, new String(text.toByteArray(), StandardCharsets.UTF_16BE));
    }

    @Test
    public void withMessageRemindersOffTheWatchHearsNothing() throws Exception {
        app.sendBroadcast(sms(SENDER, TEXT));
        // 300 of WatchKit time passes so that any frames would have arrived before both lists are
        // checked as empty.
        WatchKit.pass(300);

        assertTrue(WatchKit.frames(Protocol.SMS_ALERT_NAME).isEmpty());
        assertTrue(WatchKit.frames(Protocol.SMS_ALERT_CONTENT).isEmpty());
    }

    /** The system's broadcast of a received SMS: one GSM deliver PDU with a UCS-2 text. */
    static Intent sms(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes: 11 for SENDER.
        pdu.write(from.length());
        pdu.write(0x81); // national number
        // Semi-octets: an odd digit count is padded with F, and each pair is written low digit
        // first, so "13" becomes the byte 0x31.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol
        pdu.write(0x08); // UCS-2
        pdu.write(new byte[]{0x42, 0x10, 0x51, (byte) 0x90, 0x30, 0x00, 0x23}, 0, 7); // 2024-01-15 09:03:00 +08
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // For UCS-2 the user data length is a byte count: 28 for TEXT, which fits in the single
        // byte written here.
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        // The intent carries one PDU in the pdus array and names its format as 3gpp.
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()})
                .putExtra("format", "3gpp");
    }
}
