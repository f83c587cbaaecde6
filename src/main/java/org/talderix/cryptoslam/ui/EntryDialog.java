/*
 * Provides a modal dialog holding a text area, a Done button and a label, used both to paste in a
 * ciphertext and to show read-only reports. Each static helper builds a fresh dialog. Because the
 * dialog is modal, setVisible(true) blocks until Done or the window close disposes it. That lets
 * getEntry read the text only after the user has finished.
 */
package org.talderix.cryptoslam.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A dialog that (1) displays and (2) enters content to the Cryptoslam
 * applet.
 */
public class EntryDialog extends JDialog {
    
    /*************************************************************************
     * Fields
     */
     
    private JTextArea entryText = new JTextArea();
    private JButton doneButton = new JButton( "Done" );
    private JLabel infoText = new JLabel( "Paste your encrypted message below, then click \"Done\"" );
    
    
    /*************************************************************************
     * Instantiation
     */
    
    /**
     * Creates an entry dialog with initialized fields, to prompt the user
     * for a ciphertext.
     */
    public EntryDialog() {
        
        // A null owner frame together with modal = true is what makes setVisible block the caller.
        super( (Frame)null, "Ciphertext Entry", true );
        setSize( 400, 350 );
        // Closing the window disposes the dialog exactly as Done does, so getEntry returns
        // whatever text is present either way.
        setDefaultCloseOperation( DISPOSE_ON_CLOSE );
        
        Container pane = getContentPane();
        
        pane.setLayout( new BorderLayout() );
        pane.add( new JScrollPane( entryText, 
                                   JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED ),
                  BorderLayout.CENTER );
        pane.add( doneButton, BorderLayout.SOUTH );
        pane.add( infoText, BorderLayout.NORTH );
        
        doneButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                dispose();
            }
        } );
        
    }
    
    
    /*************************************************************************
     * Helpers
     */
     
    /**
     * Create a message dialog, for ciphertext entry.
     */
    public static String getEntry() {
        EntryDialog dialog = new EntryDialog();
        dialog.setVisible( true );
        // This runs only after the dialog is disposed; the text area can still be read, and an
        // untouched entry gives an empty string.
        return dialog.entryText.getText();
    }
    
    
    /**
     * Show a block of read-only text.
     */
    public static void showText( String title, String message ) {
        Font mono = new Font( "Monospaced", Font.PLAIN, 12 );
        EntryDialog dialog = new EntryDialog();
        dialog.setTitle( title );
        // The label repeats the title, and the monospaced font keeps the letter, word and ROT
        // columns aligned.
        dialog.infoText.setText( title );
        dialog.entryText.setFont( mono );
        dialog.entryText.setEditable( false );
        dialog.entryText.setForeground( Color.black );
        dialog.entryText.setBackground( Color.white );
        dialog.entryText.setText( message );
        // Moving the caret to the start keeps a long report, such as the 25 ROT lines, scrolled to
        // its first line.
        dialog.entryText.setCaretPosition( 0 );
        dialog.setVisible( true );
    }
    
}
