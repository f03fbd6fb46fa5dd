/*
 * Turns a Unix time in milliseconds into Martian clock times, the solar longitude, a calendar
 * date, a season, and Sun and Earth positions for an observer at a given latitude and longitude on
 * Mars. The class is exposed through annotations from anywheresoftware.b4a.BA. Initialize stores
 * the location. MartianTime runs ComputeMars, which derives the Julian date, sol date and
 * coordinated time, then runs getEphems (SunPosition, MarsPosition, PhysEphem, CounterCoordinates)
 * and getEot. These write a large set of shared private fields and the public MARS_* results.
 * MartianDate, Season, EquivalentMonth, SunLoc, EarthLoc, RiseSet, the CuriosityTOM methods,
 * ConstSun, ConstEarth and MarsEphems compute no ephemeris of their own, so MartianTime must be
 * called first or they return stale or zero values.
 */
package zentario.com_mars_assist;

import anywheresoftware.b4a.BA;

import java.text.NumberFormat;

@BA.Version(1.02f )
@BA.ShortName("MarsAssist")
@BA.Author("Example Studio")
public class MarsAssist {

/**
 * Set to true only by Initialize; nothing else in the class reads it.
 */
public boolean IsInitialized = false;
 
//astronomical variables
private double ls,l_sun,l_p,b_p,r_p,r_sun,b_sun,r_e,ph,sd,mv,el,vm;
/**
 * geo_l and geo_b are set by MarsPosition in radians, and ConstEarth reads geo_l.
 */
private double geo_l,geo_b;
private double rad = (180.0/Math.PI); //Degrees per radian
private double PI2 = 2.0*Math.PI;
private double ep = 0.4090622144; //Obliquity of the ecliptic in radians
private double msd,mtc;
private double jd,sunlon,sunlat;
private double raz,dez,ras,des,sdia,slh,edia,elh,smag,e_mag,s_raz,s_dez; 
private double smele,emele,e_ph,e_raz,e_dez,sid,eot;
/**
 * Twelve entries, indexed by aeromonth - 1 in MartianDate to scale the degrees of ls within a
 * 30-degree month into a day count.
 */
private double[] solspermonth= new double[]{61.2,65.4,66.7,64.5,59.7,54.4,49.7,46.9,46.1,47.4,50.9,55.7};
private double rot,pde,cmr,prac,pdec,pmer;

//Local mars time
private double lmst;
/**
 * lmzt and lmst are set in ComputeMars, and ltst is set later in getEot from lmst. All are hours
 * wrapped into 0..24 by Hrs.
 */
private double lmzt;
private double ltst;

//Some other values
private int aeroyear,aeromonth,aeroday;

//sun and earth location
private double sunshd,da,dn,eda,edn,eha,ha;

//rise and set times
private double lmsr,lmss,lmer,lmes;

//location
private double lat,lon;

/**
 * Recomputed from lon by Initialize, by setLongitudeValue and at the start of every ComputeMars
 * call, so a value written here directly is overwritten on the next computation.
 */
public int TimeZoneMars;
/**
 * Selects the clock used by MartianTime, RiseSet and GetTimeDef: 0 LMST, 1 LMZT, 2 LTST, 3 AMT.
 * The int default is 0. RiseSet has no case for 3.
 */
public int TimeDef;

/**
 * Public outputs filled by ComputeMars. MARS_EQ is filled by MarsPosition, and the MARS_*_RISE,
 * _SET and _LEN fields are filled only by RiseSet.
 */
public double MARS_AMT;
public double MARS_LMST;
public double MARS_LMZT;
public double MARS_LTST;
public double MARS_SIDEREAL;
public double MARS_EOT;
public double MARS_ASL;
public double MARS_SUN_LON;
public double MARS_SUN_LAT;
public double MARS_EAR_LON;
public double MARS_EAR_ROT;
public double MARS_EAR_LAT;
public String MARS_EQ;
public double MARS_SUN_RISE;
public double MARS_SUN_SET;
public double MARS_EAR_RISE;
public double MARS_EAR_SET;
public double MARS_DAY_LEN;
public double MARS_EAR_LEN; 

// Location of the observer / Observer center longitude
public void Initialize(double lat, double lon){
				// The latitude is used in degrees and converted to radians where needed. The time
				// zone is derived once here and again on each computation.
				this.lat = lat;
				this.lon = lon;
				this.TimeZoneMars = calcTZ(this.lon); //Calculate the correct timezone
				IsInitialized = true; 	
			}
	
		
public double getLatitudeValue()
			{
				return this.lat;
			}	

public void setLatitudeValue(double latitude)
			{	
				// Changes nothing else. The new latitude affects results only from the next
				// MartianTime call onward.
				this.lat = latitude;
			}	

public double getLongitudeValue()
			{
				return this.lon;
			}	

public void setLongitudeValue(double longitude)
			{	
				this.lon = longitude;
				this.TimeZoneMars = calcTZ(this.lon); //Also updates the correct timezone	
			}	

public int GetTimeZoneMars()
			{	
				return TimeZoneMars;	
			}

//calculate the timezone from the longitude
private int calcTZ(double longitude)
			{
			// The longitude is binned into 15-degree zones centred on multiples of 15, and the
			// result is negated. Longitude 100 gives floor(107.5/15) = 7; 7 - 24 = -17 < -12, so
			// the value is 7 and the zone is -7. Longitude 200 gives 13 - 24 = -11, which is kept,
			// so the zone is 11. Longitude 0 gives zone 0.
			return (int)-((Math.floor((longitude + 7.5) / 15) - 24 < -12) ? (Math.floor((longitude + 7.5) / 15) - 24) + 24 : (Math.floor((longitude + 7.5) / 15) - 24));	
			}


public double SiderealTime0(long UTIME)
			{
			double d,t;
			// d counts days from a fixed Julian date and t the same span in centuries of 36525
			// days. Pai wraps the polynomial into 0..2π radians. The method reads no instance
			// state.
			d = JulianDate(UTIME) - 2451545.0;
			t = (0.00114812 + d)/36525.0;
			return Pai( 4.894961212735793 + 6.300388098984957 * d + 0.000387933 * t * t - t * t * t / 38710000.0 );
			}

private void ComputeMars(long UTIME)
			{
			// Recomputed here as well, so a changed lon field always yields a matching zone.
			this.TimeZoneMars = calcTZ(this.lon); //Calculate the correct timezone
			this.jd = JulianDate(UTIME);			
			this.msd = (this.jd - 2451549.5) /1.02749125104167 + 44795.9998; // MARS SOL DATE
			// The fractional part of the sol date as hours. msd 50000.25 gives 24 × 50000.25 =
			// 1200006, and 1200006 % 24 = 6.
			this.mtc = ( (24 * this.msd) % 24 ); // MARS COORDINATED TIME
			// Local Mars time in Mars Zone Time
			this.lmzt = Hrs(this.mtc + TimeZoneMars);
			// Local Mars time = absolute reference for local mars longitude
			this.lmst = Hrs(this.mtc-(this.lon / 15.0));
										
			// lmst and mtc must be set before getEot, which derives ltst and sunlon from them.
			// getEphems must run before getEot because getEot reads cmr and pde from PhysEphem.
			this.getEphems(UTIME);
			this.getEot(UTIME);
						
			this.MARS_AMT =	 		this.mtc;
			this.MARS_LMST  = 		this.lmst;
			this.MARS_LMZT = 		this.lmzt;
			this.MARS_LTST = 		this.ltst;
			this.MARS_SIDEREAL = 	this.sid;
			this.MARS_EOT = 		this.eot;
			this.MARS_ASL = 		this.ls;
			this.MARS_SUN_LON = 	this.sunlon;
			// sunlat, cmr, rot and pde are held in radians and are converted to degrees here.
			// sunlon and ls are already in degrees at this point.
			this.MARS_SUN_LAT =		this.sunlat * rad;
			this.MARS_EAR_LON =		this.rad * cmr;
			this.MARS_EAR_ROT =		this.rad * rot;
			this.MARS_EAR_LAT =		this.rad * pde;
			}

//Calculate Equation of Time 
private void getEot(long UTIME){
			
			// latr and the angle terms are in radians, while lat, lon, sunlon and the dn/da
			// results are in degrees.
			double d,latr;
			double anm,lm,dm,pbs,equ;
					
			this.jd = JulianDate(UTIME);
			d = this.jd - 2451545.0;
			latr = this.lat / this.rad; //Observer latitude in radians
			
			// Ang keeps the angle in 0..360, so dividing by 15 gives hours in 0..24.
			sid = Ang( 350.89198226 * d + 313.4803 - this.lon )/15; //sidereal time	
			
			anm = Ang(0.52402075*d + 19.387) / rad; //Mean anomaly
			lm = Ang(0.5240384*d + 270.3863);
			dm = 0.985626/rad*d;
			//Perturbations
			pbs = (0.0071 * (Math.cos(dm/2.2353 + 49.409/rad))) + (0.0057 * (Math.cos(dm/2.7543 + 168.173/rad))) + (0.0039 * (Math.cos(dm/1.1177 + 191.837/rad))) + (0.0037 * (Math.cos(dm/15.7866 + 21.736/rad))) + (0.0021 * (Math.cos(dm/2.1354 + 15.704/rad))) + (0.0020 * (Math.cos(dm/2.4694 + 95.528/rad))) + (0.0018 * (Math.cos(dm/32.8493 + 49.095/rad)));
			equ = ((0.0000030*d + 10.691) * (Math.sin(anm))) + (0.623 * (Math.sin(2*anm))) + (0.050 * (Math.sin(3*anm))) + (0.005 * (Math.sin(4*anm))) + (0.0005 * (Math.sin( 5 * anm ))) + pbs;
			//Solar longitude in radians
			this.ls = Ang(lm + equ)/rad;
			// eot is in hours (degrees / 15). It is added to lmst for the true solar time and to
			// mtc when placing the subsolar longitude.
			eot = (Math.sin(2*this.ls)* 2.861 - 0.071*(Math.sin(4*this.ls)) + 0.002*(Math.sin(6*this.ls)) - equ)/ 15;	
			// True Solar TIme	
			this.ltst = Hrs(this.lmst + this.eot);
			// Converts the coordinated time to degrees (15 per hour), corrects it by eot and
			// shifts it 180 degrees. Ang then wraps the result into 0..360.
			this.sunlon = ( Ang(this.mtc * 15 + this.eot * 15 + 180));
			this.sunlat = Math.asin( 0.42565 * Math.sin(this.ls)) + ( 0.25 / this.rad ) * Math.sin(this.ls);
			//max height of the sun
			this.smele = MaximumElevation(lat, sunlat);
			// sunlon and lon are both in degrees, so the difference lies inside (-2π, 2π) radians.
			// One CorrectHA step then brings it into -π..π.
			ha = CorrectHA((lon-this.sunlon)/this.rad);	
			// dn is the elevation, found as 90 minus the zenith angle from the spherical law of
			// cosines. da is the azimuth from the quadrant-aware AtnQ.
			dn = 90-Math.acos((Math.sin(sunlat)*Math.sin(latr))+(Math.cos(sunlat)*Math.cos(latr)*Math.cos(ha)))*(this.rad);
			da = AtnQ(Math.sin(ha),(Math.cos(latr)*Math.tan(sunlat))-(Math.sin(latr)*Math.cos(ha)))*(this.rad);	
			// The same elevation and azimuth steps, repeated with the sub-Earth point (cmr, pde)
			// in place of the subsolar point.
			eha = CorrectHA(lon/this.rad-cmr);
			edn = (90-Math.acos((Math.sin(pde)*Math.sin(latr))+(Math.cos(pde)*Math.cos(latr)*Math.cos(eha)))*(this.rad));
			eda = (AtnQ(Math.sin(eha),(Math.cos(latr) * Math.tan(pde)) - (Math.sin(latr)*Math.cos(eha)) ) * (this.rad) );
			sunshd = 0;
			// Left at 0 unless the Sun is above the horizon and below the zenith. For example, dn
			// 45 gives 1/tan(45°) = 1.
			if(this.dn>0 && this.dn<90){sunshd = 1 / Math.tan(this.dn/this.rad);}
			//Solar longitude in Degrees
			this.ls = ls * (this.rad);
	}

public double MartianTime(long UTIME)
			{
					
			// get the ephemerides
			ComputeMars(UTIME);
				
			//Switch between diferent time definitions
			switch(TimeDef) 
			{
			    case 0: 
			        return lmst;
			    case 1:
			    	return lmzt;
			    case 2:
			    	return ltst;
			    case 3 : 
			    	return mtc;
			    default: 
			        return 0;
			}			
	}	

public double[] MartianDate(long UTIME)
			{
				
			// Adding one period before the floor makes a jd equal to the reference value fall in
			// year 1 instead of year 0.
			aeroyear = (int)Math.floor((this.jd - 2442979.697222 + 686.9725332655773) / 686.9725332655773);
			// ls is in degrees here. ls 95 gives 95/30 = 3.17, + 1 = 4.17, so month 4.
			aeromonth = (int)Math.floor(((this.ls) / 30) % 12 + 1);
			// Scales the degrees into the month by that month's sols per 30 degrees. ls 95 gives
			// 64.5/30 × 5 = 10.75, truncated to day 10.
			aeroday = (int)(solspermonth[aeromonth - 1] / 30 * (this.ls - (aeromonth - 1) * 30));
				
			return new double[] {	aeroyear,
									aeromonth,
									aeroday,
									this.ls
								};	
			}

public String Season(long UTIME)
			{
				// Reads ls as left by the last ComputeMars, in degrees.
				return ls_to_season(this.ls);
				
			}

public String EquivalentMonth(long UTIME)
				{
				 return equivalentMonth(this.ls);
			}

//Ephemerides return array	
public double[] SunEphem(long UTIME)
			{
				// Recomputes the ephemerides, then returns s_raz and s_dez (the Sun direction
				// built by CounterCoordinates) converted to degrees, followed by r_p, smag, slh
				// and sdia.
				getEphems(UTIME);
			
				return new double[] {	
											this.s_raz * this.rad,
											this.s_dez * this.rad,
										// Distance to the Sun
											this.r_p,	
										// Magnitude, light time and apparent diameter of the Sun	
											this.smag,
											this.slh,
											this.sdia
											};	
			}

public double[] EarthEphem(long UTIME)
			{
				// Recomputes the ephemerides. e_raz and e_dez are the geocentric Mars direction
				// turned by π and negated, returned in degrees.
				getEphems(UTIME);
		 		return new double[] {	this.e_raz * this.rad,
										this.e_dez * this.rad,
									// Distance to Mars
										this.r_e,	
										this.e_ph,
										this.e_mag,
										this.elh,
										this.edia
										};	
			}

/**
 * No computation happens here. dn, da, sunlon and smele are the degree values left by getEot, and
 * sunlat is converted from radians.
 */
public double[] SunLoc(long UTIME)
			{
					
				//Sun Elevation, Sun Azimuth

				return new double[] {this.dn,
										this.da,
									// Planetographic Sun latitude and longitude
										this.sunlon,
										this.sunlat * this.rad,
									// Max height
										this.smele,
										this.sunshd
										};
							
			}

/**
 * Returns the Earth elevation and azimuth from getEot, plus cmr and pde converted to degrees.
 * emele comes from getEphems.
 */
public double[] EarthLoc(long UTIME)
			{
					
				//Earth Elevation, Earth Azimuth
					
				return new double[] {	this.edn,
										this.eda,
									// Planetographic Earth latitude and longitude
										this.cmr * this.rad,
										this.pde * this.rad,
										this.emele
										};
							
			}

//Check the actual time/sol definition
public String GetTimeDef()
			{
				//Switch between diferent time definitions
				switch(TimeDef) 
				{
				    // Mirrors the case numbers used by MartianTime, so case 3 names the mtc clock.
				    // Any other TimeDef gives an empty string.
				    case 0: 
				        return "LMST";
				    case 1:
				    	return "LMZT";
				    case 2:
				    	return "LTST";
				    case 3 : 
				    	return "AMT";
				}
				return "";
			}

/**
 * Uses lat, sunlat, eot, TimeZoneMars, cmr, pde and sunlon from the last computation, so
 * MartianTime must run first.
 */
public double[] RiseSet(long UTIME)
			{

			double cosH,srp;
			double s_dur,e_dur;

			// Sunrise & Sunset
			cosH = (Math.cos(90.25/this.rad) - Math.sin(this.lat/this.rad)*Math.sin(this.sunlat)) / Math.cos(this.lat/this.rad) / Math.cos(this.sunlat);
			// A cosine beyond ±1 means the Sun never crosses the horizon at this latitude. Below
			// -1 it stays up all sol, so the duration is 24. Above 1 it stays down, so the
			// duration is 0, and both crossings are reported as 0.
			if ( Math.abs(cosH) > 1.0 )
			{
				// we dont want rise and set for this calculations
				this.lmsr =0.0; 
				this.lmss =0.0;
				
				if (cosH < -1)
					s_dur = 24.0;
				else 
				{ if (cosH> 1) 
					s_dur=0.0000; 
				else
					s_dur = 0.0000;
				}
			}
			else 
			{
				// This equals acos(cosH) in hours. atan only covers -90..90 degrees, so a negative
				// result gets 12 hours added. cosH -0.5 gives -4 h, then 8 h, the same as acos(-0.5)
				// = 120 degrees. cosH 0 divides to infinity and gives 6 h.
				srp = Math.atan(Math.sqrt(1.0 - cosH*cosH)/cosH) * this.rad/15.0;
				
				// The half-arc srp is in hours, so rise = noon - srp and set = noon + srp. With
				// TimeDef 2 and srp 6, rise is 6, set is 18 and the duration is 12.
				if ( srp < 0.0 ) 
					srp += 12.0;
				
				switch(TimeDef)
				{
					case 0:
						// In mean time, local solar noon falls at 12 - eot hours.
						this.lmsr = Hrs(12.0 - this.eot - srp);
						this.lmss = Hrs(12.0 - this.eot + srp);
						break;
					case 1:
						// Adds the offset between the zone meridian and the observer in hours.
						// TimeZoneMars -7 and lon 100 give (|360 + 105| - 100)/15 = 24.33 h. Hrs
						// reduces this to 0.33 h.
						this.lmsr = Hrs(12.0 - (this.eot + (Math.abs(360-TimeZoneMars*15)-this.lon)/15.0) - srp);
						this.lmss = Hrs(12.0 - (this.eot + (Math.abs(360-TimeZoneMars*15)-this.lon)/15.0) + srp);
						break;
					case 2:
						this.lmsr = Hrs(12.0 - srp);
						this.lmss = Hrs(12.0 + srp);
						break;
				}

				// The difference of the two wrapped clock values.
				s_dur = this.lmss - this.lmsr;
			}

			// Earthrise & Earthset
			cosH = (Math.cos(90.0/this.rad) - Math.sin(this.lat/this.rad)*Math.sin(this.pde)) / Math.cos(this.lat/this.rad) / Math.cos(this.pde);
			if ( Math.abs(cosH) > 1.0 ) 
				{ 
					this.lmer = 0.0; 
					this.lmes = 0.0;
					
					if (cosH < -1)
						e_dur = 24.0;
					else 
					{
						if (cosH> 1) 
							e_dur=0.0000; 
						else
							e_dur = 0.0000;
					}
				}
			else
				{
					// The half-arc is found the same way as for the Sun, using the atan form plus
					// 12 h for a negative cosine.
					srp = Math.atan(Math.sqrt(1.0 - cosH*cosH)/cosH) * this.rad/15.0; 
					if ( srp < 0.0 ) { srp += 12.0; } 

					switch(TimeDef)
					{
						case 0:
							// The Earth's meridian crossing is offset from the Sun's by minus the
							// angle from the subsolar longitude to cmr, at 15 degrees per hour.
							this.lmer = Hrs(12.0 - this.eot + -(this.cmr*this.rad-this.sunlon)/15.0 - srp);
							this.lmes = Hrs(12.0 - this.eot + -(this.cmr*this.rad-this.sunlon)/15.0 + srp);
							break;
						case 1:
							this.lmer = Hrs(12.0 - (this.eot + (Math.abs(360-TimeZoneMars*15)-this.lon)/15.0) + -(this.cmr*this.rad-this.sunlon)/15.0 - srp);
							this.lmes = Hrs(12.0 - (this.eot + (Math.abs(360-TimeZoneMars*15)-this.lon)/15.0) + -(this.cmr*this.rad-this.sunlon)/15.0 + srp);
							break;
						case 2:
							// cmr 100 degrees with sunlon 70 moves Earth's meridian crossing to 2
							// hours before local noon.
							this.lmer = Hrs(-(this.cmr*this.rad-this.sunlon)/15.0 + 12.0 - srp);
							this.lmes = Hrs(-(this.cmr*this.rad-this.sunlon)/15.0 + 12.0 + srp);
							break;
					}

					// The same difference of wrapped values as s_dur.
					e_dur = this.lmes - this.lmer;
				}

					//Sun_Rise
					this.MARS_SUN_RISE = 	this.lmsr;
					//Sun_Set
					this.MARS_SUN_SET = 	this.lmss;
					//Earth_Rise
					this.MARS_EAR_RISE = 	this.lmer;
					//Earth_Set
					this.MARS_EAR_SET = 	this.lmes;
					//Sol_Duration
					this.MARS_DAY_LEN = 	s_dur;
					//Earthday_Duration
					this.MARS_EAR_LEN = 	e_dur;
				
					// The same values that were just stored in the MARS_* fields, in the order
					// sunrise, sunset, earthrise, earthset, sol length, Earth-up length.
					return new double[] {this.MARS_SUN_RISE,
										this.MARS_SUN_SET,
										this.MARS_EAR_RISE,
										this.MARS_EAR_SET,
										this.MARS_DAY_LEN,
										this.MARS_EAR_LEN
										};
								
				}	

//RETURN TOM - sols or days since the start of the mission
public double CuriosityTOM(long UTIME,int type)
			{
			// get date and fraction
			double a = 0,b = 0;
			
			// Type 0 counts whole sols from a fixed sol date and adds the fraction lmst/24. Type 1
			// counts Julian days from a fixed date and keeps the day fraction. Both read msd, jd
			// and lmst from the last MartianTime call. Other types return 0.
			switch(type) 
			{
			    case 0: 
			    
			    	a = (Math.floor(this.msd - 49268.618226036095));
					b = (this.Hrs(this.lmst)/24);
			    	break;
			    case 1: 
			    	a = (Math.floor(this.jd - 2456145.720802));
					b = (this.jd - 2456145.720802) - (Math.floor(this.jd - 2456145.720802));	
					break;
			}
			switch(type) 
			{
			    case 0: 
			    	return (a + b);
			    case 1: 
			    	return (a + b);
			    default: 
			        return 0;
			}
						
}

//RETURN TOM - sols or days since the start of the mission - string
public String CuriosityTOMString(long UTIME,int type)
			{
				// get date and fraction
				double a = 0,b = 0;
				
				// Type 0 formats the whole sols followed by lmst as hh:mm:ss. Type 1 formats the
				// whole days followed by the day fraction × 24 as a clock. Other types return an
				// empty string.
				switch(type) 
				{
				    case 0: 
				        a = (Math.floor(this.msd - 49268.618226036095));
						b = this.lmst;
				    	return (a + " sols " + this.Hours2HHMMSS(b));
				    case 1: 
						    a = (Math.floor(this.jd - 2456145.720802));
						    b = (this.jd - 2456145.720802) - (Math.floor(this.jd - 2456145.720802));	
						    return (a + " days " + this.Hours2HHMMSS(b*24));		
				}
				return "";
			}	
public double[] PoleCoords(long UTIME)
			{
				// Poles sets prac, pdec and pmer in degrees. The third and fourth entries are the
				// opposite pole: right ascension turned 180 degrees and declination negated.
				Poles(UTIME);
				
					return new double[] {	this.prac,
											this.pdec,
											this.Ang(this.prac+180),
											-this.pdec,
											this.pmer};	
			}

/**
 * Returns the fields left by the last getEphems without recomputing them. Angles (raz, dez, geo_l,
 * geo_b, rot, cmr, pde) stay in radians.
 */
public double[] MarsEphems()
			{

			//						0	1	2		3		4	5	6	7	8		9		10	11		12	13		14	15	16	17
			return new double[]	{	this.raz,	this.dez,	this.r_p,	this.r_e,	this.sd,	this.ph,	this.mv,	this.vm,	this.elh,	this.geo_l,	this.geo_b,	this.sdia,	this.smag,	this.edia,	this.e_mag,	this.rot,	this.cmr,	this.pde};	
					 		
			}
	
//intern functions
 //get the ephemerides
private void getEphems(long UTIME)
			{
				// Order matters. SunPosition sets l_sun and r_sun, which MarsPosition reads.
				// MarsPosition leaves raz and dez for PhysEphem. CounterCoordinates then needs
				// r_e, ras, des and r_sun from both.
				this.jd = JulianDate(UTIME);
	
				//Position and distance of the sun
				this.SunPosition();
				//Position, distance, diameter and phase of mars,mars rotation
				//magnitude and height of the sun on the nr and sr
				this.MarsPosition();
		
				// Calculate planetographic coordinates
				this.PhysEphem(raz, dez);

				//position of the sun seen from mars
				CounterCoordinates(raz, dez, r_e, ras, des, r_sun);

				this.emele = MaximumElevation(lat, pde);

			}

// get Position values of the sun
private void SunPosition()
			{

			// jd here is a local copy converted to Julian years from a fixed date, so the period
			// coefficients are in degrees per year. The result goes to l_sun (radians) and r_sun.
			double a,b,c,jd;
			double j ;

			j = 0.000740740;
			jd=(this.jd);
			jd=jd-2451545;


			//Mean anomaly of the sun
			jd=(jd)+(j);
			jd=(jd)/365.25;
			//Geometric mean longitude
			a = 360.00769*(jd);
			b = 280.46030;
			c = (a)+(b);
			l_sun=(c);
			//Corrections
			a=(1.9146-0.0000500*(jd))*Math.sin((357.538+359.99100*(jd))/(this.rad)) ;
			l_sun=(l_sun)+(a);
			a=0.0200*Math.sin((719.98100*(jd)+355.05)/(this.rad)) ;
			l_sun=(l_sun)+(a);
			a=0.0048*Math.sin((19.34100*(jd)+234.950)/(this.rad)) ;
			l_sun=(l_sun)+(a);
			a=0.0020*Math.sin((329.640*(jd)+247.10)/(this.rad)) ;
			l_sun=(l_sun)+(a);
			a=0.0018*Math.sin((4452.670*(jd)+297.80)/(this.rad)) ;
			l_sun=(l_sun)+(a);
			a=0.0018*Math.sin((0.2000*(jd)+251.30)/(this.rad)) ;
			l_sun=l_sun+a;
			a=0.0015*Math.sin((450.3700*(jd)+343.20)/(this.rad)) ;
			l_sun=l_sun+a;
			a=0.0013*Math.sin((225.1800*(jd)+81.400)/(this.rad)) ;
			l_sun=l_sun+a;
			a=0.0008*Math.sin((659.2900*(jd)+132.50)/(this.rad)) ;
			l_sun=l_sun+a;
			a=0.0007*Math.sin((90.38000*(jd)+153.30)/(this.rad)) ;
			l_sun=l_sun+a;
			a=0.0007*Math.sin((30.35000*(jd)+206.80)/(this.rad)) ;
			l_sun=l_sun+a;
			a=0.0006*Math.sin((337.1800*(jd)+29.800)/(this.rad)) ;
			l_sun=l_sun+a;
			a=0.0005*Math.sin((1.500000*(jd)+207.40)/(this.rad)) ;
			l_sun=l_sun+a;
			a=0.0005*Math.sin((22.81000*(jd)+291.20)/(this.rad)) ;
			l_sun=l_sun+a;
			a=0.0004*Math.sin((315.5600*(jd)+234.90)/(this.rad)) ;
			l_sun=l_sun+a;
			a=0.0004*Math.sin((299.3000*(jd)+157.30)/(this.rad)) ;
			l_sun=l_sun+a;
			a=0.0004*Math.sin((720.0200*(jd)+21.100)/(this.rad)) ;
			l_sun=l_sun+a;
			a=0.0003*Math.sin((1079.9700*(jd)+352.50)/(this.rad)) ;
			l_sun=l_sun+a;
			a=0.0003*Math.sin((44.43000*(jd)+329.70)/(this.rad)) ;
			l_sun=l_sun+a;
			// The series sum is in degrees. Ang wraps it to 0..360 before the conversion to
			// radians.
			l_sun=Ang(l_sun)/(this.rad);
			if (l_sun<0) {l_sun=l_sun+PI2;}
			b_sun=0;
			// radius vector
			a = 0.0072560-0.000000200*(jd);
			a=a*Math.sin((267.540+359.991*(jd))/(this.rad)) ;
			r_sun=a;
			a=0.0000910*Math.sin((719.98000*(jd)+265.10)/(this.rad)) ;
			r_sun=r_sun+a;
			a=0.0000300*Math.sin(90.0/(this.rad)) ;
			r_sun=r_sun+a;
			a=0.0000130*Math.sin((4452.670*(jd)+27.800)/(this.rad)) ;
			r_sun=r_sun+a;
			a=0.0000070*Math.sin((450.40000*(jd)+254.00)/(this.rad)) ;
			r_sun=r_sun+a;
			a=0.0000070*Math.sin((329.60000*(jd)+156.00)/(this.rad)) ;
			r_sun=r_sun+a;
			
			// The series is summed as a base-10 logarithm of the distance, so the power turns it
			// back into a distance.
			r_sun=Math.pow(10,r_sun);

			// transform to equatorial coordinates
			Ecliptic2Equator(l_sun,b_sun);
			// Ecliptic2Equator writes raz and dez, which MarsPosition overwrites. Copying them
			// into ras and des keeps the Sun's coordinates for CounterCoordinates.
			ras=raz;
			des=dez;
			return ;	
		}

private void MarsPosition()
{

	double a,b,c,jd;
	double j ;

	j = 0.000740740;
	// Uses the same year-based scaling as SunPosition but from a different starting Julian date.
	jd=this.jd;
	jd=jd-2442412.5;

	// mars longitude
	jd=jd+j;
	jd=jd/365.25;
	a = 191.3990*jd+273.7680;
	b=(10.6886-0.0001000*jd)*Math.sin(a/this.rad) ;
	l_p=b;
	a=0.6225*Math.sin((382.797*jd+187.54)/this.rad) ;
	l_p=l_p+a;
	a=0.0503*Math.sin((574.196*jd+101.31)/this.rad) ;
	l_p=l_p+a;
	a=0.0146*Math.sin((0.1980*jd+62.310)/this.rad) ;
	l_p=l_p+a;
	a=0.0071*Math.sin((161.050*jd+71.800)/this.rad) ; 
	l_p=l_p+a;
	a=0.0061*Math.sin((130.710*jd+230.20)/this.rad) ;
	l_p=l_p+a;
	a=0.0046*Math.sin((765.590*jd+15.100)/this.rad) ;
	l_p=l_p+a;
	a=0.0045*Math.sin((322.110*jd+147.50)/this.rad) ;
	l_p=l_p+a;
	a=0.0039*Math.sin((-22.810*jd+279.30)/this.rad) ;
	l_p=l_p+a;
	a=0.0024*Math.sin((168.590*jd+207.70)/this.rad) ;
	l_p=l_p+a;
	a=0.0020*Math.sin((145.780*jd+140.10)/this.rad) ;
	l_p=l_p+a;
	a=0.0018*Math.sin((10.9800*jd+224.70)/this.rad) ;
	l_p=l_p+a;
	a=0.0014*Math.sin((-45.620*jd+221.80)/this.rad) ;
	l_p=l_p+a;
	a=0.0010*Math.sin((-30.340*jd+91.400)/this.rad) ;
	l_p=l_p+a;
	a=0.0009*Math.sin((100.400*jd+268.00)/this.rad) ;
	l_p=l_p+a;
	a=0.0009*Math.sin((352.500*jd+343.00)/this.rad) ;
	l_p=l_p+a;
	a=0.0007*Math.sin((123.000*jd+71.000)/this.rad) ; 
	l_p=l_p+a;
	a=0.0007*Math.sin((291.800*jd+203.00)/this.rad) ;  
	l_p=l_p+a;
	a=0.0006*Math.sin((513.500*jd+62.000)/this.rad) ; 
	l_p=l_p+a;
	a=0.0005*Math.sin((957.000*jd+289.00)/this.rad) ; 
	l_p=l_p+a;
	a=0.0005*Math.sin((167.000*jd+13.000)/this.rad) ;
	l_p=l_p+a;
	a=0.0004*Math.sin((-60.70*jd+318.00)/this.rad) ; 
	l_p=l_p+a;
	a=0.0004*Math.sin((179.20*jd+318.00)/this.rad) ; 
	l_p=l_p+a;
	a=0.0004*Math.sin((8.900*jd+85.000)/this.rad) ;  
	l_p=l_p+a;
	a=0.0004*Math.sin((483.20*jd+57.000)/this.rad) ; 
	l_p=l_p+a;
	a=0.0004*Math.sin((-214.2*jd+7.0000)/this.rad) ;
	l_p=l_p+a;
	a=0.0003*Math.sin((100.20*jd+1.0000)/this.rad) ;  
	l_p=l_p+a;
	// sum of the periodic terms
	c=l_p;
	a=191.41696*jd+249.3542;
	a=a-0.0149*Math.sin((382.819*jd+2*c+40.010)/this.rad) ;
	a=a-0.0048*Math.sin((-19.34*jd+248.60)/this.rad) ;     
	a=a-0.0004*Math.sin((720.00*jd+198.00)/this.rad) ;     
	l_p=Ang(a)+c;
	/*set the range of long*/
	l_p=Ang(l_p)/this.rad;
	if (l_p<0) {l_p=l_p+PI2;}
	a=0.0322700*Math.sin((191.4090*jd+c+200.000)/this.rad);  
	b_p=Math.sin(a);

	// mars radius vector
	r_p=-(0.0000003900*jd+0.0404210)*Math.cos((191.3990*jd+273.7680)/this.rad) ; 
	r_p=r_p+0.1838440;
	r_p=r_p-0.0028250*Math.cos((382.797*jd+187.54)/this.rad) ;  
	r_p=r_p-0.0002490*Math.cos((574.196*jd+101.31)/this.rad) ; 
	r_p=r_p-0.0000240*Math.cos((765.590*jd+15.100)/this.rad) ; 
	r_p=r_p-0.0000230*Math.cos((161.050*jd+251.70)/this.rad) ;  
	r_p=r_p-0.0000220*Math.cos((322.110*jd+327.60)/this.rad) ;  
	r_p=r_p-0.0000170*Math.cos((130.710*jd+50.200)/this.rad) ; 
	r_p=r_p-0.0000070*Math.cos((168.60*jd+27.000)/this.rad) ; 
	r_p=r_p-0.0000060*Math.cos((145.80*jd+320.00)/this.rad) ; 
	r_p=Math.pow(10,r_p);

		// Adds the vectors built from (l_p, b_p, r_p) and (l_sun, r_sun). The length of the sum is
		// r_e, and its direction gives geo_l and geo_b.
		a=r_p*Math.cos(b_p)*Math.cos(l_p)+r_sun*Math.cos(l_sun);
		b=r_p*Math.cos(b_p)*Math.sin(l_p)+r_sun*Math.sin(l_sun);
		c=r_p*Math.sin(b_p);

		r_e = Math.sqrt(a*a+b*b+c*c);
		edia = 17.588/r_e;
		elh = (r_e/173.14463348442*24);
		sdia = 32.004/r_p;
		// Brightness falls with the square of the distance: r_p 1.5 adds 2.5·log10(2.25) ≈ 0.88 to
		// -26.740.
		smag = -26.740+2.5*Math.log10(r_p*r_p);
		slh = r_p/173.14463348442*24;
		geo_b = Math.asin(c/r_e);
		geo_l = AtnQ(b, a);
		// Overwrites raz and dez with the coordinates of (geo_l, geo_b). e_raz and e_dez are that
		// direction turned by π and with its declination negated.
		Ecliptic2Equator(geo_l, geo_b );
		e_raz = Pai(raz+Math.PI);
		e_dez = -dez;
		el = Math.acos(Math.cos(geo_b)*Math.cos(geo_l-l_sun)); 
		e_ph = el*this.rad;
		e_mag = (-3.86+5*Math.log10(this.r_sun*this.r_e)+e_ph*0.04);
		MARS_EQ = GetElongationQuadrant((l_p)*rad,(l_sun)*rad);  

		// Law of cosines on the triangle with sides r_p, r_e and r_sun, giving the angle at the
		// vertex between r_p and r_e in radians.
		ph = Math.acos((r_p*r_p+r_e*r_e-r_sun*r_sun)/(2*r_p*r_e));
		mv=(-1.52+5*Math.log10(this.r_p*this.r_e)+(ph*0.016*this.rad)); 
		sd = (4.680/this.r_e)*2;
		// orbital velocity
		this.vm = (Math.sqrt(1/r_p-0.32815310836468836) * 42.1219);

		}

// Planetographic coordinates of the sun and the earth
private void PhysEphem(double ra, double dec)
{

	double a,b,c;
	double jd0;

	// number of julian days since epoch 
	jd0 = (this.jd - 2451545.0);
	double T = jd0/36525;
  				
  	// w is the rotation angle of the prime meridian
	a =  350.891983 * (jd0);
	// w grows by 350.891983 degrees per day from the reference date and is wrapped into 0..2π.
	a = (176.655+a+0.62*T)/this.rad;
	a = Pai(a);
	double w = a;

 	// poleRa is the right ascension of the north pole
	a = 317.681 - 0.108*T + 0.786*T;
	a = a/this.rad;
	a = Pai(a);
	double poleRa = a;
 
	// poleDec is the declination of the north pole
	a = 52.8860 - 0.0610*T + 0.413*T;
	a = a/this.rad;
	a = Pai(a);
	double poleDec = a;
 
	// Projects the direction (ra, dec) onto a frame tied to the pole. rot is the position angle, c
	// the sine of the sub-point latitude, and cmr is measured from w.
	a = Math.cos(poleDec)*Math.sin(poleRa-ra);
	b =	(Math.sin(poleDec)*Math.cos(dec)-Math.cos(poleDec)*Math.sin(dec)*Math.cos(poleRa-ra));
	c = (-Math.sin(poleDec)*Math.sin(dec)-Math.cos(poleDec)*Math.cos(dec)*Math.cos(poleRa-ra));
	rot = (AtnQ(a,b));
 	
 	// latitude of the sub-earth point
	pde = (Math.asin(c));
 	
 	// cmr is the longitude of the central meridian
	cmr = Pai(w-AtnQ(-Math.cos(poleDec)*Math.sin(dec)+Math.sin(poleDec)*Math.cos(dec)*Math.cos(poleRa-ra), Math.cos(dec)*Math.sin(poleRa-ra)));
}

// transformation of ecliptical to equatorial coordinates
private void Ecliptic2Equator(double l,double b)
{
	double x,y,z;	

	// A rotation about the x axis by ep. raz and dez are written to the shared fields, not
	// returned, so callers must copy them before the next call.
	x = Math.cos(b)*Math.cos(l);
	y = Math.cos(b)*Math.sin(l)*Math.cos(ep)-Math.sin(b)*Math.sin(ep);
	z = Math.cos(b)*Math.sin(l)*Math.sin(ep)+Math.sin(b)*Math.cos(ep);
	// position angle and declination	
	raz = AtnQ(y,x);
	// atan of z over the horizontal length keeps dez in -π/2..π/2.
	dez = Math.atan(z/Math.sqrt(x*x+y*y));		
}

 

// the highest level of the sun respectively the earth
private double MaximumElevation(double obsLat,double dec)
{
	double a;

	// obsLat is in degrees and dec in radians. A result above 90 is reflected: lat 20 with dec 25
	// degrees gives 95, returned as 85.
	if (obsLat>0)
		a = 90.0-obsLat+dec*this.rad;
	else
		a = obsLat+90.0-dec*this.rad;
	if (a>90) return 90-(a-90);
		else return a;
}

// entgegengesetzte gleichnamige Koordinaten
private void CounterCoordinates(double ra1, double dec1, double r1, double ra2, double dec2, double r2)
                   
   {
	// Converts both spherical points to Cartesian vectors and subtracts the first from the second.
	// s_raz and s_dez give the direction of point 2 as seen from point 1. Identical points give re
	// = 0 and a NaN declination.
	double a1,b1,c1,a2,b2,c2,d1,d2,d3,re;

	a1 = Math.cos(dec1)*r1*Math.cos(ra1);
	b1 = Math.cos(dec1)*r1*Math.sin(ra1);
   	c1 = Math.sin(dec1)*r1;
   	a2 = Math.cos(dec2)*r2*Math.cos(ra2);
   	b2 = Math.cos(dec2)*r2*Math.sin(ra2);
   	c2 = Math.sin(dec2)*r2;
	d1 = a2-a1;
	d2 = b2-b1;
	d3 = c2-c1;
	re = Math.sqrt(d1 * d1 + d2 * d2 + d3 * d3);
	s_raz = AtnQ(d2, d1);
	s_dez = Math.asin(d3/re); 
	  	   
}

private String equivalentMonth(double a)
 {
	String[] months = { "January", "February", "March",
                        "April", "May", "June", "July",
                        "August", "September", "October", "November", "December" };
    // Shifts ls by 90 degrees before binning into 30-degree months. ls 0 gives 90/30 = 3, so
    // "April". ls 280 gives 370 % 360 = 10, which is 0, so "January".
    return months[(int ) ((Math.floor(((a + 90) % 360) / 30)) % 12)];
  }

private String ls_to_season(double a)
{

	int pos;
	String hsave="";
	int[] h = new int[] {0,30,60, 90,120,150,180,210,240,270,300,330};		

	pos = 0;
	// Stops at the first pos where h[pos] < a < h[pos+1]. For example, a 45 stops at pos 1, so "NH
	// Spring".
	while (!(a >(h[pos])) || (!(a<h[pos+1])))  
	{
		pos++;
		// Stopping at 11 keeps h[pos+1] inside the array. Every a above 330, and every unmatched
		// a, ends in case 11.
		if(pos>=11) {break;}
	}
	switch (pos) {              

		case 0:  
			hsave="Early NH Spring";
			break;
		case 1:  
			hsave="NH Spring";
			break;
		case 2:  
			hsave="Late NH Spring";
			break;
		case 3:  
			hsave="Early NH Summer";
			break;
		case 4:  
			hsave="NH Summer";
			break;
		case 5:  
			hsave="Late NH Summer";
			break;
		case 6:  
			hsave="Early NH Autumn";
			break;
		case 7:  
			hsave="NH Autumn";
			break;
		case 8:  
			hsave="Late NH Autumn";
			break;
		case 9:  
			hsave="Early NH Winter";
			break;
		case 10: 
			hsave="NH Winter";
			break;
		case 11: 
			hsave="Late NH Winter";
		default: 
			break; 
	}
	return hsave;
}


//Calculate Poles location

private void Poles(long UTIME)
{

	double jd0;

	// Writes the shared jd field, so a later reader of jd sees the time passed here.
	jd = JulianDate(UTIME);
		
	// number of julian days since epoch 
	jd0 = (this.jd - 2451545.0);
	double T = (jd0) /36525;
	
	// Pra is Right ascension of the north pole
	double pra =  (317.25268883 -0.108965725*T  + 0.00006767*Math.sin(198.944201/this.rad+19139.4819985/this.rad*T) + 0.00023839*Math.sin(226.282688/this.rad+38280.8511281/this.rad*T) + 0.00005222*Math.sin(249.644835/this.rad+57420.7251593/this.rad*T) + 0.00000876*Math.sin(266.184339/this.rad+76560.6367950/this.rad*T) + 0.44896527*Math.sin(73.0352390/this.rad+ 0.5042615/this.rad*T));
	// Ang wraps each series result into 0..360. All three values stay in degrees.
	prac =	 Ang(pra);
 	
 	 // pdecl is the declination of the north pole
	double pdecl = (54.4097083 -0.0579331720*T + 0.00005167*Math.cos(122.492467/this.rad+19139.9407476/this.rad*T) + 0.00014139*Math.cos(43.0552830/this.rad+38280.8753272/this.rad*T) + 0.0000311*Math.cos(57.6503690/this.rad+57420.7517205/this.rad*T) + 0.00000532*Math.cos(79.4873570/this.rad+76560.6495004/this.rad*T) + 1.57456751*Math.cos(165.3500030/this.rad+ 0.5042615/this.rad*T));
	pdec = Ang(pdecl);
 	
 	// PMer is longitude of central meridian
	double pmer =  (350.8919824964918*jd0 + 176.07653755 + 0.00015111*Math.sin(36.608523/this.rad+38281.0473591/this.rad*T) + 0.00012404*Math.sin(136.527087/this.rad+19140.0328244/this.rad*T) + 0.00003378*Math.sin(75.8222380/this.rad+57420.9295360/this.rad*T) + 0.00000935*Math.sin(54.2768920/this.rad+76560.2552215/this.rad*T) + 0.0000011*Math.sin(104.723812/this.rad+95700.4387578/this.rad*T) + 0.61643271*Math.sin(116.072965/this.rad+ 0.5042615/this.rad*T));
	this.pmer = Ang(pmer);
	
}

//Calculate the constellation for the sun
public String ConstSun()
{

	// Turns l_p by π and converts it to degrees before binning. It reads l_p from the last
	// getEphems call.
	return Zodiac((Pai(l_p+Math.PI))*rad);

}

//Calculate the constellation for the earth
public String ConstEarth()
{

	// Uses the same π turn applied to geo_l from the last getEphems call.
	return Zodiac((Pai(geo_l+Math.PI))*rad);

}


private String nFormat(double value, int intDigit, int fracDigit)
{
	// NumberFormat.getInstance follows the default locale, so the decimal separator can differ
	// between devices. For example, nFormat(5, 2, 0) gives "05".
	NumberFormat format = NumberFormat.getInstance();
	format.setMinimumFractionDigits(fracDigit);
	format.setMaximumFractionDigits(fracDigit); // Decimal places
	format.setMinimumIntegerDigits(intDigit); // Prefix zero
	format.setGroupingUsed(false);
	return format.format(value);
}


private double Hrs(double H)
{
	// Wraps any hour value into 0..24. For example, -3 gives -3 - 24 × floor(-0.125) = 21, and 25
	// gives 1.
	return H-(24*Math.floor(H/24));
}

private double CorrectHA(double HA)
{
	// Applies a single correction, so it reaches -π..π only for inputs within (-3π, 3π).
	if (HA<-Math.PI)
		HA=HA+PI2;
	if (HA>Math.PI)
		HA=HA-PI2;
	return HA;
}

/**
 * Quadrant-aware arctangent of y/x, in 0..2π for nonzero x. For example, y 1 and x -1 give
 * -π/4 + π = 3π/4.
 */
private double AtnQ (double y, double x)
{
	// When x is 0, the division gives ±infinity and atan returns ±π/2 unchanged, so y -1 gives
	// -π/2.
	double a;
	a = Math.atan(y/x);
	if (x<0) a=a+Math.PI;  
	if (x>0 && y<0) a =a + PI2 ; //0... 2 PI
	return a;
}	
  
/**
 * Ang wraps degrees into 0..360, so Ang(-30) = 330 and Ang(725) = 5. Pai does the same for radians
 * in 0..2π.
 */
private double Ang(double a){return a - 360.0 * Math.floor(a/360.0);}
private double Pai(double a){return a - PI2 * Math.floor(a/PI2);}

 public String Degree2RA( double d, int decimal){
	 // Converts degrees to hours at 15 per hour. For example, d 37.5 with decimal 0 gives 2.5 h,
	 // formatted as "+02h30m00s". The seconds are truncated to the given number of decimal places
	 // before formatting.
	 double w = d/15;
	 double rah,ram,rasec,x;
	 String rastring="";
	 rah = Math.floor(w);     
	 ram = ((w-rah)*60);
	 x = Math.floor(ram);                         
	 rasec =  (((ram-x)*60));
	
	 rastring = rastring + "+" + nFormat(rah,2,0);
	 rastring = rastring + "h";
	 rastring = rastring + nFormat(Math.floor(ram),2,0);
	 rastring = rastring + "m";
	 rastring = rastring + nFormat(Math.floor(rasec*Math.pow(10,decimal))/Math.pow(10,decimal),2,decimal);
	 rastring = rastring + "s";
	
	 return rastring; // r.a. +xxhxxmxxs
	
	}

 public String Degree2DE( double d, int decimal){
	 double dea,dem,desec,x;
	 String destring="";
	 
	 // Splits the magnitude into degrees, minutes and seconds, and writes the sign separately. d
	 // -12.5 gives "-", then 12, then 30 minutes and 00 seconds.
	 dea = Math.floor(Math.abs(d));       
	 dem = (( Math.abs(d)-dea) *60);
	 x = Math.floor(dem);
	 desec =  (( Math.abs(dem)-x) *60);
	
	 if (d>=0) 
	 {
	 	destring = destring + "+";
	 }
	 else 
	 {
	 	destring = destring + "-"; 
	 }
	 destring = destring + nFormat(Math.abs(dea),2,0);	 
	 destring = destring + Character.toString( (char) 176);
	 destring = destring + nFormat(Math.floor(dem),2,0);	 
	 destring = destring + "'";
	 destring = destring + nFormat(Math.floor(desec*Math.pow(10,decimal))/Math.pow(10,decimal),2,decimal);	 
	 destring = destring + Character.toString( (char) 34);
	
	return destring;
	}

public String Hours2HHMMSS( double r){
	 double hh,hm,hs,x;
	 String hstring="";
	 
	 // Splits the magnitude and prefixes "-" for negative input. r 1.5 gives "01:30:00", and -2.25
	 // gives "-02:15:00". Minutes and seconds are floored, not rounded.
	 hh = Math.floor(Math.abs(r));       
	 hm = (( Math.abs(r)-hh) *60);
	 x = Math.floor(hm);
	 hs =  (( Math.abs(hm)-x) *60);
	
	 if (r>=0) 
	 {
	 	hstring = hstring + nFormat(Math.abs(hh),2,0);
	 	hstring = hstring + ":";	 	
		hstring = hstring + nFormat(Math.floor(hm),2,0);
		hstring = hstring + ":";	 	
	 	hstring = hstring + nFormat(Math.floor(hs),2,0);
	 }
	 else 
	 {
	 	hstring = hstring + "-";
	 	hstring = hstring + nFormat(Math.abs(hh),2,0);
	 	hstring = hstring + ":";	 	
		hstring = hstring + nFormat(Math.floor(hm),2,0);
		hstring = hstring + ":";	 	
	 	hstring = hstring + nFormat(Math.floor(hs),2,0);
	 }
	 
	
	return hstring;
	}

public String Hours2HHMM( double r){
	 double hh,hm;
	 String hstring="";
	 
	 hh = Math.floor(Math.abs(r));       
	 // Minutes are floored, so r 9.99 gives 59.4 minutes and "09:59".
	 hm = (( Math.abs(r)-hh) *60);
	 
	 if (r>=0) 
	 {
	 	hstring = hstring + nFormat(Math.abs(hh),2,0);
		hstring = hstring + ":";	 	
		hstring = hstring + nFormat(Math.floor(hm),2,0);
	 }
	 else 
	 {
	 	hstring = hstring + "-";
		hstring = hstring + nFormat(Math.abs(hh),2,0);
		hstring = hstring + ":";	 	
		hstring = hstring + nFormat(Math.floor(hm),2,0);
	 	
	 }
	 
	
	return hstring;
	}
	
public String Hours2HHhMMm( double r){
	double hh,hm;
	String hstring="";
		 
	// Uses the same split as Hours2HHMM with h and m markers, so r -2.5 gives "-02h30m".
	hh = Math.floor(Math.abs(r));       
	hm = (( Math.abs(r)-hh) *60);
		 
	if (r>=0) 
	{
		hstring = hstring + nFormat(Math.abs(hh),2,0);
		hstring = hstring + "h";	 	
		hstring = hstring + nFormat(Math.floor(hm),2,0);
		hstring = hstring + "m";	   	 	
	 }
	 else 
	 {
	 	hstring = hstring + "-";
		hstring = hstring + nFormat(Math.abs(hh),2,0);
		hstring = hstring + "h";	 	
		hstring = hstring + nFormat(Math.floor(hm),2,0);
		hstring = hstring + "m";
	 }
	return hstring;
}
	
private String Zodiac(double a )
	{

		String h="";
		// Bins are checked in rising order, so each angle falls into the first bound it is below.
		// a 100 gives "Gemini". Values below 29 and from 352 upward both give "Pisces".
		if	(  a < 29 )  h="Pisces";
		else if	(  a < 53 )  h="Aries";
		else if	(  a < 90 )  h="Taurus";
		else if	(  a < 118 )  h="Gemini";
		else if	(  a < 138 )  h="Cancer";
		else if	(  a < 174 )  h="Leo";
		else if	(  a < 218 )  h="Virgo";
		else if	(  a < 241 )  h="Libra";
		else if	(  a < 247 )  h="Scorpius";
		else if	(  a < 266 )  h="Ophiuchus";
		else if	(  a < 299 )  h="Sagittarius";
		else if	(  a < 328 )  h="Capricorn";
		else if	(  a < 352 )  h="Aquarius";
		else				      h="Pisces";

		return h;

 }


	public String GetElongationQuadrant(double a, double b){
		
		// Wraps the difference into -180..180 degrees. a 10 with b 350 gives -340, then +20, so
		// "E". Equal inputs give 0, so "W".
		a = a-b;
		if (a > 180)
			a = a - 360;
		if (a < -180)
			a = a + 360;
		if (a > 0)
			return "E"; 
		else
			return "W"; 

	}	

public double JulianDate(double millis) 
	{
			// Milliseconds since the Unix epoch to Julian Date, at 86400000 ms per day. millis 0 gives
			// 2440587.5, and millis 86400000 gives 2440588.5.
			return (millis/86400000 + 2440587.5);
			} 
		
public float Version() {
			return 1.01f;
			}
}
