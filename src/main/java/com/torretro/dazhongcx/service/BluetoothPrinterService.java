/*
 * Runs as a started service that, for each start intent, finds a bonded Bluetooth device whose
 * major class matches the requested printer type, connects to it over RFCOMM, and then either
 * prints or runs a transit-card payment. onStartCommand copies the intent data into fields, and
 * applyPrinterType then calls connectPrinter, which runs findPrinter and launches a ConnectThread.
 * Once that thread connects, onSocketConnected wraps the socket in a ConnectedThread, and the
 * print and card routines do their reads and writes through it. The card path reads the card,
 * checks its balance and city, and asks a server blacklist endpoint before charging, with retries
 * counted in a ReAccessDao record keyed by order and card. Results go out through broadcastResult,
 * which also stops the service.
 */
package com.torretro.dazhongcx.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.api.ApiUrls;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.db.ReAccessDao;
import com.torretro.dazhongcx.entity.bean.ReAccessBean;
import com.torretro.dazhongcx.entity.bean.UploadCardTradeInfo;
import com.torretro.dazhongcx.utils.CardTradeProtocol;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.yuez.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

public class BluetoothPrinterService extends Service {
    /**
     * Static, so it survives across service instances: onStartCommand creates it only once, and
     * later starts only overwrite its order id, while CardTradeProtocol calls fill in the card
     * fields.
     */
    private static UploadCardTradeInfo tradeInfo;
    private BluetoothDevice remoteDevice;
    private BluetoothSocket socket;

    private final String tag = getClass().getSimpleName();
    /**
     * Service UUID handed to createRfcommSocketToServiceRecord for the first connection attempt.
     */
    private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Set by applyPrinterType and compared by findPrinter against each bonded device's major
     * class; a printerType other than 0 or 1 leaves it unchanged.
     */
    private int majorDeviceClass;
    private String action;
    /**
     * Read from the intent with a default of 0: type 0 prints raw bytes, type 1 goes through
     * CardTradeProtocol and also queries the POS id after connecting.
     */
    private int printerType;
    private int printFrequency;
    /**
     * Raw intent payload, used three ways: split on "_" to get the cost, sent as the transaction
     * body, and written as bytes when printing.
     */
    private String data;
    private byte[] dataBytes;
    private String orderId;
    private String posId = null;
    private String cardId;
    /**
     * Amount from field 7 of data, compared in cents: 3.5 becomes 350, so a card balance of 300 is
     * reported as insufficient.
     */
    private double costMoney;
    private BluetoothAdapter bluetoothAdapter;
    private ReAccessDao reAccessDao;
    /**
     * Loaded from the stored record by checkReAccess and raised in retryReAccess, whose loop runs
     * only while it is at most 3.
     */
    private int reAccessCount = 0;

    /**
     * Only the exact success text attaches tradeInfo, stamped with the cached posId. stopSelf ends
     * the service after the first result, so callers return right after calling this.
     */
    private void broadcastResult(String resultType, String resultInfo) {
        Intent intent = new Intent();
        intent.setAction("action_printer_response");
        intent.putExtra("resultType", resultType);
        if ("交易成功".equals(resultType)){
            tradeInfo.setPosId(posId);
            intent.putExtra("resultInfo", tradeInfo);
        }
        sendBroadcast(intent);
        stopSelf();
    }


    /**
     * parseResultStatus returns a map keyed by Integer 0, -1 or 1, or by a code string such as
     * "D117"; only key 0 counts as a successful card read.
     */
    private void processCard(String action) {
        String readCardResult = CardTradeProtocol.queryCardInfo(connectedThread, tradeInfo);
        HashMap<Object, String> readCardMap = CardTradeProtocol.parseResultStatus(readCardResult);
        if (readCardMap.containsKey(0)) {
            Log.i(tag, "readCard = " + readCardMap.get(0));

            Log.i(tag, "cardId: " + readCardMap.get(0) +
                    "\nlength: " + readCardMap.get(0).length());
            cardId = CardTradeProtocol.extractCardNumber(readCardResult);

            Log.i(tag, "cardId = " + cardId);
            Log.i(tag, "flushTransportCard cardTradeInfo = " + tradeInfo);
            String resultTypeMsg;
            // A balance of -1 means it could not be read. The cost check multiplies by 100 because
            // costMoney is in yuan and the balance is compared in cents.
            if (tradeInfo.getCardLeftMoney() == -1) {
                resultTypeMsg = getString(R.string.ykt_card_money_exception);
            } else if (costMoney * 100 > tradeInfo.getCardLeftMoney()) {
                resultTypeMsg = "卡内余额不足";
            } else {
                // Only city code "2000" goes on. The blacklist query is asynchronous and reports
                // its own result, so this branch returns without broadcasting.
                if ("2000".equals(tradeInfo.getCityCode())) {
                    queryBlackCard(tradeInfo.getCardId(), readCardResult);

                    return;
                } else {
                    resultTypeMsg = "不是上海市交通卡";
                }
            }
            broadcastResult(resultTypeMsg, null);
            return;
        } else if (readCardMap.containsKey(-1)) {
            Log.i(tag, "readCard = " + readCardMap.get(-1));
        } else if (readCardMap.containsKey(1)) {
            Log.i(tag, "readCard = " + readCardMap.get(1));
        } else if (readCardMap.containsKey("D117")) {
            Log.i(tag, "readCard = " + readCardMap.get("D117"));
        }
        // Every read status other than 0 ends here with the generic payment error.
        broadcastResult(getString(R.string.ykt_card_pay_errro), null);

    }

    /**
     * Charges the card with the full data payload. On success it broadcasts first and only then
     * deletes the retry record for this order and card.
     */
    private void handleCustomerTransaction(String readCardResult) {
        String customerTransactionResult = CardTradeProtocol.sendCardTransaction(connectedThread, data, tradeInfo);
        HashMap<Object, String> customerTransactionMap = CardTradeProtocol.parseResultStatus(customerTransactionResult);
        String resultTypeMsg;
        if (customerTransactionMap.containsKey(0)) {
            Log.i(tag, "customerTransactionMap = " + customerTransactionMap);
            broadcastResult("交易成功", tradeInfo.toString());
            Log.i(tag, "customerTransaction = " + customerTransactionMap.get(0));
            removeReAccess();
        } else if (customerTransactionMap.containsKey(-1)) {
            Log.i(tag, "customerTransaction = " + customerTransactionMap.get(-1));
            broadcastResult(getString(R.string.ykt_card_pay_errro), null);
        } else {
            // "D104" gets a card-status message. "D117" is not treated as a failure but handed to
            // retryReAccess, which sends its own broadcast.
            if (customerTransactionMap.containsKey("D104")) {
                resultTypeMsg = getString(R.string.ykt_card_status_error);
            } else {
                if (customerTransactionMap.containsKey(1)) {
                    Log.i(tag, "customerTransaction = " + customerTransactionMap.get(1));
                } else if (customerTransactionMap.containsKey("D117")) {
                    Log.i(tag, "customerTransaction = " + customerTransactionMap.get("D117"));
                    retryReAccess(customerTransactionResult);
                    return;
                }
                resultTypeMsg = getString(R.string.ykt_card_pay_errro);
            }
            broadcastResult(resultTypeMsg, null);
        }
    }

    /**
     * An empty card id fails at once with no network call. Otherwise it posts the id and lets the
     * callback decide whether to charge the card.
     */
    private void queryBlackCard(final String cardId, final String readCardResult) {
        if (TextUtils.isEmpty(cardId)) {
            broadcastResult(getString(R.string.ykt_get_cardid_failed), null);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cardId", cardId);
        Logger.debug(tag, "QUERY_IS_BLACK_CARD_URL params: " + jsonObject.toJSONString());
        BaseApp.getBaseApplication().getApiClient().postJsonToPath(ApiUrls.YKT_APP_BLACK_LIST_URL, jsonObject, new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String result) {
                Logger.debug(tag, "QUERY_IS_BLACK_CARD_URL result: " + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int success = jsonObject.getIntValue("success");
                String msg = jsonObject.getString("msg");
                // A success value of 0 lets the payment go ahead. If a retry record already exists
                // for this order and card, checkReAccess has also loaded its count, and the retry
                // path is used instead of a fresh charge.
                if (success == 0) {
                    if (checkReAccess()){
                        retryReAccess(readCardResult);
                    }else {
                        handleCustomerTransaction(readCardResult);
                    }

                } else {
                    // Any rejection shows the server's msg text when there is one, and the generic
                    // payment error otherwise.
                    if (!TextUtils.isEmpty(msg)) {
                        broadcastResult(msg, null);
                    } else {
                        broadcastResult(getString(R.string.ykt_card_pay_errro), null);
                    }
                }
            }
        });
    }

    /**
     * Sends recharge commands for cardId until one succeeds or another status appears. A success
     * deletes the record and broadcasts success; -1, 1 or any unlisted status breaks to the
     * generic error.
     */
    private void retryReAccess(String readCardResult) {
        while (reAccessCount <= 3) {
            String reAccessTransactionResult = CardTradeProtocol.sendCardRecharge(connectedThread, cardId, tradeInfo);
            HashMap<Object, String> reAccessTransactionMap = CardTradeProtocol.parseResultStatus(reAccessTransactionResult);
            if (reAccessTransactionMap.containsKey(0)) {
                Log.i(tag, "reAccessTransaction = " + reAccessTransactionMap.get(0));
                removeReAccess();
                broadcastResult("交易成功", tradeInfo.toString());
                return;
            } else if (reAccessTransactionMap.containsKey(-1)) {
                Log.i(tag, "reAccessTransaction = " + reAccessTransactionMap.get(-1));
                break;
            } else if (reAccessTransactionMap.containsKey(1)) {
                Log.i(tag, "reAccessTransaction = " + reAccessTransactionMap.get(1));
                break;
            } else if (reAccessTransactionMap.containsKey("D117")) {
                // checkReAccess reloads the stored count before the increment, so the stored
                // value, not the in-memory one, drives the limit: a stored 3 becomes 4 and ends
                // the loop. The count is then written back, or a new record with count 0 is
                // inserted if none existed.
                Log.i(tag, "reAccessTransaction = " + reAccessTransactionMap.get("D117"));
                boolean stored = checkReAccess();
                reAccessCount++;
                if (stored) {
                    saveReAccess();
                } else {
                    resetReAccess();
                }
            } else {
                break;
            }
        }
        broadcastResult(getString(R.string.ykt_card_pay_errro), null);
    }


    /**
     * A foreground notification is posted only from API 26 on, on a minimum-importance channel
     * with id 1; on older releases the service stays a background service.
     */
    private void startForegroundNotify() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("dzcx_channel", "dzcx", NotificationManager.IMPORTANCE_MIN);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), "dzcx_channel").build();
            startForeground(1, notification);
        }
    }



    /**
     * Maps type 0 and type 1 to the major classes that findPrinter matches, then starts the
     * connection. It is synchronized like connectPrinter.
     */
    private synchronized void applyPrinterType() {
        if (printerType == 0) {
            majorDeviceClass = 1536;
        } else if (printerType == 1) {
            majorDeviceClass = 7936;
        }
        connectPrinter();
    }

    /**
     * Looks up the record by orderId and cardId. As a side effect it sets reAccessCount to the
     * stored count, or to 0 when there is no record.
     */
    private boolean checkReAccess() {
        ReAccessBean queryInfo = new ReAccessBean();
        queryInfo.setOrderId(orderId);
        queryInfo.setCardId(cardId);
        ReAccessBean reAccessBean = reAccessDao.query(queryInfo);
        boolean reAccess = false;
        if (reAccessBean != null) {
            reAccess = true;
            reAccessCount = reAccessBean.getReAccessCount();
        } else {
            reAccessCount = 0;
        }
        return reAccess;

    }


    /**
     * Inserts a record with count 0 for the current order and card, so that later checkReAccess
     * calls find it.
     */
    private void resetReAccess() {
        ReAccessBean reAccessBean = new ReAccessBean();
        reAccessBean.setOrderId(orderId);
        reAccessBean.setCardId(cardId);
        reAccessBean.setReAccessCount(0);
        reAccessDao.insert(reAccessBean);
    }

    /**
     * data must split on "_" into exactly 10 fields. For example "a_b_c_d_e_f_g_12.50_i_j" gives
     * 12.5; any other field count leaves costMoney unchanged, and non-numeric text in field 7
     * throws NumberFormatException.
     */
    private boolean getCostMoney() {
        String[] dataSplit = data.split("_");
        if (dataSplit.length == 10) {
            costMoney = Double.parseDouble(dataSplit[7]);
            return true;
        }
        return false;
    }

    /**
     * Writes the current reAccessCount for this order and card through reAccessDao.insert.
     */
    private void saveReAccess() {
        ReAccessBean reAccessBean = new ReAccessBean();
        reAccessBean.setOrderId(orderId);
        reAccessBean.setCardId(cardId);
        reAccessBean.setReAccessCount(reAccessCount);
        reAccessDao.insert(reAccessBean);
    }

    /**
     * Called after a successful charge, so later payments on the same order and card start without
     * a retry record.
     */
    private void removeReAccess() {
        ReAccessBean reAccessBean = new ReAccessBean();
        reAccessBean.setOrderId(orderId);
        reAccessBean.setCardId(cardId);
        reAccessDao.delete(reAccessBean);
    }


    /**
     * Makes one connection attempt per instance and hands the connected socket to
     * onSocketConnected on this same thread.
     */
    protected class ConnectThread extends Thread {

        private BluetoothSocket socket;
        private final BluetoothDevice device;

        public ConnectThread(BluetoothDevice device) {
            this.device = device;
            BluetoothSocket tmp = null;
            // If socket creation fails, socket stays null and run returns without trying to
            // connect.
            try {
                tmp = device.createRfcommSocketToServiceRecord(sppUuid);
            } catch (IOException e) {
                Log.e(tag, "BluetoothSocket get error");
                broadcastResult("建立连接错误，请确认打印机是否打开以及打印机类型", null);
                e.printStackTrace();
            }
            this.socket = tmp;
        }

        public void cancel() {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(tag, "socket close error");
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            if (socket == null) {
                return;
            }
            try {
                socket.connect();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(tag, "BluetoothSocket connect error");
                // The retry waits 500 ms before connecting the reflected socket. Any failure here
                // reports a connection error, closes the socket and ends the thread.
                try {
                    socket.isConnected();
                    // fall back to the hidden createRfcommSocket(int) on channel 1
                    Method m = socket.getRemoteDevice().getClass().getMethod("createRfcommSocket",
                            new Class[]{int.class});
                    socket = (BluetoothSocket) m.invoke(socket.getRemoteDevice(),
                            1);
                    Thread.sleep(500);
                    socket.connect();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    broadcastResult("建立连接错误，请确认打印机是否打开以及打印机类型", null);
                    try {
                        socket.close();
                    } catch (IOException inE) {
                        inE.printStackTrace();
                    }
                    return;
                }
            }
            // Clears the service's connectThread field first; otherwise onSocketConnected would
            // cancel this thread and close the socket it has just connected.
            synchronized (this) {
                connectThread = null;
            }
            Log.i(tag, "this.mmSocket.isConnected() = " + socket.isConnected());
            // Runs on this thread, so the whole print or card exchange that follows happens off
            // the main thread.
            onSocketConnected(socket, device);
        }
    }

    /**
     * Fixed byte sequence that sendPrintCommands writes before every print payload; statusCommand
     * is written after the payload and answered with one byte.
     */
    private byte initCommand[] = {0x1b, '@', 0x1c, '.', 0x1b, 'J', 'U', 0x1b, 'J', ' ',
            0x1b, '1', '\r', 0x1b, '6', 0x1b, 'a', 0x02, 0x1b, 'Q', '!'};
    private byte statusCommand[] = {0x1c, 'v'};

    /**
     * run does nothing beyond Thread.run, so all I/O happens on the caller's thread through the
     * synchronized readBytes and writeBytes, which share one lock.
     */
    public class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream inputStream;
        private final OutputStream outputStream;

        public ConnectedThread(BluetoothSocket socket) {
            this.socket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            // If either stream call fails, both streams may stay null and later reads or writes
            // will throw.
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Log.v(tag, "socket InputStream, OutputStream error");
                e.printStackTrace();
            }

            this.inputStream = tmpIn;
            this.outputStream = tmpOut;
            // Publishes the socket to the service's own socket field.
            BluetoothPrinterService.this.socket = socket;
        }


        public void cancel() {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Loops because read may return fewer bytes than asked for. End of stream stops the loop
         * early and leaves the rest of buf unchanged, which is how callers spot a missing reply
         * through their preset values.
         */
        public synchronized void readBytes(byte[] buf) {
            try {
                byte[] tmp = buf;
                int length = tmp.length;
                int bytesTotalRead = 0;
                while (bytesTotalRead < length) {
                    int bytesRead = this.inputStream.read(tmp, bytesTotalRead, length - bytesTotalRead);
                    if (bytesRead < 0) {
                        break;
                    }
                    bytesTotalRead += bytesRead;
                }
                Log.i(tag, "bytes total read = " + bytesTotalRead);
            } catch (IOException e) {
                Log.e(tag, "InputStream read error");
                e.printStackTrace();
            }
        }


        /**
         * Once feedPending is set, each write is followed by a fixed result broadcast, and that
         * broadcast stops the service; writes made before the flag is set do not trigger it.
         */
        public synchronized void writeBytes(byte[] buffer) {
            try {
                outputStream.write(buffer);
                if (feedPending) {
                    broadcastResult("02000200000003", null);
                }
            } catch (IOException e) {
                Log.e(tag, "OutputStream write error");
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            super.run();

        }
    }

    // set once the trailing paper feed command is sent
    private boolean feedPending = false;


    /**
     * Accepts incoming connections until the service state is 4. Each accept sets state 4, so the
     * switch closes that socket and the loop ends after it; an accept IOException ends the thread.
     */
    protected class AcceptThread extends Thread {
        protected BluetoothServerSocket serverSocket;
        BluetoothPrinterService service;

        public void cancel() {
            try {
                this.serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            while (service.state != 4) {
                BluetoothSocket socket = null;
                try {
                    socket = this.serverSocket.accept();
                    service.state = 4;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                if (socket != null) {
                    synchronized (this) {
                        switch (service.state) {
                            case 1:
                            case 4:
                                try {
                                    socket.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    protected ConnectedThread connectedThread;
    /**
     * Values used in this code: 1 after onCreate, 3 while a ConnectThread is connecting, and 4
     * once AcceptThread accepts a socket.
     */
    protected int state;
    protected AcceptThread acceptThread;
    protected ConnectThread connectThread;

    /**
     * Writes the init bytes, the payload and the status request, then reads one status byte. The
     * byte is preset to 0xFF, so no reply is reported as a connection failure, and so is a reply
     * of 0.
     */
    private void sendPrintCommands() {
        connectedThread.writeBytes(initCommand);
        connectedThread.writeBytes(dataBytes);
        byte statusBytes[] = {(byte) 0xff};
        connectedThread.writeBytes(statusCommand);
        connectedThread.readBytes(statusBytes);
        if (statusBytes[0] == (byte) 0xFF) {
            broadcastResult("手机与打印机连接失败，请稍后重试", null);
            return;
        }
        if (statusBytes[0] == 0) {
            broadcastResult("手机与打印机连接失败，请稍后重试", null);
            return;
        }
        // Subtraction binds tighter than &, so this is (0xd2 - status) & 0xFF. Status 0x32 gives
        // 0xa0; a status byte of 0xE0, read as -32, gives 0xf2.
        byte outLen = (byte) (0xd2 - statusBytes[0] & 0xFF);
        byte outBytes[] = {0x1b, 'J', outLen};
        // Set before the last write so that writeBytes sends the final broadcast right after these
        // bytes go out.
        feedPending = true;
        connectedThread.writeBytes(outBytes);
    }

    /**
     * Picks the first bonded device whose major class equals majorDeviceClass. remoteDevice is set
     * only when a match is found; a missing adapter, Bluetooth being off or no matching bond each
     * broadcast a message instead.
     */
    public void findPrinter() {
        String address = "";
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Log.i(tag, "the device is not support bluetooth");
            broadcastResult("设备不支持蓝牙功能", null);
        } else if (!bluetoothAdapter.isEnabled()) {
            Log.i(tag, "the device is not open bluetooth");
            broadcastResult("蓝牙没有打开", null);
        } else {
            Set<BluetoothDevice> devices = this.bluetoothAdapter.getBondedDevices();
            if (devices.size() > 0) {
                Iterator<BluetoothDevice> iterator = devices.iterator();

                while (iterator.hasNext()) {
                    BluetoothDevice device = iterator.next();
                    Log.i(tag, "marjor = " + this.majorDeviceClass);
                    Log.i(tag, "device.getBluetoothClass().getMajorDeviceClass() = " + device.getBluetoothClass().getMajorDeviceClass());
                    Log.i(tag, "device.getAddress() = " + device.getAddress());
                    if (device.getBluetoothClass().getMajorDeviceClass() == this.majorDeviceClass) {
                        address = device.getAddress();
                        break;
                    }
                }
            } else {
                Log.i(tag, "the devices size is empty");
            }

            if (!TextUtils.isEmpty(address)) {
                this.remoteDevice = bluetoothAdapter.getRemoteDevice(address);
                if (remoteDevice == null) {
                    broadcastResult("手机与打印机连接失败，请稍后重试", null);
                }
            } else {
                Log.i(tag, "the device address is empty");
                broadcastResult("蓝牙没有与打印设备正确配对", null);
            }
        }
    }

    /**
     * Cancels any leftover threads before wrapping the new socket. For type 1 it queries the POS
     * id first, so that posId is ready for the success broadcast.
     */
    public void onSocketConnected(BluetoothSocket socket, BluetoothDevice device) {
        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }

        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }

        if (this.acceptThread != null) {
            this.acceptThread.cancel();
            this.acceptThread = null;
        }

        this.connectedThread = new ConnectedThread(socket);
        this.connectedThread.start();
        if (printerType == 1) {
            CardTradeProtocol.queryPosId(connectedThread, tradeInfo);
            posId = tradeInfo.getPosId();
        }
        // The action string must match one of these two exactly. Print type 1 sends data through
        // CardTradeProtocol and broadcasts whatever result string comes back.
        if (action.equals("com.torretro.dazhongcx.service.ACTION_CUSTOMER_TRANSACTION")) {
            processCard(null);
        } else if (action.equals("com.torretro.dazhongcx.service.ACTION_PRINT")) {
            if (printerType == 0) {
                sendPrintCommands();
            } else if (printerType == 1) {
                String result = CardTradeProtocol.sendTransaction(connectedThread, data);
                broadcastResult(result, null);
            } else {
                Log.i(tag, "没有选择打印机的类型");
                broadcastResult("没有选择打印机的类型", null);
            }
        }
    }

    /**
     * Returns early when findPrinter found no device, since findPrinter has already reported why.
     * Otherwise it cancels an earlier connection attempt and any connected thread, then starts a
     * fresh attempt with state 3.
     */
    public synchronized void connectPrinter() {
        findPrinter();
        if (remoteDevice == null) {
            return;
        }

        if (this.state == 3 && this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }

        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }

        this.connectThread = new ConnectThread(remoteDevice);
        this.state = 3;
        this.connectThread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        // The foreground notification is posted first; the DAO must exist before any card flow
        // calls checkReAccess.
        startForegroundNotify();
        state = 1;
        reAccessDao = new ReAccessDao(this);
        super.onCreate();
        Log.v(tag, "onCreate");
    }

    /**
     * Cancelling each thread closes its socket or server socket.
     */
    @Override
    public void onDestroy() {
        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        if (this.acceptThread != null) {
            this.acceptThread.cancel();
            this.acceptThread = null;
        }
        super.onDestroy();
        Log.v(tag, "onDestroy()");
    }

    /**
     * Every start overwrites the per-job fields. A null intent is only logged; otherwise data must
     * be non-null, because getBytes is called on it directly.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            Logger.error(tag, "onStartCommand intent is null");
        } else {
            Log.v(tag, "onStartCommand");
            action = intent.getAction();
            printerType = intent.getIntExtra("printerType", 0);
            // Stored with a default of 2; nothing else in this class reads it.
            printFrequency = intent.getIntExtra("printFrequency", 2);
            data = intent.getStringExtra("data");
            dataBytes = data.getBytes();
            getCostMoney();
            orderId = intent.getStringExtra("orderId");
            if (tradeInfo == null) {
                tradeInfo = new UploadCardTradeInfo();
            }
            tradeInfo.setOrderId(orderId);
            applyPrinterType();
        }
        return super.onStartCommand(intent, flags, startId);
    }


}
