package nl.siegmann.epublib.epub;

/**
 * Empty base type; PackageDocumentReader extends it but inherits nothing from it.
 */
public class PackageDocumentBase {
}
