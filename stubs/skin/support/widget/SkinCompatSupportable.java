// Stand-in for skin-support (not served by any registry): a view or screen that repaints itself when the skin changes.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
