package zentario.com_mars_assist;

import static org.junit.Assert.assertEquals;
import static java.lang.Math.toDegrees;

import java.time.Instant;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * One test per job group. Reference values: the Mars24 worked example at 2000-01-06 00:00 UTC
 * (MSD 44795.9998, Ls 277.19, EOT -0.36 h, subsolar longitude 174.6), an independent ephemeris
 * for Mars that day, the IAU Mars pole and prime meridian, and the Mars year start dates.
 */
public class MarsAssistTest {
    private static final long J2000 = 946728000000L; // 2000-01-01 12:00 UTC
    private static final long JAN6 = 947116800000L; // 2000-01-06 00:00 UTC
    private TimeZone zone;
    private Locale locale;

    @Before
    public void pin() {
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    /** A fresh object that has run MartianTime once, as a new caller would. */
    private static MarsAssist mars(double lat, double lon, int timeDef, long t) {
        MarsAssist m = new MarsAssist();
        m.Initialize(lat, lon);
        m.TimeDef = timeDef;
        m.MartianTime(t);
        return m;
    }

    private static long utc(String iso) {
        return Instant.parse(iso).toEpochMilli();
    }

    @Test
    public void marsTime() {
        // MSD 44795.9998 gives AMT 23.9952 h at longitude 0; LTST adds EOT -0.36 h.
        String[] names = {"LMST", "LMZT", "LTST", "AMT"};
        double[] hours = {23.9952, 23.9952, 23.63, 23.9952};
        MarsAssist m = new MarsAssist();
        m.Initialize(0, 0);
        for (int d = 0; d < 4; d++) {
            m.TimeDef = d;
            assertEquals(hours[d], m.MartianTime(JAN6), 0.03);
            assertEquals(names[d], m.GetTimeDef());
        }
        // Gale, 222.6 W (137.4 E): zone +9 of 15 degrees; LMST = AMT + 137.4/15 h.
        MarsAssist gale = mars(-4.59, 222.6, 0, JAN6);
        assertEquals(9, gale.GetTimeZoneMars());
        assertEquals(23.9952 + 137.4 / 15 - 24, gale.MartianTime(JAN6), 0.001);
        gale.TimeDef = 1;
        assertEquals(23.9952 + 9 - 24, gale.MartianTime(JAN6), 0.001);
        // The Earth's GMST at J2000 is 280.4606 degrees.
        assertEquals(280.4606, toDegrees(m.SiderealTime0(J2000)), 1e-3);
    }

    @Test
    public void martianDateAndSeason() {
        // Mars year 38 began (Ls 0) on 2024-11-12, and Ls 330..360 lasts about 57 days:
        // 2024-10-25 lies near Ls 350, in month 12 and the last season band.
        MarsAssist m = mars(0, 0, 0, utc("2024-10-25T00:00:00Z"));
        double[] date = m.MartianDate(0);
        assertEquals(350.7, date[3], 1);
        assertEquals(12, date[1], 0);
        assertEquals("Late NH Winter", m.Season(0));
        assertEquals("March", m.EquivalentMonth(0));
        // Mars year 37 began on 2022-12-26: four days (3.9 sols) later it is month 1, sol 3.
        MarsAssist y37 = mars(0, 0, 0, utc("2022-12-30T00:00:00Z"));
        double[] start = y37.MartianDate(0);
        assertEquals(2, start[3], 1);
        assertEquals(1, start[1], 0);
        assertEquals(3, start[2], 0);
        assertEquals("Early NH Spring", y37.Season(0));
        assertEquals("April", y37.EquivalentMonth(0));
        // One Mars year (687 days) later the year count is one higher.
        MarsAssist y38 = mars(0, 0, 0, utc("2022-12-30T00:00:00Z") + 687 * 86400000L);
        assertEquals(start[0] + 1, y38.MartianDate(0)[0], 0);
    }

    @Test
    public void ephemerides() {
        // Mars on 2000-01-06 00:00 UTC: RA 333.84, Dec -11.90, r 1.3937 AU, delta 1.8740 AU,
        // phase angle 30.8, elongation 46.5, V +1.07; vis-viva speed 26.29 km/s (a 1.5237 AU).
        MarsAssist m = mars(0, 0, 0, JAN6);
        double[] e = m.MarsEphems();
        assertEquals(333.84, toDegrees(e[0]), 0.02);
        assertEquals(-11.90, toDegrees(e[1]), 0.02);
        assertEquals(1.3937, e[2], 0.0005);
        assertEquals(1.8740, e[3], 0.0005);
        assertEquals(30.8, toDegrees(e[5]), 0.1);
        assertEquals(1.07, e[6], 0.05);
        assertEquals(26.29, e[7], 0.01);
        // Subsolar point 174.6 W at latitude -25.0 (Mars24), so the Sun culminates at 64.8 at lat 0.
        double[] sunLoc = m.SunLoc(JAN6);
        assertEquals(174.6, sunLoc[2], 0.3);
        assertEquals(-25.0, sunLoc[3], 0.4);
        assertEquals(64.8, sunLoc[4], 0.4);
        // Seen from Mars the Sun is at RA 182.61, Dec 0.35, magnitude -26.74 + 5 log10 r = -26.02.
        double[] sun = m.SunEphem(JAN6);
        assertEquals(182.61, sun[0], 0.02);
        assertEquals(0.35, sun[1], 0.02);
        assertEquals(-26.02, sun[3], 0.01);
        // The Earth: opposite Mars's geocentric place, phase angle 46.5, light time 935 s,
        // V = -3.86 + 5 log10(0.9833 * 1.874) + 0.04 * 46.5 = -0.67.
        double[] earth = m.EarthEphem(JAN6);
        assertEquals(153.84, earth[0], 0.02);
        assertEquals(11.90, earth[1], 0.02);
        assertEquals(46.5, earth[3], 0.05);
        assertEquals(-0.67, earth[4], 0.01);
        assertEquals(935.1 / 3600, earth[5], 0.001);
        assertEquals(-23.74, m.EarthLoc(JAN6)[3], 0.05); // sub-Earth latitude
        // IAU Mars north pole RA 317.681, Dec 52.887, prime meridian W0 176.630 at J2000.
        double[] pole = m.PoleCoords(J2000);
        assertEquals(317.681, pole[0], 0.002);
        assertEquals(52.887, pole[1], 0.002);
        assertEquals(137.681, pole[2], 0.002);
        assertEquals(-52.887, pole[3], 0.002);
        assertEquals(176.630, pole[4], 0.002);
        // Sun from Mars at ecliptic longitude 182.3 (Virgo), the Earth at 151.5 (Leo).
        assertEquals("Virgo", m.ConstSun());
        assertEquals("Leo", m.ConstEarth());
    }

    @Test
    public void riseSet() {
        // Lat 0, 2000-01-06: the Sun rises at 6 h LTST (EOT -0.35 h) and is up 12.04 h. The
        // sub-Earth longitude leads the subsolar one by 33.6 degrees, so the Earth transits 2.24 h
        // before the Sun: it rises near 4.12 and sets near 16.13 LMST, where its altitude
        // crosses 0. Zone 0 makes LMZT equal LMST; LTST adds the EOT.
        double[] shift = {0, 0, -0.35};
        for (int d = 0; d < 3; d++) {
            double[] rs = mars(0, 0, d, JAN6).RiseSet(JAN6);
            assertEquals(6.33 + shift[d], rs[0], 0.03);
            assertEquals(18.36 + shift[d], rs[1], 0.03);
            assertEquals(4.12 + shift[d], rs[2], 0.05);
            assertEquals(16.13 + shift[d], rs[3], 0.05);
            assertEquals(12.04, rs[4], 0.01);
            assertEquals(12.0, rs[5], 0.01);
        }
    }

    @Test
    public void curiosityMissionTime() {
        // Curiosity landed 2012-08-06 05:17:57 UTC; 2024-01-01 00:00 UTC is 4164 d 18:42:02 later
        // and falls late in sol 4053, at LMST 23:23:38 in Gale.
        MarsAssist m = mars(-4.59, 222.6, 0, utc("2024-01-01T00:00:00Z"));
        assertEquals(4053 + 23.394 / 24, m.CuriosityTOM(0, 0), 0.001);
        assertEquals("4053.0 sols 23:23:38", m.CuriosityTOMString(0, 0));
        assertEquals(4164 + 18.7006 / 24, m.CuriosityTOM(0, 1), 0.001);
        assertEquals("4164.0 days 18:42:02", m.CuriosityTOMString(0, 1));
    }

    @Test
    public void formatting() {
        MarsAssist m = new MarsAssist();
        assertEquals("+06h30m00s", m.Degree2RA(97.5, 0));
        assertEquals("-12\u00b030'00\"", m.Degree2DE(-12.5, 0));
        assertEquals("-01:45:00", m.Hours2HHMMSS(-1.75));
        assertEquals("13:45", m.Hours2HHMM(13.75));
        assertEquals("-13h45m", m.Hours2HHhMMm(-13.75));
        assertEquals("E", m.GetElongationQuadrant(10, 350));
        assertEquals(2451545.0, m.JulianDate(J2000), 1e-9);
    }
}
