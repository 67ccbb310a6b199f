/*
 * Copies files and formats file sizes. saveToGallery picks a DCIM folder on shared external
 * storage by manufacturer and copies the file there with copyFile, keeping its name. It then
 * registers the copy with MediaStoreUtils so it appears in the gallery. formatFileSize uses one
 * decimal and units from B to TB, while getFileSizeText reads a file's length and uses two
 * decimals.
 */
package com.elbetia.monitor.utils;

import android.os.Environment;

import com.elbetia.monitor.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils2 {

    public static String saveToGallery(String path){
        String brand = com.blankj.utilcode.util.DeviceUtils.getManufacturer();
        File file = new File(path);
        String filepath = null;
        String filename = file.getName();
        // Xiaomi and Huawei, in any letter case, go to DCIM/Camera; every other manufacturer goes
        // to DCIM itself. An existing file with the same name there is overwritten.
        if(brand.equalsIgnoreCase("xiaomi")) {
            filepath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/"+filename;
        }else if(brand.equalsIgnoreCase("Huawei")){
            filepath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/"+filename;
        }else{
            filepath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/"+filename;
        }
        boolean ret = FileUtils2.copyFile(path,filepath);
        if(ret){
            MediaStoreUtils.insertMedia(App.getInstance(),filepath,0,0,0,0);
            return filepath;
        }
        // Returns null when the source is missing or the copy throws.
        return null;
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     * @return boolean 是否复制成功
     */
    public static boolean copyFile(String oldPath, String newPath) {

        try {
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {
                return false;
            }
            // A file already at the target stays as it is: opening the output would empty it.
            if (oldFile.getCanonicalFile().equals(new File(newPath).getCanonicalFile())) {
                return true;
            }

            try (FileInputStream fileInputStream = new FileInputStream(oldPath);
                 FileOutputStream fileOutputStream = new FileOutputStream(newPath)) {
                // Copies in 1444-byte chunks and prints the running byte count after each chunk.
                byte[] buffer = new byte[1444];
                int byteread = 0;
                int bytesum = 0;
                while ((byteread = fileInputStream.read(buffer)) != -1) {
                    bytesum += byteread;
                    System.out.println(bytesum);
                    fileOutputStream.write(buffer, 0, byteread);
                }
            }
            // try-with-resources closes both streams before true is returned.
            return true;
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
        return false;
    }

    public static String formatFileSize(long size) {
        if (size < 0) {
            size = 0;
        }
        if (size < 1024) {
            // Negative sizes were clamped to 0 above, so they give "0 B". 1536 gives "1.5 KB" and
            // 1572864 gives "1.5 MB", with the decimal mark following the default locale.
            return size + " B";
        } else if (size < 1024 * 1024) {
            return String.format("%.1f KB", size / 1024d);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format("%.1f MB", size / (1024 * 1024d));
        } else if (size < 1024L * 1024 * 1024 * 1024) {
            return String.format("%.1f GB", size / (1024 * 1024 * 1024d));
        } else {
            return String.format("%.1f TB", size / (1024d * 1024 * 1024 * 1024));
        }
    }

    public static String getFileSizeText(String path) {
        try {
            File f = new File(path);
            // Directories and missing paths give "0kb".
            if (f.exists() && f.isFile()) {
                long len = f.length();
                if (len >= 1024 * 1024 * 1024) {
                    return String.format("%.2f GB", len / (1024 * 1024 * 1024.0));
                } else if (len >= 1024 * 1024) {
                    return String.format("%.2f MB", len / (1024 * 1024.0));
                } else if (len >= 1024) {
                    return String.format("%.2f KB", len / 1024.0);
                } else {
                    // Files under 1024 bytes, empty ones included, show "0KB". 1048576 bytes show
                    // "1.00 MB".
                    return "0KB";
                }
            }
            return "0kb";
        } catch (Exception e) {
            e.printStackTrace();
            return "0KB";
        }
    }

}
