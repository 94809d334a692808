// Stand-in for Luban (not served by any registry): names the compressed copy of an image.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
