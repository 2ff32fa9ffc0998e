/*
 * Uploads local files to a FastDFS storage server. `checkImgServerConfig` must run first: it
 * copies `fdfs_client.conf` from assets into the external cache directory, calls
 * `ClientGlobal.init` on that copy and sets `initSuccess`. Until that succeeds, `uploadImage`
 * returns null without connecting. Each upload opens its own tracker connection.
 */
package com.zenvania.app.uitls;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.csource.common.MyException;
import org.csource.common.NameValuePair;
import org.csource.fastdfs.ClientGlobal;
import org.csource.fastdfs.StorageClient1;
import org.csource.fastdfs.TrackerClient;
import org.csource.fastdfs.TrackerServer;

public class ImgServerUtil {

    /**
     * Stays false if the cache directory is null or `ClientGlobal.init` throws.
     */
    private static boolean initSuccess = false;
    /**
     * 首先需要将fdfs_client.conf配置文件从assets里面拷贝到本地磁盘
     * @param context
     */
    public static void checkImgServerConfig(Context context){
        File file = TakePhotoUtil.getExternalCacheDirectory(context,"");
        if (file!=null){
            String filePath = file.getPath() + "/fdfs_client.conf";
            // A copy that is already on disk is reused and not refreshed from the asset.
            if (!new File(filePath).exists()){
                try {
                    copyBigDataToSD(context,filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                ClientGlobal.init(filePath);
                // Set only after `init` returns without throwing.
                initSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将本地文件上传到FastDFS服务器，返回文件id，失败时返回null
     * @param filepath
     * @return
     */
    public static String uploadImage(String filepath){
        if (initSuccess){
            TrackerClient tracker = new TrackerClient();
            try {
                TrackerServer trackerServer = tracker.getConnection();
                StorageClient1 client = new StorageClient1(trackerServer,null);
                // Stores the local path as the "fileName" metadata value; the returned id is what
                // later identifies the file.
                String file_id = client.upload_file1(filepath,null,new NameValuePair[]{new NameValuePair("fileName",filepath)});
                System.out.println("upload success. file id is: " + file_id);
                trackerServer.close();
                return file_id;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (MyException e) {
                e.printStackTrace();
            }
        }
        // Reached when initialisation has not succeeded or an upload exception was caught.
        return null;
    }

    private static void copyBigDataToSD(Context context,String filePaht) throws IOException {
        OutputStream myOutput = new FileOutputStream(filePaht);
        InputStream myInput = context.getAssets().open("fdfs_client.conf");
        byte[] buffer = new byte[1024];
        int length = myInput.read(buffer);
        // `read` returns -1 at end of stream, which ends the copy.
        while (length > 0) {
            myOutput.write(buffer, 0, length);
            length = myInput.read(buffer);
        }

        myOutput.flush();
        myInput.close();
        myOutput.close();
    }




}
