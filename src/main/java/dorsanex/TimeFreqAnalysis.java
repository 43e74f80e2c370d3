package dorsanex;

import JWizard.Panels.WXPanel;

public class TimeFreqAnalysis extends WXPanel 
{				
	static final double pi = 4. * Math.atan(1.);
    						/* Internal Parameters */
    static final int N = 2048;
    static long phi_inc_p = 0;
    static String arch_s = "SMALL_ROM_ARCH" ;
    static String cor_typetf_s = "PARALLEL" ;
    static String throughputtf_s = "1";
    static int apr_p = 32;
    static int mpr_p = 18;
    static int apri_p = 16;
	int dpri_p = 3;
    int aprid_p = apri_p+5;
    static int maxTimePlotValue = N-1;
	
    /** Array containing ideal sine wave samples */
	static long[] data_sin = new long[N]; 
	/** Dither values to be added to the phase to generate noise */
	static int[] ditherSequence = new int[N];
	/** Array containing ideal cosine wave samples */
	static int[] data_cos = new int[N]; 
	static double[] fft_data_sin = new double[N/2];
	/** Array containing scaled sine wave samples. The sine wave samples are scaled to a value
	    between -128 and 127 for short plot generation */
	static int[] data_sin_scaled = new int[N];

	/* Values passed to/from the plot generation */
	static double range = 100.0;
	static double fftDbRange = 150.0;
	double[] data_sin_w = new double[N];
	double[] fft_data_d = new double[N/2];
	double[] fft_data_db = new double[N/2];
	
	/** Generates the waveform */
	public void generateWave() 
    { 
     	int i = 0;
    	
    	/* Read config arguments */
    	arch_s = getStringPrivate("ARCH", "SMALL_ROM_ARCH"); 
    	cor_typetf_s = getStringPrivate("CORDIC_TYPE", "PARALLEL");
    	throughputtf_s = getStringPrivate("THROUGHPUT", "1");
    	
    	String dither_s = getStringPrivate("WANT_DITHER", "NO");
    	apr_p = Integer.parseInt(getStringPrivate("APR", "32"));
    	mpr_p = Integer.parseInt(getStringPrivate("MPR", "18"));
    	apri_p = Integer.parseInt(getStringPrivate("APRI", "16"));
    	dpri_p = Integer.parseInt(getStringPrivate("DPRI", "1"));
    	aprid_p = apri_p+5;
    	maxTimePlotValue = (int) Math.floor(Math.pow(2, mpr_p));

		// The accumulator advances phi_inc_p / 2^apr_p of a cycle per sample; the default with
		// apr_p = 32 gives about 0.1, roughly ten samples per period.
		phi_inc_p = Long.parseLong(getStringPrivate("PHI_INC", "429496730"));
 
    	/* Generate dither sequence if required */
    	if(dither_s.equals("YES")) 
    		ditherSequence = generateDitherSeq();
    	
    	// This later value is the one used for plotting: the peak signed mpr_p-bit amplitude,
    	// 131071 for mpr_p = 18.
    	maxTimePlotValue = (int)Math.pow(2,mpr_p-1)-1;
    	
 
		/* Generate the waveform */
    	if(arch_s.equals("SMALL_ROM_ARCH")) 
    		data_sin = generateWaveSmallRom();
    	else if(arch_s.equals("LARGE_ROM_ARCH")) 
    		data_sin = generateWaveLargeRom();
    	else if(arch_s.equals("CORDIC_ARCH")) 
    		data_sin = generateWaveCordic();
    	else 
    		data_sin = generateWaveTrig();
   
    	
	/* Scale samples to a value between -128 to 127 */
    	for(i=0; i<N; i++) 
    	{
    		if(mpr_p == 7) 
    			data_sin_scaled[i] = (int)data_sin[i];
    		else if (mpr_p > 7) 
    			data_sin_scaled[i] = Math.round((float)(data_sin[i]/Math.pow(2, mpr_p-7)));
    		else
    			data_sin_scaled[i] = 
				Math.round((float)(data_sin[i]*Math.pow(2, 7-mpr_p)));
    	}
    }
	
	/**
	 * This procedure generates a waveform with a small ROM
	 */
	public long[] generateWaveSmallRom() 
	{
		double phi_acc = 0;
		long addr = 0;
		int i = 0;
	
		/* Calculate scaling factors */
		double max_acc = Math.pow(2.0,apr_p);
		int aprid = apri_p+5;
		// The dither path cuts the apr_p-bit phase to aprid = apri_p + 5 bits, adds dither to
		// those five extra low bits, and then drops them; with apr_p = 32 and apri_p = 16 that is
		// divide by 2^11, then by 32.
		double truncatePreDither = Math.pow(2,apr_p-aprid);
		long truncatePostDither = (long)Math.pow(2,aprid-apri_p);
		double truncate = Math.pow(2,apr_p-apri_p);
		// A negative dithered address wraps to the top of the aprid-bit range instead of indexing
		// below zero.
		long negate_addr = (long)Math.pow(2,aprid); 
		// The table covers one eighth of a period, so addr splits into segments 0..7 of
		// 2^(apri_p-3) entries each.
		long max_addr = (long)Math.pow(2,apri_p-3);
		long max_addr_full = (long)Math.pow(2,apri_p);
		float max_val = (float)Math.pow(2,mpr_p-1)-1;
		long[] data_sin_temp = new long[N];
	
		boolean dither = true;
		int segment = 0;
		int select = 0;
		
		/* check if application wants to use dither or not */
		if(getStringPrivate("WANT_DITHER", "DITHER").equals("YES")) {
			dither = true;
			
			// Test needed to avoid divide by zero
			if(truncatePreDither==0) {
				truncatePreDither = 1.0;
			}
			if(truncatePostDither == 0) {
				truncatePreDither = 1.0;
			}
		} else {
			if(truncate==0) {
				truncate=1;
			}
			dither = false;
		}
		
		for(i=0; i<N; i++) {
			/* Calculate Address */
			if(dither) {
				if(apr_p < aprid) {
					addr = (long)(phi_acc * Math.pow(2.0, aprid-apr_p));
				} else {
					addr = (long)Math.floor(phi_acc/truncatePreDither);
				}
				addr = addr+ditherSequence[i];
				if(addr < 0) 
					addr = addr+negate_addr;
				addr = (addr/truncatePostDither) % max_addr_full;
			} else {
				addr = (long)Math.floor(phi_acc/truncate);
			}
			segment = (int)Math.floor(addr/max_addr);  
			select = segment % 2;
			
			// Odd segments read the table backwards. With apri_p = 16, addr 10000 is segment 1,
			// giving mirrored address 6383, and cos(pi*6383/32768) equals sin(2*pi*10000/65536),
			// about 0.818.
			if(select == 0) 
				addr = addr%max_addr;
			else 
                addr = max_addr-addr%max_addr-1;
	    	   	
				/* Increment phase accumulator */
				phi_acc += phi_inc_p;
				phi_acc %= max_acc;
				   
				/* Obtain sine samples */	
				float x = (float)(pi*addr/(4*max_addr));
				// Segments 0 and 3 (and 4 and 7) use sine of the in-segment angle, 1 and 2 (and 5
				// and 6) use cosine, and segments 4..7 are negated as the second half-period.
				switch(segment%4) 
				{
					case 0:
					case 3: 
						data_sin_temp[i] = Math.round(max_val*Math.sin(x));
						break;
					case 1:
					case 2: 
						data_sin_temp[i] = Math.round(max_val*
								Math.cos(x));
						break;
				}
			
				if(segment/4 == 1)
					data_sin_temp[i] = -data_sin_temp[i];
		}
		
		return data_sin_temp;
	}
	
	/**
	 * This procedure generates a sine wave using the large ROM architecture
	 */
	public long[] generateWaveLargeRom() 
	{
		double phi_acc = 0;
		long addr = 0;
	
		/* Calculate scaling factors */
		double max_acc = Math.pow(2.0, apr_p);	
		int aprid = apri_p+5;
		double truncatePreDither = Math.pow(2, apr_p-aprid);
		long truncatePostDither = (long)Math.pow(2, aprid-apri_p);
		double truncate = Math.pow(2, apr_p-apri_p);
		long negate_addr = (long)Math.pow(2, aprid); 
		// Here the table covers a full period of 2^apri_p entries, so no folding is needed.
		long max_addr = (long)Math.pow(2, apri_p); 
		double max_val = Math.pow(2, mpr_p-1)-1;
		
		long[] data_sin_temp = new long[N];
		boolean dither = true;
	
		/* check if application wants to use dither or not */
		if(getStringPrivate("WANT_DITHER", "DITHER").equals("YES")) {
			dither = true;
			
			// Test needed to avoid divide by zero
			if(truncatePreDither==0) {
				truncatePreDither = 1.0;
			}
			if(truncatePostDither == 0) {
				truncatePreDither = 1.0;
			}
		} else {
			if(truncate==0) {
				truncate=1;
			}
			dither = false;
		}
		
		for(int i=0; i<N; i++) 
		{	   
			/* Calculate Address */   
			if(dither)
			{
				if(apr_p<aprid)
					addr = (long)(phi_acc*(long)Math.pow(2,aprid-apr_p));
				else
					addr = (long)Math.floor(phi_acc/truncatePreDither);
			    
				addr += ditherSequence[i];
				if(addr < 0)
					addr += negate_addr;
			
				addr = (addr/truncatePostDither) % max_addr; 
			}
			else
				addr = (long)Math.floor(phi_acc/truncate) % max_addr;
			
			/* Increment phase accumulator */
			phi_acc += phi_inc_p;
			phi_acc %= max_acc;
		
			/* Obtain sine samples */	
			data_sin_temp[i] = Math.round(max_val*Math.sin(2*pi*addr/max_addr));
			
	
		}
	
		return data_sin_temp;
	}
	
	/**
	 * This procedure generates a sine wave using the CORDIC architecture
	 */
	public long[] generateWaveCordic() 
	{
		double phi_acc = 0;
		long addr = 0;
		double x0, xn, yn, a;
		int i, k;
		
	
		/* Calculate scaling factors */
	
		double max_acc = Math.pow(2,apr_p);
		int aprid = apri_p+5;
		double truncatePreDither = Math.pow(2,apr_p-aprid);
		long truncatePostDither = (long)Math.pow(2,aprid-apri_p-1);
		// CORDIC keeps one extra phase bit: addr has apri_p + 1 bits and wraps at 2*max_addr,
		// split into four quadrants of half_max_addr.
		double truncate = Math.pow(2,apr_p-apri_p-1);
		long negate_addr = (long)Math.pow(2,aprid);
		long max_addr =(long)Math.pow(2,apri_p); 
		long half_max_addr = (long)Math.pow(2,(apri_p-1.0)); 
		double[] rom_cordic = new double[mpr_p];
		double dx, dy, da, scaled, scaled_int;
		long[] data_sin_temp = new long[N];
		boolean dither;
		
		/* Calculate Scaling Constants */
		if (mpr_p==19)
			x0 = 0.607246;
		else
			x0 = 0.60725;
		
		// x starts as the reduced-scale peak, for example floor(131071 * 0.60725) for mpr_p = 18,
		// so that the rotations return near full amplitude.
		x0 = Math.floor((Math.pow(2,mpr_p-1)-1)*x0);
		
		for(i=0;i<=(mpr_p-1);i++) 
		{
			// Each entry is atan(2^-i) as a fraction of a turn in units of 1/(2^(apri_p+1) - 1);
			// for i = 0 and apri_p = 16 that is floor(131071 * 0.125) = 16383.
			da = Math.atan(1/Math.pow(2,i))*(1/(2*pi));
			scaled = (Math.pow(2,apri_p+1)-1)*da;
			scaled_int = Math.floor(scaled);
			rom_cordic[i]= scaled_int;		
		}
		
		/* Generate samples of a sine wave using the CORDIC architecture */
		/* check if application wants to use dither or not */
		if(getStringPrivate("WANT_DITHER", "DITHER").equals("YES")) 
		{
			dither = true;
			// Test needed to avoid divide by zero
			if(truncatePreDither==0)
			{
				truncatePreDither = 1.0;
			}
			if(truncatePostDither == 0)
			{
				truncatePreDither = 1.0;
			}
		} 
		else 
		{
			if(truncate==0)
			{
				truncate=1;
			}			
			dither = false;
		}	
		
		for(i=0; i<N; i++) 
		{
			/* Calculate Address */
			if(dither) 
			{
				if(apr_p<aprid)
				{	
					addr = (long)(phi_acc*(long)Math.pow(2,aprid-apr_p));
				}
				else
				{
					addr = (long)Math.floor(phi_acc/truncatePreDither);
				}   
				addr += ditherSequence[i];
				if(addr < 0)

					addr += negate_addr;
				addr = (long)Math.floor(addr/truncatePostDither);
			} 
			else
			{
				// With apr_p equal to apri_p, truncate would be 0.5, so this matches phi_acc /
				// truncate.
				if(apr_p==apri_p) 
				{	
					addr = (long)Math.floor(phi_acc*2);
				}		
				else
					addr = (long)Math.floor(phi_acc/truncate);
            		}     
			addr = addr%(2*max_addr);
		
			/* Increment phase accumulator */
			phi_acc += phi_inc_p;
			phi_acc %= max_acc;
	
			/* Obtain Sine Samples */
			double x=x0;
            	
		
			yn = 0;
			// Only the angle within the current quadrant is rotated; the quadrant is applied after
			// the loop.
			a = addr%half_max_addr;
			for(k=0; k<mpr_p; k++) 
			{
				// Dividing by 2^k with floor acts as an arithmetic right shift, rounding negatives
				// toward minus infinity.
				dx = 1.0*Math.floor(x/Math.pow(2,k));
		
				dy = 1.0*Math.floor(yn/Math.pow(2,k));
				// Each step rotates toward zero residual angle, so the sign of a picks the
				// direction.
				if(a>=0) 
				{
					xn = x - dy;
					yn = yn + dx;
					a = (a) - rom_cordic[k];
				} 
				else 
				{
					xn = x + dy;
					yn = yn - dx;
					a = (a) + rom_cordic[k];
			    
				}
				x = xn;
			}
		
			// Quadrants 0 to 3 give y, x, -y and -x: sine, then cosine of the in-quadrant angle,
			// then their negatives.
			if (addr<=(half_max_addr-1))
				data_sin_temp[i] = (long)yn;
			else if (addr<=(max_addr-1) && addr>(half_max_addr-1))
				data_sin_temp[i] = (long)x;
			else if (addr<=(3*half_max_addr-1) && addr>(max_addr-1))
				data_sin_temp[i] = (long)-yn;
			else
				data_sin_temp[i] = (long)-x; 
		
	    
		}
	
		return data_sin_temp;
	}

	/*
	 * This procedure generates a sine wave using the trigonometric identity sin(x+y) = ...
	 */
	public long[] generateWaveTrig() 
	{
		double phi_acc = 0;
		long addr = 0;
	
		/* Calculate scaling factors */
		double max_acc = Math.pow(2,apr_p);
		int aprid = apri_p+5;
		double truncatePreDither = Math.pow(2,apr_p-aprid);
		long truncatePostDither = (long)Math.pow(2,aprid-apri_p);
		double truncate = Math.pow(2,apr_p-apri_p);
		long negate_addr = (long)Math.pow(2,aprid);
		double max_val = Math.pow(2,mpr_p-1)-1;
	
		// The address splits into a coarse top half and a fine low half; for apri_p = 15 the low
		// part gets 8 bits and the top part 7.
		long max_addr_lsb = (long)Math.pow(2,Math.ceil(apri_p/2.0));
		long max_addr_msb = (long)Math.pow(2,Math.floor(apri_p/2));
		long[] data_sin_temp = new long[N];
						       
		boolean dither = true;
	
		/* check if application wants to use dither or not */
		if(getStringPrivate("WANT_DITHER", "DITHER").equals("YES")) 
		{
			dither = true;
			// Test needed to avoid divide by zero
			if(truncatePreDither==0)
			{
				truncatePreDither = 1.0;
			}
			if(truncatePostDither == 0)
			{
				truncatePreDither = 1.0;
			}
		} 
		else 
		{
			if(truncate==0) 
			{
				truncate=1;
			}
			dither = false;
		}	
		
		for(int i=0; i<N; i++) 
		{
			/* Calculate Address */
			if(dither) 
			{
				if(apr_p<aprid)
					addr = (long)(phi_acc*(long)Math.pow(2,aprid-apr_p));
				else
					addr = (long)Math.floor(phi_acc/truncatePreDither);
				addr += ditherSequence[i];
				if(addr < 0)
					addr += negate_addr;
			    
				addr = addr/truncatePostDither;
			} else {
				addr = (long)Math.floor(phi_acc/truncate);
			}
		    
			long addr_lsb = addr%(long)Math.pow(2, Math.ceil(apri_p/2.0));
			// The modulo keeps the coarse index in range even when the dithered address is not
			// wrapped.
			long addr_msb = (long)(Math.floor(addr/Math.pow(2, Math.ceil(apri_p/2.0)))%(max_addr_msb));
			
           		/* Increment phase accumulator */
			phi_acc += phi_inc_p;
			phi_acc %= max_acc;
				    
			// Trigonometic implementation
			long data_temp_a = 
				Math.round(max_val*Math.sin(2*pi*addr_msb/(max_addr_msb)))* 
				Math.round(max_val*Math.cos(2*pi*addr_lsb/
				(max_addr_msb*max_addr_lsb)));
			long data_temp_b = 
				Math.round(max_val*Math.cos(2*pi*addr_msb/(max_addr_msb)))* 
				Math.round(max_val*Math.sin(2*pi*addr_lsb/
				(max_addr_msb*max_addr_lsb)));
			long data_temp_res = data_temp_a+data_temp_b;
			data_sin_temp[i] = (long)Math.floor((data_temp_res)/max_val);
	    
		}
	
		return data_sin_temp;
	}

	/** 
	 *  Classic DSP magnitude function
	 */
	public void calculateFft() 
	{
	
		// The Kaiser table must hold at least N values.
		double kaiserArray[] = KaiserValues.kaiser_12_2048;
		int min_index = 0, max_index = 0; 
		double min_fft = Double.MAX_VALUE, max_fft = 0;

		/* Calculate window values */
		for (int j=0; j<N; j++) 
		{
			data_sin_w[j] = data_sin[j]*kaiserArray[j]; 
		}

		/* Calculate FFT */
		fft_data_d = fft(1, N);
	
		for (int k=0; k<N/2; k++)  
		{
			if(fft_data_d[k] > max_fft) 
			{
				max_index = k;
				max_fft = fft_data_d[k];
			}
			if(fft_data_d[k] < min_fft) 
		    	{
				min_index = k;
				min_fft = fft_data_d[k];
		    	}
		}
    
		/* Calculate range */
		range = fft_data_d[max_index]-fft_data_d[min_index];
	
		/* Generate dB FFT plot data by scaling and normalisation */
		for (int k=0; k<N/2; k++) 
		{
			// Magnitudes are normalised to the largest bin, so the peak sits at 0 dB; a
			// zero-magnitude bin gives negative infinity.
			fft_data_db[k] = 20*log10(fft_data_d[k]/fft_data_d[max_index]);
			if(k == min_index) 
			{
				fftDbRange = Math.abs(fft_data_db[k]);
			}
			fft_data_sin[k] = fft_data_db[k]; 
		}
	}

	/** 
	 *  FFT algorithm for calculating the fast fourier transform
	 */
	public  double[] fft(int sign, int n)
	{
		double[] ar_mag = new double[n];
		double tempr, ti, delta, w, wr, wi, tr;
		double[] ar = new double[n]; 
		double[] ai = new double[n]; 
		int j = 0, m, i, mmax, istep;

		for(i=0;i<n;i++) 
		{
			// Bit-reversal reorder. Both slots of each pair are filled from data_sin_w at once, so
			// the later visit with j < i is skipped.
			if(j>=i) 
			{ 
				tempr = data_sin_w[j]; 
				ar[j] = data_sin_w[i]; 
				ai[j] = 0;
				ar[i] = tempr; 
				ai[i] = 0; 
			}
		
			m = n/2;
			while(m>=1 && j>=m) 
			{
				j = j-m; m = m/2;
			}

			j = j+m;
		}

		mmax = 1;
		istep = 2*mmax;
		while (mmax<n) 
		{
			delta = sign*(double)3.14159265F/mmax;
		   
			for(m=0;m<mmax;m++) 
			{
				w = m*delta;
				wr = Math.cos(w);
				wi = Math.sin(w);
				for(i=m;i<n;i+=istep) 
				{
					j = i + mmax;
					tr = wr*ar[j] - wi*ai[j];
					ti = wr*ai[j] + wi*ar[j];
					ar[j] = ar[i] - tr;
					ai[j] = ai[i] - ti;
					ar[i] = ar[i] + tr;
					ai[i] = ai[i] + ti;
					// Magnitudes are rewritten at every stage, but the last stage touches every
					// index, so the result holds only final values.
					ar_mag[i]=Math.sqrt(Math.pow(ar[i],2)+Math.pow(ai[i],2));
					ar_mag[j]=Math.sqrt(Math.pow(ar[j],2)+Math.pow(ai[j],2));
				}
			}
			mmax = istep;
			istep = 2*mmax;
		}

		return ar_mag;
	}

	/** 
	 *  Generates the dither sequence 
	 */  
	public int[] generateDitherSeq() 
	{
		// It holds more entries than N; callers use only the first N.
		int dithSeq[] = new int[2068];
		
		// store the register results in an array
		// the registers can only be either zero or one (a bit)
		int reg[] = { 1, 0, 1, 1, 1, 0, 1, 1, 0, 1, 0, 1, 1, 0, 0, 1 };
		int k,i,j;
		int old_lsb;
		
		String dithVar = "";
		dithVar = getStringPrivate("DPRI", "1");

	
		// Without a stored DPRI the default of 1 is used, as in generateWave.
		int dpri=Integer.parseInt(dithVar); // Number of dither bits is also required
	
		k = 0; old_lsb = 0;
		for(i=0;i<2068;i++) 
		{
			dithSeq[i]=0;
			for(k=0; k<=dpri-1; k++)
			{
					// The top dpri register bits form an unsigned value; with dpri = 3 that is
					// 0..7.
					dithSeq[i] =dithSeq[i] +(int)Math.round(reg[15-(dpri-1)+k] *Math.pow(2.0,k));
			}
			// A set top bit shifts the value down by 2^dpri - 1, so dpri = 3 gives a range of
			// -3..3.
			if(reg[15]==1)
				dithSeq[i] = dithSeq[i] - (int)Math.pow(2.0, dpri)+1;
			// maximal connection points
			old_lsb = reg[0];
			// The taps at bits 15, 14, 12 and 3 feed the new bit 0 while the register shifts up
			// one place; dpri must stay at 16 or below to index reg.
			reg[0] = reg[15] ^ reg[14] ^ (reg[12] ^ reg[3]);
			for(j = 15; j>1; j--)
			reg[j] = reg[j-1];
			reg[1] = old_lsb;
		}
		return dithSeq;
	}
	
	/**
	 * Calculate log(q) to base 10
	 */
	public double log10(double q) 
	{
		return Math.log(q)/Math.log(10.0);
	}
}
