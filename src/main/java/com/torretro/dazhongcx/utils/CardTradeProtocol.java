/*
 * Builds command frames for a card reader reached through a
 * BluetoothPrinterService.ConnectedThread, sends them, and checks and decodes the replies. The
 * three send methods build each frame from two command bytes, the content, an XOR check byte over
 * both and a trailing 0x03. They pass the frame to executeCommand, which writes it and reads the
 * reply in two steps: first a three-byte header holding a big-endian body length, then the body,
 * XOR byte and tail. validateResponse checks the 0x02 head, 0x03 tail, length and XOR, and
 * fillTradeInfo copies body fields into the caller's UploadCardTradeInfo; parseResultStatus turns
 * the returned hex string into a status key and message.
 */
package com.torretro.dazhongcx.utils;

import android.text.TextUtils;
import android.util.Log;

import com.torretro.dazhongcx.entity.bean.UploadCardTradeInfo;
import com.torretro.dazhongcx.service.BluetoothPrinterService;

import java.util.HashMap;

public class CardTradeProtocol {
    private static final String TAG = "";
    /**
     * Status codes: validateResponse returns RESULT_ERROR or RESULT_SUCCESS, and parseResultStatus
     * uses all three as keys of its result map.
     */
    private static final int RESULT_ERROR = -1;
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_FAIL = 1;

    /**
     * 获取包体部分长度
     */
    private static int readCheckLength(byte[] data) {
        // Reads the body length from the three-byte reply header: hex characters 0-1 are the head
        // byte and 2-5 a big-endian 16-bit length, so header bytes 02 00 26 give "0026", i.e. 38;
        // fewer than three bytes makes substring throw.
        String checkoutResult = HexUtils.bytesToHex(data);
        Log.i(TAG, "response = " + checkoutResult);
        String head;
        String checkBody;
        int checkBodyLength;
        head = checkoutResult.substring(0, 2);
        Log.i(TAG, "head = " + head);
        checkBody = checkoutResult.substring(2, 2 + 4);
        Log.i(TAG, "checkBody = " + checkBody);
        checkBodyLength = Integer.parseInt(checkBody, 16);
        Log.i(TAG, "checkBodyLength = " + checkBodyLength);
        return checkBodyLength;
    }

    /**
     * 验证pos返回的消息
     *
     * @return -1 --- 错误
     * 0  --- 成功
     */
    private static int validateResponse(byte[] data, UploadCardTradeInfo ucti, int tradeCommand) {
        // Works on the hex form of the whole frame: characters 0-1 are the head, 2-5 the length,
        // the last four the XOR byte and tail, and everything between them is the body.
        String checkoutResult = HexUtils.bytesToHex(data);
        Log.i(TAG, "response = " + checkoutResult);
        String head;
        String checkBody;
        String checkTail;
        String checkXor;
        String body;
        int checkBodyLength;
        head = checkoutResult.substring(0, 2);
        Log.i(TAG, "head = " + head);
        checkBody = checkoutResult.substring(2, 2 + 4);
        Log.i(TAG, "checkBody = " + checkBody);
        checkBodyLength = Integer.parseInt(checkBody, 16);
        Log.i(TAG, "checkBodyLength = " + checkBodyLength);
        // For an 8-byte frame with length 3, the 16 hex characters leave characters 6 to 11 as the
        // body, i.e. three bytes.
        body = checkoutResult.substring(2 + 4, checkoutResult.length() - 2 - 2);//取出核心的数据段
        Log.i(TAG, "body = " + body);
        // fillTradeInfo runs before any of the checks below, so ucti may already be written when
        // the method returns RESULT_ERROR; a null ucti, as passed by sendTransaction, skips
        // filling.
        if (ucti != null) {
            fillTradeInfo(body, ucti, tradeCommand);
        }
        byte[] bodyContent = HexUtils.hexToBytes(body);
        checkXor = checkoutResult.substring(checkoutResult.length() - 2 - 2, checkoutResult.length() - 2);
        byte[] checkXorBytes = HexUtils.hexToBytes(checkXor);
        Log.i(TAG, "checkXor = " + checkXor);
        checkTail = checkoutResult.substring(checkoutResult.length() - 2, checkoutResult.length());
        Log.i(TAG, "tail = " + checkTail);
        if (head.equalsIgnoreCase("02")) {//检查头部
            if (checkTail.equalsIgnoreCase("03")) {//检查结尾
                // The length field counts only body bytes, so it must equal the total minus one
                // head, two length, one XOR and one tail byte; an 8-byte frame needs length 3.
                if (checkBodyLength == data.length - 1 - 2 - 1 - 1) {//检查包体长度
                    // XOR of the body bytes alone, starting from zero; unlike outgoing frames, no
                    // command bytes are folded in before comparing with the byte before the tail.
                    byte checkoutXor = 0;
                    for (int i = 0; i < bodyContent.length; i++) {
                        checkoutXor ^= bodyContent[i];
                    }
                    if (checkXorBytes[0] == checkoutXor) {//检查异或
                        return RESULT_SUCCESS;
                    } else {
                        Log.i(TAG, "");
                    }
                } else {
                    Log.i(TAG, "");
                }
            } else {
                Log.i(TAG, "response tail error, tail = " + checkTail);
            }
        } else {
            Log.i(TAG, "response head error, head = " + head);
        }
        return RESULT_ERROR;
    }

    /**
     * 从包体中解析卡片交易信息
     *
     * @param tradeCommand 0 卡片信息，1 交易信息，2 POS编号
     */
    private static void fillTradeInfo(String data, UploadCardTradeInfo ucti, int tradeCommand) {
        // Offsets below are byte positions doubled into hex-character positions; a body shorter
        // than 38 bytes (76 characters) leaves ucti untouched for every tradeCommand.
        if (data.length() < 38 * 2)
            return;

        String code;
        if (tradeCommand == 2){
            // Body bytes 32 to 37, six bytes, kept as hex text.
            code = data.substring(32*2,38*2);
            Logger.log(TAG,"posId>>>>>" + code);
            ucti.setPosId(code);
        }
        else if(tradeCommand == 1){
            // Everything from byte 38 on is stored as hex trade info, and bytes 2 to 12 are
            // decoded by hexToString into the card id, whereas command 0 keeps the id as hex.
            ucti.setYktTradeInfo(data.substring(38*2));
            ucti.setCardId(HexUtils.hexToString(data.substring(2 * 2, 13 * 2)));
        }else if(tradeCommand == 0){
            //cityCode
            ucti.setCityCode(data.substring(21 * 2, 23 * 2));

            //cardid
            ucti.setCardId(data.substring(3 * 2, 11 * 2));
            //cardBalance
            code = data.substring(16 * 2, 20 * 2);
            double balenc;
            try {
                // Balance is bytes 16 to 19 read as one hex number, e.g. "000003E8" gives 1000.0;
                // a value above 7FFFFFFF overflows Integer.parseInt and lands in the catch like
                // any bad digit.
                balenc = Integer.parseInt(code, 16);
            } catch (Exception e) {
                // -1.0 marks a balance that could not be parsed, and it is still stored.
                balenc = -1.0d;
                e.printStackTrace();
            }
            ucti.setCardLeftMoney(balenc);
        }
    }

    /**
     * 组装命令请求数据
     */
    private static String[] buildCommandFields(String dataAll, int tradeCommand) {
        // Splits the underscore-separated input into fields arg1 to arg10; fewer than ten fields
        // throw ArrayIndexOutOfBoundsException and extra fields are ignored. joinHexToBytes
        // concatenates the entries in array order, so the order of transform is the byte layout of
        // the command content.
        String[] transform = null;
        Log.i(TAG, "data : " + dataAll);
        String[] dataslength = dataAll.split("_");
        Log.i(TAG, "dataslength : " + dataslength.length);
        String arg1 = dataslength[0];
        String arg2 = dataslength[1];
        String arg3 = dataslength[2];
        String arg4 = dataslength[3];
        String arg5 = dataslength[4];
        String arg6 = dataslength[5];
        String arg7 = dataslength[6];
        String arg8 = dataslength[7];
        String arg9 = dataslength[8];
        String arg10 = dataslength[9];
        // Only tradeCommand 1 and 2 fill transform; any other value leaves it null when the log
        // loop below runs.
        if (1 == tradeCommand) {
            transform = new String[13];
            transform[0] = HexUtils.bytesToHex(HexUtils.parseHexBytes(arg4));
            String amount = "00000000";
            transform[1] = amount;
            // arg8 goes through ActivityNavigator.scale with 100 and is cast to int, dropping any
            // fraction, and keeps all of intToBytes' output.
            String occurrtimestamp = HexUtils.bytesToHex(HexUtils.intToBytes((int) ActivityNavigator.scale(Double.parseDouble(arg8), 100)));
            transform[2] = occurrtimestamp;
            transform[3] = HexUtils.bytesToHex(HexUtils.parseHexBytes(arg3));
            transform[4] = HexUtils.padLeft(HexUtils.stringToHex(arg1), 20);
            transform[5] = HexUtils.padLeft(HexUtils.stringToHex(arg2), 20);

            // substring(4) drops the first four hex digits of intToBytes' output, so these fields
            // keep only its trailing part; arg7 is scaled with 60 instead of 100, while arg9 and
            // arg10 are only truncated to int.
            transform[6] = HexUtils.bytesToHex(HexUtils.intToBytes((int) ActivityNavigator.scale(Double.parseDouble(arg5), 100))).substring(4);
            transform[7] = HexUtils.bytesToHex(HexUtils.intToBytes((int) ActivityNavigator.scale(Double.parseDouble(arg6), 100))).substring(4);
            transform[8] = HexUtils.bytesToHex(HexUtils.intToBytes((int) ActivityNavigator.scale(Double.parseDouble(arg7), 60))).substring(4);
            transform[9] = HexUtils.bytesToHex(HexUtils.intToBytes((int) Double.parseDouble(arg9))).substring(4);

            transform[10] = HexUtils.bytesToHex(HexUtils.intToBytes((int) Double.parseDouble(arg10))).substring(4);
            // These last two fields add eight zero bytes, the same as the single sixteen-zero
            // field of layout 2, so both layouts give equal content for the same input.
            transform[11] = "0000";
            transform[12] = "000000000000";
        } else if (2 == tradeCommand) {
            transform = new String[12];
            transform[0] = HexUtils.bytesToHex(HexUtils.parseHexBytes(arg4));
            String amount = "00000000";
            transform[1] = amount;
            String occurrtimestamp = HexUtils.bytesToHex(HexUtils.intToBytes((int) ActivityNavigator.scale(Double.parseDouble(arg8), 100)));
            transform[2] = occurrtimestamp;
            transform[3] = HexUtils.bytesToHex(HexUtils.parseHexBytes(arg3));
            transform[4] = HexUtils.padLeft(HexUtils.stringToHex(arg1), 20);
            transform[5] = HexUtils.padLeft(HexUtils.stringToHex(arg2), 20);

            transform[6] = HexUtils.bytesToHex(HexUtils.intToBytes((int) ActivityNavigator.scale(Double.parseDouble(arg5), 100))).substring(4);
            transform[7] = HexUtils.bytesToHex(HexUtils.intToBytes((int) ActivityNavigator.scale(Double.parseDouble(arg6), 100))).substring(4);
            transform[8] = HexUtils.bytesToHex(HexUtils.intToBytes((int) ActivityNavigator.scale(Double.parseDouble(arg7), 60))).substring(4);
            transform[9] = HexUtils.bytesToHex(HexUtils.intToBytes((int) Double.parseDouble(arg9))).substring(4);

            transform[10] = HexUtils.bytesToHex(HexUtils.intToBytes((int) Double.parseDouble(arg10))).substring(4);
            transform[11] = "0000000000000000";
        }
        for (String comman : transform) {
            Log.i(TAG, comman + "");
        }
        Log.i(TAG, "transform = " + transform.toString());
        return transform;
    }

    /**
     * Takes hex characters 12 to 27, i.e. bytes 6 to 13 of the string passed in; a string under 28
     * characters throws.
     */
    public static String extractCardNumber(String s) {
        return s.substring(6 * 2, 14 * 2);
    }

    /**
     * Sends an empty command, so the exchange amounts to reading one reply; tradeCommand 0 makes
     * fillTradeInfo set city code, card id and balance when the body is long enough.
     */
    public static String queryCardInfo(Thread connectedThread, UploadCardTradeInfo ucti){
        return executeCommand(connectedThread, new byte[] {}, ucti, 0);
    }

    /**
     * Same empty exchange; tradeCommand 2 stores body bytes 32 to 37 as the POS id.
     */
    public static String queryPosId(Thread connectedThread, UploadCardTradeInfo ucti){
        return executeCommand(connectedThread, new byte[] {}, ucti, 2);
    }

    /**
     * ammount is a hex string turned into bytes and followed by four zero bytes; a null ucti is
     * replaced so fillTradeInfo still has a target, though the caller cannot then see what was
     * filled.
     */
    public static String sendCardRecharge(Thread connectedThread, String ammount, UploadCardTradeInfo ucti) {
        if (ucti == null) {
            ucti = new UploadCardTradeInfo();
        }
        byte[] head = new byte[] {};
        byte[] cmd = new byte[] {(byte) 0xd1, (byte) 0x8a};
        byte[] content = HexUtils.hexToBytes(ammount);
        content = HexUtils.concatBytes(content, new byte[] {0, 0, 0, 0});
        // 校验位：命令与数据逐字节异或
        byte[] xor = new byte[] {(byte) (cmd[0] ^ cmd[1]) };
        // E.g. 0xD1 ^ 0x8A = 0x5B; with ammount "00000064" the content is 00 00 00 64 00 00 00 00
        // and the check byte ends as 0x5B ^ 0x64 = 0x3F.
        for (int i = 0; i < content.length; i++) {
            xor[0] ^= (byte) content[i];
        }
        byte[] tail = new byte[] {3};
        byte[] command = HexUtils.concatBytes(cmd, content);
        command = HexUtils.concatBytes(command, xor);
        // head is empty, so the frame starts with the command bytes, not the 0x02 that replies
        // carry; the example above is sent as D1 8A 00000064 00000000 3F 03.
        command = HexUtils.concatBytes(head, command);
        command = HexUtils.concatBytes(command, tail);
        return executeCommand(connectedThread, command, ucti, 1);
    }

    /**
     * Builds content with field layout 1 and frames it like sendCardRecharge, with its own second
     * command byte; the reply is decoded with tradeCommand 1, setting trade info and card id.
     */
    public static String sendCardTransaction(Thread connectedThread, String commond, UploadCardTradeInfo ucti) {
        if (ucti == null) {
            ucti = new UploadCardTradeInfo();
        }
        byte[] head = new byte[] {};
        byte[] cmd = new byte[] {(byte) 0xd1, (byte) 0x88};
        String[] data = buildCommandFields(commond, 1);
        byte[] content = HexUtils.joinHexToBytes(data);
        byte[] xor = new byte[] {(byte) (cmd[0] ^ cmd[1]) };
        for (int i = 0; i < content.length; i++) {
            xor[0] ^= (byte) content[i];
        }
        byte[] tail = new byte[] {3};
        byte[] command = HexUtils.concatBytes(cmd, content);
        command = HexUtils.concatBytes(command, xor);
        command = HexUtils.concatBytes(head, command);
        command = HexUtils.concatBytes(command, tail);
        return executeCommand(connectedThread, command, ucti, 1);
    }

    /**
     * Uses field layout 2 and passes a null ucti, so the reply is validated but nothing is filled
     * and the tradeCommand 2 given to executeCommand has no effect on decoding.
     */
    public static String sendTransaction(Thread connectedThread, String commond){
        Log.i(TAG, "data : " + commond);
        byte[] head = new byte[] {};
        byte[] cmd = new byte[] {(byte) 0xd1, (byte) 0x92};
        String[] data = buildCommandFields(commond, 2);
        byte[] content = HexUtils.joinHexToBytes(data);
        byte[] xor = new byte[] {(byte) (cmd[0] ^ cmd[1]) };
        for (int i = 0; i < content.length; i++) {
            xor[0] ^= (byte) content[i];
        }
        byte[] tail = new byte[] {3};
        byte[] command = HexUtils.concatBytes(cmd, content);
        command = HexUtils.concatBytes(command, xor);
        command = HexUtils.concatBytes(head, command);
        command = HexUtils.concatBytes(command, tail);
        return executeCommand(connectedThread, command, null, 2);
    }


    /**
     * Returns the whole reply as hex when validateResponse succeeds and null otherwise, so a
     * non-null result can go straight to parseResultStatus.
     */
    private static String executeCommand(Thread connectedThread, byte[] command, UploadCardTradeInfo ucti, int tradeCommand) {
        String successResult = null;
        // The Thread must be a BluetoothPrinterService.ConnectedThread, or this cast throws
        // ClassCastException.
        BluetoothPrinterService.ConnectedThread ct = (BluetoothPrinterService.ConnectedThread) connectedThread;
        Logger.log(TAG,"commands：" + HexUtils.bytesToHex(command));
        ct.writeBytes(command);
        // The reply is read in two steps because its length is known only after this three-byte
        // header of head byte and body length.
        byte[] checkoutDataBytes = new byte[3];
        ct.readBytes(checkoutDataBytes);
        Logger.log(TAG,"headDatalen: " + checkoutDataBytes);
        int checkLength = readCheckLength(checkoutDataBytes);//包体长度，其后还有一位异或校验位和一位结尾位
        // Sized so the second read ends exactly at the tail: with length 38 it reads 40 bytes and
        // the joined reply is 43 bytes.
        byte[] datxorTailBytes = new byte[checkLength + 1 + 1];
        ct.readBytes(datxorTailBytes);
        Logger.log(TAG,"dataXorTail: " + datxorTailBytes);
        byte[] bytes = HexUtils.concatBytes(checkoutDataBytes, datxorTailBytes);
        Logger.log(TAG,"responseBytes: " + bytes);
        switch (validateResponse(bytes, ucti, tradeCommand)) {
            case RESULT_ERROR:
                String errorResponse = HexUtils.bytesToHex(bytes);
                Log.i(TAG, "commands error，errorResponse = " + errorResponse);
                break;
            case RESULT_SUCCESS: {
                String successResponse = HexUtils.bytesToHex(bytes);
                successResult = successResponse;
                Log.i(TAG, "commands success, successResponse = " + successResponse);
                break;
            }
            case RESULT_FAIL: {
                String failResponse = HexUtils.bytesToHex(bytes);
                successResult = failResponse;
                Log.i(TAG, "commands failed, failResponse = " + failResponse);
                break;
            }
        }
        Logger.log(TAG,"return result: " + successResult);
        return successResult;
    }

    /**
     * Expects the hex string returned by executeCommand and takes the status code from characters
     * 6 to 9, the first two body bytes, e.g. "0200260000..." gives "0000"; a non-empty string
     * under ten characters throws. The returned map holds exactly one entry.
     */
    public static HashMap<Object, String> parseResultStatus(String data) {
        HashMap<Object, String> backMessage = new HashMap<Object, String>();
        String resultCode = null;
        if(!TextUtils.isEmpty(data)){
            resultCode = data.substring(3*2, 5*2);
        }
        // Null or empty input gives key RESULT_ERROR with a format-error message.
        if (resultCode == null) {
            String message = "协议格式不正确";
            backMessage.put(CardTradeProtocol.RESULT_ERROR, message);
            Log.i(TAG, message);
        } else if (resultCode.toUpperCase().equals("0000")) {
            String message = "命令成功完成";
            backMessage.put(CardTradeProtocol.RESULT_SUCCESS, message);
            Log.i(TAG, message);
        } else if (resultCode.toUpperCase().equals("")) {
            String message = "";
            backMessage.put(CardTradeProtocol.RESULT_FAIL, message);
            Log.i(TAG, message);
        } else if (resultCode.toUpperCase().equals("")) {
            String message = "";
            backMessage.put(CardTradeProtocol.RESULT_FAIL, message);
            Log.i(TAG, message);
        } else if (resultCode.toUpperCase().equals("")) {
            String message = "";
            backMessage.put(CardTradeProtocol.RESULT_FAIL, message);
            Log.i(TAG, message);
        } else if (resultCode.toUpperCase().equals("")) {
            String message = "";
            backMessage.put(CardTradeProtocol.RESULT_FAIL, message);
            Log.i(TAG, message);
        } else if (resultCode.toUpperCase().equals("")) {
            String message = "";
            backMessage.put(CardTradeProtocol.RESULT_FAIL, message);
            Log.i(TAG, message);
        } else if (resultCode.toUpperCase().equals("")) {
            String message = "";
            backMessage.put(CardTradeProtocol.RESULT_FAIL, message);
            Log.i(TAG, message);
        } else if (resultCode.toUpperCase().equals("")) {
            String message = "操作过程中卡移动，请重新放卡";
            backMessage.put(CardTradeProtocol.RESULT_FAIL, message);
            Log.i(TAG, message);
        } else if (resultCode.toUpperCase().equals("")) {
            String message = "";
            backMessage.put(CardTradeProtocol.RESULT_FAIL, message);
            Log.i(TAG, message);
        } else if (resultCode.toUpperCase().equals("")) {
            String message = "";
            backMessage.put(CardTradeProtocol.RESULT_FAIL, message);
            Log.i(TAG, message);
        } else if (resultCode.toUpperCase().equals("")) {
            String message = "";
            backMessage.put(resultCode, message);
            Log.i(TAG, message);
        } else if (resultCode.toUpperCase().equals("")) {
            String message = "";
            backMessage.put(CardTradeProtocol.RESULT_FAIL, message);
            Log.i(TAG, message);
        } else if (resultCode.toUpperCase().equals("")) {
            String message = "";
            backMessage.put(CardTradeProtocol.RESULT_FAIL, message);
            Log.i(TAG, message);
        } else if (!resultCode.toUpperCase().equals("")) {
            if (resultCode.toUpperCase().equals("")) {
                String message = "";
                backMessage.put(CardTradeProtocol.RESULT_FAIL, message);
                Log.i(TAG, message);
            } else {
                // Codes that reach this point are reported under RESULT_ERROR with the raw code
                // appended.
                String message = "unkown error = 0x" + resultCode;
                backMessage.put(CardTradeProtocol.RESULT_ERROR, message);
                Log.i(TAG, message);
            }
        } else {
            String message = "";
            backMessage.put(CardTradeProtocol.RESULT_FAIL, message);
            Log.i(TAG, message);
        }
        return backMessage;
    }
}
