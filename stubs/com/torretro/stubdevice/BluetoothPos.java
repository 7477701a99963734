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
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One device on the other end of a socket's streams. As a POS it announces its id, then the card
 * on the reader (if one is placed), and answers each command frame (D1 xx ... xor 03) with a
 * success frame (02 len body xor 03); a card trade reply carries the card number and trade data.
 * As a printer it keeps the text between the init command and the status query (1C 76) and
 * answers the status byte. The app's side of the link is appInput/appOutput (hand them to the
 * socket the app connects); it runs until the app closes its side.
 */
public class BluetoothPos extends Thread {
    public static final String POS_ID = "000000000731";
    public static final String TRADE_INFO = "5452414445303031";

    public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> printed = Collections.synchronizedList(new ArrayList<String>());
    private final boolean printer;
    private final LinkedBlockingQueue<Integer> sent = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<Integer> answers = new LinkedBlockingQueue<>();
    /** 应用读取的一端 */
    public final InputStream appInput = new QueueIn(answers);
    /** 应用写入的一端；close() 结束本设备 */
    public final OutputStream appOutput = new OutputStream() {
        @Override
        public void write(int b) {
            sent.add(b & 0xff);
        }

        @Override
        public void close() {
            sent.add(-1);
        }
    };
    private final InputStream fromApp = new QueueIn(sent);
    private final OutputStream toApp = new OutputStream() {
        @Override
        public void write(int b) {
            answers.add(b & 0xff);
        }
    };
    private final String cardNo;
    private final int balanceFen;

    /** A POS with a city card (cardNo: 16 hex digits, or null for none) holding balanceFen. */
    public BluetoothPos(String cardNo, int balanceFen) {
        this(false, cardNo, balanceFen);
    }

    /** A receipt printer. */
    public BluetoothPos() {
        this(true, null, 0);
    }

    private BluetoothPos(boolean printer, String cardNo, int balanceFen) {
        this.printer = printer;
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

    private static class QueueIn extends InputStream {
        private final LinkedBlockingQueue<Integer> q;

        QueueIn(LinkedBlockingQueue<Integer> q) {
            this.q = q;
        }

        @Override
        public int read() {
            try {
                return q.take();
            } catch (InterruptedException e) {
                return -1;
            }
        }

        @Override
        public int read(byte[] b, int off, int len) {
            int c = read();
            if (c < 0) return -1;
            b[off] = (byte) c;
            return 1;
        }

        @Override
        public int available() {
            return q.size();
        }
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
