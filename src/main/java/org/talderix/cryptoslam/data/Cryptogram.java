package org.talderix.cryptoslam.data;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Random;

/**
 * Root data structure for holding Cryptoslam session data.
 * This file is not specific to the GUI.
 */
public class Cryptogram {

    /**
     * Used to hold ordered word+count pairs.
     */
    public class Pair {
        public String word;
        public int count;
        
        public Pair( String word, int count ) {
            this.word = word;
            this.count = count;
        }
    };
    
    /*************************************************************************
     * Fields
     */
    
    private Random random = new Random();
    
    /**
     * The un-decrypted message text.
     */
    private String cyphertext;
    
    /**
     * The current decrypted text, using the current substitution alphabet 
     * values.
     */
    private String plaintext;
    
    /**
     * Current substitution values.  In this array, the ciphertext
     * letter corresponds with its array index, and the plaintext
     * letter is stored in the char value.  Note that this should
     * always be synchronized with plaintext!
     */
    private char[] alphabet = new char[26];
    private char[] textcolor = new char[26];
    
    /**
     * Sample message loaded as the cyphertext by reset().
     */
    private static final String SAMPLE_TEXT = "Welcome to Cryptoslam!  This program has been designed to help you solve\nthose pencil-and-paper cryptograms found in newspapers and puzzle \nmagazines.  First, click your mouse within this applet so that it gets \nfocus.  Next, hit a key from the menu bar above.  S,U,R let you change the\nsubstitution values.  M lets you create, load, or save a message.  S gives you\ngood statistics.";
    
    
    /*************************************************************************
     * Constructors
     */
    
    public Cryptogram() {
        // reset() overwrites both; they start empty so neither field is ever null.
        cyphertext = "";
        plaintext = "";
        reset();
    }
    
    
    /*************************************************************************
     * Public Methods
     */
    
    /**
     * Unsets the correlation between all of the letters in the
     * alphabet, and sets the cyphertext to be a sample message.
     */
    public void reset() {
        cyphertext = SAMPLE_TEXT;
        // An empty plaintext differs in length from the sample, so calcPlaintext rebuilds it to
        // match.
        plaintext = "";
        for( int i=0; i<alphabet.length; ++i )
            alphabet[i] = ' ';
        calcPlaintext();
    }
    
    /**
     * Assigns the key for cypherLetter to be as assigned
     * to plainLetter.
     */
    public void set( char cypherLetter, char plainLetter ) {
        // Both letters are uppercased first, so 'q' and 'Q' address the same slot and keys are
        // stored uppercase. A cypherLetter outside A-Z is ignored. A plainLetter is stored even if
        // it is not a letter, which is how ' ' clears a key. Plaintext is not recalculated here.
        cypherLetter = normalize( cypherLetter );
        plainLetter = normalize( plainLetter );
        if( isKey( cypherLetter ) ) {
            alphabet[ cypherLetter - 'A' ] = plainLetter;
        } //if
    }
    
    /**
     * Clear a key association.
     */
    public void unset( char cypherLetter ) {
        set( cypherLetter, ' ' );
    }
    
    /**
     * Unsets ALL key associations.
     */
    public void unsetAll() {
        // Plaintext is left as it was; getFormattedMessage recalculates it before display.
        for( int i=0; i<alphabet.length; ++i )
            alphabet[i] = ' ';
    }
    
    
    /** 
     * Sets the cyphertext field and automatically
     * re-calculates the plaintext.
     */
    public void setMessage( String message ) {
        // message must not be null, because calcPlaintext reads its length.
        cyphertext = message;
        calcPlaintext();
    }
    public String getCyphertext() { return cyphertext; }
    
    /**
     * Resets the key values in the alphabet array to
     * be the entire alphabet in a random order.
     */
    public void randomizeKeys() {
        
        //Initalize the array
        for( int i=0; i<26; ++i ) {
            // Starting from the identity and only swapping keeps the result a permutation, so
            // every plaintext letter is used exactly once.
            alphabet[i] = (char)('A'+i);
        } //for
        
        //Randomize it
        for( int i=0; i<1000; ++i ) {
            // The two picks are independent; when r1 equals r2 the swap does nothing.
            int r1 = Math.abs(random.nextInt() % 26);
            int r2 = Math.abs(random.nextInt() % 26);
            char temp = alphabet[r1];
            alphabet[r1] = alphabet[r2];
            alphabet[r2] = temp;
        } //for
        
    }
    
    
    
    /**
     * Picks random keys in which no letter maps to itself, encrypts
     * the current message with them, and then clears all keys.
     */
    
    private void randomizeMessage() {
        boolean matchKey;
        
        // Repeats the whole shuffle until no cyphertext letter maps to itself.
        do {
            matchKey = false;
            randomizeKeys();
            for( int i=0; i<26; ++i )
                if( alphabet[i] == (i+'A') )
                    matchKey = true;
        } while( matchKey );
        // With every letter keyed, this plaintext has no '_' gaps and is the encrypted message.
        calcPlaintext();
    
        // The encrypted text becomes the new cyphertext. Plaintext is padded to the same length,
        // so calcPlaintext skips its own padding.
        cyphertext = plaintext;
        plaintext = "";
        for( int i=0; i<cyphertext.length(); ++i )
            plaintext = plaintext + " ";
        
        calcPlaintext();
        
        // Clearing happens after the last calcPlaintext, so the stored plaintext still reflects
        // the random keys until it is recalculated.
        for( int i=0; i<26; ++i ) {
            alphabet[i] = ' ';
        } //for
        
    }
    
    
    /**
     * Recalculates the plaintext field using
     * cyphertext, and the current substitution
     * alphabet.
     */
    private void calcPlaintext() {
        int max = cyphertext.length();
        char ch;
        // Only the length of the old plaintext matters, since it is replaced by the new String
        // below either way.
        if( max != plaintext.length() ) {
            plaintext = "";
            for( int i=0; i<max; ++i )
                plaintext = plaintext + " ";
        } //if
        // Starting from a copy keeps every non-letter (spaces, punctuation, '\n') in place, so
        // plaintext lines up with cyphertext character for character.
        char[] p = cyphertext.toCharArray();
        
        for( int i=0; i<max; ++i ) {
            ch = cyphertext.charAt(i);
            ch = normalize( ch );
            if( isKey( ch ) ) {
                p[i] = alphabet[ ch - 'A' ];
                // A lowercase cyphertext letter gives a lowercase plaintext letter, even though
                // the key itself is stored uppercase.
                if( Character.isLowerCase(cyphertext.charAt(i)) )
                    p[i] = Character.toLowerCase( p[i] );
                // An unset key (' ') is shown as '_' so it differs from a real space. toLowerCase
                // leaves ' ' unchanged, so this check still sees it.
                if( p[i] == ' ' )
                    p[i] = '_';
            } //if
            else p[i] = cyphertext.charAt(i);
        } //for
        plaintext = new String( p );
    }
    
    
    /**
     * Populates the letters and counts arrays with the distribution
     * of the letters in the cyphertext field.  The array can be
     * displayed in a side-by-side manner, with letters[i] containing
     * a letter, and counts[i] containing the number of that letter,
     * both in order from most to least abundant.  They are also
     * sorted by abundance.
     */
    public void letterDistribution( char[] letters, int[] counts ) {
        
        // letters and counts must each hold at least 26 entries.
        char letter;
        int max = cyphertext.length();
        
        //Initialize each
        for( char c='A'; c<='Z'; ++c ) {
            letters[c-'A'] = c;
            counts[c-'A'] = 0;
        } //for
        
        //Go through, and build a count of each letter.
        for( int i=0; i<max; ++i ) {
            letter = normalize( cyphertext.charAt(i) );
            // Only A-Z after uppercasing is counted; digits, punctuation and other letters are
            // skipped.
            if( isKey( letter ) ) //Is this an alphabet letter?
                ++counts[ letter - 'A' ];
        } //for
        
        //Run a bubble sort on letters and counts, to get something
        //that's sorted most-freq to least-freq.
        char tempChar;
        int tempInt;
        // Any later entry with a strictly higher count is swapped into slot i, giving most to
        // least frequent. Ties do not stay alphabetical: counts A=1, B=1, C=2 end as C, B, A.
        for( int i=0; i<26; ++i )
            for( int j=i; j<26; ++j )
                if( counts[j] > counts[i] ) {
                    tempChar = letters[i]; tempInt = counts[i];
                    letters[i] = letters[j]; counts[i] = counts[j];
                    letters[j] = tempChar; counts[j] = tempInt;
                } //if
                
    }
    
    /**
     * Sloppy heap-sort implementation, ordering by ascending count.
     */
    private Pair[] heapsort( Pair[] array ) {
        int i,j,k,l;
        // Sorts in place and returns the same array. The array must hold at least one element;
        // length 1 returns at once.
        k = array.length;
        l = k/2;
        
        Pair t;

        for(;;) {
            // First phase: sift each node from k/2-1 down to 0, building a heap with the largest
            // count at index 0.
            if( l > 0 ) {
                t = array[--l];
            } //if
            else {
                // Second phase: move the root into the last unsorted slot k, then sift the
                // displaced element down from the root.
                --k;
                if (k == 0) break;
                t = array[k]; array[k] = array[0];
            } //else
            i = l;
            j = l*2+1;
            while (j < k) {
                // Follow the larger child so the parent stays at least as large as both children.
                if( j+1 < k && array[j+1].count > array[j].count )
                    ++j;
                if( array[j].count > t.count ) {
                    array[i] = array[j];
                    i = j;
                    j =  2*j+1;
                } //if
                else {
                    break;
                } //else
            } //while
            // t lands where no child exceeds it.
            array[i] = t;
        } //forever
        return array;
        
    }
    
    
    /**
     * Generates a list of all the "words" in the cyphertext, along
     * with a count for each.  "Words" are any sequence of letters and
     * apostrophes, compared case-insensitively.  Words are
     * sorted by abundance.
     */
    public Pair[] wordDistribution() {
        
        // Maps each lowercase word to its Integer count.
        Hashtable wordCounts = new Hashtable();
        String theWord = "";
        char c;
        int max = cyphertext.length();
        
        //Get everything!
        for( int i=0; i<max; ++i ) {
            
            // Lowercasing first makes "The" and "the" one key. Apostrophes stay inside words, so
            // "don't" counts as one word.
            c = Character.toLowerCase( cyphertext.charAt( i ) );
            
            //Count letters
            if( c >= 'A' && c <= 'Z'  ||  c >= 'a' && c <= 'z'  ||  c=='\'' )
                theWord += c;
            else {
                //End of word
                if( theWord.length() > 0 ) {
                    //Place word in hashtable with count 1
                    Integer tempInt = (Integer)wordCounts.get( theWord );
                    if( tempInt == null )
                        tempInt = new Integer( 1 );
                    else {
                        tempInt = new Integer( tempInt.intValue() + 1 );
                        wordCounts.remove( theWord );
                    }
                    wordCounts.put( theWord, tempInt );
                    theWord = "";
                } //if
            } //else
        } //for
        
        //Count a word that runs to the end of the text
        if( theWord.length() > 0 ) {
            Integer tempInt = (Integer)wordCounts.get( theWord );
            if( tempInt == null )
                tempInt = new Integer( 1 );
            else
                tempInt = new Integer( tempInt.intValue() + 1 );
            wordCounts.put( theWord, tempInt );
        } //if
        
        //Now, gotta sort it.
        int counter = 0;
        Pair[] result = new Pair[ wordCounts.keySet().size() ];
        // Hashtable iteration order is unspecified, so words with equal counts come out in no
        // fixed order.
        Iterator i = wordCounts.keySet().iterator();
        while( i.hasNext() ) {
            String key = (String)i.next();
            int value = ((Integer)wordCounts.get( key )).intValue();
            result[ counter ] = new Pair( key, value );
            ++counter;
        } //while
        // Zero or one entries need no sorting; this also keeps an empty array away from heapsort.
        if( result.length > 1 ) {
            result = heapsort( result );
            //The heapsort orders least to most; reverse the array
            //so the report reads most to least.
            for( int k=0; k<result.length/2; ++k ) {
                Pair temp = result[k];
                result[k] = result[ result.length-k-1 ];
                result[ result.length-k-1 ] = temp;
            } //for
            
        }
        
        return result;
        
    }
    
    /**
     * Uses the /rot/ method to generate 25 different messages, each
     * assuming a different Caesar-type cipher.
     * This is returned as a string with \n in between each message.
     * The result is of the form:
     * 01: First message here
     * 02: Second message here
     * etc.
     */
    public String getRot() {
        StringBuffer result = new StringBuffer();
        String tempMessage = cyphertext;
        // Line breaks are removed so each of the 25 shifts fits on one output line.
        tempMessage = tempMessage.replaceAll( "\r", "" );
        tempMessage = tempMessage.replaceAll( "\n", "" );
        int max = tempMessage.length();
        for( int i=1; i<=25; ++i ) {
            String rotValue = i + "";
            if( rotValue.length() == 1 ) //add ,"0" to single-digit rots for formatting
               rotValue = "0" + rotValue;
            result.append( rotValue );
            result.append( ": " );
            for( int j=0; j<max; ++j ) {
                int c = tempMessage.charAt( j );
                int cu = Character.toUpperCase( (char)c );
                // Testing the uppercase form lets one range check shift both cases.
                if( cu>='A' && cu<='Z' ) {
                    cu -= 'A';
                    cu += i;
                    // Wraps past Z: 'Y' with shift 3 gives (24+3)%26 = 1, which is 'B'.
                    cu %= 26;
                    // Case is taken from the original character.
                    if( c>='A' && c<='Z' )
                        cu += 'A';
                    else cu += 'a';
                    result.append( (char)cu );
                } //if
                else result.append( (char)c );
            } //for
            result.append( "\n" );
        } //for
        return result.toString();
    }
    
    /*************************************************************************
     * Helper Funcs (basically, any 2-3 line code chunk que gets copied twice)
     */
    
    /**
     * Converts lowercase to uppercase, but leaves other letters alone.
     */
    private char normalize( char letter ) {
        // Only ASCII a-z shift down by 32 ('a'-'A'); every other character passes through
        // unchanged.
        if( letter >= 'a' && letter <= 'z' )
            return (char)( letter - 32 );
        else return letter;
    }
    
    /**
     * Simple: returns true if letter is in the range A-Z, or false
     * otherwise.
     */
    private boolean isKey( char letter ) {
        return( letter >= 'A' && letter <= 'Z' );
    }
    
    
    /*************************************************************************
     * Other
     */
    
    /**
     * Generates a nicely-formatted couple of lines displaying the
     * current substitution alphabet in use.  Along with this, the
     * method will append a duplicates warning if there 
     * are duplicate values in the current substitution alphabet.
     */
    public String getFormattedAlphabet() {
        // used[x] marks plaintext letter x as already assigned. Non-letter values such as ' ' are
        // never checked, so several unset keys do not count as duplicates.
        char[] used = new char[26];
        boolean duplicates = false;
        StringBuffer result = new StringBuffer();
        char c;
        result.append( "Cyphertext: " );
        for( c='A'; c<='Z'; ++c )
            result.append( c );
        // Both labels are 12 characters wide, which makes each plaintext key sit under its
        // cyphertext letter.
        result.append( "\nPlaintext:  " );
        for( int i=0; i<26; ++i ) {
            c = alphabet[i];
            result.append( c );
            if( isKey( c ) ) {
                if( used[ c - 'A' ] == 1 )
                    duplicates = true;
                else
                    used[ c - 'A' ] = 1;
            } //if
        } //for
        if( duplicates ) {
            result.append( " <-- Warning: duplicates" );
        } //if
        return result.toString();
    }
    
    /**
     * Retrieves a string from the plaintext and cyphertext fields,
     * and formats them side-by-side along with a newline.  Returns
     * a whole bunch of formatted lines.
     */
    public String getFormattedMessage( boolean asHtml ) {
        StringBuffer result = new StringBuffer();
        int here = 0, newHere = 0;
        // Recalculated first so that key changes made by set or unsetAll show up.
        calcPlaintext();
        int max = cyphertext.length();
        String line;
        
        /* This stuff isn't even necessary if we are putting the editor pane into
         * plain text mode instead of html mode.
         */
        if( asHtml )
            result.append( "<html><head></head><body text=#000000 bgcolor=#ffffff><code>\n" );

        //I'm storing here and newHere so that if there's a linebreak, we can make the
        // appropriate pagebreak below and esuire the lines are aligned.
        while( here != max ) {
            // plaintext has the same length and the same '\n' positions as cyphertext, so one
            // offset starts the matching line in both.
            line = plaintext.substring( here );
            int pos = line.indexOf( '\n' );
            if( pos >= 0 )
                line = line.substring( 0, pos );
            if( asHtml )
                line = line.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
            if( asHtml )
                result.append( "<font color=\"#000000\">" );
            result.append( line );
            if( asHtml )
                result.append( "</font><br>" );
            result.append( "\n" );
            
            line = cyphertext.substring( here );
            pos = line.indexOf( '\n' );
            if( pos >= 0 )
                line = line.substring( 0, pos );
            if( asHtml )
                line = line.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
            if( asHtml )
                result.append( "<font color=\"#999999\">" );
            result.append( line );
            if( asHtml )
                result.append( "</font><br>" );
            result.append( "\n" );
                
            // Steps past the newline. A message ending in '\n' stops here with no empty trailing
            // pair, and an empty message produces only the HTML wrapper.
            newHere = cyphertext.indexOf( '\n', here );
            if( newHere == -1 )
                here = max;
            else here = newHere + 1;
        } //while
        
        if( asHtml )
            result.append( "</code></body></html>\n" );
            
        return result.toString();
        
    }
    
    
}
