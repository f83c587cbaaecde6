/*
 * Drives a freshly started applet through its keyboard menu and checks what its text areas and
 * message view show afterwards. Plain key presses go straight to the registered listener through
 * type(). Jobs that open a modal EntryDialog go through dialog(), which types on a second thread
 * so the test thread can find the dialog, read it and close it. Components are found by layout
 * position: NORTH holds the menu, SOUTH the alphabet key, and CENTER a scroll pane around the
 * message view.
 */
package org.talderix.cryptoslam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;

import org.junit.Before;
import org.junit.Test;

/**
 * One test a job of the applet, each typing keys into the listener that
 * init() registers, as a person does once the host has started the applet.
 */
public class CryptoslamAppletTest {

    /**
     * Text the NORTH area shows whenever the main menu is active.
     */
    private static final String MAIN_MENU = CryptoslamApplet.COPYRIGHT + "\nMenu: [S]et letter / "
        + "[U]nset letter / [R]eset / [C]opy to clipboard / [M]essage / [T]ools";

    private CryptoslamApplet applet;

    @Before
    public void startApplet() {
        // init() runs before start(), as the host does it, because type() needs the listener that
        // init() registers.
        applet = new CryptoslamApplet();
        applet.init();
        applet.start();
    }

    @Test
    public void startShowsMenuMessageAndAlphabet() throws Exception {
        assertEquals( MAIN_MENU, area( BorderLayout.NORTH ) );
        // Unset letters show as underscores on the plaintext line, followed by the cyphertext line
        // of the welcome text.
        assertTrue( message().startsWith( "_______ __ __________! ____ _______ ___ ____ ________ __ "
                                          + "____ ___ _____ Welcome to Cryptoslam! This program" ) );
        assertEquals( "Cyphertext: ABCDEFGHIJKLMNOPQRSTUVWXYZ\nPlaintext:                            ",
                      area( BorderLayout.SOUTH ) );
    }

    @Test
    public void setLetterShowsKeyAndPlaintext() throws Exception {
        // The S command takes the cyphertext letter, then its plaintext; "STo" shows that command
        // and letters are accepted in either case.
        type( "swe" );
        type( "STo" );
        assertEquals( 'E', key( 'W' ) );
        assertEquals( 'O', key( 'T' ) );
        // Plaintext takes the case of its cyphertext letter: W gives E, while t gives o.
        assertTrue( message().startsWith( "E______ o_ ____o_____! " ) );
        assertEquals( MAIN_MENU, area( BorderLayout.NORTH ) );
        String keys = area( BorderLayout.SOUTH );
        // A non-letter as the cyphertext letter leaves every key as it was.
        type( "s1x" );
        assertEquals( keys, area( BorderLayout.SOUTH ) );
        // Setting a space clears that key, the same as unset.
        type( "sw " );
        assertEquals( ' ', key( 'W' ) );
        assertTrue( message().startsWith( "_______ o_ ____o_____! " ) );
    }

    @Test
    public void unsetLetterClearsOnlyThatKey() throws Exception {
        type( "swesto" );
        type( "uw" );
        assertEquals( ' ', key( 'W' ) );
        assertEquals( 'O', key( 'T' ) );
        assertTrue( message().startsWith( "_______ o_" ) );
    }

    @Test
    public void resetClearsKeysOnlyWhenConfirmed() throws Exception {
        type( "swesto" );
        // Answering n declines the reset; y confirms it.
        type( "rn" );
        assertEquals( 'E', key( 'W' ) );
        type( "ry" );
        assertEquals( ' ', key( 'W' ) );
        assertEquals( ' ', key( 'T' ) );
        assertTrue( message().startsWith( "_______ __ __________! " ) );
    }

    @Test
    public void copyPutsMessageViewOnClipboard() throws Exception {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // Emptying the clipboard first keeps earlier contents from passing the checks.
        clipboard.setContents( new StringSelection( "" ), null );
        type( "swe" );
        type( "c" );
        String copied = (String)clipboard.getData( DataFlavor.stringFlavor );
        assertTrue( copied.contains( "E______ __ __________!" ) );
        assertTrue( copied.contains( "Welcome to Cryptoslam!" ) );
    }

    @Test( timeout = 20000 )
    public void enterMessageReplacesIt() throws Exception {
        // The entry dialog opens empty. The new message shows as a plaintext line, then a
        // cyphertext line, each ending in a space.
        assertEquals( "", dialog( "me", "Ab\ncd" )[1] );
        assertEquals( "__ Ab __ cd ", message() );
        // Typing q leaves the message menu without opening a dialog and returns to the main menu.
        type( "mq" );
        assertEquals( "__ Ab __ cd ", message() );
        assertEquals( MAIN_MENU, area( BorderLayout.NORTH ) );
    }

    @Test( timeout = 20000 )
    public void letterDistributionListsMostFrequentFirst() throws Exception {
        String[] shown = dialog( "tl", null );
        assertEquals( "Letter Distribution", shown[0] );
        // Counts are for the welcome message. The 26 lines show that letters with no occurrences
        // are listed too.
        assertTrue( shown[1].startsWith( "E 34\nS 29\nT 27\n" ) );
        assertEquals( 26, shown[1].split( "\n" ).length );
    }

    @Test( timeout = 20000 )
    public void wordDistributionCountsWordsIgnoringCase() throws Exception {
        String[] shown = dialog( "tw", null );
        assertEquals( "Word Distribution", shown[0] );
        // Each word is left-aligned in an 11-column field before its count.
        assertTrue( shown[1].startsWith( "you        4\n" ) );
        assertTrue( shown[1].contains( "\nthis       2\n" ) );
    }

    @Test
    public void randomCipherKeysEveryLetterOnce() throws Exception {
        type( "tr" );
        // Skipping the 12-character "Plaintext:  " label leaves the 26 keys; sorted, they must
        // spell the alphabet with each letter once.
        char[] plain = area( BorderLayout.SOUTH ).split( "\n" )[1].substring( 12 ).toCharArray();
        Arrays.sort( plain );
        assertEquals( "ABCDEFGHIJKLMNOPQRSTUVWXYZ", new String( plain ) );
    }

    @Test( timeout = 20000 )
    public void rotShowsTwentyFiveShifts() throws Exception {
        String[] shown = dialog( "tt", null );
        assertEquals( "ROT Results", shown[0] );
        String[] lines = shown[1].split( "\n" );
        assertEquals( 25, lines.length );
        assertTrue( lines[0].startsWith( "01: Xfmdpnf up Dszquptmbn!" ) );
        assertTrue( lines[24].startsWith( "25: Vdkbnld sn Bqxosnrkzl!" ) );
    }

    /** Types each character into the key listener that init() registered. */
    private void type( String typed ) {
        // Calls the first listener directly with KEY_TYPED events, so no focus or visible window
        // is needed.
        for( char c : typed.toCharArray() )
            applet.getKeyListeners()[0].keyTyped(
                new KeyEvent( applet, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c ) );
    }

    /**
     * Types keys that open a modal EntryDialog, and from this thread reads
     * its title and text, types entry into it if not null, and presses Done.
     */
    private String[] dialog( final String typed, String entry ) throws Exception {
        // The modal dialog blocks the typing call until it closes, so the typing has to run off
        // the test thread.
        Thread typing = new Thread( () -> type( typed ) );
        typing.start();
        Window open = null;
        // Polls every 20 ms for a showing EntryDialog; the tests' timeouts end this wait if none
        // opens.
        while( open == null ) {
            Thread.sleep( 20 );
            for( Window w : Window.getWindows() )
                if( w instanceof EntryDialog && w.isShowing() )
                    open = w;
        }
        BorderLayout layout = (BorderLayout)((EntryDialog)open).getContentPane().getLayout();
        JTextArea text = (JTextArea)view( layout );
        // Title and text are read before the entry replaces the text.
        String[] shown = { ((EntryDialog)open).getTitle(), text.getText() };
        if( entry != null )
            text.setText( entry );
        ((JButton)layout.getLayoutComponent( BorderLayout.SOUTH )).doClick();
        typing.join();
        return shown;
    }

    private String area( String where ) {
        return ((JTextArea)((BorderLayout)applet.getLayout()).getLayoutComponent( where )).getText();
    }

    /** The plaintext key shown under a cyphertext letter. */
    private char key( char letter ) {
        // 12 is the width of "Plaintext:  "; for W this gives 12 + 22 = 34.
        return area( BorderLayout.SOUTH ).split( "\n" )[1].charAt( 12 + letter - 'A' );
    }

    /** The message view's text as it reads on screen, each line ending in a space. */
    private String message() throws Exception {
        Document doc = ((JEditorPane)view( (BorderLayout)applet.getLayout() )).getDocument();
        // Offset 1 skips the document's first character.
        return doc.getText( 1, doc.getLength() - 1 );
    }

    /** The view inside the scroll pane at the center of a layout. */
    private static Component view( BorderLayout layout ) {
        return ((JScrollPane)layout.getLayoutComponent( BorderLayout.CENTER )).getViewport().getView();
    }
}
