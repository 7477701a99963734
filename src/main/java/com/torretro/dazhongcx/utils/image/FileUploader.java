/*
 * Posts one local file to a URL as a single multipart/form-data part named "file" and returns the
 * response body as text. The request writes the part header, streams the file bytes, writes the
 * closing delimiter and then reads the response line by line. Any exception is printed and
 * whatever text was read so far is kept. An empty result is replaced with a fixed JSON failure
 * string, so callers always receive non-empty text.
 */
package com.torretro.dazhongcx.utils.image;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUploader {
    /**
     * Sends the file as one multipart form part and returns the response text as one string.
     */
    public static String uploadFile(String actionURL, String picture) {
        String CHARSET = "UTF-8"; // 设置编码
        // The same boundary value is used in the Content-Type header, the opening delimiter and
        // the closing delimiter, so all three must change together.
        String BOUNDARY = "*****";// 分隔符
        String result = "";
        HttpURLConnection uploadHttp = null;
        DataOutputStream dataOutputStream = null;
        BufferedReader bufferedReader = null;
        try {
            URL uploadUrl = new URL(actionURL);
            uploadHttp = (HttpURLConnection) uploadUrl.openConnection();
            uploadHttp.setDoInput(true);
            uploadHttp.setDoOutput(true);
            uploadHttp.setUseCaches(false); // 不允许缓存

            uploadHttp.setRequestMethod("POST");    // 设置为 Post 请求

            uploadHttp.setRequestProperty("Connection", "Keep-Alive");  // 设置请求头的keep-alive
            uploadHttp.setRequestProperty("Charset", CHARSET);
            uploadHttp.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

            dataOutputStream = new DataOutputStream(uploadHttp.getOutputStream());

            // 写入文件内容
            dataOutputStream.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + new File(picture).getName() + "\"\r\n\r\n").getBytes(CHARSET));
            // The part header ends with a blank line and carries no per-part Content-Type. The raw
            // file bytes follow, copied in 1 KB chunks.
            FileInputStream fileInputStream = new FileInputStream(picture);
            try {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = fileInputStream.read(buffer)) != -1) {
                    dataOutputStream.write(buffer, 0, length);
                }
            } finally {
                fileInputStream.close();
            }
            // The trailing "--" after the boundary marks the end of the multipart body.
            dataOutputStream.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
            dataOutputStream.flush();

            // 读取响应
            InputStream is = uploadHttp.getInputStream();
            // The response is decoded with the platform default charset, not CHARSET.
            bufferedReader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops line breaks, so a multi-line response is joined with no
                // separators.
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭已打开的流并断开连接
            try {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (uploadHttp != null) {
                uploadHttp.disconnect();
            }
        }
        // The fallback is used both when the connection fails and when the server returns an empty
        // body.
        return TextUtils.isEmpty(result) ? "{\"success\":\"-1\",\"msg\":\"连接失败，请检查您的网络\"}" : result;
    }
}
