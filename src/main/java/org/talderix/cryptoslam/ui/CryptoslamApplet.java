/*
 * Runs a cryptogram solver as an applet, driven entirely by typed keys. The center pane shows the
 * decrypted text above the ciphertext, the bottom area shows the substitution alphabet, and the
 * top area shows the current prompt. One KeyHandler listens on the applet and on all three text
 * components. It reads each key according to the integer mode field, updates the shared
 * Cryptogram, moves to the next mode, and then calls refresh() so all three displays are rebuilt
 * from the Cryptogram. Mode 0 is the main menu, modes 1 and 2 pick a cipher letter and then its
 * plain letter (held in key1 between keystrokes), 3 unsets a letter, 4 confirms a reset, 5 is the
 * message menu and 6 is the tools menu.
 */
package org.talderix.cryptoslam.ui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.talderix.cryptoslam.data.Cryptogram;

/**
 * Applet front end for Cryptoslam.
 */
public class CryptoslamApplet extends Applet {

    /**
     * Copyright notice shown in the main menu.
     */
    public static final String COPYRIGHT =
        "Cryptoslam Applet / Copyright 2005, Sam Sample <sam@mail.example>";
        
    /*************************************************************************
     * Fields
     */
    
    /**
     * Cryptogram data.
     */
    private Cryptogram cryptogram = new Cryptogram();
    
    /**
     * The three text fields that make up cryptoslam.
     * The ciphertext / plaintext view to the user.
     */
    private JEditorPane messageText = new JEditorPane( "text/html", "" );
    private JTextArea   keyText = new JTextArea( 2, 30 );
    private JTextArea   menuText = new JTextArea( 2, 30 );
    
    /**
     * The event handler for key presses.
     */
    private KeyHandler keyHandler = new KeyHandler( this );
    
    /**
     * The current mode for which the applet is in.
     */
    private int mode = 0;
    
    /**
     * Keys that can be hit.
     */
    private char key1, key2;
    
    
    /*************************************************************************
     * Applet-specific
     */
     
    /**
     * Called by the applet container.
     */
    public void init() {
        initializeGraphics();
        initializeEvents();
    }
    
    /**
     * Called by the applet container.
     */
    public void start() {
        // Going back to mode 0 means a restarted applet never resumes mid-prompt; the cryptogram
        // field is created once, so the key and message survive a stop and start.
        mode = 0;
        refresh();
    }
    
    
    /*************************************************************************
     * Initialization
     */
     
    /**
     * Initializes all of the GUI fields for Cryptoslam
     */
    private void initializeGraphics() {
        
        // The message and the alphabet use a monospaced font so that the "Cyphertext: " and
        // "Plaintext:  " rows (both 12 characters wide) and each plaintext/ciphertext line pair
        // line up letter for letter.
        Font mono = new Font( "Monospaced", Font.PLAIN, 12 );
        Font sans = new Font( "SansSerif", Font.PLAIN, 10 );
        
        setLayout( new BorderLayout() );
        
        //Cyphertext
        messageText.setFont( mono );
        add( new JScrollPane( messageText, 
                              JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                              JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED ), 
             BorderLayout.CENTER );
        
        //Alphabet
        keyText.setFont( mono );
        add( keyText, BorderLayout.SOUTH );
        
        //Menu
        menuText.setFont( sans );
        add( menuText, BorderLayout.NORTH );
        
        // Key input is taken only through the listener, so the message and alphabet panes are made
        // read-only.
        messageText.setEditable( false );
        keyText.setEditable( false );
        
        messageText.setBackground( Color.white );
        keyText.setForeground( Color.black );
        keyText.setBackground( Color.white );
        
        menuText.setForeground( new Color( 153, 0, 0 ) );
        menuText.setBackground( new Color( 255, 255, 238 ) );
        
    }
    
    /** 
     * Add all the on-keypress event handlers.
     */
    private void initializeEvents() {
        // The same handler goes on the applet and on every component, because key events go to
        // whichever one has focus; any of them then drives the same state machine.
        addKeyListener( keyHandler );
        messageText.addKeyListener( keyHandler );
        keyText.addKeyListener( keyHandler );
        menuText.addKeyListener( keyHandler );
    }
    
    
    
    /*************************************************************************
     * Public Methods
     */
     
    /**
     * Makes sure that the three text fields, along with the 
     * menu, all look nice!
     */
    private void refresh() {
        // getFormattedMessage recalculates the plaintext from the current alphabet before
        // formatting, so this call keeps the view in step after set, unset or a random key. HTML
        // output matches the pane's text/html content type.
        messageText.setText( cryptogram.getFormattedMessage( true ) );
        keyText.setText( cryptogram.getFormattedAlphabet() );
        updateMenu();
    }
     
     
    /**
     * Pads a string to have len characters.
     */
    private String pad( String s, int len ) {
        // Appends spaces until the length reaches len; longer strings come back untruncated. For
        // example, pad("the", 10) gives "the" followed by seven spaces.
        while( s.length() < len )
            s = s + " ";
        return s;
    }
    
    /**
     * Overrides regular get background, to return white.
     */
    public Color getBackground() {
        // White is returned whatever background has been set on the applet itself.
        return Color.white;
    }
    
    
    /**
     * Goes through the current key mode, and updates the menu appropriately.
     */
    private void updateMenu() {
        // Each mode shows its own prompt; mode 2 echoes key1 exactly as it was typed. The default
        // case sets mode back to 0 and shows the main menu, so an out-of-range mode recovers on
        // the next refresh.
        switch( mode ) {
        case 0:
            menuText.setText( "" + COPYRIGHT + "\n" +
                "Menu: [S]et letter / [U]nset letter / [R]eset / [C]opy to clipboard / [M]essage / [T]ools" );
            break;
        case 1:
            menuText.setText( "Ciphertext letter to set? " );
            break;
        case 2:
            menuText.setText( "Set letter \"" + key1 + "\" to which plaintext lettre (spacebar to unset)?" );
            break;
        case 3:
            menuText.setText( "Ciphertext letter to unset? " );
            break;
        case 4:
            menuText.setText( "Reset all of the letters?  Are you sure? (y/n) " );
            break;
        case 5:
            menuText.setText( "[E]nter message to solve / [Q]uit to main menu" );
            break;
        case 6:
            menuText.setText( "[L]etter distribution / [W]ord distribution / [R]andom cipher / RO[T] / [Q]uit to main menu" );
            break;
        default:
            //I don't know how we could get parked in this area
            mode = 0;
            menuText.setText( COPYRIGHT + "\n" +
                              "Menu: [S]et letter / [U]nset letter / [R]eset / [C]opy to clipboard / [M]essage / [T]ools" );
        } //switch
    }
      
     
    /*************************************************************************
     * Inner Classes
     */
     
    /**
     * Handles cryptogram menu key presses.
     */
    public static class KeyHandler extends KeyAdapter {
        
        private final CryptoslamApplet applet;
        
        /** Construct this handler to work with a CryptoslamApplet. */
        public KeyHandler( CryptoslamApplet applet ) {
            this.applet = applet;
        }
        
        /**
         * letters, counts and tempStr are allocated for every keystroke but are used only by the
         * tools branch. Every path ends in refresh(), even for keys that are ignored.
         */
        public void keyTyped( KeyEvent e ) {
            StringBuffer tempStr = new StringBuffer();
            char[] letters = new char[26];
            int[] counts = new int[26];
            Cryptogram.Pair[] words;
            
            switch( applet.mode ) {
            // Unlisted keys leave the applet in mode 0. 'C' selects the whole message pane and
            // copies it to the clipboard without changing mode.
            case 0: //**** Menu
                switch( e.getKeyChar() ) {
                case 'S':
                case 's':
                    applet.mode = 1;
                    break;
                case 'U':
                case 'u':
                    applet.mode = 3;
                    break;
                case 'R':
                case 'r':
                    applet.mode = 4;
                    break;
                case 'M':
                case 'm':
                    applet.mode = 5;
                    break;
                case 'T':
                case 't':
                    applet.mode = 6;
                    break;
                case 'C':
                case 'c':
                    applet.messageText.selectAll();
                    applet.messageText.copy();
                    break;
                } //switch
                break;
                
            case 1: //**** Enter ciphertext char
                // Any character is accepted here; Cryptogram.set upper-cases lowercase letters and
                // ignores cipher characters outside A–Z. For example, 'q' then 'e' maps Q to E,
                // while '5' followed by any key returns to the menu with no change.
                applet.key1 = e.getKeyChar();
                applet.mode = 2;
                break;
                
            case 2: //**** Enter plaintext char
                // The plain letter is passed as typed; a space stores ' ', which unsets the cipher
                // letter. set checks only the cipher letter, so a non-letter such as '7' is stored
                // and shown in the alphabet.
                applet.key2 = e.getKeyChar();
                applet.mode = 0;
                applet.cryptogram.set( applet.key1, applet.key2 );
                break;
                
            case 3: //**** Unset a key
                applet.key1 = e.getKeyChar();
                // unset is set with a space, so the same normalization and A–Z check apply.
                applet.cryptogram.unset( applet.key1 );
                applet.mode = 0;
                break;
                
            case 4: //**** Reset?
                applet.key1 = e.getKeyChar();
                // Only 'y' or 'Y' clears the alphabet; any other key cancels. The message text
                // stays, and refresh shows every letter as '_'.
                if( applet.key1 == 'y' || applet.key1 == 'Y' )
                    applet.cryptogram.unsetAll();
                applet.mode = 0;
                break;
                
            case 5: //**** Message options
                switch( e.getKeyChar() ) {
                case 'E':
                case 'e':
                    //Revert to menu & enter the entry dialog window
                    applet.cryptogram.setMessage( EntryDialog.getEntry() );
                    applet.mode = 0;
                    break;
                default:
                    applet.mode = 0;
                }
                break;
            
            case 6: //**** Solver tools
                switch( e.getKeyChar() ) {
                case 'R':
                case 'r': //Random cipher
                    // randomizeKeys fills the alphabet with a random permutation built from 1000
                    // random swaps; the ciphertext stays as it is and only the decrypted view
                    // changes.
                    applet.cryptogram.randomizeKeys();
                    applet.mode = 0;
                    break;
                case 'L':
                case 'l': //Letter Stats
                    // The arrays come back sorted from most to least frequent, giving lines such
                    // as "E 12".
                    applet.cryptogram.letterDistribution( letters, counts );
                    for( int i=0; i<26; ++i ) {
                        tempStr.append( "" + letters[i] + " " + counts[i] + "\n" );
                    }
                    EntryDialog.showText( "Letter Distribution", tempStr.toString() );
                    applet.mode = 0;
                    break;
                case 'W':
                case 'w': //Word Stats
                    // Words come back most frequent first and are padded to a 10-character column;
                    // a longer word pushes its count further right.
                    words = applet.cryptogram.wordDistribution();
                    for( int i=0; i<words.length; ++i ) {
                        tempStr.append( applet.pad( words[i].word, 10 ) + " " + words[i].count + "\n" );
                    }
                    EntryDialog.showText( "Word Distribution", tempStr.toString() );
                    applet.mode = 0;
                    break;
                case 't':
                case 'T':
                    // getRot yields 25 lines, "01:" to "25:", each the line-break-free ciphertext
                    // shifted by that amount.
                    EntryDialog.showText( "ROT Results", applet.cryptogram.getRot() );
                    applet.mode = 0;
                    break;
                default: //Bad key
                    applet.mode = 0;
                }
                break;
                
            } //switch
            
            applet.refresh();
            
        } //keyTyped
        
    } //KeyHandler
    
    
} //CryptoslamApplet
