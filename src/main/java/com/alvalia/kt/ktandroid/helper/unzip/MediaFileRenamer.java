package com.alvalia.kt.ktandroid.helper.unzip;

import android.text.TextUtils;

import com.alvalia.entools.RsaDecryptor;
import com.alvalia.kt.ktandroid.api.AppConfig;
import com.alvalia.kt.ktandroid.helper.StringUtils;

import d.a.a.a.b_2;
import d.a.a.e.f;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MediaFileRenamer {

    /**
     * 解压压缩包并将其中的文件重命名
     *
     * @param apkPath 压缩包文件路径
     * @return 全部解压并重命名成功返回true
     */
    public static boolean renameFiles(String apkPath, String realFileName, String psw) {
        if(TextUtils.isEmpty(psw)){
            return false;
        }
        try {
            b_2 zipFile = new b_2(apkPath);
            if (zipFile.b()) {
                if (psw == null || psw.isEmpty()) {
                    return false;
                }
                // The second argument always evaluates to true.
                zipFile.a(RsaDecryptor.decrypt(psw, "online".equals("online") || "online".equals("sp")));
            }
            List<f> list = zipFile.a();
            for (f file : list) {
                // Each entry name must resolve inside epubCacheDir before anything is written, so
                // names such as "../x" are rejected.
                if (!isInsideDir(AppConfig.StoragePaths.epubCacheDir, file.j())) {
                    return false;
                }
                zipFile.a(file, AppConfig.StoragePaths.epubCacheDir);
                // Only the base name is replaced. The entry's extension is kept, so two entries
                // sharing an extension get the same target path.
                String unzippedSrc = StringUtils.getPathWithoutExtension(file.j());
                if (unzippedSrc != null && !TextUtils.isEmpty(unzippedSrc)) {
                    String extension = StringUtils.getFileExtension(file.j());
                    // The target name is checked the same way as the entry name.
                    if (!isInsideDir(AppConfig.StoragePaths.epubCacheDir, com.liulishuo.a.e.b_2.b(realFileName) + extension)) {
                        return false;
                    }

                    renameFile(com.liulishuo.a.e.b_2.a("%s%s%s%s", AppConfig.StoragePaths.epubCacheDir, File.separator, unzippedSrc, extension),
                            com.liulishuo.a.e.b_2.a("%s%s%s%s", AppConfig.StoragePaths.epubCacheDir, File.separator, com.liulishuo.a.e.b_2.b(realFileName), extension));
                } else {
                    return false;
                }

            }
            return true;
        } catch (d.a.a.c.a_2 e) {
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
