/**
 * Empty abstract base that BitmapFont extends; it declares no members.
 */
public abstract class FontBase {
}
