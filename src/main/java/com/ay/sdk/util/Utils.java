/*
 * Stateless static helpers used by the network code: copying a download stream to a file, reading,
 * writing and deleting small text files, building a timestamp string, and looking up one top-level
 * JSON value as text. Errors are mostly caught and printed, and the caller gets null or an empty
 * string instead of an exception. writeFile is the exception, since it declares IOException.
 */
package com.ay.sdk.util;

import android.text.TextUtils;
import android.util.Log;

import com.ay.sdk.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class Utils {

    /**
     * Deletes any existing file of the same name, copies the body stream in 2048-byte chunks and
     * returns the file. After a read or write error it returns null. Both streams are closed in
     * the finally block on every path.
     */
    public static File downloadFile(ResponseBody responseBody,String path,String newFileName){
        File file =new File(path, newFileName);
        if (file.exists()) {
            file.delete();
        }
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = responseBody.byteStream();
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally{
            try{
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            }catch(IOException e){
            }
        }
        return file;
    }

    public static String getDateString(){
        // A single instant is captured and formatted twice, so the main text and the suffix
        // describe the same moment.
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode(""));
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
        Log.d(StringDecoder.decode(""),StringDecoder.decode("")+Integer.parseInt(sdf.format(now)));
        // sdf's output must be digits only, or parseInt throws. If it parses to 30 or more (for
        // example 45), the first literal is decoded as the suffix. Otherwise (for example 12), the
        // second literal is used.
        String last =StringDecoder.decode(Integer.parseInt(sdf.format(now))>=30?"":"");
        Log.d(StringDecoder.decode(""),StringDecoder.decode("")+""+df.format(now)+""+ last);
        return df.format(now)+""+ last;
    }

    // 删除文件
    public static void deleteFile(String filePath, String targetFile) {
        File file =new  File(filePath+File.separator+targetFile);
        file.delete();
    }

    // 写入文件
    public static void writeFile(String filePath, String targetFile, String
            cont) throws IOException {
        // Creates any missing directories and the file, then overwrites the file's contents with
        // cont encoded in the platform default charset.
        File file =new  File(filePath);
        if(!file.exists()){
            file.mkdirs();
        }
        file =new  File(filePath+File.separator+targetFile);
        if(!file.exists()){
            file.createNewFile();
        }
        try (FileOutputStream fs = new FileOutputStream(file)) {
            fs.write(cont.getBytes());
        }
    }

    // 解析Json
    public static String getJsonValue(String json, String key) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            return root.get(key) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 从文件读取内容
    public static String readFile(String filePath, String targetFile) {
        String result = "";
        File file =new  File(filePath+File.separator+targetFile);
        try (FileInputStream fin = new FileInputStream(file)) {
            // The buffer is sized from available() and filled with one read, then decoded with a
            // charset named at run time. Any failure leaves the result as the empty string.
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            result = new String(buffer, StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
