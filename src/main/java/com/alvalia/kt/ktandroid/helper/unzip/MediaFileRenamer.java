/*
 * Extracts each zip entry into AppConfig.StoragePaths.epubCacheDir and renames it to the MD5 of
 * realFileName plus the entry's extension. An encrypted archive is opened with psw decrypted by
 * RsaDecryptor. isInsideDir keeps both entry names and target names inside the cache directory.
 * The first failed check returns false and leaves files already extracted in place; true means
 * every entry reached its target.
 */
package com.alvalia.kt.ktandroid.helper.unzip;

import android.text.TextUtils;

import com.alvalia.entools.RsaDecryptor;
import com.alvalia.kt.ktandroid.api.AppConfig;
import com.alvalia.kt.ktandroid.helper.StringUtils;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MediaFileRenamer {

    /**
     * 解压压缩包并将其中的文件重命名
     *
     * @param apkPath 压缩包文件路径
     * @return 全部解压并重命名成功返回true
     */
    public static boolean renameFiles(String apkPath, String realFileName, String psw) {
        // An empty or null psw fails at once, even when the archive is not encrypted.
        if(TextUtils.isEmpty(psw)){
            return false;
        }
        try {
            ZipFile zipFile = new ZipFile(apkPath);
            if (zipFile.isEncrypted()) {
                if (psw == null || psw.isEmpty()) {
                    return false;
                }
                zipFile.setPassword(RsaDecryptor.decrypt(psw, "online".equals("online") || "online".equals("sp")));
            }
            List<FileHeader> list = zipFile.getFileHeaders();
            Set<String> targets = new HashSet<>();
            for (FileHeader file : list) {
                // Rejects entry names such as ../x that would resolve outside the cache directory,
                // before that entry is extracted.
                if (!isInsideDir(AppConfig.StoragePaths.epubCacheDir, file.getFileName())) {
                    return false;
                }
                zipFile.extractFile(file, AppConfig.StoragePaths.epubCacheDir);
                String unzippedSrc = StringUtils.getPathWithoutExtension(file.getFileName());
                if (unzippedSrc != null && !TextUtils.isEmpty(unzippedSrc)) {
                    String extension = StringUtils.getFileExtension(file.getFileName());
                    if (!isInsideDir(AppConfig.StoragePaths.epubCacheDir, FileDownloadUtils.md5(realFileName) + extension)) {
                        return false;
                    }

                    String srcPath = FileDownloadUtils.formatString("%s%s%s%s", AppConfig.StoragePaths.epubCacheDir, File.separator, unzippedSrc, extension);
                    // The target depends only on realFileName and the extension, so two entries
                    // whose extensions are equal get the same target path and the second one fails
                    // the targets check below.
                    String targetPath = FileDownloadUtils.formatString("%s%s%s%s", AppConfig.StoragePaths.epubCacheDir, File.separator, FileDownloadUtils.md5(realFileName), extension);
                    // Two entries must not be renamed to the same target path.
                    if (!targets.add(targetPath)) {
                        return false;
                    }
                    renameFile(srcPath, targetPath);
                    // The result of renameTo is ignored, so success is judged on disk: the target
                    // must exist and, unless source and target are the same path, the source must
                    // be gone.
                    if (!new File(targetPath).exists() || (!srcPath.equals(targetPath) && new File(srcPath).exists())) {
                        return false;
                    }
                } else {
                    return false;
                }

            }
            return true;
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断name拼接到dir之后是否仍位于dir目录内
     */
    private static boolean isInsideDir(String dir, String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = new File(dir).getCanonicalPath();
            String path = new File(dir + File.separator + name).getCanonicalPath();
            // The trailing separator keeps siblings with a shared prefix out: with base
            // /data/cache, /data/cache2/x fails because it does not start with /data/cache/. A
            // name that resolves to dir itself also fails.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * src 重命名为target的路径，包含文件名
     *
     * @param src    源文件
     * @param target 重命名为
     */
    private static void renameFile(String src, String target) {
        // Empty paths make this a no-op, which the caller detects through its file existence
        // check.
        if (TextUtils.isEmpty(src)) {
            return;
        }
        if (TextUtils.isEmpty(target)) {
            return;
        }
        File sourceFile = new File(src);
        File descFile = new File(target);
        sourceFile.renameTo(descFile);
    }
}
