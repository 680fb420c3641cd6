/*
 * Converts a grid easting and northing in metres to latitude and longitude in degrees on the Airy
 * 1830 ellipsoid, using the inverse transverse Mercator series. OSConverter first gets a footpoint
 * latitude from initialLat, which repeatedly calls Marc. It then corrects that latitude and
 * derives the longitude from power series in the easting offset. No datum shift is applied, and no
 * state is kept between calls.
 */
package com.norravio.EastNorthConverter;

public class OSConvert {

	  public double[] OSConverter(double E, double N)
	  {
		  double a = 6377563.396;
		  double b = 6356256.910;         // Airy 1830 major & minor semi-axes
		  double F0 = 0.9996012717;                          // scale factor on the central meridian
		  double lat0 = 49*(Math.PI/180);
		  double lon0 = -2*(Math.PI/180);  // latitude and longitude of true origin (radians)
		  double N0 = -100000, E0 = 400000;                      // northing & easting of true origin, metres
		  double e2 = (((a*a)-(b*b))/(a*a));                 // eccentricity squared
		  double n = (a-b)/(a+b);
		  double lat = initialLat(N, N0, a*F0, lat0, n, b*F0);
		  
		
		  double cosLat = Math.cos(lat);
		  double sinLat = Math.sin(lat);
		  double nu = a*F0/Math.sqrt(1-e2*sinLat*sinLat);              // nu = transverse radius of curvature
		  double rho = a*F0*(1-e2)*Math.pow(1-e2*sinLat*sinLat, -1.5); // rho = meridional radius of curvature
		  double eta2 = nu/rho-1;
		  double tanLat = Math.tan(lat);
		  double tan2lat = Math.pow(tanLat, 2);
		  double tan4lat = Math.pow(tanLat, 4);
		  double tan6lat = Math.pow(tanLat, 6);
		  double secLat = 1/cosLat;
		  double nu3 = Math.pow(nu, 3);
		  double nu5 = Math.pow(nu, 5);
		  double nu7 = Math.pow(nu, 7);
		  double VII = tanLat/(2*rho*nu);
		  double VIII = tanLat/(24*rho*nu3)*(5+3*tan2lat+eta2-9*tan2lat*eta2);
		  double IX = tanLat/(720*rho*nu5)*(61+90*tan2lat+45*tan4lat);
		  double X = secLat/nu;
		  double XI = secLat/(6*nu3)*(nu/rho+2*tan2lat);
		  double XII = secLat/(120*nu5)*(5+28*tan2lat+24*tan4lat);
		  double XIIA = secLat/(5040*nu7)*(61+662*tan2lat+1320*tan4lat+720*tan6lat);
		  // dE is the easting offset from the central meridian; even powers of it correct the
		  // latitude and odd powers build the longitude.
		  double dE = (E-E0), dE2 = Math.pow(dE, 2), dE3 = Math.pow(dE, 3), dE4 = Math.pow(dE, 4), dE5 = Math.pow(dE, 5), dE6 = Math.pow(dE, 6), dE7 = Math.pow(dE, 7);
		  // Example: E = 400000 and N = -100000 give dE = 0 and a footpoint of exactly lat0, so
		  // every term vanishes and the result is {49.0, -2.0}.
		  lat = lat - VII*dE2 + VIII*dE4 - IX*dE6;
		  double lon = lon0 + X*dE - XI*dE3 + XII*dE5 - XIIA*dE7;
		  // Index 0 holds the latitude and index 1 the longitude, both converted from radians to
		  // degrees.
		  double[]dLatLon={ 180/Math.PI*lat, 180/Math.PI*lon};
		  
		  return dLatLon;
		  
	  
	  }
	  
	  //method to get the initial Latitude, iterating from the latitude of the true origin.
	  public double initialLat(double N, double N0, double aF0, double lat0, double n, double bF0)
	  {
		  
		  
		  double Flat=0; 
		  double Mval=0;   
		  double lat=0;

		  Flat = (N-N0)/aF0 + lat0;
		  Mval = Marc(bF0, n, lat0, Flat);
		  lat = (N-N0-Mval)/aF0 + Flat;
		 
		  // Each pass moves lat by the remaining gap divided by aF0 until the arc is within
		  // 0.00001 metres of the northing offset. When N equals N0, the first arc is 0, so the
		  // loop is skipped and lat0 is returned.
		  while(Math.abs(N-N0-Mval) >0.00001 )
		  {		
		    lat = (N-N0-Mval)/aF0 + Flat;
		    Mval = Marc(bF0, n, lat0, lat);
		    Flat = lat;	
		   
		  }
		return lat;
	
	  }
	  
	  
	  //Method to calculate the meridional arc M
	  public double Marc(double bF0, double n, double lat0, double lat)
	  {
		  double Mval= 0;
		
		 // This is a series in n for the arc from lat0 to lat, scaled by bF0; it is 0 when lat
		 // equals lat0 and negative south of it.
		 Mval = bF0*( (1 + n + (5.0/4)*Math.pow(n,2)  + (5.0/4)*Math.pow(n,3)) * (lat-lat0)
              - (3*n + 3*Math.pow(n,2) + (21.0/8)*Math.pow(n,3)) * Math.sin(lat-lat0) * Math.cos(lat+lat0)
              + ((15.0/8)*Math.pow(n,2) + (15.0/8)*Math.pow(n,3)) * Math.sin(2*(lat-lat0)) * Math.cos(2*(lat+lat0))
              - (35.0/24)*Math.pow(n,3) * Math.sin(3*(lat-lat0)) * Math.cos(3*(lat+lat0))  ); 
		return Mval;
	  }

}
