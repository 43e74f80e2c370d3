/*
 * Generates read-only-memory contents for hardware lookup tables. There are two kinds:
 * per-iteration arctangent constants for a CORDIC unit, and sine or cosine samples over an eighth
 * of a circle, a full circle, or a finely subdivided first coarse step. Each generator computes
 * one rounded integer per address, then writes the table in one of four forms: a MIF file,
 * Verilog-style "@address value" lines, Intel HEX records, or plain decimal lines for MATLAB. The
 * Intel HEX paths share intToHex, intToHex4, longToHex and computeCheck to build each record and
 * its checksum, while the MIF and "@" paths use convert_base for unpadded lowercase hex. All
 * methods are static and keep no shared state, so they can be called in any order; hex_2pi alone
 * streams to a caller-supplied FileWriter instead of returning a String.
 */
package dorsanex;

import java.io.FileWriter;

public class gen_rom {
    // generate the lookup table data for the CORDIC algorithm
    public static long[] param_cordic(int mpr, int apr) {
        double pi = 4*Math.atan2(1,1);
        double r2d = 360 / (2*pi);
        long num_of_addresses = mpr;
        long magnitude_scale = (int)(Math.pow(2,apr+1)) - 1;
        long [] cordic_lut_value =  new long[256];
      for (int i = 0; i <= num_of_addresses-1; i++) {
        double da = Math.atan2((1/Math.pow(2,i)),1);
        da = da*r2d;
        da = magnitude_scale * da / 360;
        long scaled_int = (int) Math.round(da);
        cordic_lut_value[i] = scaled_int;
      }
      return cordic_lut_value;
    }

    /**
     * Uses the same values as param_cordic, one "addr : value;" line per address between the
     * header and "end". Both sides are unpadded lowercase hex from convert_base, so address 10
     * holding 8192 prints "a : 2000;". The header's depth is mpr and its width is written as
     * apr-1.
     */
    public static String mif_cordic(int mpr, int apr) {
        double pi = 4*Math.atan2(1,1);
        double r2d = 360 / (2*pi);
        String mif_line="";
        long num_of_addresses = mpr;
        long magnitude_scale = (int)(Math.pow(2,apr+1)) - 1;
        mif_line += "depth = "+num_of_addresses+";\n";
        mif_line += "width = "+(apr-1)+";\n";
        mif_line += "address_radix = hex;\n";
        mif_line += "data_radix = hex;\n";
        mif_line += "\n";
        mif_line += "content\n";
        mif_line += "begin\n";
      for (int i = 0; i <= num_of_addresses-1; i++) {
        String i_hex = convert_base(i,4,15,"0123456789abcdef");
        double da = Math.atan2((1/Math.pow(2,i)),1);
        da = da*r2d;
        da = magnitude_scale * da / 360;
        long scaled_int = (int) Math.round(da);
        String scaled_hex = convert_base(scaled_int,4,15,"0123456789abcdef");
        mif_line += i_hex + " : " + scaled_hex + ";\n";
      }
      mif_line += "end\n";
      return mif_line;
    }

    public static String vlog_cordic(int mpr, int apr) {
        double pi = 4*Math.atan2(1,1);
        double r2d = 360 / (2*pi);
        String vlog_line="";
        long num_of_addresses = mpr;
        long magnitude_scale = (int)(Math.pow(2,apr+1)) - 1;
      for (int i = 0; i <= num_of_addresses-1; i++) {
        String i_hex = convert_base(i,4,15,"0123456789abcdef");
        double da = Math.atan2((1/Math.pow(2,i)),1);
        da = da*r2d;
        da = magnitude_scale * da / 360;
        long scaled_int = (int) Math.round(da);
        String scaled_hex = convert_base(scaled_int,4,15,"0123456789abcdef");
        vlog_line += "@" + i_hex + " " + scaled_hex + "\n";
      }
      return vlog_line;
    }

    // CORDIC
    public static String hex_cordic(int mpr, int apr) {
        double pi = 4*Math.atan2(1,1);
        double r2d = 360 / (2*pi);
        String hex_line="";
        long num_of_addresses = mpr;
        long magnitude_scale = (int)(Math.pow(2,apr+1)) - 1;
        String check_s = "";
        String ext_check_s = "";
        String record="";
        String ext_record="";
      for (int i = 0; i <= num_of_addresses-1; i++) {
        double da = Math.atan2((1/Math.pow(2,i)),1);
        da = da*r2d;
        da = magnitude_scale * da / 360;
        record = "";
        String i_hex = intToHex4(i);
        long scaled_int = (int) Math.round(da);
        String scaled_hex = longToHex(scaled_int);
        int record_length = Math.round(mpr / 8);
        // The byte count follows apr: up to 9 bits is one byte, 10 to 16 is two, wider is three.
        // Values are zero-padded to that many bytes: 0x2d at apr=12 becomes "002d", and 0x100
        // already arrives from longToHex as "0100".
        if (apr <= 9)
          record_length = 1;
        else if ((apr>9) & (apr<=16)) {
          if (scaled_int <= 255)
            scaled_hex = "00" + scaled_hex;
            // This assignment runs for every value in the 10 to 16 bracket, not only when the
            // padding above applies.
            record_length = 2;
        }
        else {
          if (scaled_int <= 255)
            scaled_hex = "0000" + scaled_hex;
          else if ((scaled_int>255) & (scaled_int<=65535))
            scaled_hex = "00" + scaled_hex;
          record_length = 3;
        }
        // Worked record for apr=15, i=0, value 8192: "02"+"0000"+"00"+"2000" = "020000002000". The
        // bytes sum to 0x22 = 34, the checksum is 256-34 = 222 = "de", and the line is
        // ":020000002000de".
        record = intToHex(record_length) + i_hex + "00" + scaled_hex;
        check_s = computeCheck(record);
        // intToHex4 wraps the address field every 65536 entries, so an extended linear address
        // record (type 04) carrying the upper 16 bits is written before entries 65536, 131072 and
        // so on, up to 256*65536. For i=65536 the bytes 02+04+01 sum to 7, giving
        // ":020000040001f9".
        for (int j=1; j<=256; j++)
          if (i == (65536*j)) {
            ext_record = "02000004" + intToHex4(j);
            ext_check_s = computeCheck(ext_record);
            hex_line += ":" + ext_record + ext_check_s + "\n";
          }
        hex_line += ":" + record + check_s + "\n";
      }
      hex_line += ":00000001FF\n";
      return hex_line;
    }

    // CORDIC
    public static String matlab_cordic(int mpr, int apr) {
        double pi = 4*Math.atan2(1,1);
        double r2d = 360 / (2*pi);
        String matlab_line="";
        long num_of_addresses = mpr;
        long magnitude_scale = (int)(Math.pow(2,apr+1)) - 1;
      for (int i = 0; i <= num_of_addresses-1; i++) {
        double da = Math.atan2((1/Math.pow(2,i)),1);
        da = da*r2d;
        da = magnitude_scale * da / 360;
        long scaled_int = (int) Math.round(da);
        matlab_line += " " + scaled_int + "\n";
      }
      return matlab_line;
    }

    /**
     * Covers one eighth of a circle: 2^(aw-3) entries from 0 up to just under 45 degrees. Each
     * entry is sin or cos scaled by 2^(dw-1)-1 and rounded. Values in that range are never
     * negative, so no masking is applied. The header width is written as dw-1.
     */
    public static String mif_piby4(int dw, int aw, int sin_not_cos) {
        double pi = 4*Math.atan2(1,1);
        double d2r = 2*pi/360;
        long num_of_addresses = (long) Math.pow(2,aw-3);
        long magnitude_scale = (int)(Math.pow(2,dw-1))-1;
        int dwm1=dw-1;
        // Allocate some memory for the output mif file
        StringBuffer mif_line = new StringBuffer( (int)(num_of_addresses) * 16);
        mif_line = mif_line.append("depth = "+num_of_addresses+";\n");
        mif_line = mif_line.append("width = "+dwm1+";\n");
        mif_line = mif_line.append("address_radix = hex;\n");
        mif_line = mif_line.append("data_radix = hex;\n");
        mif_line = mif_line.append("\n");
        mif_line = mif_line.append("content\n");
        mif_line = mif_line.append("begin\n");

      for (int i = 0; i <= num_of_addresses-1; i++) {
        // The angle steps by 45/N degrees and i never reaches N, so 45 itself is excluded. Example
        // dw=16, aw=10: N=128; i=64 is 22.5 degrees, and sine gives 32767*0.38268 ≈ 12539.4,
        // printed as "30fb". At i=0, sine gives "0" and cosine gives "7fff".
        double angle = (i*45.0)/num_of_addresses; // angle between 0-45 deg
        // need to convert to radians
        String i_hex = convert_base(i,4,15,"0123456789abcdef");
        double da;
        // A sin_not_cos of 1 picks sine and any other value picks cosine; every table generator
        // here uses this same test.
        if (sin_not_cos == 1) // select sin
          da = magnitude_scale * Math.sin(angle * d2r);
        else // select cos
          da = magnitude_scale * Math.cos(angle * d2r);
        long scaled_int = Math.round(da);
        String scaled_hex = convert_base(scaled_int,4,15,"0123456789abcdef");
        mif_line = mif_line.append(i_hex + " : " + scaled_hex + ";\n");
      }
      mif_line = mif_line.append("end\n");
      return mif_line.toString();
    }

    /**
     * Writes mif_piby4's values as Intel HEX, building records the same way as hex_cordic, but the
     * byte count depends on dw instead of apr.
     */
    public static String hex_piby4(int dw, int aw, int sin_not_cos) {
        String check_s = "";
        String ext_check_s = "";
        double pi = 4*Math.atan2(1,1);
        double d2r = 2*pi/360;
        String record="";
        String ext_record="";
        long num_of_addresses = (long) Math.pow(2,aw-3);
        long magnitude_scale = (int)(Math.pow(2,dw-1))-1;
        // Allocate some memory for the output hex file
        StringBuffer hex_line = new StringBuffer((int)(num_of_addresses) * 32);

      for (int i = 0; i <= num_of_addresses-1; i++) {
        record = "";
        double angle = (i*45.0)/num_of_addresses; // angle between 0-45 deg
        // need to convert to radians
        String i_hex = intToHex4(i);
        double da;
        if (sin_not_cos == 1) // select sin
          da = magnitude_scale * Math.sin(angle * d2r);
        else // select cos
          da = magnitude_scale * Math.cos(angle * d2r);
        long scaled_int = (int) Math.round(da);
        String scaled_hex = longToHex(scaled_int);
        int record_length = Math.round(dw / 8);
        // Up to 8 bits is one byte, 9 to 16 two, 17 to 24 three, wider four, and values are
        // zero-padded to that width. At dw=16 the value 255 arrives as "ff" and leaves as "00ff".
        if (dw <= 8)
          record_length = 1;
        else if ((dw>8) & (dw<=16)) {
          if (scaled_int <= 255)
            scaled_hex = "00" + scaled_hex;
            // Runs for every dw in 9 to 16, whatever the value.
            record_length = 2;
          } else if ((dw>16) & (dw<=24)) {
            if (scaled_int <= 255)
              scaled_hex = "0000" + scaled_hex;
            else if ((scaled_int>255) & (scaled_int<=65535))
              scaled_hex = "00" + scaled_hex;
            record_length = 3;
          } else {
            if (scaled_int <= 255)
              scaled_hex = "000000" + scaled_hex;
            else if ((scaled_int>255) & (scaled_int<=65535))
              scaled_hex = "0000" + scaled_hex;
            else if ((scaled_int>65535) & (scaled_int<=16777215))
              scaled_hex = "00" + scaled_hex;
            record_length = 4;
          }
        record = intToHex(record_length) + i_hex + "00" + scaled_hex;
        check_s = computeCheck(record);
        // Same extended address insertion as hex_cordic, needed once aw-3 exceeds 16.
        for (int j=1; j<=256; j++)
          if (i == (65536*j)) {
            ext_record = "02000004" + intToHex4(j);
            ext_check_s = computeCheck(ext_record);
            hex_line = hex_line.append(":" + ext_record + ext_check_s + "\n");
          }
        hex_line = hex_line.append(":" + record + check_s + "\n");
      }
      hex_line = hex_line.append(":00000001FF\n");
      return hex_line.toString();
    }

    /**
     * Streams a full-circle table of 2^aw signed samples as Intel HEX straight to pout, one write
     * per record, so memory use does not grow with the table. Any exception, including an
     * IOException from the writer, is caught and only printed; the caller is not told, and the
     * records already written stay in the output. The writer is neither flushed nor closed here,
     * so the caller owns it.
     */
    public static void hex_2pi(int dw, int aw, int sin_not_cos, FileWriter pout) {
      // this version will write the hex file out in chunks
      try {
        String check_s = "";
        String ext_check_s = "";
        double pi = 4*Math.atan2(1,1);
        String record="";
        String ext_record="";
        long num_of_addresses = (long) Math.pow(2,aw);
        long magnitude_scale = (int) ((Math.pow(2,dw-1)) - 1);
        long mask_vector;
      for (int i = 0; i <= num_of_addresses-1; i++) {
        record = "";
        // The step is 2π/2^aw radians. With aw=8 it is 1.40625 degrees, and i=64 lands on 90
        // degrees, where sine at dw=8 is 127.
        double angle_rad = (2*pi*i)/num_of_addresses;
        // mask_vector equals 2^dw-1, so the AND keeps the low dw bits and turns negative samples
        // into dw-bit two's complement. At dw=8 the scale is 127, the mask is 255, and -127
        // becomes 0x81.
        mask_vector = 2*magnitude_scale + 1;
        String i_hex = intToHex4(i);
        double da;
        if (sin_not_cos == 1)
          da = magnitude_scale * Math.sin(angle_rad);
        else // select cos
          da = magnitude_scale * Math.cos(angle_rad);
        long scaled_int = (int) Math.round(da);
        scaled_int = scaled_int & mask_vector;
        String scaled_hex = longToHex(scaled_int);
        int record_length = Math.round(dw / 8);
        // Same byte-count rule as hex_piby4. The masked values are non-negative, so the padding
        // tests compare the two's-complement form: at dw=16 a sample of -1 becomes 0xffff and
        // needs no padding.
        if (dw <= 8) {
          record_length = 1;
        } else if ((dw>8) & (dw<=16)) {
          if (scaled_int <= 255) {
            scaled_hex = "00" + scaled_hex;
          }
          record_length = 2;
        } else if ((dw>16) & (dw<=24)) {
          if (scaled_int <= 255) {
            scaled_hex = "0000" + scaled_hex;
          } else if ((scaled_int>255) & (scaled_int<=65535)) {
            scaled_hex = "00" + scaled_hex;
          }
          record_length = 3;
        } else {
          if (scaled_int <= 255) {
            scaled_hex = "000000" + scaled_hex;
          } else if ((scaled_int>255) & (scaled_int<=65535)) {
            scaled_hex = "0000" + scaled_hex;
          } else if ((scaled_int>65535) & (scaled_int<=16777215)) {
            scaled_hex = "00" + scaled_hex;
          }
          record_length = 4;
        }
        record = intToHex(record_length) + i_hex + "00" + scaled_hex;
        check_s = computeCheck(record);
        for (int j=1; j<=256; j++)
          if (i == (65536*j)) {
            ext_record = "02000004" + intToHex4(j);
            ext_check_s = computeCheck(ext_record);
            pout.write(":" + ext_record + ext_check_s + "\n");
          }
        pout.write(":" + record + check_s + "\n");
      }
      pout.write(":00000001FF\n");
      } catch (Exception e) {
        e.printStackTrace();
      }
      return;
    }

    /**
     * Subdivides only the first coarse step: 2^awf samples spanning 360/2^awc degrees, so angle i
     * is 2πi/(2^awf*2^awc). Example awc=4, awf=6: 64 entries covering 22.5 degrees in steps of
     * about 0.35 degrees. Masking and record layout match hex_2pi, but the text is returned as a
     * String.
     */
    public static String hex_2pi_fine(int dw, int awc, int awf, int sin_not_cos) {
      String check_s = "";
      String ext_check_s = "";
        double pi = 4*Math.atan2(1,1);
        String record="";
        String ext_record="";
        long num_coarse_addresses = (long) Math.pow(2,awc);
        long num_of_addresses = (long) Math.pow(2,awf);
        long magnitude_scale = (int) ((Math.pow(2,dw-1)) - 1);
        StringBuffer hex_line = new StringBuffer((int)(num_of_addresses) * 32);
        long mask_vector;
      for (int i = 0; i <= num_of_addresses-1; i++) {
        record = "";
        double angle_rad = (2*pi*i)/(num_of_addresses * num_coarse_addresses);
        mask_vector = 2*magnitude_scale + 1;
        String i_hex = intToHex4(i);
        double da;
        if (sin_not_cos == 1) // select sin
          da = magnitude_scale * Math.sin(angle_rad);
        else // select cos
          da = magnitude_scale * Math.cos(angle_rad);
        long scaled_int = (int) Math.round(da);
        scaled_int = scaled_int & mask_vector;
        String scaled_hex = longToHex(scaled_int);
        int record_length = Math.round(dw / 8);
        if (dw <= 8)
          record_length = 1;
        else if ((dw>8) & (dw<=16)) {
          if (scaled_int <= 255)
            scaled_hex = "00" + scaled_hex;
            record_length = 2;
          } else if ((dw>16) & (dw<=24)) {
            if (scaled_int <= 255)
              scaled_hex = "0000" + scaled_hex;
            else if ((scaled_int>255) & (scaled_int<=65535))
              scaled_hex = "00" + scaled_hex;
            record_length = 3;
          } else {
            if (scaled_int <= 255)
              scaled_hex = "000000" + scaled_hex;
            else if ((scaled_int>255) & (scaled_int<=65535))
              scaled_hex = "0000" + scaled_hex;
            else if ((scaled_int>65535) & (scaled_int<=16777215))
              scaled_hex = "00" + scaled_hex;
            record_length = 4;
          }
        record = intToHex(record_length) + i_hex + "00" + scaled_hex;
        check_s = computeCheck(record);
        for (int j=1; j<=256; j++)
          if (i == (65536*j)) {
            ext_record = "02000004" + intToHex4(j);
            ext_check_s = computeCheck(ext_record);
            hex_line = hex_line.append(":" + ext_record + ext_check_s + "\n");
          }
        hex_line = hex_line.append(":" + record + check_s + "\n");
      }
      hex_line = hex_line.append(":00000001FF\n");
      return hex_line.toString();
    }

    /**
     * Computes the Intel HEX checksum: it sums the bytes written as hex pairs, reduces the sum
     * modulo 256, and returns the two's complement as two lowercase hex digits. A trailing odd
     * character is skipped by the loop bound, and a non-hex pair throws NumberFormatException.
     */
    public static String computeCheck(String value) {
        int c = 0;
        String checksumString = "";
      for (int i = 0; i <= value.length() - 2; i += 2) {
        String s = value.substring(i, i + 2);
        c += Integer.parseInt(s, 16);
      }
      if (c > 255) {
        // IEEEremainder rounds the quotient to the nearest integer, with ties to even, so the
        // result can be negative; adding 256 brings it into 0..255. For 384 the quotient rounds to
        // 2, giving -128 and then 128.
        c = (int) Math.IEEEremainder(c, 256.0);
        if (c < 0)  {
          c = c + 256;
        }
      }
      // A byte sum of 0 yields 256 here, which intToHex prints as "0100"; the trim below keeps
      // "00". A sum of 0x22 gives 222, "de".
      c = 256 - c;
      checksumString = intToHex(c);
      if (checksumString.length() > 2) {
        checksumString = checksumString.substring(checksumString.length() - 2, checksumString.length());
      }
      return checksumString;
    }

    /**
     * Returns lowercase hex with one leading zero added when the digit count is odd, so 2 gives
     * "02" and 256 gives "0100". Records use it for the byte-count field and checksums.
     */
    public static String intToHex(int value) {
        String check_s = Integer.toHexString(value);
        if ((int) Math.IEEEremainder(check_s.length(), 2.0) != 0) {
          check_s = "0" + check_s;
        }
        return check_s;
    }

    /**
     * Reduces value modulo 65536 by repeated subtraction, then left-pads to exactly four lowercase
     * hex digits: 0 gives "0000", 300 gives "012c", 65537 gives "0001". This forms the 16-bit
     * address field, with higher bits carried by the extended address records.
     */
    public static String intToHex4(int value) {
      while (value >= 65536)
        value = value - 65536;
      String check_s = Integer.toHexString(value);
      if (check_s.length() == 3) {
        check_s = "0" + check_s;
      } else if (check_s.length() == 2) {
        check_s = "00" + check_s;
      }
      else if (check_s.length() == 4) {
      }
      else
        check_s = "000" + check_s;
      return check_s;
    }

    /**
     * Long counterpart of intToHex, padding to an even digit count: 0x100 gives "0100" and 0xffff
     * stays "ffff".
     */
    public static String longToHex(long value) {
        String check_s = Long.toHexString(value);
        // Check if we have a whole # of bytes, if not add 0's
        if ((int) Math.IEEEremainder(check_s.length(), 2.0) != 0) {
          check_s = "0" + check_s;
        }
        return check_s;
    }

    /**
     * Parses a string of 0s and 1s as base 2 and returns lowercase hex of at least two digits, so
     * "1010" gives "0a". Other characters, or more than 31 significant bits, throw
     * NumberFormatException.
     */
    public static String binaryToHex(String value) {
        int check_i = Integer.parseInt(value, 2);
        String check_s = Integer.toHexString(check_i);
        // pad single hex digits to a full byte for the hex records
        if (check_s.length() == 1) {
          check_s = "0" + check_s;
        }
        return check_s;
    }

    /**
     * Full-circle MIF table of 2^aw samples, masked to dw-bit two's complement as in hex_2pi, with
     * the header width written as dw. Example dw=8, aw=2: the angles are 0, 90, 180 and 270
     * degrees, and sine gives 0, 127, 0, -127, printed "0", "7f", "0", "81".
     */
    public static String mif_2pi(int dw, int aw, int sin_not_cos) {
        double pi = 4*Math.atan2(1,1);
        double d2r = 2*pi/360;
        long num_of_addresses = (long) Math.pow(2,aw);
        long magnitude_scale = (int)(Math.pow(2,dw-1))-1;
        // Allocate some memory for the output mif file
        StringBuffer mif_line = new StringBuffer( (int)(num_of_addresses) * 16);
        mif_line = mif_line.append("depth = "+num_of_addresses+";\n");
        mif_line = mif_line.append("width = "+dw+";\n");
        mif_line = mif_line.append("address_radix = hex;\n");
        mif_line = mif_line.append("data_radix = hex;\n");
        mif_line = mif_line.append("\n");
        mif_line = mif_line.append("content\n");
        mif_line = mif_line.append("begin\n");

      for (int i = 0; i <= num_of_addresses-1; i++) {
        // The division below has hardcoded a (360 deg) height value into the equation
        double angle = (i*360.0)/num_of_addresses;
        // need to convert to radians
        long mask_vector = 2*magnitude_scale + 1;
        String i_hex = convert_base(i,4,15,"0123456789abcdef");
        double da;
        if (sin_not_cos == 1) // select sin
          da = magnitude_scale * Math.sin(angle * d2r);
        else // select cos
          da = magnitude_scale * Math.cos(angle * d2r);
        long scaled_int = (int) Math.round(da);
        long masked = scaled_int & mask_vector;
        String masked_hex = convert_base(masked,4,15,"0123456789abcdef");
        mif_line = mif_line.append(i_hex + " : " + masked_hex + ";\n");
      }
      mif_line = mif_line.append("end\n");
      return mif_line.toString();
    }

    /**
     * MIF form of the subdivided first coarse step from hex_2pi_fine: 2^awf entries spanning
     * 360/2^awc degrees, masked to dw bits.
     */
    public static String mif_2pi_fine(int dw, int awc, int awf, int sin_not_cos) {
        double pi = 4*Math.atan2(1,1);
        double d2r = 2*pi/360;
        long num_coarse_addresses = (long) Math.pow(2,awc);
        long num_of_addresses = (long) Math.pow(2,awf);
        int magnitude_scale = (int)(Math.pow(2,dw-1))-1;
        // Allocate some memory for the output mif file
        StringBuffer mif_line = new StringBuffer( (int)(num_of_addresses) * 32);
        mif_line = mif_line.append("depth = "+num_of_addresses+";\n");
        mif_line = mif_line.append("width = "+dw+";\n");
        mif_line = mif_line.append("address_radix = hex;\n");
        mif_line = mif_line.append("data_radix = hex;\n");
        mif_line = mif_line.append("\n");
        mif_line = mif_line.append("content\n");
        mif_line = mif_line.append("begin\n");
      for (int i = 0; i <= num_of_addresses-1; i++) {
        // The division below has hardcoded a (360 deg) height value into the equation
        double angle = (double)(i*360)/(num_of_addresses * num_coarse_addresses);
        // need to convert to radians
        long mask_vector = 2*magnitude_scale + 1;
        String i_hex = convert_base(i,4,15,"0123456789abcdef");
        double da;
        if (sin_not_cos == 1) // select sin
          da = magnitude_scale * Math.sin(angle * d2r);
        else // select cos
          da = magnitude_scale * Math.cos(angle * d2r);
        long scaled_int = (int) Math.round(da);
        long masked = scaled_int & mask_vector;
        String masked_hex = convert_base(masked,4,15,"0123456789abcdef");
        mif_line = mif_line.append(i_hex + " : " + masked_hex + ";\n");
      }
      mif_line = mif_line.append("end\n");
      return mif_line.toString();
    }

    public static String vlog_piby4(int dw, int aw, int sin_not_cos) {
        double pi = 4*Math.atan2(1,1);
        double d2r = 2*pi/360;
        long num_of_addresses = (long) Math.pow(2,aw-3);
        long magnitude_scale = (int)(Math.pow(2,dw-1))-1;
        StringBuffer vlog_line = new StringBuffer( (int)(num_of_addresses) * 32);

      for (int i = 0; i <= num_of_addresses-1; i++) {
        double angle = (i*45.0)/num_of_addresses; // angle between 0-45 deg
        // need to convert to radians
        String i_hex = convert_base(i,4,15,"0123456789abcdef");
        double da;
        if (sin_not_cos == 1) // select sin
          da = magnitude_scale * Math.sin(angle * d2r);
        else // select cos
          da = magnitude_scale * Math.cos(angle * d2r);
        long scaled_int = (int) Math.round(da);
        String scaled_hex = convert_base(scaled_int,4,15,"0123456789abcdef");
        vlog_line = vlog_line.append("@" + i_hex + " " + scaled_hex + "\n");
      }
      return vlog_line.toString();
    }

    public static String vlog_2pi(int dw, int aw, int sin_not_cos) {
        double pi = 4*Math.atan2(1,1);
        double d2r = 2*pi/360;
        long num_of_addresses = (long) Math.pow(2,aw);
        long magnitude_scale = (int)(Math.pow(2,dw-1))-1;
        StringBuffer vlog_line = new StringBuffer( (int)(num_of_addresses) * 32);

      for (int i = 0; i <= num_of_addresses-1; i++) {
        // The division below has hardcoded a (360 deg) height value into the equation
        double angle = (i*360.0)/num_of_addresses;
        // need to convert to radians
        long mask_vector = 2*magnitude_scale + 1;
        String i_hex = convert_base(i,4,15,"0123456789abcdef");
        double da;
        if (sin_not_cos == 1) // select sin
          da = magnitude_scale * Math.sin(angle * d2r);
        else // select cos
          da = magnitude_scale * Math.cos(angle * d2r);
        long scaled_int = (int) Math.round(da);
        long masked = scaled_int & mask_vector;
        String masked_hex = convert_base(masked,4,15,"0123456789abcdef");
        vlog_line = vlog_line.append("@" + i_hex + " " + masked_hex + "\n");
      }
      return vlog_line.toString();
    }

    public static String vlog_2pi_fine(int dw, int awc, int awf, int sin_not_cos) {
        double pi = 4*Math.atan(1);
        double d2r = 2*pi/360;
        long num_coarse_addresses = (long) Math.pow(2,awc);
        long num_of_addresses = (long) Math.pow(2,awf);
        long magnitude_scale = (int)(Math.pow(2,dw-1))-1;
        StringBuffer vlog_line = new StringBuffer( (int)(num_of_addresses) * 32);

      for (int i = 0; i <= num_of_addresses-1; i++) {
        // The division below has hardcoded a (360 deg) height value into the equation
        double angle = (i*360.0)/(num_of_addresses * num_coarse_addresses);
        // need to convert to radians
        long mask_vector = 2*magnitude_scale + 1;
        String i_hex = convert_base(i,4,15,"0123456789abcdef");
        double da;
        if (sin_not_cos == 1) // select sin
          da = magnitude_scale * Math.sin(angle * d2r);
        else // select cos
          da = magnitude_scale * Math.cos(angle * d2r);
        long scaled_int = (int) Math.round(da);
        long masked = scaled_int & mask_vector;
        String masked_hex = convert_base(masked,4,15,"0123456789abcdef");
        vlog_line = vlog_line.append("@" + i_hex + " " + masked_hex + "\n");
      }
      return vlog_line.toString();
    }

    /**
     * mif_piby4's eighth-circle values in decimal, each on its own line after a leading space.
     */
    public static String matlab_piby4(int dw, int aw, int sin_not_cos) {
        double pi = 4*Math.atan2(1,1);
        double d2r = 2*pi/360;
        long num_of_addresses = (long) Math.pow(2,aw-3);
        long magnitude_scale = (int)(Math.pow(2,dw-1))-1;
        StringBuffer matlab_line = new StringBuffer( (int)(num_of_addresses) * 32);

      for (int i = 0; i <= num_of_addresses-1; i++) {
        double angle = (i*45.0)/num_of_addresses; // angle between 0-45 deg
        // need to convert to radians
        double da;
        if (sin_not_cos == 1) // select sin
          da = magnitude_scale * Math.sin(angle * d2r);
        else // select cos
          da = magnitude_scale * Math.cos(angle * d2r);
        long scaled_int = (int) Math.round(da);
        matlab_line = matlab_line.append(" " + scaled_int + "\n");
      }
    return matlab_line.toString();
  }

  /**
   * Full-circle samples in decimal with no masking, so negative samples keep their minus sign;
   * dw=8, aw=2 gives " -127" at 270 degrees.
   */
  public static String matlab_2pi(int dw, int aw, int sin_not_cos) {
    double pi = 4*Math.atan2(1,1);
    double d2r = 2*pi/360;
    long num_of_addresses = (long) Math.pow(2,aw);
    long magnitude_scale = (int)(Math.pow(2,dw-1))-1;
    StringBuffer matlab_line = new StringBuffer( (int)(num_of_addresses) * 32);

    for (int i = 0; i <= num_of_addresses-1; i++) {
      // The division below has hardcoded a (360 deg) height value into the equation
      double angle = (i*360.0)/num_of_addresses;
      // need to convert to radians
      double da;
      if (sin_not_cos == 1) // select sin
          da = magnitude_scale * Math.sin(angle * d2r);
      else // select cos
          da = magnitude_scale * Math.cos(angle * d2r);
      long scaled_int = (int) Math.round(da);
      matlab_line = matlab_line.append(" " + scaled_int + "\n");
    }
    return matlab_line.toString();
  }

  /**
   * Multiplies the fixed constant by 2^(mpr-1)-1 and floors instead of rounding. For mpr=16,
   * 32767*0.60725 ≈ 19897.86 gives 19897, where rounding would give 19898.
   */
  public static long x0_cordic(int mpr) {
    long magnitude_scale = (long) Math.pow(2,mpr-1) - 1;
    double x0 = 0.6072529350088814;
    double da = x0*magnitude_scale;
    long scaled_int = (long) Math.floor(da);
    return scaled_int;
  }

  /**
   * Takes the low n bits of x as an index into d, prepends that digit and shifts x right by n
   * until nothing is left, so no leading zeros appear: 300 with n=4 yields c, 2, 1, giving "12c".
   * The unsigned shift makes a negative x stop after 64/n digits, printing its two's-complement
   * bits. Zero is handled first because the loop would otherwise return an empty string.
   */
  private static String convert_base(long x, int n, int m, String d) {
        // n must have 2^n = length of d (power of 2)
        // m = 2^n - 1
        // d must be a string
        if (x==0) return "0";
        String r="";
        for ( ; x!=0 ; x>>>=n ) r = d.charAt((int)(x&m)) + r;
        return r;
    }
}
