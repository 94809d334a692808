package nl.siegmann.epublib.epub;

/**
 * Empty base type; f extends it but inherits nothing from it.
 */
public class e_2 {
}
