package flipboard.flags;

/** A 32-bit string hash that is the same on every run and device (FNV-1a). */
public final class StringHasher {
    public static int hash(String text) {
        int hash = 0x811c9dc5;
        for (int i = 0; i < text.length(); i++) {
            hash ^= text.charAt(i);
            hash *= 0x01000193;
        }
        return hash;
    }
}
