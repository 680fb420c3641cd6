package com.norravio.EastNorthConverter;

public class convert {
	public convert()
	{
		
	}

	public String gridrefNumToLet(double e, double n, int digits) 
	{
		    // Get the 100km-grid indices
		    double e100km = Math.floor(e/100000), n100km = Math.floor(n/100000);
		    
		    // Only 100 km squares 0-6 east and 0-12 north are accepted, so easting must be under
		    // 700000 and northing under 1300000. Anything else returns null.
		    if (e100km<0 || e100km>6 || n100km<0 || n100km>12) return null;
		    
		    // Translate those into numeric equivalents of the grid letters
		    double l1 = (19-n100km) - (19-n100km)%5 + Math.floor((10+e100km)/5.0);
		    double l2 = (19-n100km)*5%25 + e100km%5;
		    
		    // Compensate for skipped 'I'
		    if (l1 > 7){l1=l1+1; }
		    if (l2 > 7) l2++;
		    
		    String letPair = String.valueOf(l1);
		    int stringlen = letPair.length();
		    StringBuffer b = new StringBuffer(stringlen);
			for (int i=0; i<stringlen; i++){
				b.append((char)(letPair.charAt(i) +  1));
			} 
			
			String letPair2 = String.valueOf(l2);
			for (int i=0; i<letPair2.length(); i++){
				b.append((char)(letPair2.charAt(i) + 1));
			}
			
			
			letPair = letPair+letPair2;
		    
		    	// strip 100km-grid indices from easting & northing, and reduce precision
		    	e = Math.floor((e%100000)/Math.pow(10,5-digits/2));
		    	n = Math.floor((n%100000)/Math.pow(10,5-digits/2));
	    	
		    	return letPair + Number_prototype_padLZ(e) + Number_prototype_padLZ(n);
	}
	
	/**
	 * Degrees to radians: 180 gives PI.
	 */
	public double Number_prototype_toRad (double i) {
	    return i * Math.PI / 180;
	};
	
	public double  Number_prototype_toDeg_function (double i) {
	    return i * 180 / Math.PI;
	};
	
	public String Number_prototype_padLZ(double w)
	 {
		 String text = this.toString();
		 
		 for(int i=0; i < w - text.length(); i++)
		 {
		  text = '0' + text;
		 }
		 return text;
	};	

}
