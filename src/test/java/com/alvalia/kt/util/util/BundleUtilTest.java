/*
 * Exercises BundleUtil's log bundling in a JUnit temporary folder. The static config is pointed at
 * a fresh log directory with an empty prefix and the .log extension, and the later zipLogFiles and
 * clearLogFiles calls act on that directory. The config must therefore be set before either call.
 */
package com.alvalia.kt.util.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class BundleUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void onlyLogFilesAreZipped_andClearingRemovesThem() throws Exception {
        File dir = folder.newFolder("log");
        BundleUtil.getConfig().setDir(dir.getAbsolutePath()).setFilePrefix("").setFileExtension(".log");
        // With no matching files, zipLogFiles returns null rather than writing an empty archive.
        assertNull(BundleUtil.zipLogFiles("empty"));

        write(new File(dir, "2020-03-07.log"), "a");
        write(new File(dir, "2020-03-08.log"), "b");
        // note.txt lacks the .log extension, so it must be neither zipped nor cleared.
        write(new File(dir, "note.txt"), "c");

        String zip = BundleUtil.zipLogFiles("1001");
        // The archive is named after the argument plus ".zip" and lands in the log folder's
        // parent, the temporary root, so it never counts among the files in dir.
        assertEquals(new File(folder.getRoot(), "1001.zip").getAbsolutePath(), zip);
        Set<String> names = new HashSet<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                names.add(entry.getName());
            }
        }
        // Two entries: the two .log files, and not note.txt.
        assertEquals(2, names.size());

        BundleUtil.clearLogFiles();
        assertFalse(new File(dir, "2020-03-08.log").exists());
        // Only note.txt is left, which shows clearLogFiles removes only the matching files.
        assertEquals(1, dir.listFiles().length);
    }

    private static void write(File file, String text) throws Exception {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }
}
