/*
 * Builds small EPUB archives in a temporary folder with ZipOutputStream and reads them back
 * through EpubReader's path-based methods. META-INF/container.xml at the archive root names the
 * OPF file, and each resource is looked up relative to that OPF's folder. The entries are
 * therefore written under OPS/, while the calls pass OPF-relative hrefs. The second test writes a
 * second container in a subfolder before the root one, so it shows that only the root container
 * decides which OPF is used.
 */
package nl.siegmann.epublib.epub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class EpubReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The manifest lists the chapter, the toc (found by its NCX media type) and the cover, each
     * with an href relative to the OPF's folder.
     */
    private static final String OPF = "<?xml version=\"1.0\"?>"
            + "<package xmlns=\"http://www.idpf.org/2007/opf\"><manifest>"
            + "<item id=\"c1\" href=\"text/ch1.xhtml\" media-type=\"application/xhtml+xml\"/>"
            + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
            + "<item id=\"cover\" href=\"images/cover.jpg\" media-type=\"image/jpeg\"/>"
            + "</manifest></package>";

    @Test
    public void readsTocChapterAndCoverRelativeToTheOpfNamedByTheContainer() throws Exception {
        File epub = folder.newFile("book.epub");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(epub))) {
            // The full-path OPS/book.opf makes OPS/ the base folder for every manifest href.
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container><rootfiles>"
                    + "<rootfile full-path=\"OPS/book.opf\"/></rootfiles></container>");
            put(zip, "OPS/book.opf", OPF);
            put(zip, "OPS/toc.ncx", "<ncx/>");
            put(zip, "OPS/text/ch1.xhtml", "<html>one</html>");
            put(zip, "OPS/images/cover.jpg", "JPEG");
        }
        EpubReader reader = new EpubReader();

        // The toc is reached through the manifest's NCX item, so toc.ncx resolves to the entry
        // OPS/toc.ncx.
        assertEquals("<ncx/>", text(reader.readNcx(epub.getPath(), "UTF-8")));
        assertEquals("<html>one</html>", text(reader.readResource(epub.getPath(), "text/ch1.xhtml", "UTF-8")));
        // the cover keeps the opf item's folder, only the file name of the given href counts
        assertEquals("JPEG", text(reader.readImage(epub.getPath(), "whatever/cover.jpg", "UTF-8")));
        // An href with no matching entry gives null rather than an exception.
        assertNull(reader.readResource(epub.getPath(), "missing.xhtml", "UTF-8"));
    }

    @Test
    public void onlyTheRootContainerNamesTheOpf() throws Exception {
        File epub = folder.newFile("nested.epub");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(epub))) {
            // This nested container comes first in the archive, so matching entries by the ending
            // of their names would find it before the root one; the OPF it names is never written.
            put(zip, "extras/META-INF/container.xml", "<?xml version=\"1.0\"?><container><rootfiles>"
                    + "<rootfile full-path=\"extras/other.opf\"/></rootfiles></container>");
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container><rootfiles>"
                    + "<rootfile full-path=\"OPS/book.opf\"/></rootfiles></container>");
            put(zip, "OPS/book.opf", OPF);
            // Only the toc is read here, so no chapter or cover entry is needed.
            put(zip, "OPS/toc.ncx", "<ncx/>");
        }
        assertEquals("<ncx/>", text(new EpubReader().readNcx(epub.getPath(), "UTF-8")));
    }

    /**
     * Decodes all of a resource's bytes as UTF-8 for exact comparison; a null resource would throw
     * here, which is why the null case is asserted directly.
     */
    private static String text(nl.siegmann.epublib.domain.Resource resource) {
        return new String(resource.getData(), StandardCharsets.UTF_8);
    }

    /**
     * Each entry is opened, written and closed before the next putNextEntry.
     */
    private static void put(ZipOutputStream zip, String name, String content) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
