/*
 * Runs serwisTapety's engine through surface callbacks on a 720 × 1280 screen and checks PanelGL's
 * smileys: count and colours, fleeing from and being pushed by the finger, scrolling, bouncing and
 * wrapping, and placement anew after a settings change. A proxy records every GL call as its
 * method name and arguments.
 */
package com.bridazo.smileylwlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

@RunWith(RobolectricTestRunner.class)
public class TapetaTest {
	private SharedPreferences settings;
	private WallpaperService.Engine engine;
	private PanelGL panel;
	private final List<String> wywolania = new ArrayList<String>();
	/**
	 * Returning null fits because PanelGL calls only void GL10 methods; a mouth, for example, is
	 * recorded as glDrawArrays[3, 0, 9].
	 */
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (p, m, a) -> {
				wywolania.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
				return null;
			});

	@Before
	public void setUp() {
		settings = RuntimeEnvironment.getApplication().getSharedPreferences("USTAWIENIA", 0);
		// The static touch and scroll fields are reset, so no scroll or held finger carries into a
		// test.
		serwisTapety.xOffsetTap = 0;
		serwisTapety.yDotyk = 0;
	}

	private void uruchom() throws Exception {
		serwisTapety serwis = Robolectric.buildService(serwisTapety.class).create().get();
		engine = serwis.onCreateEngine();
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, 0, 720, 1280);
		// The first frame runs the placement, so buzki is already filled when panelGL is read by
		// reflection.
		engine.onSurfaceRedrawNeeded(null);
		Field pole = serwisTapety.class.getDeclaredField("panelGL");
		pole.setAccessible(true);
		panel = (PanelGL) pole.get(serwis);
	}

	private void dotyk(int akcja, float x, float y) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, akcja, x, y, 0));
	}

	private PanelGL.Buzka jedna(float x, float y) {
		PanelGL.Buzka b = panel.buzki.get(0);
		panel.buzki.retainAll(Arrays.asList(b));
		b.poz[0] = x;
		b.poz[1] = y;
		return b;
	}

	@Test
	public void rysujeBuzkiWlaczonychKolorowIRuszaNimi() throws Exception {
		// ilosc 0 is expected to give 10 smileys, each in colour 3 or 5.
		SharedPreferences.Editor e = settings.edit().putInt("ilosc", 0);
		for (int i = 1; i <= 8; ++i)
			e.putBoolean("kolor" + i, i == 3 || i == 5);
		e.commit();
		uruchom();

		assertEquals(10, panel.buzki.size());
		for (PanelGL.Buzka b : panel.buzki)
			assertTrue(b.kolor == 3 || b.kolor == 5);
		float x = panel.buzki.get(0).poz[0];
		float y = panel.buzki.get(0).poz[1];
		panel.onDrawFrame(gl);
		// 3 is GL_LINE_STRIP, so this counts one mouth per smiley.
		assertEquals(10, wywolania.stream().filter(w -> w.equals("glDrawArrays[3, 0, 9]")).count());
		assertTrue(x != panel.buzki.get(0).poz[0] || y != panel.buzki.get(0).poz[1]);
	}

	@Test
	public void buzkiUciekajaOdPalca() throws Exception {
		uruchom();
		PanelGL.Buzka b = jedna(300, 600);
		// The finger is 10 px to the right and within reach, so the default r of 36 pushes x about
		// 37 px left.
		dotyk(MotionEvent.ACTION_DOWN, 310, 600);
		engine.onSurfaceRedrawNeeded(null);
		assertTrue(b.poz[0] < 290);

		// Once the finger is up, only the drift of at most 2 px at default speed remains.
		dotyk(MotionEvent.ACTION_UP, 310, 600);
		b.poz[0] = 300;
		engine.onSurfaceRedrawNeeded(null);
		assertTrue(b.poz[0] > 297);
	}

	@Test
	public void palecPopychaBuzkiRazZaKazdymRuchem() throws Exception {
		// Mode 2 adds the finger's movement: 40 and 20 px take the smiley to about 350, 620.
		settings.edit().putString("reakcja_dotyk", "2").commit();
		uruchom();
		PanelGL.Buzka b = jedna(310, 600);
		dotyk(MotionEvent.ACTION_DOWN, 300, 600);
		dotyk(MotionEvent.ACTION_MOVE, 340, 620);
		engine.onSurfaceRedrawNeeded(null);
		assertEquals(350, b.poz[0], 3);
		assertEquals(620, b.poz[1], 3);

		// The movement was cleared by the first frame, so the second frame adds only drift.
		engine.onSurfaceRedrawNeeded(null);
		assertEquals(350, b.poz[0], 5);
	}

	@Test
	public void przewijanieEkranuPrzesuwaWidokIDotyk() throws Exception {
		uruchom();
		// xOffset 0.5 shifts by 0.5 × (1440 - 720) = 360, so a touch at 100 lands at 460 on the
		// wallpaper.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -360, 0);
		dotyk(MotionEvent.ACTION_DOWN, 100, 600);
		assertEquals(460, serwisTapety.xDotyk, 0.01);

		panel.onDrawFrame(gl);
		assertEquals("glTranslatef[-360.0, 0.0, 0.0]",
				wywolania.stream().filter(w -> w.startsWith("glTranslatef")).findFirst().get());
	}

	@Test
	public void buzkiOdbijajaSieOdKrawedziAlboWracajaZDrugiejStrony() throws Exception {
		uruchom();
		PanelGL.Buzka b = jedna(1, 600);
		b.kier[0] = -1;
		b.kier[1] = 0;
		// At x 1 and heading left, the smiley drifts to -1, below r 36, so it is clamped and
		// turned right.
		engine.onSurfaceRedrawNeeded(null);
		assertTrue(b.poz[0] > 1 && b.kier[0] > 0);

		// In wrap mode, -40 drifts to -42, past -36, and moves by 1512 to 1470 on the far side.
		settings.edit().putString("zachowanie", "2").commit();
		uruchom();
		b = jedna(-40, 600);
		b.kier[0] = -1;
		b.kier[1] = 0;
		engine.onSurfaceRedrawNeeded(null);
		assertTrue(b.poz[0] > 1440 && b.kier[0] < 0);
	}

	@Test
	public void zmianaUstawienRysujeBuzkiOdNowa() throws Exception {
		uruchom();
		assertEquals(120, panel.buzki.size());
		// The settings screen is open while the preferences change, and wylosowano is expected to
		// drop.
		Robolectric.buildActivity(Ustawienia.class).setup();
		settings.edit().putInt("ilosc", 100).putBoolean("zawsze_usmiech", true).commit();
		assertFalse(serwisTapety.wylosowano);

		engine.onSurfaceRedrawNeeded(null);
		// 100 maps to 230 smileys, and zawsze_usmiech makes every one of them smile.
		assertEquals(230, panel.buzki.size());
		for (PanelGL.Buzka b : panel.buzki)
			assertTrue(b.wesola);
	}
}
