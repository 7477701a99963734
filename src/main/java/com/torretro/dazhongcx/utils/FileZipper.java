/*
 * Compresses a single file into a zip archive in the same directory, holding one entry named after
 * the file. The archive name is the part of the file name before the first dot, so /data/a.b.txt
 * becomes /data/a.zip. Returns the absolute archive path, or null when the source is missing or an
 * archive of that name already exists; I/O failures are printed and rethrown as RuntimeException.
 */
package com.torretro.dazhongcx.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * <p>
 * Description: 文件处理的帮助类
 * </p>
 */
public class FileZipper {
    /**
     * 压缩文件，若压缩成功返回压缩包目录，否则为空
     */
    public static String zipFile(String path) {
        // Stays null unless the copy loop finishes, and is the method's return value.
        String zipFile = null;
        File aFile = null;
        aFile = new File(path);
        File zipDD = null;
        // 定义缓冲区
        int bufferSize = 1024 * 10;
        BufferedInputStream bufferIS = null;
        ZipOutputStream zos = null;
        byte[] buf = new byte[bufferSize];

        // A missing source is only reported on stdout and yields null.
        if (aFile.exists()) {
            // 判断目标压缩文件是否存在，若存在则提示
            zipDD = new File(aFile.getParent() + "/"
                    + aFile.getName().split("\\.")[0] + ".zip");
            // An existing zip is never overwritten; null is returned instead.
            if (zipDD.exists()) {// zip已经存在时候
                System.out.println(">>>>>> 目录下存在名字相同的 <<<<<<");
                return zipFile;
            }
            try {
                String fileName = aFile.getName();
                // 生成压缩包
                FileOutputStream fos = new FileOutputStream(zipDD);
                zos = new ZipOutputStream(new BufferedOutputStream(fos));
                ZipEntry zie = new ZipEntry(fileName);
                zos.putNextEntry(zie);
                int read = 0;
                FileInputStream fis = new FileInputStream(aFile);
                bufferIS = new BufferedInputStream(fis, bufferSize);
                // Copies in 10 KB chunks until read returns -1 at end of file.
                while ((read = bufferIS.read(buf, 0, bufferSize)) != -1) {
                    zos.write(buf, 0, read);
                }
                zipFile = zipDD.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } finally {
                // 压缩完成后关闭资源
                try {
                    // Closing zos finishes the entry and writes the zip's central directory, so
                    // without it the archive would be incomplete; a failed close is also rethrown.
                    if (bufferIS != null) {
                        bufferIS.close();
                    }
                    if (zos != null) {
                        zos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }
        } else {
            System.out.println(">>>>>> 待压缩的文件目录" + path + "");
        }
        return zipFile;
    }

}
