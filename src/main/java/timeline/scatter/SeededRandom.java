package timeline.scatter;

import java.util.Random;

/**
 * The random numbers that scatter a homework's comment icons over the timeline. Seeded with the
 * record's seed from the server, the same record always gets the same places.
 */
public class SeededRandom extends Random {

    public void setSeed(String seed) {
        long value;
        try {
            value = Long.parseLong(seed);
        } catch (NumberFormatException e) {
            value = seed == null ? 0 : seed.hashCode();
        }
        setSeed(value);
    }
}
