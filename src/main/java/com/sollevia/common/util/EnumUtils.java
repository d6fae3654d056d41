package com.sollevia.common.util;

import java.util.EnumSet;

/**
 * Converts sets of enum values to and from bit vectors.
 */
public class EnumUtils {

    /**
     * Converts an iterable of elements of type E to a long which value is a bit vector which least significant
     * bit represents the element of ordinal 0.
     *
     * @param enumType the parameterized type.
     * @param options  some options of the enumType type.
     * @return the long result
     */
    public static <E extends Enum<E>> long generateBitVector(
            final Class<E> enumType,
            final Iterable<E> options
    ) {
        long ret = 0;

        for (final E option : options) {
            // Options with ordinals 0 and 2 give 0b101 = 5. No options give 0, and duplicates
            // change nothing.
            ret |= 1L << option.ordinal();
        }

        return ret;
    }

    /**
     * Converts a serialized {@link EnumSet} object (represented by a <code>long</code> when
     * serialized) to an {@link EnumSet} that represents this serialized information.
     *
     * @param enumType  the parameterized type. Required since the concrete type of E is not always accessible at runtime.
     * @param bitVector the serialized {@link EnumSet} representation as a bit vector.
     * @return a complete {@link EnumSet} object.
     */
    public static <E extends Enum<E>> EnumSet<E> processBitVector(final Class<E> enumType, final long bitVector) {
        // The generic bound guarantees enumType is an enum, so every constant is tested.
        final E[] options = enumType.getEnumConstants();
        final EnumSet<E> result = EnumSet.noneOf(enumType);

        for (final E option : options) {
            // << binds tighter than &, so this tests the bit at the ordinal. 5 gives ordinals 0
            // and 2. Bits with no matching constant are ignored.
            if ((1L << option.ordinal() & bitVector) != 0) {
                result.add(option);
            }
        }

        return result;
    }
}
