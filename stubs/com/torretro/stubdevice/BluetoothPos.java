// Stand-in for the Bluetooth POS / receipt printer that service/BluetoothPrinterService talks to over RFCOMM:
// a local peer that records what it is sent and answers as utils/CardTradeProtocol (POS) or the ESC/POS status query (printer) expects.
package com.torretro.stubdevice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One device on the other end of a socket's streams. As a POS it announces its id, then the card
 * on the reader (if one is placed), and answers each command frame (D1 xx ... xor 03) with a
 * success frame (02 len body xor 03); a card trade reply carries the card number and trade data.
 * As a printer it keeps the text between the init command and the status query (1C 76) and
 * answers the status byte. It runs until the app stops talking.
 */
public class BluetoothPos extends Thread {
    public static final String POS_ID = "000000000731";
    public static final String TRADE_INFO = "5452414445303031";

    public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> printed = Collections.synchronizedList(new ArrayList<String>());
    private final boolean printer;
    private final InputStream fromApp;
    private final OutputStream toApp;
    private final String cardNo;
    private final int balanceFen;

    /** A POS with a city card (cardNo: 16 hex digits, or null for none) holding balanceFen. */
    public BluetoothPos(InputStream fromApp, OutputStream toApp, String cardNo, int balanceFen) {
        this(false, fromApp, toApp, cardNo, balanceFen);
    }

    /** A receipt printer. */
    public BluetoothPos(InputStream fromApp, OutputStream toApp) {
        this(true, fromApp, toApp, null, 0);
    }

    private BluetoothPos(boolean printer, InputStream fromApp, OutputStream toApp, String cardNo, int balanceFen) {
        this.printer = printer;
        this.fromApp = fromApp;
        this.toApp = toApp;
        this.cardNo = cardNo;
        this.balanceFen = balanceFen;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            if (!printer) {
                byte[] pos = new byte[38];
                System.arraycopy(hex(POS_ID), 0, pos, 32, 6);
                send(pos);
                if (cardNo != null) {
                    byte[] card = new byte[38];
                    System.arraycopy(hex(cardNo), 0, card, 3, 8);
                    card[16] = (byte) (balanceFen >> 24);
                    card[17] = (byte) (balanceFen >> 16);
                    card[18] = (byte) (balanceFen >> 8);
                    card[19] = (byte) balanceFen;
                    card[21] = 0x20;
                    send(card);
                }
            }
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            int b;
            while ((b = fromApp.read()) >= 0) {
                got.write(b);
                Thread.sleep(50);
                while (fromApp.available() > 0) got.write(fromApp.read());
                byte[] in = got.toByteArray();
                if (printer) {
                    int n = in.length;
                    if (n >= 23 && in[n - 2] == 0x1c && in[n - 1] == 'v') {
                        printed.add(new String(in, 21, n - 23, StandardCharsets.UTF_8));
                        toApp.write(0x50);
                        toApp.flush();
                        got.reset();
                    }
                    continue;
                }
                commands.add(toHex(in));
                got.reset();
                byte[] body = new byte[40 + TRADE_INFO.length() / 2];
                if (in.length > 1 && in[1] == (byte) 0x88 && cardNo != null) {
                    byte[] ascii = cardNo.substring(5).getBytes(StandardCharsets.US_ASCII);
                    System.arraycopy(ascii, 0, body, 2, 11);
                    System.arraycopy(hex(TRADE_INFO), 0, body, 38, TRADE_INFO.length() / 2);
                }
                send(body);
            }
        } catch (Exception e) {
            // 应用关闭了连接
        }
    }

    private void send(byte[] body) throws Exception {
        byte xor = 0;
        for (byte x : body) xor ^= x;
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x02);
        f.write(body.length >> 8);
        f.write(body.length);
        f.write(body);
        f.write(xor);
        f.write(0x03);
        toApp.write(f.toByteArray());
        toApp.flush();
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static String toHex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }
}
