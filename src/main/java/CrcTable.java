// The PNG chunk CRC table, filled by BitmapFont the first time a font frame is recoloured
final class CrcTable {
	static int[] table;
}
