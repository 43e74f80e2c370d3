/*
 * Holds the mouse-driven zoom state that the time and spectrum plots share. A left-button press
 * and drag record a selection rectangle, which each subclass's paint draws. On release, the
 * selected pixel span becomes new sample, dB and value windows, measured relative to the current
 * ones, so successive zooms compound. A right click restores the full windows. The paint methods
 * read these fields and recompute their scale factors from them on every repaint.
 */
package dorsanex;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;

// This class provides some definitions for generating mouse events for the MyCanvasTime and MyCanvasFFT class
//

public class MyCanvas extends JLabel  implements  MouseListener, MouseMotionListener{
  
     /**
      * The plot area spans x = 2*offset (40) to lengthCanvas+offset (510), which is 470 px, and y
      * = offset (20) to offset+160 (180). The zoom arithmetic in mouseReleased hard-codes the same
      * 40, 470, 20 and 160.
      */
     final static int offset = 20, lengthCanvas = 490, widthCanvas = 200;
     final static float dash1[] = {5.0f};
     final static BasicStroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER, 5.0f, dash1, 0.0f);
     final static BasicStroke normal = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
     final static BasicStroke heavy = new BasicStroke((float)2.0, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
     int initialX = 0, initialY = 0, currentX=0, currentY=0,finalX = 490, finalY = 256, startX = 40, startY = 20, startIndex = 1, finishIndex = 1024;
     double startdB = 0.0, finishdB = 160.0;
     int startT =  TimeFreqAnalysis.maxTimePlotValue, finishT = -1*TimeFreqAnalysis.maxTimePlotValue;
     int zoomed = 0, XRange = 490, YRange = 200, indexRange = 1024, valueRange = 2*TimeFreqAnalysis.maxTimePlotValue;
     double dBRange = 160.0;
     double scaleFactorX = (double)lengthCanvas/indexRange,scaleFactorY = 1.5428;
  
  public MyCanvas() {
      addMouseListener(this);
      addMouseMotionListener(this);
  }
    
  /**
   * All three sizes are 530x220, so layout managers keep the plot at the size its fixed pixel
   * constants assume.
   */
  public Dimension getPreferredSize() {
        return new Dimension(530, 220 );
  }   
  public Dimension getMinimumSize() {
        return new Dimension(530, 220);
   }

   public Dimension getMaximumSize() {
        return new Dimension(530, 220 );
    }
  
  
      //==================
        //  MOUSE EVENTS
        //==================
        public void mouseClicked( MouseEvent evt )
        {
            // The point is clamped to the left plot edge (40) and to rows 20..179 before the
            // right-button test.
            initialX = evt.getX();
            initialY = evt.getY();
            if (initialX<=39) {initialX = 40;}
	    if (initialY<=20) {initialY = 20;}
	    if (initialY>=179) {initialY = 179;}
            int s = evt.getModifiers();
               // right click resets the zoom
               if (s == MouseEvent.BUTTON3_MASK) {
                    // The sample, dB and value windows return to full range: 1..1024, 0..160 dB
                    // and +max..-max.
                    zoomed = 0;  initialX = 0; initialY = 0; currentX = 0; currentY = 0;
                    finalX=400;  finalY=256;  startX=40;  startY=0;  startIndex=1; finishIndex=1024; startdB=0; finishdB=160;
                    startT = TimeFreqAnalysis.maxTimePlotValue;
                    finishT = -1*TimeFreqAnalysis.maxTimePlotValue;
                    repaint();
               }   
        }
        public void mousePressed( MouseEvent evt )
        {
	       // The exact-equality test accepts only the left button with no modifier key held.
	       if (evt.getModifiers() == MouseEvent.BUTTON1_MASK) {
                  initialX = evt.getX();
                  initialY = evt.getY();
                   if (initialX<=39) {initialX = 40;}
	           if (initialY<=20) {initialY = 20;}
	           if (initialY>=179) {initialY = 179;}
              }
        }
        public void mouseReleased( MouseEvent evt )
        {
            int N = TimeFreqAnalysis.N;
            finalX = evt.getX();
            finalY = evt.getY();
            if (finalX>509) {finalX = 509;}
            if (finalY>179) {finalY = 179;}
            startX = initialX;
            startY = initialY;
            // Clearing the rubber-band corners collapses the rectangle that paint draws once the
            // drag ends.
            initialX = 0; initialY = 0;  currentX = 0; currentY = 0;
            // Only a plain left drag to the right zooms: mousePressed records no start for another
            // button or a held modifier key, and a click or a drag back gives no range.
            if ((evt.getModifiers() != MouseEvent.BUTTON1_MASK) || (finalX <= startX)) {return;}
            zoomed++;
            XRange = finalX-startX-40;
            // These are the spans of the window before this zoom. Together with the saved starts
            // below, they make each new bound relative to the current window.
            indexRange = finishIndex - startIndex+1;
            dBRange = Math.abs(finishdB - startdB);
            valueRange = Math.abs(startT - finishT);
            int ss = startIndex;
            double ssdB = startdB;
            int ssT = startT;
            // The pixel offset from x = 40 across 470 px scales into the current index span.
            // Example: with window 1..1024 and startX = 275, 1024*235/470 + 1 = 513. Multiplying
            // before the integer division keeps precision.
            startIndex = indexRange*(startX-40)/470 + ss;
	    finishIndex = N*490/960+1;
            // Rows 20..180 map onto the current spans. Example: from 0..160 dB, startY = 60 gives
            // 160*40/160 + 0 = 40 dB. Values fall from the top down, hence the subtraction from
            // ssT.
            startdB = (dBRange*(startY-20)/160.0) + ssdB;
            startT = (int)(Math.round(ssT - valueRange*(startY-20)/160.0));
           // Continuing the example, finalX = 509 gives round(1024*469/470) + 1 = 1023, so the new
           // window is 513..1023.
           if (finalX<=530) {finishIndex = (int)(Math.round(indexRange*((finalX-40)/470.0)))+ss;}
           if (finalY<=180) {finishdB = (dBRange*(finalY-20)/160.0) + ssdB;}
           if (finalY<=180) {finishT = (int)(Math.floor(ssT - valueRange*(finalY-20)/160.0));}
           repaint();
        }
        public void mouseEntered( MouseEvent evt ) { }
        public void mouseExited( MouseEvent evt )  { }

        // as MyMouseMotionListener
        public void mouseMoved( MouseEvent event )  { }
        public void mouseDragged( MouseEvent evt ) 
        {
	    // Only a plain left drag moves the corner, but the clamp to x 40..470 and y at most 180,
	    // and the repaint, run for every drag.
	    if (evt.getModifiers() == MouseEvent.BUTTON1_MASK) {
               currentX = evt.getX();
               currentY = evt.getY();
             }
	    if (currentX<39) {currentX = 40;}
            if (currentY>180) {currentY = 180;}
            if (currentX>470) {currentX = 470;}
            repaint();
        }
        
        public void   repaintcanvas() { repaint();}
        protected boolean  onInitialize() { return  true; }
  
  
}
