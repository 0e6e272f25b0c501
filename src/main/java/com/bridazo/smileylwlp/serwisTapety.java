/*
 * Runs an OpenGL live wallpaper in which each engine draws continuously with a PanelGL renderer.
 * When an engine is built it loads every setting into this class's static fields through
 * Ustawienia.wczytajUstawienia. The settings screen rewrites the same fields on each change. Touch
 * handling and launcher scrolling publish the finger position, its movement and the page offset in
 * static fields, and the renderer reads those fields. Because the fields are static, every engine
 * and the settings screen share one copy.
 */
package com.bridazo.smileylwlp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.MotionEvent;

import net.rbgrn.gl.GLWallpaperService;

@SuppressWarnings("deprecation")
public class serwisTapety extends GLWallpaperService {
	
	/**
	 * Set anew in every onCreateEngine, so it holds the renderer of the newest engine.
	 */
	private PanelGL panelGL;
	protected static Context mContext;
	protected static float xDotyk;
	protected static float dxdotyk;
	protected static float yDotyk;
	protected static float dydotyk;
	protected float tempDotykX;
	protected float tempDotykY;
	
	// bieda, ale dziala :)
	// przekazywanie do PanelGL
	static boolean happy;
	static boolean [] kolor = new boolean[9];
	static int ilosc;
	static int wielkosc;
	static float szybkosc;
	static float xOffsetTap;
	static float yOffsetTap;
	static int szerTapety;
	static int reakcjaNaDotyk;
	static int zachowanie;
	static int kolorTla;
	public static boolean wylosowano;
	
	@Override
	public Engine onCreateEngine() {
		Log.i("llw", "oncreaTEengine lw");
		panelGL = new PanelGL(this);
		return new GLEngine() {
			private boolean podniesionoPalec;
			// This engine's own renderer; the service field holds only the newest one.
			private final PanelGL panelGL = serwisTapety.this.panelGL;

			{
				setRenderer(panelGL);
				setRenderMode(RENDERMODE_CONTINUOUSLY);
				setTouchEventsEnabled(true);
				
				mContext = getApplicationContext(); 
				
				// Wczytywanie ustawien z sharedPref 
				SharedPreferences settings = getSharedPreferences(
						"USTAWIENIA", MODE_PRIVATE);
				// Used only for its loader; with a null key wczytajUstawienia touches only the
				// preferences and the static fields.
				Ustawienia ust = new Ustawienia();
				ust.wczytajUstawienia(null, settings, null);
			}

			@Override
			public void onTouchEvent(MotionEvent event) {
				// Reset first, so any action other than MOVE or DOWN leaves the position at 0.
				xDotyk = 0.0f;
				yDotyk = 0.0f;

				// MOVE
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					xDotyk = event.getX();
					yDotyk = event.getY();
					// Movement since the previous event: DOWN at x=100 stores 100, then MOVE to
					// x=130 gives dxdotyk 30.
					dxdotyk = xDotyk - tempDotykX;
					dydotyk = yDotyk - tempDotykY;

				// DOWN	
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					xDotyk = event.getX();
					yDotyk = event.getY();
					dxdotyk = 0.0f;
					dydotyk = 0.0f;

				// UP	
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					podniesionoPalec = true;
					xDotyk = 0.0f;
					yDotyk = 0.0f;
				}
				// Stored before the offset is added, so the next delta uses raw screen
				// coordinates.
				tempDotykX = xDotyk;
				tempDotykY = yDotyk;
				// Shifts x by the page offset: xOffset 0.5 with a difference of 1440 − 720 adds
				// 360.
				xDotyk += xOffsetTap * (panelGL.szerTapety - panelGL.mCanvasWidth);
				super.onTouchEvent(event);
			}

			@Override
			public void onOffsetsChanged(float xOffset, float yOffset,
					float xOffsetStep, float yOffsetStep, int xPixelOffset,
					int yPixelOffset) {
				// Kept in static fields for the touch handler above and for the renderer.
				xOffsetTap = xOffset;
				yOffsetTap = yOffset;
			}
		};
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
