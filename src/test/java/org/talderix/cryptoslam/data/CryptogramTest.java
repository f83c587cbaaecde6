/*
 * Checks Cryptogram directly through one shared instance. Each test sets a message or keys, then
 * compares the exact output of one query, so the expected strings fix the sorting, shifting, case
 * and layout rules.
 */
package org.talderix.cryptoslam.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

/**
 * The rules behind the applet's jobs, where a fault would not show in the
 * job tests.
 */
public class CryptogramTest {

    /**
     * JUnit 4 builds a new test-class instance for each test method, so every test starts with a
     * fresh Cryptogram.
     */
    private final Cryptogram cryptogram = new Cryptogram();

    @Test
    public void letterDistributionSortsMostToLeastWithTiesAsCommented() {
        cryptogram.setMessage( "ab cC!" );
        char[] letters = new char[26];
        int[] counts = new int[26];
        cryptogram.letterDistribution( letters, counts );
        // 'C' counts 2 because case is folded. B and A tie at 1 and are expected in that order,
        // and D follows them with 0.
        assertArrayEquals( new char[] { 'C', 'B', 'A', 'D' }, Arrays.copyOf( letters, 4 ) );
        assertArrayEquals( new int[] { 2, 1, 1, 0 }, Arrays.copyOf( counts, 4 ) );
    }

    @Test
    public void wordDistributionSortsMostToLeast() {
        // e counts 5 because "E," loses its comma and folds to lower case, while the apostrophe in
        // don't stays part of the word.
        cryptogram.setMessage( "e b Don't e c a\nc e don't E, c DON'T b don't e" );
        Cryptogram.Pair[] words = cryptogram.wordDistribution();
        String order = "";
        for( Cryptogram.Pair pair : words )
            order += pair.word + "=" + pair.count + " ";
        assertEquals( "e=5 don't=4 c=3 b=2 a=1 ", order );
    }

    @Test
    public void rotWrapsPastZAndKeepsCase() {
        // Each line holds one shift with the newline dropped; shift 3 takes Y to B, z to c and a
        // to d.
        cryptogram.setMessage( "Yz\na!" );
        String[] lines = cryptogram.getRot().split( "\n" );
        assertEquals( "01: Zab!", lines[0] );
        assertEquals( "03: Bcd!", lines[2] );
        assertEquals( "25: Xyz!", lines[24] );
    }

    @Test
    public void alphabetWarnsOfDuplicateKeysOnly() {
        assertFalse( cryptogram.getFormattedAlphabet().contains( "duplicates" ) );
        cryptogram.set( 'a', 'x' );
        cryptogram.set( 'b', 'y' );
        assertFalse( cryptogram.getFormattedAlphabet().contains( "duplicates" ) );
        // X clashes with the x already keyed for a, so the duplicate check ignores case.
        cryptogram.set( 'c', 'X' );
        assertEquals( "Cyphertext: ABCDEFGHIJKLMNOPQRSTUVWXYZ\nPlaintext:  XYX                       "
                      + " <-- Warning: duplicates", cryptogram.getFormattedAlphabet() );
    }

    @Test
    public void plainMessagePairsLinesAndStopsAtFinalNewline() {
        cryptogram.setMessage( "Ab c\nd\n" );
        cryptogram.set( 'a', 'x' );
        assertEquals( "X_ _\nAb c\n_\nd\n", cryptogram.getFormattedMessage( false ) );
    }
}
