/*
 * Pulls single entries out of an epub zip without building a whole book. Each public read method
 * opens the archive, builds a Resources holding only META-INF/container.xml through readContainer,
 * asks getPackageResourceHref for the OPF path and fetches the OPF with findResource. It then
 * resolves the wanted href against the OPF's folder and fetches that entry, closing the archive in
 * a finally block whether or not a step throws. readImage adds resolveImageHref, and readNcx takes
 * its target href from the OPF itself.
 */
package nl.siegmann.epublib.epub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import nl.siegmann.epublib.domain.Resource;
import nl.siegmann.epublib.domain.Resources;
import nl.siegmann.epublib.service.MediatypeService;
import nl.siegmann.epublib.util.ResourceUtil;
import nl.siegmann.epublib.util.StringUtil;

/**
 *
 * Reads the container, the OPF and resources named by it from an epub file.
 *
 */
public class EpubReader {

    private BookProcessor bookProcessor = BookProcessor.IDENTITY_BOOKPROCESSOR;

    // path of the OPF file as given by META-INF/container.xml
    private String getPackageResourceHref(Resources book) {
        // The default OPF path is used in three cases: the container entry is absent, parsing or
        // lookup throws, or full-path comes back blank.
        Resource containerResource = book.getByHref("META-INF/container.xml");
        if (containerResource == null) {
            return "OEBPS/content.opf";
        }
        String result = "OEBPS/content.opf";
        try {
            Document document = ResourceUtil.getAsDocument(containerResource);
            // Only the first rootfiles and first rootfile elements count; if either is absent,
            // item(0) yields null and the next call throws a NullPointerException, which is caught
            // below so the default path stays.
            Element opfElem = (Element) document.getDocumentElement().getElementsByTagName("rootfiles").item(0);
            Element rootFileElem = (Element) opfElem.getElementsByTagName("rootfile").item(0);
            result = rootFileElem.getAttribute("full-path");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers a rootfile that exists but carries an empty or whitespace full-path.
        if (StringUtil.isBlank(result)) {
            result = "OEBPS/content.opf";
        }
        return result;
    }

    /**
     * Builds a book that holds only the container entry. The first non-directory entry whose name
     * equals the container path wins.
     */
    public Resources readContainer(ZipFile zipFile, String encoding) throws IOException {
        Resources book = new Resources();

        // Read META-INF/container.xml.
        // The book that we create holds only the container itself.
        for (Enumeration<? extends ZipEntry> zipEntries = zipFile.entries(); zipEntries
                .hasMoreElements(); ) {
            ZipEntry zipEntry = zipEntries.nextElement();
            if (zipEntry.isDirectory()) {
                continue;
            }
            // Exact, case-sensitive comparison, unlike the substring match in findResource.
            if (!zipEntry.getName().equals("META-INF/container.xml")) {
                continue;
            }
            InputStream inputStream = zipFile.getInputStream(zipEntry);
            Resource resource = new Resource(inputStream, "META-INF/container.xml");
            if (resource.getMediaType() == MediatypeService.XHTML) {
                resource.setInputEncoding(encoding);
            }
            book.add(resource);
            // Stops at the first match, so a duplicate container entry later in the zip is
            // ignored.
            break;
        }
        return book;
    }

    /**
     * Returns null for a null href, for no match, and for any exception while reading, so callers
     * cannot tell these cases apart.
     */
    public Resource findResource(ZipFile zipFile, String encoding, String href) {
        if (href == null) {
            return null;
        }
        try {
            for (Enumeration<? extends ZipEntry> zipEntries = zipFile.entries(); zipEntries
                    .hasMoreElements(); ) {
                ZipEntry zipEntry = zipEntries.nextElement();
                if (zipEntry.isDirectory()) {
                    continue;
                }
                // Substring matching: href "text/ch1.html" also matches "OEBPS/text/ch1.html" and
                // "OEBPS/text/ch1.html.bak", and the first such entry in zip order wins.
                if (!zipEntry.getName().contains(href)) {
                    continue;
                }
                Resource resource = ResourceUtil.createResource(zipEntry, zipFile.getInputStream(zipEntry));
                if (resource.getMediaType() == MediatypeService.XHTML) {
                    resource.setInputEncoding(encoding);
                }
                return resource;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // resolves relativeHref against the folder of currentHref
    private String resolveHref(String currentHref, String relativeHref) {
        // Example: currentHref "OEBPS/content.opf" with relativeHref "text/ch1.html" gives parent
        // "OEBPS" and result "OEBPS/text/ch1.html"; with currentHref "content.opf" the parent is
        // null and the result is just "text/ch1.html".
        String parent = new File(currentHref).getParent();
        String result = parent == null ? "" : parent + "/";
        return relativeHref != null ? result.concat(relativeHref) : relativeHref;
    }

    private String resolveImageHref(String optFileName, String opfHref, String possibleHref) {
        String parent = new File(opfHref).getParent();
        String result = parent == null ? "" : parent + "/";
        // optFileName must not be null. Example: opfHref "OEBPS/content.opf", optFileName
        // "images/cover.jpg" and possibleHref "x/cover.jpg" give "OEBPS/images/cover.jpg", since
        // only the file name of possibleHref is kept.
        String[] optFileNameParts = optFileName.split("/");
        StringBuilder finalFileName = new StringBuilder();
        if (optFileNameParts.length > 1) {
            for (int i = 0; i < optFileNameParts.length - 1; i++) {
                finalFileName.append(optFileNameParts[i] + "/");
            }
            if (possibleHref != null) {
                possibleHref = result.concat(finalFileName.toString()).concat(new File(possibleHref).getName());
            }
        } else if (optFileNameParts.length == 1 && possibleHref != null) {
            // With no folder in optFileName, the whole possibleHref is appended to the OPF's
            // folder.
            possibleHref = result.concat(possibleHref);
        }
        return possibleHref;
    }

    public Resource readResource(String epubName, String href, String encoding) throws Exception {
        // If no entry matches the OPF path, findResource returns null and getHref throws a
        // NullPointerException, which propagates after the zip is closed.
        ZipFile zipFile = new ZipFile(epubName);
        try {
            Resources book = readContainer(zipFile, encoding);
            Resource opfResource = findResource(zipFile, encoding, getPackageResourceHref(book));
            String opfHref = opfResource.getHref();
            // Resolves against the OPF entry's actual name, which can differ from the path
            // searched for because matching is by substring.
            return findResource(zipFile, encoding, resolveHref(opfHref, href));
        } finally {
            zipFile.close();
        }
    }

    public Resource readImage(String epubName, String coverHref, String encoding) throws Exception {
        ZipFile zipFile = new ZipFile(epubName);
        try {
            Resources book = readContainer(zipFile, encoding);
            Resource opfResource = findResource(zipFile, encoding, getPackageResourceHref(book));
            String opfHref = opfResource.getHref();
            // The OPF's cover image href supplies the folder, and coverHref supplies only the file
            // name.
            return findResource(zipFile, encoding, resolveImageHref(PackageDocumentReader.findCoverImageHref(opfResource), opfHref, coverHref));
        } finally {
            zipFile.close();
        }
    }

    public Resource readNcx(String epubName, String encoding) throws Exception {
        ZipFile zipFile = new ZipFile(epubName);
        try {
            Resources book = readContainer(zipFile, encoding);
            Resource opfResource = findResource(zipFile, encoding, getPackageResourceHref(book));
            // A null ncxHref passes through resolveHref as null, so findResource returns null
            // without scanning.
            String ncxHref = PackageDocumentReader.findNcxHref(opfResource);
            return findResource(zipFile, encoding, resolveHref(opfResource.getHref(), ncxHref));
        } finally {
            zipFile.close();
        }
    }
}
