/*
 * Sends a JSON body as an HTTP POST through a URLConnection and returns the whole response text as
 * one string. Each request carries the session token in the Authorization header, with a 10 s
 * connect timeout and a 15 s read timeout. A cancel flag set through setCancelled stops the read
 * between lines. A cancelled read, a malformed URL, any I/O failure and an empty reply all return
 * the same fixed JSON failure text with success "-1", rather than an empty string.
 */
package com.torretro.dazhongcx.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evtarix.basebusiness.session.UserSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class HttpPostClient {
    private final String tag = getClass().getSimpleName();
    /**
     * Set from outside through setCancelled and checked in the read loop. post resets it at its
     * start, so a cancel left over from an earlier request does not end a new one.
     */
    private boolean cancelled = false;

    public String post(String url, JSONObject json) {
        cancelled = false;

        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {
            URL realUrl = new URL(url);
            URLConnection conn = realUrl.openConnection();

            conn.addRequestProperty("Content-type", "application/json"); // 设置http头
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            conn.setRequestProperty("Authorization", UserSession.getInstance().getToken());

            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);

            conn.setDoOutput(true); // 发送POST请求必须设置如下两行
            conn.setDoInput(true);

            // Printing the JSONObject writes its JSON text as the request body. The flush pushes
            // that text out before the response stream is opened.
            out = new PrintWriter(conn.getOutputStream());
            out.print(json);
            out.flush(); // flush输出流的缓冲
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;

            // Lines are joined without their line breaks. The flag is checked only between reads,
            // so a readLine that is already waiting ends only when data arrives or the read
            // timeout expires.
            while (!isCancelled()) {
                line = in.readLine();
                if (null == line) {
                    break;
                }
                result += line;
            }
        } catch (MalformedURLException e) {
            System.out.println("发送POST请求出现异常！" + e);
            e.printStackTrace();
        } catch (IOException ex) {
            System.out.println("连接或者请求超时！" + ex);
            ex.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // Example: the server closes with no body, so result stays "" and the failure text is
        // returned. A cancel also returns the failure text, even when part of the reply was
        // already read.
        if (isCancelled()) {
            return "{\"success\":\"-1\",\"msg\":\"连接失败，请检查您的网络\"}";
        } else {
            return TextUtils.isEmpty(result) ? "{\"success\":\"-1\",\"msg\":\"连接失败，请检查您的网络\"}" : result;
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
