package me.iwf.photopicker.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    /**
     * Seconds. The quick client uses 3 s throughout, okHttpClient reads and writes for 180 s
     * (3*60), and the file client for 600 s (3*200). All three connect within 3 s.
     */
    private  static int TIME_OUT = 3;
    // 快速请求。
    private static OkHttpClient okHttpClientQuick = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .build();

    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT*60, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT*60, TimeUnit.SECONDS)
            .build();

    private static OkHttpClient okHttpClientFile= new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT*200, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT*200, TimeUnit.SECONDS)
            .build();
   /**
    * Any existing file at localPath is deleted first, so a failed download leaves no old copy
    * behind. Returns true for a successful response once the body is written and the file holds
    * at least minSize bytes, and false for an unsuccessful response, a shorter file or any
    * exception. The response is closed on every path.
    */
   public static boolean downloadFile(String url,String localPath,long minSize){
       File file=new File(localPath);
       if(file.exists())
       {
           file.delete();
       }
        Request request = new Request.Builder().url(url)
                .build();
       try (Response response = HttpUtils.okHttpClientFile.newCall(request).execute()) {
           if (response != null && response.isSuccessful()) {
               HttpUtils.writeFile(response, localPath);
               File downloaded = new File(localPath);
               if (downloaded.length() < minSize) {
                   return false;
               }
               return true;
           } else {
               return false;
           }

       } catch (
               Exception e) {
           e.printStackTrace();
       }
       return false;
   }
    /**
     * Copies the body to localPath and rethrows any failure, so downloadFile then returns false.
     * Both streams are closed whether the copy ends or fails.
     */
    private static void writeFile(Response response, String localPath) throws Exception {
        File destFile = new File(localPath);
        try (InputStream is = response.body().byteStream();//输入流
             FileOutputStream fos = new FileOutputStream(destFile)) {//输出流
            // 500 * 1024 = 512000-byte read buffer.
            byte[] buffer = new byte[500 * 1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
