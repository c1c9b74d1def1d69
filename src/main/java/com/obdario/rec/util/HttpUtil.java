/*
 * Sends a map of parameters as a form-encoded POST body and returns the whole response body
 * decoded in the given charset. The body is built and turned into bytes first, so its exact length
 * can be fixed before the connection streams it. The connection is then configured, written,
 * checked for a 2xx status and read to the end, and the finally block disconnects it on every exit
 * from the try.
 */
package com.obdario.rec.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP 请求类
 */
public class HttpUtil {

    /**
     * 以表单方式 POST 参数，返回服务器应答的内容
     * @param strUrl 地址
     * @param params 参数
     * @param encode 字符集
     * @return 应答内容
     * @throws IOException 连不上服务器，或应答不是 2xx
     */
    public static String submitPostData(String strUrl, Map<String, String> params, String encode) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The separator goes only between pairs, so one entry gives "k=v" with no leading '&',
            // and an empty map gives an empty body.
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys and values are percent-encoded in the caller's charset, and URLEncoder turns a
            // space into '+', so "pass word" becomes "pass+word"; a null value makes URLEncoder
            // throw NullPointerException.
            body.append(URLEncoder.encode(entry.getKey(), encode)).append('=')
                    .append(URLEncoder.encode(entry.getValue(), encode));
        }
        byte[] data = body.toString().getBytes(encode);

        HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
        try {
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encode);
            // Fixed-length mode must be set before getOutputStream and must match the bytes
            // written, which is why the body was encoded to bytes first.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            int code = conn.getResponseCode();
            // Integer division keeps only the hundreds digit, so 200 to 299 pass and 302 or 404
            // throw.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + strUrl);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream; chunks of up to 4096 bytes are collected so that
            // multibyte characters are decoded only once the whole body is in hand.
            while ((n = in.read(buffer)) != -1) {
                result.write(buffer, 0, n);
            }
            in.close();
            return new String(result.toByteArray(), encode);
        } finally {
            conn.disconnect();
        }
    }
}
