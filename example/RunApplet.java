/**
 * Stands in for the applet host, which no current JDK has: creates the
 * applet, puts it in a frame, calls init() and start(), and shows it.
 */

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.talderix.cryptoslam.ui.CryptoslamApplet;

public class RunApplet {

    public static void main( String[] args ) {
        CryptoslamApplet applet = new CryptoslamApplet();
        Frame frame = new Frame( "Cryptoslam" );
        frame.add( applet );
        frame.setSize( 700, 400 );
        frame.addWindowListener( new WindowAdapter() {
            public void windowClosing( WindowEvent e ) {
                System.exit( 0 );
            }
        } );
        applet.init();
        applet.start();
        frame.setVisible( true );
    }

}
