/*
 * Draws the integers in TimeFreqAnalysis.data_sin_scaled as a stepped blue waveform over
 * MyCanvas's horizontal sample window, using a fixed vertical scale about row 100. paint clears
 * the area and draws the rubber band, grid and waveform. It then masks the strip below the plot
 * before drawing axes, time labels and amplitude labels. Time labels convert sample indices using
 * N, ncoPlotPanel.clockFreq and a factor chosen from the architecture, CORDIC type and throughput
 * strings. Amplitude labels come from the sample width mpr_p.
 */
package dorsanex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

public  class MyCanvasTime extends MyCanvas {
 public void paint(Graphics g2) 
         {
	   int i=0;
           int[] dsin = TimeFreqAnalysis.data_sin_scaled;
           int N = TimeFreqAnalysis.N;
 	   String architecture = TimeFreqAnalysis.arch_s;
 	   String cor_type = TimeFreqAnalysis.cor_typetf_s;
 	   String throughput = TimeFreqAnalysis.throughputtf_s;
 	   int mpr_i = TimeFreqAnalysis.mpr_p;
           // This is the largest signed value of an mpr_i-bit sample, e.g. 2^7-1 = 127 for 8 bits,
           // and it heads the amplitude labels.
           int maxval = (int)(Math.floor(Math.pow(2,(mpr_i-1))))-1;
           double clockFreq = ncoPlotPanel.clockFreq;
           Graphics2D g = (Graphics2D)g2;
           g.setColor(Color.white);
           g.fillRect(0,0,550,240);
           g.setStroke(normal);    // change to normal stroke
           g.setColor(Color.darkGray); g.drawRect(initialX,initialY,currentX-initialX,currentY-initialY);
           XRange = finalX-startX;
           YRange = finalY-startY;
           // Here indexRange counts gaps, not samples.
           indexRange = finishIndex - startIndex;
           scaleFactorX = (double)lengthCanvas/indexRange;
           scaleFactorY = 1.1;
           // finishIndex-startIndex steps fill 470 px, so the full 1..1024 window gives 470/1023 ≈
           // 0.459 px per sample. The guard keeps the default when the window has no gap.
           if (finishIndex>startIndex) {scaleFactorX =Math.abs((lengthCanvas-20.0)/(finishIndex-startIndex));}
           g.setStroke(normal);  g.setColor(Color.black);
           int k=0;
           Font thisFont = new Font("Arial", Font.PLAIN, 9); 
           g.setFont(thisFont);
           g.setColor(Color.lightGray);
           g.setStroke(dashed);  
           for (k=1;k<=16;k++) 
           { g.setStroke(dashed); 
	     g.drawLine(2*offset+Math.round(k*(lengthCanvas-20)/16f),offset,2*offset+Math.round(k*(lengthCanvas-20)/16f),offset+160);
             // The ninth horizontal line, at row 100, is drawn solid because it is the zero level
             // the waveform is centred on.
             if (k==9) {g.setStroke(normal);}
             else { g.setStroke(dashed);}
             g.drawLine(2*offset,offset+Math.round((k-1)*10f),lengthCanvas+(offset),offset+Math.round((k-1)*10f));
           }
           g.setStroke(normal);
           g.setColor(Color.blue);
           for (i=1;i<=(finishIndex-startIndex);i++) 
           {
              // Each sample is held: a horizontal segment at its level, then a vertical jump to
              // the next. Since y = 100 - sample*1.1, about ±72 units stays within the 20..180
              // band. startIndex is 1-based and i starts at 1, so the first step is sample
              // startIndex-1, the one the first time label gives.
              g.drawLine(2*offset+(int)((i-1)*scaleFactorX),(int)(Math.round(100-dsin[i+startIndex-2]*scaleFactorY)),2*offset+(int)(i*scaleFactorX),(int)(Math.round(100-dsin[i+startIndex-2]*scaleFactorY)));
              g.drawLine(2*offset+(int)(i*scaleFactorX),(int)(Math.round(100-dsin[i+startIndex-2]*scaleFactorY)),2*offset+(int)(i*scaleFactorX),(int)(Math.round(100-dsin[i+startIndex-1]*scaleFactorY)));
           }
           // Hides waveform drawn below row 180 before the axis and time labels go there.
           g.setColor(Color.white);                                                                                                                
           g.fillRect(0,offset+160,530,2*offset);
           g.setColor(Color.black); g.setStroke(heavy); g.drawLine(2*offset,offset,2*offset,offset+160); g.drawLine(2*offset,offset+160,lengthCanvas+offset,offset+160);   //left and bottom
           g.setColor(Color.black);  g.setStroke(normal);// change to normal stroke
           for (k=1;k<=16;k++) 
	   {
	     g.drawLine(2*offset+Math.round(k*(lengthCanvas-20)/16f),offset+160,2*offset+Math.round(k*(lengthCanvas-20)/16f),offset+164);
             g.drawLine(2*offset-4,offset+Math.round((k-1)*10f),2*offset,offset+Math.round((k-1)*10f));
	   }   
           // indexRange+1 is the sample count, so the full window gives 1024/16 = 64 and labels at
           // indices 0, 128, ..., 1024 on every second tick.
           int indexStepIncrement = (indexRange+1)/16;   
           int indexStep = 0;
           double timeStep = 0;
	   for (k=0;k<=16;k=k+2)  
	   {
	       indexStep = startIndex-1 + k*indexStepIncrement;
	       // The base conversion is multiplied by mpr_i for a SERIAL CORDIC, and uses factor 4
	       // instead of 2 for TRIG_ARCH with throughput "2". Every other combination keeps the
	       // base.
	       timeStep = (double)2*indexStep*10.204/(N*(clockFreq/100000000));
               if ((architecture.equals("CORDIC_ARCH")))  {  
			if   ((cor_type.equals("SERIAL"))) {timeStep =(double) mpr_i*2*indexStep*10.204/(N*(clockFreq/100000000));}
											
	       }
               else if ((architecture.equals("TRIG_ARCH"))&(throughput.equals("2"))) { timeStep =(double)4*indexStep*10.204/(N*(clockFreq/100000000));} 
               if (k==0)  {g.drawString(limitDoubleToString(timeStep,false),34+Math.round(k*(lengthCanvas-20)/16f),16+offset+160 );}
               else if (k==16) {g.drawString(limitDoubleToString(timeStep,true),26+Math.round(k*(lengthCanvas-20)/16f),16+offset+160);
                               }
               else {g.drawString(limitDoubleToString(timeStep,false),2*offset+Math.round(k*(lengthCanvas-20)/16f)-6,16+offset+160);}
	   }
          // Seven amplitude labels sit on fixed baselines. Each is right-aligned by moving it 2 px
          // left per character from x = 20, while "0" stays at x = 20.
          int[] yValues = {maxval,(int)Math.floor(maxval*0.707),(int)Math.floor(maxval*0.4286),0,-1*(int)Math.floor(maxval*0.4286),-1*(int)Math.floor(maxval*0.707),-1*maxval};
          int[] steps = {34, 54, 74,104,134,154,174};
          int l=0;
          String tStr ="";
          for (k=0;k<=6;k=k+1)  
	   { 
	       tStr = Integer.toString(yValues[k]);
               l = tStr.length();
               if (tStr.equals("0")) {g.drawString(tStr,20,steps[k]); }
               else {g.drawString(tStr,20-2*l,steps[k]);}
           }  
               
           thisFont = new Font("Arial", Font.ITALIC, 11); 
           g.setFont(thisFont);
           g.drawString("Time (us)",245,34+160+offset);
           
    	   thisFont = new Font("Arial", Font.ITALIC, 11); 
           g.setFont(thisFont);
           g.drawString("Amplitude",offset-10,offset-5);
    
        }
          
	   
    /**
     * Keeps at most the first eight characters of the Double.toString output.
     */
    private String limitDoubleToString(double timeStep, boolean lastFreqStep) {
         String finalStr = "";
         String fstr = Double.toString(timeStep);
         int l = fstr.length();
         if (l>8) { finalStr = fstr.substring(0,8); }
         else { finalStr = fstr;}
         return finalStr;
    }


    
    public double log10(double q) {                                    // standard calculation of log10() function returns double
      return Math.log(q) / Math.log(10);                             
    }
     
    public void   repaintcanvas() { repaint();}
    protected boolean  onInitialize() { return  true; }

}
