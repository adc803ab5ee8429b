/*
 * Hashes the id joined with userId and scales the result by Integer.MAX_VALUE to a percentage plus
 * one, so a ratio of 0.137 gives 14. It then tests that value against the inclusive range.
 */
package flipboard.flags;

public final class AbTestBucket {
    public static boolean isInBucket(Integer id, String userId, int bucketStartInclusive, int bucketEndInclusive) {
        double ratio = Math.abs(StringHasher.hash(id.toString() + userId) / (double) Integer.MAX_VALUE);
        int userBucket = (int) (ratio * 100.0d) + 1;
        return userBucket >= bucketStartInclusive && userBucket <= bucketEndInclusive && bucketEndInclusive <= 100;
    }
}
