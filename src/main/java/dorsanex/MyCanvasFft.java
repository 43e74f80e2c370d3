/*
 * Draws the magnitude values in TimeFreqAnalysis.fft_data_sin as a red line over the zoom windows
 * kept by MyCanvas. Sample indices startIndex..finishIndex fill the 470-px width, and
 * startdB..finishdB fills the 160-px height. paint clears the area and draws the rubber band,
 * dashed grid and trace. It then masks anything outside the plot with white before drawing axes,
 * ticks and labels. Frequency labels are derived from N and ncoPlotPanel.maxFreq and written by
 * limitDoubleToString as multiples of the power of ten shown in the axis caption.
 */
package dorsanex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

public  class MyCanvasFft extends MyCanvas {
     public void paint(Graphics g2) 
     {
           int i = 0;
           double[] dsin_fft = TimeFreqAnalysis.fft_data_sin;
           int N = TimeFreqAnalysis.N;
           double clockFreq = ncoPlotPanel.clockFreq;
           double maxFreq = ncoPlotPanel.maxFreq;
	   Graphics2D g = (Graphics2D)g2;
	   g.setColor(Color.white);   g.fillRect(0,0,550,260);
	   g.setStroke(normal);// change to normal stroke
	   g.setColor(Color.darkGray); g.drawRect(initialX,initialY,currentX-initialX,currentY-initialY);
	   XRange = finalX-startX;
	   YRange = finalY-startY;
	   indexRange = finishIndex - startIndex + 1;
	   dBRange = finishdB - startdB;
	   scaleFactorX = (double)lengthCanvas/indexRange;
	   scaleFactorY = 1;
           // indexRange points span 470 px, so points are 470/(indexRange-1) apart; the full
           // 1..1024 window gives 470/1023 ≈ 0.459. The guard avoids dividing by zero when
           // finishIndex does not exceed startIndex.
           if (finishIndex>startIndex) {scaleFactorX =Math.abs((lengthCanvas-20.0)/(indexRange-1));}
	   // 160 px cover the dB window, so the full 0..160 window draws 1 px per dB.
	   if (finishdB>startdB)   {scaleFactorY = Math.abs(160.0/(finishdB-startdB));}
           
           g.setStroke(normal);  g.setColor(Color.black);
           int k=0;
           Font thisFont = new Font("Arial", Font.PLAIN, 9); 
           g.setFont(thisFont);                  
           g.setColor(Color.lightGray);
           g.setStroke(dashed);  
           // Sixteen divisions of 470 px put vertical lines about 29.4 px apart. Horizontal lines
           // fall every 10 px from row 20 to 170, and the bottom axis closes at 180.
           for (k=1;k<=16;k++) 
	   {
	     g.drawLine(2*offset+Math.round(k*(lengthCanvas-20)/16f),offset,2*offset+Math.round(k*(lengthCanvas-20)/16f),offset+160);
	     g.drawLine(2*offset,offset+Math.round((k-1)*10f),lengthCanvas+(offset),offset+Math.round((k-1)*10f));
	   }      
           g.setStroke(normal);        g.setColor(Color.red);
           // A value v plots at y = 20 + (-startdB - v)*scaleFactorY, so at full scale 0 dB sits
           // on row 20 and -160 on row 180. Index i+startIndex-1 is zero-based, so the trace
           // starts at sample startIndex.
           for (i=0;i<(finishIndex-startIndex);i++) 
           {
               g.drawLine(2*offset+Math.round((float)(i*scaleFactorX)),offset+Math.round((float)((-startdB-dsin_fft[i+startIndex-1])*scaleFactorY)),2*offset+Math.round((float)((i+1)*scaleFactorX)),offset+Math.round((float)((-startdB-dsin_fft[i+startIndex])*scaleFactorY)));   
           }
	   // After a dB zoom the trace can run above row 20 or below row 180. These fills hide it
	   // before the axes and labels are drawn.
	   g.setColor(Color.white);                                                                                                                
           g.fillRect(0,offset+160,530,2*offset);
           g.fillRect(2*offset,0,450,offset);
           g.setColor(Color.black); g.setStroke(heavy); g.drawLine(2*offset,offset,2*offset,offset+160); g.drawLine(2*offset,offset+160,lengthCanvas+offset,offset+160);   //left and bottom
           g.setColor(Color.black);  g.setStroke(normal);// change to normal stroke
           for (k=1;k<=16;k++) 
	   {
	     g.drawLine(2*offset+Math.round(k*(lengthCanvas-20)/16f),offset+160,2*offset+Math.round(k*(lengthCanvas-20)/16f),offset+164);
             g.drawLine(2*offset-4,offset+Math.round((k-1)*10f),2*offset,offset+Math.round((k-1)*10f));
	   }      
          
           // Labels go on every second tick, nine in all, with frequency = 2*index/N*maxFreq, so
           // index N/2 maps to maxFreq. The full window gives an increment of 64 and indices 0,
           // 128, ..., 1024.
           int indexStepIncrement = (int)(Math.round(indexRange/16.0));  
           int indexStep = 0;
           double freqStep = 0;
	   for (k=0;k<=16;k=k+2)  
	   {
	       indexStep = startIndex-1 + k*indexStepIncrement;
	       freqStep = (double)2*indexStep/N*maxFreq;
	       if (k==0)  {g.drawString(limitDoubleToString(freqStep,false),34+Math.round(k*(lengthCanvas-20)/16f),16+offset+160 );}
               else if (k==16) {
                               if (freqStep>10000000) {g.drawString(limitDoubleToString(freqStep,true),32+Math.round(k*(lengthCanvas-20)/16f),16+offset+160);}
			       else {g.drawString(limitDoubleToString(freqStep,true),26+Math.round(k*(lengthCanvas-20)/16f),16+offset+160);}
                              }
               else {g.drawString(limitDoubleToString(freqStep,false),2*offset+Math.round(k*(lengthCanvas-20)/16f)-10,16+offset+160);}
	   }
           
           // Labels run from -startdB at the top to -finishdB at the bottom, 20 px apart. A zero
           // startdB yields -0.0, which is shown as " 0".
           double dBStepIncrement = (finishdB - startdB)/16;
           double dBStep = 0;
           String dBStr = "";
	   for (k=0;k<=16;k=k+2)  
	   {
	       dBStep = -startdB - k*dBStepIncrement;
	       dBStr = dBDoubleToString(dBStep);
               if (dBStr.equals("-0.0")) dBStr = " 0";  
               // Short strings sit at x = 20. Longer ones start at x = 8 so they fit the left
               // margin.
               if (dBStr.length()<=2) {g.drawString(dBStr,offset,offset-16+Math.round(k*160/16f)+offset);  }
	       else  {g.drawString(dBStr,8,offset-16+Math.round(k*160/16f)+offset);  }
           }
          
           thisFont = new Font("Arial", Font.ITALIC, 11); 
           g.setFont(thisFont);
           g.drawString("Frequency x10",237,34+160+offset);
           thisFont = new Font("Arial", Font.ITALIC, 11); 
           g.setFont(thisFont);
           // The caption exponent is floor(log10(clockFreq/2)), e.g. 7 when clockFreq is 1e8. It
           // is the same power limitDoubleToString scales by, raised 6 px as a superscript.
           g.drawString(Integer.toString((int)(Math.floor(log10(clockFreq/2)))),310,28+160+offset);
           thisFont = new Font("Arial", Font.ITALIC, 11); 
           g.setFont(thisFont);
           g.drawString("Hz",325,34+160+offset);
                     
    	   thisFont = new Font("Arial", Font.ITALIC, 11); 
           g.setFont(thisFont);
           g.drawString("Magnitude(dB)",offset-16,offset-8);
           
    }
          
     /**
      * Writes freqStep as a multiple of 10^maxLogVal without dividing. When the exponents match,
      * it keeps the leading digit plus up to four characters; e.g. with clockFreq 1e8, 2.5E7 gives
      * 2.5. Below 1e7 Double.toString prints plain digits, so the point is inserted after the
      * first digit. Otherwise it writes "0.", one zero per extra power and up to five digits, so
      * 3125000.0 gives 0.31250. Zero is printed as is because its logarithm is not finite.
      */
     private String limitDoubleToString(double freqStep, boolean lastFreqStep) {
         String finalStr = "";
         String fstr = Double.toString(freqStep);
         int k = 0;
         int l = fstr.length();
         int logVal = (int)(Math.floor(log10(freqStep)));
         int maxLogVal = (int)(Math.floor(log10(ncoPlotPanel.clockFreq/2)));
         if (freqStep!=0)
         {
           if (logVal == maxLogVal) {
                                     if (maxLogVal<7) {finalStr = fstr.charAt(0) + "." + fstr.substring(1,Math.min(5,l-2)); }
				     else   {finalStr = fstr.charAt(0) + fstr.substring(1,Math.min(5,l-2)); }	       
                                    }
           else {
	         finalStr = "0.";
	         for (k=logVal;k<maxLogVal-1;k++) { finalStr = finalStr+"0";}
                 for (k=0;k<=Math.min(5,l-2)-1;k++) { if (!(fstr.substring(k,k+1).equals("."))) {finalStr = finalStr+fstr.substring(k,k+1);}}
                }		  
        }	       		   	   
        else { finalStr = fstr;}
        return finalStr;
    }
    
    /**
     * Cuts Double.toString output to 7, 6 or 5 characters for values at most -100, between -100
     * and -10, and above -10; e.g. -40.0 stays -40.0. One- or two-character results are
     * left-padded with spaces.
     */
    private String dBDoubleToString(double dBStep) {
         String finalStr = "";
         String dstr = Double.toString(dBStep);
         int l = dstr.length();
         if (dBStep<=-100)      {finalStr = dstr.substring(0,Math.min(7,l)); }
         else if (dBStep>-100 & dBStep<=-10) {finalStr = dstr.substring(0,Math.min(6,l)); }
         else {finalStr = dstr.substring(0,Math.min(5,l)); } 
         if (l==1) { finalStr = "  "+finalStr;} else if (l==2) { finalStr = " "+finalStr;}
         return finalStr;
    }


    
    public double log10(double q) {                                    // standard calculation of log10() function returns double
      return Math.log(q) / Math.log(10);                             
    }

}
