package zentario.com.astro_assist;

import android.text.format.Time;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;

import java.text.NumberFormat;
import java.text.ParseException;


/**
 * B4A reads these annotations to expose the class to its tooling under the short name AstroAssist.
 */
@BA.Author("Example Author")
@BA.ShortName("AstroAssist")
@BA.Version(1.03f)

public class AstroAssist  {

    /**
     * Degrees per radian, about 57.2958: the code divides a degree value by rad to get radians and
     * multiplies a radian value by rad to get degrees, so swapping the two scales a result by
     * about 3283.
     */
    private double rad = (180.0/Math.PI);
    /**
     * A full turn in radians; ReducePai, AtnQ and the hour-angle wraps use it as the period.
     */
    private double PI2 = Math.PI*2;
    /**
     * Right ascension and declination in radians from the latest Ecliptic2Equator call; SunRA,
     * SunDE, MoonRA, MoonDE, SunData and MoonData read them right after calling it, before any
     * other call can replace them.
     */
    private double equ_ra = 0;
    private double equ_de = 0;

    /**
     * Public results of the coordinate converters: Ecliptic2Equator, Equatorial2Galactic,
     * Equator2Horizontal, Equator2GeoEcliptic, GeoEcliptic2HelioEcliptic and
     * Geocentric2Topocentric each overwrite both, in radians, and SunRA, MoonRA, SunData and
     * MoonData call converters too, so callers must copy these before the next such call.
     */
    public double New_Lon;
    public double New_Lat;

    /**
     * Lunar horizontal parallax in radians left by the last MoonDistance call; MoonSize calls
     * MoonDistance first and then reads it.
     */
    private double p_moon = 0;
    /**
     * Reused result buffer for SunRiseSet: slots 0 to 5 hold rise, set, transit, day length and
     * the two azimuths, and tsun writes the Sun's right ascension, declination and longitude in
     * degrees as text into slots 6, 7 and 8. The same array object is returned on every call, so a
     * caller holding an earlier result sees it change.
     */
    private String[] sunRS = new String[10];
    /**
     * Reused result buffer for MoonRiseSet: slots 0 to 4 hold rise, set, transit and the rise and
     * set azimuths, and the same array is returned on each call.
     */
    private String[] moonRS = new String[10];

    /**
     * Moon samples for MoonRiseSet, taken half a day apart in rows 1 to 3, with right ascension,
     * declination and distance in columns 1 to 3.
     */
    private double[][] riseSetTable = new double[4][4];
    /**
     * Set to 1 when MoonRiseSet finds an upward or downward horizon crossing; MoonRiseSet resets
     * both to 0 before returning, since as fields they would otherwise carry over to the next
     * call.
     */
    private double riseFlag = 0;
    private double setFlag = 0;
    /**
     * Scratch values for the hourly interpolation in MoonRiseSet: interpA, interpB and
     * interpF0..interpF2 are reused first for the right-ascension and declination fits and then
     * for the altitude parabola, and interpFrac is the fraction of the hour at which the altitude
     * crosses zero.
     */
    private double interpFrac;
    private double interpRA = 0;
    private double interpDE = 0;
    private double interpA;
    private double interpB;
    private double interpF0;
    private double interpF1;
    private double interpF2;
    /**
     * Hour angles at the start, end and middle of the current hour and the matching altitudes
     * above the adjusted horizon; altitude0 is carried from each hour's end to the next hour's
     * start.
     */
    private double hourAngle0;
    private double hourAngle2;
    private double hourAngleMid;
    private double altitude0 = 0;
    private double altitude2 = 0;
    private double altitudeMid;
    private double meanDE;
    private double riseHour;

    /**
     * During MoonRiseSet this holds a day count from J2000: it starts at the day's 0h Julian Date
     * minus 2451545, gains the time-zone fraction, and grows by 0.5 between the three moonPosition
     * samples.
     */
    private double centuries = 0;
    /**
     * fracDay and dayNum are shared: julianDayFromDate uses them for the day-of-month terms,
     * moonPosition reuses them for angles in radians, and MoonRiseSet reuses dayNum as the
     * discriminant of the altitude parabola.
     */
    private double fracDay;
    private double fracHour;
    private double julianDay;
    private double century = 0;
    /**
     * Outputs and intermediates of moonPosition: moonRA and moonDE in radians, moonDistance, the
     * series sums sunLongCorr, sunLatCorr and sunRadiusVec, and the reduced angles moonLon,
     * sunAnomaly, ascNode and sunAnomalyRad.
     */
    private double moonLon;
    private double sunAnomaly;
    private double ascNode;
    private double dayNum;
    private double sunAnomalyRad;
    private double moonRA;
    private double moonDE;
    private double sunLongCorr;
    private double sunLatCorr;
    private double sunRadiusVec;
    private double moonDistance = 0;

    /**
     * Observer inputs copied by MoonRiseSet: observerLat in degrees, lonFraction as longitude over
     * 360 and tzFraction as minus the time zone over 24; cosLat, sinValue and cosZenith are the
     * latitude and horizon terms of its altitude test.
     */
    private double observerLat;
    private double lonFraction;
    private double tzFraction;
    private double cosLat;
    private double sinValue;
    private double zenithAngle;
    private double cosZenith;
    /**
     * monthNum and yearNum feed julianDayFromDate, and siderealTime0 ends as the local sidereal
     * angle in radians at the start of the local day.
     */
    private double monthNum;
    private double yearNum;
    private double siderealTime0;
    /**
     * Observer settings: latitude and longitude in degrees, with longitude east-positive because
     * SiderealTime and LongOffset add it, the time zone in hours, and IsDST as an hour offset
     * added into the transit and rise times.
     */
    private double Latitude;
    private double Longitude;
    private double TimeZone;
    private double IsDST;
    /**
     * Declination in degrees left by SunTransit or MoonTransit; SunRiseSet and MoonRiseSet pass it
     * to DayLength and AzimuthOfRise, so those calls must come after the transit.
     */
    private double Decl_For_Daylight;
    private double twoPi = Math.PI*2;
    /**
     * Radians per degree; tsun and the MoonRiseSet code multiply degrees by it, while the rest of
     * the class divides by rad.
     */
    private double DtoR = Math.PI/180;
    private double hourIndex;
    /**
     * Sidereal angle in radians gained per hour of clock time, 2π × 1.00273791 / 24; MoonRiseSet
     * adds one step per hourly interval to siderealTime0.
     */
    private double siderealRate = 0.26251616834300473;
    private double siderealStart;
    private double siderealEnd;
    /**
     * Interpolated right ascension and declination at the start of the current hour in
     * MoonRiseSet, replaced by the end values after each hour.
     */
    private double prevRA;
    private double prevDE;

    /**
     * Gaussian gravitational constant in radians per day; PlanetPeriod divides by it to get days
     * from a semimajor axis in AU.
     */
    public static final double CONST_GAUSS = 0.017202098950;
    /**
     * Astronomical unit in kilometres, used for AU-to-km conversions and, multiplied by 100000,
     * for AU-to-cm in OrbitVelocityExo.
     */
    public static final double CONST_AU_KM = 1.49597870691E8;
    /**
     * Stefan–Boltzmann constant in W m⁻² K⁻⁴, used by StarEnergyFlux.
     */
    public static final double CONST_BOLTZ = 5.6701E-8;
    public static final double CONST_DPY = 365.242199;
    public static final double CONST_RADIUS_EARTH = 6378.137;
    public static final double CONST_SIDEREAL_DAY = 23.93446959;
    private static final double CONST_MASS_EARTH_KG = 5.9736e24;
    private static final double CONST_MASS_SUN_KG = 1.98892e30;
    private static final double CONST_MASS_MOON_KG = 7.347673e22;
    /**
     * CONST_GRAV is 6.67384e-8 and CONST_GRAV2 is 6.67384e-11, a factor of 1000 apart; each method
     * below pairs one of them with its own unit scaling, so they are not interchangeable.
     */
    public static final double CONST_GRAV = 6.67384*Math.pow(10,-8);
    public static final double CONST_GRAV2 = 6.67384*Math.pow(10,-11);
    /**
     * Masses of Earth and Sun in grams, for the CGS formula in OrbitVelocityExo.
     */
    public static final double CONST_MASS_EARTH = 5.9736e27;
    public static final double CONST_MASS_SUN = 1.98892e33;
    public static final double CONST_SUN_DIAMETER = 1392680.0;
    private static final double au_meter = 1.49597870691E11;
    private static final double r_sun_meter = 6.96E8;

    /**
     * Julian Dates of J2000.0 and of 1950 January 1 at 0h; the series methods measure time from
     * CONST_JD2000.
     */
    public static final double CONST_JD2000 = 2451545;
    public static final double CONST_JD1950 = 2433282.5;

    /**
     * Every entry is four characters, with May padded by a space, so joined text keeps its width.
     */
    public String[] MonthAbbr = {"Jan.","Feb.","Mar.","Apr.","May ","June","July","Aug.","Sep.","Oct.","Nov.","Dec."};

    /**
     * Set to true only by Initialize; the individual setters change the values without touching
     * it.
     */
    public boolean IsInitialized = false;

    /**
     * Getter and setter pairs for the four observer values; changing one between calls changes
     * every later result that reads Latitude, Longitude, TimeZone or IsDST.
     */
    public double getDSTValue(){

        return IsDST;
    }

    public void setDSTValue(double val){

        IsDST = val;
    }

    public double getLatitudeValue(){

        return Latitude;
    }

    public void setLatitudeValue(double val){

        Latitude = val;
    }

    public double getLongitudeValue(){

        return Longitude;
    }

    public void setLongitudeValue(double val){

        Longitude = val;
    }

    public double getTimeZoneValue(){

        return TimeZone;
    }

    public void setTimeZoneValue(double val){

        TimeZone = val;
    }

    /**
     * Stores the observer position and offsets read by most methods, latitude and longitude in
     * degrees, zone in hours and daylight offset in hours, then marks the object as initialized.
     */
    public void Initialize(double dat_lat, double dat_lon, double dat_tz, double dat_daylight){

        Latitude = dat_lat;
        Longitude = dat_lon;
        TimeZone = dat_tz;
        IsDST = dat_daylight;
        IsInitialized = true;


    }

    /**
     * Vis-viva speed from distance and semimajor axis in AU; 42.1219 equals √2 × 29.7847, the
     * factor of the perihelion and aphelion methods, so distance = SemimajorAxis = 1 gives √0.5 ×
     * 42.1219 ≈ 29.78, matching OrbitVelocityPerihelion at zero eccentricity.
     */
    public double OrbitVelocityE(double distance, double SemimajorAxis){


        return Math.sqrt(1/distance - 1/(2*SemimajorAxis)) * 42.1219;

    }

    /**
     * Same scale with the semimajor-axis term dropped; distance 1 gives 42.1219 and distance 4
     * gives 21.06.
     */
    public double OrbitVelocityP(double distance){


        return Math.sqrt(1/distance) * 42.1219;

    }

    /**
     * Speed at perihelion as 29.7847/√a × √((1+e)/(1−e)); a = 1 with e = 0.0167 gives about 30.29,
     * and e = 1 yields Infinity.
     */
    public double OrbitVelocityPerihelion(double SemimajorAxis, double EccentricOrbit){


        return 29.7847 / (Math.sqrt(SemimajorAxis)) * Math.sqrt((1+EccentricOrbit)/(1-EccentricOrbit));

    }

    /**
     * The perihelion formula with the ratio inverted; a = 1 with e = 0.0167 gives about 29.29, and
     * the two results always multiply to 29.7847²/a.
     */
    public double OrbitVelocityAphelion(double SemimajorAxis, double EccentricOrbit){


        return 29.7847 / (Math.sqrt(SemimajorAxis)) * Math.sqrt((1-EccentricOrbit)/(1+EccentricOrbit));

    }

    /**
     * Vis-viva in CGS units: the masses arrive in solar and Earth masses and become grams, and
     * both distances arrive in AU and become centimetres (AU in km × 100000). In the formula
     * SecondCosStellar plays the current distance and FirstCosStellar the semimajor axis, and the
     * final division by 100000 turns cm/s into km/s.
     */
    public double OrbitVelocityExo(double MassSun, double MassEarth, double FirstCosStellar, double SecondCosStellar){

        MassSun = MassSun * CONST_MASS_SUN;
        MassEarth = MassEarth * CONST_MASS_EARTH;

        FirstCosStellar = FirstCosStellar * CONST_AU_KM * 100000;
        SecondCosStellar = SecondCosStellar * CONST_AU_KM * 100000;

        return  Math.sqrt(CONST_GRAV * (MassSun + MassEarth) * (2 / SecondCosStellar - 1 / FirstCosStellar)) / 100000;

    }

    /**
     * Circular speed around Earth from CONST_GRAV and the Earth mass in grams, with the two
     * divisions by 1000 setting the scale; distance 384400 gives about 1018.
     */
    public double OrbitVelocityMoon(double distance){

        return Math.sqrt(CONST_GRAV * CONST_MASS_EARTH / 1000 / distance) / 1000 ;

    }

    /**
     * Ellipse perimeter by Ramanujan's first approximation π[3(a+b) − √((3a+b)(a+3b))] with b =
     * a√(1−e²); at e = 0, b = a and the result is π(6a − 4a) = 2πa, and an eccentricity above 1
     * gives NaN.
     */
    public double OrbitLength(double Major, double Eccentricity){


        double semiminor = Math.sqrt(1 - Eccentricity * Eccentricity) * Major;
        return ((Major + semiminor)*3 - Math.sqrt((3*Major+semiminor) * (Major+3*semiminor))) * Math.PI;

    }

    /**
     * Ellipse area π·a·b with b = a√(1−e²); e = 0 gives πa².
     */
    public double OrbitArea(double Major, double Eccentricity) {
        return  Math.PI * Major * (Major * Math.sqrt(1- Eccentricity * Eccentricity));
    }


    /**
     * Eccentricity of Earth's orbit as a cubic in Julian centuries since J2000; at J2000 it is
     * 0.01670862 and it falls by about 0.000042 per century.
     */
    public double EarthOrbitEcc(long DateTime) {
        double JDE = (JulianDate(DateTime) - CONST_JD2000) / 36525;
        return 0.01670862 - (0.000042037 * JDE) - (0.0000001236 * JDE * JDE) + (0.00000000004 * JDE * JDE * JDE);
    }


    /**
     * Sun's mean anomaly in degrees as a polynomial in Julian centuries since J2000, reduced to
     * [0, 360) by ReduceAng.
     */
    public double SunMeanAnomaly(long DateTime) {
        double JDE = (JulianDate(DateTime) - CONST_JD2000) / 36525;
        return ReduceAng(357.5291092 + (35999.0502909 * JDE) - (0.0001536 * JDE * JDE) + (JDE * JDE * JDE / 24490000));

    }

    /**
     * Shadow length per unit of object height, cot(altitude), using SunData slot 9, the altitude
     * in radians. At 45° the ratio is 1; with the Sun at or below the horizon, or at the zenith,
     * the result is 0.
     */
    public double ShadowRatio(long DateTime) {

        double[] sun_pos = SunData(DateTime);

        if ((sun_pos[9] > 0) && (sun_pos[9] < Math.PI / 2)) {
            return (1 / Math.tan(sun_pos[9]));
        } else {
            return 0;
        }
    }


    /**
     * Moon's mean anomaly in degrees, a quartic in Julian centuries since J2000, reduced to [0,
     * 360).
     */
    public double MoonMeanAnomaly(long DateTime) {
        double T = (JulianDate(DateTime) - CONST_JD2000) / 36525;
        return ReduceAng(134.9634114 + 477198.8676313 * T + 0.008997 * T * T + T * T * T / 69699 + T * T * T * T / 14712000);
    }

    /**
     * Moon's argument of latitude in degrees, with the same form and reduction as MoonMeanAnomaly.
     */
    public double MoonArgLat(long DateTime) {
        double T = (JulianDate(DateTime) - CONST_JD2000) / 36525;
        return ReduceAng(93.2720993 + 483202.0175273 * T - 0.0034029 * T * T - T * T * T / 3526000 + T * T * T * T / 863310000);

    }

    /**
     * Minutes to add to zone clock time: the longitude offset from LongOffset plus the equation of
     * time from GetEOT; longitude 0 in zone 0 leaves only the equation of time.
     */
    public double SolarTime(long DateTime) {

        double LongCorrection = LongOffset();

        return LongCorrection + GetEOT(DateTime);
    }

    /**
     * Converts the minute offset to milliseconds (× 60000), shifts the instant and formats only
     * the time of day with DateTime.Time, so an offset across midnight shows the wrapped clock
     * time.
     */
    public String SolarTimeString(long date) {

        double TS = SolarTime(date) * 60000;

        double SolarDate = date + TS;
        return DateTime.Time((long) SolarDate);

    }

    /**
     * Minutes from the distance between the longitude and the zone meridian at 15 degrees per
     * hour. Longitude 139.75 in zone 9 gives 4.75 × 4 = 19.
     */
    public double LongOffset() {

        return (Longitude - (TimeZone * 15)) * 4;
    }

    /**
     * Counts whole mean synodic months of 29.530588853 days since Julian Date 2451550.259722;
     * floor makes dates before that base negative, so half a month earlier gives −1.
     */
    public int LunationNumber(long DateTime) {

        double LunationBase = 2451550.259722;
        double LunationCycle = 29.530588853;

        return (int) Math.floor((JulianDate(DateTime) - LunationBase) / LunationCycle);


    }

    /**
     * Equilibrium temperature: the Kelvin expression is scaled linearly by ReradiateRate and then
     * 273.15 is subtracted, so the result is in degrees Celsius; albedo 1 gives exactly −273.15 at
     * any distance.
     */
    public double EqlTemp(double albedo, double distance, double starlum, double ReradiateRate) {



        return 1.0 / Math.sqrt(2) * Math.pow((1 - albedo), 0.25) * Math.pow((distance * 0.00464913 / starlum), 0.5) * ReradiateRate - 273.15;

    }

    /**
     * Radius estimate as a quadratic in log10 of RotPeriod: type 0 takes its coefficients from
     * OrbitYears, type 1 from CentralStar, and any other type returns 0. RotPeriod must be
     * positive, since log10 of zero or less is −∞ or NaN. With RotPeriod 1 the log terms vanish,
     * so type 0 leaves 0.3102·OrbitYears + 0.7932.
     */
    public double Planetradius(double RotPeriod,  double OrbitYears,  double CentralStar,  int PlanetType) {

        switch (PlanetType) {
            case 0: {


                return (0.0592 * OrbitYears + 0.0975) * Math.pow(Math.log10(RotPeriod),2) + (0.2337 * OrbitYears + 0.4938) * Math.log10(RotPeriod) + (0.3102 * OrbitYears + 0.7932);

            }
            case 1 : {
                return (0.0912 * CentralStar + 0.1603) * Math.pow(Math.log10(RotPeriod),2) + (0.333 * CentralStar + 0.7387) * Math.log10(RotPeriod) + (0.4639 * CentralStar + 1.1193);

            }
        }
        return 0;
    }

    /**
     * Kepler's third law with the Gaussian constant: 2π·a^1.5/k is the period in days, then
     * divided by 365.25, so a = 1 gives 365.257 days, about 1.00002.
     */
    public double PlanetPeriod(double OrbitLengthAU) {

        return 2*Math.PI*Math.pow(OrbitLengthAU,1.5)/CONST_GAUSS / 365.25;

    }

    /**
     * Distance bound scaled by √solarluminosity. Temperature is first clamped to 3700..7200. HBZ 0
     * uses the factor set 0.72, 0.84, 0.68, 0.46 and any other HBZ the set 1.77, 1.67, 1.95, 2.4,
     * chosen by Classification 0..3; any other Classification leaves factor1 at 0. At 5700 the
     * temperature term vanishes, so Classification 1 with luminosity 1 gives 0.84 or 1.67.
     */
    public double StarHBZ(int Classification, double temperature,  double solarluminosity, int HBZ) {


        temperature = (temperature < 3700.0) ? 3700.0 : temperature;
        temperature = (temperature > 7200.0) ? 7200.0 : temperature;

        switch (HBZ) {
            case 0: {
                double factor1 = 0;

                switch (Classification) {
                    case 0:{
                        factor1 = 0.72;
                        break;
                    }
                    case 1:{
                        factor1 = 0.84;
                        break;
                    }
                    case 2:{
                        factor1 = 0.68;
                        break;
                    }
                    case 3:{
                        factor1 = 0.46;
                        break;
                    }
                }
                // Quadratic correction centred on 5700: at the 3700 clamp it adds about +0.040 and
                // at the 7200 clamp about −0.050.
                double factor2 = -0.000027619 * (temperature - 5700) - 0.0000000038095 * Math.pow((temperature - 5700), 2);
                return (factor1 + factor2) * Math.sqrt(solarluminosity);
            }
            default: {
                double factor1 = 0;

                switch (Classification) {
                    case 0:{
                        factor1 = 1.77;
                        break;
                    }
                    case 1:{
                        factor1 = 1.67;
                        break;
                    }
                    case 2:{
                        factor1 = 1.95;
                        break;
                    }
                    case 3:{
                        factor1 = 2.4;
                        break;
                    }
                }
                double factor2 = -0.00013786 * (temperature - 5700) - 0.0000000014286 * Math.pow((temperature - 5700),2);

                return (factor1 + factor2) * Math.sqrt(solarluminosity);

            }
        }

    }

    /**
     * Milliseconds since 1970-01-01 00:00 UTC to Julian Date: 0 gives 2440587.5 and each 86400000
     * ms adds one day; the divisor is built in int arithmetic and fits, and the cast to double
     * keeps fractions of a day.
     */
    public double JulianDate(long selected_date) {

        return (double) selected_date  / (60*60*24*1000) + 2440587.500000;

    }

    /**
     * Modified Julian Date, the Julian Date minus 2400000.5; the Unix epoch gives 40587, the value
     * MJD2Calendar subtracts.
     */
    public double ModifiedJD(long SelectedDate){


        return JulianDate(SelectedDate) - 2400000.5;

    }


    /**
     * Year plus day of year divided by 365; the time of day is not used.
     */
    public double DayYearDecimal(long date) {

        return (DateTime.GetYear(date) + DateTime.GetDayOfYear(date) / 365.0);

    }

    /**
     * Returns the device's current time-zone ID from android.text.format.Time, independent of the
     * stored TimeZone value.
     */
    public String DeviceTZString() {

        return Time.getCurrentTimezone();

    }


    /**
     * Like DayYearDecimal but divides by 365.242199 and adds the time of day: hours plus
     * minutes/60 plus seconds/3600, over 24, over the year length, so noon adds about 0.00137.
     */
    public double DateYearDecimal(long date) {

        return ((DateTime.GetYear(date) + DateTime.GetDayOfYear(date) / 365.242199) + ((DateTime.GetHour(date) + DateTime.GetMinute(date) / 60f + DateTime.GetSecond(date) / 3600f) / 24f) / 365.242199);

    }


    /**
     * Returns the day number within the year from DateTime.GetDayOfYear, not a Julian Day Number.
     */
    public int JulianDay(long selected_date) {

        return DateTime.GetDayOfYear(selected_date);

    }

    /**
     * The Julian Date offset from 2451549.5 is divided by 1.02749125104167, offset, scaled to
     * hours and reduced modulo 24. "amt" returns that value, "lmzt" adds TZ hours and "lmst"
     * subtracts longitude/15, both wrapped by Hrs; any other string returns 0.
     */
    public double MartianTime(String time_type, double Longitudinal, double TZ, long DateTime){

        double amt = ((JulianDate(DateTime) - 2451549.5) / 1.02749125104167 + 44795.9998) * 24 % 24;
        if ("amt".equals(time_type)) {
            return amt;
        } else if ("lmzt".equals(time_type)) {
            return Hrs(amt + TZ);
        } else if ("lmst".equals(time_type)) {
            return Hrs(amt - (Longitudinal / 15));
        }else {
            return 0;
        }
    }

    /**
     * Wraps hours into [0, 24) with floor, so −1 becomes 23 and 25 becomes 1, unlike Java's %,
     * which keeps the sign of the dividend.
     */
    private double Hrs(double decTime) {
        return decTime - Math.floor(decTime / 24) * 24;
    }

    /**
     * Local sidereal angle in radians in [0, 2π): a linear term from the Julian Date, small
     * quadratic and cubic terms in centuries, plus the east-positive longitude. ΔT from
     * EphemerisTime in seconds becomes days for the century count, while the linear term uses the
     * plain Julian Date.
     */
    public double SiderealTime(long date){


        double JD = JulianDate(date);

        double DeltaT = EphemerisTime(DateTime.GetYear(date)) / 86400;

        double UniversalT = (JD + DeltaT - CONST_JD2000) / 36525;

        double LongOffsetAngle = Longitude / rad;
        // 6.300388098984957 is one sidereal turn expressed per solar day, and 4.894961212735793
        // radians is the angle at JD 2451545.
        double GMSTRad = 4.894961212735793 + (6.300388098984957 * (JD - 2451545));
        GMSTRad =  GMSTRad + (0.000387933 * UniversalT * UniversalT);
        GMSTRad =  GMSTRad - (UniversalT * UniversalT * UniversalT / 38710000);

        return ReducePai(GMSTRad + LongOffsetAngle);

    }

    /**
     * Obliquity of the ecliptic in radians as a cubic in centuries since J2000 with a small fixed
     * time shift; at J2000 it is 23.4392911°, about 0.40909 rad.
     */
    public double EarthEqtInc(long DateTime){
        double JDE = (JulianDate(DateTime) - CONST_JD2000 + 0.0011485) / 36525;

        return (23.4392911 - 0.0130041 * JDE - 1.63888E-07 * JDE * JDE + 5.03611E-07 * JDE * JDE * JDE) / rad;

    }

    /**
     * Season start as milliseconds since 1970, from polynomials in thousands of years since 2000
     * converted by JD2Calendar. eventcase 0..3 select the March equinox, June solstice, September
     * equinox and December solstice; any other value uses Julian Date 0, which JD2Calendar turns
     * into about −2.1e17 ms.
     */
    public double Seasons(int eventcase, int year){

        double Y = (Math.floor(year) - 2000)/1000;
        double JDE0 = 0;

        switch (eventcase) {
            case 0:{
                return JD2Calendar(2451623.80984 + 365242.37404 * Y + 0.05169 * Math.pow(Y, 2) - 0.00411 * Math.pow(Y,3) - 0.00057 * Math.pow(Y,4));
            }
            case 1:{
                return JD2Calendar(2451716.56767 + 365241.62603 * Y + 0.00325 * Math.pow(Y, 2) + 0.00888 * Math.pow(Y,3) - 0.00030 * Math.pow(Y,4));

            }
            case 2:{
                return JD2Calendar(2451810.21715 + 365242.01767 * Y - 0.11575 * Math.pow(Y, 2) + 0.00337 * Math.pow(Y,3) + 0.00078 * Math.pow(Y,4));
            }
            case 3:{
                return JD2Calendar(2451900.05952 + 365242.74049 * Y - 0.06223 * Math.pow(Y, 2) - 0.00823  * Math.pow(Y,3) + 0.00032 * Math.pow(Y,4));

            }
        }
    return JD2Calendar(JDE0);
    }

    /**
     * Date and time from the B4A DateTime formats joined by one space; the char is appended as
     * text because the left operand is already a String.
     */
    public String DateAndTime(long date) {
        return DateTime.Date(date) + ' ' + DateTime.Time(date);
    }


    /**
     * Moon age in days: the Moon–Sun longitude difference is wrapped to [0, 2π) and divided by
     * 0.21276871038558 radians per day, which is 2π/29.53059; a difference of π gives about 14.77
     * days.
     */
    public double MoonAge(long DateTime) {

        return ReducePai(MoonLong(DateTime) - SunLong(DateTime)) / 0.21276871038558;

    }

    /**
     * Phase angle in [0, π] from the same elongation: acos(cos x) folds angles past π back, so 0
     * is new and π is full, and waxing and waning values of equal size coincide.
     */
    public double MoonPhase(long DateTime) {

        return Math.acos(Math.cos(ReducePai(MoonLong(DateTime) - SunLong(DateTime))));

    }

    /**
     * Replaces uppercase codes with Greek small letters α..ω (U+03B1..U+03C9). Replacements run in
     * the order written, so SIG2 must stay before SIG to become the final sigma ς rather than σ
     * followed by 2. Matching is case-sensitive and works on any substring.
     */
    public String Greek(String defVar){
        return defVar.replace("ALF",Character.toString((char) 945)).replace("BET",Character.toString((char) 946)).replace("GAM",Character.toString((char) 947))
                .replace("DEL",Character.toString((char) 948)).replace("EPS",Character.toString((char) 949)).replace("ZET",Character.toString((char) 950)).replace("ETA",Character.toString((char) 951))
                .replace("TET",Character.toString((char) 952)).replace("IOT",Character.toString((char) 953)).replace("KAP",Character.toString((char) 954)).replace("LAM",Character.toString((char) 955))
                .replace("MU",Character.toString((char) 956)).replace("NU",Character.toString((char) 957)).replace("XI",Character.toString((char) 958)).replace("OMI",Character.toString((char) 959))
                .replace("PI",Character.toString((char) 960)).replace("RHO",Character.toString((char) 961)).replace("SIG2",Character.toString((char) 962)).replace("SIG",Character.toString((char) 963))
                .replace("TAU",Character.toString((char) 964)).replace("UPS",Character.toString((char) 965)).replace("PHI",Character.toString((char) 966)).replace("CHI",Character.toString((char) 967))
                .replace("PSI",Character.toString((char) 968)).replace("OME",Character.toString((char) 969));
    }


    /**
     * Nearest multiple of ten with Math.round rounding halves up: 44 gives 40, 45 gives 50 and −45
     * gives −40.
     */
    public double RoundTen(double var){
        return (10L * Math.round(var / 10));
    }

    /**
     * Fraction digits are 3 minus log10 of the value, truncated toward zero, or none above 100,
     * with grouping on: 1.234 gets 2 digits and prints 1.23, 0.05 gets 4 and prints 0.0500, 50
     * gets 1 and prints 50.0.
     */
    public String RoundOptimal(double dData){

        int iTemporal_Integer = (int)(3 - Math.log10(dData));
        return nFormat(dData,1, dData > 100.0 ? 0 : iTemporal_Integer, true);

    }

    /**
     * The first matching substring wins, so test order matters: VI is checked before IV and V, and
     * Iab before Ia and Ib. A class such as G2V stops at the V test, III and II are reached only
     * when no V occurs, and matching is case-sensitive.
     */
    public String DecodeSpectrum(String dData){

        if (dData.contains("VI"))
            return "Subdwarf";
        else if (dData.contains("IV"))
            return "Subgiant star";
        else if (dData.contains("V"))
            return "Main sequence star";
        else if (dData.contains("III"))
            return "Giant star";
        else if (dData.contains("II"))
            return "Bright giant star";
        else if (dData.contains("Iab"))
            return "Medium luminous supergiant";
        else if (dData.contains("Ia"))
            return "Very luminous supergiant";
        else if (dData.contains("Ib"))
            return "Low luminosity supergiant";
        else if (dData.contains("I"))
            return "Supergiant star";
        else if (dData.contains("D"))
            return "White dwarf";
        else if (dData.contains("L"))
            return "Brown dwarf";
        else if (dData.contains("Y"))
            return "Sub brown dwarf";
        else if (dData.contains("T"))
            return "Cool brown dwarf";
        else if (dData.contains("W"))
            return "Wolf-Rayet star";
        else if (dData.contains("C"))
            return "Carbon stars";
        else if (dData.contains("pv"))
            return "Peculiar velocity star";
        else
            return "Unknown";
    }

    /**
     * Dew point from temperature in °C and relative humidity in percent: the first line forms a
     * base-10 Magnus vapour pressure scaled by humidity, and the second inverts that expression.
     * At 100 % the result equals the input temperature and lower humidity lowers it; UseDegreeF
     * converts only the result, not the input.
     */
    public double DewPoint(double Temperature, double Humidity, boolean UseDegreeF){

        double SVP = Math.pow(10, (7.5 * Temperature) / (Temperature + 237.3000030517578) + 0.6607699990272522) * Humidity / 100;
        double DP = (0.6607699990272522 - Math.log10(SVP)) * 237.3000030517578 / (Math.log10(SVP) - 8.160770416259766);

        if (UseDegreeF) {
            return (DP * 1.8 + 32);
        } else {
            return DP;
        }
    }


    /**
     * Culmination altitude in degrees, with Declination in radians and Latitude in degrees. North
     * of the equator it is 90 − lat + dec, and values over 90 are reflected as 180 − value for
     * objects culminating beyond the zenith: latitude 35 with dec 20° gives 75, and dec 60° gives
     * 115, reflected to 65. Latitude exactly 0 takes the southern branch.
     */
    public double MaximumElevation(double Declination){


        if (Latitude > 0) {
            Declination =  90 - Latitude + (Declination * rad);
        } else {
            Declination =  90  + Latitude - (Declination * rad);
        }

        if (Declination > 90) {
            Declination = 90 - (Declination - 90);
        }
        return Declination;

    }

    /**
     * Absolute hour angle in degrees, wrapped to [0, 180]. SiderealTime already adds the observer
     * longitude and it is subtracted again here, so the angle is taken at longitude zero.
     */
    public double ZenithLongitude(double RA, long DateTime) {


        double H =  ReducePai(SiderealTime(DateTime) - RA - (Longitude / rad));
        if (H > Math.PI) {
            H -= PI2 ;
        }

        if (H < - Math.PI) {
            H += PI2;
        }

        return Math.abs(H * rad);
    }


    /**
     * Same lunation count as LunationNumber with a slightly rounded month length, plus 17038
     * before flooring.
     */
    public int IslamicLunation(long DateTime) {

        return (int) Math.floor((JulianDate(DateTime)-2451550.259722)/29.530589 + 17038);

    }

    /**
     * Gregorian Easter from golden number, century terms and epact, giving month 3 or 4 and a day;
     * full appends a comma and the year, printed without grouping so 2024 stays 2024, and a month
     * other than 3 or 4 returns an empty string.
     */
    public String DateOfEaster(int year, boolean full){

        double datecount = year;
        double centuryNum = Math.floor(datecount / 100);
        double goldenNumber = datecount - Math.floor(datecount / 19) * 19;
        double leapCorrection = Math.floor((centuryNum - 17) / 25);
        double quarterCentury = centuryNum / 4;

        double epact = Math.floor(centuryNum - Math.floor(quarterCentury) - Math.floor((centuryNum - leapCorrection) / 3) + 19 * goldenNumber + 15);
        epact = epact - Math.floor(epact / 30) * 30;
        double epactRatio = epact / 28;
        epact = epact - Math.floor(epactRatio) * (1 - Math.floor(epactRatio) * Math.floor(29 / (epact + 1)) * Math.floor((21 - goldenNumber) / 11));

        double weekday = Math.floor(datecount / 4) + datecount + epact + 2 - centuryNum + Math.floor(quarterCentury);
        double offset = epact - (weekday - Math.floor(weekday / 7) * 7);
        double intMonth = Math.floor((40 + offset) / 44 + 3);
        double IntDate = offset + 28 - Math.floor(intMonth / 4) * 31;

        if (datecount == 2021) {
            intMonth = 4;
            IntDate = 4;
        }

        if(full){
            if (intMonth == 3)
                return "March " + nFormat(IntDate,1, 0, false) + ", " + nFormat(datecount,1, 0, false);
            else if (intMonth == 4)
                return "April " + nFormat(IntDate,1, 0, false) + ", " + nFormat(datecount,1, 0, false);

        }else {
            if (intMonth == 3)
                return "March " + nFormat(IntDate,1, 0, false);
            else if (intMonth == 4)
                return "April " + nFormat(IntDate,1, 0, false);
        }
        return "";

    }


    /**
     * ΔT in seconds as 32u² − 20 with u centuries from 1820: year 2000 gives u = 1.8 and 83.68 s,
     * and 1820 gives −20.
     */
    public double EphemerisTime(double year) {
        return 32 * Math.pow(((year - 1820) / 100),2) + (-20);

    }

    /**
     * Degrees to an hours-minutes-seconds string: degrees/15 gives hours, and minutes and seconds
     * come from the fractional parts. Seconds are truncated to SecondDigit decimals before
     * formatting, so they do not round up to 60: 83.6331° is 5.57554 h and prints 05h34m31.9s with
     * SecondDigit 1.
     */
    public String Degree2RA(double degrees, int SecondDigit) {

        double dRA  = degrees / 15.0;
        double dHour = Math.floor(dRA);
        double dMin = (dRA - dHour) * 60;
        double dSec = (dMin - Math.floor(dMin)) * 60;

        return nFormat(dHour,2,0, false) + "h" + nFormat(Math.floor(dMin),2,0, false) + "m" + nFormat(Math.floor(dSec * Math.pow(10, SecondDigit)) / Math.pow(10, SecondDigit),2, SecondDigit, false) + "s";

    }

    /**
     * Works on the absolute value so the sign is written once, and the minus stays even when the
     * whole degrees are 0: −0.5 with SecondDigit 0 prints -00°30'00".
     */
    public String Degree2DE(double degrees, int SecondDigit) {

        double dDE  = Math.floor(Math.abs(degrees));
        double dMin = (Math.abs(degrees) - dDE) * 60;
        double dSec = (dMin - Math.floor(dMin)) * 60;

        if (degrees >= 0) {
            return "+" + nFormat(dDE,2,0, false) + Character.toString('\u00b0') + nFormat(Math.floor(dMin),2,0, false) + "'" + nFormat(Math.floor(dSec * Math.pow(10, SecondDigit)) / Math.pow(10, SecondDigit),2, SecondDigit, false) + Character.toString('\"');
        } else
            return "-" + nFormat(Math.abs(dDE),2,0, false) + Character.toString('\u00b0') + nFormat(Math.floor(dMin),2,0, false) + "'" + nFormat(Math.floor(dSec * Math.pow(10, SecondDigit)) / Math.pow(10, SecondDigit),2, SecondDigit, false) + Character.toString('\"');

    }

    /**
     * Twelve month lengths indexed from 0 for January; only February depends on the year, and
     * although the assignments are out of order every index is set once.
     */
    public int[] DaysInMonth(int year){

        int[] iList = new int[12];

        iList[0] = 31;
        iList[1] = February(year);
        iList[2] = 31;
        iList[3] = 30;
        iList[8] = 30;
        iList[4] = 31;
        iList[5] = 30;
        iList[10] = 30;
        iList[7] = 31;
        iList[6] = 31;
        iList[9] = 31;
        iList[11] = 31;
        return iList;

    }

    /**
     * Gregorian leap rule: divisible by 400 is leap, else divisible by 100 is not, else divisible
     * by 4 is; 2000 gives 29, 1900 gives 28, 2024 gives 29.
     */
    public int February(int year) {


        if (year % 400 == 0){
            return 29;
        } else if (year % 100 == 0){
            return 28;
        } else if (year % 4 == 0){
            return 29;
        } else {
            return 28;
        }

    }

    /**
     * Page from RA in hours and Dec in degrees in three declination bands. Within 18.5° of the
     * equator, RA/3 + 5/6 gives pages 10..17, and the value 9 for RA below 0.5 h is folded into
     * 17, the same page as RA from 23.5 h. Up to 52°, RA/4 gives pages 4..9 north and 18..23
     * south; beyond that RA/8 gives 1..3 north and 24..26 south.
     */
    public static int PageSkyAtlas2000(double ra, double dec){

        int dMag = 0;

        if (Math.abs(dec) < 18.5){
            dMag = (int)( ra / 3 + 5.0/6) + 9;
            if (dMag == 9)
                dMag = 17;
        } else if(Math.abs(dec)<  52)  {
            dMag = (int)( ra / 4) + 4;

            if (dec < 0)
                dMag = dMag + 14;
        } else {
            dMag = (int) (ra / 8) + 1;
            if (dec < 0)
                dMag = dMag + 23;
        }

        return dMag;
    }

    /**
     * banList holds declination band edges in tenths of a degree and pageList the page count of
     * each band. The loop moves north one band at a time, subtracting that band's count from 472,
     * so the band from +84.5° to +90° starts at page 1 and the equator band (start 8) at 215.
     * Within a band, RA in hours is scaled to the band's count, shifted by half a page for bands
     * of 20 or more and 5/12 for 12-page bands, and taken modulo the count.
     */
    public static int PageNewUranometria(double ra, double dec, boolean southern){

        int[] banList = {-900, -845, -725, -610, -500, -390, -280, -170, -55, 55, 170, 280, 390, 500, 610, 725, 845, 900};
        int[] pageList= {2, 12, 20, 24, 30, 36, 45, 45, 45, 45, 45, 36, 30, 24, 20, 12, 2};

        int start = 0;
        int dMag = 472;

        // find the declination band of the object
        while (banList[start + 1] < dec * 10) {

            start++;
            dMag = dMag - pageList[start];

        }

        double position = ra * pageList[start] / 24.0;

        if (pageList[start] >= 20){
            position = position + 0.5;
        }else
        if (pageList[start] == 12){
            position = position + 5.0/12;
        }

        dMag = (int)position % pageList[start] + dMag;

        // Only the southernmost band keeps dMag at 472 or more, so southern changes just that
        // band, swapping 472 and 473 through 945 − dMag.
        if (dMag >= 472 && southern) {
            dMag = 945 - dMag;
        }
        return dMag ;
    }

    /**
     * Page from RA in hours and Dec in degrees: pageinfo lists the pages of each 6° band from
     * north to south, 516 in total, and RA splits the sky into three 8-hour volumes of 516 pages
     * each. Within a volume the count runs opposite to RA, because frarem is the time left to the
     * next 8-hour boundary. Caps beyond ±87° take pages 1 or 2 and 515 or 516 by RA.
     */
    public static int PageMillenium(double ra, double dec) {

        int SerialNumber =1;

        int[] pageinfo = {2, 4, 8, 10, 12, 14,
                16, 20, 20, 22, 22,
                24, 24, 24, 24, 24,
                24, 24, 24, 24,
                22, 22, 20, 20, 16,
                14, 12, 10, 8, 4, 2};

        if (dec >= 87) {
            if (ra < 4 || ra > 16) {
                SerialNumber = 2;
            }

        }else if (dec <= -87) {
            if (!(ra < 4) && !(ra > 16)) {

                SerialNumber = 515;

            } else {
                SerialNumber = 516;
            }

        }else {

            double fra = ra / 8;
            // (93 − Dec)/6 truncated is the band index: Dec 86.9 gives 1, Dec 0 gives 15 and Dec
            // −86.9 gives 29; the loop below adds the page counts of all bands north of it.
            int Ponc = (int)((93 - dec) / 6);

            double frarem =  Math.ceil(fra) * 8 - ra;
            SerialNumber = (int) ((frarem * pageinfo[Ponc]) / 8) + 1 + (int) fra * 516;

            while( Ponc !=0 ){

                SerialNumber = SerialNumber + pageinfo[Ponc - 1];
                Ponc = Ponc - 1;

            }

        }

        return SerialNumber ;

    }


        /**
         * Constant-acceleration trip over E1 with acceleration scale R, split into two halves. A =
         * 1.03137421·R and halfDistance = E1/2; B = √(h² + 2h/A), and C = A·B is the value whose
         * inverse hyperbolic sine gives the proper-time term. The result is [2B, 2·asinh(C)/A with
         * the sign of C, peak speed as a percentage of c, peak speed in km/s].
         */
        public double[] Relativity(double E1, double R){

        double A = 1.03137421 * R;
        double halfDistance = E1 / 2;
        double B = Math.sqrt((halfDistance * halfDistance) + (halfDistance * 2 / A));
        double C = A * B;

        double sign = (C < 0) ? -1 : 1;

        double C0 = 0.0000001;
        double Z0 = Math.log(Math.abs(C) + 1);
        double Z2 = Z0 + 1;

        // iterative solution of sinh(Z0) = |C|
        while (Math.abs(Z2) > C0) {
            // Each step subtracts (sinh Z0 − |C|)/(4 cosh Z0), a quarter of the Newton correction,
            // starting from ln(|C| + 1), and stops once the step is no more than 1e-7.
            Z2 = ((Math.pow(Math.E, Z0) - Math.pow(Math.E, -Z0)) / 2 - Math.abs(C)) / (Math.pow(Math.E, Z0) + Math.pow(Math.E, -Z0)) / 2;
            Z0 = Z0 - Z2;

        }

        // C/√(C² + 1) equals tanh(asinh C), the peak speed as a fraction of c; C = 1 gives 0.7071.
        double velocityRatio = C / Math.sqrt((C * C) + 1);

        return new double[]{B * 2, 1 / A * Z0 * sign * 2, 100 * velocityRatio, velocityRatio * 299792.458};


    }

    /**
     * Repeats the Relativity steps and returns only the proper-time value, 2·asinh(C)/A with the
     * sign of C, equal to element 1 of Relativity for the same inputs.
     */
    public double BoardTime(double E1, double R){


        double A = 1.03137421 * R;
        double halfDistance = E1 / 2;
        double C = Math.sqrt((halfDistance * halfDistance) + (halfDistance * 2 / A)) * A;

        double sign = (C < 0) ? -1 : 1;

        double C0 = 0.0000001;
        double Z0 = Math.log(Math.abs(C) + 1);
        double Z2 = Z0 + 1;

        // iterative solution of sinh(Z0) = |C|
        while (Math.abs(Z2) > C0) {
            Z2 = ((Math.pow(Math.E, Z0) - Math.pow(Math.E, -Z0)) / 2 - Math.abs(C)) / (Math.pow(Math.E, Z0) + Math.pow(Math.E, -Z0)) / 2;
            Z0 = Z0 - Z2;

        }

        return 1 / A * Z0 * sign * 2;

    }

    /**
     * Distance modulus M = m − 5·log10(d) + 5 with d in parsecs, so at 10 pc the result equals the
     * apparent magnitude.
     */
    public double AbsMagnitude(double apparentMagnitude, double distance){

        return apparentMagnitude - 5 * Math.log10(distance) + 5;

    }

    /**
     * The exponent is 0.4(4.84 − M)/3.3, so M = 4.84 gives 1 and every 8.25 magnitudes brighter
     * multiplies the result by 10.
     */
    public double PlanetMass(double absoluteMagnitude){

        return Math.pow(10,((4.840000152587891 - absoluteMagnitude) * 0.4000000059604645) / 3.299999952316284);

    }

    /**
     * R²·(T/5770)⁴ in solar units; T = 5770 with R = 1 gives 1, and doubling T multiplies the
     * result by 16.
     */
    public double StarLuminosity(double solartemperature, double solarradius){

        return Math.pow(solarradius,2) * Math.pow((solartemperature / 5770),4);

    }

    /**
     * √L·(5785/T)², the radius that the luminosity relation implies; L = 1 with T = 5785 gives 1.
     */
    public double StarRadius(double solarluminosity, double solartemperature){

        return Math.sqrt(solarluminosity) * Math.pow((5785 / solartemperature),2);

    }


    /**
     * Luminosity over 4πR²; a LuminosityStar of exactly 0 means it is first computed from
     * temperature and radius by StarLuminosity.
     */
    public double StarFluxDensity(double LuminosityStar, double solartemperature, double solarradius){

        return (LuminosityStar == 0 ? StarLuminosity(solartemperature, solarradius) : LuminosityStar) / (4 * Math.PI * Math.pow(solarradius,2));

    }

    /**
     * σT⁴·4πR²/(4πd²) with R in solar radii and d in AU both converted to metres; RawValue returns
     * that flux, otherwise it is divided by 1361. T = 5772, R = 1, d = 1 gives about 1362 raw and
     * 1.001 scaled.
     */
    public double StarEnergyFlux(double EarthTemp,double StarRadius, double EarthDistance, boolean RawValue){

        StarRadius = StarRadius * r_sun_meter;
        EarthDistance = EarthDistance * au_meter;

        double dResult = ((Math.pow(EarthTemp,4) * CONST_BOLTZ * 4 * Math.PI * StarRadius * StarRadius) / (4 * Math.PI * EarthDistance * EarthDistance));

        if (RawValue)
            return  dResult;
        else
            return dResult / 1361;

    }

    /**
     * Uses BayerLuminance1 and BayerLuminance2 as the distances along the two directions and
     * places both points in Cartesian space; ContainedRADE true means RA and DE are already
     * radians, false means degrees. The result is [direction Theta in [0, 2π), elevation Phi,
     * separation D, m1, m2, AM1, AM2, dResult1, dResult2].
     */
    public double[] InterStellar(double FirstRA, double FirstDE, double BayerLuminance1, double AbsoluteMagnitude1, double SecondRA, double SecondDE, double BayerLuminance2, double AbsoluteMagnitude2, boolean ContainedRADE) {



        double X1;
        double Y1;
        double Z1;

        double X2;
        double Y2;
        double Z2;

        if (ContainedRADE) {
            X1 = Math.cos(FirstDE) * BayerLuminance1 * Math.cos(FirstRA);
            Y1 = Math.cos(FirstDE) * BayerLuminance1 * Math.sin(FirstRA);
            Z1 = Math.sin(FirstDE) * BayerLuminance1;
            X2 = Math.cos(SecondDE) * BayerLuminance2 * Math.cos(SecondRA);
            Y2 = Math.cos(SecondDE) * BayerLuminance2 * Math.sin(SecondRA);
            Z2 = Math.sin(SecondDE) * BayerLuminance2;
        } else {
            X1 = Math.cos(FirstDE/rad) * BayerLuminance1 * Math.cos(FirstRA / rad);
            Y1 = Math.cos(FirstDE/rad) * BayerLuminance1 * Math.sin(FirstRA / rad);
            Z1 = Math.sin(FirstDE/rad) * BayerLuminance1;
            X2 = Math.cos(SecondDE/ rad) * BayerLuminance2 * Math.cos(SecondRA / rad);
            Y2 = Math.cos(SecondDE/rad) * BayerLuminance2 * Math.sin(SecondRA / rad);
            Z2 = Math.sin(SecondDE / rad) * BayerLuminance2;
            }

            // Separation of the two points; if they coincide D is 0 and Phi becomes NaN from 0/0.
            double D = Math.sqrt(Math.pow((X2 - X1),2) + Math.pow((Y2 - Y1),2) + Math.pow(((Z2) - Z1),2));

            double Theta = AtnQ(Y2 - Y1,X2 - X1);

            double Phi = Math.asin((Z2 - Z1) / D);

            // AM1 and AM2 shift the given magnitudes by 5(log10 d − 1), the modulus for each
            // star's distance, and m1 and m2 add back the modulus for the separation D; at d = 10
            // the first shift is 0.
            double AM1 = AbsoluteMagnitude1 - (Math.log10(BayerLuminance1) - 1) * 5;
            double AM2 = AbsoluteMagnitude2 - (Math.log10(BayerLuminance2) - 1) * 5;

            double m1 = AM1 + (Math.log10(D) - 1) * 5;
            double m2 = AM2 + (Math.log10(D) - 1) * 5;
            // Same formula as SunVisMag: each distance divided by 3.2615, then its modulus added
            // to 4.83.
            double dResult1 = (Math.log10(BayerLuminance1 / 3.2615) - 1) * 5 + 4.83;
            double dResult2 = (Math.log10(BayerLuminance2 / 3.2615) - 1) * 5 + 4.83;

        return new double[]{Theta, Phi, D, m1, m2, AM1, AM2, dResult1, dResult2};

    }

    /**
     * Distance divided by 3.2615, then the distance modulus added to 4.83; a distance of 32.615
     * becomes 10 and gives exactly 4.83.
     */
    public double SunVisMag(double dDistance) {


        return (Math.log10((dDistance / 3.2615)) - 1) * 5 + 4.83;

    }

    /**
     * Brightness ratio 2.512^(m2 − m1): a 5-magnitude difference gives about 100, and a fainter m1
     * than m2 gives a ratio below 1.
     */
    public double MagRatio(double m1, double m2){
        return Math.pow(2.512,m2 - m1);
    }

    /**
     * Space motion from position in degrees, distance, proper motions and radial velocity: 4.7406
     * turns proper motion × distance into km/s, and the Cartesian velocity divided by 977780 moves
     * the position per year of dT. The result is [RA, DE, distance and magnitude after dT, the two
     * tangential components, total proper motion, position angle in degrees, tangential and space
     * velocity, velocity × 0.21095, velocity × 3.3357e-6, closest distance, magnitude at closest
     * distance, time of closest approach].
     */
    public double[] StarMotion(double RA, double DE, double distance, double AppMag, double RadialVelo, double pmRA, double pmDE, double dT){

        double RArad = RA / rad;
        double DErad = DE / rad;

        double velocityRA = pmRA * distance * 4.7406;
        double velocityDE = pmDE * distance * 4.7406;

        double properMotion = Math.sqrt(pmRA * pmRA + pmDE * pmDE);
        double positionAngle = AtnQ(pmRA, pmDE) * rad;

        double tangentialVelocity = Math.sqrt(velocityRA * velocityRA + velocityDE * velocityDE);
        double spaceVelocity = Math.sqrt(RadialVelo * RadialVelo + tangentialVelocity * tangentialVelocity);
        double velocityAU = 0.21095 * spaceVelocity;
        double lightFraction = 3.3357e-06 * spaceVelocity;

        // Angle between the motion and the line of sight in degrees; when RadialVelo is positive
        // it is replaced by 180 minus the value, and RadialVelo 0 makes the ratio infinite so atan
        // gives −90.
        double motionAngle = -Math.atan(tangentialVelocity / RadialVelo) * rad;
        if (RadialVelo > 0) {
            motionAngle = 180 - motionAngle;
        }

        // space velocity components
        double velocityX = Math.cos(DErad) * RadialVelo * Math.cos(RArad) - Math.sin(RArad) * velocityRA - Math.sin(DErad) * velocityDE * Math.cos(RArad);
        double velocityY = Math.cos(DErad) * RadialVelo * Math.sin(RArad) + Math.cos(RArad) * velocityRA - Math.sin(DErad) * velocityDE * Math.sin(RArad);
        double velocityZ = Math.sin(DErad) * RadialVelo + Math.cos(DErad) * velocityDE;

        // position after dT years
        double positionX = Math.cos(DErad) * distance * Math.cos(RArad) + velocityX / 977780 * dT;
        double positionY = Math.cos(DErad) * distance * Math.sin(RArad) + velocityY / 977780 * dT;
        double positionZ = Math.sin(DErad) * distance + velocityZ / 977780 * dT;

        double planeSquare = positionX * positionX + positionY * positionY;
        double planeDistance = Math.sqrt(planeSquare);
        double newRA = AtnQ(positionY, positionX) * rad;
        double newDE = Math.atan(positionZ / planeDistance) * rad;
        double newDistance = Math.sqrt(planeSquare + positionZ * positionZ);
        double newMag = AppMag + Math.log10(newDistance / distance) * 5;

        // The perpendicular distance is sin × distance, and the time along the path is cos ×
        // distance over the speed in distance per year, rounded to whole years.
        double closestApproach = Math.sin(motionAngle / rad) * distance;
        double closestTime = Math.round(Math.cos(motionAngle / rad) * distance / (spaceVelocity / 977780));
        double closestDistance = Math.abs(closestApproach);

        return new double[]{newRA, newDE, newDistance, newMag, velocityRA, velocityDE, properMotion, positionAngle, tangentialVelocity, spaceVelocity, velocityAU, lightFraction, closestDistance, AppMag - Math.log10(distance / closestDistance) * 5, closestTime};

    }



    /**
     * Escape speed √(2GM/r) with CONST_GRAV, mass in Earth masses as kg and radius in Earth radii
     * as km, and a final 10⁶ divisor for scale; mass 1 and radius 1 give about 11.18.
     */
    public double PlanetEscape(double Mass, double PlanetRadius){


        return Math.sqrt(2 * CONST_GRAV * (Mass * CONST_MASS_EARTH_KG) / (PlanetRadius * CONST_RADIUS_EARTH)) / Math.pow(10, 6);

    }

    /**
     * Mass over (4π/3)·r³, where 4.1887902047863905 is 4π/3, with radius in Earth radii as km and
     * mass as kg; kg/km³ divided by 10¹² is g/cm³, so mass 1 and radius 1 give about 5.50.
     */
    public double PlanetDensity(double Mass, double Radius){

        Radius = Radius * CONST_RADIUS_EARTH;
        return (Mass * CONST_MASS_EARTH_KG / (4.1887902047863905 * Math.pow(Radius, 3))) / Math.pow(10, 12);

    }

    /**
     * Equation of time in minutes from the day of year only. nLambda grows 0.98564733° per day,
     * nBeta adds the main periodic term and is projected through the obliquity, and their
     * difference is taken in half turns. Subtracting the nearest integer keeps it within ±0.5 half
     * turn, and × 720 turns that into minutes, since half a turn is 720 minutes.
     */
    public double GetEOT(long date) {

        int intDay = DateTime.GetDayOfYear(date);

        double nLambda = (0.9856473347976967 * (intDay + 10));
        double nBeta = nLambda + 1.9149659 * Math.sin((0.9856473347976967 / rad) * (intDay - 2));
        nBeta = Math.atan(Math.tan(nBeta / rad) / Math.cos(23.43755447 / rad)) * rad;
        double dResult = ((nLambda - nBeta) / 180);

        return ( dResult - Math.round(dResult) ) * 720;

    }


    /**
     * Formats with the default locale's NumberFormat, fixing the fraction digits at exactly
     * iMinimumFraction by setting minimum and maximum alike; it rounds half-even by default, so
     * 2.5 with no decimals prints 2, and the decimal separator and grouping follow the device
     * locale.
     */
    private String nFormat(double dData,int iMinimumInteger, int iMinimumFraction, boolean Grouping){
        NumberFormat nf_v = NumberFormat.getInstance();
        nf_v.setMinimumFractionDigits(iMinimumFraction);
        nf_v.setMaximumFractionDigits(iMinimumFraction);
        nf_v.setMinimumIntegerDigits(iMinimumInteger);
        nf_v.setGroupingUsed(Grouping);
        return nf_v.format(dData);

    }

    /**
     * Adds a plus sign only for positive values, using Java's double text: 1.5 gives +1.5 and 0
     * gives 0.0.
     */
    public String NumPrefix(double iInput){

        return ((iInput > 0) ? ("+" + iInput): "" + iInput);
    }

    /**
     * Wraps radians into [0, 2π) with floor, so −0.1 becomes 2π − 0.1; ReduceAng and ReduceHrs do
     * the same with 360 and 24.
     */
    private double ReducePai(double pTheta){



        return pTheta - (Math.floor(pTheta / PI2) * PI2);

    }

    private double ReduceAng(double dDegFull){

        return dDegFull - (Math.floor(dDegFull / 360) * 360);

    }

    private double ReduceHrs(double dTimeFull){


        return dTimeFull - (Math.floor(dTimeFull / 24) * 24);

    }

    /**
     * Hours to HH:MM on the absolute value with minutes truncated: 1.999 gives 01:59 and −1.5
     * gives -01:30; hours of 100 or more print all their digits.
     */
    public String Hours2HHMM(double dInput){

        double whole = (Math.floor(Math.abs(dInput)));
        double remain = ((Math.abs(dInput) - whole) * 60);

        if (dInput >= 0) {
            return nFormat(whole,2,0, false) + ":" + nFormat(Math.floor(remain),2,0, false);

        } else {
            return "-" + nFormat(whole,2,0, false) + ":" + nFormat(Math.floor(remain),2,0, false);

        }

    }

    /**
     * Same truncating conversion without sign handling; exactly 0, the value SunRiseSetVals and
     * MoonRiseSetVals store for a missing event, prints ---:---.
     */
    public String Twilight2HHMM(double inHourDouble){

        double whole = (Math.floor(inHourDouble));
        double remain = ((inHourDouble - whole)*60);

        if (inHourDouble != 0){

            return nFormat(whole,2,0, false) + ":" + nFormat(Math.floor(remain),2,0, false);

        }
        return "---:---";

    }

    /**
     * Zone offset as ±HH:MM from fractional hours: 5.5 gives +05:30, −3.5 gives -03:30 and 0 gives
     * +00:00.
     */
    public String TZFormat(double Timezone) {

        double iHour = Math.floor(Math.abs(Timezone));
        double iMinute = (Math.abs(Timezone) - iHour) * 60;

        if (Timezone>= 0) {
            return "+" + nFormat(iHour,2,0, false) + ":" + nFormat(Math.floor(iMinute),2,0, false);
        } else {
            return "-" + nFormat(iHour,2,0, false) + ":" + nFormat(Math.floor(iMinute),2,0, false);
        }

    }


    /**
     * Sun's longitude in radians in [0, 2π). T counts Julian years of 365.25 days from J2000
     * including ΔT; the mean longitude grows 360.00769° per year, and the sine terms add periodic
     * corrections in degrees.
     */
    public double
    SunLong(long date) {

        double T = ((JulianDate(date) - CONST_JD2000) + (EphemerisTime(DateTime.GetYear(date)) / 86400)) / 365.25;

        double longitude = (280.4603 + ((360.00769) * T)) + (1.914600 - (0.00005) * T) * Math.sin(((357.538 + ((359.991) * T))) / rad);

        longitude += 0.020000 * Math.sin(((355.05 + (719.981 * T))) / rad);
        longitude += 0.004800 * Math.sin(((234.95 + (19.341 * T))) / rad);
        longitude += 0.002000 * Math.sin(((247.10 + (329.640 * T))) / rad);
        longitude += 0.001800 * Math.sin(((297.80 + (4452.670 * T))) / rad);
        longitude += 0.001800 * Math.sin(((251.30 + (0.200 * T))) / rad);
        longitude += 0.001500 * Math.sin(((343.20 + (450.370 * T))) / rad);
        longitude += 0.001300 * Math.sin(((81.40 + (225.180 * T))) / rad);
        longitude += 0.000800 * Math.sin(((132.50 + (659.290 * T))) / rad);
        longitude += 0.000700 * Math.sin(((153.30 + (90.380 * T))) / rad);
        longitude += 0.000700 * Math.sin(((206.80 + (30.350 * T))) / rad);
        longitude += 0.000600 * Math.sin(((29.80 + (337.180 * T))) / rad);
        longitude += 0.000500 * Math.sin(((207.40 + (1.500 * T))) / rad);
        longitude += 0.000500 * Math.sin(((291.20 + (22.810 * T))) / rad);
        longitude += 0.000400 * Math.sin(((234.90 + (315.560 * T))) / rad);
        longitude += 0.000400 * Math.sin(((157.30 + (299.300 * T))) / rad);
        longitude += 0.000400 * Math.sin(((21.10 + (720.020 * T))) / rad);
        longitude += 0.000300 * Math.sin(((352.50 + (1079.970 * T))) / rad);
        longitude += 0.000300 * Math.sin(((329.70 + (44.430 * T))) / rad);

        double dResult = longitude - Math.floor(longitude / 360) * 360;


        if (dResult < 0) {
            dResult = dResult + 360;
        }

        return dResult / rad;

    }

    /**
     * Sun's right ascension in radians through Ecliptic2Equator with zero latitude; the call also
     * replaces New_Lon, New_Lat, equ_ra and equ_de.
     */
    public double SunRA(long DateTime) {

        double SunLongTRad = SunLong(DateTime);
        Ecliptic2Equator(SunLongTRad, 0);
        return equ_ra;

    }

    /**
     * Declination counterpart of SunRA, with the same side effects on the shared fields.
     */
    public double SunDE(long DateTime) {

        double SunLongTRad = SunLong(DateTime);
        Ecliptic2Equator(SunLongTRad, 0);

        return equ_de;

    }


    /**
     * Moon's right ascension in radians from its series longitude and latitude; it overwrites
     * equ_ra, equ_de, New_Lon and New_Lat.
     */
    public double MoonRA(long DateTime) {

        double EclipticLongRad = MoonLong(DateTime);
        double EclipticLatRad = MoonLat(DateTime);

        Ecliptic2Equator(EclipticLongRad, EclipticLatRad);

        return equ_ra;

    }

    /**
     * Declination counterpart of MoonRA, with the same side effects.
     */
    public double MoonDE(long DateTime) {

        double EclipticLongRad = MoonLong(DateTime);
        double EclipticLatRad = MoonLat(DateTime);

        Ecliptic2Equator(EclipticLongRad, EclipticLatRad);

        return equ_de;

    }


    /**
     * Moon's longitude in radians in [0, 2π): a mean longitude in degrees, quadratic in Julian
     * centuries including ΔT, plus cosine terms. MoonData repeats these same terms inline, so a
     * change here must be made there too to keep both in step.
     */
    public  double MoonLong(long date) {

        double T = ((JulianDate(date) - CONST_JD2000) + (EphemerisTime(DateTime.GetYear(date)) / 86400)) / 36525;

        double FullPower = (218.3166 + ((481267.8811) * T)) - 0.0015 * T*T;

        FullPower += 6.2888 * Math.cos(((44.963 + (477198.868 * T))) / rad);
        FullPower += 1.2740 * Math.cos(((10.74 + (413335.35 * T))) / rad);
        FullPower += 0.6583 * Math.cos(((145.7 + (890534.22 * T))) / rad);
        FullPower += 0.2136 * Math.cos(((179.93 + (954397.74 * T))) / rad);
        FullPower += 0.1851 * Math.cos(((87.53 + (35999.05 * T))) / rad);
        FullPower += 0.1144 * Math.cos(((276.5 + (966404 * T))) / rad);
        FullPower += 0.0588 * Math.cos(((124.2 + (63863.5 * T))) / rad);
        FullPower += 0.0571 * Math.cos(((13.2 + (377336.3 * T))) / rad);
        FullPower += 0.0533 * Math.cos(((280.7 + (1367733.1 * T))) / rad);
        FullPower += 0.0458 * Math.cos(((148.2 + (854535.2 * T))) / rad);

        FullPower += 0.0409 * Math.cos(((47.4 + (441199.8 * T))) / rad);
        FullPower += 0.0347 * Math.cos(((27.9 + (445267.1 * T))) / rad);
        FullPower += 0.0304 * Math.cos(((222.5 + (513197.9 * T))) / rad);
        FullPower += 0.0154 * Math.cos(((41.0 + (75870 * T))) / rad);
        FullPower += 0.0125 * Math.cos(((52.0 + (1443603 * T))) / rad);
        FullPower += 0.0110 * Math.cos(((142.0 + (489205 * T))) / rad);
        FullPower += 0.0107 * Math.cos(((246.0 + (1303870 * T))) / rad);
        FullPower += 0.0100 * Math.cos(((315.0 + (1431597 * T))) / rad);
        FullPower += 0.0085 * Math.cos(((111.0 + (826671 * T))) / rad);

        FullPower += 0.0079 * Math.cos(((188.0 + (449334 * T))) / rad);
        FullPower += 0.0068 * Math.cos(((323.0 + (926533 * T))) / rad);
        FullPower += 0.0052 * Math.cos(((107.0 + (31932 * T))) / rad);
        FullPower += 0.0050 * Math.cos(((205.0 + (481266 * T))) / rad);
        FullPower += 0.0040 * Math.cos(((283.0 + (1331734 * T))) / rad);
        FullPower += 0.0040 * Math.cos(((56.0 + (1844932 * T))) / rad);
        FullPower += 0.0040 * Math.cos(((29.0 + (133 * T))) / rad);
        FullPower += 0.0038 * Math.cos(((21.0 + (1781068 * T))) / rad);
        FullPower += 0.0037 * Math.cos(((259.0 + (541062 * T))) / rad);
        FullPower += 0.0028 * Math.cos(((145.0 + (1934 * T))) / rad);

        FullPower += 0.0027 * Math.cos(((182.0 + (918399 * T))) / rad);
        FullPower += 0.0026 * Math.cos(((17.0 + (1379739 * T))) / rad);
        FullPower += 0.0024 * Math.cos(((122.0 + (99863 * T))) / rad);
        FullPower += 0.0023 * Math.cos(((163.0 + (922466 * T))) / rad);
        FullPower += 0.0022 * Math.cos(((151.0 + (818536 * T))) / rad);
        FullPower += 0.0021 * Math.cos(((357.0 + (990397 * T))) / rad);
        FullPower += 0.0021 * Math.cos(((85.0 + (71998 * T))) / rad);
        FullPower += 0.0021 * Math.cos(((16.0 + (341337 * T))) / rad);
        FullPower += 0.0018 * Math.cos(((274.0 + (401329 * T))) / rad);
        FullPower += 0.0016 * Math.cos(((152.0 + (1856938 * T))) / rad);

        FullPower += 0.0012 * Math.cos(((249.0 + (1267871 * T))) / rad);
        FullPower += 0.0011 * Math.cos(((186.0 + (1920802 * T))) / rad);
        FullPower += 0.0009 * Math.cos(((129.0 + (858602 * T))) / rad);
        FullPower += 0.0008 * Math.cos(((98.0 + (1403732 * T))) / rad);
        FullPower += 0.0007 * Math.cos(((114.0 + (790672 * T))) / rad);
        FullPower += 0.0007 * Math.cos(((50.0 + (405201 * T))) / rad);
        FullPower += 0.0007 * Math.cos(((186.0 + (485333 * T))) / rad);
        FullPower += 0.0007 * Math.cos(((127.0 + (27864 * T))) / rad);
        FullPower += 0.0006 * Math.cos(((38.0 + (111869 * T))) / rad);
        FullPower += 0.0006 * Math.cos(((156.0 + (2258267 * T))) / rad);

        FullPower += 0.0005 * Math.cos(((90.0 + (1908795 * T))) / rad);
        FullPower += 0.0005 * Math.cos(((24.0 + (1745069 * T))) / rad);
        FullPower += 0.0005 * Math.cos(((242.0 + (509131 * T))) / rad);
        FullPower += 0.0004 * Math.cos(((223.0 + (39871 * T))) / rad);
        FullPower += 0.0004 * Math.cos(((187.0 + (12006 * T))) / rad);


        double dResult = FullPower - (Math.floor(FullPower / 360) * 360);

        return ((dResult < 0) ? (dResult + 360) : dResult) / rad;

    }

    /**
     * Moon's latitude in radians from cosine terms, signed and not wrapped; MoonData holds a copy
     * of these terms.
     */
    public double MoonLat(long date){

        double T = ((JulianDate(date) - CONST_JD2000) + (EphemerisTime(DateTime.GetYear(date)) / 86400)) / 36525;


        double FullPower = (5.1281 * Math.cos(((3.273 + (483202.019 * T))) / rad));
        FullPower += 0.2806 * Math.cos(((138.24 + (960400.89 * T))) / rad);
        FullPower += 0.2777 * Math.cos(((48.31 + (6003.15 * T))) / rad);
        FullPower += 0.1733 * Math.cos(((52.43 + (407332.2 * T))) / rad);
        FullPower += 0.0554 * Math.cos(((104.0 + (896537.4 * T))) / rad);
        FullPower += 0.0463 * Math.cos(((82.5 + (69866.7 * T))) / rad);
        FullPower += 0.0326 * Math.cos(((239.0 + (1373736.2 * T))) / rad);
        FullPower += 0.0172 * Math.cos(((273.2 + (1437599.8 * T))) / rad);
        FullPower += 0.0093 * Math.cos(((187.0 + (884531.0 * T))) / rad);
        FullPower += 0.0088 * Math.cos(((87.0 + (471196.0 * T))) / rad);
        FullPower += 0.0082 * Math.cos(((55.0 + (371333.0 * T))) / rad);
        FullPower += 0.0043 * Math.cos(((217.0 + (547066.0 * T))) / rad);
        FullPower += 0.0042 * Math.cos(((14.0 + (1850935.0 * T))) / rad);
        FullPower += 0.0034 * Math.cos(((230.0 + (443331.0 * T))) / rad);
        FullPower += 0.0025 * Math.cos(((106.0 + (860538.0 * T))) / rad);
        FullPower += 0.0022 * Math.cos(((308.0 + (481268.0 * T))) / rad);
        FullPower += 0.0022 * Math.cos(((241.0 + (1337737.0 * T))) / rad);
        FullPower += 0.0021 * Math.cos(((80.0 + (105866.0 * T))) / rad);
        FullPower += 0.0019 * Math.cos(((141.0 + (924402.0 * T))) / rad);
        FullPower += 0.0018 * Math.cos(((153.0 + (820668.0 * T))) / rad);
        FullPower += 0.0018 * Math.cos(((181.0 + (519201.0 * T))) / rad);

        FullPower += 0.0018 * Math.cos(((10.0 + (1449606.0 * T))) / rad);
        FullPower += 0.0015 * Math.cos(((46.0 + (42002.0 * T))) / rad);
        FullPower += 0.0015 * Math.cos(((121.0 + (928469.0 * T))) / rad);
        FullPower += 0.0015 * Math.cos(((316.0 + (996400.0 * T))) / rad);
        FullPower += 0.0014 * Math.cos(((129.0 + (29996.0 * T))) / rad);
        FullPower += 0.0013 * Math.cos(((6.0 + (447203.0 * T))) / rad);
        FullPower += 0.0013 * Math.cos(((65.0 + (37935.0 * T))) / rad);
        FullPower += 0.0011 * Math.cos(((48.0 + (1914799.0 * T))) / rad);
        FullPower += 0.0010 * Math.cos(((288.0 + (1297866.0 * T))) / rad);
        FullPower += 0.0009 * Math.cos(((340.0 + (1787072.0 * T))) / rad);

        FullPower += 0.0008 * Math.cos(((235.0 + (972407.0 * T))) / rad);
        FullPower += 0.0007 * Math.cos(((205.0 + (1309873.0 * T))) / rad);
        FullPower += 0.0006 * Math.cos(((134.0 + (559072.0 * T))) / rad);
        FullPower += 0.0006 * Math.cos(((322.0 + (1361730.0 * T))) / rad);
        FullPower += 0.0005 * Math.cos(((190.0 + (848532.0 * T))) / rad);
        FullPower += 0.0005 * Math.cos(((149.0 + (419339.0 * T))) / rad);
        FullPower += 0.0005 * Math.cos(((222.0 + (948395.0 * T))) / rad);
        FullPower += 0.0004 * Math.cos(((149.0 + (2328134.0 * T))) / rad);
        FullPower += 0.0004 * Math.cos(((352.0 + (1024264.0 * T))) / rad);

        return (FullPower / rad);

    }

    /**
     * Lunar parallax in degrees from cosine terms, stored in p_moon as radians, and distance as
     * Earth's equatorial radius over its sine; the base value 0.950725° gives
     * 6378.14/sin(0.016593) ≈ 384400 km.
     */
    public double MoonDistance(long date){

        double T = ((JulianDate(date) - CONST_JD2000) + (EphemerisTime(DateTime.GetYear(date)) / 86400)) / 36525;

        p_moon = 0.950725;

        p_moon += 0.051820*Math.cos(((134.963 + (477198.868 * T))) / rad);
        p_moon += 0.009530*Math.cos(((100.74 + (413335.35 * T))) / rad);
        p_moon += 0.007842*Math.cos(((235.7 + (890534.22 * T))) / rad);
        p_moon += 0.002824*Math.cos(((269.93 + (954397.74 * T))) / rad);
        p_moon += 0.000858*Math.cos(((10.7 + (1367733.1 * T))) / rad);
        p_moon += 0.000531*Math.cos(((238.2 + (854535.2 * T))) / rad);
        p_moon += 0.000400*Math.cos(((103.2 + (377336.3 * T))) / rad);
        p_moon += 0.000319*Math.cos(((137.4 + (441199.8 * T))) / rad);
        p_moon += 0.000271*Math.cos(((118.0 + (445267.0 * T))) / rad);
        p_moon += 0.000263*Math.cos(((312.0 + (513198.0 * T))) / rad);

        p_moon += 0.000197*Math.cos(((232.0 + (489205.0 * T))) / rad);
        p_moon += 0.000173*Math.cos(((45.0 + (1431597.0 * T))) / rad);
        p_moon += 0.000167*Math.cos(((336.0 + (1303870.0 * T))) / rad);
        p_moon += 0.000111*Math.cos(((178.0 + (35999.0 * T))) / rad);
        p_moon += 0.000103*Math.cos(((201.0 + (826671.0 * T))) / rad);
        p_moon += 0.000084*Math.cos(((214.0 + (63864.0 * T))) / rad);
        p_moon += 0.000083*Math.cos(((53.0 + (926533.0 * T))) / rad);
        p_moon += 0.000078*Math.cos(((146.0 + (1844932.0 * T))) / rad);
        p_moon += 0.000078*Math.cos(((111.0 + (1781068.0 * T))) / rad);
        p_moon += 0.000064*Math.cos(((13.0 + (1331734.0 * T))) / rad);

        p_moon += 0.000063*Math.cos(((278.0 + (449334.0 * T))) / rad);
        p_moon += 0.000041*Math.cos(((295.0 + (481266.0 * T))) / rad);
        p_moon += 0.000034*Math.cos(((272.0 + (918399.0 * T))) / rad);
        p_moon += 0.000033*Math.cos(((349.0 + (541062.0 * T))) / rad);
        p_moon += 0.000031*Math.cos(((253.0 + (922466.0 * T))) / rad);
        p_moon += 0.000030*Math.cos(((131.0 + (75870.0 * T))) / rad);
        p_moon += 0.000029*Math.cos(((87.0 + (990397.0 * T))) / rad);
        p_moon += 0.000026*Math.cos(((241.0 + (818536.0 * T))) / rad);
        p_moon += 0.000023*Math.cos(((266.0 + (553069.0 * T))) / rad);
        p_moon += 0.000019*Math.cos(((339.0 + (1267871.0 * T))) / rad);

        p_moon += 0.000013*Math.cos(((188.0 + (1403732.0 * T))) / rad);
        p_moon += 0.000013*Math.cos(((106.0 + (341337.0 * T))) / rad);
        p_moon += 0.000013*Math.cos(((4.0 + (401329.0 * T))) / rad);
        p_moon += 0.000012*Math.cos(((246.0 + (2258267.0 * T))) / rad);
        p_moon += 0.000011*Math.cos(((180.0 + (1908795.0 * T))) / rad);
        p_moon += 0.000011*Math.cos(((219.0 + (858602.0 * T))) / rad);
        p_moon += 0.000010*Math.cos(((114.0 + (1745069.0 * T))) / rad);

        p_moon = p_moon / rad;


        return 6378.140 / Math.sin(p_moon);

    }

    /**
     * Apparent diameter: MoonDistance is called only for its p_moon side effect, then 2 × 0.272493
     * × parallax is converted to arcminutes, so a parallax of 0.016593 rad gives about 31.1.
     */
    public double MoonSize(long DateTime){


        MoonDistance(DateTime);

        return (2 * (0.272493 * 60 * rad) * p_moon);


    }


    /**
     * Sun values at an instant in one pass: it repeats SunLong's series, converts with
     * Ecliptic2Equator and Equator2Horizontal, and reads their shared fields straight after each
     * call. The result is [RA, DE, longitude, distance in AU, diameter, magnitude, light time,
     * hour angle, azimuth, altitude, culmination altitude, hour-angle distance, shadow ratio],
     * angles in radians except the last three.
     */
    public double[] SunData(long date){
        double LongT = ((JulianDate(date) - CONST_JD2000) + (EphemerisTime(DateTime.GetYear(date)) / 86400)) / 365.25;


        double SunLongitude = 360.00769 * LongT + 280.4603 + (1.914600 - 0.00005 * LongT) * Math.sin(((357.538 + (359.991 * LongT))) / rad);

        SunLongitude += 0.020000 * Math.sin(((355.05 + (719.981 * LongT))) / rad);
        SunLongitude += 0.004800 * Math.sin(((234.95 + (19.341 * LongT))) / rad);
        SunLongitude += 0.002000 * Math.sin(((247.10 + (329.640 * LongT))) / rad);
        SunLongitude += 0.001800 * Math.sin(((297.80 + (4452.670 * LongT))) / rad);
        SunLongitude += 0.001800 * Math.sin(((251.30 + (0.200 * LongT))) / rad);
        SunLongitude += 0.001500 * Math.sin(((343.20 + (450.370 * LongT))) / rad);
        SunLongitude += 0.001300 * Math.sin(((81.40 + (225.180 * LongT))) / rad);
        SunLongitude += 0.000800 * Math.sin(((132.50 + (659.290 * LongT))) / rad);
        SunLongitude += 0.000700 * Math.sin(((153.30 + (90.380 * LongT))) / rad);
        SunLongitude += 0.000700 * Math.sin(((206.80 + (30.350 * LongT))) / rad);
        SunLongitude += 0.000600 * Math.sin(((29.80 + (337.180 * LongT))) / rad);
        SunLongitude += 0.000500 * Math.sin(((207.40 + (1.500 * LongT))) / rad);
        SunLongitude += 0.000500 * Math.sin(((291.20 + (22.810 * LongT))) / rad);
        SunLongitude += 0.000400 * Math.sin(((234.90 + (315.560 * LongT))) / rad);
        SunLongitude += 0.000400 * Math.sin(((157.30 + (299.300 * LongT))) / rad);
        SunLongitude += 0.000400 * Math.sin(((21.10 + (720.020 * LongT))) / rad);
        SunLongitude += 0.000300 * Math.sin(((352.50 + (1079.970 * LongT))) / rad);
        SunLongitude += 0.000300 * Math.sin(((329.70 + (44.430 * LongT))) / rad);

        SunLongitude = SunLongitude - Math.floor(SunLongitude / 360) * 360;
        SunLongitude = (SunLongitude < 0) ? SunLongitude + 360: SunLongitude;
        SunLongitude = SunLongitude / rad;

        // sun distance in AU
        double SunDistance = Math.pow(10, (0.007256 - 0.000000200 * LongT) * Math.sin(((267.54 + (359.991 * LongT))) / rad)
                + (0.000091 * Math.sin(((265.10 + (719.98 * LongT))) / rad))
                + (0.000030 * Math.sin(90.0 / rad))
                + (0.000013 * Math.sin(((27.8 + (4452.67 * LongT))) / rad))
                + (0.000007 * Math.sin(((254.0 + (450.4 * LongT))) / rad))
                + (0.000007 * Math.sin(((156.0 + (329.6 * LongT))) / rad)));

        // -26.74 at 1 AU, growing by 2.5·log10 of the squared distance.
        double SunMagnitude = Math.log10(SunDistance * SunDistance) * 2.5 - 26.74;

        double SunRA;
        double SunDE;


        // equ_ra and equ_de are copied before Equator2Horizontal replaces New_Lon and New_Lat, and
        // those are copied in turn before anything else can overwrite them; MaximumElevation and
        // ZenithLongitude leave these fields alone.
        Ecliptic2Equator(SunLongitude,0);

        SunRA = equ_ra;
        SunDE = equ_de;
        Equator2Horizontal(SunRA, SunDE, date);

        double SunAzimuth = New_Lon;
        double SunAltitude = New_Lat;
        // Hour angle as local sidereal time minus RA, wrapped once to [−π, π] by CorrectHA.
        double HA = CorrectHA(SiderealTime(date) - SunRA);

        // At 1 AU the diameter is 1920.24/60 = 32.0 and the light time 24/173.1446 = 0.1386 hours,
        // about 8.3 minutes.
        double SunDiameter = 1920.24 / SunDistance / 60.0;
        double LightTime = SunDistance / 173.14463348442 * 24.0;
        double SunTop= MaximumElevation(SunDE);
        double SunZenith = ZenithLongitude(SunRA,date);
        double ShadowRatio= (SunAltitude > 0 && SunAltitude < Math.PI / 2) ? 1 / Math.tan(SunAltitude) : 0;

        return new double[] {SunRA, SunDE, SunLongitude, SunDistance, SunDiameter, SunMagnitude, LightTime, HA, SunAzimuth, SunAltitude , SunTop , SunZenith , ShadowRatio };

    }

    /**
     * Moon values in one pass, inlining the MoonLong, MoonLat and MoonDistance series so T is
     * computed once. The result is [RA, DE, longitude, latitude, distance in km, apparent
     * diameter, Sun–Moon angle, orbital speed, age in days, phase angle, illumination in percent,
     * magnitude, hour angle, azimuth, altitude, culmination altitude, hour-angle distance, light
     * time in seconds].
     */
    public double[] MoonData(long date){


        double LongTemp;
        double FullPower;

        double JD = JulianDate(date);
        double DeltaT = EphemerisTime(DateTime.GetYear(date)) / 86400;
        double T = (JD - CONST_JD2000 + DeltaT) / 36525;

        FullPower = (218.3166 + ((481267.8811) * T)) - 0.0015 * T*T;

        FullPower += 6.2888 * Math.cos(((44.963 + (477198.868 * T))) / rad);
        FullPower += 1.2740 * Math.cos(((10.74 + (413335.35 * T))) / rad);
        FullPower += 0.6583 * Math.cos(((145.7 + (890534.22 * T))) / rad);
        FullPower += 0.2136 * Math.cos(((179.93 + (954397.74 * T))) / rad);
        FullPower += 0.1851 * Math.cos(((87.53 + (35999.05 * T))) / rad);
        FullPower += 0.1144 * Math.cos(((276.5 + (966404 * T))) / rad);
        FullPower += 0.0588 * Math.cos(((124.2 + (63863.5 * T))) / rad);
        FullPower += 0.0571 * Math.cos(((13.2 + (377336.3 * T))) / rad);
        FullPower += 0.0533 * Math.cos(((280.7 + (1367733.1 * T))) / rad);
        FullPower += 0.0458 * Math.cos(((148.2 + (854535.2 * T))) / rad);

        FullPower += 0.0409 * Math.cos(((47.4 + (441199.8 * T))) / rad);
        FullPower += 0.0347 * Math.cos(((27.9 + (445267.1 * T))) / rad);
        FullPower += 0.0304 * Math.cos(((222.5 + (513197.9 * T))) / rad);
        FullPower += 0.0154 * Math.cos(((41.0 + (75870 * T))) / rad);
        FullPower += 0.0125 * Math.cos(((52.0 + (1443603 * T))) / rad);
        FullPower += 0.0110 * Math.cos(((142.0 + (489205 * T))) / rad);
        FullPower += 0.0107 * Math.cos(((246.0 + (1303870 * T))) / rad);
        FullPower += 0.0100 * Math.cos(((315.0 + (1431597 * T))) / rad);
        FullPower += 0.0085 * Math.cos(((111.0 + (826671 * T))) / rad);

        FullPower += 0.0079 * Math.cos(((188.0 + (449334 * T))) / rad);
        FullPower += 0.0068 * Math.cos(((323.0 + (926533 * T))) / rad);
        FullPower += 0.0052 * Math.cos(((107.0 + (31932 * T))) / rad);
        FullPower += 0.0050 * Math.cos(((205.0 + (481266 * T))) / rad);
        FullPower += 0.0040 * Math.cos(((283.0 + (1331734 * T))) / rad);
        FullPower += 0.0040 * Math.cos(((56.0 + (1844932 * T))) / rad);
        FullPower += 0.0040 * Math.cos(((29.0 + (133 * T))) / rad);
        FullPower += 0.0038 * Math.cos(((21.0 + (1781068 * T))) / rad);
        FullPower += 0.0037 * Math.cos(((259.0 + (541062 * T))) / rad);
        FullPower += 0.0028 * Math.cos(((145.0 + (1934 * T))) / rad);

        FullPower += 0.0027 * Math.cos(((182.0 + (918399 * T))) / rad);
        FullPower += 0.0026 * Math.cos(((17.0 + (1379739 * T))) / rad);
        FullPower += 0.0024 * Math.cos(((122.0 + (99863 * T))) / rad);
        FullPower += 0.0023 * Math.cos(((163.0 + (922466 * T))) / rad);
        FullPower += 0.0022 * Math.cos(((151.0 + (818536 * T))) / rad);
        FullPower += 0.0021 * Math.cos(((357.0 + (990397 * T))) / rad);
        FullPower += 0.0021 * Math.cos(((85.0 + (71998 * T))) / rad);
        FullPower += 0.0021 * Math.cos(((16.0 + (341337 * T))) / rad);
        FullPower += 0.0018 * Math.cos(((274.0 + (401329 * T))) / rad);
        FullPower += 0.0016 * Math.cos(((152.0 + (1856938 * T))) / rad);

        FullPower += 0.0012 * Math.cos(((249.0 + (1267871 * T))) / rad);
        FullPower += 0.0011 * Math.cos(((186.0 + (1920802 * T))) / rad);
        FullPower += 0.0009 * Math.cos(((129.0 + (858602 * T))) / rad);
        FullPower += 0.0008 * Math.cos(((98.0 + (1403732 * T))) / rad);
        FullPower += 0.0007 * Math.cos(((114.0 + (790672 * T))) / rad);
        FullPower += 0.0007 * Math.cos(((50.0 + (405201 * T))) / rad);
        FullPower += 0.0007 * Math.cos(((186.0 + (485333 * T))) / rad);
        FullPower += 0.0007 * Math.cos(((127.0 + (27864 * T))) / rad);
        FullPower += 0.0006 * Math.cos(((38.0 + (111869 * T))) / rad);
        FullPower += 0.0006 * Math.cos(((156.0 + (2258267 * T))) / rad);

        FullPower += 0.0005 * Math.cos(((90.0 + (1908795 * T))) / rad);
        FullPower += 0.0005 * Math.cos(((24.0 + (1745069 * T))) / rad);
        FullPower += 0.0005 * Math.cos(((242.0 + (509131 * T))) / rad);
        FullPower += 0.0004 * Math.cos(((223.0 + (39871 * T))) / rad);
        FullPower += 0.0004 * Math.cos(((187.0 + (12006 * T))) / rad);

        // Longitude is converted to radians before wrapping to [0, 2π), whereas MoonLong wraps in
        // degrees first; both give the same angle.
        FullPower = FullPower / rad;
        LongTemp = FullPower - (Math.floor(FullPower / (2 * Math.PI)) * (2 * Math.PI));

        FullPower = (LongTemp < 0) ? (LongTemp + 2 * Math.PI) : LongTemp;

        LongTemp = (5.1281 * Math.cos(((3.273 + (483202.019 * T))) / rad));
        LongTemp += 0.2806 * Math.cos(((138.24 + (960400.89 * T))) / rad);
        LongTemp += 0.2777 * Math.cos(((48.31 + (6003.15 * T))) / rad);
        LongTemp += 0.1733 * Math.cos(((52.43 + (407332.2 * T))) / rad);
        LongTemp += 0.0554 * Math.cos(((104.0 + (896537.4 * T))) / rad);
        LongTemp += 0.0463 * Math.cos(((82.5 + (69866.7 * T))) / rad);
        LongTemp += 0.0326 * Math.cos(((239.0 + (1373736.2 * T))) / rad);
        LongTemp += 0.0172 * Math.cos(((273.2 + (1437599.8 * T))) / rad);
        LongTemp += 0.0093 * Math.cos(((187.0 + (884531.0 * T))) / rad);
        LongTemp += 0.0088 * Math.cos(((87.0 + (471196.0 * T))) / rad);
        LongTemp += 0.0082 * Math.cos(((55.0 + (371333.0 * T))) / rad);
        LongTemp += 0.0043 * Math.cos(((217.0 + (547066.0 * T))) / rad);
        LongTemp += 0.0042 * Math.cos(((14.0 + (1850935.0 * T))) / rad);
        LongTemp += 0.0034 * Math.cos(((230.0 + (443331.0 * T))) / rad);
        LongTemp += 0.0025 * Math.cos(((106.0 + (860538.0 * T))) / rad);
        LongTemp += 0.0022 * Math.cos(((308.0 + (481268.0 * T))) / rad);
        LongTemp += 0.0022 * Math.cos(((241.0 + (1337737.0 * T))) / rad);
        LongTemp += 0.0021 * Math.cos(((80.0 + (105866.0 * T))) / rad);
        LongTemp += 0.0019 * Math.cos(((141.0 + (924402.0 * T))) / rad);
        LongTemp += 0.0018 * Math.cos(((153.0 + (820668.0 * T))) / rad);
        LongTemp += 0.0018 * Math.cos(((181.0 + (519201.0 * T))) / rad);

        LongTemp += 0.0018 * Math.cos(((10.0 + (1449606.0 * T))) / rad);
        LongTemp += 0.0015 * Math.cos(((46.0 + (42002.0 * T))) / rad);
        LongTemp += 0.0015 * Math.cos(((121.0 + (928469.0 * T))) / rad);
        LongTemp += 0.0015 * Math.cos(((316.0 + (996400.0 * T))) / rad);
        LongTemp += 0.0014 * Math.cos(((129.0 + (29996.0 * T))) / rad);
        LongTemp += 0.0013 * Math.cos(((6.0 + (447203.0 * T))) / rad);
        LongTemp += 0.0013 * Math.cos(((65.0 + (37935.0 * T))) / rad);
        LongTemp += 0.0011 * Math.cos(((48.0 + (1914799.0 * T))) / rad);
        LongTemp += 0.0010 * Math.cos(((288.0 + (1297866.0 * T))) / rad);
        LongTemp += 0.0009 * Math.cos(((340.0 + (1787072.0 * T))) / rad);

        LongTemp += 0.0008 * Math.cos(((235.0 + (972407.0 * T))) / rad);
        LongTemp += 0.0007 * Math.cos(((205.0 + (1309873.0 * T))) / rad);
        LongTemp += 0.0006 * Math.cos(((134.0 + (559072.0 * T))) / rad);
        LongTemp += 0.0006 * Math.cos(((322.0 + (1361730.0 * T))) / rad);
        LongTemp += 0.0005 * Math.cos(((190.0 + (848532.0 * T))) / rad);
        LongTemp += 0.0005 * Math.cos(((149.0 + (419339.0 * T))) / rad);
        LongTemp += 0.0005 * Math.cos(((222.0 + (948395.0 * T))) / rad);
        LongTemp += 0.0004 * Math.cos(((149.0 + (2328134.0 * T))) / rad);
        LongTemp += 0.0004 * Math.cos(((352.0 + (1024264.0 * T))) / rad);

        double MoonLat = LongTemp/rad;
        double MoonLong = FullPower;

        double parallax = 0.950725;
        parallax += 0.051820*Math.cos(((134.963 + (477198.868 * T))) / rad);
        parallax += 0.009530*Math.cos(((100.74 + (413335.35 * T))) / rad);
        parallax += 0.007842*Math.cos(((235.7 + (890534.22 * T))) / rad);
        parallax += 0.002824*Math.cos(((269.93 + (954397.74 * T))) / rad);
        parallax += 0.000858*Math.cos(((10.7 + (1367733.1 * T))) / rad);
        parallax += 0.000531*Math.cos(((238.2 + (854535.2 * T))) / rad);
        parallax += 0.000400*Math.cos(((103.2 + (377336.3 * T))) / rad);
        parallax += 0.000319*Math.cos(((137.4 + (441199.8 * T))) / rad);
        parallax += 0.000271*Math.cos(((118.0 + (445267.0 * T))) / rad);
        parallax += 0.000263*Math.cos(((312.0 + (513198.0 * T))) / rad);

        parallax += 0.000197*Math.cos(((232.0 + (489205.0 * T))) / rad);
        parallax += 0.000173*Math.cos(((45.0 + (1431597.0 * T))) / rad);
        parallax += 0.000167*Math.cos(((336.0 + (1303870.0 * T))) / rad);
        parallax += 0.000111*Math.cos(((178.0 + (35999.0 * T))) / rad);
        parallax += 0.000103*Math.cos(((201.0 + (826671.0 * T))) / rad);
        parallax += 0.000084*Math.cos(((214.0 + (63864.0 * T))) / rad);
        parallax += 0.000083*Math.cos(((53.0 + (926533.0 * T))) / rad);
        parallax += 0.000078*Math.cos(((146.0 + (1844932.0 * T))) / rad);
        parallax += 0.000078*Math.cos(((111.0 + (1781068.0 * T))) / rad);
        parallax += 0.000064*Math.cos(((13.0 + (1331734.0 * T))) / rad);

        parallax += 0.000063*Math.cos(((278.0 + (449334.0 * T))) / rad);
        parallax += 0.000041*Math.cos(((295.0 + (481266.0 * T))) / rad);
        parallax += 0.000034*Math.cos(((272.0 + (918399.0 * T))) / rad);
        parallax += 0.000033*Math.cos(((349.0 + (541062.0 * T))) / rad);
        parallax += 0.000031*Math.cos(((253.0 + (922466.0 * T))) / rad);
        parallax += 0.000030*Math.cos(((131.0 + (75870.0 * T))) / rad);
        parallax += 0.000029*Math.cos(((87.0 + (990397.0 * T))) / rad);
        parallax += 0.000026*Math.cos(((241.0 + (818536.0 * T))) / rad);
        parallax += 0.000023*Math.cos(((266.0 + (553069.0 * T))) / rad);
        parallax += 0.000019*Math.cos(((339.0 + (1267871.0 * T))) / rad);

        parallax += 0.000013*Math.cos(((188.0 + (1403732.0 * T))) / rad);
        parallax += 0.000013*Math.cos(((106.0 + (341337.0 * T))) / rad);
        parallax += 0.000013*Math.cos(((4.0 + (401329.0 * T))) / rad);
        parallax += 0.000012*Math.cos(((246.0 + (2258267.0 * T))) / rad);
        parallax += 0.000011*Math.cos(((180.0 + (1908795.0 * T))) / rad);
        parallax += 0.000011*Math.cos(((219.0 + (858602.0 * T))) / rad);
        parallax += 0.000010*Math.cos(((114.0 + (1745069.0 * T))) / rad);

        parallax = parallax / rad;

        double SunLongitude = SunLong(date);
        // Same distance rule as MoonDistance, but p_moon is left untouched here.
        double MoonDistanceKm = 6378.14 / Math.sin(parallax);

        Ecliptic2Equator(MoonLong, MoonLat);
        // The hour angle is taken before Equator2Horizontal; that call changes only New_Lon and
        // New_Lat, so equ_ra and equ_de stay valid for MaximumElevation and ZenithLongitude below.
        double HA = CorrectHA(SiderealTime(date) - equ_ra);
        Equator2Horizontal(equ_ra, equ_de, date);

        double MoonAzimuth = New_Lon;
        double MoonAltitude = New_Lat;

        // Elongation is used unwrapped for SunMoonAspect and wrapped for age and phase;
        // illumination is (1 − cos phase)/2 in percent, so new gives 0 and full gives 100.
        double Elongation = MoonLong - SunLongitude;
        double MoonAgeAngle = ReducePai(Elongation);
        double PhaseAngle = Math.acos(Math.cos(MoonAgeAngle));
        double Illumination = (1 - Math.cos(PhaseAngle)) * 0.5 * 100;
        double MoonDegree = parallax * 0.272493 * 60 * rad * 2;
        // Angle between Sun and Moon from the latitude and the longitude difference, in [0, π].
        double SunMoonAspect = Math.acos(Math.cos(MoonLat) * Math.cos(Elongation));
        // Same scaling as OrbitVelocityMoon, so 384400 km gives about 1018.
        double MoonParticleSpeed = Math.sqrt(CONST_GRAV * CONST_MASS_EARTH_KG / MoonDistanceKm) / 1000;

        double PhaseDegree = 180 - rad * PhaseAngle;
        // Magnitude from the angle away from full: PhaseDegree 0 at full gives −12.73, and it
        // grows by 0.026 per degree plus a fourth-power term.
        double Magnitude = Math.abs(PhaseDegree) * 0.026 - 12.73 + PhaseDegree * PhaseDegree * PhaseDegree * PhaseDegree * 4e-9;

        double MoonTop = MaximumElevation(equ_de);
        double MoonZenith = ZenithLongitude(equ_ra, date);
        // light travel time in seconds
        double LightTime = MoonDistanceKm / CONST_AU_KM / 173.14463348442 * 24.0 * 3600.0;

        return new double[]{equ_ra, equ_de, MoonLong, MoonLat, MoonDistanceKm, MoonDegree, SunMoonAspect, MoonParticleSpeed, MoonAgeAngle / 0.21276871038558, PhaseAngle, Illumination, Magnitude, HA, MoonAzimuth, MoonAltitude, MoonTop, MoonZenith, LightTime};
    }

    /**
     * Rotates ecliptic longitude and latitude in radians about the x-axis by the obliquity into
     * right ascension in [0, 2π) and declination in [−π/2, π/2], writing equ_ra and equ_de and
     * copies in New_Lon and New_Lat. The obliquity comes from EarthEqtInc at the device's current
     * clock, not at the instant of the position being converted.
     */
    public void Ecliptic2Equator(double EclipticLongRad, double EclipticLatRad){
        double obliquity = EarthEqtInc(DateTime.getNow());
        double x = Math.cos(EclipticLatRad) * Math.cos(EclipticLongRad) ;
        double y =  Math.cos(EclipticLatRad) * Math.sin(EclipticLongRad) * Math.cos(obliquity) - Math.sin(EclipticLatRad) * Math.sin(obliquity) ;
        double z = Math.cos(EclipticLatRad) * Math.sin(EclipticLongRad) * Math.sin(obliquity) + Math.sin(EclipticLatRad) * Math.cos(obliquity) ;


        equ_ra = AtnQ(y, x);
        equ_de = Math.atan(z / Math.sqrt(x * x + y * y));


        New_Lon = equ_ra;
        New_Lat = equ_de;


    }

    /**
     * RA and DE are in radians. years counts from JD 2433282.0, either taken from the current
     * clock (refresh) or fixed at 50.001368925393564; the pole and node angles drift with it.
     * New_Lon ends in 0..2π.
     */
    public void Equatorial2Galactic(double RA,double DE,int parameter, boolean refresh){

        double years;

        if (refresh) {
            years = (JulianDate(DateTime.getNow()) - 2433282.0) / 365.25;
        } else {
            years = 50.001368925393564;
        }

        double inclination = (0.005438 * years) + 62.6;
        inclination = inclination / rad ;

        double nodeRA = (282.25 + (0.012187 * years)) / rad;

        // The equatorial vector is turned about the pole by nodeRA and then about the new x-axis
        // by the inclination.
        double x = Math.cos(DE) * Math.cos(RA - nodeRA);
        double y = Math.cos(DE) * Math.sin(RA - nodeRA) * Math.cos(inclination) + Math.sin(DE) * Math.sin(inclination) ;
        double z = Math.sin(DE) * Math.cos(inclination) - Math.cos(DE) * Math.sin(RA - nodeRA) * Math.sin(inclination);

        double galLon = AtnQ(y, x);

        double nodeLon = 33 - (0.001344 * years);

        if (parameter == 1) {
            galLon = galLon + PI2 ;
        }

        double galLat = Math.atan(z / Math.sqrt(x * x + y * y));

        New_Lon = galLon;
        New_Lon = New_Lon + (nodeLon /rad) ;

        New_Lon = ReducePai(New_Lon);
        New_Lat = galLat;



    }


    /**
     * RA and DE in radians to horizontal coordinates for the stored latitude at the given instant:
     * New_Lon becomes the azimuth from north through east in [0, 2π) via AtnQ(east, north), and
     * New_Lat the altitude, with the hour angle taken as local sidereal time minus RA.
     */
    public void Equator2Horizontal(double RA, double DE, long DateTime){

        double LST        = SiderealTime(DateTime);

        double LatRad = Latitude / rad;

        double east = (-Math.cos(DE)) * Math.sin(LST - RA);
        double north =  Math.sin(DE) * Math.cos(LatRad) - Math.cos(DE) * Math.cos(LST - RA) * Math.sin(LatRad) ;
        double up = Math.sin(DE) * Math.sin(LatRad) + Math.cos(DE) * Math.cos(LST - RA) * Math.cos(LatRad);

        New_Lon = AtnQ(east,north);
        New_Lat = Math.atan(up / Math.sqrt(east * east + north * north));

    }

    /**
     * Inverse of Ecliptic2Equator's rotation, writing ecliptic longitude and latitude to New_Lon
     * and New_Lat; the obliquity is again taken at the current clock.
     */
    public void Equator2GeoEcliptic(double RA, double DE){


        double obliquity = EarthEqtInc(DateTime.getNow());

        double x = Math.cos(DE) * Math.cos(RA);
        double y = Math.cos(DE) * Math.sin(RA) * Math.cos(obliquity) + Math.sin(DE) * Math.sin(obliquity) ;
        double z = Math.sin(DE) * Math.cos(obliquity) - Math.cos(DE) * Math.sin(RA) * Math.sin(obliquity);

        New_Lon = AtnQ(y, x);
        New_Lat = Math.atan(z / Math.sqrt(x * x + y * y));


    }

    /**
     * Adds a unit vector along Sun longitude + π at latitude 0 to the object's unit direction, so
     * both lengths count as 1, and writes only the resulting direction to New_Lon and New_Lat.
     */
    public void GeoEcliptic2HelioEcliptic(double EclipticLonRad, double EclipticLatRad, long DateTime){

        double earthLat = 0;

        double x = Math.cos(earthLat) * Math.cos(PI2/2 + SunLong(DateTime)) + Math.cos(EclipticLatRad) * Math.cos(EclipticLonRad) ;
        double y = Math.cos(earthLat) * Math.sin(PI2/2 + SunLong(DateTime)) + Math.cos(EclipticLatRad) * Math.sin(EclipticLonRad) ;
        double z = Math.sin(earthLat) + Math.sin(EclipticLatRad) ;

        New_Lon = AtnQ(y, x);
        New_Lat = Math.atan(z / Math.sqrt(x * x + y * y));


    }

    /**
     * Subtracts the observer's position from a geocentric one: DeltaAU is the object's distance in
     * AU, Relevation the observer's height in metres, and A their distance from Earth's centre in
     * AU on a spherical Earth, with local sidereal time as the observer's right ascension. Only
     * the resulting direction is kept in New_Lon and New_Lat.
     */
    public void Geocentric2Topocentric(double RA, double DE, double DeltaAU, double Relevation, long DateTime){


        double LST = SiderealTime(DateTime);

        double A = ((Relevation / 1000) + CONST_RADIUS_EARTH) / CONST_AU_KM;

        double x = Math.cos(DE) * DeltaAU * Math.cos(RA) - (Math.cos(Latitude / rad) * A * Math.cos(LST)) ;
        double y = Math.cos(DE) * DeltaAU * Math.sin(RA) - (Math.cos(Latitude / rad) * A * Math.sin(LST)) ;
        double z = Math.sin(DE) * DeltaAU - (A * Math.sin(Latitude / rad) );

        New_Lon = AtnQ(y, x);
        New_Lat = Math.atan(z / Math.sqrt(x * x + y * y));


    }

    /**
     * Quadrant-corrected arctangent in [0, 2π) for x ≠ 0: x < 0 adds π and x > 0 with y < 0 adds
     * 2π, so y = −1, x = −1 gives π/4 + π = 5π/4. For x = 0 the result is ±π/2 from atan of an
     * infinite ratio, and for y = x = 0 it is NaN.
     */
    private double AtnQ(double y, double x){
        double num = Math.atan (y / x);
        if (x < 0) num = (num + Math.PI);
        if (x > 0 && y < 0) num =  (num + PI2);
        return num;
    }

    /**
     * Refraction in arcminutes for an altitude in degrees: above 15° a cotangent formula,
     * otherwise a rational fit giving 34.133 at the horizon. When temperature and pressure are
     * both non-zero the value is scaled by pressure over absolute temperature; MKS means hPa and
     * °C, with 1010 at 10 leaving it unchanged, and otherwise inches of mercury and °F, with 29.83
     * at 50 leaving it unchanged.
     */
    public double Refraction(double Altitude, double AmbTemp, double Atmo, boolean MKS){

        double alpha;

        if (Altitude > 15 ) {
            alpha = (0.97127/Math.tan(Altitude/rad) - (0.00137/Math.pow(Math.tan(Altitude/rad),3)));
        } else {
            alpha = ((34.133 + 4.197*Altitude + 0.00428*Math.pow(Altitude,2)))/(1 + 0.505*Altitude + 0.0845*Math.pow(Altitude,2));
        }

        if (AmbTemp != 0 && Atmo != 0){
            double PressureFactor;
            double KelvinOffset;

            if (MKS) {
                PressureFactor = Atmo / 1010 * 283;
                KelvinOffset = 273;
            } else {
                PressureFactor = Atmo / 29.83 * 510;
                KelvinOffset = 460;
            }

            alpha = alpha * (PressureFactor / (AmbTemp + KelvinOffset));

        }
        return alpha;



    }

    /**
     * scaleValue +1 or -1 picks the sign of the hour angle for the two horizon crossings, and 0
     * picks transit. RA is the right ascension and DE the declination, both in
     * radians. Sidereal time is taken at 12:00 of the calendar day, and the result is "ERROR" if
     * that date string cannot be parsed back.
     */
    public String RiseSetTransit(int scaleValue, double RA,  double DE, long date){

        double LocalSiderealTime;

        try
        {


            // DateTime.Date and DateParse round-trip the instant to the start of its day, and 12
            // hours in milliseconds (43200000, within int range) are added before taking sidereal
            // time.
            LocalSiderealTime = SiderealTime(DateTime.DateParse(DateTime.Date(date)) + 1000 * 60 * 60 * 12);
        }
        catch (ParseException e)
        {
            return "ERROR";
        }

        double HA;

        if (scaleValue != 0){



            // The crossing altitude is −0.585556 − 0.0353333·√50 ≈ −0.8354 degrees, and the next
            // two lines turn it into cos H = (sin h − sin φ sin δ)/(cos φ cos δ).
            double cosHA = ((-.585556) - Math.sqrt(50) * .0353333);

            cosHA = Math.sin((cosHA / rad)) -  Math.sin (Latitude / rad) * Math.sin(DE);
            cosHA = cosHA / (Math.cos (DE) * Math.cos (Latitude/rad));



            // A size of cos H above 0.99 is treated as no crossing, which also drops objects that
            // only just rise or set.
            if (Math.abs (cosHA)> 0.99)
            {
                return "--:--";
            } else {

                // scaleValue supplies the sign of the horizon hour angle, and the offset from the
                // noon hour angle is wrapped to ±π before being turned into clock hours and
                // wrapped to [0, 24).
                HA = (scaleValue * Math.acos(cosHA)) - (LocalSiderealTime - RA);

                if(HA > Math.PI) HA = HA - (2 * Math.PI);
                if(HA < - Math.PI) HA= HA + (2 * Math.PI);

                HA = ((HA * rad / 361) + .5 + IsDST) * 24.0;

                return Hours2HHMM(ReduceHrs(HA));

            }

        } else  {

            // Transit: the noon hour angle in hours, corrected by 0.00027379 per hour, is
            // subtracted from 12, IsDST is added and the sum is wrapped to [0, 24).
            HA = CorrectHArad(LocalSiderealTime - RA);
            HA = HA * rad/15.0f;
            return Hours2HHMM(ReduceHrs((12 - (HA + 0.0002737900067586452 * HA ) + IsDST) ));

        }

    }

    /**
     * One-step wrap of an angle into [−π, π]; inputs beyond ±3π remain outside that range, and
     * CorrectHA behaves the same.
     */
    private double CorrectHArad(double hourAngle){

        if (hourAngle < -Math.PI) {
            hourAngle = hourAngle + 2 * Math.PI;
        }
        if (hourAngle > Math.PI) {
            hourAngle = hourAngle - 2 * Math.PI;
        }

        return hourAngle;

    }


    /**
     * Numeric form of SunRiseSet: slots 0..3 in HH:MM become decimal hours, 06:30 giving 6.5, with
     * the --:-- marker as 0, and slots 4 and 5 are the azimuths. The array has sunRS.length
     * entries, so slots 6 to 9 stay 0, and the parse reads the first two characters as the hour.
     */
    public double[] SunRiseSetVals(long DateTime, double dElevation){

        double[] Output_Array = new double[sunRS.length];
        String[] rst_array = SunRiseSet(DateTime, dElevation);

        for (int i = 0; i < 4; i++){
            if(rst_array[i].startsWith("--:--")){
                Output_Array[i] = 0;
            } else {
                Output_Array[i] = Double.valueOf(rst_array[i].substring(0, 2)) + Double.valueOf(rst_array[i].substring(3)) / 60 ;
            }
        }

        Output_Array[4]= Double.valueOf(rst_array[4]);
        Output_Array[5]= Double.valueOf(rst_array[5]);

        return Output_Array;
    }

    public String[] SunRiseSet(long date, double dElevation){

        int d = DateTime.GetDayOfMonth(date);
        int m = DateTime.GetMonth(date);
        int y = DateTime.GetYear(date);

        // Day of year from month, day and year: n1 = 275m/9 in int division, n2 = 1 from March on,
        // and n3 = 1 in a year divisible by 4 and 2 otherwise. March 1 gives 91 − 2 + 1 − 30 = 60
        // in a common year and 61 in a leap year; January 1 gives 1.
        int n1 = m * 275 / 9;
        int n2 = (int)(Math.floor((m + 9) / 12));
        int n3 = (int)(Math.floor((y - Math.floor(y / 4) * 4.0 + 2.0) / 3.0) + 1.0);

        int n = n1 - (n2 * n3) + d - 30;

        // tsun runs twice, rise then set, and each run writes slots 6..8; SunTransit must come
        // before DayLength and the azimuths because it sets Decl_For_Daylight in degrees, and the
        // setting azimuth is taken as 360 minus the rising one.
        sunRS[0] = tsun(0,n , Latitude , Longitude , TimeZone ,dElevation);
        sunRS[1] = tsun(1,n , Latitude , Longitude , TimeZone ,dElevation);
        sunRS[2] = SunTransit(date);
        sunRS[3] = Hours2HHMM(DayLength(Decl_For_Daylight));
        sunRS[4] = String.valueOf(AzimuthOfRise(Decl_For_Daylight));
        sunRS[5] = String.valueOf(360-AzimuthOfRise(Decl_For_Daylight));

        return sunRS;

    }

    /**
     * Sunrise (sun 0) or sunset (sun 1) for day of year n: t is the day plus an approximate 6 h or
     * 18 h shifted by longitude, M and L are anomaly and longitude angles in degrees, and RA is
     * moved into L's quadrant. alt enters as cos(alt), so it is the zenith distance in degrees at
     * the event; 90 puts the Sun's centre on the horizon.
     */
    private String tsun(int sun,int n,double lat, double lng ,double tz, double alt){

        double t = n + ((sun * 12 + 6) - (lng / 15)) / 24;
        double M = (0.9856 * t) - 3.289;
        double L = ((M + 1.916 * Math.sin(M * DtoR) + 0.020 * Math.sin(2 * M * DtoR) + 282.634 + 720) % 360);
        double RA = (((Math.atan(0.91764 * Math.tan(L * DtoR))) * rad ) + 720) % 360;
        // atan folds RA into ±90°, so this adds L's 90° quadrant and removes RA's: L = 200° gives
        // a folded 18.47°, and adding 180 puts RA at 198.47°, in L's quadrant.
        RA = (RA + ((Math.floor(L / 90)) * 90) - ((Math.floor(RA / 90)) * 90) + 720) % 360;

        sunRS[6] = String.valueOf(RA);
        sunRS[8] = String.valueOf(L);

        RA = RA / 15;
        // 0.39782 is the sine of the obliquity this method uses, so sinDec = sin ε · sin L.
        double sinDec = (0.39782 * Math.sin(L * DtoR));
        sunRS[7] = String.valueOf(Math.asin(sinDec)* rad);

        double cosDec = Math.cos(Math.asin(sinDec));
        double cosH   = (Math.cos(alt * DtoR) - (sinDec * Math.sin(lat * DtoR))) / (cosDec * Math.cos(lat * DtoR));

        // A size of cos H above 1 means the Sun never reaches that zenith distance on the day, so
        // the slot gets the --:-- marker.
        if (Math.abs(cosH) > 1) {

            sunRS[sun] = "--:--";

        } else {

            // Rising uses 360 minus the arccos so the hour angle lies on the eastern side.
            double H =(sun == 0 ? (360 - (Math.acos(cosH) * rad)) : Math.acos(cosH) * rad);

            H = H / 15;

            // Hour angle plus RA minus the sidereal offset gives local mean time, which longitude
            // and zone turn into zone time; adding 48 keeps the value positive before % 24, which
            // would otherwise keep a negative sign.
            double T = H + RA - (0.06571 * t) - 6.622 - (lng / 15) + tz + 48;

            T = T % 24;
            sunRS[sun] = Hours2HHMM(T);
        }

        return sunRS[sun];

    }


    /**
     * Sun transit on the calendar day: RA and sidereal time are taken at local noon, the noon
     * declination is saved in degrees for DayLength and AzimuthOfRise, and IsDST is added after
     * the wrap to [0, 24).
     */
    private String SunTransit(long date){

        long noonDate = date;

        try
        {
            noonDate = DateTime.DateParse(DateTime.Date(date)) + 1000 * 60 * 60 * 12;
        }
        catch (ParseException e)
        {
            // keep the given time when the date cannot be parsed
        }

        double LocalSiderealTime = SiderealTime(noonDate);
        double RA = SunRA(noonDate);
        Decl_For_Daylight = SunDE(noonDate);
        Decl_For_Daylight = Decl_For_Daylight * rad;

        double HA = CorrectHA(LocalSiderealTime - RA);
        HA = HA * rad / 15;
        // The noon hour angle in hours, scaled by 1.00027379 and subtracted from 12; an hour angle
        // of +0.5 h puts the transit near 11:30.
        HA = (12 - (HA + 0.27379E-3 * HA));
        HA = HA - (Math.floor(HA / 24) * 24);

        return Hours2HHMM(HA + IsDST);
    }

    private double CorrectHA(double hourAng){

        if (hourAng < -Math.PI) { hourAng = hourAng + 2*Math.PI; }
        if (hourAng > Math.PI) { hourAng = hourAng - 2*Math.PI; }

        return hourAng;
    }


    /**
     * Moon transit near noon of the day: like SunTransit but with the Moon's RA and a 1.0366667
     * factor on the hour angle, and it saves the Moon's declination in degrees in
     * Decl_For_Daylight. When the corrected hour angle exceeds 12 − IsDST hours in size, the
     * transit is reported as --:--.
     */
    private String MoonTransit(long date){

        long noonDate = date;

        try
        {
            noonDate = DateTime.DateParse(DateTime.Date(date)) + (1000 * 60 * 60 * 12);
        }
        catch (ParseException e)
        {
            // keep the given time when the date cannot be parsed
        }

        double LocalSiderealTime = SiderealTime(noonDate);
        double RA = MoonRA(noonDate);
        Decl_For_Daylight = MoonDE(noonDate);
        Decl_For_Daylight = Decl_For_Daylight * rad;

        double HA = CorrectHA(LocalSiderealTime - RA);
        HA = HA * rad / 15;
        HA = (HA + 0.03666667 * HA);

        if(Math.abs(HA) <= 12 - IsDST){

            HA = ((12 - HA));
            HA = HA - (Math.floor(HA / 24) * 24);
            return  Hours2HHMM(HA + IsDST);

        }else {
            return  "--:--";
        }

    }

    /**
     * Numeric form of MoonRiseSet: slots 0..2 become decimal hours with --:-- as 0, slots 3 and 4
     * are the azimuths, and the other entries of the moonRS.length array stay 0.
     */
    public double[] MoonRiseSetVals(long DateTime){

        double[] Output_Array = new double[moonRS.length];
        String[] rst_array = MoonRiseSet(DateTime);

        for (int i = 0; i < 3; i++){
            if(rst_array[i].startsWith("--:--")){
                Output_Array[i] = 0;
            } else {
                Output_Array[i] = Double.valueOf(rst_array[i].substring(0, 2)) + Double.valueOf(rst_array[i].substring(3)) / 60 ;
            }
        }

        Output_Array[3]= Double.valueOf(rst_array[3]);
        Output_Array[4]= Double.valueOf(rst_array[4]);

        return Output_Array;

    }

    /**
     * Moonrise and moonset for the stored observer on the local calendar day: three moonPosition
     * samples half a day apart are interpolated to each of 24 hours, the altitude above an
     * adjusted horizon is checked for a sign change in each hour, and a parabola through the
     * hour's start, middle and end places the crossing. Slots 0 and 1 start as --:-- and keep it
     * when no crossing of that kind is found.
     */
    public String[] MoonRiseSet(long date){


        moonRS[0] = "--:--";
        moonRS[1] = "--:--";

        int intDate = DateTime.GetDayOfMonth(date);
        int intMonth = DateTime.GetMonth(date);
        int intYear = DateTime.GetYear(date);

        observerLat = getLatitudeValue();
        lonFraction = getLongitudeValue();
        lonFraction = lonFraction / 360.0;

        tzFraction = getTimeZoneValue();
        tzFraction = -tzFraction / 24.0;

        dayNum = intDate;
        monthNum = intMonth;
        yearNum = intYear;

        // julianDayFromDate must finish before centuries is formed from julianDay and fracDay. The
        // sampling loop below calls moonPosition, which overwrites fracDay and dayNum with angles.
        julianDayFromDate();

        // local sidereal time at the start of the day
        centuries = julianDay - CONST_JD2000 + fracDay;
        // Greenwich sidereal time in seconds, 24110.5 + 8640184.813·T, is shifted by longitude and
        // by the zone at 86636.6 seconds per day (86400 × 1.0027379), reduced to a fraction of a
        // day and turned into radians.
        siderealTime0 = centuries / 36525.0;
        sinValue = siderealTime0 * 8640184.813 + 24110.5;
        sinValue = (sinValue + ((tzFraction * 86636.6) + (lonFraction * 86400.0))) / 86400.0;
        sinValue = sinValue - Math.floor(sinValue);
        siderealTime0 = sinValue * 360.0 * DtoR;
        // From here centuries is counted from local midnight, because tzFraction is minus the zone
        // over 24.
        centuries = centuries + tzFraction;

        // Row 0 and column 0 of riseSetTable are never used. Columns 1..3 hold right ascension,
        // declination and the distance value from moonPosition.
        for (int hourNum = 1; hourNum < 4; hourNum++) {

            moonPosition();
            riseSetTable[hourNum][1] = moonRA;
            riseSetTable[hourNum][2] = moonDE;
            riseSetTable[hourNum][3] = moonDistance;
            // Next sample half a day later, so the three samples fall at 0, 0.5 and 1 day.
            centuries = centuries + 0.5;

        }

        // Unwraps right ascension so the samples increase: when the Moon passes 2π between
        // samples, 2π is added to the later one, otherwise the interpolation would sweep backward
        // across the whole circle.
        if (riseSetTable[2][1] <= riseSetTable[1][1]) {
            riseSetTable[2][1] = riseSetTable[2][1] + twoPi;
        }

        if (riseSetTable[3][1] <= riseSetTable[2][1]) {
            riseSetTable[3][1] = riseSetTable[3][1] + twoPi;
        }



        // Zenith distance of the event: 90.567° less a term from the middle sample's distance, so
        // 60.4 gives 90.567 − 0.690 ≈ 89.877°.
        zenithAngle = ((90.567 - (41.685 / riseSetTable[2][3])) * DtoR);
        // sinValue is set to sin(latitude) only after the last moonPosition call, because
        // moonPosition also writes sinValue. Moving this above the sampling loop would lose it.
        sinValue = (Math.sin(observerLat * DtoR));
        cosLat = (Math.cos(observerLat * DtoR));
        cosZenith = (Math.cos(zenithAngle));

        prevRA = (riseSetTable[1][1]);
        prevDE =  (riseSetTable[1][2]);

        for(int hourNum=0; hourNum<24; hourNum++) {

            hourIndex = hourNum;
            // fracHour is the end of this hour as a fraction of the day, from 1/24 for the first
            // hour to 1 for the last.
            fracHour = ((hourIndex + 1) / 24.0);

            interpF0 = riseSetTable[1][1];
            interpF1 = riseSetTable[2][1];
            interpF2 = riseSetTable[3][1];
            interpA  = (interpF1 - interpF0);
            interpB  = (interpF2 - interpF1) - interpA;

            // Quadratic through the samples at 0, 0.5 and 1 day: F0 + p(2A + B(2p − 1)) gives F0
            // at p = 0, F1 at p = 0.5 and F2 at p = 1.
            interpRA = (interpF0  + (fracHour * (interpA * 2.0 + interpB * ((2.0 * fracHour) - 1.0))));

            interpF0 = riseSetTable[1][2];
            interpF1 = riseSetTable[2][2];
            interpF2 = riseSetTable[3][2];
            interpA  = (interpF1 - interpF0);
            interpB  = (interpF2 - interpF1) - interpA;
            interpDE = (interpF0 + (fracHour * (interpA * 2 + interpB * ((2 * fracHour) - 1))));



            siderealStart = (siderealTime0 + hourIndex * siderealRate);
            siderealEnd = siderealStart + siderealRate;
            // Keeps the hour's end right ascension at or above its start, matching the unwrap of
            // the samples.
            if (interpRA < prevRA) { interpRA += twoPi; }

            hourAngle0 = siderealStart - prevRA;
            hourAngle2  = siderealEnd - interpRA;
            hourAngleMid = (hourAngle2 + hourAngle0) / 2;

            meanDE = (interpDE + prevDE) / 2;

            // Only the first hour computes its starting altitude; later hours reuse the previous
            // hour's end value.
            if (hourIndex == 0){
                double Hangle  = cosLat * Math.cos(prevDE) * Math.cos(hourAngle0);
                altitude0  = sinValue * Math.sin(prevDE) + Hangle - cosZenith;
            }
            double Hangle2 = cosLat * Math.cos(interpDE) * Math.cos(hourAngle2);
            altitude2 = (sinValue * Math.sin(interpDE) + Hangle2 - cosZenith);

            // the altitude changes sign within this hour
            if ((altitude0 / Math.abs(altitude0)) != (altitude2 / Math.abs(altitude2))) {
                // Parabola a·p² + b·p + altitude0 through the hour's start, middle and end, with a
                // = 2h2 − 4hm + 2h0 and b = 4hm − 3h0 − h2, so it equals h0 at p = 0, hm at p =
                // 0.5 and h2 at p = 1.
                double Hangle3 = (cosLat * Math.cos(meanDE) * Math.cos(hourAngleMid));
                altitudeMid = (sinValue * Math.sin(meanDE) + Hangle3 - cosZenith);
                interpA    = (2 * altitude2 - 4f * altitudeMid + 2 * altitude0);
                interpB    = (4 * altitudeMid - 3 * altitude0 - altitude2);
                dayNum        = (interpB * interpB - 4 * interpA * altitude0);

                // A negative discriminant means the parabola does not reach zero, and the hour is
                // skipped.
                if (dayNum >= 0) {
                    dayNum        = Math.pow (dayNum, .5);

                    if ((altitude0 < 0) & (altitude2 > 0)) {
                        riseFlag = 1;
                    }
                    if ((altitude0 > 0) & (altitude2 < 0)) {
                        setFlag = 1;
                    }
                    // Takes the root in [0, 1]; if the + root falls outside, the − root is used.
                    interpFrac = ((-interpB + dayNum) / (2 * interpA) );
                    if ((interpFrac > 1) | (interpFrac < 0)) {
                        interpFrac = ((-interpB - dayNum) / (2 * interpA));
                    }
                    // Event time in hours from local midnight; it is a rise when the altitude goes
                    // from negative to positive and a set for the reverse.
                    riseHour  = (hourIndex + interpFrac + (0));

                    if ((altitude0 < 0) & (altitude2 > 0)) {
                        moonRS[0] = Hours2HHMM(riseHour);
                    }

                    if ((altitude0 > 0) & (altitude2 < 0)) {
                        moonRS[1] = Hours2HHMM(riseHour);
                    }
                }

            }
            prevRA = interpRA;
            prevDE  = interpDE;
            altitude0  = altitude2;

        }

        // With no crossing at all the Moon stayed up or down all day, and otherwise any event not
        // found keeps the --:-- marker.
        if ((riseFlag == 0) & (setFlag == 0)){
            if (altitude2 < 0){
                moonRS[0] = "--:--";
            }
            if (altitude2 > 0){
                moonRS[1] = "--:--";
            }
        } else {
            if (riseFlag == 0){
                moonRS[0] = "--:--";
            }
            if (setFlag == 0){
                moonRS[1] = "--:--";
            }
        }


        // Reset here because the flags are fields and would otherwise carry into the next call.
        riseFlag = 0;
        setFlag = 0;


        // MoonTransit sets Decl_For_Daylight to the Moon's declination, so it must run before
        // AzimuthOfRise.
        moonRS[2] = MoonTransit(date);
        moonRS[3] = String.valueOf(AzimuthOfRise(Decl_For_Daylight));
        moonRS[4] = String.valueOf(360-AzimuthOfRise(Decl_For_Daylight));
        return moonRS;

    }


    /**
     * Julian day number for dayNum, monthNum and yearNum: julianDay is a whole count and fracDay
     * is −0.5, so their sum is the Julian Date at 0h of that day. Years from 1582 on get the
     * Gregorian century correction and a +2 offset. For 2000-01-01 julianDay is 2451545, so
     * centuries later starts at −0.5; meanDE, interpA, sinValue and century serve as scratch.
     */
    private  void julianDayFromDate () {


        double            adjustedYear, leapDays, shiftedYear, centuryTerm, centuryCount, monthDays;
        boolean            IsAfterChange;

        if (yearNum < 1582) {
            IsAfterChange = false;
        } else {
            IsAfterChange = true;
        }


        meanDE = dayNum;
        fracDay = meanDE - meanDE - 0.5;

        adjustedYear  = Math.floor ((monthNum + 9.0) / 12.0) + yearNum;
        leapDays = adjustedYear * 7.0 /  4.0;
        julianDay = -(Math.floor (leapDays));

        if (IsAfterChange)
        {

            if (monthNum == 9)
            {
                century = yearNum;
            }
            else {

                // sinValue is the sign of monthNum − 9, and floor(|m − 9|/7) is 1 only for January
                // and February, so just those months move the year back by one before the century
                // correction.
                interpA = Math.abs (monthNum - 9.0);
                sinValue    =             (monthNum - 9.0) / interpA;
                shiftedYear = yearNum + (sinValue * Math.floor (interpA / 7.0));
                century = Math.floor (shiftedYear);
            }

            // Century correction −floor(3·(floor(year/100) + 1)/4); for 1999 that is
            // −floor(3·20/4) = −15.
            centuryTerm = century / 100.0;
            centuryCount = Math.floor (centuryTerm) + 1.0;
            centuryTerm = centuryCount * 3.0 / 4.0;
            century = -(Math.floor (centuryTerm));
        }

        monthDays = (monthNum * 275.0)  /  9.0;
        julianDay = julianDay + Math.floor (monthDays) + meanDE + (IsAfterChange ? century : 0);
        julianDay = julianDay + 1721027.0 + 2.0 * (IsAfterChange ? 1.0 : 0.0) + 367.0 * yearNum;

        if (fracDay >= 0) {
            fracDay = fracDay + 1.0;
            julianDay = julianDay - 1.0;
        }
    }

    /**
     * Fills moonRA, moonDE and moonDistance for the time in centuries, which holds days from J2000.
     * Each linear term is in revolutions per day. It is reduced to its fractional part before
     * scaling to radians, so large day counts keep their precision. Also overwrites fracDay,
     * dayNum and sinValue.
     */
    private void moonPosition () {

        moonLon = (((0.03660110129 * centuries) + 0.606434));

        sunAnomaly  = (((0.03629164709 * centuries) + 0.374897));


        fracDay   = (((0.0367481952 * centuries) + 0.259091));
        dayNum = (((0.03386319198 * centuries) + 0.827362));
        ascNode   = (((0.347343 -  (0.00014709391 * centuries))));


        sunAnomalyRad  = (((0.0027377785 * centuries) + 0.993126));


        moonLon    = moonLon - Math.floor (moonLon);
        sunAnomaly = sunAnomaly - Math.floor (sunAnomaly);
        fracDay  = fracDay - Math.floor (fracDay);
        dayNum    = dayNum - Math.floor (dayNum);
        ascNode = ascNode - Math.floor (ascNode);
        sunAnomalyRad = sunAnomalyRad - Math.floor (sunAnomalyRad);

        moonLon    = moonLon * twoPi;
        sunAnomaly   = sunAnomaly * twoPi;
        fracDay  = fracDay * twoPi;
        dayNum    = dayNum * twoPi;
        ascNode = ascNode * twoPi;
        sunAnomalyRad = sunAnomalyRad * twoPi;


        // Three series in the reduced angles: sunLongCorr and sunLatCorr are sums of sines, and
        // sunRadiusVec is a sum of cosines starting from 1.
        sunLongCorr = 0.0f;

        sunLongCorr = sunLongCorr + (0.39558 * Math.sin (fracDay + ascNode));
        sunLongCorr = sunLongCorr + (0.08200 * Math.sin (fracDay));
        sunLongCorr = sunLongCorr + (0.03257 * Math.sin (sunAnomaly - fracDay - ascNode));
        sunLongCorr = sunLongCorr + (0.01092 * Math.sin (sunAnomaly + fracDay + ascNode));
        sunLongCorr = sunLongCorr + (0.00666 * Math.sin (sunAnomaly - fracDay));
        sunLongCorr = sunLongCorr - (0.00644 * Math.sin (sunAnomaly + fracDay - 2.0 * dayNum + ascNode));
        sunLongCorr = sunLongCorr - (0.00331 * Math.sin (fracDay - 2.0 * dayNum + ascNode));
        sunLongCorr = sunLongCorr - (0.00304 * Math.sin (fracDay - 2.0 * dayNum));
        sunLongCorr = sunLongCorr - (0.00240 * Math.sin (sunAnomaly - fracDay - 2.0 * dayNum - ascNode));
        sunLongCorr = sunLongCorr + (0.00226 * Math.sin (sunAnomaly + fracDay));
        sunLongCorr = sunLongCorr - (0.00108 * Math.sin (sunAnomaly + fracDay - 2.0 * dayNum));
        sunLongCorr = sunLongCorr - (0.00079 * Math.sin (fracDay - ascNode));
        sunLongCorr = sunLongCorr + (0.00078 * Math.sin (fracDay + 2.0 * dayNum + ascNode));


        sunRadiusVec = 1.0f;

        sunRadiusVec = sunRadiusVec - (0.10828 * Math.cos (sunAnomaly));
        sunRadiusVec = sunRadiusVec - (0.01880 * Math.cos (sunAnomaly - 2.0 * dayNum));
        sunRadiusVec = sunRadiusVec - (0.01479 * Math.cos (2.0 * dayNum));
        sunRadiusVec = sunRadiusVec + (0.00181 * Math.cos (2.0 * sunAnomaly - 2.0 * dayNum));
        sunRadiusVec = sunRadiusVec - (0.00147 * Math.cos (2.0 * sunAnomaly));
        sunRadiusVec = sunRadiusVec - (0.00105 * Math.cos (2.0 * dayNum - sunAnomalyRad));
        sunRadiusVec = sunRadiusVec - (0.00075 * Math.cos (sunAnomaly - 2.0 * dayNum + sunAnomalyRad));


        sunLatCorr = 0.0f;

        sunLatCorr = sunLatCorr + (0.10478 * Math.sin (sunAnomaly));
        sunLatCorr = sunLatCorr - (0.04105 * Math.sin (2.0 * fracDay + 2.0 * ascNode));
        sunLatCorr = sunLatCorr - (0.02130 * Math.sin (sunAnomaly - 2.0 * dayNum));
        sunLatCorr = sunLatCorr - (0.01779 * Math.sin (2.0 * fracDay + ascNode));
        sunLatCorr = sunLatCorr + (0.01774 * Math.sin (ascNode));
        sunLatCorr = sunLatCorr + (0.00987 * Math.sin (2.0 * dayNum));
        sunLatCorr = sunLatCorr - (0.00338 * Math.sin (sunAnomaly - 2.0 * fracDay - 2.0 * ascNode));
        sunLatCorr = sunLatCorr - (0.00309 * Math.sin (sunAnomalyRad));
        sunLatCorr = sunLatCorr - (0.00190 * Math.sin (2.0 * fracDay));
        sunLatCorr = sunLatCorr - (0.00144 * Math.sin (sunAnomaly + ascNode));
        sunLatCorr = sunLatCorr - (0.00144 * Math.sin (sunAnomaly - 2.0 * fracDay - ascNode));
        sunLatCorr = sunLatCorr - (0.00113 * Math.sin (sunAnomaly + 2.0 * fracDay + 2.0 * ascNode));
        sunLatCorr = sunLatCorr - (0.00094 * Math.sin (sunAnomaly - 2.0 * dayNum + sunAnomalyRad));
        sunLatCorr = sunLatCorr - (0.00092 * Math.sin (2.0 * sunAnomaly - 2.0 * dayNum));


        // atan(s/√(1 − s²)) equals asin(s) for |s| < 1, so moonRA = moonLon +
        // asin(sunLatCorr/√(sunRadiusVec − sunLongCorr²)) and moonDE =
        // asin(sunLongCorr/√sunRadiusVec); moonRA is not wrapped, and MoonRiseSet unwraps its
        // samples itself.
        sinValue  = sunLatCorr / Math.pow (sunRadiusVec - sunLongCorr * sunLongCorr, 0.5);
        moonRA   = moonLon + Math.atan (sinValue / Math.pow (1.0 - sinValue * sinValue, 0.5));
        sinValue  = sunLongCorr / Math.pow(sunRadiusVec, 0.5);
        moonDE   = Math.atan (sinValue / Math.pow (1.0 - sinValue * sinValue, 0.5));

        // 60.40974·√sunRadiusVec is the value MoonRiseSet's zenith-distance term divides 41.685
        // by.
        moonDistance = 60.40974 * Math.pow(sunRadiusVec, 0.5);

    }

    /**
     * Azimuth of rising in whole degrees from north for a declination in degrees, from cos Az =
     * sin δ / cos φ; declination 0 gives 90, and a ratio beyond ±1, for an object that never rises
     * or sets, gives 0.
     */
    public int AzimuthOfRise(double radAzm){

        int BAzm;

        radAzm = Math.sin (radAzm / rad) / Math.cos (Latitude / rad);

        if (Math.abs(radAzm) > 1) {
            BAzm=0;
        } else {

            BAzm = (int) Math.round(Math.acos(radAzm) * rad);
        }
        return BAzm;

    }

    /**
     * MaximumElevation and alt in radians with Latitude in degrees; returns
     * asin(sin(MaximumElevation)·cos φ / cos(alt)) in degrees, NaN when the ratio leaves [−1, 1].
     */
    public double DiurnalAngle(double MaximumElevation, double alt){

        return Math.asin( (Math.sin (MaximumElevation) * Math.cos (Latitude / rad)) / Math.cos (alt)) * rad;

    }

    /**
     * Initial great-circle bearing in degrees in [0, 360) between two points given in radians,
     * longitude first; (angle + 2π) % 2π turns atan2's (−π, π] into a full-circle value.
     */
    public double Bearing(double lon1, double lat1, double lon2, double lat2){

        double deltaLon = lon2 - lon1;
        double angle = Math.atan2(Math.sin(deltaLon) * Math.cos(lat2), Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(deltaLon));
        return (angle + PI2) % PI2 * rad;

    }

    /**
     * The same bearing with degree inputs, converted by rad.
     */
    public double BearingD(double RA, double DE, double RA2, double DE2) {
        return (Math.atan2(Math.sin(RA2 / rad - RA / rad) * Math.cos(DE2 / rad),Math.cos(DE / rad) * Math.sin(DE2 / rad) - Math.sin(DE / rad) *
                    Math.cos(DE2 / rad) * Math.cos(RA2 / rad - RA / rad)) + 2 *  Math.PI) % (2 * Math.PI) * rad;

    }

    /**
     * RA and DE in degrees, with the hour angle from SiderealTime, which includes the longitude;
     * atan lies within ±π/2 and ReducePai moves negatives to (3π/2, 2π), so the degree result lies
     * in [0, 90) or (270, 360).
     */
    public double DiurnalAngleD(long DateTime, double RA, double DE){

        RA = RA/rad;
        DE = DE/rad;

        double HAfr = (SiderealTime(DateTime) - RA);
        return ReducePai(Math.atan( ( Math.sin(HAfr) )/(  ((Math.tan(Latitude / rad) * Math.cos(DE))) - ((Math.sin(DE) * Math.cos(HAfr)))  ) ))  * rad;

    }


    /**
     * Hours above the horizon for a declination in degrees from cos H0 = −tan φ tan δ: below −1
     * gives 24, above 1 gives 0, else 2H0/15. Declination 0 gives 12, and latitude 60 with
     * declination 23.44 gives about 18.5.
     */
    public double DayLength(double DeclinationDE){

        double dayLength;

        double cosValueHA = -(Math.tan(Latitude / rad)) * Math.tan(DeclinationDE / rad);

        if (cosValueHA < -1){
            dayLength = 24;
        } else if (cosValueHA > 1) {
            dayLength = 0;
        } else {
            dayLength = Math.acos(cosValueHA) * 2f * rad / 15f;
        }
        return  dayLength;
    }

    /**
     * Irradiance from altitude in degrees, where Elevation holds the zenith angle in radians: the
     * air mass is √((708 cos z)² + 1417) − 708 cos z raised to 0.678, and the result is 1488.3 ×
     * 0.7 to that power, so at the zenith the air mass is 1 and the result about 1042.
     */
    public double Insolation(double alt){

        double Elevation = (90 - alt) / rad;
        double AirMass = Math.pow(Math.sqrt(Math.pow(Math.cos(Elevation) * 708, 2) + 1416 + 1) - Math.cos(Elevation) * 708, 0.678);
        return Math.pow(0.7, AirMass) * 1.4883000000000002 * 1000;

    }

    /**
     * Clock position on a 12-hour dial: local sidereal time minus the fixed angle 41.859835°,
     * taken from π and wrapped to [0, 2π), at 30° per hour, so π gives 06:00. The wrapped value is
     * never negative, so the else branch only sees exactly 0, which prints 12:00.
     */
    public String PolarisClockPosition(long DateTime){

        double dD;

        double LocalSiderealTime = SiderealTime(DateTime) ;
        double HAfr = LocalSiderealTime - (41.859835 / rad);
        HAfr = ReducePai(Math.PI - HAfr);


        dD = (HAfr * rad) / 30;

        if (dD> 0){
            return Hours2HHMM(dD);
        } else {
            return Hours2HHMM(12 - dD);
        }

    }

    /**
     * Hour angle for the same fixed angle, wrapped to ±π and shown as signed HH:MM between −12 and
     * +12 hours.
     */
    public String PolarisHourAngle(long DateTime){

        double HAfr;

        HAfr = SiderealTime(DateTime) - 41.859835 / rad;
        HAfr = CorrectHA(HAfr) * rad /15;
        return Hours2HHMM(HAfr);

    }

    /**
     * Telescope figures in the order of GetScopeParams: aperture in mm, with inches × 25.4 unless
     * metric, obstruction as a percentage of the diameter giving an effective aperture (1 −
     * (obstruction/100)²) × aperture, and focal length times the barlow. A zero aperture or
     * eyepiece focal length returns fourteen zeros rather than dividing by zero. Focal ratio and
     * exit pupil use the converted entered aperture; the light, resolution and magnitude entries
     * use the effective one, and the last entry is 240 × true field.
     */
    public double[] ScopeCalculateOptics(double aperture, double focalLength, double obstruction, double eyepieceFocal, double apparentField, double barlow, boolean metric) {

        if (aperture != 0 && eyepieceFocal != 0) {

            if (!metric) {
                aperture = 25.399999618530273 * aperture;
            }

            double effectiveAperture = (1 - Math.pow(0.009999999776482582 * obstruction, 2)) * aperture;
            double effectiveFocal = focalLength * barlow;
            double magnification = effectiveFocal / eyepieceFocal;
            double trueField = apparentField / magnification;
            double fieldStop = eyepieceFocal * apparentField / rad;
            double pupilRatio = effectiveAperture / 7;

            // With an effective aperture of 100 the resolution entry is 115.824/100 = 1.16 and the
            // limiting magnitude 5·log10(10) + 7.5 = 12.5.
            return new double[]{effectiveFocal / aperture, magnification, 1.7999999523162842 * effectiveAperture, effectiveAperture / 5, effectiveFocal / 43,
                    Math.PI * effectiveAperture / 2 * effectiveAperture / 2 / 10, pupilRatio * pupilRatio, 115.8239974975586 / effectiveAperture,
                    Math.log10(effectiveAperture / 10) * 5 + 7.5, 350 / effectiveAperture * 3476 / 1800, trueField, aperture / magnification, fieldStop, 240 * trueField};
        }

        return new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

    }

    /**
     * Binocular figures in the order of GetBinoParams; 10×50 with a 6° field gives exit pupil 5,
     * brightness 25, apparent field 60, linear field 104.5, twilight factor 22.36, light power
     * 51.0, resolution 2.316 and limiting magnitude 10.99.
     */
    public double[] BinoCalculateOptics(double aperture, double magnification, double trueField) {

        double exitPupil = aperture / magnification;
        double brightness = Math.pow(exitPupil, 2);
        double linearField = Math.sin(trueField / rad) * 1000;
        double twilightFactor = Math.sqrt(aperture * magnification);
        double limitingMagnitude = Math.log10(aperture / 10) * 5 + 7.5;

        return new double[]{exitPupil, brightness, trueField * magnification, linearField, twilightFactor, Math.pow(aperture / 7, 2), 115.80000305175781 / aperture, limitingMagnitude};

    }

    /**
     * Circular orbit from altitude in km: radius = altitude + Earth radius, second value
     * √(398600.5/r), period 2πr over that value in hours; 400 km gives r 6778.1, 7.67 and 1.54.
     */
    public double[] SatOrbit(double dParam) {


        double RadiusOfGyration = dParam + 6378.13720703125;
        double MeanMotion = Math.sqrt((398600.5) / RadiusOfGyration);
        double Period = PI2 * (RadiusOfGyration / MeanMotion) / 3600;

        return new double[] {RadiusOfGyration, MeanMotion, Period};

    }

    /**
     * 4.38920594328E47 equals CONST_MASS_EARTH_KG × CONST_MASS_MOON_KG; with space in km, dividing
     * by space² and 10⁶ gives the SI force, and the last divisor is that force at 384400 km, so
     * the result is about 1 there.
     */
    public double GravForceEarthMoon(double space) {
        return CONST_GRAV2 * 4.38920594328E47 / Math.pow(space,2) / 1E06 / 1.9824272134381443E20;

    }

    /**
     * 2G·M_E·M_M·R_E/d³ with space in km; the last divisor is its value at 384400, so that
     * distance gives about 1 and half of it gives 8.
     */
    public double TidalForceEarthMoon(double space) {

        return (CONST_GRAV2 * (2*CONST_MASS_EARTH_KG) * (CONST_MASS_MOON_KG)) / Math.pow(space,3) * CONST_RADIUS_EARTH / 1E06 / 6.578681193154364E18;

    }

    /**
     * 1.1881012511999998E55 equals CONST_MASS_EARTH_KG × CONST_MASS_SUN_KG; space is in AU and the
     * last divisor is the force at 1 AU, so space 1 gives about 1 and space 2 gives 0.25.
     */
    public double GravForceEarthSun(double space) {
        return CONST_GRAV2 * 1.1881012511999998E55 / Math.pow((space * CONST_AU_KM), 2) / 1E06 / 3.543053163691727E22;

    }

    /**
     * The cube-law ratio for the Sun with space in AU; space 1 gives about 1.
     */
    public double TidalForceEarthSun(double space) {

        return (CONST_GRAV2 * (2 * CONST_MASS_EARTH_KG) * (CONST_MASS_SUN_KG)) / Math.pow((space * CONST_AU_KM),3) * CONST_RADIUS_EARTH / 1E06 / 3.021173876162684E18;

    }

    /**
     * Labels for BinoCalculateOptics in the same order; a value added there needs a label here.
     */
    public String[] GetBinoParams(){

        return new String[]{
                "Exit pupil:",
                "Relative brightness:",
                "True field of view:",
                "Linear field of view:",
                "Twilight factor:",
                "Light gathering power:",
                "Angular resolution:",
                "Limiting magnitude:"};

    }

    /**
     * Eight 45° sectors centred on N, NE, E and so on for an azimuth in degrees, so 350 and 10
     * both give N; values below 0 or of 360 and more also give N.
     */
    public String GetCardinal(double MoonInclin){

        if (MoonInclin < 22.5){
            return "N";
        }else if (MoonInclin < 67.5) {
            return "NE";
        }else if (MoonInclin < 112.5) {
            return "E";
        }else
        if (MoonInclin < 157.5){
            return "SE";
        }else if (MoonInclin < 202.5) {
            return "S";
        }else if (MoonInclin < 247.5) {
            return "SW";
        }else
        if (MoonInclin < 292.5){
            return "W";
        }else if (MoonInclin < 337.5) {
            return "NW";
        }else{
            return "N";
        }


    }

    /**
     * E for positive values and W for zero or negative, each followed by a space.
     */
    public String GetEW(double sig){
        return (sig > 0) ? "E ": "W ";
    }

    /**
     * Difference of two longitudes in degrees wrapped once to [−180, 180]: 10 − 350 = −340 becomes
     * +20 and gives E, and zero gives W.
     */
    public String GetElongationQuadrant(double BayerLong, double BayerLong2){

        BayerLong = BayerLong - BayerLong2;

        if(BayerLong > 180 ) BayerLong= BayerLong - 360f;
        if(BayerLong < -180) BayerLong= BayerLong + 360f;

        return (BayerLong > 0) ? "E " : "W ";

    }

    /**
     * N for positive values and S for zero or negative, each followed by a space.
     */
    public String GetNS(double sig){
        return (sig > 0) ? "N " : "S " ;
    }

    /**
     * Labels for ScopeCalculateOptics in the same order as its fourteen results.
     */
    public String[] GetScopeParams(){

        return new String[]{
                  "Focal ratio:",
                  "Magnification:",
                  "Max magnification:",
                  "Min magnification:",
                  "Focal point magnification:",
                  "Light gathering area:",
                  "Light gathering power:",
                  "Angular resolution:",
                  "Limiting magnitude:",
                  "Moon feature:",
                  "True field of view:",
                  "Exit pupil:",
                  "Field stop diameter:",
                  "Star transit time:"};

    }

    /**
     * Julian Date back to milliseconds since 1970 as a double, the inverse of JulianDate; 2451545
     * gives 946728000000.
     */
    public double JD2Calendar(double jd) {
        return ((jd - 2440587.5) * 86400000);
    }

    /**
     * MJD to milliseconds; 40587 is 2440587.5 − 2400000.5, the Unix epoch in MJD, and the cast
     * truncates toward zero.
     */
    public long MJD2Calendar(double mjd) {
        return (long)((mjd - 40587.0) * 86400000L);
    }


    /**
     * Phase name from an age in days: every boundary is an odd multiple of 29.53059/16 ≈ 1.84566,
     * so each name covers an eighth of the month centred on its point, and New covers both ends.
     */
    public String MoonPhaseName(double Val){

        String MoonPhasesText;
        if(Val < 1.84566) MoonPhasesText = "New";
        else if(Val < 5.53699) MoonPhasesText = "Waxing crescent";
        else if(Val < 9.22831) MoonPhasesText = "First quarter";
        else if(Val < 12.91963) MoonPhasesText = "Waxing gibbous";
        else if(Val < 16.61096) MoonPhasesText = "Full";
        else if(Val < 20.30228) MoonPhasesText = "Waning gibbous";
        else if(Val < 23.99361) MoonPhasesText = "Last quarter";
        else if(Val < 27.68493) MoonPhasesText = "Waning crescent";
        else MoonPhasesText = "New";
        return MoonPhasesText;

    }



    /**
     * Days to the next full moon (Generate 0) or new moon (any other value) from an age in days.
     * 44.29588327965 is 1.5 × 29.5305888531, so age 5 gives 39.29, which drops by one month to
     * 9.77, while age 20 gives 24.30 because that month's full moon has passed; the new-moon
     * branch gives 29.53 − age.
     */
    public double NextFullNew(double MoonAge, int Generate){

        if (Generate == 0) {
            MoonAge = 44.29588327965 - MoonAge;
            if(MoonAge > 29.5305888531){
                MoonAge = MoonAge -  29.5305888531;
            }
        } else {
            MoonAge = 29.5305888531 - MoonAge;
        }

        return MoonAge;

    }

    /**
     * Returns replacement when value equals target under exact == comparison and value otherwise;
     * there is no tolerance, and NaN never matches.
     */
    public double ReplaceNumber(double value, double replacement, double target){
        return (value == target) ? replacement : value;
    }

    public float Version(){
        return  1.01f;
    }

    /**
     * Names from an angle in degrees with uneven limits, thirteen regions including Ophiuchus from
     * 247 to 266, with Pisces below 29 and from 352 up. ZodiacAbbr and ZodiacJPN use the same
     * limits, so all three must change together.
     */
    public String Zodiac(double sig)
    {
        if (sig < 29)
        {
            return "Pisces";
        }
        if (sig < 53)
        {
            return "Aries";
        }
        if (sig < 90)
        {
            return "Taurus";
        }
        if (sig < 118)
        {
            return "Gemini";
        }
        if (sig < 138)
        {
            return "Cancer";
        }
        if (sig < 174)
        {
            return "Leo";
        }
        if (sig < 218)
        {
            return "Virgo";
        }
        if (sig < 241)
        {
            return "Libra";
        }
        if (sig < 247)
        {
            return "Scorpius";
        }
        if (sig < 266)
        {
            return "Ophiuchus";
        }
        if (sig < 299)
        {
            return "Sagittarius";
        }
        if (sig < 328)
        {
            return "Capricorn";
        }
        if (sig < 352)
        {
            return "Aquarius";
        }

        return "Pisces";
    }

    /**
     * Three-letter forms with limits matching Zodiac one for one.
     */
    public String ZodiacAbbr(double sig)
    {
        if (sig < 29)
            return "Psc";
        if (sig < 53)
            return "Ari";
        if (sig < 90)
            return "Tau";
        if (sig < 118)
            return "Gem";
        if (sig < 138)
            return "Cnc";
        if (sig < 174)
            return "Leo";
        if (sig < 218)
            return "Vir";
        if (sig < 241)
            return "Lib";
        if (sig < 247)
            return "Sco";
        if (sig < 266)
            return "Oph";
        if (sig < 299)
            return "Sgt";
        if (sig < 328)
            return "Cap";
        if (sig < 352)
            return "Aqu";

        return "Psc";
    }


    /**
     * Same limits as Zodiac, returning fixed text for each range.
     */
    public String ZodiacJPN(double IRL)
    {
        if (IRL < 29)
        {
            String zodiac =	"\uFFFD\uFFFD\uFFFD\uFFFD";
            return zodiac;
        }
        if (IRL < 53)
        {
            String zodiac =	"\uFFFD\uFFFD\uFFFDr\uFFFD\uFFFD";
            return zodiac;
        }
        if (IRL < 90)
        {
            String zodiac =	"\uFFFD\uFFFD\uFFFD\uFFFD\uFFFD\uFFFD";
            return zodiac;
        }
        if (IRL < 118)
        {
            String zodiac =	"\uFFFDo\uFFFDq\uFFFD\uFFFD";
            return zodiac;
        }
        if (IRL < 138)
        {
            String zodiac =	"\uFFFD\uFFFD\uFFFD\uFFFD";
            return zodiac;
        }
        if (IRL < 174)
        {
            String zodiac =	"\uFFFD\uFFFD\uFFFDq\uFFFD\uFFFD";
            return zodiac;
        }
        if (IRL < 218)
        {
            String zodiac =	"\uFFFD\uFFFD\uFFFD\uFFFD\uFFFD\uFFFD";
            return zodiac;
        }
        if (IRL < 241)
        {
            String zodiac =	"\uFFFDV\uFFFD\uFFFD\uFFFD\uFFFD";
            return zodiac;
        }
        if (IRL < 247)
        {
            String zodiac =	"\u5D8D\uFFFD";
            return zodiac;
        }
        if (IRL < 266)
        {
            String zodiac =	"\uFFFD\u058C\uFFFD\uFFFD\uFFFD";
            return zodiac;
        }
        if (IRL < 299)
        {
            String zodiac =	"\uFFFD\u02CE\uFFFD\uFFFD";
            return zodiac;
        }
        if (IRL < 328)
        {
            String zodiac =	"\uFFFDR\uFFFDr\uFFFD\uFFFD";
            return zodiac;
        }
        if (IRL < 352)
        {
            String zodiac =	"\uFFFD\uFFFD\uFFFDr\uFFFD\uFFFD";
            return zodiac;
        }

        String zodiac =     "\uFFFD\uFFFD\uFFFD\uFFFD";
        return zodiac;

    }

}
