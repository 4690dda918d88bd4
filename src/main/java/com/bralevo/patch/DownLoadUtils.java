/*
 * Downloads a file over HTTP into a fixed file in external storage while sending progress events
 * to React Native JS, and returns the file, or null if any step throws.
 */
package com.bralevo.patch;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.bralevo.MyNativeModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadUtils {
    public static File download(ReactApplicationContext reactContext, String url, int totalLength, MyNativeModule.JSCallback jsCallback){
        InputStream is = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            // Always the same file name in the storage root, and any earlier copy is deleted
            // first.
            file=new File(Environment.getExternalStorageDirectory(),"apk.patch");
            if(file.exists()){
                file.delete();
            }
            HttpURLConnection conn=(HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            is=conn.getInputStream();
            fos=new FileOutputStream(file);
            byte [] buffer=new byte[1024];
            Handler handler= new Handler(Looper.getMainLooper());
            int len=0;
            int hasRead=0;
            double progress=0;
            while ((len=is.read(buffer))!=-1){
                hasRead+=len;
                // 进度每前进 5% 向 JS 发送一次 update 事件
                if(hasRead/(double) totalLength>= progress){
                    if(hasRead==totalLength){
                        progress=1;
                    }else{
                        progress+=0.05;
                    }
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("update",progress);
                    Log.i("Tim",String.valueOf(progress));
                }
                fos.write(buffer,0,len);
            }
            // Reached only when the stream ends without an exception; both streams are closed in
            // finally either way.
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(fos!=null){
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if(is!=null){
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // On failure the caller gets null, and any partly written file stays on disk.
        return null;
    }
}
