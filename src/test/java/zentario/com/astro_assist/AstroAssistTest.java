package zentario.com.astro_assist;

import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.keywords.DateTime;
import java.time.Instant;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * One test per job group, against published values: Meeus and an independent ephemeris for
 * the Sun and the Moon at J2000, rise and set times for Tokyo on 2024-06-21, calendar facts and
 * physical constants. Robolectric supplies android.text.format.Time for DeviceTZString.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AstroAssistTest {
    private static final long J2000 = 946728000000L; // 2000-01-01 12:00 UTC
    private static final long TOKYO_JUNE21 = utc("2024-06-20T15:00:00Z"); // 00:00 JST
    private static final long TOKYO_NOON = utc("2024-06-21T02:43:00Z"); // solar noon
    private final AstroAssist a = new AstroAssist();
    private TimeZone zone;
    private Locale locale;
    private String dateFormat, timeFormat;

    @Before
    public void pin() {
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        dateFormat = DateTime.getDateFormat();
        timeFormat = DateTime.getTimeFormat();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
        DateTime.setDateFormat("yyyy-MM-dd");
        DateTime.setTimeFormat("HH:mm");
        a.Initialize(0, 0, 0, 0);
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
        DateTime.setDateFormat(dateFormat);
        DateTime.setTimeFormat(timeFormat);
    }

    private static long utc(String iso) {
        return Instant.parse(iso).toEpochMilli();
    }

    /** The device and the observer in Tokyo. */
    private void tokyo() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        a.Initialize(35.6895, 139.6917, 9, 0);
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }

    @Test
    public void observer() {
        // On its zone meridian (135 E in UTC+9) solar time runs with the clock.
        a.Initialize(35, 135, 9, 0);
        assertEquals(0, a.LongOffset(), 1e-9);
        // Day and night last 12 h at the equator.
        a.setLatitudeValue(0);
        assertEquals(12, a.DayLength(23.44), 1e-9);
        // At longitude 0 on 2024-06-21 (EOT -1.8 min) the Sun culminates at 12:01 UTC, 13:01 in
        // summer time.
        a.setLongitudeValue(0);
        a.setTimeZoneValue(0);
        assertEquals("12:01", a.SunRiseSet(utc("2024-06-21T00:00:00Z"), 90.833)[2]);
        a.setDSTValue(1);
        assertEquals("13:01", a.SunRiseSet(utc("2024-06-21T00:00:00Z"), 90.833)[2]);
    }

    @Test
    public void calendarAndTime() {
        long june21 = utc("2024-06-21T00:00:00Z");
        assertEquals(2451545.0, a.JulianDate(J2000), 1e-9);
        assertEquals(51544.5, a.ModifiedJD(J2000), 1e-9);
        assertEquals(173, a.JulianDay(june21)); // day 173 of leap year 2024
        assertEquals(2024.47, a.DayYearDecimal(june21), 0.005);
        assertEquals(2024.47, a.DateYearDecimal(june21), 0.005);
        assertEquals("UTC", a.DeviceTZString());
        assertEquals("+05:30", a.TZFormat(5.5)); // India
        assertEquals("-03:30", a.TZFormat(-3.5)); // Newfoundland
        // Morrison and Stephenson: Delta T = -20 + 32 u^2 s, u in centuries from 1820.
        assertEquals(108, a.EphemerisTime(2020), 1e-9);
        assertEquals("2000-01-01 12:00", a.DateAndTime(J2000));
        assertEquals("April 20", a.DateOfEaster(2025, false));
        assertEquals("March 31, 2024", a.DateOfEaster(2024, true));
        assertEquals(29, a.DaysInMonth(2024)[1]);
        assertEquals(30, a.DaysInMonth(2023)[10]);
        assertEquals(28, a.February(1900));
        assertEquals(29, a.February(2000));
        assertEquals(J2000, a.JD2Calendar(2451545.0), 0);
        assertEquals(J2000, a.MJD2Calendar(51544.5));
        // 1 Muharram 1446 AH followed the new moon of 2024-07-05: lunation 1445 * 12 + 1.
        assertEquals(17341, a.IslamicLunation(utc("2024-07-08T00:00:00Z")));
        // 2024 equinoxes and solstices (UTC), within 15 minutes.
        String[] events = {"2024-03-20T03:06:00Z", "2024-06-20T20:51:00Z", "2024-09-22T12:44:00Z", "2024-12-21T09:20:00Z"};
        for (int i = 0; i < 4; i++) {
            assertEquals(utc(events[i]), a.Seasons(i, 2024), 15 * 60000);
        }
    }

    @Test
    public void siderealAndSolarTime() {
        assertEquals(280.4606, toDegrees(a.SiderealTime(J2000)), 1e-3); // GMST at J2000
        // At 12:00 UTC on 2000-01-01 (EOT -3.3 min) the subsolar point is 0.8 degrees west.
        assertEquals(0.8, a.ZenithLongitude(a.SunRA(J2000), J2000), 0.1);
        // Equation of time: -14.2 min on 11 February, +16.4 min on 3 November.
        assertEquals(-14.2, a.GetEOT(utc("2024-02-11T03:00:00Z")), 0.3);
        long nov3 = utc("2024-11-03T03:00:00Z");
        assertEquals(16.4, a.GetEOT(nov3), 0.3);
        // Tokyo station, 139.75 E, is 4.75 degrees east of the UTC+9 meridian: 19 minutes.
        a.Initialize(35.68, 139.75, 9, 0);
        assertEquals(19.0, a.LongOffset(), 1e-9);
        assertEquals(19.0 + 16.4, a.SolarTime(nov3), 0.3);
        assertEquals("03:35", a.SolarTimeString(nov3));
        // Mars24: MTC = 24 * frac((JD - 2451549.5) / 1.0274912517 + 44795.9998); LMST at
        // 137.4 W is MTC - 137.4/15 h, and zone -9 time is MTC - 9 h.
        long t = utc("2024-06-21T03:00:00Z");
        double mtc = ((t / 86400000.0 + 2440587.5 - 2451549.5) / 1.0274912517 + 44795.9998) % 1 * 24;
        assertEquals(mtc, a.MartianTime("amt", 137.4, -9, t), 0.001);
        assertEquals(mtc - 137.4 / 15 + 24, a.MartianTime("lmst", 137.4, -9, t), 0.001);
        assertEquals(mtc - 9 + 24, a.MartianTime("lmzt", 137.4, -9, t), 0.001);
    }

    @Test
    public void sun() {
        // 2000-01-01 12:00 UTC: RA 281.28, Dec -23.03, apparent longitude 280.37, 0.98333 AU.
        assertEquals(281.28, toDegrees(a.SunRA(J2000)), 0.01);
        assertEquals(-23.03, toDegrees(a.SunDE(J2000)), 0.01);
        double[] s = a.SunData(J2000);
        assertEquals(280.37, toDegrees(s[2]), 0.02);
        assertEquals(0.98333, s[3], 0.0001);
        assertEquals(-26.776, s[5], 0.005); // -26.74 + 5 log10 r
        // Meeus at J2000: mean anomaly 357.5291, eccentricity 0.0167086, obliquity 23.4393.
        assertEquals(357.5291, a.SunMeanAnomaly(J2000), 1e-4);
        assertEquals(0.0167086, a.EarthOrbitEcc(J2000), 1e-7);
        assertEquals(23.4393, toDegrees(a.EarthEqtInc(J2000)), 1e-4);
        // Tokyo at solar noon on 2024-06-21: altitude 90 - 35.69 + 23.44 = 77.75, shadow 0.217.
        a.Initialize(35.6895, 139.6917, 9, 0);
        assertEquals(0.217, a.ShadowRatio(TOKYO_NOON), 0.002);
        assertEquals(4.83, a.SunVisMag(32.6156), 0.001); // the Sun at 10 pc
    }

    @Test
    public void sunRiseSetAndTransit() {
        // Tokyo, 2024-06-21 (JST): sunrise 04:25, sunset 19:00, transit 11:43.
        tokyo();
        String[] rs = a.SunRiseSet(TOKYO_JUNE21, 90.833);
        assertEquals("04:25", rs[0]);
        assertEquals("19:00", rs[1]);
        assertEquals("11:43", rs[2]);
        assertEquals("14:25", rs[3]); // geometric day length, 2 acos(-tan(lat) tan(dec)) / 15
        assertEquals(61, Integer.parseInt(rs[4])); // acos(sin(dec) / cos(lat))
        assertEquals(299, Integer.parseInt(rs[5]));
        assertEquals(4 + 25 / 60.0, a.SunRiseSetVals(TOKYO_JUNE21, 90.833)[0], 1e-9);
        double ra = a.SunRA(TOKYO_NOON), de = a.SunDE(TOKYO_NOON);
        assertEquals(4 * 60 + 25, minutes(a.RiseSetTransit(-1, ra, de, TOKYO_JUNE21)), 3);
        assertEquals(19 * 60, minutes(a.RiseSetTransit(1, ra, de, TOKYO_JUNE21)), 3);
        assertEquals(11 * 60 + 43, minutes(a.RiseSetTransit(0, ra, de, TOKYO_JUNE21)), 1);
        assertEquals(14.42, a.DayLength(23.44), 0.01);
        assertEquals(61, a.AzimuthOfRise(23.44));
        assertEquals(77.75, a.MaximumElevation(toRadians(23.44)), 0.01);
        // Parallactic angle (Meeus 14.1): 25.62 at hour angle 15 for Dec 10 from Tokyo; 90 for an
        // equatorial star setting at the equator.
        assertEquals(25.62, a.DiurnalAngleD(TOKYO_NOON, toDegrees(a.SiderealTime(TOKYO_NOON)) - 15, 10), 0.01);
        a.setLatitudeValue(0);
        assertEquals(90, a.DiurnalAngle(Math.PI / 2, 0), 1e-9);
        // Meinel: 1353 * 1.1 * 0.7^(AM^0.678) W/m2 is 1042 with the Sun overhead.
        assertEquals(1042, a.Insolation(90), 1);
    }

    @Test
    public void moon() {
        // 2000-01-01 12:00 UTC: RA 222.45, Dec -10.90, longitude 223.33, latitude 5.17,
        // 402,450 km, 29.7 arcmin, 23 % lit; Meeus mean anomaly 134.9634, argument 93.2721.
        assertEquals(222.45, toDegrees(a.MoonRA(J2000)), 0.05);
        assertEquals(-10.90, toDegrees(a.MoonDE(J2000)), 0.05);
        assertEquals(223.33, toDegrees(a.MoonLong(J2000)), 0.05);
        assertEquals(5.17, toDegrees(a.MoonLat(J2000)), 0.02);
        assertEquals(402450, a.MoonDistance(J2000), 100);
        assertEquals(29.7, a.MoonSize(J2000), 0.1);
        assertEquals(134.9634, a.MoonMeanAnomaly(J2000), 1e-4);
        assertEquals(93.2721, a.MoonArgLat(J2000), 1e-4);
        double[] d = a.MoonData(J2000);
        assertEquals(222.45, toDegrees(d[0]), 0.05);
        assertEquals(402450, d[4], 100);
        assertEquals(23.0, d[10], 1);
        // 2024-06-21 00:00 UTC: 98.6 % lit (elongation 166), full moon 2024-06-22 01:08 UTC, next
        // new moon 2024-07-05 22:57 (by mean motion, within a day); 302 lunations since 2000-01-06.
        long t = utc("2024-06-21T00:00:00Z");
        double age = a.MoonAge(t);
        assertEquals(toRadians(166.2), a.MoonPhase(t), 0.02);
        assertEquals("Full", a.MoonPhaseName(age));
        assertEquals(1.05, a.NextFullNew(age, 0), 0.3);
        assertEquals(14.96, a.NextFullNew(age, 1), 1);
        assertEquals(302, a.LunationNumber(t));
    }

    @Test
    public void moonRiseSet() {
        // Tokyo, 2024-06-21 (JST): moonset 03:05, moonrise 18:37 at azimuth 125, transit 23:17.
        tokyo();
        String[] rs = a.MoonRiseSet(TOKYO_JUNE21);
        assertEquals(18 * 60 + 37, minutes(rs[0]), 2);
        assertEquals(3 * 60 + 5, minutes(rs[1]), 2);
        assertEquals(23 * 60 + 17, minutes(rs[2]), 3);
        assertEquals(125, Integer.parseInt(rs[3]), 1);
        assertEquals(235, Integer.parseInt(rs[4]), 1);
        double[] v = a.MoonRiseSetVals(TOKYO_JUNE21);
        assertEquals(18.6, v[0], 0.05);
        assertEquals(125, v[3], 1);
    }

    @Test
    public void coordinates() {
        // The solstice point (longitude 90) is at RA 90, Dec = obliquity, and back.
        a.Ecliptic2Equator(Math.PI / 2, 0);
        assertEquals(90, toDegrees(a.New_Lon), 1e-6);
        assertEquals(23.44, toDegrees(a.New_Lat), 0.01);
        a.Equator2GeoEcliptic(Math.PI / 2, a.New_Lat);
        assertEquals(90, toDegrees(a.New_Lon), 1e-6);
        assertEquals(0, toDegrees(a.New_Lat), 1e-6);
        // Galactic centre (266.405, -28.936) is l 0, b 0; the north galactic pole is b 90.
        a.Equatorial2Galactic(toRadians(266.405), toRadians(-28.936), 0, false);
        assertEquals(0, Math.IEEEremainder(toDegrees(a.New_Lon), 360), 0.01);
        assertEquals(0, toDegrees(a.New_Lat), 0.01);
        a.Equatorial2Galactic(toRadians(192.859), toRadians(27.128), 0, false);
        assertEquals(90, toDegrees(a.New_Lat), 0.01);
        // Tokyo at solar noon: the Sun due south at altitude 77.75.
        a.Initialize(35.6895, 139.6917, 9, 0);
        a.Equator2Horizontal(a.SunRA(TOKYO_NOON), a.SunDE(TOKYO_NOON), TOKYO_NOON);
        assertEquals(180, toDegrees(a.New_Lon), 0.2);
        assertEquals(77.75, toDegrees(a.New_Lat), 0.02);
        // On the meridian at Dec 0 and 384,400 km, parallax lowers the Moon to Dec -0.562.
        double lst = a.SiderealTime(J2000);
        a.Geocentric2Topocentric(lst, 0, 384400 / 1.495978707e8, 0, J2000);
        assertEquals(toDegrees(lst), toDegrees(a.New_Lon), 1e-6);
        assertEquals(-0.562, toDegrees(a.New_Lat), 0.002);
        // At the 2024 March equinox (Sun at longitude 0, Earth at 180 from the Sun) a body at
        // longitude 90, latitude 0 and 1 AU lies at heliocentric longitude 135.
        long equinox = utc("2024-03-20T03:06:00Z");
        a.GeoEcliptic2HelioEcliptic(a.SunLong(equinox) + Math.PI / 2, 0, equinox);
        assertEquals(135, toDegrees(a.New_Lon), 0.01);
        // Refraction 34' at the horizon and 1' at 45 degrees.
        assertEquals(34.1, a.Refraction(0, 0, 0, true), 0.1);
        assertEquals(0.97, a.Refraction(45, 0, 0, true), 0.01);
        // Initial great-circle bearing London -> Paris: 148.1.
        assertEquals(148.1, a.Bearing(toRadians(-0.1278), toRadians(51.5074), toRadians(2.3522), toRadians(48.8566)), 0.1);
        assertEquals(148.1, a.BearingD(-0.1278, 51.5074, 2.3522, 48.8566), 0.1);
    }

    @Test
    public void orbits() {
        // Earth: 30.29 km/s at perihelion (0.98329 AU), 29.29 at aphelion, 29.78 circular,
        // 42.12 escape at 1 AU; circular speed at the Moon's distance 1018 m/s.
        assertEquals(30.29, a.OrbitVelocityE(0.98329, 1), 0.01);
        assertEquals(30.29, a.OrbitVelocityPerihelion(1, 0.0167), 0.01);
        assertEquals(29.29, a.OrbitVelocityAphelion(1, 0.0167), 0.01);
        assertEquals(42.12, a.OrbitVelocityP(1), 0.01);
        assertEquals(29.78, a.OrbitVelocityExo(1, 1, 1, 1), 0.01);
        assertEquals(1018, a.OrbitVelocityMoon(384400), 2);
        // Ellipse with a 1 and b 0.5: perimeter 4.8442, area pi/2.
        assertEquals(4.8442, a.OrbitLength(1, Math.sqrt(0.75)), 1e-4);
        assertEquals(Math.PI / 2, a.OrbitArea(1, Math.sqrt(0.75)), 1e-9);
        // 400 km orbit: radius 6778 km, 7.67 km/s, 92.6 minutes.
        double[] sat = a.SatOrbit(400);
        assertEquals(6778.1, sat[0], 0.1);
        assertEquals(7.67, sat[1], 0.01);
        assertEquals(92.6 / 60, sat[2], 0.01);
        assertEquals(1.8808, a.PlanetPeriod(1.523679), 1e-4); // Mars
    }

    @Test
    public void stars() {
        // Habitable zone of a Sun-like star, 0.72 to 1.77 AU, scales with sqrt(L).
        assertEquals(0.72, a.StarHBZ(0, 5700, 1, 0), 1e-9);
        assertEquals(2 * 1.77, a.StarHBZ(0, 5700, 4, 1), 1e-9);
        // Stefan-Boltzmann: L ~ R^2 T^4; Sirius A (25.4 Lsun, 9940 K) has R = 1.71 Rsun.
        assertEquals(16, a.StarLuminosity(2 * 5770, 1), 1e-9);
        assertEquals(1.71, a.StarRadius(25.4, 9940), 0.01);
        assertEquals(1 / (4 * Math.PI), a.StarFluxDensity(0, 5770, 1), 1e-9); // L / (4 pi R^2)
        // Solar constant 1361 W/m2 from 5772 K, R 6.96e8 m, 1 AU.
        assertEquals(1361, a.StarEnergyFlux(5772, 1, 1, true), 3);
        assertEquals(1, a.StarEnergyFlux(5772, 1, 1, false), 0.003);
        // Stars 10 units away at RA 0 and 90 on the equator: 14.14 apart, in direction 135.
        double[] pair = a.InterStellar(0, 0, 10, 4.83, 90, 0, 10, 4.83, false);
        assertEquals(135, toDegrees(pair[0]), 1e-9);
        assertEquals(0, pair[1], 1e-9);
        assertEquals(Math.sqrt(200), pair[2], 1e-9);
        // Barnard's star: 142 km/s, closest in about 9,800 years at 1.15 pc.
        double[] b = a.StarMotion(269.452, 4.693, 1.8266, 9.5, -110.6, -0.798, 10.328, 0);
        assertEquals(142.4, b[9], 0.2);
        assertEquals(1.15, b[12], 0.01);
        assertEquals(9800, b[14], 150);
        assertEquals(1.43, a.AbsMagnitude(-1.46, 2.64), 0.01); // Sirius
        assertEquals(100, a.MagRatio(0, 5), 0.1);
        assertEquals("Medium luminous supergiant", a.DecodeSpectrum("A0Iab"));
        assertEquals("Very luminous supergiant", a.DecodeSpectrum("A2Ia")); // Deneb
        assertEquals("Main sequence star", a.DecodeSpectrum("G2V")); // the Sun
        // Earth's equilibrium temperature (albedo 0.3, 5772 K Sun) is 255 K.
        assertEquals(255 - 273.15, a.EqlTemp(0.3, 1, 1, 5772), 0.5);
    }

    @Test
    public void planetsAndForces() {
        assertEquals(11.18, a.PlanetEscape(1, 1), 0.01); // Earth
        assertEquals(5.51, a.PlanetDensity(1, 1), 0.02);
        assertEquals(1, a.PlanetMass(4.84), 1e-6); // absolute magnitude of the Sun
        // Relative to the mean distance: gravity goes as 1/d^2, tides as 1/d^3.
        assertEquals(1, a.GravForceEarthMoon(384400), 0.001);
        assertEquals(4, a.GravForceEarthMoon(192200), 0.004);
        assertEquals(8, a.TidalForceEarthMoon(192200), 0.01);
        assertEquals(1, a.GravForceEarthSun(1), 0.001);
        assertEquals(1, a.TidalForceEarthSun(1), 0.001);
        // 4.37 ly at 1 g, turning at half way: 6.0 years on Earth, 3.58 aboard, peak 95.2 % of c.
        double[] trip = a.Relativity(4.37, 1);
        assertEquals(6.0, trip[0], 0.01);
        assertEquals(3.58, trip[1], 0.01);
        assertEquals(95.2, trip[2], 0.1);
        assertEquals(3.58, a.BoardTime(4.37, 1), 0.01);
    }

    @Test
    public void optics() {
        // 200 mm f/5 with a 25 mm 52-degree eyepiece: 40x, Dawes 0.58", limit 14.0, 1.3 deg, 5 mm.
        double[] s = a.ScopeCalculateOptics(200, 1000, 0, 25, 52, 1, true);
        assertEquals(a.GetScopeParams().length, s.length);
        assertEquals(5, s[0], 1e-9);
        assertEquals(40, s[1], 1e-9);
        assertEquals(0.58, s[7], 0.01);
        assertEquals(14.0, s[8], 0.01);
        assertEquals(1.3, s[10], 1e-9);
        assertEquals(5, s[11], 1e-9);
        // 10x50 binoculars with 6.5 deg: 5 mm exit pupil, twilight factor 22.4, 113 m at 1000 m.
        double[] b = a.BinoCalculateOptics(50, 10, 6.5);
        assertEquals(a.GetBinoParams().length, b.length);
        assertEquals(5, b[0], 1e-9);
        assertEquals(113.2, b[3], 0.1);
        assertEquals(22.36, b[4], 0.01);
    }

    @Test
    public void atlasPages() {
        // Sky Atlas 2000.0: M31 on chart 4, M42 on chart 11.
        assertEquals(4, AstroAssist.PageSkyAtlas2000(0.71, 41.27));
        assertEquals(11, AstroAssist.PageSkyAtlas2000(5.59, -5.4));
        // Uranometria 2000.0: 473 charts from the north pole (Polaris) to the south pole.
        assertEquals(1, AstroAssist.PageNewUranometria(2.53, 89.26, false));
        assertEquals(473, AstroAssist.PageNewUranometria(21.15, -88.96, false));
        // Millennium Star Atlas: three volumes of 516 charts, for RA 0-8, 8-16 and 16-24 h.
        for (int v = 0; v < 3; v++) {
            int page = AstroAssist.PageMillenium(8 * v + 4, 0);
            assertTrue(page > 516 * v && page <= 516 * (v + 1));
        }
    }

    @Test
    public void polaris() {
        // At J2000 the sidereal time is 18h41.8m and the library puts Polaris at RA 2h47.4m:
        // hour angle -8h05.6m, shown on a polar-scope clock as (180 - HA) / 30 = 10:02.
        assertEquals("-08:05", a.PolarisHourAngle(J2000));
        assertEquals("10:02", a.PolarisClockPosition(J2000));
    }

    @Test
    public void formattingAndNames() {
        assertEquals("02h30m00s", a.Degree2RA(37.5, 0));
        assertEquals("-00\u00b030'00\"", a.Degree2DE(-0.5, 0));
        assertEquals("13:45", a.Hours2HHMM(13.75));
        assertEquals("-01:45", a.Hours2HHMM(-1.75));
        assertEquals("06:30", a.Twilight2HHMM(6.5));
        assertEquals("---:---", a.Twilight2HHMM(0));
        assertEquals("+2.5", a.NumPrefix(2.5));
        assertEquals(20, a.RoundTen(15), 0);
        assertEquals("2.50", a.RoundOptimal(2.5));
        assertEquals("\u03b1 Lyr", a.Greek("ALF Lyr"));
        assertEquals("Gemini", a.Zodiac(100));
        assertEquals("Gem", a.ZodiacAbbr(100));
        assertEquals("E", a.GetCardinal(70));
        assertEquals("S", a.GetCardinal(201));
        assertEquals("E ", a.GetEW(139.7));
        assertEquals("S ", a.GetNS(-33.9));
        assertEquals("W ", a.GetElongationQuadrant(350, 10));
        assertEquals(0, a.ReplaceNumber(99, 0, 99), 0);
        // Dew point: 20 C at 50 % is 9.3 C; at 100 % it is the air temperature, 68 F.
        assertEquals(9.3, a.DewPoint(20, 50, false), 0.1);
        assertEquals(68, a.DewPoint(20, 100, true), 0.01);
    }
}
