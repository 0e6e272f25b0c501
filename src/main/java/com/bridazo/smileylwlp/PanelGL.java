/*
 * Draws smileys drifting over a wallpaper twice the screen width, with settings and touch read
 * from serwisTapety's static fields. onSurfaceChanged must come before the first onDrawFrame: it
 * sets the sizes that losuj and ruch use and clears serwisTapety.wylosowano, so the next frame
 * places the smileys anew. Each frame then moves every smiley once with ruch and draws it as a
 * disc, two eyes and a mouth from shared vertex buffers.
 */
package com.bridazo.smileylwlp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import net.rbgrn.gl.GLWallpaperService;

/**
 * Draws the smileys with OpenGL ES 1.0 on a wallpaper twice as wide as the screen. Every frame
 * reads serwisTapety's static fields.
 */
public class PanelGL implements GLWallpaperService.Renderer {
	/**
	 * The fan has PUNKTY + 2 vertices: the centre, then PUNKTY + 1 rim points whose last repeats
	 * the first to close the disc.
	 */
	private static final int PUNKTY = 24;
	int mCanvasWidth;
	int mCanvasHeight;
	int szerTapety;
	// index i: R.color.kolor + i, as in the chooser
	private int[] kolory = new int[9];
	ArrayList<Buzka> buzki = new ArrayList<Buzka>();
	private Random los = new Random();
	private FloatBuffer kolo;
	private FloatBuffer usmiech;
	private FloatBuffer smutek;

	/**
	 * poz is in wallpaper pixels, kier a unit direction, and kolor an index 1 to 8 into kolory.
	 */
	static class Buzka {
		// [0] x, [1] y
		float[] poz = new float[2];
		float[] kier = new float[2];
		int kolor;
		boolean wesola;
	}

	public PanelGL(Context context) {
		Resources res = context.getResources();
		for (int i = 1; i <= 8; ++i)
			kolory[i] = res.getColor(res.getIdentifier("kolor" + i, "color", context.getPackageName()));
		// Unit circle as a triangle fan: the centre, then the rim.
		float[] k = new float[2 * PUNKTY + 4];
		for (int i = 0; i <= PUNKTY; ++i) {
			k[2 * i + 2] = (float) Math.cos(2 * Math.PI * i / PUNKTY);
			k[2 * i + 3] = (float) Math.sin(2 * Math.PI * i / PUNKTY);
		}
		kolo = bufor(k);
		// Mouths; y grows downwards, so the smile's middle lies lowest.
		float[] u = new float[18];
		float[] s = new float[18];
		for (int i = 0; i < 9; ++i) {
			// Angles run from 0.2π to 0.8π in nine steps: the smile's y is about 0.29 at the ends
			// and 0.5 in the middle, the frown's about 0.51 and 0.35.
			double a = Math.PI * (0.2 + 0.6 * i / 8);
			u[2 * i] = s[2 * i] = (float) (0.5 * Math.cos(a));
			u[2 * i + 1] = (float) (0.5 * Math.sin(a));
			s[2 * i + 1] = (float) (0.75 - 0.4 * Math.sin(a));
		}
		usmiech = bufor(u);
		smutek = bufor(s);
	}

	private static FloatBuffer bufor(float[] punkty) {
		FloatBuffer b = ByteBuffer.allocateDirect(punkty.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		b.put(punkty).position(0);
		return b;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mCanvasWidth = width;
		mCanvasHeight = height;
		// E.g. a 720 px wide screen gives 1440, the x range for losuj and ruch.
		szerTapety = 2 * width;
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Top 0 and bottom height make GL coordinates equal touch pixels, with y growing
		// downwards.
		gl.glOrthof(0, width, height, 0, -1, 1);
		serwisTapety.wylosowano = false;
	}

	/**
	 * Places serwisTapety.ilosc smileys anywhere on the wallpaper, in random directions and
	 * enabled colours.
	 */
	private void losuj() {
		ArrayList<Integer> wlaczone = new ArrayList<Integer>();
		for (int i = 1; i <= 8; ++i)
			if (serwisTapety.kolor[i])
				wlaczone.add(i);
		// As in Wybor: no colour chosen means colour 1.
		if (wlaczone.isEmpty())
			wlaczone.add(1);
		buzki.clear();
		for (int i = 0; i < serwisTapety.ilosc; ++i) {
			Buzka b = new Buzka();
			b.poz[0] = los.nextFloat() * szerTapety;
			b.poz[1] = los.nextFloat() * mCanvasHeight;
			double a = 2 * Math.PI * los.nextDouble();
			b.kier[0] = (float) Math.cos(a);
			b.kier[1] = (float) Math.sin(a);
			b.kolor = wlaczone.get(los.nextInt(wlaczone.size()));
			// happy forces a smile; otherwise each smiley has an even chance.
			b.wesola = serwisTapety.happy || los.nextBoolean();
			buzki.add(b);
		}
	}

	private void ruch(float r) {
		float[] wymiar = { szerTapety, mCanvasHeight };
		float[] palec = { serwisTapety.xDotyk, serwisTapety.yDotyk };
		float[] ruchPalca = { serwisTapety.dxdotyk, serwisTapety.dydotyk };
		float zasieg = 3 * r + 50;
		for (Buzka b : buzki) {
			float odl = (float) Math.hypot(b.poz[0] - palec[0], b.poz[1] - palec[1]);
			for (int k = 0; k < 2; ++k) {
				b.poz[k] += 2 * serwisTapety.szybkosc * b.kier[k];
				// yDotyk is 0 once the finger is up
				if (serwisTapety.yDotyk != 0 && odl < zasieg) {
					// Mode 1 pushes away from the finger, harder when nearer; max(odl, 1) keeps
					// the divisor nonzero. E.g. r 36 gives a reach of 158, and a finger 10 px to
					// the right moves x by -10 × 148 / 4 / 10 = -37. Other modes add the finger's
					// last movement.
					if (serwisTapety.reakcjaNaDotyk == 1)
						b.poz[k] += (b.poz[k] - palec[k]) * (zasieg - odl) / 4 / Math.max(odl, 1);
					else
						b.poz[k] += ruchPalca[k];
				}
				// Mode 1 clamps into [r, wymiar - r] and turns kier inwards; otherwise a smiley
				// more than r past an edge moves by wymiar + 2r, e.g. x -42 becomes 1470 with
				// wymiar 1440 and r 36.
				if (serwisTapety.zachowanie == 1) {
					// bounce off the edge
					if (b.poz[k] < r) {
						b.poz[k] = r;
						b.kier[k] = Math.abs(b.kier[k]);
					} else if (b.poz[k] > wymiar[k] - r) {
						b.poz[k] = wymiar[k] - r;
						b.kier[k] = -Math.abs(b.kier[k]);
					}
				} else if (b.poz[k] < -r)
					b.poz[k] += wymiar[k] + 2 * r;
				else if (b.poz[k] > wymiar[k] + r)
					b.poz[k] -= wymiar[k] + 2 * r;
			}
		}
		// Each movement of the finger pushes only once.
		serwisTapety.dxdotyk = 0.0f;
		// Cleared after the loop, so one finger movement reaches every smiley in reach, and only
		// once.
		serwisTapety.dydotyk = 0.0f;
	}

	public void onDrawFrame(GL10 gl) {
		if (!serwisTapety.wylosowano) {
			losuj();
			serwisTapety.wylosowano = true;
		}
		// E.g. 720 × 1280 with wielkosc 50: 720 × (0.01 + 0.04) = 36 px.
		float r = Math.min(mCanvasWidth, mCanvasHeight) * (0.01f + serwisTapety.wielkosc / 1250.0f);
		ruch(r);

		int tlo = serwisTapety.kolorTla;
		gl.glClearColor(Color.red(tlo) / 255.0f, Color.green(tlo) / 255.0f, Color.blue(tlo) / 255.0f, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// The same shift that onTouchEvent adds to xDotyk.
		gl.glTranslatef(-serwisTapety.xOffsetTap * (szerTapety - mCanvasWidth), 0, 0);
		gl.glLineWidth(Math.max(1, r / 8));
		for (Buzka b : buzki) {
			gl.glPushMatrix();
			gl.glTranslatef(b.poz[0], b.poz[1], 0);
			gl.glScalef(r, r, 1);
			int c = kolory[b.kolor];
			gl.glColor4f(Color.red(c) / 255.0f, Color.green(c) / 255.0f, Color.blue(c) / 255.0f, 1);
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, kolo);
			gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, PUNKTY + 2);
			// eyes
			gl.glColor4f(0, 0, 0, 1);
			for (int s = -1; s <= 1; s += 2) {
				gl.glPushMatrix();
				// Eyes sit at x ±0.35r and 0.3r above the centre, with radius 0.15r, reusing the
				// circle buffer that is still bound.
				gl.glTranslatef(0.35f * s, -0.3f, 0);
				gl.glScalef(0.15f, 0.15f, 1);
				gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, PUNKTY + 2);
				gl.glPopMatrix();
			}
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, b.wesola ? usmiech : smutek);
			gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 9);
			gl.glPopMatrix();
		}
	}
}
